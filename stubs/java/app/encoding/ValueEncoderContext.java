package app.encoding;

import java.io.IOException;

/** Stand-in for the value-encoder context of the copied JSON encoders: writes a string or a boolean. */
public interface ValueEncoderContext {
    void add(String value) throws IOException;

    void add(boolean value) throws IOException;
}
