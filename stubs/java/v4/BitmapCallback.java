package v4;

/** Stand-in for the completion holder of Firebase Messaging's image download (TaskRunnable kind 8). */
public class BitmapCallback {
    /** Holds the bitmap, or the failure, once the download ends. */
    public static class Result {
        public Object value;
        public Exception exception;

        public void setResult(Object value) {
            this.value = value;
        }

        public void setException(Exception exception) {
            this.exception = exception;
        }
    }

    public final Result result = new Result();
}
