package messaging;

/** Stand-in for Firebase Messaging's bound-service connection, as the copied ActionDispatcher (kind 12) finishes its request. */
public class BoundServiceConnection {
    public static class Request {
        public boolean finished;

        public void finish() {
            finished = true;
        }
    }
}
