package app.update.install;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play Core's install error code tables, as the copied InstallErrorException reads
 * them: a description and a constant name per error code.
 */
public final class InstallErrorCodes {
    /**
     * A code not put here, such as Play Core's -9 ERROR_PLAY_STORE_NOT_FOUND or -10
     * ERROR_APP_NOT_OWNED, looks up as null.
     */
    public static final Map<Integer, String> descriptions = new HashMap<>();
    public static final Map<Integer, String> codeNames = new HashMap<>();

    static {
        put(-2, "ERROR_UNKNOWN", "An unknown error occurred.");
        put(-3, "ERROR_API_NOT_AVAILABLE", "The update API is not available on this device.");
        put(-4, "ERROR_INVALID_REQUEST", "The request was invalid.");
        put(-5, "ERROR_INSTALL_UNAVAILABLE", "The install is unavailable to this user or device.");
        put(-6, "ERROR_INSTALL_NOT_ALLOWED", "The install is not allowed in the current device state.");
        put(-7, "ERROR_DOWNLOAD_NOT_PRESENT", "The install was started before the download finished.");
        put(-8, "ERROR_INSTALL_IN_PROGRESS", "An install is already in progress.");
        put(-100, "ERROR_INTERNAL_ERROR", "An internal error happened in the store.");
    }

    private static void put(int code, String name, String description) {
        codeNames.put(code, name);
        descriptions.put(code, description);
    }
}
