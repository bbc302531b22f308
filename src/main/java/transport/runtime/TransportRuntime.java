/*
 * Entry point for sending transport events. send wraps each request in a SendTask and queues it on
 * the executor; the task then reads this runtime's backend registry, sync scheduler and shared
 * logger.
 */
package transport.runtime;

import transport.api.Event;
import transport.api.EventContext;
import transport.api.TransportService;
import transport.backend.BackendRegistry;
import transport.callback.Releasable;
import transport.clock.Clock;
import transport.sync.SyncScheduler;
import transport.upload.Uploader;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class TransportRuntime implements Sender {

    /**
     * Static and shared with SendTask, which logs unknown backends and scheduling errors here.
     */
    public static final Logger logger = Logger.getLogger(TransportService.class.getName());
    public final Executor executor;
    public final BackendRegistry backendRegistry;
    public final SyncScheduler workScheduler;
    public final Uploader uploader;
    public final Clock clock;

    /**
     * The sync scheduler comes last in the argument list even though it is stored as
     * workScheduler; SendTask uses it to store prepared events.
     */
    public TransportRuntime(Executor executor, BackendRegistry backendRegistry, Uploader uploader, Clock clock, SyncScheduler workScheduler) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.uploader = uploader;
        this.clock = clock;
        this.workScheduler = workScheduler;
    }

    @Override
    public void send(EventContext context, Event event, Releasable callback) {
        // Returns once the task is queued. The task reports success or failure by the callback
        // to this caller.
        executor.execute(new SendTask(this, context, callback, event));
    }
}
