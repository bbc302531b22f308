package app.encoding;

import java.io.IOException;

/** Stand-in for the object-encoder type of the copied JSON encoders (MapEntryEncoder, EncoderConfig). */
public interface ObjectEncoder<T> {
    void encode(Object value, Object ctx) throws IOException;
}
