/*
 * Converts java.sql.Time values to and from JSON strings in the twelve-hour pattern hh:mm:ss a for
 * Gson. FACTORY gives out a new adapter only for exactly java.sql.Time. Each adapter owns one
 * SimpleDateFormat, which read and write use only while holding the adapter's lock, because the
 * format keeps mutable state.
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
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import com.google.gson.JsonSyntaxException;

public final class SqlTimeTypeAdapter extends TypeAdapter {
    public final static TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public final TypeAdapter create(Gson gson, TypeToken typeToken) {
            // The raw-type check is exact, so any other type gets null and Gson keeps looking in
            // its other factories.
            return typeToken.getRawType() == Time.class ? new SqlTimeTypeAdapter(0) : null;
        }
    };
    /**
     * hh is the 01 to 12 hour and a is the AM/PM marker. For example, 02:30:00 PM reads as 14:30,
     * and the date fields stay at the format's defaults because the pattern has none.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    public SqlTimeTypeAdapter(int i) {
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
            // parse may replace the format's time zone, so the zone is saved here and restored in
            // finally, even when parsing fails.
            TimeZone timeZone = this.format.getTimeZone();
            try {
                Date parse = this.format.parse(string);
                return new Time(parse.getTime());
            } catch (ParseException e) {
                // Unparseable text becomes a JsonSyntaxException naming the text and the JSON path
                // just read.
                throw new JsonSyntaxException("Failed parsing '" + string + "' as SQL Time; at path " + jsonReader.getPreviousPath(), e);
            } finally {
                this.format.setTimeZone(timeZone);
            }
        }
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        String formatted;
        Time time = (Time) obj;
        if (time == null) {
            jsonWriter.nullValue();
            return;
        }
        synchronized (this) {
            formatted = this.format.format(time);
        }
        jsonWriter.value(formatted);
    }

    private SqlTimeTypeAdapter() {
    }
}
