/*
 * Gson adapter for java.sql.Timestamp that hands both directions to the adapter Gson has for
 * java.util.Date, so timestamps take the same JSON form as ordinary dates. The factory fetches
 * that delegate once for each adapter it creates.
 */
package app.sql.adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

class SqlTimestampAdapter extends TypeAdapter {
    static final TypeAdapterFactory FACTORY =
            new TypeAdapterFactory() {
                @Override
                public TypeAdapter create(Gson gson, TypeToken type) {
                    if (type.getRawType() == Timestamp.class) {
                        // Asking this Gson instance for the Date adapter picks up any date
                        // handling configured on it.
                        final TypeAdapter<Date> dateTypeAdapter = gson.getAdapter(Date.class);
                        return new SqlTimestampAdapter(dateTypeAdapter);
                    }
                    return null;
                }
            };

    private final TypeAdapter dateAdapter;

    @Override
    public void write(JsonWriter out, Object o) throws IOException {
        writeTimestamp(out, (Timestamp) o);
    }

    @Override
    public Timestamp read(JsonReader in) throws IOException {
        // A null from the delegate passes through; otherwise only the millisecond value carries
        // into the new Timestamp, so nanoseconds below a millisecond are not restored.
        Date read = (Date) dateAdapter.read(in);
        if (read != null) {
            return new Timestamp(read.getTime());
        }
        return null;
    }

    public void writeTimestamp(JsonWriter out, Timestamp timestamp) throws IOException {
        // Timestamp is a subclass of java.util.Date, so the Date adapter can write it directly.
        dateAdapter.write(out, timestamp);
    }

    private SqlTimestampAdapter(TypeAdapter dateAdapter) {
        this.dateAdapter = dateAdapter;
    }
}
