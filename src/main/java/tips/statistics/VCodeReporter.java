/*
 * Contract for sending trace and single events and for initializing the reporter with a context.
 */
package tips.statistics;

import android.content.Context;

import java.util.Map;

public interface VCodeReporter {

    void reportTraceEvent(String eventId, Map eventExtMap);

    void reportSingleEvent(String eventId, Map eventExtMap);

    void initVCode(Context context);
}
