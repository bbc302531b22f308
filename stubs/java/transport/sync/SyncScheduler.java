package transport.sync;

/** Stand-in for the copied datatransport runtime's synchronization guard: runs a task under its lock (transport.runtime). */
public interface SyncScheduler {
    void runLocked(Runnable task);
}
