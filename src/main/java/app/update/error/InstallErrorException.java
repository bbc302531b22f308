/*
 * Wraps an install error code in an ApiException whose Status carries the code and a formatted
 * message; code 0 is refused.
 */
package app.update.error;

import com.google.android.gms.common.api.ApiException;
import app.update.install.InstallErrorCodes;

import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Locale;

public class InstallErrorException extends ApiException {
    public InstallErrorException(int errorCode) {
        super(new Status(errorCode, buildMessage(errorCode)));
        // The Status and its message are built in the super call before this check, because super
        // must come first; a 0 still ends in IllegalArgumentException.
        if (errorCode == 0) {
            throw new IllegalArgumentException("errorCode should not be 0.");
        }
    }

    private static String buildMessage(int i) {
        Locale locale = Locale.getDefault();
        String detail = "";
        Integer code = i;
        // Detail text is added only when the code has both a description and a name; otherwise the
        // message ends right after "Install Error(code): ".
        if (InstallErrorCodes.descriptions.containsKey(code)) {
            if (InstallErrorCodes.codeNames.containsKey(code)) {
                HashMap map = (HashMap) InstallErrorCodes.descriptions;
                detail = map.get(code) + " (https://developer.android.com/reference/com/google/android/play/core/install/model/InstallErrorCode#" + InstallErrorCodes.codeNames.get(code) + ")";
            }
        }
        return String.format(locale, "Install Error(%d): %s", code, detail);
    }
}
