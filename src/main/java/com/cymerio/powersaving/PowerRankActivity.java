/*
 * Adds a battery level row and a battery health link to the base power ranking screen. When the
 * base class reports a level and status, onBatteryLevelChanged builds the row's summary and its
 * spoken description, adding a bracketed note while charging. It then stores both values in
 * inherited fields. onInitExtraViews inflates a view stub if one is found. onUpSlideClick
 * retargets the given intent to BatteryHealthSettingsActivity.
 */
package com.cymerio.powersaving;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewStub;

import powersave.impl.IconSizeRes;
import powersave.impl.StringRes;

import com.cymerio.powersaving.fuelgauge.BasePowerRankActivity;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.torviria.widget.listitem.VListContent;

import java.util.Locale;

import vivo.restrictedusage.annotation.RestrictedUsage;

@RestrictedUsage(supportRegions = 1)
public class PowerRankActivity extends BasePowerRankActivity {

    @Override
    protected void onBatteryLevelChanged(int currentLevel, int status) {
        super.onBatteryLevelChanged(currentLevel, status);
        PowerSavingLog.debug("PowerRankActivity", "getBatteryStyle!!!");
        VListContent mBatteryAndCpuPowerProgress
                = findViewById(IconSizeRes.iconSmall);
        // If the row is not in the layout, nothing is updated, including the stored batteryLevel
        // and batteryStatus.
        if (mBatteryAndCpuPowerProgress != null) {
            String psmTitle = getResources().getString(StringRes.titlePsm);
            String summaryPsm = getResources().getString(StringRes.summaryPsm);
            String psmLevelStr = getResources().getString(StringRes.labelBackground);
            String mPSMSummaryFormatByCharging;
            String psmLevelDesStr
                    = String.format(Locale.getDefault(), "%s", currentLevel + psmLevelStr);
            String mPSMChargingStr = "（" + summaryPsm + "）";
            // Only BATTERY_STATUS_CHARGING adds the full-width bracketed summary and uses the
            // charging format for the description. Every other status shows the plain level, and
            // its description is prefixed with the title.
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                mPSMSummaryFormatByCharging
                        = String.format(Locale.getDefault(),
                        "%s",
                        currentLevel + psmLevelStr + mPSMChargingStr);
                mBatteryAndCpuPowerProgress.setContentDescription(
                        String.format(getResources().getString(StringRes.labelCharging),
                                psmLevelDesStr));
            } else {
                mPSMSummaryFormatByCharging
                        = String.format(Locale.getDefault(), "%s", currentLevel + psmLevelStr);
                mBatteryAndCpuPowerProgress.setContentDescription(psmTitle + psmLevelDesStr);
            }

            mBatteryAndCpuPowerProgress.setSummary(mPSMSummaryFormatByCharging);
            batteryLevel = currentLevel;
            batteryStatus = status;
            mBatteryAndCpuPowerProgress.setShowDivider(false, false);
            CommonUtils.applyCardStyle1(mBatteryAndCpuPowerProgress);
        }
    }

    @Override
    protected void onInitExtraViews() {
        super.onInitExtraViews();
        PowerSavingLog.debug("PowerRankActivity", "getBatteryStyle!!!");
        View mBatteryStub = findViewById(IconSizeRes.iconMedium);
        // The instanceof check does nothing when the lookup returns null or a view that is not a
        // stub.
        if (mBatteryStub instanceof ViewStub) {
            ((ViewStub) mBatteryStub).inflate();
        }
    }

    @Override
    public void onUpSlideClick(Intent intent) {
        super.onUpSlideClick(intent);
        // A null intent is logged and ignored. Otherwise the caller's intent, including its
        // extras, is redirected to the battery health page.
        if (intent == null) {
            PowerSavingLog.debug("PowerRankActivity", "startBatteryHealth intent is null!!!");
            return;
        }
        // 跳转到电池健康页面
        intent.setClass(this, BatteryHealthSettingsActivity.class);
        PowerSavingUtils.startActivitySafely(this, intent);
    }
}
