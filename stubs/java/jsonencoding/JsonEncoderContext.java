package jsonencoding;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

import app.encoding.FieldDescriptor;
import app.encoding.FieldValueWriter;
import app.encoding.ObjectEncoder;
import app.encoding.ValueEncoder;
import app.encoding.ValueEncoderContext;

/**
 * Stand-in for the JSON encoder context of the copied encoders (ActionDispatcher kind 2): writes a
 * value as JSON through the registered value and object encoders (app.data.encoding.EncoderConfig).
 */
public final class JsonEncoderContext implements ValueEncoderContext, FieldValueWriter {
    public final JsonWriter jsonWriter;
    private final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    private final ObjectEncoder<Object> fallbackEncoder;
    private final boolean ignoreNullValues;

    public JsonEncoderContext(Writer writer, Map<Class<?>, ObjectEncoder<?>> objectEncoders, Map<Class<?>, ValueEncoder<?>> valueEncoders,
                              ObjectEncoder<Object> fallbackEncoder, boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    /** Writes one value; inline writes an object's fields into the object already open. */
    public JsonEncoderContext add(Object value, boolean inline) throws IOException {
        // The inline flag is ignored here for null, numbers and collections; the Firebase JSON
        // context throws an EncodingException when asked to write those inline.
        if (value == null) {
            jsonWriter.nullValue();
        } else if (value instanceof Number) {
            jsonWriter.value((Number) value);
        } else if (value instanceof Collection) {
            jsonWriter.beginArray();
            for (Object item : (Collection<?>) value) {
                add(item, false);
            }
            jsonWriter.endArray();
        } else if (value instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                encode(FieldDescriptor.of(String.valueOf(entry.getKey())), entry.getValue());
            }
            jsonWriter.endObject();
        } else if (valueEncoders.containsKey(value.getClass())) {
            valueEncoders.get(value.getClass()).encode(value, this);
        } else {
            // Arrays and enums reach the object encoders here; the Firebase JSON context writes
            // arrays as JSON arrays, byte arrays as Base64 and enums by their names.
            ObjectEncoder<?> encoder = objectEncoders.get(value.getClass());
            if (!inline) {
                jsonWriter.beginObject();
            }
            (encoder != null ? encoder : fallbackEncoder).encode(value, this);
            if (!inline) {
                jsonWriter.endObject();
            }
        }
        return this;
    }

    public void close() throws IOException {
        jsonWriter.flush();
    }

    @Override
    public void add(String value) throws IOException {
        jsonWriter.value(value);
    }

    @Override
    public void add(boolean value) throws IOException {
        jsonWriter.value(value);
    }

    @Override
    public FieldValueWriter encode(FieldDescriptor fd, Object value) throws IOException {
        if (value == null && ignoreNullValues) {
            return this;
        }
        jsonWriter.name(fd.name);
        return add(value, false);
    }

    @Override
    public FieldValueWriter encodeInt(FieldDescriptor fd, int value) throws IOException {
        jsonWriter.name(fd.name).value(value);
        return this;
    }

    @Override
    public FieldValueWriter encodeLong(FieldDescriptor fd, long value) throws IOException {
        jsonWriter.name(fd.name).value(value);
        return this;
    }
}
