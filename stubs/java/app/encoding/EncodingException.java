package app.encoding;

/** Stand-in for the copied JSON encoders' unchecked encoding failure (MapEntryEncoder, ActionDispatcher). */
public final class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
