package scheduling;

/** Stand-in for datatransport's uploader as the copied ActionDispatcher (kind 4) uses it: its client metrics store is reset. */
public class EventUploader {
    public interface MetricsStore {
        void reset();
    }

    public MetricsStore metricsStore;
}
