package app.assetpack;

/** Exception thrown to signal extraction-specific errors. */
public final class ExtractionException extends RuntimeException {


    /**
     * -1 when the constructor takes no code.
     */
    public final int errorCode;

    /** New exception with a message and no cause. */
    public ExtractionException(String message) {
        super(message);
        this.errorCode = -1;
    }

    /**
     * Message with an explicit error code and no cause.
     */
    public ExtractionException(String message, int i) {
        super(message);
        this.errorCode = i;
    }

    /** New exception with a message and a cause. */
    public ExtractionException(String message, Exception e) {
        super(message, e);
        this.errorCode = -1;
    }

    /**
     * Message, cause and explicit error code.
     */
    public ExtractionException(String str, Exception exc, int i) {
        super(str, exc);
        this.errorCode = i;
    }
}
