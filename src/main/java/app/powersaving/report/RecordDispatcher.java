/*
 * Turns one stored record back into a report action and runs it. dispatch needs non-null data,
 * type 0x1001 and a target. It parses the data as a RecordPayload wrapper, then parses the
 * wrapper's value string into the target's record class and calls execute. Every other outcome,
 * including any exception, is passed to the optional failure listener as a one-element list and
 * returns false.
 */
package app.powersaving.report;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

public abstract class RecordDispatcher {

    /**
     * Returns true once a type-0x1001 record with a target has been parsed, even if the wrapper
     * parses to null and nothing runs; StatisticsReporter.clearRecord treats true as success.
     */
    public static boolean dispatch(ReportRecord record, StatisticsReporter.ReportTarget reportRun,
            FailureListener callback) {
        try {
            if (record.getData() == null) {
                if (callback != null) {
                    List list = Collections.singletonList(record);
                    callback.onFailure(list);
                }
                return false;
            }
            if (record.getType() == 0x1001 && reportRun != null) {
                Gson gson = new Gson();
                RecordPayload payload =
                        gson.fromJson(record.getData(), RecordPayload.class);
                if (payload != null) {
                    // If the payload's value is null, Gson returns null here, so execute throws
                    // and the catch below hands the record to the failure listener.
                    StatisticsReporter.ReportAction run = (StatisticsReporter.ReportAction)
                            gson.fromJson(payload.getValue(), reportRun.getRecordClass());
                    run.execute();
                }
                return true;
            }
            if (callback != null) {
                List list = Collections.singletonList(record);
                callback.onFailure(list);
            }
            return false;
        } catch (Exception e) {
            if (callback != null) {
                List list = Collections.singletonList(record);
                callback.onFailure(list);
            }
        }
        return false;
    }

    /**
     * JSON wrapper whose value field holds the serialized record itself, so stored data is JSON
     * that contains a JSON string; key is set at creation but has no getter here.
     */
    public static class RecordPayload {

        private String value;

        private String key;

        public RecordPayload(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public interface FailureListener {

        void onFailure(List<ReportRecord> list);

    }
}
