/*
 * Only keeps the executor, clock, uploader and sync scheduler it receives.
 */
package transport.upload;

import java.util.concurrent.Executor;

import transport.clock.Clock;
import transport.sync.SyncScheduler;

/** Stand-in for the copied datatransport runtime's work initializer (transport.runtime.RuntimeFactory, other kinds). */
public final class UploadInitializer {
    public final Executor executor;
    public final Clock clock;
    public final Uploader uploader;
    public final SyncScheduler syncScheduler;

    public UploadInitializer(Executor executor, Clock clock, Uploader uploader, SyncScheduler syncScheduler) {
        this.executor = executor;
        this.clock = clock;
        this.uploader = uploader;
        this.syncScheduler = syncScheduler;
    }
}
