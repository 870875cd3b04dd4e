/*
 * Handles the broadcast from the prompt's no-more-prompt action. On that one action it stores a
 * global setting that AppDexOptService reads before prompting again, then cancels the prompt
 * notification; any other action is only logged.
 */
package com.cymerio.powersaving.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.cymerio.powersaving.utils.IntentExtras;
import com.cymerio.powersaving.utils.PowerSavingLog;

public class AppDexActionReceiver extends BroadcastReceiver {

    private static final String TAG = "AppDexOptService_AppDexActionReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerSavingLog.debug(TAG, "onReceive action is " + intent.getAction());
        // A broadcast with a null or different action fails this comparison and does nothing
        // beyond the log line.
        if (AppDexOptService.APPDEX_NOPROMPT.equals(intent.getAction())) {
            disableNoPromptAndCancel(context, intent);
        }
    }

    private void disableNoPromptAndCancel(Context context, final Intent intent) {
        // Written before the cancel, so the setting is stored whatever the cancel does;
        // checkDexOptStatus only honours it inside its pemStrategy branch, where a stored 1 makes
        // it return false.
        Settings.Global.putInt(context.getContentResolver(), AppDexOptService.APPDEX_OPT_NOTIFY_NOPROMPT, 1);
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Falls back to APPDEX_OPT_NOTIFY_ID_1 when the intent carries no id, which is the id the
        // prompt is posted with.
        int notifyId = new IntentExtras(intent).getIntExtra(AppDexOptService.APPDEX_OPT_NOTIFY_ID, AppDexOptService.APPDEX_OPT_NOTIFY_ID_1);
        PowerSavingLog.debug(TAG, "saveDataToStorage cancel id " + notifyId);
        notificationManager.cancel(notifyId);
    }
}
