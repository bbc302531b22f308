package retries;

/** Stand-in for datatransport's retry helper, as far as the copied ActionDispatcher (kind 2) implements its attempt. */
public final class Retrier {
    public interface Attempt {
        Object execute(Object input);
    }
}
