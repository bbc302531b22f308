package sources;

import java.io.InputStream;

/** Stand-in for the copied Glide stream-or-file source (CodecHolder kind 1). */
public class SourceWrapper {
    public InputStream stream;
    public Object fileSource;
}
