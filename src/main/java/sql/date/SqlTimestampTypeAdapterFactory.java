/*
 * Supplies a SqlTimestampTypeAdapter only for exactly java.sql.Timestamp and returns null for
 * every other type. The adapter wraps whatever adapter the given Gson uses for java.util.Date, so
 * timestamps are written in that Date format.
 */
package sql.date;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.sql.Timestamp;
import java.util.Date;

public class SqlTimestampTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public final TypeAdapter create(Gson gson, TypeToken typeToken) {
        if (typeToken.getRawType() != Timestamp.class) {
            return null;
        }
        return new SqlTimestampTypeAdapter(gson.getAdapter(TypeToken.get(Date.class)));
    }
}
