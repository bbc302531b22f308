package app.update.failure;

import app.errors.BaseException;

/**
 * Carries only a message, which is passed unchanged to BaseException.
 */
public class ErrorMessageException extends BaseException {
    public ErrorMessageException(String str) {
        super(str);
    }
}
