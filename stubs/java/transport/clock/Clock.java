package transport.clock;

/** Stand-in for the copied datatransport runtime's clock type (transport.runtime). */
public interface Clock {
}
