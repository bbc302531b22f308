package sync;

/** Stand-in for datatransport's synchronization guard, as far as the copied ActionDispatcher implements its critical section. */
public final class SyncGuard {
    public interface CriticalSection {
        Object perform();
    }
}
