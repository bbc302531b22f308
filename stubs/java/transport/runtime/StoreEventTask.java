package transport.runtime;

import transport.api.Event;
import transport.api.EventContext;

/** Stand-in for the copied datatransport runtime's store step (SendTask): stores the prepared event for upload. */
public final class StoreEventTask implements Runnable {
    public final TransportRuntime runtime;
    public final EventContext context;
    public final Event event;

    public StoreEventTask(TransportRuntime runtime, EventContext context, Event event) {
        this.runtime = runtime;
        this.context = context;
        this.event = event;
    }

    @Override
    public void run() {
        runtime.uploader.stored.add(event);
    }
}
