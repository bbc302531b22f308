/*
 * Sends an event for a context and reports the outcome through the callback.
 */
package transport.runtime;

import transport.api.Event;
import transport.api.EventContext;
import transport.callback.Releasable;

public interface Sender {
    void send(EventContext context, Event event, Releasable callback);
}
