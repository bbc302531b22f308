package transport.api;

/** Stand-in for the copied datatransport runtime's service type; names TransportRuntime's logger. */
public interface TransportService {
}
