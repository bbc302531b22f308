package events;

/** Stand-in for the event type of a copied Firebase components event bus (TaskRunnable, ThrowingListener). */
public class Event {
}
