package tasks;

/** Stand-in for the Play services continuation that the copied ActionDispatcher implements (Firebase Messaging token reply). */
public interface TaskContinuation {
    Object parseToken(PendingTask task);
}
