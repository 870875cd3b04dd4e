// Stand-in for the high-power provider of the phone's background manager (package com.vivo.abe,
// authority com.vivo.abe.highpower.provider), another app. It keeps its two tables in an SQLite
// database of its own: appList, the apps with high background use in the column order the app reads
// by position, and malicelist, the user's background choices. Queries, inserts and updates go to the
// table named by the first path segment; the start command and the tests register it and fill appList.
// A choice written to malicelist (isUserChoice, buttonStatus, userKill) also goes to the package's
// appList row, which the list reads.
package com.vivo.abe;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class HighPowerProvider extends ContentProvider {
    public static final String AUTHORITY = "com.vivo.abe.highpower.provider";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE appList (appName TEXT, package TEXT, uid INTEGER, appNamePinyin TEXT,"
                + " isUserChoice INTEGER, buttonStatus INTEGER, userKill INTEGER, isNew INTEGER, level INTEGER, power REAL)");
        db.execSQL("CREATE TABLE malicelist (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, name TEXT, package TEXT,"
                + " institution TEXT, exceptionType INTEGER, serverKill INTEGER, userKill INTEGER, power REAL, isNew INTEGER,"
                + " isSystemApp INTEGER, isNeedNotifi INTEGER, timeStamp TEXT, killTimeStamp TEXT, md5 TEXT, version TEXT,"
                + " isUserChoice INTEGER, level INTEGER, lauchCount INTEGER, lastLauchTime TEXT, frontTotalTime INTEGER,"
                + " maxPower REAL, maxPowerScreenOff REAL, describe TEXT, buttonStatus INTEGER, updateTime TEXT,"
                + " closeNeedNotifi INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        copyChoice(uri, values, "id = ?", new String[]{String.valueOf(id)});
        return id < 0 ? null : Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY + "/" + table(uri)), String.valueOf(id));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(table(uri), values, selection, selectionArgs);
        copyChoice(uri, values, selection, selectionArgs);
        return count;
    }

    private void copyChoice(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues choice = new ContentValues();
        for (String column : new String[]{"isUserChoice", "buttonStatus", "userKill"}) {
            if (values.containsKey(column)) {
                choice.put(column, values.getAsInteger(column));
            }
        }
        if ("malicelist".equals(table(uri)) && choice.size() > 0) {
            db.update("appList", choice, "package IN (SELECT package FROM malicelist WHERE " + selection + ")", selectionArgs);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
