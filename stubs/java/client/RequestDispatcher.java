package client;

import core.AuthCallback;
import core.TokenCall;

/** Stand-in for the copied Firebase Auth dispatcher (CodecHolder kinds 6-8); sign-in is a stand-in, so nothing is sent. */
public class RequestDispatcher {
    public Object service;

    public void dispatch(TokenCall call, AuthCallback callback) {}
}
