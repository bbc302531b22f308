package core;

/** Stand-in for the copied Firebase Auth link request (CodecHolder kind 8). */
public class LinkRequest {
    public boolean tokenSet;
    public String token;
}
