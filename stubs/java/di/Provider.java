package di;

/** Stand-in for the dependency-injection provider of the copied datatransport runtime (transport.runtime.RuntimeFactory). */
public interface Provider<T> {
    T get();
}
