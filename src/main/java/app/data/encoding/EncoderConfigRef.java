package app.data.encoding;

public class EncoderConfigRef implements u6.a_2 {
    public final EncoderConfig config;

    /**
     * @param config the configuration to use.
     */
    public EncoderConfigRef(EncoderConfig config) {
        this.config = config;
    }
}
