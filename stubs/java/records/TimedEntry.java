package records;

/** Stand-in for the copied cloneable timed record (CodecHolder kind 9). */
public class TimedEntry implements Cloneable {
    public final String key;
    public final long time;
    public final Object value;

    public TimedEntry(String key, long time, Object value) {
        this.key = key;
        this.time = time;
        this.value = value;
    }

    @Override
    public TimedEntry clone() {
        return new TimedEntry(key, time, value);
    }
}
