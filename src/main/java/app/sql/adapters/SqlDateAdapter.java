/*
 * Gson type adapter that reads and writes java.sql.Date as text in the pattern "MMM d, yyyy".
 * FACTORY hands out a new adapter only when Gson asks for java.sql.Date, and write passes to
 * writeDate. Reading and writing share one SimpleDateFormat, guarded by the adapter's own lock.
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
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

final class SqlDateAdapter extends TypeAdapter {
    static final TypeAdapterFactory FACTORY =
            new TypeAdapterFactory() {
                @Override
                public TypeAdapter create(Gson gson, TypeToken type) {
                    // Returning null tells Gson this factory does not handle the type, so its
                    // other factories are tried; each match gets its own adapter and format.
                    return type.getRawType() == Date.class ? new SqlDateAdapter() : null;
                }
            };

    /**
     * A SimpleDateFormat built from a pattern alone uses the default locale, so the month
     * abbreviations written and accepted follow the device locale.
     */
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public void write(JsonWriter out, Object o) throws IOException {
        writeDate(out, (Date) o);
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        // The JSON null is consumed so the reader moves past it, and it maps to a null Date.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String s = in.nextString();
        try {
            // synchronized: format is shared so access is synchronized
            synchronized (this) {
                java.util.Date utilDate = format.parse(s);
                // The pattern has no time fields, so the parsed value is midnight in the default
                // time zone, carried over by its millisecond value.
                return new Date(utilDate.getTime());
            }
        } catch (ParseException e) {
            // A ParseException becomes Gson's JsonSyntaxException, carrying the failing text and
            // the JSON path.
            throw new JsonSyntaxException(
                    "Failed parsing '" + s + "' as SQL Date; at path " + in.getPath(), e);
        }
    }

    private SqlDateAdapter() {
    }

        /**
         * A null value is written as JSON null; otherwise the date is formatted under the same
         * lock as read, because SimpleDateFormat keeps mutable state between calls.
         */
        public void writeDate(JsonWriter out, Date value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            String dateFormatAsString;
            // synchronized: format is shared so access is synchronized
            synchronized (this) {
                dateFormatAsString = format.format(value);
            }
            out.value(dateFormatAsString);
        }
}
