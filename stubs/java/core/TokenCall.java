package core;

import params.Credentials;

/** Stand-in for the copied Firebase Auth token call (CodecHolder kind 6). */
public class TokenCall {
    public final Credentials credentials;
    public final String token;

    public TokenCall(Credentials credentials, String token) {
        this.credentials = credentials;
        this.token = token;
    }
}
