package tasks;

/** Stand-in for the copied Play services completion listener (ActionDispatcher, CodecHolder kind 4). */
public interface CompletionListener {
    void dispose(PendingTask task);
}
