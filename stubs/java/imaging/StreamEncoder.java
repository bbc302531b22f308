package imaging;

import java.io.OutputStream;

/** Stand-in for the copied Glide stream-encoder type (InputStreamEncoder, CodecHolder): writes data to a stream. */
public interface StreamEncoder {
    boolean encode(Object data, OutputStream os);

    String getId();
}
