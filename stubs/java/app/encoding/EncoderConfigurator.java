package app.encoding;

/** Stand-in for the encoder-configurator type of the copied JSON encoders (EncoderConfig). */
public interface EncoderConfigurator<T> {
}
