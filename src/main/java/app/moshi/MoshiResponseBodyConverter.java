/*
 * Parses an OkHttp response body as one JSON document with a Moshi adapter. It accepts an optional
 * UTF-8 byte order mark, rejects trailing content, and always closes the body.
 */
package app.moshi;

import retrofit2.Converter;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.ByteString;

/**
 * Converts a ResponseBody from JSON to a Java object using the Moshi adapter.
 */
public final class MoshiResponseBodyConverter implements Converter {

    public static final ByteString utf8Bom = ByteString.decodeHex("EFBBBF");

    public final JsonAdapter adapter;

    public MoshiResponseBodyConverter(JsonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object convert(Object value) throws java.io.IOException {
        ResponseBody responseBody = (ResponseBody) value;
        BufferedSource source = responseBody.source();
        try {
            // Checks the first three bytes without consuming them, and skips them before parsing
            // only when they match the mark.
            if (source.rangeEquals(0L, utf8Bom)) {
                source.skip(utf8Bom.size());
            }

            JsonReader jsonReader = JsonReader.of(source);
            Object result = adapter.fromJson(jsonReader);
            // A value followed by more JSON, such as two objects back to back, throws
            // JsonDataException instead of returning the first value.
            if (jsonReader.peek() != JsonReader.Token.END_DOCUMENT) {
                throw new JsonDataException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            responseBody.close();
        }
    }
}
