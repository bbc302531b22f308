package params;

/** Stand-in for the copied Firebase Auth credential parameters (CodecHolder kind 6). */
public class Credentials {
}
