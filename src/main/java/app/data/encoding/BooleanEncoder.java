package app.data.encoding;

import java.io.IOException;

import app.encoding.g_2;
import app.encoding.h_2;

public final class BooleanEncoder implements g_2 {
    public static final BooleanEncoder INSTANCE = new BooleanEncoder();

    @Override
    public final void a(Object value, Object ctx) throws IOException {
        Boolean val = (Boolean) value;
        h_2 valueEncoderContext = (h_2) ctx;
        EncoderConfig.DateEncoder dynamicDateEncoder = EncoderConfig.DATE_ENCODER;
        valueEncoderContext.c(val);
    }

}
