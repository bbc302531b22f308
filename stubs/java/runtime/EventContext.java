package runtime;

/** Stand-in for datatransport's event context type (ActionDispatcher, scheduling.StartupScheduler). */
public class EventContext {
}
