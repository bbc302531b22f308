package transport.backend;

/** Stand-in for the copied datatransport runtime's backend registry: a backend by name, or null (transport.runtime.SendTask). */
public interface BackendRegistry {
    Backend get(String name);
}
