/*
 * Bridge object exposed to a WebView page. Its @JavascriptInterface methods let the page close the
 * activity, fetch device and app request parameters, open app experiences from openapp links,
 * report statistics and load failures, and open a feedback dialog. The host activity is held
 * weakly, so some methods check for it and others may pass null on. Calls that touch the UI are
 * posted with runOnUiThread, because bridge methods run on a WebView background thread. The dialog
 * and the commit task are per-instance state: the dialog is built lazily and dropped after a
 * submit or a dismiss, and a new submit cancels a task that is still running.
 */
package app.tips.support;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import app.feedback.FeedbackDialog;
import com.google.gson.Gson;
import com.vivo.tipshelper.StringRes;
import com.vivo.tipshelper.TipsHelperSdk;
import com.vivo.tipshelper.data.bean.IntentInfo;
import com.vivo.tipshelper.ui.TipsJumperActivity;
import com.vivo.tipshelper.util.common.SLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import tips.statistics.TipsStatisticsReporter;

public class TipsJsInterface {

    private static final String TAG = "TipsJsInterface";
    /**
     * Held weakly so the bridge does not keep a finished activity alive; get() returns null once
     * the activity has been collected.
     */
    private final WeakReference activityRef;
    /**
     * Null whenever no dialog is open; it is reset after a submit and after a dismiss so that
     * showDialog builds a new one.
     */
    private FeedbackDialog dialog;
    /**
     * The most recent feedback submission, kept so a newer submit can cancel it while it is still
     * running.
     */
    private FeedbackCommitTask task;
    private String titleName;
    private boolean filterOn = false;
    /**
     * Sent as entryId in the request parameters and as control_id in each statistics report.
     */
    private int entryId;

    public TipsJsInterface(Activity activity, int id, boolean filterOn) {
        activityRef = new WeakReference(activity);
        entryId = id;
        this.filterOn = filterOn;
    }

    /**
     * Finishes the host activity if it still exists, and does nothing otherwise.
     */
    @JavascriptInterface
    public void exit() {
        SLog.i(TAG, "exit...");
        Activity activity = (Activity) activityRef.get();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Returns the request parameters as a JSON object string, or an empty string when the activity
     * is gone or any lookup throws.
     */
    @JavascriptInterface
    public String getReqParams() {
        SLog.d(TAG, "getReqParams...");
        if (activityRef.get() == null) {
            return "";
        }
        try {
            Map map = DeviceInfoUtils.getCommonParams((Context) activityRef.get());
            map.put("appInfo", DeviceInfoUtils.getAppInfo((Context) activityRef.get()));
            map.put("bluetoothDevice", DeviceInfoUtils.getBondedDeviceNames());
            map.put("metaDataInfo", DeviceInfoUtils.getPackageWithTipsVersion((Context) activityRef.get()));
            map.put("entryId", String.valueOf(entryId));
            map.put("appPackageName", TipsHelperSdk.getInstance().getCurPackageInfo().packageName);
            map.put("versionCode", String.valueOf(TipsHelperSdk.getInstance().getCurPackageInfo().versionCode));
            // The mapping is inverted: filterOn true sends filter=0, and false sends filter=1.
            map.put("filter", filterOn ? "0" : "1");
            SLog.d(TAG, "getReqParams = " + map.toString());
            return new JSONObject(map).toString();
        } catch (Exception e) {
            SLog.d(TAG, "getReqParams:", e);
            return "";
        }
    }

    /**
     * Returns the status bar height converted from pixels to dp.
     */
    @JavascriptInterface
    public int getStatusBarHeight() {
        SLog.i(TAG, "getStatusBarHeight...");
        return DeviceInfoUtils.pxToDp((Context) activityRef.get(), StatusBarUtil.getStatusBarHeightPx((Context) activityRef.get()));
    }

    /**
     * Opens the app experience described by an openapp URL and returns whether it opened. An empty
     * URL, any other URL and any exception all give false.
     */
    @JavascriptInterface
    public boolean isShowExperience(String url) {
        SLog.d(TAG, "url:" + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            if (url.startsWith("openapp")) {
                Uri uri = Uri.parse(url);
                String action = uri.getQueryParameter("intentAction");
                String category = uri.getQueryParameter("intentCategory");
                String pkg = uri.getQueryParameter("jumpPackage");
                String cls = uri.getQueryParameter("jumpPage");
                String type = uri.getQueryParameter("jumpType");
                String extra = uri.getQueryParameter("intentExtra");
                String permission = uri.getQueryParameter("jumpPermission");
                String extraTmp = "";
                // The parsed value stops at the first &. So when it is empty, or the query does
                // not end with end, the raw URL is searched for the first non-empty intentExtra=
                // piece instead.
                if (extra == null || extra.equals("") || extra.endsWith("intentExtra=") || (uri.getQuery() != null && !uri.getQuery().endsWith("end"))) {
                    String[] extras = uri.toString().split("&");
                    int i = 0;
                    if (extras.length > 0) {
                        while (true) {
                            if (i >= extras.length) {
                                break;
                            } else if (extras[i] != null && extras[i].startsWith("intentExtra=") && extras[i].length() > "intentExtra=".length()) {
                                extra = extras[i].substring("intentExtra=".length(), extras[i].length());
                                break;
                            } else {
                                i++;
                            }
                        }
                    }
                }
                // Everything after the first intentExtra= is also taken raw, including later &
                // pairs, and the longer of the two candidates wins. For example,
                // …intentExtra=a=1&b=2 gives a=1 from the search above but a=1&b=2 here, so
                // a=1&b=2 is used.
                String[] extraArr = uri.toString().split("intentExtra=");
                if (extraArr.length > 1) {
                    extraTmp = extraArr[1];
                }
                if (extra == null || extraTmp.length() > extra.length()) {
                    extra = extraTmp;
                }
                // Builds the intent description from the query values; any of them may be null
                // when its parameter is absent.
                IntentInfo info = new IntentInfo();
                info.setAvailable(true);
                info.setAction(action);
                info.setCategory(category);
                info.setPackageName(pkg);
                info.setComponentName(cls);
                info.setIntentUri(extra);
                info.setPermission(permission);
                SLog.d(TAG, "action:" + action + ", category:" + category + ", pkg:" + pkg + ", cls:" + cls + ", type:" + type + ", extra:" + extra + ", permission:" + permission);
                return ExperienceUtils.openExperience((Context) activityRef.get(), info, type, false);
            }
        } catch (Exception e) {
        }
        // Reached for URLs that do not start with openapp, and after any exception above, which is
        // swallowed without logging.
        return false;
    }

    /**
     * Forwards the error to the activity on the UI thread, but only when the host is a
     * TipsJumperActivity.
     */
    @JavascriptInterface
    public void onDetailPageLoadError() {
        SLog.i(TAG, "onDetailPageLoadError...");
        final Activity activity = (Activity) activityRef.get();
        if (activity instanceof TipsJumperActivity) {
            final TipsJumperActivity tipsActivity = (TipsJumperActivity) activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tipsActivity.onDetailPageLoadError();
                }
            });
        }
    }

    /**
     * Passes the page's html to the activity's load-fail handler on the UI thread, under the same
     * TipsJumperActivity check.
     */
    @JavascriptInterface
    public void onDetailPageLoadFail(final String html) {
        SLog.i(TAG, "onDetailPageLoadFail...");
        final Activity activity = (Activity) activityRef.get();
        if (activity instanceof TipsJumperActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyLoadFail(activity, html);
                }
            });
        }
    }

    /**
     * Parses params as a JSON object into a map and adds the entry id. While the activity exists
     * it also adds the current package and its label, then reports the map under this method's
     * event id. Malformed JSON or any other failure is logged, and nothing is reported.
     */
    @JavascriptInterface
    public void reportClickData(String params) {
        SLog.d(TAG, "params = " + params);
        try {
            Map map = (Map) new Gson().fromJson(params, HashMap.class);
            map.put("control_id", String.valueOf(entryId));
            if (activityRef.get() != null) {
                String pkg = TipsHelperSdk.getInstance().getCurPackageInfo().packageName;
                map.put("show_pkg", pkg);
                map.put("show_pkg_name", LibUtil.getAppLabel((Context) activityRef.get(), pkg));
            }
            TipsStatisticsReporter.getInstance().report((Context) activityRef.get(), "46|38|1|10", 1, map);
        } catch (Exception e) {
            SLog.e(TAG, "e = " + e.getMessage());
        }
    }

    /**
     * Follows the same steps as reportClickData but reports under its own event id.
     */
    @JavascriptInterface
    public void reportExporsureData(String params) {
        SLog.d(TAG, "params = " + params);
        try {
            Map map = (Map) new Gson().fromJson(params, HashMap.class);
            map.put("control_id", String.valueOf(entryId));
            if (activityRef.get() != null) {
                String pkg = TipsHelperSdk.getInstance().getCurPackageInfo().packageName;
                map.put("show_pkg", pkg);
                map.put("show_pkg_name", LibUtil.getAppLabel((Context) activityRef.get(), pkg));
            }
            TipsStatisticsReporter.getInstance().report((Context) activityRef.get(), "46|38|1|7", 1, map);
        } catch (Exception e) {
            SLog.e(TAG, "e = " + e.getMessage());
        }
    }

    /**
     * Follows the same steps again under a third event id, with verbose logging in place of debug
     * logging.
     */
    @JavascriptInterface
    public void reportH5CardClick(String params) {
        SLog.v(TAG, "params = " + params);
        try {
            Map map = (Map) new Gson().fromJson(params, HashMap.class);
            map.put("control_id", String.valueOf(entryId));
            if (activityRef.get() != null) {
                String pkg = TipsHelperSdk.getInstance().getCurPackageInfo().packageName;
                map.put("show_pkg", pkg);
                map.put("show_pkg_name", LibUtil.getAppLabel((Context) activityRef.get(), pkg));
            }
            TipsStatisticsReporter.getInstance().report((Context) activityRef.get(), "46|39|1|10", 1, map);
        } catch (Exception e) {
            SLog.e(TAG, "e = " + e.getMessage());
        }
    }

    /**
     * Follows the same steps as reportH5CardClick, reported under a fourth event id.
     */
    @JavascriptInterface
    public void reportH5CardExposure(String params) {
        SLog.v(TAG, "params = " + params);
        try {
            Map map = (Map) new Gson().fromJson(params, HashMap.class);
            map.put("control_id", String.valueOf(entryId));
            if (activityRef.get() != null) {
                String pkg = TipsHelperSdk.getInstance().getCurPackageInfo().packageName;
                map.put("show_pkg", pkg);
                map.put("show_pkg_name", LibUtil.getAppLabel((Context) activityRef.get(), pkg));
            }
            TipsStatisticsReporter.getInstance().report((Context) activityRef.get(), "46|39|1|7", 1, map);
        } catch (Exception e) {
            SLog.e(TAG, "e = " + e.getMessage());
        }
    }

    /**
     * Opens the feedback dialog on the UI thread while the activity still exists; description is
     * used only in the log line.
     */
    @JavascriptInterface
    public void startFaqActivity(final String title, final String packageName, final String description, final String imagePath, final boolean isExperienceEntrance) {
        SLog.d(TAG, "title = " + description + " , packageName = " + imagePath + " , showExperienceButton = " + isExperienceEntrance);
        if (activityRef.get() != null) {
            final Context context = (Context) activityRef.get();
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialog(context, packageName, title, imagePath, isExperienceEntrance);
                }
            });
        }
    }

    /**
     * Stores the title that the page reports.
     */
    @JavascriptInterface
    public void titleBar(String name) {
        titleName = name;
        SLog.d(TAG, "mTitleName：" + titleName);
    }

    /**
     * Creates the dialog and wires its listeners only when none exists, then shows it if it is
     * hidden. The extra option is added or removed on every call, so a repeated call can change it
     * on a dialog that is already open.
     */
    private void showDialog(final Context context, final String title, final String packageName, final String questionId, boolean showExperienceButton) {
        if (dialog == null) {
            dialog = new FeedbackDialog(context);
            dialog.setSubmitListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startDownload(context, title, packageName, questionId, view);
                }
            });
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            dialog.setHelpListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleDialogClick(context, view);
                }
            });
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    onDialogDismiss(dialogInterface);
                }
            });
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        if (showExperienceButton) {
            dialog.addExtraOption();
        } else {
            dialog.removeExtraOption();
        }
    }

    /**
     * The cast relies on the caller's TipsJumperActivity check.
     */
    private static void notifyLoadFail(Activity activity, String message) {
        ((TipsJumperActivity) activity).onDetailPageLoadFail(message);
    }

    /**
     * The help button opens customer service; the clicked view is ignored.
     */
    private static void handleDialogClick(final Context context, View view) {
        CustomerServiceUtil.openCustomerService(context);
    }

    /**
     * Submits the dialog's text and selected options through a background task. An earlier task
     * that is still running is cancelled first, with interruption allowed, before the new one
     * starts.
     */
    private void startDownload(Context context, String title, String packageName, String questionId, View view) {
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
        // Reads the dialog's input before the dialog is nulled below; a null questionId is sent as
        // an empty string.
        task = new FeedbackCommitTask(context, title, packageName, dialog.getInputText(), dialog.getSelectedOptions().toString(), questionId == null ? "" : questionId);
        // Using the thread-pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        // Cleared so that the next request builds a new dialog.
        dialog = null;
        Toast.makeText(context, context.getResources().getString(StringRes.stringHint), Toast.LENGTH_LONG).show();
    }


    /**
     * Runs on every dismiss, including a cancel, so the next showDialog starts with a new dialog.
     */
    private void onDialogDismiss(DialogInterface dialogInterface) {
        dialog = null;
    }
}
