package core;

/** Stand-in for the copied Firebase Auth token callback (CodecHolder kinds 6-8). */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(String code);
}
