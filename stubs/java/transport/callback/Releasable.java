package transport.callback;

/** Stand-in for the copied datatransport runtime's send callback type (transport.runtime). */
public interface Releasable {
    void onSchedule(Exception error);
}
