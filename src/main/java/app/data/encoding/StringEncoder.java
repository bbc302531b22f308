/*
 * Value encoder that writes a String unchanged to the value context; EncoderConfig registers the
 * shared INSTANCE for String.class, and a non-String argument fails the cast.
 */
package app.data.encoding;

import java.io.IOException;

import app.encoding.ValueEncoder;
import app.encoding.ValueEncoderContext;

public final class StringEncoder implements ValueEncoder {
    public static final StringEncoder INSTANCE = new StringEncoder();

    @Override
    public final void encode(Object value, Object ctx) throws IOException {
        String val = (String) value;
        ValueEncoderContext valueEncoderContext = (ValueEncoderContext) ctx;
        valueEncoderContext.add(val);
    }
}
