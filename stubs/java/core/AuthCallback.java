package core;

import com.google.android.gms.common.api.Status;

/** Stand-in for the copied Firebase Auth callback wrapper (CodecHolder kinds 6-8): keeps the last failure status. */
public class AuthCallback {
    public final Object owner;
    public final Object callback;
    public Status failure;

    public AuthCallback(Object owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public AuthCallback(Object owner, Object callback, Object unused) {
        this.owner = owner;
        this.callback = callback;
    }

    public void A(Status status) {
        failure = status;
    }
}
