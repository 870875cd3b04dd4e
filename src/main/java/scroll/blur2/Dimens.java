/*
 * Turns a RecyclerView's position against a view above and a view below into two blur fractions
 * from 0 to 1, where 0 means the content is at least blurDistance away from that view and 1 means
 * it touches or runs under it, and hands them to a BlurAlphaListener. applyZalriNix reports each
 * edge directly. applyNestedZalriNix, reached through applyZalriNixWithAlpha, instead passes the
 * distances and fractions to ZalriNixHelper.applyBlurWithDirection. The layout manager is cached
 * on the first call, and distances and fractions live in fields, so one call's results feed the
 * next. setBlurEnabled switches childMode, which measures in window coordinates via
 * getLocationInWindow instead of scroll offsets and layout positions.
 */
package scroll.blur2;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.utils.ConvertUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewCompatUtils;

import res.IconResIds;

/**
 * RecyclerView滑动模糊效果处理类，根据RecyclerView的滑动距离计算topView和bottomView的模糊百分比。
 */
public class Dimens implements ZalriNixListener {
    /**
     * 默认12dp
     */
    public static final int defaultBlurRange = VDensityUtils.dp2Px(12.0F);
    /**
     * 默认上边缘的模糊渐变高度
     */
    public static final int defaultTopBlurRange = defaultBlurRange;
    /**
     * 默认12dp
     */
    public static final int defaultBottomBlurRange = VDensityUtils.dp2Px(12.0F);
    /**
     * 默认模糊渐变高度，12dp
     */
    private float topBlurRange = defaultTopBlurRange;
    /**
     * 模糊距离，默认6dp
     */
    private float blurDistance = VDensityUtils.dp2Px(6);
    /**
     * Read once per instance. When true, applyZalriNix snaps each reported fraction so that only 1
     * stays 1 and anything lower, such as 0.67, becomes 0.
     */
    private final boolean reverseBlur = FontScaleUtils.isNewRom(FontScaleUtils.getRomVersion());
    /**
     * recyclerview和对应上方view的距离
     */
    private float topDistance = 0;
    /**
     * recyclerview和对应下方view的距离
     */
    private float bottomDistance = 0;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * 子模式：按窗口坐标计算与topView、bottomView的距离
     */
    private boolean childMode = false;
    /**
     * Starting values are no top blur and a full bottom blur. Both persist across calls, and
     * applyNestedZalriNix passes them to ZalriNixHelper even when that call did not refresh them.
     */
    private float topPercent = 0;
    private float bottomPercent = 1;
    /**
     * Filled from the RecyclerView only while null, so the first layout manager obtained is kept
     * for all later calls.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Set only by applyZalriNix when topView is non-null, from computeVerticalScrollOffset; 0
     * before that.
     */
    private int scrollOffset;

    /**
     * Maps topDistance linearly onto topPercent inside 0..blurDistance, rounded to two decimals;
     * beyond blurDistance it is 0, and a negative distance (content under topView) gives 1. For
     * example, with blurDistance 18 and topDistance 6, (18 - 6) / 18 = 0.666..., times 100 rounds
     * to 67, giving 0.67. A distance exactly equal to blurDistance takes the first branch and also
     * yields 0.
     */
    private void updateTopPercent() {
        if(0 <= topDistance && topDistance <= blurDistance) {
            topPercent = (float) (Math.round(((blurDistance - topDistance) / blurDistance) * 100.0) / 100.0);
            if(VLogUtils.DEBUG) {
                VLogUtils.d("VRecycleViewZalriNix", "The distance between RecyclerView and topView is 0-6dp, topPercent:" + topPercent);
            }
        } else if(topDistance >= blurDistance) {
            topPercent = 0;
        }  else if(topDistance < 0) {
            topPercent = 1;
        }
    }

    /**
     * Sets bottomDistance and bottomPercent from the gap between the last item and bottomView;
     * both callers pass 0 for topOverlayBottomEdgePx. A missing layout manager leaves both fields
     * untouched, an empty or missing adapter gives 0, and a last item that is not laid out gives
     * 1.
     */
    private void updateBottomPercent(int topOverlayBottomEdgePx, RecyclerView recyclerView, View bottomView, boolean isNestedScroll) {
        if(layoutManager == null) {
            VLogUtils.d("VRecycleViewZalriNix", "LayoutManager is null");
            return;
        } else if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            bottomPercent = 0;
            return;
        }
        // 获取 Adapter 中最后一个条目的索引
        int lastAdapterIndex = recyclerView.getAdapter().getItemCount() - 1;
        // 获取 bottomView 的顶部位置
        int bottomViewTopY = bottomView.getTop();
        // 获取 ReverseLayout 的初始位置
        int reverseLayoutIndex = lastAdapterIndex;
        // In a reversed linear layout the last adapter item sits at the top, so the first visible
        // position is measured instead.
        if (layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).getReverseLayout()) {
            reverseLayoutIndex = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        // 获取 Adapter 中最后一个条目或 ReverseLayout 中最后一个条目的 View
        View lastAdapterItem = layoutManager.findViewByPosition(reverseLayoutIndex);
        int childViewBottom;
        int bottomViewTop;
        int bottomPosition; // 底部的布局位置，仅非子模式使用

        if(childMode) {
            // This null check runs before the staggered-grid scan, so a grid whose last adapter
            // position is not laid out returns 1 without looking for the lowest child.
            if (lastAdapterItem == null) {
                bottomPercent = 1;
                return;
            }
            // 瀑布流且 spanCount > 1 时，取当前底部最低的子 view 作为最后一项
            RecyclerView.LayoutManager lm = layoutManager;
            if (lm instanceof StaggeredGridLayoutManager && ((StaggeredGridLayoutManager) lm).getSpanCount() > 1) {
                VLogUtils.d("VRecycleViewZalriNix","mLayoutManager is StaggeredGridLayoutManager, spanCount > 1");
                int childCount = recyclerView.getChildCount();

                // Starting at -1 lets any child whose bottom is above -1 win the first comparison;
                // if no child qualifies, the adapter's last item is kept.
                float lowestY = -1;
                View lowestView = null;
                for (int i = 0; i < childCount; i++) {
                    View view = recyclerView.getChildAt(i);
                    if (view != null) {
                        float viewBottomY = view.getY() + view.getHeight();
                        if (viewBottomY > lowestY) {
                            lowestY = viewBottomY;
                            lowestView = view;
                        }
                    }
                }
                if(lowestView != null) {
                    lastAdapterItem = lowestView;
                }
                if (VLogUtils.DEBUG) {
                    VLogUtils.d("VRecycleViewZalriNix","Found lowest item at position: " + recyclerView.getChildAdapterPosition(lowestView) + ", bottom Y: " + lowestY);
                }
            }
            // 使用getLocationInWindow获取窗口坐标
            int[] location = new int[2];
            lastAdapterItem.getLocationInWindow(location);
            // Window coordinates put the item and bottomView on one axis even when they have
            // different parents.
            childViewBottom = location[1] + lastAdapterItem.getHeight(); // 子布局底部的窗口坐标

            // 获取bottomView在窗口中的位置信息
            int[] bottomLocation = new int[2];
            bottomView.getLocationInWindow(bottomLocation);
            bottomViewTop = bottomLocation[1]; // bottomView顶部的窗口坐标
            // Only read outside child mode; assigned here so the variable is definitely assigned
            // on both branches.
            bottomPosition = -1;
        } else {
            if (lastAdapterItem == null) {
                bottomPercent = 1;
                return;
            }
            // Layout-coordinate path: the last item's bottom inside the RecyclerView is later
            // subtracted from bottomView.getTop(). For example, bottomView top 1000 and item
            // bottom 994 give a distance of 6.
            bottomPosition = lastAdapterItem.getBottom() - topOverlayBottomEdgePx;
            if (VLogUtils.DEBUG) {
                VLogUtils.d("VRecycleViewZalriNix","bottomPosition:" + bottomPosition
                                + ", lastChild.getBottom():"+ lastAdapterItem.getBottom()
                                + ", toolbarHeight:" + topOverlayBottomEdgePx);
            }
            // Read only in child mode; zeroed here so the debug log below has values.
            bottomViewTop = 0;
            childViewBottom = 0;
        }

        // Nested mode clamps at 0, so an overlap reports full blur (fraction 1) rather than a
        // negative distance.
        if (isNestedScroll) {
            if (childMode) {
                // 计算bottomView与子布局之间的实际距离，嵌套滚动时不小于0
                bottomDistance = Math.max(bottomViewTop - childViewBottom, 0);
            } else {
                bottomDistance = Math.max(bottomViewTopY - bottomPosition, 0);
            }
        } else {
            if (childMode) {
                bottomDistance = bottomViewTop - childViewBottom;
            } else {
                // Without the clamp, a negative distance reaches the distance < 0 branch below and
                // gives 1.
                bottomDistance = bottomViewTopY - bottomPosition;
            }
        }
        float distance = bottomDistance;

        // Same rounding as updateTopPercent: with blurDistance 18 and distance 12, (18 - 12) / 18
        // rounds to 0.33.
        if(0 <= distance && distance <= blurDistance) {
            bottomPercent = (float) (Math.round(((blurDistance - distance) / blurDistance) * 100.0) / 100.0);
            if(VLogUtils.DEBUG) {
                VLogUtils.d("VRecycleViewZalriNix", "The distance between RecyclerView and bottomView is 0-12dp, bottomPercent:" + bottomPercent);
            }
        } else if(distance >= blurDistance) {
            bottomPercent = 0;
        } else if(distance < 0) {
            bottomPercent = 1;
        } else {
            bottomPercent = 0;
        }

        if (VLogUtils.DEBUG) {
            VLogUtils.d("VRecycleViewZalriNix","calculateNestedScroll: lastChildBottom:" + childViewBottom + ", bottomViewTop:" + bottomViewTop + ", bottomDistance = " + bottomDistance + ", bottomPercent=" + bottomPercent);
        }
    }

    /**
     * Returns the child at index 0 through ViewCompatUtils, or null when no layout manager is
     * cached; both callers treat null as a full top blur.
     */
    private View getFirstChildView(RecyclerView recyclerView) {
        // 获取位置 0 的子 view
        if (layoutManager == null) {
            VLogUtils.d("VRecycleViewZalriNix", "RecyclerView.LayoutManager is null");
            return null;
        }
        return ViewCompatUtils.getChildAt(recyclerView, 0);
    }

    /**
     * Uses only the most recently added ItemDecoration. It returns an empty Rect for null
     * arguments, for no decorations, or when the recycler view's iconResG tag is not true. height() is the top inset
     * plus the bottom inset; for example, 8 and 8 add 16.
     */
    private Rect getDecorationOffsets(RecyclerView recyclerView, View view) {
        Rect rect = new Rect();
        // 计算最后一个 ItemDecoration 对该 view 造成的偏移
        if(view == null || recyclerView == null) {
            return rect;
        }
        int count = recyclerView.getItemDecorationCount();
        if (count > 0) {
            if (view.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                if(ConvertUtils.toBoolean(recyclerView.getTag(IconResIds.iconResG), false)) {
                    RecyclerView.ItemDecoration itemDeco = recyclerView.getItemDecorationAt(count - 1);
                    // getItemOffsets fills rect in place for the view's layout position, so the
                    // decoration's top and bottom insets end up in height().
                    itemDeco.getItemOffsets(rect, (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition()), recyclerView);
                }
            }
        }
        return rect;
    }

    @Override
    public void applyZalriNix(View recyclerView, int topOverlayVisibleEdgePx, int bottomSafeInsetPx, View topView, View bottomView, BlurAlphaListener listener) {
        // The cast throws ClassCastException unless the view is a RecyclerView.
        applyZalriNix((RecyclerView) recyclerView, topOverlayVisibleEdgePx, bottomSafeInsetPx, topView, bottomView, listener);
    }

    @Override
    public void applyZalriNixWithAlpha(View recyclerView, int topOverlayVisibleEdgePx, int bottomSafeInsetPx, View topView, View bottomView, float scrollDelta, BlurAlphaListener listener) {
        applyNestedZalriNix((RecyclerView) recyclerView, topOverlayVisibleEdgePx, bottomSafeInsetPx, topView, bottomView, scrollDelta, listener);
    }

    @Override
    public int getScrollOffset() {
        return scrollOffset;
    }


    @Override
    public void setBlurEnabled(boolean enabled) {
        // Stored as childMode, which both apply methods read on their next call to choose
        // window-coordinate measuring.
        this.childMode = enabled;
    }

    /**
     * 嵌套滚动时计算顶部和底部的模糊百分比
     * @param recyclerView 滚动的view
     * @param topView 滚动的view上方的view
     * @param bottomView 滚动的view下方的view
     * @param listener 处理滚动百分比变化
     */
    public void applyNestedZalriNix(RecyclerView recyclerView, int topOverlayVisibleEdgePx, int bottomSafeInsetPx,
                                      View topView, View bottomView, float vLayoutOffset, BlurAlphaListener listener) {
        // A null listener also ends the call here, unlike applyZalriNix.
        if(recyclerView == null || listener == null) {
            VLogUtils.e("VRecycleViewZalriNix", "recyclerView is null");
            return;
        }
        if(layoutManager == null) {
            layoutManager = recyclerView.getLayoutManager();
        }
        // Outside child mode topDistance is not recomputed here, so the value left by the last
        // applyZalriNix call is what reaches the helper.
        if (childMode) {
            if (recyclerView.getAdapter() == null) {
                topPercent = 0;
            } else if(recyclerView.getChildCount() <= 0 || !recyclerView.isLaidOut()) {
                topPercent = 0;
            } else {
                // This path refreshes only topDistance from the first child; topPercent keeps its
                // earlier value unless one of the empty, not-laid-out or missing-child cases sets
                // it directly.
                View firstView = getFirstChildView(recyclerView);
                if (firstView != null) {
                    // 使用getLocationInWindow获取相对于Window的坐标
                    int[] firstViewLocation = new int[2];
                    firstView.getLocationInWindow(firstViewLocation);
                    int firstViewTop = firstViewLocation[1]; // Window坐标系下的top值

                    // 添加ItemDecoration的偏移量计算
                    int offset = getDecorationOffsets(recyclerView, firstView).height();
                    // Adds the decoration's vertical insets to the first child's window top. For
                    // example, top 300 with insets 8 and 8 gives 316; a topView at 100 that is 200
                    // tall ends at 300, so topDistance is 16.
                    int firstChildTopPosition = firstViewTop + offset;

                    // 获取要比较的view的窗口坐标
                    int[] topViewLocation = new int[2];
                    topView.getLocationInWindow(topViewLocation);
                    int topViewBottom = topViewLocation[1] + topView.getMeasuredHeight();
                    topDistance = firstChildTopPosition - topViewBottom;
                } else {
                    topPercent = 1;
                    topDistance = 0;
                }
            }
        }
        // An empty or missing adapter reports no blur on either edge and skips the helper
        // entirely.
        if(recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0){
            topPercent = 0;
            bottomPercent = 0;
            if(listener != null) {
                listener.onTopBlurChanged(0);
            }
            if(listener != null) {
                listener.onBottomBlurChanged(bottomPercent);
            }
        } else {
            // With no bottomView, bottomDistance and bottomPercent keep their previous values when
            // handed to the helper.
            if(bottomView != null) {
                updateBottomPercent(0, recyclerView, bottomView, true);
            }
            ZalriNixHelper.applyBlurWithDirection(childMode, topDistance, bottomDistance, vLayoutOffset,
                    blurDistance, topPercent, bottomPercent, listener);
        }
    }

    /**
     * 通过RecyclerView和topView,bottomView来计算滚动效果
     * @param recyclerView 滚动的view
     * @param topOverlayVisibleEdgePx 非子模式下期望模糊区域显示的边界
     * @param topView 滚动的view上方的view
     * @param bottomView 滚动的view下方的view
     * @param listener 处理滚动百分比变化
     */
    public void applyZalriNix(RecyclerView recyclerView, int topOverlayVisibleEdgePx, int bottomSafeInsetPx,
                                View topView, View bottomView, BlurAlphaListener listener) {
        if(recyclerView == null) {
            VLogUtils.e("VRecycleViewZalriNix", "recyclerView is null");
            return;
        }
        if(layoutManager == null) {
            layoutManager = recyclerView.getLayoutManager();
        }
        if (topView != null) {
            // Computed only when topView is present, so getScrollOffset keeps its old value on
            // calls without one.
            scrollOffset = recyclerView.computeVerticalScrollOffset();
            if(VLogUtils.DEBUG) {
                VLogUtils.d("VRecycleViewZalriNix", "Scroll offset："+scrollOffset);
            }
            if (recyclerView.getAdapter() == null) {
                topPercent = 0;
            } else {
                int itemCount = recyclerView.getAdapter().getItemCount();
                int childCount = recyclerView.getChildCount();
                // No items, no attached children, or a false isLaidOut() result means no top blur.
                if(itemCount <= 0 || childCount <= 0 || !recyclerView.isLaidOut()) {
                    topPercent = 0;
                } else if (childMode) {
                    View firstView = getFirstChildView(recyclerView);
                    if (firstView != null) {
                        // 使用getLocationInWindow获取相对于Window的坐标
                        int[] firstViewLocation = new int[2];
                        firstView.getLocationInWindow(firstViewLocation);
                        int firstViewTop = firstViewLocation[1]; // Window坐标系下的top值

                        // 添加ItemDecoration的偏移量计算
                        int offset = getDecorationOffsets(recyclerView, firstView).height();
                        int firstChildTopPosition = firstViewTop + offset;

                        // 获取要比较的view的窗口坐标
                        int[] topViewLocation = new int[2];
                        topView.getLocationInWindow(topViewLocation);
                        int topViewBottom = topViewLocation[1] + topView.getMeasuredHeight();
                        // 使用相同的坐标系计算距离
                        topDistance = firstChildTopPosition - topViewBottom;
                        updateTopPercent();
                    } else {
                        // A null first child counts as content under topView; topDistance keeps
                        // its last value.
                        topPercent = 1;
                    }
                } else {
                    // The distance of top view
                    topDistance = topOverlayVisibleEdgePx - scrollOffset;
                    // For example, edge 60 and scroll offset 48 give topDistance 12, and with
                    // blurDistance 18 topPercent becomes 0.33; once the offset passes 60 the
                    // distance is negative and topPercent is 1.
                    updateTopPercent();
                }
            }
            if(listener != null) {
                topPercent = Math.min(topPercent, 1);
                // The snap turns the rounded band values into 0, so only a full overlap shows
                // blur.
                if(reverseBlur) {
                    topPercent = topPercent >= 1 ? 1 : 0;
                }
                listener.onTopBlurChanged(topPercent);
            }
        }
        if(bottomView != null) {
            // Passing false keeps negative distances, so content already running under bottomView
            // reports 1.
            updateBottomPercent(0, recyclerView, bottomView, false);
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
