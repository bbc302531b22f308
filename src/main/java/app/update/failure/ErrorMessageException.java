package app.update.failure;


/**
 * Carries only a message, which is passed unchanged to RuntimeException.
 */
public class ErrorMessageException extends RuntimeException {
    public ErrorMessageException(String str) {
        super(str);
    }
}
