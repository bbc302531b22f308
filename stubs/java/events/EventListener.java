package events;

/** Stand-in for the listener of a copied Firebase components event bus (TaskRunnable, ThrowingListener). */
public interface EventListener {
    void onEvent(Event event);
}
