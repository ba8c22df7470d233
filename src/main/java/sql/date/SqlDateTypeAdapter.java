/*
 * Converts java.sql.Date values to and from JSON strings in the pattern MMM d, yyyy for Gson.
 * FACTORY gives out a new adapter only for exactly java.sql.Date. Each adapter owns one
 * SimpleDateFormat, which read and write use only while holding the adapter's lock, because the
 * format keeps mutable state during parsing and formatting.
 */
package sql.date;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import com.google.gson.JsonSyntaxException;

public final class SqlDateTypeAdapter extends TypeAdapter {
    public final static TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public final TypeAdapter create(Gson gson, TypeToken typeToken) {
            // The raw-type check is exact, so any other type, including a subclass, gets null and
            // Gson keeps looking in its other factories.
            return typeToken.getRawType() == Date.class ? new SqlDateTypeAdapter(0) : null;
        }
    };
    /**
     * The format is built with the default locale, so the month abbreviations it reads and writes
     * follow that locale.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

    public SqlDateTypeAdapter(int i) {
        this();
    }

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        // A null token reads as null
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        String string = jsonReader.nextString();
        synchronized (this) {
            // DateFormat.parse may replace the format's time zone while parsing. Saving the zone
            // first and restoring it in finally keeps later calls on the original zone, even after
            // a failed parse.
            TimeZone timeZone = this.format.getTimeZone();
            try {
                java.util.Date parse = this.format.parse(string);
                return new Date(parse.getTime());
            } catch (ParseException e) {
                // Unparseable text becomes a JsonSyntaxException naming the text and the JSON path
                // just read.
                throw new JsonSyntaxException("Failed parsing '" + string + "' as SQL Date; at path " + jsonReader.getPreviousPath(), e);
            } finally {
                this.format.setTimeZone(timeZone);
            }
        }
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        String formatted;
        Date date = (Date) obj;
        // A null value is written as JSON null without taking the lock.
        if (date == null) {
            jsonWriter.nullValue();
            return;
        }
        synchronized (this) {
            formatted = this.format.format(date);
        }
        jsonWriter.value(formatted);
    }

    private SqlDateTypeAdapter() {
    }
}
