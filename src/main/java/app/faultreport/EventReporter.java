/*
 * Builds one fault event as ContentValues and hands it to ExceptionPolicyManager.recordEvent on a
 * shared background HandlerThread. The constructor and setters check each field, logging and
 * dropping values that break the rules, and report refuses to send unless level, trouble and
 * version were stored. The worker thread and its handler are created lazily on the first accepted
 * report and then shared by every instance; the static enabled flag turns sending off without any
 * log.
 */
package app.faultreport;

import android.content.ContentValues;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import vivo.app.epm.ExceptionPolicyManager;
import vivo.util.VLog;

public class EventReporter {
    public static boolean enabled = true;
    /**
     * Volatile so the double-checked creation in report publishes a fully built handler to other
     * threads.
     */
    private static volatile Handler workHandler;
    private static volatile HandlerThread workThread;
    int eventType;
    /**
     * Holds the keys version, level, trouble, subtype, reason and data followed by an index.
     */
    ContentValues values = new ContentValues();

    public EventReporter(int eventType, String appVersion, int level, int trouble) {
        this.eventType = eventType;
        if (TextUtils.isEmpty(appVersion)) {
            VLog.e("FFPM", "Error. Your app version should not be empty !");
        } else {
            values.put("version", appVersion);
        }
        if (level < 1 || level > 5) {
            VLog.e("FFPM", "Error. Your level param should between 1 to 5!");
        } else {
            values.put("level", level);
        }
        if (trouble < 0 || trouble > 1) {
            VLog.e("FFPM", "Error. Your trouble param value should be 0 or 1!");
        } else {
            values.put("trouble", trouble);
        }
    }

    public void report() {
        // Each failed check only logs, so an invalid constructor argument makes every later report
        // on this instance do nothing.
        if (values.get("level") == null) {
            VLog.e("FFPM", "ErrorState. You may have forgotten to call the setLevel method!");
        } else if (values.get("trouble") == null) {
            VLog.e("FFPM", "ErrorState. You may have forgotten to call the setTrouble method!");
        } else if (TextUtils.isEmpty(values.getAsString("version"))) {
            VLog.e("FFPM", "ErrorState. You may have forgotten to call the setAppVersion method!");
        } else if (enabled) {
            if (workHandler == null) {
                synchronized (EventReporter.class) {
                    if (workHandler == null) {
                        workThread = new HandlerThread("FFPMThread");
                        workThread.start();
                        Looper looper = workThread.getLooper();
                        if (looper == null) {
                            VLog.e("FFPM", "ErrorState. Can not get Looper!");
                            // workHandler stays null here, so the next report starts another
                            // thread and tries again.
                            return;
                        }
                        workHandler = new EventHandler(looper);
                    }
                }
            }
            Message message = workHandler.obtainMessage();
            message.arg1 = eventType;
            // A copy is queued so changes made to this reporter after report do not alter the
            // event already sent.
            message.obj = new ContentValues(values);
            workHandler.sendMessage(message);
        }
    }

    public EventReporter putData(int index, String value) {
        // Indexes 0 through 20 are stored, under keys data0 to data20; any other index is logged
        // and ignored.
        if (index < 0 || index > 20) {
            VLog.e("FFPM", "Invalid index. Your index should between 1 to 20.");
        } else {
            values.put("data" + index, value);
        }
        return this;
    }

    public EventReporter setReason(String reason) {
        if (!TextUtils.isEmpty(reason)) {
            String subType = values.getAsString("subtype");
            if (TextUtils.isEmpty(subType)) {
                VLog.e("FFPM", "Error. You should call setSubType before calling setReason.");
            } else if (!reason.startsWith(subType + "_")) {
                VLog.e("FFPM", "Error. Your reason is not starts with " + subType + "_.");
            } else if (reason.length() == subType.length() + 1) {
                VLog.e("FFPM", "Error. The length of your reason is non-compliant.");
            } else {
                values.put("reason", reason);
            }
        } else {
            VLog.e("FFPM", "Error. Your reason param should not be empty !");
        }
        return this;
    }

    public EventReporter setSubType(String subType) {
        if (!TextUtils.isEmpty(subType)) {
            // Example: for event type 10 the subtype must start with 10_ and be longer than 3
            // characters; an empty subtype is ignored without a log.
            if (!subType.startsWith(String.valueOf(eventType) + "_")) {
                VLog.e("FFPM", "Error. Your subtype is not starts with " + String.valueOf(eventType) + "_");
            } else if (subType.length() == String.valueOf(eventType).length() + 1) {
                VLog.e("FFPM", "Error. The length of your subtype is non-compliant.");
            } else {
                values.put("subtype", subType);
            }
        }
        return this;
    }

    private static class EventHandler extends Handler {
        EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Catching Throwable keeps the shared worker Looper alive when one recordEvent call
            // fails.
            try {
                ExceptionPolicyManager.getInstance().recordEvent(msg.arg1, System.currentTimeMillis(), (ContentValues) msg.obj);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
}
