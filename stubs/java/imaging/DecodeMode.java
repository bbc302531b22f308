package imaging;

/** Stand-in for the copied Glide decode-format type (CodecHolder kind 2); carries no data. */
public class DecodeMode {
}
