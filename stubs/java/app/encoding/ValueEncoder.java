package app.encoding;

import java.io.IOException;

/** Stand-in for the value-encoder type of the copied JSON encoders (app.data.encoding). */
public interface ValueEncoder<T> {
    void encode(Object value, Object ctx) throws IOException;
}
