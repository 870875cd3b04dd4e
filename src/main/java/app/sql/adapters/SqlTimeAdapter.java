/*
 * Gson type adapter that maps java.sql.Time to and from a string in the 12-hour "hh:mm:ss a"
 * pattern. FACTORY creates a new adapter only for java.sql.Time. read and writeTime share one
 * SimpleDateFormat and lock the adapter around every use of it.
 */
package app.sql.adapters;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Adapts Time as a string in hh:mm:ss a
 */
final class SqlTimeAdapter extends TypeAdapter {
    static final TypeAdapterFactory FACTORY =
            new TypeAdapterFactory() {
                @Override public TypeAdapter create(Gson gson, TypeToken type) {
                    // Returning null for any other type lets Gson move on to its other factories.
                    return type.getRawType() == Time.class ? new SqlTimeAdapter() : null;
                }
            };

    /**
     * hh is the 12-hour field and a the AM/PM marker, so text such as 01:30:00 PM parses to 13:30;
     * the marker text follows the default locale.
     */
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {
    }

    @Override public void write(JsonWriter out, Object value) throws IOException {
        writeTime(out, (Time) value);
    }

    @Override public Time read(JsonReader in) throws IOException {
        // A JSON null is consumed and returned as null instead of being parsed.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String s = in.nextString();
        try {
            synchronized (this) {
                java.util.Date date = format.parse(s);
                // Only time fields are parsed, so the Time is built from the millisecond value
                // SimpleDateFormat gives for that time of day.
                return new Time(date.getTime());
            }
        } catch (ParseException e) {
            // Malformed text surfaces as Gson's JsonSyntaxException, carrying the failing string
            // and the reader path.
            throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Time; at path "
                    + in.getPath(), e);
        }
    }

    /**
     * Null becomes JSON null; formatting runs under the same lock as parsing, because the shared
     * format must not be used by two threads at once.
     */
    public void writeTime(JsonWriter out, Time value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        String timeFormatAsString;
        synchronized (this) {
            timeFormatAsString = format.format(value);
        }
        out.value(timeFormatAsString);
    }
}
