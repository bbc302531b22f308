package transport;

import java.net.URL;

/** Stand-in for datatransport's HTTP backend as the copied ActionDispatcher (kind 2) sends through it: timeout, encoder, request and response. */
public class TransportBackend {
    public int readTimeout = 40000;
    public Object dataEncoder;

    public static final class HttpRequest {
        public final URL url;
        public final String apiKey;
        public final Object payload;

        public HttpRequest(URL url, String apiKey, Object payload) {
            this.url = url;
            this.apiKey = apiKey;
            this.payload = payload;
        }
    }

    public static final class HttpResponse {
        public final int code;
        public final URL redirect;
        public final long waitMillis;

        public HttpResponse(int code, URL redirect, long waitMillis) {
            this.code = code;
            this.redirect = redirect;
            this.waitMillis = waitMillis;
        }
    }
}
