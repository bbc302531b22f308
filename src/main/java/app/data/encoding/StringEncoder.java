package app.data.encoding;

import java.io.IOException;

import app.encoding.g_2;
import app.encoding.h_2;

public final class StringEncoder implements g_2 {
    public static final StringEncoder INSTANCE = new StringEncoder();

    @Override
    public final void a(Object value, Object ctx) throws IOException {
        String val = (String) value;
        h_2 valueEncoderContext = (h_2) ctx;
        EncoderConfig.DateEncoder dynamicDateEncoder = EncoderConfig.DATE_ENCODER;
        valueEncoderContext.a(val);
    }
}
