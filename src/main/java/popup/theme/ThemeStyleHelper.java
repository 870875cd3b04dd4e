/*
 * Turns a Context, a width value and an optional ResponsiveState into popup colors, resource ids,
 * pixel sizes and flags. Most lookups branch on the private wide-layout test and then resolve an
 * id from ThemeColorIds or PopupResIds through ColorUtils, ResValueUtils or VDensityUtils. Others
 * branch on dark mode, on the state's device type, or on whether the system radius is followed. No
 * instance state is kept, so each result depends only on the arguments and the device's current
 * settings. DefaultThemeStyleHelper provides the shared instance.
 */
package popup.theme;

import android.content.Context;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ResValueUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VThemeIconUtils;

import app.responsive.ResponsiveCalculator;
import app.responsive.ResponsiveState;

public abstract class ThemeStyleHelper {
    // The threshold is lower when FontScaleUtils.isVos() holds.
    private boolean isWideLayout(Context context, float minWidth) {
        // Thresholds are inclusive, so for example a minWidth of exactly 15, or 7 when FontScaleUtils.isVos()
        // holds, counts as wide.
        return (!FontScaleUtils.isVos() && minWidth >= 15.0f)
                || (FontScaleUtils.isVos() && minWidth >= 7.0f);
    }

    /**
     * Highlight takes precedence: with isHighlight true the id is always themeLevelI, whatever
     * isDisabled is; minWidth and state play no part.
     */
    public int getActiveColor(Context ctx, float minWidth, ResponsiveState state, boolean isDisabled, boolean isHighlight) {
        int resId = isDisabled ? ThemeColorIds.themeLevelG : ThemeColorIds.themeLevelH;
        if (isHighlight) {
            resId = ThemeColorIds.themeLevelI;
        }
        return ColorUtils.getDimensionPixelSize(ctx, resId);
    }

    public int getIconColor(Context ctx, float minWidth) {
        // When FontScaleUtils.isFollowSystemRadius holds the system icon color is used and minWidth is ignored.
        return FontScaleUtils.isFollowSystemRadius(ctx) ? VThemeIconUtils.getSystemFilletRadius(ctx, 101, true) : ColorUtils.getDimensionPixelSize(ctx, getThemeColorSet(ctx, minWidth));
    }

    /**
     * The id comes from VThemeIconUtils.getDimenByStyle choosing among four token ids; it has no
     * width branch.
     */
    public int getThemeColorSet(Context context, float minWidth) {
        return VThemeIconUtils.getDimenByStyle(
                ThemeColorIds.themeTokenA,
                ThemeColorIds.themeTokenB,
                ThemeColorIds.themeTokenC,
                ThemeColorIds.themeTokenD
        );
    }

    public int getDisabledColor(Context context) {
        return ResValueUtils.getDayNightValue(
                context,
                ThemeColorIds.themeLevelA,
                FontScaleUtils.isDarkMode(context)
        );
    }

    /**
     * Returns unresolved resource ids, not colors, in a new array on each call, so a caller may
     * modify it.
     */
    public int[] getGradientColors(Context context, float minWidth, int orientation) {
        return new int[]{ThemeColorIds.themeTokenE, ThemeColorIds.themeTokenG};
    }

    /**
     * Like getGradientColors, this builds a fresh two-element array of unresolved ids.
     */
    public int[] getStrokeColors(Context context, float minWidth) {
        return new int[]{ThemeColorIds.themeTokenF, ThemeColorIds.themeTokenH};
    }

    /**
     * A wide layout in day mode gives popupItemRes; a narrow layout or night mode gives
     * popupTextRes. For example, minWidth 20 with isVos false and isNightMode false picks
     * popupItemRes.
     */
    public int getShadowColor(Context context, float minWidth, boolean isNightMode) {
        int color = PopupResIds.popupItemRes;
        if (!isWideLayout(context, minWidth) || isNightMode) {
            color = PopupResIds.popupTextRes;
        }
        return ColorUtils.getColor(context, color);
    }

    /**
     * A state with deviceType 2 compares against themeLevelR, and any other or null state compares
     * against themeLevelJ. Only an exact float match swaps in themeLevelQ, and Math.min keeps the
     * result at or below defaultColor. For example, with defaultColor 40 a matching width gives 30
     * if themeLevelQ resolves to 30, but 40 if it resolves to 50.
     */
    public int getWarningColor(Context context, float minWidth, int defaultColor, ResponsiveState state) {
        int computed;
        if (state != null && state.deviceType == 2) {
            float threshold = ResValueUtils.getFloatValue(context, ThemeColorIds.themeLevelR);
            computed = minWidth == threshold ? ColorUtils.getDimensionPixelSize(context, ThemeColorIds.themeLevelQ) : defaultColor;
        } else {
            float threshold = ResValueUtils.getFloatValue(context, ThemeColorIds.themeLevelJ);
            computed = minWidth == threshold ? ColorUtils.getDimensionPixelSize(context, ThemeColorIds.themeLevelQ) : defaultColor;
        }
        return Math.min(computed, defaultColor);
    }

    public boolean supportsBlur(Context context, float minWidth) {
        return true;
    }

    /**
     * Returns an unresolved id: popupSpaceRes when wide, popupMaxHeightRes otherwise.
     */
    public int getPopupBackgroundRes(Context context, float minWidth) {
        return isWideLayout(context, minWidth) ? PopupResIds.popupSpaceRes : PopupResIds.popupMaxHeightRes;
    }

    public int getDividerRes(Context context, float minWidth) {
        // Both candidates are resolved through ColorUtils.getColor, like the shadow and highlight lookups.
        int resId = isWideLayout(context, minWidth) ? PopupResIds.popupElevationRes : PopupResIds.popupAnimRes;
        return ColorUtils.getColor(context, resId);
    }

    public int getTopMargin(Context context, float minWidth) {
        // The wide layout uses 76 dp against 69 dp; VDensityUtils.dp2Px converts the dp value to the returned
        // int.
        float dp = isWideLayout(context, minWidth) ? 76f : 69f;
        return VDensityUtils.dp2Px(context, dp);
    }

    /**
     * Corner radius of the popup's blur background, in pixels: 16 dp when wide, 12 dp otherwise.
     */
    public int getCornerRadius(Context context, float minWidth) {
        return VDensityUtils.dp2Px(context, isWideLayout(context, minWidth) ? 16f : 12f);
    }

    /**
     * Start and end margins of an item's divider, in pixels.
     */
    public int[] getDividerMargins(Context context, float minWidth) {
        // Both entries hold the same converted value: 20 dp when wide, 16 dp otherwise.
        int margin = VDensityUtils.dp2Px(context, isWideLayout(context, minWidth) ? 20f : 16f);
        return new int[]{margin, margin};
    }

    public int getDividerRadius(Context context, float minWidth) {
        // A fixed 0.5 dp whatever the width; how that fraction becomes an int is up to
        // VDensityUtils.dp2Px.
        return VDensityUtils.dp2Px(context, 0.5f);
    }

    public int getItemSpacing(Context context, float minWidth) {
        return VDensityUtils.dp2Px(context, isWideLayout(context, minWidth) ? 4f : 2f);
    }

    /**
     * Each call returns a new array: {0, 0.2} when wide, {0, 0.13} otherwise.
     */
    public float[] getRadiusFactors(Context context, float minWidth) {
        return isWideLayout(context, minWidth)
                ? new float[]{0.0f, 0.2f}
                : new float[]{0.0f, 0.13f};
    }

    public int getTextColor(Context context, float minWidth) {
        int resId = isWideLayout(context, minWidth) ? ThemeColorIds.themeLevelF : ThemeColorIds.themeLevelE;
        return ColorUtils.getDimensionPixelSize(context, resId);
    }

    /**
     * Element 0 is the primary color (themeTokenM wide, themeTokenL narrow) and element 1 the
     * secondary (themeTokenK wide, themeTokenJ narrow); both are resolved before return.
     */
    public int[] getTextColors(Context context, float minWidth) {
        boolean wide = isWideLayout(context, minWidth);
        int primaryId = wide ? ThemeColorIds.themeTokenM : ThemeColorIds.themeTokenL;
        int secondaryId = wide ? ThemeColorIds.themeTokenK : ThemeColorIds.themeTokenJ;
        return new int[]{ColorUtils.getDimensionPixelSize(context, primaryId), ColorUtils.getDimensionPixelSize(context, secondaryId)};
    }

    /**
     * Uses the same condition as getShadowColor: popupPaddingRes only for a wide layout in day
     * mode, popupMarginRes otherwise.
     */
    public int getHighlightColor(Context context, float minWidth, boolean isNightMode) {
        int resId = PopupResIds.popupMarginRes;
        if (isWideLayout(context, minWidth) && !isNightMode) {
            resId = PopupResIds.popupPaddingRes;
        }
        return ColorUtils.getColor(context, resId);
    }

    public int getPaddingColor(Context context) {
        return ColorUtils.getDimensionPixelSize(context, ThemeColorIds.themeTokenZ);
    }

    /**
     * Disabled icons use base themeTokenT and accent themeTokenY or themeTokenX by highlight.
     * Enabled icons use base themeTokenU, and the accent depends on iconType: 3 picks themeLevelN
     * or M; 0 and 2 pick themeLevelU when highlighted, else themeLevelS for deviceType 2 and
     * themeLevelT otherwise; any other type picks themeLevelU or K. For example, enabled, iconType
     * 0, not highlighted, deviceType 2 gives themeLevelS.
     */
    public int[] getIconColors(Context context, float minWidth, ResponsiveState state, boolean isDisabled, int iconType, boolean isHighlight) {
        int baseId;
        int accentId;
        if (isDisabled) {
            baseId = ThemeColorIds.themeTokenT;
            accentId = isHighlight ? ThemeColorIds.themeTokenY : ThemeColorIds.themeTokenX;
        } else {
            baseId = ThemeColorIds.themeTokenU;
            if (iconType == 3) {
                accentId = isHighlight ? ThemeColorIds.themeLevelN : ThemeColorIds.themeLevelM;
            } else if (iconType == 0 || iconType == 2) {
                accentId = isHighlight ? ThemeColorIds.themeLevelU : (
                        (state != null && state.deviceType == 2) ? ThemeColorIds.themeLevelS : ThemeColorIds.themeLevelT
                );
            } else {
                accentId = isHighlight ? ThemeColorIds.themeLevelU : ThemeColorIds.themeLevelK;
            }
        }
        // Dark mode is read once, so all three entries resolve against the same day/night state;
        // entries 1 and 2 are always equal.
        boolean isNightMode = FontScaleUtils.isDarkMode(context);
        return new int[]{
                ResValueUtils.getDayNightValue(context, baseId, isNightMode),
                ResValueUtils.getDayNightValue(context, accentId, isNightMode),
                ResValueUtils.getDayNightValue(context, accentId, isNightMode)
        };
    }

    public int getTitleColor(Context context, ResponsiveState state) {
        return ColorUtils.getDimensionPixelSize(context, ThemeColorIds.themeTokenS);
    }

    /**
     * A deviceType 2 state takes precedence over dark mode; otherwise dark mode picks themeTokenW
     * over themeTokenV.
     */
    public int getSubtitleColor(Context context, float minWidth, ResponsiveState state) {
        if (state != null && state.deviceType == 2) {
            return ColorUtils.getDimensionPixelSize(context, ThemeColorIds.themeLevelP);
        }
        int resId = FontScaleUtils.isDarkMode(context) ? ThemeColorIds.themeTokenW : ThemeColorIds.themeTokenV;
        return ColorUtils.getDimensionPixelSize(context, resId);
    }

    public int getSelectedColor(Context context, float minWidth) {
        int resId = ThemeColorIds.themeLevelL;
        // themeLevelO is used only when FoldUtils.isPad() and system-radius following both hold.
        if (FoldUtils.isPad() && FontScaleUtils.isFollowSystemRadius(context)) {
            resId = ThemeColorIds.themeLevelO;
        }
        return ColorUtils.getDimensionPixelSize(context, resId);
    }

    /**
     * Width plays no part here: night mode alone picks popupMarginRes over popupOffsetRes.
     */
    public int getBorderColor(Context context, float minWidth, boolean isNightMode) {
        int resId = isNightMode ? PopupResIds.popupMarginRes : PopupResIds.popupOffsetRes;
        return ColorUtils.getColor(context, resId);
    }

    public int getCheckColor(Context context) {
        return ResValueUtils.getDayNightValue(
                context,
                ThemeColorIds.themeLevelB,
                FontScaleUtils.isDarkMode(context)
        );
    }

    public int getPressedColor(Context context) {
        return ResValueUtils.getDayNightValue(
                context,
                ThemeColorIds.themeTokenN,
                FontScaleUtils.isDarkMode(context)
        );
    }

    public int getHoverColor(Context context) {
        return ResValueUtils.getDayNightValue(
                context,
                ThemeColorIds.themeTokenO,
                FontScaleUtils.isDarkMode(context)
        );
    }

    /**
     * Returns an unresolved id: popupShadowRes for deviceType 2, else popupMinHeightRes when the
     * system radius is followed, else popupDividerRes.
     */
    public int getBackgroundRes(Context context, float minWidth, ResponsiveState state) {
        if (state != null && state.deviceType == 2) {
            return PopupResIds.popupShadowRes;
        }
        return FontScaleUtils.isFollowSystemRadius(context)
                ? PopupResIds.popupMinHeightRes
                : PopupResIds.popupDividerRes;
    }

    /**
     * Reads the same threshold resource that getWarningColor compares against for the same state,
     * themeLevelR for deviceType 2 and themeLevelJ otherwise.
     */
    public float getMinWidth(Context context, ResponsiveState state) {
        if (state != null && state.deviceType == 2) {
            return ResValueUtils.getFloatValue(context, ThemeColorIds.themeLevelR);
        }
        return ResValueUtils.getFloatValue(context, ThemeColorIds.themeLevelJ);
    }

    /**
     * True only for a non-null state in night mode whose device type is neither 2 nor 8 and is not
     * type 16 on display 1, with a non-freeform window and rotation category 2. The null check
     * comes first because every later test dereferences state; minWidth is not read.
     */
    public boolean isEligibleForBlur(float minWidth, boolean isNightMode, ResponsiveState state) {
        if (state == null || !isNightMode) {
            return false;
        }
        if (state.getDeviceType() == 2 || state.getDeviceType() == 8) {
            return false;
        }
        if (state.getDeviceType() == 16 && state.display.getDisplayId() == 1) {
            return false;
        }
        return !ResponsiveCalculator.isFreeformMode(state.windowMode)
                && 2 == ResponsiveCalculator.getRotationCategory(state.rotation);
    }

    public int getFocusColor(Context context) {
        return ResValueUtils.getDayNightValue(
                context,
                ThemeColorIds.themeLevelC,
                FontScaleUtils.isDarkMode(context)
        );
    }

    public int getAccentColor(Context context, float minWidth) {
        return ColorUtils.getDimensionPixelSize(context, ThemeColorIds.themeLevelD);
    }
}
