/*
 * An event listener whose onEvent rejects a null event and otherwise always throws a
 * NullPointerException, so no call ever returns normally.
 */
package app.events;

import java.util.Objects;

import events.Event;
import events.EventListener;

public final class ThrowingListener implements EventListener {
    public static final ThrowingListener INSTANCE = new ThrowingListener();

    @Override
    public final void onEvent(Event event) {
        Objects.requireNonNull(event);
        Objects.requireNonNull(null);
        throw null;
    }
}
