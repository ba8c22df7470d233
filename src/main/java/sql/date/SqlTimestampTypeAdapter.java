/*
 * Reads and writes java.sql.Timestamp through a Gson adapter for java.util.Date. Reading turns the
 * delegate's Date into a Timestamp with the same millisecond time, and writing hands the
 * Timestamp, a subclass of Date, straight to the delegate.
 */
package sql.date;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

public final class SqlTimestampTypeAdapter extends TypeAdapter {
    public final static SqlTimestampTypeAdapterFactory FACTORY = new SqlTimestampTypeAdapterFactory();
    public final TypeAdapter dateAdapter;

    public SqlTimestampTypeAdapter(TypeAdapter typeAdapter) {
        this.dateAdapter = typeAdapter;
    }

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        Date date = (Date) this.dateAdapter.read(jsonReader);
        // A null from the delegate is returned as null instead of being wrapped.
        if (date != null) {
            return new Timestamp(date.getTime());
        }
        return null;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        this.dateAdapter.write(jsonWriter, (Timestamp) obj);
    }
}
