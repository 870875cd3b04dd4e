/*
 * Builds and posts the app's power-saving notifications on top of one shared builder that opens
 * the main activity. Posts use fixed ids that replace one another: the mode notification (2100)
 * cancels the automatic-mode one (2101) and the reverse, the enter-power reminder (2102) cancels
 * 2100, the app optimization notification cancels 4002 before posting its own id, and the intent
 * notification uses 2106. The channels "notification_channel_high" and "notification_channel_low"
 * must exist, created through createChannel and createLowChannel, before posting. The reminder is
 * shown at most once, guarded by a flag in PowerStateUtils.
 */
package com.cymerio.powersaving.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.UpSlidePowerManagerActivity;
import com.cymerio.powersaving.activity.AppOptimizationActivity;
import com.cymerio.powersaving.fuelgauge.BasePowerRankActivity;
import app.powersaving.ComponentLoader;
import app.powersaving.PreferenceProvider;
import app.res2.ChartDrawableIds;
import app.res2.ResourceIds;

public abstract class NotificationUtils {

    /**
     * Skips the shouldRemindEnterPower check but is still limited to one showing by the once-only
     * flag; used by the delayed runnable.
     */
    static void showEnterPowerNotificationNow(Context context) {
        showEnterPowerNotificationIfNotShown(context);
    }

    public static void cancelDefaultNotification(Context context) {
        cancelNotification(context, 2100);
    }

    /**
     * Cancelling an id that is not showing does nothing.
     */
    public static void cancelNotification(Context context, int notifyId) {
        NotificationManager notManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notManager.cancel(notifyId);
    }

    /**
     * Base builder shared by every notification here: tapping opens the main activity with
     * CLEAR_TOP, it auto-cancels, shows its time and carries a summary icon extra. Callers change
     * the content intent, icon or extras after it returns.
     */
    private static Notification.Builder buildNotificationBuilder(Context context, String title, String content, String channelId) {
        Intent intent = new Intent(context, PowerCustomUtils.getMainActivityClass(BasePowerRankActivity.class));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Further flag bits come from SystemConfig.PENDING_INTENT_MUTABILITY_FLAG.
        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT | SystemConfig.PENDING_INTENT_MUTABILITY_FLAG;
        // The request code is the default icon id, so with FLAG_UPDATE_CURRENT every notification
        // built here shares one PendingIntent to the main activity, updated in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, ChartDrawableIds.defaultIconRes, intent, pendingFlags);

        Notification.Builder builder = new Notification.Builder(context)
                .setTicker(context.getString(ResourceIds.notificationTicker))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(ChartDrawableIds.smallIconRes)
                .setChannelId(channelId)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setContentIntent(pendingIntent);

        Bundle extras = new Bundle();
        extras.putInt("vivo.summaryIconRes", ChartDrawableIds.defaultIconRes);
        // setExtras installs this bundle, so later getExtras calls on the builder return it and
        // callers add their keys to it.
        builder.setExtras(extras);

        return builder;
    }

    public static void createChannel(Context context, String channelId, String channelName) {
        // Only the channel id "notification_channel_high" gets high importance; any other id gets
        // the default.
        int importance = "notification_channel_high".equals(channelId) ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);

        NotificationManager notManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notManager.createNotificationChannel(channel);
    }

    public static void createLowChannel(Context context, String channelId, String channelName) {
        // The progress notification posts to "notification_channel_low".
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);

        NotificationManager notManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notManager.createNotificationChannel(channel);
    }

    private static void showEnterPowerNotificationIfNotShown(Context context) {
        // The flag is set before posting, so a failure while building still leaves the reminder
        // marked as shown.
        if (!PowerStateUtils.hasUserEnterNotifShown(context)) {
            PowerStateUtils.setUserEnterNotifShown(context, true);
            Context appCtx = context;
            String channelId = "notification_channel_high";
            PowerSavingLog.debug("NotificationUtils", "showEnterPowerNotification, channelId:" + channelId);

            String title = appCtx.getString(PowerUtils.isBatteryLifeModeSupported() ?
                    ResourceIds.enterBatteryLifeTitle : ResourceIds.enterPowerSavingTitle);
            String content = appCtx.getString(ResourceIds.enterPowerSavingContent);
            Intent intent = new Intent(appCtx, UpSlidePowerManagerActivity.class);
            intent.putExtra("NOTIFICATION_ID", 2102);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The action's PendingIntent targets UpSlidePowerManagerActivity and is immutable,
            // unlike the body's main-activity intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(appCtx, 2102, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = buildNotificationBuilder(appCtx, title, content, channelId);
            builder.setAutoCancel(true);

            android.os.Bundle extras = builder.getExtras();
            if (extras != null) {
                extras.putBoolean("custom_always_expand", true);
            }

            // Without auto-save support the reminder has no action button and only opens the main
            // activity.
            if (PowerUtils.isAutoSaveModeSupported()) {
                builder.addAction(ChartDrawableIds.defaultIconRes,
                        appCtx.getString(ResourceIds.enterPowerSavingAction), pendingIntent);
            }

            NotificationManager notManager = (NotificationManager) appCtx.getSystemService(Context.NOTIFICATION_SERVICE);
            notManager.cancel(2100);
            notManager.notify(2102, builder.build());
        }
    }

    public static void showAutoPowerNotification(Context context) {
        if (context == null) {
            return;
        }

        String title = context.getString(PowerUtils.isBatteryLifeModeSupported() ?
                ResourceIds.autoBatteryLifeTitle : ResourceIds.autoPowerSavingTitle);
        // The battery level is read through the application context, not the context passed in,
        // and is formatted into the content string.
        int battery = PowerStateUtils.getBatteryLevel(PowerSavingApplication.appContext);
        String content = context.getString(PowerUtils.isBatteryLifeModeSupported() ? ResourceIds.autoBatteryLifeContent : ResourceIds.autoPowerSavingContent, battery);
        String channelId = "notification_channel_high";

        PowerSavingLog.debug("NotificationUtils", "showAutoPowerNotification, battery:" + battery + ", channelId:" + channelId);

        Notification.Builder builder = buildNotificationBuilder(context, title, content, channelId);
        builder.setShowWhen(true);

        NotificationManager notManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notManager.cancel(2100);
        notManager.notify(2101, builder.build());
    }

    public static void showAppOptimizationNotification(Context context, int titleResId, String content, int notificationId, boolean isNotify) {
        showAppOptimizationNotificationWithAction(context, titleResId, content, notificationId, isNotify, null, true);
    }

    /**
     * A titleResId of 0 or below leaves the title null. Tapping opens AppOptimizationActivity with
     * source 3 and notifyStatus 1 when isNotify is true, -1 otherwise.
     */
    public static void showAppOptimizationNotificationWithAction(Context context, int titleResId, String content, int notificationId, boolean isNotify, Notification.Action action, boolean alwaysExpand) {
        String title = null;
        if (titleResId > 0) {
            title = context.getString(titleResId);
        }

        Notification.Builder builder = buildNotificationBuilder(context, title, content, "notification_channel_high");

        Intent intent = new Intent(context, AppOptimizationActivity.class);
        intent.putExtra("isComplete", isNotify);
        intent.putExtra("notifyStatus", isNotify ? 1 : -1);
        intent.putExtra("source", 3);

        // Uses request code 0 and the same activity as buildProgressNotification, so with
        // FLAG_UPDATE_CURRENT whichever intent was created last supplies the extras both
        // notifications deliver.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setSmallIcon(ResourceIds.bat_opt_anim_icon_stat_sys);

        Bundle extras = builder.getExtras();
        extras.putInt("vivo.summaryIconRes", ChartDrawableIds.summaryIconRes);

        // The always-expand flag is written only when an action is added.
        if (action != null) {
            builder.addAction(action);
            extras.putBoolean("custom_always_expand", alwaysExpand);
        }

        NotificationManager notManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notManager.cancel(4002);
        notManager.notify(notificationId, builder.build());
    }

    /**
     * Returns the builder without posting it; the caller posts and updates it. The notification is
     * ongoing and not auto-cancelled, so it stays until cancelled by id.
     */
    public static Notification.Builder buildProgressNotification(Context context, int titleResId, String content, int progress, float progressPercent) {
        String title = null;
        if (titleResId > 0) {
            title = context.getString(titleResId);
        }

        Notification.Builder builder = buildNotificationBuilder(context, title, content, "notification_channel_low");
        Intent intent = new Intent(context, AppOptimizationActivity.class);
        intent.putExtra("source", 3);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(false);
        builder.setSmallIcon(ResourceIds.bat_opt_anim_icon_stat_sys_vivox);

        // Progress is truncated and capped at 100 but not floored: 0.456 gives bar 45 and subtext
        // "45.60%", while 1.2 gives bar 100 but subtext "120.00%". The subtext uses the default
        // locale, so its decimal separator can vary.
        int percent = Math.min((int) (progressPercent * 100.0f), 100);
        builder.setProgress(100, percent, false);
        builder.setOngoing(true);
        builder.setShowWhen(false);

        android.os.Bundle extras = builder.getExtras();
        extras.putInt("vivo.summaryIconRes", ChartDrawableIds.summaryIconRes);
        builder.setSubText(String.format(java.util.Locale.getDefault(), "%.2f%%", progressPercent * 100.0f));

        return builder;
    }

    /**
     * Shows the reminder only when PowerStateUtils says reminders are wanted, and then only once.
     */
    public static void showEnterPowerNotificationIfEnabled(Context context) {
        if (context != null && PowerStateUtils.shouldRemindEnterPower(context)) {
            showEnterPowerNotificationIfNotShown(context);
        }
    }

    /**
     * The shouldRemindEnterPower check runs when scheduling, not when the delay expires; the
     * runnable runs on the main thread.
     */
    public static void showEnterPowerNotificationDelayed(final Context context, int delayMs) {
        if (context != null && PowerStateUtils.shouldRemindEnterPower(context)) {
            new android.os.Handler(android.os.Looper.getMainLooper())
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showEnterPowerNotificationNow(context);
                        }
                    }, (long) delayMs);
        }
    }

    public static void showNotification(Context context, boolean isLowPowerMode) {
        showNotificationWithBattery(context, isLowPowerMode, com.cymerio.powersaving.utils.CommonUtils.getBatteryLevel(context));
    }

    /**
     * Posts the mode notification with an empty initial title. A PreferenceProvider component,
     * when present, fills in the builder; otherwise the title and battery text are set here.
     */
    public static void showNotificationWithBattery(Context context, boolean isLowPowerMode, int batteryLevel) {
        if (context != null) {
            PowerSavingLog.debug("NotificationUtils", "showNotification, lockMode:" + isLowPowerMode);

            Notification.Builder builder = buildNotificationBuilder(context, "",
                    context.getString(ResourceIds.modeNotificationContent), "notification_channel_high");

            PowerSavingLog.debug("NotificationUtils", "showNotification, lockMode:"
                    + context.getString(PowerUtils.isBatteryLifeModeSupported() ? ResourceIds.batteryLifeModeTitle : ResourceIds.powerSavingModeTitle));

            PreferenceProvider provider = ComponentLoader.getComponent(PreferenceProvider.class);
            if (provider != null) {
                provider.buildNotification(context, builder, batteryLevel);
            } else {
                builder.setContentTitle(context.getString(PowerUtils.isBatteryLifeModeSupported() ? ResourceIds.batteryLifeModeTitle : ResourceIds.powerSavingModeTitle));
                // Power-saving content is formatted with a string, so 35 becomes "35%";
                // battery-life content gets the bare int.
                builder.setContentText(PowerUtils.isBatteryLifeModeSupported() ? String.format(context.getString(ResourceIds.batteryLifeModeContent), batteryLevel) : String.format(context.getString(ResourceIds.powerSavingModeContent), batteryLevel + "%"));
            }

            Notification notification = builder.build();
            NotificationManager notManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notManager.cancel(2101);
            notManager.notify(2100, notification);

            // Outside low power mode the notification is removed again after 5 seconds on the main
            // thread.
            if (!isLowPowerMode) {
                android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        notManager.cancel(2100);
                    }
                }, 5000L);
            }
        }
    }

    /**
     * Mutates the caller's intent by setting CLEAR_TOP and a stats extra of 1 when showStats is
     * true, 2 otherwise. A null context returns before any change.
     */
    public static void showIntentNotification(Intent intent, Context context, String title, String content, boolean showStats) {
        if (context == null) {
            return;
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT | SystemConfig.PENDING_INTENT_MUTABILITY_FLAG;
        intent.putExtra("com.cymerio.powersaving.pad.keep.soc", showStats ? 1 : 2);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, pendingFlags);

        Notification.Builder builder = buildNotificationBuilder(context, title, content, "notification_channel_high");
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(ChartDrawableIds.smallIconRes);
        Bundle extras = builder.getExtras();
        extras.putInt("vivo.summaryIconRes", ChartDrawableIds.summaryIconRes);

        NotificationManager notManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts under 2106 without cancelling other ids, so it can show alongside them.
        notManager.notify(2106, builder.build());
    }
}
