package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.FtDeviceInfo;
import android.view.View;

/**
 * Device-type facts: the ROM's device type ("phone", "tablet", "foldable", "flip") and the screen classes
 * derived from the current configuration.
 */
public class FoldUtils {

    private static String sDeviceType;

    private static String deviceType() {
        // The type is read once per process. A null or empty answer counts as "phone".
        if (sDeviceType == null) {
            String type = FtDeviceInfo.getDeviceType();
            sDeviceType = TextUtils.isEmpty(type) ? "phone" : type;
        }
        return sDeviceType;
    }

    public static boolean isPad() {
        return "tablet".equals(deviceType());
    }

    public static boolean isPadDevice() {
        return isPad();
    }

    public static boolean isFoldable() {
        return "foldable".equals(deviceType());
    }

    public static boolean isFold() {
        return isFoldable();
    }

    public static boolean isFoldDevice() {
        return isFoldable();
    }

    public static boolean isFoldScreen() {
        return isFoldable();
    }

    public static boolean isFoldableDevice() {
        return isFoldable();
    }

    public static boolean isFlip() {
        return "flip".equals(deviceType());
    }

    public static boolean isFlipDevice() {
        return isFlip();
    }

    /** A flip device showing on its small outer screen. */
    public static boolean isFlipOuterScreen(Context context) {
        // This reads the context's configuration, so it follows the current screen. For example,
        // 300 dp is the outer screen and 360 dp is not.
        return isFlip() && context.getResources().getConfiguration().smallestScreenWidthDp < 320;
    }

    /** A foldable device with its inner screen folded away (a phone-sized screen). */
    public static boolean isFolded() {
        // This reads the system configuration, so app-level configuration overrides do not count.
        return isFoldable() && Resources.getSystem().getConfiguration().smallestScreenWidthDp < 600;
    }

    public static boolean isLargeScreen() {
        // Device type only, so a folded foldable still counts as large.
        return isPad() || isFoldable();
    }

    public static boolean isNarrowScreen() {
        // Below 360 dp is narrow, and 600 dp or more is wide (next method). A screen from 360 to
        // 599 dp is neither.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp < 360;
    }

    public static boolean isWideScreen() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A device running the ROM (it sets its OS version). */
    public static boolean isVivoDevice() {
        // An unset property reads as "" here, which means not a ROM device.
        return !TextUtils.isEmpty(SystemPropertyUtils.get("ro.vivo.os.version", ""));
    }

    public static boolean isVendorDevice() {
        return isVivoDevice();
    }

    /** A VOS device without the ROM's extra layouts. */
    public static boolean isRamless() {
        return FontScaleUtils.isVos() && !isLargeScreen();
    }

    public static boolean isRomStyle() {
        return FontScaleUtils.getRomVersion() >= 14f;
    }

    /** The device-suffixed resource map serves only a device running the ROM. */
    public static boolean isDisableResMap() {
        return !isVivoDevice();
    }

    public static boolean isLessThanRom16(float romVersion) {
        return romVersion < 16f;
    }

    public static boolean isLegacyRom(float romVersion) {
        return romVersion < 14f;
    }

    public static boolean isStandardScale(float romVersion) {
        // True below 15, so 14.5 gives true and 15 gives false.
        return romVersion < 15f;
    }

    public static boolean isFoldState(float romVersion) {
        return isFolded() && romVersion < 15f;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void getLocation(View view, int[] outLocation) {
        view.getLocationOnScreen(outLocation);
    }
}
