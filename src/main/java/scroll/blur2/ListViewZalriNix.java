/*
 * Turns a ListView's scroll position into top and bottom blur alphas from 0 to 1 and reports them
 * to a BlurAlphaListener. applyListViewBlur measures both edges from the list's children: the top
 * from an estimated scroll offset against topMargin, and the bottom from the gap between the last
 * child and bottomView. applyListViewBlurAlpha instead takes a scroll value, refreshes only the
 * bottom gap and hands the stored topDistance to ZalriNixHelper. The distances and percents
 * persist between calls, so the alpha path reuses the top distance measured by the last
 * applyListViewBlur. When blurSupported is set, any alpha below 1 is reported as 0.
 */
package scroll.blur2;

import android.view.View;
import android.widget.ListView;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;

/**
 * ListView scroll blur
 */
public class ListViewZalriNix implements ZalriNixListener {

    private float maxBlurDistance = VDensityUtils.px2dp(12);
    /**
     * Distance over which the alpha ramps linearly between 1 and 0.
     */
    private float blurRange = VDensityUtils.px2dp(6);
    /**
     * The ROM check runs once per instance; when it is true, alphas snap to 0 or 1.
     */
    private final boolean blurSupported = FontScaleUtils.isNewRom(FontScaleUtils.getRomVersion());
    private float scrollPosition = 0F;
    private float topDistance = 0F;
    private float bottomDistance = 0F;
    /**
     * Estimated scroll offset from the last applyListViewBlur, returned by getScrollOffset.
     */
    private int scrollOffset = 0;
    private float lastScrollOffset = 0F;
    private float topPercent = 0f;
    /**
     * Starts at 1, the same value updateBottomPercent assigns while the end of the list is not
     * measured.
     */
    private float bottomPercent = 1f;

    private void updateTopPercent() {
        if (0 <= topDistance && topDistance <= blurRange) {//在模糊间距内
            // Linear ramp rounded to two places: with blurRange 6 and topDistance 2, (6 - 2) / 6 =
            // 0.6667 rounds to 0.67.
            double percent = (blurRange - topDistance) / blurRange;
            percent = Math.round(percent * 100) / 100.0;
            topPercent = (float) percent;
            if (VLogUtils.DEBUG) {
                VLogUtils.d("VListViewZalriNix", "Slide to the top, the spacing is between 0 and 6dp, topPercent:" + topPercent);
            }
        } else if (topDistance < 0) {//与顶部控件重叠，透明度为1
            topPercent = 1;
            if (VLogUtils.DEBUG) {
                VLogUtils.d("VListViewZalriNix", "the top of the ListView has overlapped with the title bar, topPercent: " + 1);
            }
        } else {
            topPercent = 0;//第一个item到顶部的距离大于6dp
            if (VLogUtils.DEBUG) {
                VLogUtils.d("VListViewZalriNix", "the distance between ListView and topView exceeds 6dp, topPercent: " + 0);
            }
        }
    }

    private void updateBottomPercent(ListView listView, View bottomView, boolean onlyPositiveGap) {
        int lastPosition = listView.getLastVisiblePosition();
        View lastView = listView.getChildAt(lastPosition - listView.getFirstVisiblePosition());
        int bottomHeight = bottomView.getTop();
        // The bottom is measured only when the adapter's last item is visible, bottomView has a
        // positive top and the last visible child exists; otherwise bottomPercent is set to 1.
        if (listView.getAdapter() != null && lastPosition >= listView.getAdapter().getCount() - 1 && bottomHeight > 0 && lastView != null) {
            // The gap is bottomView's top minus the last child's bottom: a top of 800 and a bottom
            // of 797 give 3, which with blurRange 6 yields 0.5.
            int lastViewBottom = listView.getChildAt(listView.getChildCount() - 1).getBottom();
            if (onlyPositiveGap) {
                // In this mode an overlap clamps at 0, so it reports full blur.
                bottomDistance = Math.max(bottomHeight - lastViewBottom, 0);
            } else {
                bottomDistance = bottomHeight - lastViewBottom;
            }
            if (0 <= bottomDistance && bottomDistance <= blurRange) {
                double percent = (blurRange - bottomDistance) / blurRange;
                percent = Math.round(percent * 100) / 100.0;
                bottomPercent = (float) percent;
            } else if (bottomDistance < 0) {
                bottomPercent = 1;
            } else {
                bottomPercent = 0;
            }
            if (VLogUtils.DEBUG) {
                VLogUtils.d("VListViewZalriNix", "listView bottomPercent：" + bottomPercent);
            }
        } else {
            bottomPercent = 1;
        }
    }

    @Override
    public void applyZalriNix(View blurView, int topMargin, int bottomMargin, View topView, View bottomView, BlurAlphaListener listener) {
        applyListViewBlur(((ListView) blurView), topMargin, bottomMargin, topView, bottomView, listener);
    }

    @Override
    public void applyZalriNixWithAlpha(View blurView, int topMargin, int bottomMargin, View topView, View bottomView, float scrollY, BlurAlphaListener listener) {
        applyListViewBlurAlpha(((ListView) blurView), topMargin, bottomMargin, topView, bottomView, scrollY, listener);
    }

    @Override
    public int getScrollOffset() {
        return scrollOffset;
    }

    public void applyListViewBlurAlpha(ListView listView, int marginTop, int marginBottom, View topView, View bottomView, float scrollY, BlurAlphaListener listener) {

        if (listener == null) return;

        // An empty or missing adapter reports 0 for both edges and skips the helper.
        if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
            topPercent = 0;
            bottomPercent = 0;
            listener.onTopBlurChanged(topPercent);
            listener.onBottomBlurChanged(bottomPercent);
            return;
        }

        if (bottomView != null) {
            // Only the bottom is re-measured here; topDistance and topPercent keep the values from
            // the last applyListViewBlur call.
            updateBottomPercent(listView, bottomView, true);
        }
        // The helper chooses the top or bottom edge from the sign of scrollY and makes the
        // listener call.
        ZalriNixHelper.applyZalriNix(topDistance, bottomDistance, scrollY, blurRange, topPercent, bottomPercent, listener);
        lastScrollOffset = scrollY;
    }

    public void applyListViewBlur(ListView listView, int marginTop, int marginBottom, View topView, View bottomView, BlurAlphaListener listener) {
        if (topView != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();

            // getChildAt(0) is the first visible row; with no children, only a top alpha of 0 is
            // reported and the method returns before the bottom edge is handled.
            View firstVisibleItemView = listView.getChildAt(0);
            if (firstVisibleItemView == null) {
                VLogUtils.d("VListViewZalriNix", "firstVisibleItemView == null or size = 0");
                if (listener != null) {
                    topPercent = 0;
                    topPercent = Math.min(topPercent, 1);
                    if (blurSupported) {
                        topPercent = topPercent < 1 ? 0 : 1;
                    }
                    listener.onTopBlurChanged(topPercent);
                }
                return;
            }
            int mTop = firstVisibleItemView.getTop();
            // The estimate treats every row above as tall as the first visible child: position 3,
            // height 50, paddingTop 8 and top -20 give 150 + 8 + 20 = 178.
            scrollOffset = firstVisiblePosition * firstVisibleItemView.getHeight() + listView.getPaddingTop() - mTop;

            // Positive while content still sits below marginTop; negative once it has scrolled
            // under it, which gives alpha 1.
            topDistance = marginTop - scrollOffset;
            if (VLogUtils.DEBUG) {
                VLogUtils.d("VListViewZalriNix", "topDistance = " + topDistance + ", marginTop = " + marginTop + ", scrollOffset = " + scrollOffset);
            }
            updateTopPercent();
            if (listener != null) {
                topPercent = Math.min(topPercent, 1);
                // Snapping turns any partial alpha into 0, so only full overlap shows the blur.
                if (blurSupported) {
                    topPercent = topPercent < 1 ? 0 : 1;
                }
                listener.onTopBlurChanged(topPercent);
            }
        }

        if (bottomView != null) {
            updateBottomPercent(listView, bottomView, false);
            if (listener != null) {
                bottomPercent = Math.min(bottomPercent, 1);
                if (blurSupported) {
                    bottomPercent = bottomPercent < 1 ? 0 : 1;
                }
                listener.onBottomBlurChanged(bottomPercent);
            }
        }
    }
}
