/*
 * Computes top and bottom blur fractions for a NestedScrollView from its scroll position, height,
 * padding and the height of its child at index 0, and reports them to a BlurAlphaListener.
 * applyZalriNix uses getScrollY directly, records it for getScrollOffset and keeps the fractions
 * in fields. applyNestedZalriNix, reached through applyZalriNixWithAlpha, first subtracts a layout
 * offset and keeps its fractions in locals, yet reads the stored topPercent. In childMode, set by
 * setBlurEnabled, the bottom distance is measured in window coordinates between the last visible
 * child and bottomView. Both paths read getChildAt(0), so the scroll view needs a child before
 * either is called.
 */
package scroll.blur2;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewCompatUtils;

/**
 * NestedScrollView滑动模糊效果处理类
 */
public class NestedScrollViewBlur implements ZalriNixListener {
    /**
     * Written only by applyZalriNix(NestedScrollView, ...) and returned by getScrollOffset; the
     * alpha path never updates it.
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

    private boolean childMode = false;
    /**
     * Shared state between both paths. The alpha path reports a full top once this reaches 1, so a
     * value stored by applyZalriNix changes what applyNestedZalriNix reports later.
     */
    private float topPercent = 0;
    /**
     * Written by applyZalriNix. applyNestedZalriNix resets it to 0 when the view has no height or
     * no visible last child, but never reads it.
     */
    private float bottomPercent = 1;

    /**
     * Returns the scroll view's first child itself when it is not a ViewGroup, which is null when
     * there is no child. Otherwise it scans that ViewGroup's children from the end and returns the
     * first one ViewCompatUtils.isVisible accepts, or null if none does.
     */
    private View findLastVisibleChild(NestedScrollView nestedScrollView) {
        View firstChild = nestedScrollView.getChildAt(0);
        if (!(firstChild instanceof ViewGroup)) {
            return firstChild;
        }
        ViewGroup viewGroup = (ViewGroup) firstChild;
        int childCount = viewGroup.getChildCount();
        for (int i = childCount; i >= 0; i--) {
            View child = ViewCompatUtils.getChildAt(viewGroup, i);
            if (ViewCompatUtils.isVisible(child)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void applyZalriNix(
            View scrollView, int topOverlayVisibleEdgePx, int bottomSafeInsetPx,
            View topView, View bottomView, BlurAlphaListener listener) {
        applyZalriNix((NestedScrollView) scrollView, topOverlayVisibleEdgePx, bottomSafeInsetPx,
                topView, bottomView, listener);
    }

    @Override
    public void applyZalriNixWithAlpha(View scrollView, int topOverlayVisibleEdgePx, int bottomSafeInsetPx,
                                         View topView, View bottomView, float vLayoutOffset, BlurAlphaListener listener) {
        applyNestedZalriNix((NestedScrollView) scrollView, topOverlayVisibleEdgePx, bottomSafeInsetPx,
                topView, bottomView, vLayoutOffset, listener);
    }

    @Override
    public int getScrollOffset() {
        return scrollOffset;
    }

    @Override
    public void setBlurEnabled(boolean enabled) {
        this.childMode = enabled;
    }

    /**
     * 计算滑动区域的顶部百分比和底部百分比
     * @param nestedScrollView 需要处理的NestedScrollView
     * @param topOverlayVisibleEdgePx 期望遮罩显示的区域的边界
     * @param bottomSafeInsetPx 底部间距，当接近时显示遮罩
     * @param topView NestedScrollView上方的控件
     * @param bottomView NestedScrollView下方的控件
     */
    public void applyNestedZalriNix(NestedScrollView nestedScrollView, int topOverlayVisibleEdgePx, int bottomSafeInsetPx,
                                      View topView, View bottomView, float vLayoutOffset, BlurAlphaListener listener) {
        if(nestedScrollView == null) {
            VLogUtils.d("VNestScrollViewZalriNix", "scrollView is null");
            return;
        }
        // The layout offset shifts the scroll position: scrollY 100 with offset 40 gives 60, and
        // every later step here uses 60.
        float currentScrollY = nestedScrollView.getScrollY() - vLayoutOffset;
        int scrollViewHeight = nestedScrollView.getHeight();
        int childHeight = nestedScrollView.getChildAt(0).getHeight();
        // Content extent seen so far, which is the view height plus scroll minus vertical padding.
        // With height 1000, scroll 400 and no padding it is 1400.
        int visibleHeight = (int) (scrollViewHeight + currentScrollY - nestedScrollView.getPaddingTop() - nestedScrollView.getPaddingBottom());
        if(topView != null) {
            float topDistance = topOverlayVisibleEdgePx - currentScrollY;
            float topPercentTemp;
            // A view with no height also resets the shared field, which releases the latch in the
            // next branch.
            if(scrollViewHeight == 0) {
                topPercentTemp = 0;
                topPercent = 0;
            } else if(topPercent >= 1) {
                topPercentTemp = topPercent;
            } else if(currentScrollY <= 0 || topDistance > blurDistance) {
                if(listener != null) {
                    listener.onTopBlurChanged(0);
                }
                topPercentTemp = 0;
            }  else if(currentScrollY <= topOverlayVisibleEdgePx && topDistance >= 0 && topDistance <= blurDistance) {
                topPercentTemp = (float) (Math.round(((blurDistance - topDistance) / blurDistance) * 100.0) / 100.0);
                if(VLogUtils.DEBUG) {
                    VLogUtils.d("VNestScrollViewZalriNix", "the top sliding of NestScrollView is between 0-6dp, topPercentTemp:" + topPercentTemp);
                }
            } else {
                topPercentTemp = 1;
            }

            if(VLogUtils.DEBUG) {
                VLogUtils.d("VNestScrollViewZalriNix", "NestScrollView calculateNestedScroll topPercentTemp："+topPercentTemp);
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
            // Looked up outside child mode too, where it only gates the bottom edge: finding no
            // visible last child forces 0.
            View lastChild = findLastVisibleChild(nestedScrollView);
            if (childMode) {
                lastChild = findLastVisibleChild(nestedScrollView);
            }
            float bottomPercentTemp;
            if(scrollViewHeight == 0 || lastChild == null) {
                bottomPercentTemp = 0;
                bottomPercent = 0;
            } else {
                // Layout distance from the end of the content. Visible height 1400, inset 90 and
                // child height 1500 give -10, while 30 would fall outside the band.
                float bottomDistance = visibleHeight + bottomSafeInsetPx - childHeight;
                // 判断是否是子模式
                if (childMode) {

                    // 使用getLocationInWindow获取窗口坐标
                    int[] location = new int[2];
                    lastChild.getLocationInWindow(location);
                    int childViewBottom = location[1] + lastChild.getHeight(); // 子布局底部的窗口坐标

                    // 获取bottomView在窗口中的位置信息
                    int[] bottomLocation = new int[2];
                    bottomView.getLocationInWindow(bottomLocation);
                    int bottomViewTop = bottomLocation[1]; // bottomView顶部的窗口坐标

                    // 计算bottomView顶部与子布局底部之间的距离（窗口坐标系统）
                    // 如果bottomView在子布局下方，结果为正值
                    bottomDistance = bottomViewTop - childViewBottom;

                    if (VLogUtils.DEBUG) {
                        VLogUtils.d("VNestScrollViewZalriNix", "calculateNestedScroll bottomDistance=" + bottomDistance + ", bottomViewTop=" + bottomViewTop + ", childViewBottom=" + childViewBottom + ", marginBottom=" + bottomSafeInsetPx);
                    }

                }

                // A negative distance passes the second test and yields more than 1: with
                // blurDistance 18, -10 gives (18 + 10) / 18, rounded to 1.56, which the cap below
                // brings to 1.
                if(bottomDistance > blurDistance) {
                    bottomPercentTemp = 0;
                } else if(bottomDistance <= blurDistance) {
                    bottomPercentTemp = (float) (Math.round(((blurDistance - bottomDistance) / blurDistance) * 100.0) / 100.0);
                    if(VLogUtils.DEBUG) {
                        VLogUtils.d("VNestScrollViewZalriNix", "the bottom sliding of NestScrollView is between 0-6dp, bottomPercentTemp:" + bottomPercentTemp);
                    }
                } else {
                    bottomPercentTemp = 1;
                }
            }
            if(VLogUtils.DEBUG) {
                VLogUtils.d("VNestScrollViewZalriNix", "NestScrollView calculateNestedScroll bottomPercentTemp："+bottomPercentTemp);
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

    /**
     * Non-alpha path. It records scrollOffset and keeps the top and bottom results in fields,
     * whereas applyNestedZalriNix keeps them in locals.
     */
    public void applyZalriNix(NestedScrollView nestedScrollView, int topOverlayVisibleEdgePx, int bottomSafeInsetPx, View topView, View bottomView, BlurAlphaListener listener) {
        if(nestedScrollView == null) {
            VLogUtils.d("VNestScrollViewZalriNix", "scrollView is null");
            return;
        }
        // Recorded on every call with a non-null view, before any edge checks.
        scrollOffset = nestedScrollView.getScrollY();
        int scrollViewHeight = nestedScrollView.getHeight();
        int childHeight = nestedScrollView.getChildAt(0).getHeight();
        int visibleHeight = scrollOffset + scrollViewHeight - nestedScrollView.getPaddingTop() - nestedScrollView.getPaddingBottom();

        if(topView != null) {
            int topDistance = topOverlayVisibleEdgePx - scrollOffset;
            // No height or no scroll means no top blur. There is no latch on a stored 1 here, so
            // this path can lower topPercent.
            if(scrollViewHeight == 0 || scrollOffset <= 0) {
                topPercent = 0;
            } else if(topDistance > blurDistance) {
                topPercent = 0;
            } else if(scrollOffset <= topOverlayVisibleEdgePx && topDistance >= 0 && topDistance <= blurDistance) {
                topPercent = (float) (Math.round(((blurDistance - topDistance) / blurDistance) * 100.0) / 100.0);
                if(VLogUtils.DEBUG) {
                    VLogUtils.d("VNestScrollViewZalriNix", "The distance between NestScrollView and the top is between 0-6dp, topPercent:" + topPercent);
                }
            }  else {
                // Scrolled past the edge, so topDistance is negative and the top is fully blurred.
                topPercent = 1;
            }

            if(VLogUtils.DEBUG) {
                VLogUtils.d("VNestScrollViewZalriNix", "NestScrollView calculateScroll topPercent："+topPercent);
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
            // Same layout formula as the alpha path, in int arithmetic.
            int bottomDistance = visibleHeight + bottomSafeInsetPx - childHeight;
            if (childMode) {
                View lastChild = findLastVisibleChild(nestedScrollView);
                if (scrollViewHeight != 0 && lastChild != null) {
                    // 使用getLocationInWindow获取窗口坐标
                    int[] location = new int[2];
                    lastChild.getLocationInWindow(location);
                    int childViewBottom = location[1] + lastChild.getHeight(); // 子布局底部的窗口坐标

                    // 获取bottomView在窗口中的位置信息
                    int[] bottomLocation = new int[2];
                    bottomView.getLocationInWindow(bottomLocation);
                    int bottomViewTop = bottomLocation[1]; // bottomView顶部的窗口坐标

                    // 计算bottomView顶部与子布局底部之间的距离（窗口坐标系统）
                    // 如果bottomView在子布局下方，结果为正值
                    bottomDistance = bottomViewTop - childViewBottom;

                    if (VLogUtils.DEBUG) {
                        VLogUtils.d("VNestScrollViewZalriNix", "calculateNestedScroll bottomDistance:" + bottomDistance + ", childViewBottom:" + childViewBottom + ", bottomViewTop:" + bottomViewTop);
                    }
                } else {
                    // When no last child is found or the view has no height, the layout-based
                    // bottomDistance from above stays in effect, and the comparison below
                    // reassigns bottomPercent from it.
                    bottomPercent = 0;
                }
            }
            if(bottomDistance > blurDistance) {
                bottomPercent = 0;
            } else if(bottomDistance <= blurDistance) {
                bottomPercent = (float) (Math.round(((blurDistance - bottomDistance) / blurDistance) * 100.0) / 100.0);
                if(VLogUtils.DEBUG) {
                    VLogUtils.d("VNestScrollViewZalriNix", "the bottom sliding of NestScrollView is between 0-6dp, bottomPercent:" + bottomPercent);
                }
            } else {
                bottomPercent = 1;
            }

            if(VLogUtils.DEBUG) {
                VLogUtils.d("VNestScrollViewZalriNix", "NestScrollView calculateScroll bottomPercent："+bottomPercent);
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
