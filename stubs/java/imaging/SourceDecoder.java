package imaging;

import java.io.IOException;

import resources.ResourceRef;

/** Stand-in for the copied Glide source-decoder type (CodecHolder kind 2). */
public interface SourceDecoder {
    ResourceRef decode(Object source, int width, int height) throws IOException;

    String getId();
}
