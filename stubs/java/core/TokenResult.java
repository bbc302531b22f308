package core;

/** Stand-in for the copied Firebase Auth token answer (CodecHolder kinds 6-8). */
public class TokenResult {
    public String token;
}
