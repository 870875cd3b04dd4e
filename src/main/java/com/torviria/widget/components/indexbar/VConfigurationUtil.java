/*
 * Temporarily overrides a context's Resources density with the panel density from system
 * properties, then restores it. updateNewDensityDpi returns the densityDpi in effect beforehand;
 * the caller keeps that value and later passes it to recoverDefaultDensityDpi. Between the two
 * calls, lookups through that Resources object see the overridden density. The optional callback
 * receives the resulting scale factor only when an update happens. dp2Px converts dp to whole
 * pixels with its own rounding.
 */
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemProperties;
import android.util.DisplayMetrics;

import com.torviria.core.utils.VLogUtils;

public class VConfigurationUtil {


    /**
     * 获取设备的真实density。
     *
     * @return density
     */
    public static int getDeviceDensity() {
        // The emulator property wins when it is set. Otherwise the hardware property is used, and
        // failing both, the platform default of 160 dpi.
        return SystemProperties.getInt(
                "qemu.sf.lcd_density",
                SystemProperties.getInt("ro.sf.lcd_density",
                        DisplayMetrics.DENSITY_DEFAULT)
        );
    }

    public interface UpNewDensityCallback {
        void updateNewDensityDpi(float density);
    }

    /**
     * 适配density。
     *
     * @param context    上下文
     * @param upCallback 更新后的回调
     * @return 更新前的density dpi。
     */
    public static int updateNewDensityDpi(Context context, UpNewDensityCallback upCallback) {
        if (context == null) {
            // -1 is the no-context result, and recoverDefaultDensityDpi treats any value of 0 or
            // below as nothing to restore.
            return -1;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        //获取初始的densityDpi，以便后期恢复
        int densityDpiTemp = resources.getConfiguration().densityDpi;
        int nedDensity = getDeviceDensity();

        // Compares the display metrics rather than the configuration against the panel density.
        // When they already match, nothing is updated and the callback is not invoked.
        if (resources.getDisplayMetrics().densityDpi != nedDensity) {
            //判断是否有变化
            configuration.densityDpi = nedDensity;
            // updateConfiguration changes this Resources object in place, so every later lookup
            // through it uses the new density until it is recovered.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            if (upCallback != null) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("updateNewDensityDpi", "newDensity= " + resources.getDisplayMetrics().density);
                }
                // Passes the scale factor densityDpi / 160, not the dpi itself, e.g. 480 dpi gives
                // 3.0.
                upCallback.updateNewDensityDpi(resources.getDisplayMetrics().density);
            }
        }
        // Returned whether or not the density was actually changed.
        return densityDpiTemp;
    }

    /**
     * 恢复为旧的密度。
     *
     * @param context        上下文
     * @param densityDpiTemp 旧的密度。
     */
    public static void recoverDefaultDensityDpi(Context context, int densityDpiTemp) {
        if (densityDpiTemp <= 0 || context == null) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.i("recoverDefaultDensityDpi", "error：" + "densityDpiTemp=" + densityDpiTemp + " mContext=" + (context != null));
            }
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Writes the configuration back only when the current density differs from the saved one.
        if (resources.getDisplayMetrics().densityDpi != densityDpiTemp) {
            configuration.densityDpi = densityDpiTemp;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * @return 更新前的密度dpi
     */
    public static int updateNewDensityDpi(Context context) {
        return updateNewDensityDpi(context, null);
    }

    public static int dp2Px(float dpValue, float density) {
        // Written as !(density > 0) so that NaN, zero and negative values all fall back to the
        // system display density.
        if (!(density > 0))
            density = Resources.getSystem().getDisplayMetrics().density;
        float pxValue = dpValue * density;
        // Results within 0.2 px of zero become 0. Otherwise 0.5 is added before Math.round, so 10
        // dp at 1.5 gives round(15.5) = 16 and 1 dp at 2.0 gives round(2.5) = 3.
        return Math.abs(pxValue) <= 0.2f ? 0 : Math.round(pxValue + 0.5f);
    }
}
