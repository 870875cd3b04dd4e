/*
 * Sends a user's feedback on a piece of content to the server, off the main thread. The
 * constructor stores the content identifiers, replaces null text fields with empty strings, and
 * holds the context only weakly. doInBackground then builds the request body from common device
 * parameters plus these fields and posts it to the feedback endpoint under the current base URL.
 * The response is only logged.
 */
package app.tips.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.vivo.tipshelper.data.bean.Result;
import com.vivo.tipshelper.util.common.SLog;

import java.lang.ref.WeakReference;
import java.util.Map;

public class FeedbackCommitTask extends AsyncTask<Void, Integer, Void> {
    private final String contentId;
    /**
     * Held weakly so that a pending task does not keep an Activity alive; if the context has been
     * collected, nothing is submitted.
     */
    private final WeakReference<Context> contextRef;
    private final String contentType;
    private final String question;
    private final String packageName;
    private final String questionInput;

    /**
     * contentType and contentId are stored as given and may be null, unlike the three text fields.
     */
    public FeedbackCommitTask(Context context,String contentType, String contentId, String questionInput, String question, String packageName) {
        this.contentType = contentType;
        this.contentId = contentId;
        if (questionInput == null) {
            questionInput = "";
        }
        this.questionInput = questionInput;
        if (question == null) {
            question = "";
        }
        this.question = question;
        if (packageName == null) {
            packageName = "";
        }
        this.packageName = packageName;
        this.contextRef = new WeakReference(context);
    }

    /**
     * Returns "" when the package is unknown or has no label, so the body never receives a null
     * from here.
     */
    private static String getAppName(Context context, String packageName) {
        SLog.i("FeedbackCommitTask", "get app name:" + packageName);
        PackageManager pm = context.getPackageManager();
        try {
            CharSequence label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
            return label != null ? label.toString() : "";
        } catch (Exception e) {
            SLog.e("FeedbackCommitTask", e);
            return "";
        }
    }

    /**
     * Uses the integer versionCode, so 1203 becomes "1203"; any failure gives "".
     */
    private static String getAppVersion(Context context, String packageName) {
        SLog.i("FeedbackCommitTask", "get version:" + packageName);
        PackageManager pm = context.getPackageManager();
        try {
            return String.valueOf(pm.getPackageInfo(packageName, 0).versionCode);
        } catch (Exception e) {
            SLog.e("FeedbackCommitTask", e);
            return "";
        }
    }

    protected Void submitFeedback(Void... params) {
        // Without a live context, nothing is sent and the task ends quietly.
        if (this.contextRef != null && this.contextRef.get() != null) {
            Context context = this.contextRef.get();
            // getCommonParams supplies the base map; any key of the same name that it already
            // holds is overwritten by the puts below.
            Map bodyParams = DeviceInfoUtils.getCommonParams(context);
            bodyParams.put("appInfo", DeviceInfoUtils.getAppInfo(context));
            bodyParams.put("skillId", "1");
            bodyParams.put("bluetoothDevice", DeviceInfoUtils.getBondedDeviceNames());
            bodyParams.put("metaDataInfo", DeviceInfoUtils.getPackageWithTipsVersion(context));
            bodyParams.put("questionInput", this.questionInput);
            bodyParams.put("question", this.question);
            bodyParams.put("contentId", this.contentId);
            bodyParams.put("contentType", this.contentType);
            bodyParams.put("appVer", getAppName(context,this.packageName));
            bodyParams.put("appPackageName", getAppVersion(context,this.packageName));
            // The Result is only tested for null in the log, and request failures are not reported
            // to any caller.
            Result result = NetDataTransfer.requestData(bodyParams, "FeedbackCommitTask", LibUtil.getBaseUrl() + "/content/feedback", Object.class);
            SLog.v("FeedbackCommitTask", "feedback_commit:" + (result != null));
        }
        return null;
    }

    /**
     * Runs on a worker thread, publishes no progress and returns nothing.
     */
    @Override
    protected Void doInBackground(Void... paramVarArgs) {
        this.submitFeedback(paramVarArgs);
        return null;
    }
}
