package storage;

/** Stand-in for datatransport's event-store helpers used by the copied ActionDispatcher (kind 9): a cursor step and a metadata row. */
public final class SetFactory {
    public interface Step {
        Object execute(Object input);
    }

    public static final class Metadata {
        public final String key;
        public final String value;
        public final Object extra;

        public Metadata(String key, String value, Object extra) {
            this.key = key;
            this.value = value;
            this.extra = extra;
        }
    }
}
