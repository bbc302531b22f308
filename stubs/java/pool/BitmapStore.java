package pool;

/** Stand-in for the copied Glide bitmap pool (CodecHolder kind 2); pools nothing. */
public class BitmapStore {
}
