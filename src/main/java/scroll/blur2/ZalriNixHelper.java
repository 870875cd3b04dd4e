/*
 * Maps a scroll offset to a blur alpha for one edge and reports it: a scrollY of 0 or less updates
 * only the top edge, and a positive one only the bottom edge, so each call makes at most one
 * listener call. The alpha ramps linearly from 0 to 1 as the edge distance shrinks from blurRange
 * to 0, rounded to two places. When blurSupported is set, the listener receives 1 for full alpha
 * and 0 for anything less. applyZalriNix is the entry point with the direction fixed to downward.
 */
package scroll.blur2;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VLogUtils;

public abstract class
ZalriNixHelper {
    /**
     * Evaluated once, when the class loads, from the ROM version.
     */
    private static final boolean blurSupported;

    static {
        blurSupported = FontScaleUtils.isNewRom(FontScaleUtils.getRomVersion());
    }

    /**
     * Apply scroll blur
     *
     * @param baseTopScrollY       Top blur reference distance
     * @param baseBottomScrollY    Bottom blur reference distance
     * @param scrollY              Current scroll offset
     * @param blurRange            Blur effective range
     * @param topScrollYPercent    Top transparency factor
     * @param bottomScrollYPercent Bottom transparency factor
     * @param listener             Blur alpha listener
     */
    public static void applyZalriNix(Float baseTopScrollY, Float baseBottomScrollY, float scrollY,
                                       float blurRange, float topScrollYPercent, float bottomScrollYPercent,
                                       BlurAlphaListener listener) {
        applyBlurWithDirection(false, baseTopScrollY, baseBottomScrollY, scrollY, blurRange,
                topScrollYPercent, bottomScrollYPercent, listener);
    }

    /**
     * Apply blur with direction control
     *
     * @param isScrollUp 是否向上滚动（true:向上，false:向下）
     */
    public static void applyBlurWithDirection(boolean isScrollUp, Float baseTopScrollY, Float baseBottomScrollY,
                                              float scrollY, float blurRange,
                                              float topScrollYPercent, float bottomScrollYPercent,
                                              BlurAlphaListener listener) {
        float topAlpha = 0, bottomAlpha = 0;
        // Base values are unboxed below, so a null baseTopScrollY or baseBottomScrollY throws
        // NullPointerException on the branch that reads it.
        if (scrollY <= 0) {
            // A top percent above 1 skips the top edge entirely, with no callback.
            if (topScrollYPercent <= 1) {
                float topScrollY = baseTopScrollY - Math.abs(scrollY);//负数的情况 取绝对值来计算趋势
                if (isScrollUp) {
                    topScrollY = baseTopScrollY + scrollY;
                }
                // With base 4, scrollY -1 and blurRange 6 the distance is 3 and the alpha 0.5; a
                // distance beyond blurRange leaves the alpha at 0.
                if (0 <= topScrollY && topScrollY <= blurRange) {
                    double percent = (blurRange - topScrollY) / blurRange;
                    topAlpha = (float) (Math.round(percent * 100) / 100.0);
                    if (VLogUtils.DEBUG)
                        VLogUtils.d("BaseZalriNix", "Slide to the top, the spacing is between 0 and 6dp, blur percentage:" + percent);
                } else if (topScrollY < 0) {
                    topAlpha = 1;
                }
                if (listener != null) {
                    float topVal = topAlpha < 1 ? 0 : 1;
                    if (blurSupported)
                        listener.onTopBlurChanged(topVal);
                    else
                        listener.onTopBlurChanged(topAlpha);
                }
            }
        } else {
            // A bottom percent of 1 or more is passed through unchanged.
            if (bottomScrollYPercent < 1) {
                float bottomScrollY = baseBottomScrollY - scrollY;
                if (isScrollUp) {
                    // Scrolling up ignores scrollY and measures from the base alone.
                    bottomScrollY = baseBottomScrollY;
                }
                if (VLogUtils.DEBUG) {
                    VLogUtils.d("BaseZalriNix", "bottomScrollY=" + bottomScrollY + ", scrollY=" + scrollY);
                }
                // With base 10, scrollY 7 and blurRange 6 the distance is 3, giving 0.5; past
                // blurRange the given bottom percent is reported instead of 0.
                if (0 <= bottomScrollY && bottomScrollY <= blurRange) {
                    double percent = (blurRange - bottomScrollY) / blurRange;
                    percent = Math.round(percent * 100) / 100.0;
                    bottomAlpha = (float) percent;
                } else if (bottomScrollY < 0) {
                    bottomAlpha = 1;
                } else {
                    bottomAlpha = bottomScrollYPercent;
                }
            } else {
                bottomAlpha = bottomScrollYPercent;
            }
            if (listener != null) {
                float bottomVal = bottomAlpha < 1 ? 0 : 1;
                if (blurSupported)
                    listener.onBottomBlurChanged(bottomVal);
                else
                    listener.onBottomBlurChanged(bottomAlpha);
            }
        }
    }
}
