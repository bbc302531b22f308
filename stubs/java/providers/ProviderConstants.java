package providers;

/** Stand-in for a Firebase components constant read by the copied TaskRunnable (kinds 4 and 5). */
public final class ProviderConstants {
    public static final int INIT_TOKEN = 0;
}
