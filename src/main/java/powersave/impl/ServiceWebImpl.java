/*
 * Opens support web pages, preferring a dedicated support app and otherwise falling back to the
 * default browser. Each launcher builds an ACTION_VIEW intent with FLAG_ACTIVITY_NEW_TASK, pinned
 * to that app's package. It then asks the PackageManager whether any activity resolves the intent,
 * and if none does it sends the plain https page instead. Both launchers return at once on a null
 * context. getSettingValue and saveSettings each choose by comparing the battery level with a
 * threshold from BatteryCapacityCalculator.
 */
package powersave.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.battery.BatteryCapacityCalculator;
import app.powersaving.SettingsProvider;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;

public class ServiceWebImpl implements SettingsProvider {
    @Override
    public boolean isSettingsSupported(Context context) {
        return true;
    }

    @Override
    public String getSettingValue(Context context, int batteryLevel) {
        // A level equal to the low threshold counts as at or above it and gets the slide summary;
        // lower levels get the slide title.
        if (batteryLevel >= BatteryCapacityCalculator.getLowThreshold(context)) {
            return context.getString(StringRes.summarySlideNormal);
        }
        return context.getString(StringRes.titleSlideNormal);
    }

    @Override
    public void loadSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.vivo.space");
        // The deep link wraps the same https page that the fallback opens directly.
        intent.setData(Uri.parse("space://support.example/web?uri=https://www.support.example/service/map.html"));

        // Fall back to the browser when the space app cannot handle the link.
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            PowerSavingUtils.startActivitySafely(context, intent);
        } else {
            Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.support.example/service/map.html"));
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PowerSavingUtils.startActivitySafely(context, webIntent);
        }
    }

    @Override
    public void saveSettings(Context context, int batteryLevel) {
        if (context == null) {
            return;
        }
        String url;
        // A level equal to the high threshold takes the first page; any lower level takes the
        // second.
        if (batteryLevel >= BatteryCapacityCalculator.getHighThreshold(context)) {
            url = "https://pages.support.example/serve/wk250923e8cbd6e3";
        } else {
            url = "https://pages.support.example/serve/wk25092316d56dd6";
        }

        // An exception thrown while building, resolving or starting either intent is logged here
        // rather than passed to the caller.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.vivo.space");
            // The chosen page is appended as the last query parameter of the deep link.
            intent.setData(Uri.parse("space://support.example/deeplinkbridge?pageName=web&officialType=3_4&uri=" + url));

            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                PowerSavingUtils.startActivitySafely(context, intent);
                // Returning here means the browser fallback runs only when no activity resolves
                // the deep link.
                return;
            }

            Intent fallbackIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            fallbackIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PowerSavingUtils.startActivitySafely(context, fallbackIntent);
        } catch (Exception e) {
            PowerSavingLog.error("StartWebServiceImpl", "startBlueOceanWeb error:" + e.getMessage());
        }
    }

    @Override
    public boolean isSettingsReady() {
        return true;
    }
}
