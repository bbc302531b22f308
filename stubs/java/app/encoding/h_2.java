package app.encoding;

import java.io.IOException;

/** Stand-in for the value-encoder context of the copied JSON encoders: writes a string or a boolean. */
public interface h_2 {
    void a(String value) throws IOException;

    void c(boolean value) throws IOException;
}
