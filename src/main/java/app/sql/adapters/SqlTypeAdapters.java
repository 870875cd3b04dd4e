/*
 * Decides once, in a static initializer, whether java.sql types exist at runtime and publishes
 * matching Gson pieces. When java.sql.Date loads, the two DateType values turn a parsed
 * java.util.Date into a java.sql.Date or a Timestamp by its millisecond value. The three factory
 * fields then point at this package's adapters; otherwise all five fields are null.
 */
package app.sql.adapters;

import com.google.gson.TypeAdapterFactory;

import java.sql.Timestamp;

import com.google.gson.internal.bind.DefaultDateTypeAdapter;

public abstract class SqlTypeAdapters {
    /**
     * The five fields below are null when this is false, so code that registers them must check it
     * first.
     */
    public static final boolean SQL_SUPPORTED;
    public static DefaultDateTypeAdapter.DateType SQL_DATE_FACTORY;
    public static DefaultDateTypeAdapter.DateType SQL_TIMESTAMP_FACTORY;
    public static TypeAdapterFactory DATE_ADAPTER_FACTORY;
    public static TypeAdapterFactory TIME_ADAPTER_FACTORY;
    public static TypeAdapterFactory TIMESTAMP_ADAPTER_FACTORY;

    static {
        boolean sqlSupported = true;
        try {
            // Only java.sql.Date is probed, and its presence is taken to mean the other java.sql
            // types used here are present too.
            Class.forName("java.sql.Date");
        } catch (ClassNotFoundException e) {
            sqlSupported = false;
        }

        SQL_SUPPORTED = sqlSupported;

        if (SQL_SUPPORTED) {
            SQL_DATE_FACTORY = new DefaultDateTypeAdapter.DateType<java.sql.Date>(java.sql.Date.class) {
                @Override
                protected java.sql.Date deserialize(java.util.Date x) {
                    // The conversion keeps only the millisecond value of the parsed date.
                    return new java.sql.Date(x.getTime());
                }
            };

            SQL_TIMESTAMP_FACTORY = new DefaultDateTypeAdapter.DateType<Timestamp>(java.sql.Timestamp.class) {
                @Override
                protected Timestamp deserialize(java.util.Date x) {
                    // As with SQL_DATE_FACTORY, the Timestamp gets the parsed date's millisecond
                    // value and no finer precision.
                    return new Timestamp(x.getTime());
                }
            };

            DATE_ADAPTER_FACTORY = SqlDateAdapter.FACTORY;
            TIME_ADAPTER_FACTORY = SqlTimeAdapter.FACTORY;
            TIMESTAMP_ADAPTER_FACTORY = SqlTimestampAdapter.FACTORY;
        } else {
            SQL_DATE_FACTORY = null;
            SQL_TIMESTAMP_FACTORY = null;

            DATE_ADAPTER_FACTORY = null;
            TIME_ADAPTER_FACTORY = null;
            TIMESTAMP_ADAPTER_FACTORY = null;
        }
    }
}
