package app.encoding;

/** Stand-in for the data-encoder type of the copied JSON encoders (EncoderConfigRef). */
public interface DataEncoder {
}
