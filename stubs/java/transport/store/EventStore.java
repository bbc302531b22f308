package transport.store;

/** Stand-in for the copied datatransport runtime's event store type (transport.runtime.RuntimeFactory). */
public interface EventStore {
}
