/*
 * Runs one send request off the caller's thread. It finds the backend named by the event context,
 * lets that backend prepare the event, and hands a StoreEventTask to the runtime's sync scheduler
 * through runLocked. The callback gets null on success or the exception on failure.
 */
package transport.runtime;

import transport.api.Event;
import transport.api.EventContext;
import transport.backend.Backend;
import transport.callback.Releasable;

import java.util.Objects;

public final class SendTask implements Runnable {
    public final TransportRuntime runtime;
    public final EventContext context;
    public final Releasable callback;
    public final Event event;

    public SendTask(TransportRuntime runtime, EventContext context, Releasable callback, Event event) {
        this.runtime = runtime;
        this.context = context;
        this.callback = callback;
        this.event = event;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(runtime);
        try {
            // The registry lookup uses the context's backend name; a name that is not registered
            // yields null and is handled below.
            Backend backend = runtime.backendRegistry.get(context.getBackendName());
            // An unknown backend name is logged and reported to the callback. Nothing is stored.
            if (backend == null) {
                String message = String.format("Transport backend '%s' is not registered", context.getBackendName());
                TransportRuntime.logger.warning(message);
                callback.onSchedule(new IllegalArgumentException(message));
                return;
            } else {
                Event preparedEvent = backend.prepare(event);
                // The prepared event, not the one passed in, is the one that gets stored.
                runtime.workScheduler.runLocked(new StoreEventTask(runtime, context, preparedEvent));
            }
            Objects.requireNonNull(callback);
            callback.onSchedule(null);
        } catch (Exception e) {
            TransportRuntime.logger.warning("Error scheduling event " + e.getMessage());
            Objects.requireNonNull(callback);
            callback.onSchedule(e);
        }
    }
}
