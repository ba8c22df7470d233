/*
 * Serializes a value to JSON with the given Moshi adapter into an in-memory okio buffer. It then
 * wraps the bytes as an OkHttp request body typed as UTF-8 JSON.
 */
package app.moshi;

import retrofit2.Converter;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

/**
 * Converts a value to a JSON request body using the Moshi adapter.
 */
public final class MoshiRequestBodyConverter implements Converter {

    public static final MediaType jsonMediaType = MediaType.get(
            "application/json; charset=UTF-8");

    public final JsonAdapter adapter;

    public MoshiRequestBodyConverter(JsonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object convert(Object value) throws java.io.IOException {
        Buffer buffer = new Buffer();
        JsonWriter jsonWriter = JsonWriter.of(buffer);
        adapter.toJson(jsonWriter, value);

        // readByteString empties the buffer, so the body holds a fixed copy of the serialized
        // bytes.
        return RequestBody.create(jsonMediaType, buffer.readByteString());
    }
}
