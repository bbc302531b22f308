package requests;

/** Stand-in for datatransport's parsed log response (ActionDispatcher kind 2): how long to wait before the next request. */
public final class ParsedResponse {
    public final long waitMillis;

    public ParsedResponse(long waitMillis) {
        this.waitMillis = waitMillis;
    }
}
