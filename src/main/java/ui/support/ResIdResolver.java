/*
 * Returns static int resource ids from DimenIds, ColorIds, StringIds and ViewIds through fixed
 * getters. Only getButtonBackgroundRes looks at its arguments, choosing among four ColorIds
 * values, and three getters return 0 whatever they are given.
 */
package ui.support;

import android.content.Context;

import com.torviria.core.utils.VPadUtils;

public abstract class ResIdResolver {
    /**
     * The boolean flag is ignored; each of these three returns 0.
     */
    public static int getZeroRes() { return 0; }
    public static int getNoneRes(boolean flag) { return 0; }
    public static int getDefaultRes(boolean flag) { return 0; }

    /**
     * These getters and the ones below, up to getCardCornerRes, read DimenIds; ColorIds is read
     * from getStrokeColorRes onward.
     */
    public static int getErrorColorRes() { return DimenIds.dimen8; }
    public static int getWarningColorRes() { return DimenIds.dimen9; }
    public static int getSuccessColorRes() { return DimenIds.dimen5; }
    public static int getInfoColorRes() { return DimenIds.dimen6; }
    public static int getLinkColorRes() { return DimenIds.dimen7; }

    public static int getHeaderDimenRes() { return DimenIds.dimen11; }
    public static int getSurfaceRes() { return DimenIds.dimen12; }
    public static int getTextColorRes() { return DimenIds.dimen13; }
    public static int getSubtitleColorRes() { return DimenIds.dimen16; }
    public static int getDividerRes() { return DimenIds.dimen15; }
    public static int getIconTintRes() { return DimenIds.dimen14; }

    public static int getCardCornerRes() { return DimenIds.dimen10; }
    /**
     * getLabelStringRes and getRootViewRes read ViewIds, while the two getters above them read
     * StringIds.
     */
    public static int getTitleStringRes() { return StringIds.stringId5; }
    public static int getSummaryStringRes() { return StringIds.stringId8; }
    public static int getLabelStringRes() { return ViewIds.viewId2; }
    public static int getRootViewRes() { return ViewIds.viewId1; }

    /**
     * getSubtitleColorRes also returns dimen16, so the two getters give the same id.
     */
    public static int getFallbackDimenRes() { return DimenIds.dimen16; }
    public static int getSecondaryDimenRes() { return DimenIds.dimen4; }
    public static int getPrimaryDimenRes() { return DimenIds.dimen3; }

    /**
     * color1 to color13 map one to one onto these thirteen getters in field order.
     */
    public static int getStrokeColorRes() { return ColorIds.color1; }
    public static int getBackgroundColorRes() { return ColorIds.color2; }
    public static int getBorderColorRes() { return ColorIds.color3; }
    public static int getAccentColorRes() { return ColorIds.color4; }
    public static int getAccentDarkRes() { return ColorIds.color5; }
    public static int getPressedColorRes() { return ColorIds.color6; }
    public static int getSelectedColorRes() { return ColorIds.color7; }
    public static int getHighlightColorRes() { return ColorIds.color8; }
    public static int getDisabledColorRes() { return ColorIds.color9; }
    public static int getShadowColorRes() { return ColorIds.color10; }
    public static int getOverlayColorRes() { return ColorIds.color11; }
    public static int getMutedColorRes() { return ColorIds.color12; }
    public static int getHintColorRes() { return ColorIds.color13; }

    /**
     * Dark mode picks between color15 and color14, and color15 only when VPadUtils.isPad(context) holds and
     * variant is 1. Light mode returns color17 for variant 1; every other variant gets color16.
     */
    public static int getButtonBackgroundRes(Context context, boolean dark, int variant) {


        // For example, dark mode with variant 2 returns color14 on any device, and light mode with
        // variant 0 returns color16.
        if (dark) {
            if (VPadUtils.isPad(context) && variant == 1) {
                return ColorIds.color15;
            }

            return ColorIds.color14;
        }
        if (variant == 1) {
            return ColorIds.color17;
        }
        return ColorIds.color16;
    }
}
