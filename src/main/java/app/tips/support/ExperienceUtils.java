/*
 * Decides whether an experience entry described by an IntentInfo can be carried out on this
 * device, without launching anything. openExperience first checks the entry's permission, then
 * uses the day code to pick a check: broadcast, service, activity, or launcher card support. Each
 * try method first tests the raw intent URI, then a rebuilt action and package intent. The
 * activity and service checks finally fall back to an explicit component, and the first match
 * wins.
 */
package app.tips.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.tipshelper.data.bean.IntentInfo;
import com.vivo.tipshelper.util.common.SLog;

import java.net.URISyntaxException;

public abstract class ExperienceUtils {
    /**
     * Returns false for a null item or context, a permission that is not granted, or an
     * unrecognised day code. Example: day "2" with a granted permission goes to tryService.
     */
    public static boolean openExperience(Context context, IntentInfo item, String day, boolean mForceH5) {
        if (item != null) {
            if (context != null && IntentUtils.hasPermission(context, item.getPermission())) {
                // day must not be null, because switching on a null String throws
                // NullPointerException.
                switch (day) {
                    case "1":
                        return tryBroadcast(context, item);
                    case "2":
                        return tryService(context, item);
                    case "0":
                        String destPackage = "com.vivo.gallery";
                        String action = "com.vivo.Tips.EDIT";
                        // An edit request aimed at the gallery package goes to handleFileUri
                        // instead of the activity check. Both the action and the package must
                        // match for this to happen.
                        if (TextUtils.equals(item.getAction(), action) && TextUtils.equals(item.getPackageName(), destPackage)) {
                            return handleFileUri(context, item.getFileUri());
                        }
                        return tryActivity(context, item);
                    case "3":
                        // Code "3" ignores the item's intent fields and depends only on launcher
                        // and card support.
                        return IntentUtils.isHiboardSupported(context);
                }
            }
        }
        return false;
    }



    // Opening a file URI is not supported here; always reports failure.
    private static boolean handleFileUri(Context context, String cardid) {
        TextUtils.isEmpty(cardid);
        return false;
    }

    /**
     * Returns true when some receiver matches the parsed intent URI or the action and package
     * intent. Without a usable action, the result is true only when the package equals the Tips
     * package named in the code. Example: an empty action with that package yields true, while an
     * empty action with any other package yields false.
     */
    public static boolean tryBroadcast(Context context, IntentInfo item) {
        if (item == null) {
            return false;
        }
        // Entries marked unavailable are rejected before any package query.
        if (!item.isAvailable()) {
            return false;
        }
        String action = item.getAction();
        String packageName = item.getPackageName();
        String className = item.getComponentName();
        String intentForUri = item.getIntentUri();

        // The URI route is tried first. A parse error, or a URI with no receiver, is logged and
        // the method goes on to the action route rather than failing.
        if (intentForUri != null && !intentForUri.equals("")) {
            try {
                Intent intent = Intent.parseUri(intentForUri.trim(), 0);
                if (intent != null && IntentUtils.isBroadcastAvailable(context, intent)) {
                    SLog.v("ExperienceUtils", "Uri is Avaliable");
                    return true;
                }
            } catch (URISyntaxException e) {
                SLog.e("ExperienceUtils", "e = " + e.getMessage());
            }
        }
        Intent intentFull = new Intent();
        // Empty fields are left unset so that they do not narrow the query; null and "" are
        // treated the same.
        if (!(action == null || action.equals(""))) {
            intentFull.setAction(action);
        }
        if (!(packageName == null || packageName.equals(""))) {
            intentFull.setPackage(packageName);
        }
        // With no action, the receiver query is skipped entirely and the result depends only on
        // the package name.
        if ((action == null || action.equals("")) || !IntentUtils.isBroadcastAvailable(context, intentFull)) {
            return TextUtils.equals("com.vivo.Tips", packageName);
        }
        SLog.v("ExperienceUtils", "Action is Avaliable");
        return true;
    }

    /**
     * Runs the same checks as tryBroadcast but against activities, in three steps: the URI intent,
     * then action plus category and package, then package plus an explicit component. The category
     * is used only in the action intent, and isActivityAvailable rejects a match set that contains
     * any non-exported activity.
     */
    public static boolean tryActivity(Context context, IntentInfo item) {
        if (item == null) {
            return false;
        }
        if (!item.isAvailable()) {
            return false;
        }
        String action = item.getAction();
        String category = item.getCategory();
        String packageName = item.getPackageName();
        String className = item.getComponentName();
        String intentForUri = item.getIntentUri();
        if (intentForUri != null && !intentForUri.equals("")) {
            try {
                Intent intent = Intent.parseUri(intentForUri.trim(), 0);
                if (intent != null && IntentUtils.isActivityAvailable(context, intent)) {
                    SLog.v("ExperienceUtils", "intentForUri is Avaliable");
                    return true;
                }
            } catch (URISyntaxException e) {
                SLog.e("ExperienceUtils", "e = " + e.getMessage());
            }
        }
        Intent intentFull = new Intent();
        if (!(action == null || action.equals(""))) {
            intentFull.setAction(action);
        }
        if (!(category == null || category.equals(""))) {
            intentFull.addCategory(category);
        }
        if (!(packageName == null || packageName.equals(""))) {
            intentFull.setPackage(packageName);
        }
        // Reached when there is no action or no exported activity matches the action intent; the
        // fallback drops both action and category.
        if ((action == null || action.equals("")) || !IntentUtils.isActivityAvailable(context, intentFull)) {
            Intent intentFullComp = new Intent();
            if (!(packageName == null || packageName.equals(""))) {
                intentFullComp.setPackage(packageName);
            }
            // The component is set only when both the package and class names are present;
            // otherwise the intent carries at most the package.
            if (!(className == null || className.equals("") || packageName == null || packageName.equals(""))) {
                intentFullComp.setComponent(new ComponentName(packageName, className));
            }
            // Example: with no action, package "p" and class "p.A", the explicit intent names p.A
            // and passes only if that activity resolves and is exported.
            if (IntentUtils.isActivityAvailable(context, intentFullComp)) {
                SLog.v("ExperienceUtils", "intentForComponent is Avaliable");
                return true;
            }
            return false;
        }
        SLog.v("ExperienceUtils", "intentForAction is Avaliable");
        return true;
    }

    /**
     * Mirrors tryActivity for services, without the category step; a URI or action match still
     * fails if any matching service is not exported.
     */
    public static boolean tryService(Context context, IntentInfo item) {
        if (item == null) {
            return false;
        }
        if (!item.isAvailable()) {
            return false;
        }
        String action = item.getAction();
        String packageName = item.getPackageName();
        String className = item.getComponentName();
        String intentForUri = item.getIntentUri();
        if (intentForUri != null && !intentForUri.equals("")) {
            try {
                Intent intent = Intent.parseUri(intentForUri.trim(), 0);
                if (intent != null && IntentUtils.isServiceAvailable(context, intent)) {
                    SLog.v("ExperienceUtils", "intentServiceForUri is Avaliable");
                    return true;
                }
            } catch (URISyntaxException e) {
                SLog.e("ExperienceUtils", "e = " + e.getMessage());
            }
        }
        Intent intentFull = new Intent();
        if (!(action == null || action.equals(""))) {
            intentFull.setAction(action);
        }
        if (!(packageName == null || packageName.equals(""))) {
            intentFull.setPackage(packageName);
        }
        // Falls back to package plus component under the same rules as tryActivity, with the
        // component set only when both names are present.
        if ((action == null || action.equals("")) || !IntentUtils.isServiceAvailable(context, intentFull)) {
            Intent intentFullComp = new Intent();
            if (!(packageName == null || packageName.equals(""))) {
                intentFullComp.setPackage(packageName);
            }
            if (!(className == null || className.equals("") || packageName == null || packageName.equals(""))) {
                intentFullComp.setComponent(new ComponentName(packageName, className));
            }
            if (IntentUtils.isServiceAvailable(context, intentFullComp)) {
                SLog.v("ExperienceUtils", "intentServiceForComponent is Avaliable");
                return true;
            }
            return false;
        }
        SLog.v("ExperienceUtils", "intentServiceForAction is Avaliable");
        return true;
    }
}
