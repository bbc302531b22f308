package transport.api;

/** Stand-in for the copied datatransport runtime's event type (transport.runtime). */
public class Event {
}
