/*
 * Adapts the power rank screen to this build by naming the activity classes to open, coloring the
 * sleep-mode view and redirecting intents. sendTargetIntent rewrites an intent aimed at
 * PowerSavingManagerActivity so that it opens PowerRankActivity instead. The tips helper is
 * initialised with the application context each time before use, both when opening sleep mode and
 * when deciding item visibility. Boost support comes from PowerUtils, and the item count is the
 * passed rank number.
 */
package powersave.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.powersaving.PowerSaveActivityProvider;
import com.cymerio.powersaving.BatteryHealthSettingsActivity;
import com.cymerio.powersaving.PowerModeChangeService;
import com.cymerio.powersaving.PowerRankActivity;
import com.cymerio.powersaving.PowerSavingManagerActivity;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;
import com.vivo.tipshelper.TipsHelperSdk;

public class PowerRankImpl implements PowerSaveActivityProvider {
    private static final String TAG = "PowerRankInterfaceImpl";

    @Override
    public Class getSleepModeActivityClass() {
        return PowerModeChangeService.class;
    }

    @Override
    public void bindSleepModeView(View findViewById, Context context) {
        findViewById.setBackgroundColor(context.getColor(ColorRes2.colorBackground));
    }

    @Override
    public Class getDetailActivityClass() {
        return PowerRankActivity.class;
    }

    @Override
    public void openSleepMode(Context context) {
        // Initialises the helper before jumping, as isItemVisible also does, so neither method
        // depends on the other having run first.
        TipsHelperSdk.getInstance().init(context.getApplicationContext());
        TipsHelperSdk.getInstance().jumpToTips(context, 1, false, false);
    }

    @Override
    public void sendTargetIntent(String className, Intent intent) {
        // Matches on the fully qualified class name. That activity's name gets the component
        // replaced by PowerRankActivity in the fixed package; any other name, including null,
        // leaves the intent unchanged.
        if (PowerSavingManagerActivity.class.getName().equals(className)) {
            PowerSavingLog.debug(TAG, "newActivity className is " + className + " change class to PowerRankActivity");
            intent.setComponent(new ComponentName("com.cymerio.powersaving", PowerRankActivity.class.getName()));
        }
    }

    @Override
    public boolean isBoost() {
        PowerSavingLog.debug(TAG, "isBoost!!!");
        return PowerUtils.isBoostModeSupported();
    }

    @Override
    public int getItemCount(Context context, int rankNumber) {
        // Returns the requested count unchanged; for example, rankNumber 5 gives 5 items.
        return rankNumber;
    }

    @Override
    public boolean isItemVisible(Context context) {
        TipsHelperSdk.getInstance().init(context.getApplicationContext());
        return TipsHelperSdk.getInstance().isSupport(context.getApplicationContext(), true, 1);
    }

    @Override
    public int getItemType() {
        return StringRes.rankTitle;
    }

    @Override
    public Class getSettingsActivityClass() {
        return BatteryHealthSettingsActivity.class;
    }

    @Override
    public int getItemTitleRes() {
        return StringRes.rankDescription;
    }

}
