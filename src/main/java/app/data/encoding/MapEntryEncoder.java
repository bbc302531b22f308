package app.data.encoding;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements u6.e_2 {

    public static final MapEntryEncoder ENTRY_ENCODER_DEFAULT = new MapEntryEncoder(1);
    public static final MapEntryEncoder
            ENTRY_ENCODER = new MapEntryEncoder(0);

    public final int type;

    public MapEntryEncoder(int type) {
        this.type = type;
    }

    @Override
    public final void a(Object obj, Object ctx) throws IOException {

        switch (type) {
            case 0:
                // Fallback for types without a registered encoder.
                u6.f_2 objectEncoderContext0 = (u6.f_2) ctx;
                EncoderConfig.DateEncoder dynamicDateEncoder = EncoderConfig.DATE_ENCODER;
                throw new u6.c_2("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            default:
                // Writes a map entry as its key and value fields.
                Map.Entry<Object, Object> entry = (Map.Entry) obj;
                u6.f_2 objectEncoderContext1 = (u6.f_2) ctx;
                objectEncoderContext1.b(x6.e_2.g, entry.getKey());
                objectEncoderContext1.b(x6.e_2.h, entry.getValue());
                return;
        }
    }
}
