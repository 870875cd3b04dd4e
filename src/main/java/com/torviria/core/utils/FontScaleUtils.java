/*
 * Answers style questions from two cached device facts: the ROM version and the system's table of
 * font scales. getRomVersion and getOsName read build facts and system properties once and keep
 * them in static fields, and fontScales parses the font-size-level property once. Most predicates
 * compare one of these values against a threshold. getFontLevel and getCurrentLevel turn a font
 * scale into a 1-based level through levelOf, reading it from a context's configuration or from
 * the system one. The remaining predicates forward to FoldUtils, VPadUtils and VThemeIconUtils, or
 * test the night bits of a ui mode.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.FtBuild;
import android.text.TextUtils;

/**
 * ROM version and font-level facts that the libraries choose their styles by.
 * The ROM version is a float such as 13.5, 14, 15 or 16 (a "vos" OS counts 5, 6, 7); the font level
 * is the position (1..7) of the current font scale in the system's list of font scales.
 */
public class FontScaleUtils {

    /**
     * -1 means "not read yet". Any value from 0 up is cached for the life of the process, so a
     * later change in the build facts is not seen.
     */
    private static float sRomVersion = -1f;
    /**
     * Null until getOsName first runs; after that it is never reset.
     */
    private static String sOsName;
    /**
     * Null until fontScales first runs; after that the same array is returned on every call.
     */
    private static float[] sFontScales;

    /** The ROM version; 0 when the device carries none. */
    public static float getRomVersion() {
        // A negative result is stored but still passes this test, so the lookup runs again on the
        // next call. A result of 0 is cached like any other version.
        if (sRomVersion < 0f) {
            float version = FtBuild.getRomVersion();
            // The OS version string is parsed only when the build reports no version and the OS
            // name is vos. For example, "6" parses to 6.0, and an unparsable string yields 0.
            if (version <= 0f && isVos()) {
                try {
                    version = Float.parseFloat(FtBuild.getOsVersion());
                } catch (NumberFormatException e) {
                    version = 0f;
                }
            }
            sRomVersion = version;
        }
        return sRomVersion;
    }

    public static float getRomVersion(Context context) {
        return getRomVersion();
    }

    public static float getRomVersionByContext(Context context) {
        return getRomVersion();
    }

    public static float getMergedRomVersion(Context context) {
        return getRomVersion();
    }

    public static float getLimitedRomVersion(Context context) {
        return getRomVersion();
    }

    public static float getSysRomVersion() {
        return getRomVersion();
    }

    public static float getSystemRomVersion() {
        return getRomVersion();
    }

    public static float getFontScale() {
        return getRomVersion();
    }

    public static float getFontScale(Context context) {
        return getRomVersion();
    }

    public static float getScale(Context context) {
        return getRomVersion();
    }

    public static float getScaleLevel(Context context) {
        return getFontLevel(context);
    }

    public static float getDensity(Context context) {
        return getRomVersion();
    }

    /** The OS name: the part of the build display id before "_" ("Funtouch OS_2.0" gives "Funtouch OS"). */
    public static String getOsName() {
        if (sOsName == null) {
            // If the property comes back empty, the name is "" and isVos is false.
            String displayId = SystemPropertyUtils.get("ro.vivo.os.build.display.id", "");
            int split = displayId.indexOf('_');
            // Cuts at the first "_", so "vos_7.0" gives "vos". An id with no "_" is kept whole.
            sOsName = split >= 0 ? displayId.substring(0, split) : displayId;
        }
        return sOsName;
    }

    public static boolean isVos() {
        // Case is ignored, so "VOS" and "Vos" also count.
        return "vos".equalsIgnoreCase(getOsName());
    }

    public static boolean isVos7() {
        return isVos() && getRomVersion() >= 7f;
    }

    public static boolean isVos6Style(Context context) {
        return isVos() && getRomVersion() >= 6f;
    }

    public static boolean isVos7Style(Context context) {
        return isVos7();
    }

    public static boolean isGreaterThanVos6(Context context) {
        return isVos() && getRomVersion() > 6f;
    }

    public static boolean isVosAltStyle(Context context) {
        // True only for a vos version below 6. This includes 0, the value used when no version
        // could be read.
        return isVos() && getRomVersion() < 6f;
    }

    public static boolean isVosNightStyle(Context context) {
        return isVos() && isDarkMode(context);
    }

    public static boolean isOverRom5(Context context) {
        return getRomVersion() > 5f;
    }

    /** A ROM version the libraries have their own styles for (13 on). */
    public static boolean isMatchedRomVersion(float romVersion) {
        // The version-taking predicates test the value passed in, so callers can check a version
        // other than the cached one.
        return romVersion >= 13f;
    }

    public static boolean isBeforeRom15(float romVersion) {
        return romVersion < 15f;
    }

    public static boolean isRom13_5(float romVersion) {
        // 13.5 and every later version pass, so 14, 15 and 16 also return true.
        return romVersion >= 13.5f;
    }

    public static boolean isRom14OrLower(float romVersion) {
        return romVersion <= 14f;
    }

    public static boolean isRom14OrAbove() {
        return getRomVersion() >= 14f;
    }

    public static boolean isHighRomVersion(float romVersion) {
        return romVersion >= 14f;
    }

    public static boolean isNewRom(float romVersion) {
        return romVersion >= 15f;
    }

    public static boolean isLargeScale(float romVersion) {
        return romVersion >= 15f;
    }

    public static boolean isFontScaleLarge(float romVersion) {
        return romVersion >= 15f;
    }

    public static boolean isDefaultFontScale(float romVersion) {
        return romVersion < 15f;
    }

    public static boolean isRom15Style(Context context) {
        return getRomVersion() >= 15f;
    }

    public static boolean isRom16(Context context) {
        return getRomVersion() >= 16f;
    }

    public static boolean isRom16Style(Context context) {
        return getRomVersion() >= 16f;
    }

    public static boolean isRomStyle(Context context) {
        return getRomVersion() >= 14f;
    }

    public static boolean isNewStyle() {
        return getRomVersion() >= 15f;
    }

    public static boolean isNewStyle(Context context) {
        return isNewStyle();
    }

    public static boolean isNewStyleEnabled(Context context) {
        return isNewStyle();
    }

    public static boolean isNewRomStyle(Context context) {
        return getRomVersion() >= 14f;
    }

    public static boolean isLargeStyle() {
        // Needs both a version of 15 or more and a foldable device; a pad alone gives false.
        return getRomVersion() >= 15f && FoldUtils.isFoldable();
    }

    public static boolean isLiteRom() {
        return isVos();
    }

    public static boolean isForcedDefaultStyle() {
        // True when no version was found (0) or when the lookup returned a negative number.
        return getRomVersion() <= 0f;
    }

    public static boolean isAlternateStyle(Context context) {
        return isVos();
    }

    public static boolean isThemedStyle(Context context) {
        return VPadUtils.isApplyGlobalTheme(context);
    }

    public static boolean isCustomTheme(Context context) {
        return VPadUtils.isApplyGlobalTheme(context);
    }

    public static boolean isThemeEnabled(Context context) {
        return VThemeIconUtils.isSystemColorEnabled();
    }

    public static boolean isSpecialStyle(Context context) {
        return isDarkMode(context) && VThemeIconUtils.isSystemColorEnabled();
    }

    public static boolean isColorChangeSupported(Context context) {
        return getRomVersion() >= 14f;
    }

    public static boolean isCardStyleSupported(Context context) {
        return getRomVersion() >= 14f;
    }

    public static boolean isDividerEnabled(Context context) {
        return getRomVersion() < 15f;
    }

    public static boolean isGridIndentEnabled(Context context) {
        return getRomVersion() >= 15f;
    }

    public static boolean isCenterIndicatorEnabled(Context context) {
        return getRomVersion() >= 15f;
    }

    public static boolean isEffectSupported(Context context) {
        return getRomVersion() >= 15f;
    }

    public static boolean isEnabled(Context context) {
        return getRomVersion() >= 14f;
    }

    public static boolean isFeatureEnabled(Context context) {
        return getRomVersion() >= 15f;
    }

    public static boolean isFeatureSupported() {
        return getRomVersion() >= 15f;
    }

    public static boolean isFeatureSupported(Context context) {
        return getRomVersion() >= 15f;
    }

    public static boolean isPressedTintEnabled(Context context) {
        return getRomVersion() >= 15f;
    }

    public static boolean isTextFadeSupported(Context context) {
        return getRomVersion() >= 15f;
    }

    public static boolean useTickOnePath(Context context) {
        return getRomVersion() >= 15f;
    }

    public static boolean isFollowSystemRadius(Context context) {
        return VThemeIconUtils.isFollowSystemCorner();
    }

    public static boolean isRadiusFollowTheme(Context context) {
        return VThemeIconUtils.isFollowSystemCorner();
    }

    public static boolean isMonochrome(Context context) {
        return VThemeIconUtils.isFollowSystemIcon();
    }

    public static boolean isMonochromeIcon(Context context) {
        return VThemeIconUtils.isFollowSystemIcon();
    }

    public static boolean isSupportSymbol(Context context) {
        return getRomVersion() >= 15f;
    }

    public static boolean isDarkMode(Context context) {
        // Tests the night bits of this context's own configuration. UI_MODE_NIGHT_NO and
        // UI_MODE_NIGHT_UNDEFINED both give false.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isDarkStyle() {
        // Unlike isDarkMode, this reads the configuration of the system resources rather than a
        // context's. The two can therefore disagree when a context carries its own ui mode.
        return matches(current());
    }

    /** The ui mode of the system configuration. */
    public static int current() {
        return Resources.getSystem().getConfiguration().uiMode;
    }

    /** True when the ui mode is the night mode. */
    public static boolean matches(int uiMode) {
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isPad(Context context) {
        return FoldUtils.isPad();
    }

    public static boolean isTablet(Context context) {
        return FoldUtils.isPad();
    }

    public static boolean isLargeScreen(Context context) {
        return FoldUtils.isPad() || FoldUtils.isFoldable();
    }

    public static boolean isFoldedState(Context context) {
        // A foldable whose smallest screen width is under 600 dp counts as folded. Any device that
        // is not foldable gives false.
        return FoldUtils.isFoldable() && context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    /** The system's font scales, "0.8;0.9;1;..." in the font-size-level property, else the default seven. */
    static float[] fontScales() {
        if (sFontScales == null) {
            // The value is a ";"-separated list read in order, so its first entry becomes level 1.
            String levels = SystemPropertyUtils.get("persist.vivo.font_size_level", "");
            float[] scales = null;
            if (!TextUtils.isEmpty(levels)) {
                try {
                    // split drops trailing empty parts, so "0.8;1;" gives two scales. An empty
                    // part in the middle makes parseFloat throw.
                    String[] parts = levels.split(";");
                    scales = new float[parts.length];
                    for (int i = 0; i < parts.length; i++) {
                        scales[i] = Float.parseFloat(parts[i]);
                    }
                } catch (NumberFormatException e) {
                    // One unparsable entry discards the whole list, not just that entry, and the
                    // seven default scales are used instead.
                    scales = null;
                }
            }
            // A value made only of separators, such as ";", parses to zero entries and is kept as
            // an empty array. levelOf then always returns 1.
            sFontScales = scales != null ? scales : new float[]{0.8f, 0.9f, 1f, 1.12f, 1.25f, 1.54f, 1.88f};
        }
        return sFontScales;
    }

    /** The font level (1..7): the position of the nearest system font scale to the given one. */
    private static int levelOf(float fontScale) {
        // The table is shared and cached, so every caller measures against the same scales.
        float[] scales = fontScales();
        int level = 1;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < scales.length; i++) {
            float diff = Math.abs(scales[i] - fontScale);
            // The strict < keeps the first of two equally near scales, so ties go to the lower
            // level. With the defaults, 1.0 gives level 3, and 1.2 gives level 5 because it is
            // 0.05 from 1.25 against 0.08 from 1.12.
            if (diff < best) {
                best = diff;
                level = i + 1;
            }
        }
        // The result always lies between 1 and the number of scales, or is 1 for an empty table.
        return level;
    }

    public static int getFontLevel(Context context) {
        // Uses the context's configuration, while getCurrentLevel uses the system configuration.
        return levelOf(context.getResources().getConfiguration().fontScale);
    }

    public static int getFontScaleLevel(Context context) {
        return getFontLevel(context);
    }

    public static int getCurrentLevel() {
        return levelOf(Resources.getSystem().getConfiguration().fontScale);
    }

    /** Levels up to the default (level 3) keep the standard layout. */
    public static boolean isLevelSupported(int level) {
        // Levels 1 to 3 pass; the level is not checked against the size of the table.
        return level <= 3;
    }

    public static boolean isFontLevelSupported() {
        // False when the property supplied fewer than seven scales; the default table always
        // passes.
        return fontScales().length >= 7;
    }

    public static boolean isDefaultFontScale(Context context) {
        return getFontLevel(context) == 3;
    }

    public static boolean isFontScaleDefault(Context context) {
        return getFontLevel(context) == 3;
    }

    public static boolean isNormalFontScale(Context context) {
        return getFontLevel(context) <= 3;
    }

    public static boolean isFontScaled(Context context) {
        return getFontLevel(context) != 3;
    }

    public static boolean isFontScaleEnabled(Context context) {
        return getFontLevel(context) > 3;
    }

    public static boolean isMediumFont(Context context) {
        return getFontLevel(context) == 4;
    }

    public static boolean isBigFont(Context context) {
        return getFontLevel(context) >= 5;
    }

    public static boolean isLargeFont(Context context) {
        return getFontLevel(context) >= 5;
    }

    public static boolean isLargeFontMode(Context context) {
        return getFontLevel(context) >= 5;
    }

    public static boolean isLargeFontScale(Context context) {
        return getFontLevel(context) >= 5;
    }

    public static boolean isLargeFontScale() {
        return getCurrentLevel() >= 5;
    }

    public static boolean isLargeFontLevel(Context context) {
        return getFontLevel(context) >= 6;
    }

    public static boolean isLargeScale(Context context) {
        return getFontLevel(context) >= 6;
    }

    public static boolean isExtraLargeFont(Context context) {
        return getFontLevel(context) >= 6;
    }

    public static boolean isSuperLargeFontScale(Context context) {
        return getFontLevel(context) >= 7;
    }

    public static boolean isMaxFontMode(Context context) {
        // levelOf never goes past the table size, so this holds only at the last level (7 with the
        // defaults), or at level 1 when the table is empty.
        return getFontLevel(context) >= fontScales().length;
    }

    public static boolean isMaxFontScale(Context context) {
        return getFontLevel(context) >= fontScales().length;
    }

    public static boolean isMaxFontScale() {
        return getCurrentLevel() >= fontScales().length;
    }

    public static boolean isSmallScaleMode() {
        return getCurrentLevel() < 3;
    }

    public static boolean isFontSizeLimited(Context context) {
        // Passes only at level 6 and above, while the isLargeFont family already passes at level
        // 5.
        return getFontLevel(context) > 5;
    }

    public static boolean isMaxSizeDisabled(Context context) {
        // For the same context, this is always the opposite of isMaxFontMode.
        return getFontLevel(context) < fontScales().length;
    }

    public static boolean isCompactMode(Context context) {
        // True for a right-to-left layout at any font level, or at level 6 and above in either
        // direction.
        return context.getResources().getConfiguration().getLayoutDirection() == android.view.View.LAYOUT_DIRECTION_RTL
                || getFontLevel(context) >= 6;
    }

    public static boolean isFollowSystemFontScale(Context context) {
        return getFontLevel(context) != 3;
    }

    public static boolean isFontScaleFlexible() {
        return getRomVersion() >= 14f;
    }

    public static boolean isFontScaleLimited() {
        return FoldUtils.isPad();
    }

    public static boolean isFontScaleSupported() {
        return getRomVersion() >= 14f;
    }

    public static boolean isSupportFontScale() {
        return getRomVersion() >= 14f;
    }

    /** Bold text as set in the system configuration. */
    public static boolean isBoldTextEnabled() {
        // Any positive weight adjustment counts; zero and negative adjustments give false.
        return Resources.getSystem().getConfiguration().fontWeightAdjustment > 0;
    }

    public static boolean isRobotoFontEnabled() {
        return isVos();
    }

    public static boolean useStandardFontWeight() {
        return getRomVersion() < 14f;
    }
}
