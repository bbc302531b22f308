package transport.api;

/** Stand-in for the copied datatransport runtime's event context: names the backend (transport.runtime). */
public interface EventContext {
    String getBackendName();
}
