/*
 * Value encoder that writes a Boolean directly to the value context; EncoderConfig registers the
 * shared INSTANCE for Boolean.class, and any other type fails the cast.
 */
package app.data.encoding;

import java.io.IOException;

import app.encoding.ValueEncoder;
import app.encoding.ValueEncoderContext;

public final class BooleanEncoder implements ValueEncoder {
    public static final BooleanEncoder INSTANCE = new BooleanEncoder();

    @Override
    public final void encode(Object value, Object ctx) throws IOException {
        Boolean val = (Boolean) value;
        ValueEncoderContext valueEncoderContext = (ValueEncoderContext) ctx;
        valueEncoderContext.add(val);
    }

}
