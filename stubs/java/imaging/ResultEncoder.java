package imaging;

import java.io.OutputStream;

/** Stand-in for the copied Glide result-encoder type (CodecHolder kinds 1-3): writes a decoded result to a stream. */
public interface ResultEncoder {
    boolean encode(Object data, OutputStream os);

    String getId();
}
