package bitmaps;

/** Stand-in for the copied Glide video-frame reader factory (CodecHolder kind 2). */
public class FrameReader {
    public FrameReader() {}
}
