package scheduling;

import runtime.EventContext;

/** Stand-in for datatransport's work initializer as the copied ActionDispatcher (kind 6) uses it: reschedules every active context. */
public class StartupScheduler {
    public interface Store {
        Iterable<EventContext> activeContexts();
    }

    public interface Scheduler {
        void schedule(EventContext context, int attempt);
    }

    public Store eventStore;
    public Scheduler scheduler;
}
