/*
 * Computes top and bottom blur percentages between 0 and 1 for a NestedScrollView, reports them
 * through a listener, and records the scroll position. Each percentage comes from the window-space
 * gap between a related view inside the scroll view and a blur target view. The related view is a
 * view stored in a tag, or else the first or last visible child of the scroll view's content. The
 * percentage ramps up as the gap closes below a 6dp threshold. When the isDarkMode flag is set,
 * results snap to 0 or 1.
 */
package zalrinix;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;

import res.IconResIds;

import scroll.blur2.BlurAlphaListener;
import scroll.blur2.ZalriNixListener;

/**
 * 本类用于对设置滚动模糊效果的界面的滚动处理工具类
 */
public class ZalriNixHelper implements ZalriNixListener {
    private boolean enabled;
    /**
     * Last computed values, starting at 0 for the top and 1 for the bottom until an update runs
     * with the matching target.
     */
    private float topPercent;
    private float bottomPercent;
    private float blurInset;
    /**
     * Gap in pixels (6dp) below which blur starts ramping from 0 toward 1.
     */
    private float topThreshold;
    private final boolean isDarkMode;
    /**
     * Scroll position read on each update call and returned by getScrollOffset.
     */
    private int scrollY;

    public ZalriNixHelper() {
        blurInset = VDensityUtils.dp2px(12.0f);
        topThreshold = VDensityUtils.dp2px(6.0f);
        // Evaluated once at construction, so later changes to FontScaleUtils.current() do not
        // affect this instance.
        isDarkMode = FontScaleUtils.matches(FontScaleUtils.current());
        enabled = false;
        topPercent = 0f;
        bottomPercent = 1f;
    }

    private static float calcBottomPercent(int blurInset, float topThreshold, boolean isDarkMode, NestedScrollView scrollView, View contentView) {
        // A scroll view that has not been laid out (height 0) yields no blur.
        if (scrollView.getHeight() == 0) {
            return 0;
        }
        View downRelatedView = findBottomView(scrollView);
        if (downRelatedView == null) {
            return 0;
        }
        // 使用窗口坐标计算两个视图之间的距离
        int [] r1 = new int [2];
        downRelatedView.getLocationInWindow(r1);
        int contentBottom = r1[1] + downRelatedView.getHeight();
        int [] r2 = new int [2];
        contentView.getLocationInWindow(r2);
        int contentTop = r2[1];
        // Here blurInset receives the callers' extraBlurHeight, which widens the measured gap.
        float bottomValue =  contentTop - contentBottom + blurInset;
        if (bottomValue > topThreshold)
            return 0;

        // Rounded to two decimals and capped at 1; with a threshold of 18px, a bottomValue of 9
        // gives (18 - 9) / 18 = 0.5, and any negative bottomValue gives 1.
        float percent = Math.min((float) (Math.round((topThreshold - bottomValue) / topThreshold * 100.0) / 100.0), 1.0f);
        if (isDarkMode) {
            // Partial blur is suppressed: only a full overlap counts.
            if (percent < 1f) {
                return 0.f;
            }
            return 1.f;
        } else {
            return percent;
        }
    }

    private static float calcTopPercent(int blurInset, float topThreshold, boolean isDarkMode, NestedScrollView scrollView, View contentView) {
        if (scrollView.getHeight() == 0) {
            return 0;
        }
        View topRelatedView = findTopView(scrollView);
        if (topRelatedView == null) {
            return 0;
        }

        // 使用窗口坐标计算两个视图之间的距离
        int  [] r1 = new int [2];
        topRelatedView.getLocationInWindow(r1);
        int scrollTop = r1[1];
        int [] r2 = new int [2];
        contentView.getLocationInWindow(r2);
        // Uses measured height, whereas the bottom calculation uses laid-out height.
        int contentBottom = r2[1] +contentView.getMeasuredHeight();

        int topValue = scrollTop - contentBottom;
        if (topValue  > topThreshold) {
            return 0f;
        } else if (topValue < 0 || (float) topValue > topThreshold) {
            return 1f;
        } else {
            // With a threshold of 18px, a topValue of 6 gives 12 / 18 = 0.666..., rounded to 0.67.
            float percent = (float) (Math.round((topThreshold - (float) topValue) / topThreshold * 100.0) / 100.0);
            if (VLogUtils.isDebug)
                VLogUtils.debug("VNestScrollViewZalriNix", "The distance between NestScrollView and the top is between 0-6dp, topPercent:" + percent);
            percent = Math.min(percent, 1.0f);
            if (isDarkMode) {
                if (percent < 1f) {
                    return 0f;
                }
                return 1f;
            } else {
                return percent;
            }
        }
    }

    private static View findTopView(NestedScrollView scrollParent) {
        // A view stored under this tag overrides the child search.
        Object firstViewObj = ViewCompatUtils.getTag(scrollParent, IconResIds.topRelatedViewTag);
        if (firstViewObj instanceof View) {
            return (View)firstViewObj;
        }
        // Null when the scroll view has no child, which makes the callers return 0.
        View container = scrollParent.getChildAt(0);
        if (!(container instanceof ViewGroup)) {
            return container;
        }
        ViewGroup containerViewGroup = (ViewGroup) container;
        // Returns the first visible child in index order, or the container itself when none is
        // visible.
        for (int i = 0; i < ViewCompatUtils.getChildCount(containerViewGroup); i++) {
            View view = ViewCompatUtils.getChildAt(containerViewGroup, i);
            boolean visible = ViewCompatUtils.isVisible(view);
            if (visible) {
                return view;
            }
        }
        return container;
    }

    private static View findBottomView(NestedScrollView scrollParent) {
        Object lastViewObj = ViewCompatUtils.getTag(scrollParent, IconResIds.bottomRelatedViewTag);
        if (lastViewObj instanceof View) {
            return (View)lastViewObj;
        }
        View container = scrollParent.getChildAt(0);
        if (container instanceof ViewGroup) {
            ViewGroup containerViewGroup = (ViewGroup) container;
            // Scans from the end toward index 0, returning the first visible child found, or the
            // container when none is visible.
            for (int i = containerViewGroup.getChildCount(); i >= 0; i--) {
                View view = ViewCompatUtils.getChildAt(containerViewGroup, i);
                boolean visible = ViewCompatUtils.isVisible(view);
                if (visible) {
                    return view;
                }
            }
        } else {
            return container;
        }
        return container;
    }


    @Override
    public void applyZalriNix(View scrollView, int scrollOffsetY, int extraBlurHeight, View topBlurTarget, View bottomBlurTarget, BlurAlphaListener listener) {
        // The view is cast to NestedScrollView, so any other view type throws ClassCastException.
        updateBlur((NestedScrollView) scrollView, scrollOffsetY, extraBlurHeight, topBlurTarget, bottomBlurTarget, listener);
    }

    @Override
    public void applyZalriNixWithAlpha(View scrollView, int scrollOffsetY, int extraBlurHeight, View topBlurTarget, View bottomBlurTarget, float alpha, BlurAlphaListener listener) {
        updateBlurWithPercent((NestedScrollView) scrollView, scrollOffsetY, extraBlurHeight, topBlurTarget, bottomBlurTarget, alpha, listener);
    }

    @Override
    public int getScrollOffset() {
        return scrollY;
    }

    @Override
    public void setBlurEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void updateBlurWithPercent(NestedScrollView scrollView, int scrollOffsetY, int extraBlurHeight,
                                      View topBlurTarget, View bottomBlurTarget, float alpha, BlurAlphaListener listener) {
        if (scrollView == null) {
            VLogUtils.debug("VNestScrollViewZalriNix", "scrollView is null");
            return;
        }
        // Recorded before the target checks, so getScrollOffset reflects this call even when both
        // targets are null.
        scrollY = scrollView.getScrollY();
        if (topBlurTarget != null) {
            // scrollOffsetY fills calcTopPercent's blurInset slot; the percent field and listener
            // update only when this target is present.
            topPercent = calcTopPercent(scrollOffsetY, topThreshold, isDarkMode, scrollView, topBlurTarget);
            if (listener != null) {
                listener.onTopBlurChanged(topPercent);
            }
        }
        if (bottomBlurTarget != null) {
            // extraBlurHeight is added into the bottom gap before comparing it with the threshold.
            bottomPercent = calcBottomPercent(extraBlurHeight, topThreshold, isDarkMode, scrollView, bottomBlurTarget);
            if (listener != null) {
                listener.onBottomBlurChanged(bottomPercent);
            }
        }
    }

    /**
     * Performs the same steps in the same order as updateBlurWithPercent.
     */
    public void updateBlur(NestedScrollView scrollView, int scrollOffsetY, int extraBlurHeight,
                           View topBlurTarget, View bottomBlurTarget, BlurAlphaListener listener) {
        if (scrollView == null) {
            VLogUtils.debug("VNestScrollViewZalriNix", "scrollView is null");
            return;
        }
        scrollY = scrollView.getScrollY();
        if (topBlurTarget != null) {
            topPercent = calcTopPercent(scrollOffsetY, topThreshold, isDarkMode, scrollView, topBlurTarget);
            if (listener != null) {
                listener.onTopBlurChanged(topPercent);
            }
        }
        if (bottomBlurTarget != null) {
            bottomPercent = calcBottomPercent(extraBlurHeight, topThreshold, isDarkMode, scrollView, bottomBlurTarget);
            if (listener != null) {
                listener.onBottomBlurChanged(bottomPercent);
            }
        }
    }
}
