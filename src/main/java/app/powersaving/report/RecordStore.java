/*
 * Persistence contract for report records, which are looked up by type and key; StatisticsReporter
 * inserts, updates and queries through it.
 */
package app.powersaving.report;

import java.util.List;

public interface RecordStore {

    void insert(ReportRecord... reportRecords);

    List<ReportRecord> query(int type, String key);

    void delete(ReportRecord run);

    void update(ReportRecord... reportRecords);

}
