package core;

/** Stand-in for the copied Firebase Auth update request (CodecHolder kind 7). */
public class UpdateRequest {
    public String token;
}
