package com.cymerio.powersaving;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;

import com.vivo.abe.HighPowerProvider;
import com.vivo.vpower.BatterySipper;
import com.vivo.vpower.PowerUsageStats;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Arrays;

import vivo.app.artkeeper.IVivoArtKeeperManager;
import vivo.app.artkeeper.VivoArtKeeperService;

/**
 * Puts a battery state and consumers into the system the app reads: the sticky battery broadcast
 * and BatteryManager of Robolectric, installed packages, and the power statistics stand-in.
 */
final class TestSystem {
    private TestSystem() {
    }

    /** plugged: 0 on battery, 1 AC, 2 USB. */
    static void setBattery(Context context, int level, int plugged) {
        // Any non-zero plugged value counts as charging. The same status goes into the level
        // record, so the broadcast and the statistics agree.
        int status = plugged != 0 ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING;
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        // With the scale fixed at 100, the level reads as a percentage: 57 gives 57 %.
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        // A sticky broadcast is handed to any later register for ACTION_BATTERY_CHANGED, so code
        // that reads the battery after this call still sees it.
        context.sendStickyBroadcast(intent);
        BatteryManager manager = context.getSystemService(BatteryManager.class);
        // The capacity and charging state are set on BatteryManager too, so it agrees with the
        // broadcast whichever of the two is read.
        Shadows.shadowOf(manager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level);
        Shadows.shadowOf(manager).setIsCharging(plugged != 0);
        PowerUsageStats.recordLevel(new PowerUsageStats.LevelRecord(System.currentTimeMillis(), level, status));
    }

    /** Minutes with the screen on in each of the last hours, oldest first, up to this hour; the rest is off. */
    static void setScreenHistory(String minutes) {
        if (minutes == null || minutes.isEmpty()) {
            return;
        }
        String[] values = minutes.split(",");
        // 3600000 ms is one hour. The integer division truncates the time to the start of the
        // current hour.
        long hour = System.currentTimeMillis() / 3600000L * 3600000L;
        for (int i = 0; i < values.length; i++) {
            long on = Long.parseLong(values[i].trim()) * 60000L;
            // Entry i falls (length - 1 - i) hours back: with "10,20,30", 30 is this hour and 10
            // is two hours ago. The off time is the rest of the hour, so each value must be 0 to
            // 60 to keep it non-negative.
            PowerUsageStats.recordScreen(new PowerUsageStats.ScreenRecord(hour - (values.length - 1 - i) * 3600000L,
                    on, 3600000L - on));
        }
    }

    /** Level samples, oldest first, one per hour up to now. */
    static void setLevelHistory(String levels) {
        if (levels == null || levels.isEmpty()) {
            return;
        }
        String[] values = levels.split(",");
        long now = System.currentTimeMillis();
        for (int i = 0; i < values.length; i++) {
            // Unlike the screen history, samples are not aligned to the hour: the last one is at
            // now, and each earlier one is a further hour back.
            long time = now - (values.length - 1 - i) * 3600000L;
            PowerUsageStats.recordLevel(new PowerUsageStats.LevelRecord(time,
                    Integer.parseInt(values[i].trim()), BatteryManager.BATTERY_STATUS_DISCHARGING));
        }
    }

    /**
     * "package:mAh[:minutes[:mobile mAh[:Wi-Fi mAh]]],..." installs each package and records its
     * consumption in the last hour, a third of it in the foreground, a quarter on the screen and
     * the given mAh (none by default) on the mobile network and Wi-Fi.
     */
    static void setConsumers(Context context, String consumers) {
        if (consumers == null || consumers.isEmpty()) {
            return;
        }
        // Uids start at 10100 and grow by one per entry, so each package in the list gets its own
        // uid in listed order.
        int uid = 10100;
        long now = System.currentTimeMillis();
        for (String entry : consumers.split(",")) {
            String[] parts = entry.trim().split(":");
            String pkg = parts[0];
            double mAh = Double.parseDouble(parts[1]);
            long minutes = parts.length > 2 ? Long.parseLong(parts[2]) : 30;
            double mobile = parts.length > 3 ? Double.parseDouble(parts[3]) : 0;
            double wifi = parts.length > 4 ? Double.parseDouble(parts[4]) : 0;
            install(context, pkg, uid);
            // The record starts one minute ago. The two times are a third of the minutes and the
            // full minutes, in ms: 30 minutes gives 600000 and 1800000.
            PowerUsageStats.recordUsage(new PowerUsageStats.UsageRecord(BatterySipper.DrainType.APP, now - 60000L, uid,
                    pkg, mAh, mAh / 3, mAh / 4, mobile, wifi, minutes * 20000L, minutes * 60000L));
            uid++;
        }
    }

    /** Registers the ART keeper stand-in with "pkg,pkg" still to optimise; on-demand dexopt on. */
    static VivoArtKeeperService setArtKeeper(String packages, long compileMillis) {
        // "".split(",") gives one empty element, so an empty string is mapped to an empty list
        // instead. packages must not be null.
        VivoArtKeeperService service = new VivoArtKeeperService(compileMillis,
                packages.isEmpty() ? Arrays.asList() : Arrays.asList(packages.split(",")));
        ShadowServiceManager.addBinderService("vivo_art_keeper_service", IVivoArtKeeperManager.class, service);
        ShadowSystemProperties.override("persist.vivo.on_demand_dexopt.support", "true");
        return service;
    }

    static void install(Context context, String pkg, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        // The label is the part after the last dot: "a.b.c" gives "c". A name without a dot is
        // used whole, since lastIndexOf gives -1.
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        // As on a phone, each app has an icon: the default one, as the ranking shows it.
        Shadows.shadowOf(context.getPackageManager()).setApplicationIcon(pkg, context.getPackageManager().getDefaultActivityIcon());
    }

    /**
     * "pkg,pkg": registers the high-power provider of the background manager and lists each
     * (installed) package in its appList, new and not chosen by the user yet.
     */
    static void setHighPower(Context context, String packages) {
        // The provider is registered before the empty check, so its authority exists even when no
        // package is listed.
        HighPowerProvider provider = Robolectric.buildContentProvider(HighPowerProvider.class)
                .create(HighPowerProvider.AUTHORITY).get();
        if (packages == null || packages.isEmpty()) {
            return;
        }
        for (String pkg : packages.split(",")) {
            ContentValues row = new ContentValues();
            row.put("appName", pkg.substring(pkg.lastIndexOf('.') + 1));
            row.put("package", pkg.trim());
            row.put("isUserChoice", 0);
            row.put("buttonStatus", 0);
            row.put("userKill", 0);
            row.put("isNew", 1);
            row.put("level", 1);
            row.put("power", 0.0);
            // One appList row per package, inserted through the provider's own URI.
            provider.insert(android.net.Uri.parse("content://" + HighPowerProvider.AUTHORITY + "/appList"), row);
        }
    }
}
