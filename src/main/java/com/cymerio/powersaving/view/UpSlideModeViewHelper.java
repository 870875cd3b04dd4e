/*
 * Routes power-mode UI calls from an Activity to whichever of two optional views has been
 * registered, a BatteryModeView or an UpSlideModeView. setBatteryModeView and setUpSlideModeView
 * accept a generic View and keep it only when it has the matching type. For progress sync,
 * seek-bar binding and mode application, the battery view wins whenever it is set, and the
 * up-slide view is used only otherwise. Each forwarding method does nothing, or returns false,
 * when its target is absent. showBatteryMode pads and reveals the battery view using the
 * Activity's resources and display metrics.
 */
package com.cymerio.powersaving.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import app.res2.ChartDimenIds;
import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.torviria.widget.vgearseekbar.VGearSeekbarCompat;

public class UpSlideModeViewHelper {

    /**
     * Dereferenced without a null check by getResources and showBatteryMode, so it must be
     * non-null for those calls.
     */
    private Activity activity;
    private UpSlideModeView upSlideModeView;
    private BatteryModeView batteryModeView;


    public UpSlideModeViewHelper(Activity activity) {
        this.activity = activity;
    }

    private Resources getResources(){
        return activity.getResources();
    }

    public void setShouldHidePowerSaveMode(boolean shouldHide) {
        if (batteryModeView != null) {
            batteryModeView.setShouldHidePowerSaveMode(shouldHide);
        }
    }

    public boolean isUpSlideChecked(){
        if (upSlideModeView != null) {
            return upSlideModeView.isRemindChecked();
        }
        return false;
    }

    public boolean isUpSlideVisible(){
        if (upSlideModeView != null) {
            return upSlideModeView.isDialogShowing();
        }
        return false;
    }

    /**
     * The old reference is cleared first, so passing null or a view of another type leaves no
     * battery view registered and sends later calls to the up-slide view.
     */
    public void setBatteryModeView(View batteryModeView){
        this.batteryModeView = null;
        if (batteryModeView instanceof BatteryModeView) {
            this.batteryModeView = (BatteryModeView) batteryModeView;
        }
    }

    /**
     * With a battery view registered, type is only logged and the progress comes from the static
     * BatteryBaseView.getProgress(); otherwise the up-slide view derives its progress from type.
     */
    public void syncProgress(int type) {
        PowerSavingLog.info("UpSlideModeViewHelper", "get type:"+type);
        if (batteryModeView != null) {
            int progress = BatteryBaseView.getProgress();
            PowerSavingLog.info("UpSlideModeViewHelper", "get progress: " + progress);
            if (batteryModeView != null) {
                batteryModeView.setProgress(progress);
            }
        } else if (upSlideModeView != null) {
            upSlideModeView.setProgressByType(type);
        }
    }

    public void setUpSlideChecked(boolean setChecked){
        if (upSlideModeView != null) {
            upSlideModeView.setChecked(setChecked);
        }
    }

    public void applyMode(boolean refresh, int progress) {
        if (batteryModeView != null) {
            batteryModeView.updateProgress(refresh, progress);
        } else if (upSlideModeView != null) {
            upSlideModeView.applyTickLevel(refresh, progress);
        }
    }

    public void bindSeekBar(VGearSeekbarCompat seekBar) {
        if (batteryModeView != null) {
            batteryModeView.setBindSeekBar(seekBar);
        } else if (upSlideModeView != null) {
            upSlideModeView.setBindSeekBar(seekBar);
        }
    }

    /**
     * Same replace-or-clear rule as setBatteryModeView: a view of the wrong type unregisters the
     * current up-slide view.
     */
    public void setUpSlideModeView(View upSlideModeView){
        this.upSlideModeView = null;
        if (upSlideModeView instanceof UpSlideModeView) {
            this.upSlideModeView = (UpSlideModeView) upSlideModeView;
        }
    }
    public void showBatteryMode() {
        if (batteryModeView != null) {

            // Padding is applied only on large screens. The horizontal inset switches between the
            // landscape and portrait dimensions, while top and bottom use the same values in both.
            // On other devices the view keeps its existing padding.
            if (DeviceTypeUtils.isLargeScreen() && getResources() != null) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    batteryModeView.setPaddingRelative(
                            getResources().getDimensionPixelSize(ChartDimenIds.paddingHorizontalLandscape),
                            getResources().getDimensionPixelSize(ChartDimenIds.paddingTop),
                            getResources().getDimensionPixelSize(ChartDimenIds.paddingHorizontalLandscape),
                            getResources().getDimensionPixelSize(ChartDimenIds.paddingBottom));
                } else {
                    batteryModeView.setPaddingRelative(
                            getResources().getDimensionPixelSize(ChartDimenIds.paddingHorizontalPortrait),
                            getResources().getDimensionPixelSize(ChartDimenIds.paddingTop),
                            getResources().getDimensionPixelSize(ChartDimenIds.paddingHorizontalPortrait),
                            getResources().getDimensionPixelSize(ChartDimenIds.paddingBottom));
                }
            }
            // getMetrics fills this object in place with the default display's metrics.
            DisplayMetrics metrics = new DisplayMetrics();
            //noinspection deprecation
            activity.getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);
            // The exact-view flag is true only when the density is exactly 440 dpi; any other
            // value, such as 420 or 480, turns it off, so the flag is reset on every call.
            if (metrics.densityDpi == 440) {
                batteryModeView.setUseExactlyView(true);
            } else {
                batteryModeView.setUseExactlyView(false);
            }

            batteryModeView.setVisibility(View.VISIBLE);
            batteryModeView.setNightMode(0);

        }
    }

}
