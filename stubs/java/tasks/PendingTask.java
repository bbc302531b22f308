package tasks;

/** Stand-in for the copied Play services task type (ActionDispatcher, CodecHolder kind 4). */
public interface PendingTask {
    Object getResult(Class<?> c) throws Exception;
}
