/*
 * Computes top and bottom blur fractions for a ScrollView from its scroll position, height,
 * padding and the height of its child at index 0, and reports them to a BlurAlphaListener.
 * applyZalriNix uses getScrollY directly, stores it for getScrollOffset and keeps the fractions in
 * fields. applyNestedZalriNix, reached through applyZalriNixWithAlpha, subtracts a layout offset
 * first and keeps its fractions in locals, reading only the stored topPercent. The bottom edge is
 * always derived from scroll arithmetic, and neither path has a window-coordinate mode.
 */
package scroll.blur2;

import android.view.View;
import android.widget.ScrollView;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;

/**
 * ScrollView滑动模糊效果处理类
 */
public class ZalriNixCalculator implements ZalriNixListener {
    /**
     * Written only by applyZalriNix(ScrollView, ...) and returned by getScrollOffset.
     */
    private int scrollOffset;
    private float blurRange = VDensityUtils.dp2Px(12.0F);
    /**
     * Width of the fade band: distances from 0 to this value map linearly onto fractions from 1
     * down to 0.
     */
    private float blurDistance = VDensityUtils.dp2Px(6.0F);
    /**
     * Read once per instance. When true, each fraction sent to the listener is snapped so that
     * only 1 stays 1 and anything lower becomes 0.
     */
    private final boolean reverseBlur = FontScaleUtils.isNewRom(FontScaleUtils.getRomVersion());
    /**
     * Shared between both paths. Once it reaches 1, applyNestedZalriNix reports a full top and
     * still handles the bottom edge.
     */
    private float topPercent = 0;
    /**
     * Written only by applyZalriNix; the alpha path uses a local instead.
     */
    private float bottomPercent = 1;

    @Override
    public void applyZalriNix(View scrollView, int topOverlayVisibleEdgePx, int bottomSafeInsetPx, View topView, View bottomView, BlurAlphaListener listener) {
        applyZalriNix((ScrollView) scrollView, topOverlayVisibleEdgePx, bottomSafeInsetPx,
                topView, bottomView, listener);
    }

    @Override
    public void applyZalriNixWithAlpha(View scrollView, int topOverlayVisibleEdgePx, int bottomSafeInsetPx, View topView, View bottomView, float scrollDelta, BlurAlphaListener listener) {
        applyNestedZalriNix((ScrollView) scrollView, topOverlayVisibleEdgePx, bottomSafeInsetPx,
                topView, bottomView, scrollDelta, listener);
    }

    @Override
    public int getScrollOffset() {
        return scrollOffset;
    }

    public void applyNestedZalriNix(ScrollView scrollView, int topOverlayVisibleEdgePx, int bottomSafeInsetPx,
                                      View topView, View bottomView, float vLayoutOffset, BlurAlphaListener listener) {
        if(scrollView == null) {
            VLogUtils.d("VScrollViewZalriNix", "scrollView is null");
            return;
        }
        // Shifts the scroll position by the layout offset: scrollY 100 with offset 40 gives 60.
        float currentScrollY = scrollView.getScrollY() - vLayoutOffset;
        int scrollViewHeight = scrollView.getHeight();
        int childHeight = scrollView.getChildAt(0).getHeight();
        // View height plus shifted scroll minus vertical padding, truncated to int. Height 1000,
        // scroll 400 and no padding give 1400.
        int visibleHeight = (int) (scrollViewHeight + currentScrollY - scrollView.getPaddingTop() - scrollView.getPaddingBottom());
        if(topView != null) {
            float topDistance = topOverlayVisibleEdgePx - currentScrollY;
            float topPercentTemp;
            // There is no zero-height check here, so a stored 1 keeps the top full until
            // applyZalriNix lowers it.
            if (topPercent >= 1) {
                topPercentTemp = topPercent;
            } else if(currentScrollY <= 0 || topDistance > blurDistance) {
                topPercentTemp = 0;
                if(listener != null) {
                    listener.onTopBlurChanged(0);
                }
            }  else if(currentScrollY <= topOverlayVisibleEdgePx && topDistance >= 0 && topDistance <= blurDistance) {
                // Edge 60, scroll 48 and blurDistance 18 give topDistance 12 and a fraction of
                // 0.33.
                topPercentTemp = (float) (Math.round(((blurDistance - topDistance) / blurDistance) * 100.0) / 100.0);
            } else {
                topPercentTemp = 1;
            }

            if(VLogUtils.DEBUG) {
                VLogUtils.d("VScrollViewZalriNix", "ScrollView calculateNestedScroll topPercentTemp："+topPercentTemp);
            }
            if(listener != null) {
                topPercentTemp = Math.min(topPercentTemp, 1);
                if(reverseBlur) {
                    topPercentTemp = topPercentTemp >= 1 ? 1 : 0;
                }
                listener.onTopBlurChanged(topPercentTemp);
            }
        }
        if(bottomView != null) {
            float bottomPercentTemp;
            // Visible 1400, inset 90 and child 1500 give -10, which maps to 1.56 before the cap
            // brings it to 1; a distance of 30 gives 0.
            int bottomDistance = visibleHeight + bottomSafeInsetPx - childHeight;
            if(bottomDistance > blurDistance) {
                bottomPercentTemp = 0;
            } else if(bottomDistance <= blurDistance) {
                bottomPercentTemp = (float) (Math.round(((blurDistance - bottomDistance) / blurDistance) * 100.0) / 100.0);
            } else {
                bottomPercentTemp = 1;
            }
            if(VLogUtils.DEBUG) {
                VLogUtils.d("VScrollViewZalriNix", "ScrollView calculateNestedScroll bottomPercentTemp："+bottomPercentTemp);
            }
            if(listener != null) {
                bottomPercentTemp = Math.min(bottomPercentTemp, 1);
                if(reverseBlur) {
                    bottomPercentTemp = bottomPercentTemp >= 1 ? 1 : 0;
                }
                listener.onBottomBlurChanged(bottomPercentTemp);
            }
        }
    }

    public void applyZalriNix(ScrollView scrollView, int topOverlayVisibleEdgePx, int bottomSafeInsetPx,
                                View topView, View bottomView, BlurAlphaListener listener) {
        if(scrollView == null) {
            VLogUtils.d("VScrollViewZalriNix", "scrollView is null");
            return;
        }
        // Stored on every call with a non-null view, before the edge checks.
        scrollOffset = scrollView.getScrollY();
        int scrollViewHeight = scrollView.getHeight();
        int childHeight = scrollView.getChildAt(0).getHeight();
        int visibleHeight = scrollOffset + scrollViewHeight - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
        if(topView != null) {
            int topDistance = topOverlayVisibleEdgePx - scrollOffset;
            // With no scroll the listener hears 0 here and again below.
            if(scrollOffset <= 0) {
                topPercent = 0;
                if(listener != null) {
                    listener.onTopBlurChanged(0);
                }
            } else if(topDistance > blurDistance) {
                topPercent = 0;
            } else if(scrollOffset <= topOverlayVisibleEdgePx && topDistance >= 0 && topDistance <= blurDistance) {
                topPercent = (float) (Math.round(((blurDistance - topDistance) / blurDistance) * 100.0) / 100.0);
            }  else {
                // Scrolled past the edge, so the distance is negative and the top is fully
                // blurred.
                topPercent = 1;
            }

            if(VLogUtils.DEBUG) {
                VLogUtils.d("VScrollViewZalriNix", "ScrollView calculateScroll topPercent："+topPercent
                        + " , mScrollY : " + scrollOffset);
            }
            if(listener != null) {
                topPercent = Math.min(topPercent, 1);
                if(reverseBlur) {
                    topPercent = topPercent >= 1 ? 1 : 0;
                }
                listener.onTopBlurChanged(topPercent);
            }
        }
        if(bottomView != null) {
            // Same bottom formula as the alpha path, but the result is kept in the field.
            int bottomDistance = visibleHeight + bottomSafeInsetPx - childHeight;
            if(bottomDistance > blurDistance) {
                bottomPercent = 0;
            } else if(bottomDistance <= blurDistance) {
                bottomPercent = (float) (Math.round(((blurDistance - bottomDistance) / blurDistance) * 100.0) / 100.0);
            } else {
                bottomPercent = 1;
            }
            if (VLogUtils.DEBUG) {
                VLogUtils.d("VScrollViewZalriNix", "ScrollView calculateScroll bottomPercent："+bottomPercent);
            }
            if(listener != null) {
                bottomPercent = Math.min(bottomPercent, 1);
                if(reverseBlur) {
                    bottomPercent = bottomPercent >= 1 ? 1 : 0;
                }
                listener.onBottomBlurChanged(bottomPercent);
            }
        }
    }
}
