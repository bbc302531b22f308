package core;

/** Stand-in for the copied Firebase Auth request service (CodecHolder kinds 7-8); sign-in is a stand-in, so nothing is sent. */
public class RequestService {
    public void sendUpdate(UpdateRequest request, AuthCallback callback) {}

    public void sendLink(LinkRequest request, AuthCallback callback) {}
}
