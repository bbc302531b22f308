/*
 * Wraps an EncoderConfig so it can be passed wherever a DataEncoder is expected.
 */
package app.data.encoding;

public class EncoderConfigRef implements app.encoding.DataEncoder {
    public final EncoderConfig config;

    /**
     * @param config the configuration to use.
     */
    public EncoderConfigRef(EncoderConfig config) {
        this.config = config;
    }
}
