// Stand-in for the phone's exception policy manager (system fault-report service), which
// android-all lacks. It keeps the recorded fault events instead of sending them to the system.
package vivo.app.epm;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

public final class ExceptionPolicyManager {

    public static final class Record {
        public final int eventType;
        public final long time;
        public final ContentValues values;

        Record(int eventType, long time, ContentValues values) {
            this.eventType = eventType;
            this.time = time;
            this.values = values;
        }
    }

    private static final ExceptionPolicyManager INSTANCE = new ExceptionPolicyManager();

    private final List<Record> records = new ArrayList<>();

    private ExceptionPolicyManager() {
    }

    public static ExceptionPolicyManager getInstance() {
        return INSTANCE;
    }

    public synchronized void recordEvent(int eventType, long time, ContentValues values) {
        records.add(new Record(eventType, time, values == null ? new ContentValues() : new ContentValues(values)));
    }

    public synchronized List<Record> getRecords() {
        return new ArrayList<>(records);
    }
}
