package transport.backend;

import transport.api.Event;

/** Stand-in for the copied datatransport runtime's backend: prepares an event for storing (transport.runtime.SendTask). */
public interface Backend {
    Event prepare(Event event);
}
