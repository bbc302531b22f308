/*
 * Holds the encoder registry: object encoders and value encoders by class, a fallback for classes
 * with no entry, and a null-value flag. The constructor preloads value encoders for String,
 * Boolean and Date. registerEncoder adds object encoders, so each class sits in at most one of the
 * two maps.
 */
package app.data.encoding;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.encoding.ValueEncoder;
import app.encoding.ValueEncoderContext;
import app.encoding.EncoderConfigurator;
import app.encoding.ObjectEncoder;

public final class EncoderConfig implements EncoderConfigurator<EncoderConfig> {

    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public ObjectEncoder<Object> fallbackEncoder;
    public boolean ignoreNullValues;


    public static final DateEncoder DATE_ENCODER = new DateEncoder(null);

    public static final class DateEncoder implements ValueEncoder {

        /**
         * Example: the Date at epoch millisecond 0 formats as 1970-01-01T00:00:00.000Z.
         */
        public static final DateFormat ISO_DATE_FORMAT =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {
            // Set once when the class loads, so every date is written in UTC with a literal Z,
            // whatever the device time zone.
            ISO_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        public DateEncoder(EncoderConfigRef encoderConfigRef) {
        }

        @Override
        public void encode(Object obj, Object ctx) throws IOException {
            Date val = (Date) obj;
            ((ValueEncoderContext) ctx).add(ISO_DATE_FORMAT.format(val));
        }
    }

    public EncoderConfig() {
        objectEncoders = new HashMap<>();
        valueEncoders = new HashMap<>();
        // The default fallback is the type-0 MapEntryEncoder, which throws an EncodingException
        // naming the class, so an unregistered type fails instead of being written.
        fallbackEncoder = MapEntryEncoder.ENTRY_ENCODER;
        ignoreNullValues = false;

        valueEncoders.put(String.class, StringEncoder.INSTANCE);
        // Each value registration also removes the class from objectEncoders, the mirror of
        // registerEncoder; the map is still empty here, so these removals change nothing.
        objectEncoders.remove(String.class);


        valueEncoders.put(Boolean.class, BooleanEncoder.INSTANCE);
        objectEncoders.remove(Boolean.class);


        valueEncoders.put(Date.class, DATE_ENCODER);
        objectEncoders.remove(Date.class);

    }

    /**
     * Adds an object encoder to the configuration, replacing any value encoder
     * registered for the same class.
     *
     * @param clazz the class this encoder is going to be used to encode
     * @param objectEncoder an encoder for the supporting class
     * @param <U> the class to be encoded
     * @return configurator instance
     */
    public <U> EncoderConfigurator<EncoderConfig> registerEncoder(
            Class<U> clazz, ObjectEncoder<? super U> objectEncoder) {
        // Replaces any earlier object encoder for clazz and drops its value encoder, so a
        // registered object encoder overrides the defaults; returning this allows chained calls.
        objectEncoders.put(clazz, objectEncoder);
        valueEncoders.remove(clazz);
        return this;
    }



}
