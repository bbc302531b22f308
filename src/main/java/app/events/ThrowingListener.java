package app.events;

import java.util.Objects;

import y6.Event;
import y6.EventListener;

/**
 * Every call ends in a NullPointerException, whatever event is passed.
 */
public final class ThrowingListener implements EventListener {
    public static final ThrowingListener INSTANCE = new ThrowingListener();

    @Override
    public final void handle(Event event) {
        Objects.requireNonNull(event);
        Objects.requireNonNull(null);
        throw null;
    }
}
