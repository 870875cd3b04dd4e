/*
 * Forwards statistics events to a tracker SDK through a single shared reporter. The constructor
 * checks whether the SDK's TrackerConfig class can be loaded and uses the reflection-based
 * reporter if so, or a reporter that does nothing otherwise. report validates its inputs,
 * initializes the reporter with the application context, and hands the event to
 * ExecutorUtil.execute.
 */
package tips.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.tipshelper.util.common.SLog;

import java.util.Map;

import app.tips.support.ExecutorUtil;

public class TipsStatisticsReporter {

    private VCodeReporter reporter;

    /**
     * Holder idiom: the instance is built the first time getInstance touches this class, and class
     * initialization runs the constructor once.
     */
    private static class SingletonHolder {
        private static final TipsStatisticsReporter instance = new TipsStatisticsReporter();
    }

    private TipsStatisticsReporter() {
        try {
            // Only checks that the class can be loaded; a ClassNotFoundException leaves reporter
            // null, and the fallback below fills it.
            Class.forName("com.vivo.vcode.TrackerConfig");
            reporter = new VCodeReflectReporter();
        } catch (ClassNotFoundException e) {
            SLog.i("TipsStatisticsReporter", "com.vivo.vcode.TrackerConfig not found");
        }
        // Fallback whose report methods do nothing, so reporter is never null when report uses it.
        if (reporter == null) {
            reporter = new VCodeReporter() {
                @Override
                public void reportTraceEvent(String eventId, Map eventExtMap) {

                }

                @Override
                public void reportSingleEvent(String eventId, Map eventExtMap) {

                }

                @Override
                public void initVCode(Context context) {
                    SLog.i("TipsStatisticsReporter", "default vCodeReporter");
                }
            };
        }
    }

    public static TipsStatisticsReporter getInstance() {
        return SingletonHolder.instance;
    }

    private void postSingleEvent(final Context context, final String eventId, final Map eventExtMap) {
        ExecutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                reporter.reportSingleEvent(eventId, eventExtMap);
            }
        });
    }

    private void postTraceEvent(final Context context, final String eventId, final Map eventExtMap) {
        ExecutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                reporter.reportTraceEvent(eventId, eventExtMap);
            }
        });
    }

    /**
     * reportWay 1 sends a trace event and every other value sends a single event. initVCode runs
     * on the calling thread on every valid call, before the event is queued.
     */
    public void report(Context context, String eventId, int reportWay, Map eventExtMap) {
        String errorMsg = "";
        if (TextUtils.isEmpty(eventId)) {
            errorMsg = "report: eventId is empty";
        } else if (context == null) {
            errorMsg = "context is null";
        } else {
            reporter.initVCode(context.getApplicationContext());
            if (reportWay == 1) {
                postTraceEvent(context, eventId, eventExtMap);
            } else {
                postSingleEvent(context, eventId, eventExtMap);
            }
            return;
        }
        // Only invalid input reaches this log; valid calls return above.
        SLog.e("TipsStatisticsReporter", errorMsg);
    }

}
