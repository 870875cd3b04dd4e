/*
 * Stores report records as rows of one SQLite table with type, key and data columns. Rows are
 * matched by type and key together: insert adds rows, query returns the matches in insertion
 * order, update rewrites the data of every match and delete removes every match.
 */
package app.powersaving.report.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.powersaving.report.RecordStore;
import app.powersaving.report.ReportRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * RecordStore kept in a small SQLite database; a row is found by its type and key.
 */
public class DatabaseRecordStore extends SQLiteOpenHelper implements RecordStore {
    private static final String TABLE = "report_record";

    public DatabaseRecordStore(Context context) {
        // The database file is report_record.db at schema version 1, and the helper runs onCreate
        // the first time it opens the database.
        super(context, "report_record.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, key TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void insert(ReportRecord... reportRecords) {
        SQLiteDatabase db = getWritableDatabase();
        for (ReportRecord record : reportRecords) {
            ContentValues values = new ContentValues();
            values.put("type", record.getType());
            values.put("key", record.getKey());
            values.put("data", record.getData());
            // Nothing checks for an existing type and key, so inserting the same pair twice leaves
            // two rows, and query then returns both.
            db.insert(TABLE, null, values);
        }
    }

    @Override
    public List<ReportRecord> query(int type, String key) {
        List<ReportRecord> list = new ArrayList<>();
        // Ordering by _id returns rows in insertion order, and try-with-resources closes the
        // cursor even when reading throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"type", "key", "data"},
                "type = ? AND key = ?", new String[]{String.valueOf(type), key}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                // The column indexes follow the projection above: 0 is type, 1 is key and 2 is
                // data.
                list.add(new ReportRecord(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return list;
    }

    @Override
    public void delete(ReportRecord run) {
        getWritableDatabase().delete(TABLE, "type = ? AND key = ?",
                new String[]{String.valueOf(run.getType()), run.getKey()});
    }

    @Override
    public void update(ReportRecord... reportRecords) {
        SQLiteDatabase db = getWritableDatabase();
        for (ReportRecord record : reportRecords) {
            ContentValues values = new ContentValues();
            values.put("data", record.getData());
            // Only data is written here. A record whose type and key match no row changes nothing
            // and is not added.
            db.update(TABLE, values, "type = ? AND key = ?",
                    new String[]{String.valueOf(record.getType()), record.getKey()});
        }
    }
}
