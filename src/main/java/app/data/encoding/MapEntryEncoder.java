/*
 * Object encoder whose behaviour depends on type. Type 0 always fails with an EncodingException
 * naming the object's class. Any other value writes a Map.Entry as a "key" field followed by a
 * "value" field.
 */
package app.data.encoding;

import java.io.IOException;
import java.util.Map;

import app.encoding.EncodingException;
import app.encoding.FieldDescriptor;
import app.encoding.FieldValueWriter;
import app.encoding.ObjectEncoder;

public final class MapEntryEncoder implements ObjectEncoder {

    /**
     * ENTRY_ENCODER (type 0) is EncoderConfig's fallback; ENTRY_ENCODER_DEFAULT (type 1) is the
     * entry writer.
     */
    public static final MapEntryEncoder ENTRY_ENCODER_DEFAULT = new MapEntryEncoder(1);
    public static final MapEntryEncoder
            ENTRY_ENCODER = new MapEntryEncoder(0);

    public final int type;

    public MapEntryEncoder(int type) {
        this.type = type;
    }

    @Override
    public final void encode(Object obj, Object ctx) throws IOException {

        switch (type) {
            case 0:
                // Fallback for types without a registered encoder.
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            default:
                // Writes a map entry as its key and value fields.
                Map.Entry<Object, Object> entry = (Map.Entry) obj;
                FieldValueWriter objectEncoderContext = (FieldValueWriter) ctx;
                objectEncoderContext.encode(FieldDescriptor.of("key"), entry.getKey());
                objectEncoderContext.encode(FieldDescriptor.of("value"), entry.getValue());
                return;
        }
    }
}
