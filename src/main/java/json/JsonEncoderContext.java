/*
 * Streams any value as JSON through an Android JsonWriter that wraps the given writer. write picks
 * an encoding by type: null, strings, numbers and booleans are written directly, iterables become
 * arrays and maps become objects, with each element going back through write. Any other class
 * tries, in order, a value encoder for its exact class, an object encoder for it, then the
 * fallback, and throws EncodingFailure if none applies. Call finish at the end to flush buffered
 * output.
 */
package json;

import encoders.EncodingFailure;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.function.Function;

public final class JsonEncoderContext {
    public final Writer writer;
    private final JsonWriter json;
    private final Map<Class<?>, Function<Object, Map<String, Object>>> objectEncoders;
    private final Map<Class<?>, Function<Object, String>> valueEncoders;
    private final Function<Object, Map<String, Object>> fallbackEncoder;
    private final boolean ignoreNulls;

    public JsonEncoderContext(Writer writer, Map<Class<?>, Function<Object, Map<String, Object>>> objectEncoders,
            Map<Class<?>, Function<Object, String>> valueEncoders, Function<Object, Map<String, Object>> fallbackEncoder, boolean ignoreNulls) {
        this.writer = writer;
        this.json = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }

    public JsonEncoderContext write(Object value) throws IOException, EncodingFailure {
        if (value == null) {
            json.nullValue();
        } else if (value instanceof String) {
            json.value(value.toString());
        } else if (value instanceof Number) {
            json.value((Number) value);
        } else if (value instanceof Boolean) {
            json.value((Boolean) value);
        } else if (value instanceof Iterable) {
            json.beginArray();
            for (Object item : (Iterable<?>) value) {
                write(item);
            }
            json.endArray();
        } else if (value instanceof Map) {
            json.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // With ignoreNulls a null-valued entry is skipped entirely, name included; without
                // it, the name is written followed by a JSON null.
                if (entry.getValue() != null || !ignoreNulls) {
                    json.name(String.valueOf(entry.getKey()));
                    write(entry.getValue());
                }
            }
            json.endObject();
        } else if (valueEncoders.containsKey(value.getClass())) {
            json.value(valueEncoders.get(value.getClass()).apply(value));
        } else if (objectEncoders.containsKey(value.getClass())) {
            // An object encoder returns a map that goes back through write, so the values in that
            // map may need encoders of their own.
            write(objectEncoders.get(value.getClass()).apply(value));
        } else if (fallbackEncoder != null) {
            write(fallbackEncoder.apply(value));
        } else {
            throw new EncodingFailure("Couldn't find encoder for type " + value.getClass().getName());
        }
        return this;
    }

    public void finish() throws IOException {
        json.flush();
    }
}
