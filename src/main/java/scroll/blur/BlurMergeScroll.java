/*
 * Keeps a scrollable content view's top and bottom padding in step with the bars drawn over it,
 * and re-applies a blur effect on those bars when the content scrolls, is pulled, or the app bar
 * moves. setTarget is the entry point. It picks a per-view-type scroll handler, drops listeners
 * from the views bound before, registers layout-change listeners on the fallback and anchor bars,
 * and hooks the scroll source that matches the container or content view. Layout listeners turn
 * bar heights plus the coordinator's blur padding into padding on the content view and its fast
 * scroller, and report it to registered BlurCallbacks. Scroll, pull and offset callbacks pass the
 * current bar views to the handler's applyZalriNix methods. Most members read the coordinator
 * field, so setTarget must run before them.
 */
package scroll.blur;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.anchor.AnchorFlags;
import app.collapsing.CollapsingConfig;
import app.common.layout.CommonResIds;
import app.common.layout.VCommonLayoutUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import refresh.listener.RefreshMultiListener;
import scroll.blur2.BlurAlphaListener;
import scroll.blur2.Dimens;
import scroll.blur2.ListViewZalriNix;
import scroll.blur2.NestedScrollViewBlur;
import scroll.blur2.ZalriNixCalculator;
import scroll.blur2.ZalriNixListener;
import scroll.blur3.ScrollViewBlur;
import scroll.effect.EffectCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements several listener interfaces so that one instance can be registered on whichever
 * scroll source setScrollListener finds: a RecyclerView, a ListView, a nested scroll layout, a
 * smart refresh layout or the app bar.
 */
public class BlurMergeScroll extends RecyclerView.OnScrollListener implements EffectCallback,
        ViewTreeObserver.OnScrollChangedListener, AbsListView.OnScrollListener, VAppBarLayout.OnOffsetChangedListener {

    private static final String TAG = "VCommonBlurMergeScroll";
    /**
     * Scroll handler chosen by resolveScrollHandler; it is also stored as a tag on the content
     * view, so a later bind to the same view reuses the same instance.
     */
    private ZalriNixListener scrollHandler;
    /**
     * Passed to every blur application; setTarget ignores calls where it is null, so it is
     * non-null once a target is bound.
     */
    private BlurAlphaListener blurHelper;
    /**
     * Taken from the coordinator in setTarget; onPull forwards non-negative pull offsets to it,
     * and the smart-refresh path hands it to the RefreshMultiListener.
     */
    private com.torviria.widget.vcoordinatorlayout.resources.OffsetCallback overscrollHelper;
    /**
     * Coordinator assigned in setTarget; the padding and flag getters dereference it, so they
     * throw NullPointerException before the first bind.
     */
    private VCommonLayoutCoordinator appbar;

    /**
     * Outer container; its type decides which scroll listener setScrollListener and
     * resetScrollListener use, and it takes priority over the content view's type.
     */
    private View targetNestScroll;
    private View contentView;

    /**
     * Fallback bars are used for padding whenever present; anchor bars are added on top of them
     * only when the coordinator's anchor flag is set.
     */
    private View topFallbackView;
    private View bottomFallbackView;

    private View topBarAnchorView;
    private View bottomBarAnchorView;

    /**
     * Each bar has its own listener instance because each keeps the last old and new bounds it
     * saw, and those bounds decide whether a relayout changed the height.
     */
    private TopAnchorLayoutListener topFallbackListener;
    private TopAnchorLayoutListener topAnchorListener;
    private BottomAnchorLayoutListener bottomFallbackListener;
    private BottomAnchorLayoutListener bottomAnchorListener;
    private RefreshLayoutListener refreshListener;
    /**
     * Holds BlurCallback entries; addCallback keeps out duplicates.
     */
    private List callbacks;
    /**
     * Last value passed to onPull; getTransContentOffset returns it unless the container is a
     * smart refresh layout.
     */
    private float transContentOffset = 0;

    /**
     * Returns the offset only for a non-null view that is not GONE; an INVISIBLE view still
     * counts. For example, a GONE bar with offset 120 gives 0, and a visible one gives 120.
     */
    public static int visibleOffset(View view, int offset) {
        if (view != null && view.getVisibility() != View.GONE) {
            return offset;
        } else {
            return 0;
        }
    }

    /**
     * onBlurAnchor receives the padding merged into the scroll view, which side it is on and the
     * scroll offset read before the merge; onBlurPadding receives the fast-scroller rects, one of
     * which is null on each call.
     */
    public interface BlurCallback {
        void onBlurAnchor(VCommonLayoutCoordinator appBarLayout, View contentView, int anchorHeight,
                          boolean isTop, int scrollOffset);

        void onBlurPadding(View oAnchor, Rect topPadding, Rect bottomPadding);
    }

    public BlurMergeScroll() {
        callbacks = new ArrayList();
    }

    /**
     * Prefers the anchor bar when it exists and its flag is enabled; otherwise returns the
     * fallback bar, which may itself be null.
     */
    public View getBottomBarView() {
        if (bottomBarAnchorView != null && AnchorFlags.isAnchorFlagEnabled(getBottomBarAnchorFlag())) {
            return bottomBarAnchorView;
        }
        return bottomFallbackView;
    }

    public View getTopBarView() {
        if (topBarAnchorView != null && AnchorFlags.isAnchorFlagEnabled(getTopBarAnchorFlag())) {
            return topBarAnchorView;
        }
        return topFallbackView;
    }

    /**
     * A callback already in the list is not added again, so each dispatch reaches it only once.
     */
    public void addCallback(BlurCallback callback) {
        if (ListUtils.contains(callbacks, callback)) {
            return;
        }
        ListUtils.add(callbacks, callback);
    }

    /**
     * Iterates by index, re-reading the size on each pass, and skips null entries.
     */
    private void dispatchCallbacks(VCommonLayoutCoordinator appbar, View contentView, int offset,
                                   boolean isTop, int scrollOffset) {
        for (int i = 0; i < ListUtils.size(callbacks); i++) {
            BlurCallback callback = (BlurCallback) ListUtils.get(callbacks, i);
            if (callback != null) {
                callback.onBlurAnchor(appbar, contentView, offset, isTop, scrollOffset);
            }
        }
    }

    private void dispatchPadding(View contentView, Rect t, Rect b) {
        for (int i = 0; i < ListUtils.size(callbacks); i++) {
            BlurCallback callback = (BlurCallback) ListUtils.get(callbacks, i);
            if (callback != null) {
                callback.onBlurPadding(contentView, t, b);
            }
        }
    }
    /**
     * With a smart refresh layout, the pull offset lives in the RefreshMultiListener stored on the
     * content view rather than in the onPull field.
     */
    public float getTransContentOffset() {
        if (targetNestScroll instanceof VSmartRefreshLayout) {
            return getRefreshListener().getLastOffset();
        }
        return transContentOffset;
    }

    /**
     * Does nothing until a scroll handler has been resolved; otherwise re-applies the blur with
     * the bars currently chosen by getTopBarView and getBottomBarView.
     */
    public void refreshBlur() {
        if (scrollHandler == null) {
            return;
        }
        scrollHandler.applyZalriNix(contentView, getBlurPaddingTop(), getBlurPaddingBottom(),
                getTopBarView(), getBottomBarView(), blurHelper);
    }

    // 按顶部和底部栏的高度更新滚动视图的Padding
    public void applyPadding(VCommonLayoutCoordinator appbar, View anchorView, View scrollView) {
        // A side is handled only after its fallback listener has recorded a layout. Example for
        // the top side: fallback height 56, anchor height 40 with the anchor flag set, and blur
        // padding 8 give top = 104, or 0 if the fallback bar is GONE.
        if (topFallbackListener != null && topFallbackListener.anchorRect != null) {
            int anchorViewHeight = topFallbackListener.anchorRect.height();
            if (topBarAnchorView != null && topAnchorListener != null && topAnchorListener.anchorRect != null
                    && AnchorFlags.isAnchorFlagSet(appbar.getTargetTopBarAnchorBottomViewFlag())) {
                anchorViewHeight += topAnchorListener.anchorRect.height();
            }
            // Visibility is judged on the fallback bar alone, so a gone fallback zeroes the
            // padding even when the anchor bar is showing.
            final int top = visibleOffset(this.topFallbackView, anchorViewHeight + getBlurPaddingTop());
            VCommonLayoutUtils.applyFastScrollerPadding(
                    contentView, new Rect(0, 0, 0, top), null);
            dispatchPadding(contentView, new Rect(0, 0, 0, top), null);
            // Padding on the scroll view is merged and reported to callbacks only when isFloatWithinDefaultTolerance says
            // the current padding does not already match. The fast-scroller padding above is
            // reapplied every time.
            if (!com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutUtils.isFloatWithinDefaultTolerance(ViewCompatUtils.getVerticalPaddings(scrollView)[0], top, this.appbar.isCheckTargetViewLayoutChangeClose())) {
                // The offset is read before the padding changes and is handed both to the merge
                // and to the callbacks.
                int scrollOffset = VCommonLayoutUtils.getScrollOffset(scrollView);
                VCommonLayoutUtils.mergeScrollViewPaddingTopBottom(appbar, scrollView, top, true, scrollOffset);
                dispatchCallbacks(appbar, scrollView, top, true, scrollOffset);
            }
        }
        // Mirrors the top side, using the anchor-top-view flag and index 1 of the vertical
        // paddings.
        if (bottomFallbackListener != null && bottomFallbackListener.anchorRect != null) {
            int anchorViewHeight = bottomFallbackListener.anchorRect.height();
            if (bottomBarAnchorView != null && bottomAnchorListener != null && bottomAnchorListener.anchorRect != null
                    && AnchorFlags.isAnchorFlagSet(appbar.getTargetBottomBarAnchorTopViewFlag())) {
                anchorViewHeight += bottomAnchorListener.anchorRect.height();
            }
            final int bottom = visibleOffset(this.bottomFallbackView, anchorViewHeight + getBlurPaddingBottom());
            VCommonLayoutUtils.applyFastScrollerPadding(
                    contentView, null, new Rect(0, 0, 0, bottom));
            dispatchPadding(contentView, null, new Rect(0, 0, 0, bottom));
            if (!com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutUtils.isFloatWithinDefaultTolerance(ViewCompatUtils.getVerticalPaddings(scrollView)[1], bottom, this.appbar.isCheckTargetViewLayoutChangeClose())) {
                int scrollOffset = VCommonLayoutUtils.getScrollOffset(scrollView);
                VCommonLayoutUtils.mergeScrollViewPaddingTopBottom(appbar, scrollView, bottom, false, scrollOffset);
                dispatchCallbacks(appbar, scrollView, bottom, false, scrollOffset);
            }
        }
    }

    /**
     * Listens to layout changes of the content view itself. lastHeight stores the value returned
     * by VCommonLayoutUtils.getItemCountOf, not a height in pixels.
     */
    private final class RefreshLayoutListener implements View.OnLayoutChangeListener {

        private Rect contentRect = null;
        private Rect anchorRect = null;
        private boolean refreshed = false;
        private int lastHeight = 0;

        private RefreshLayoutListener() {
        }

        /**
         * Applies only when the content view is the coordinator's search-result scroll view, and
         * skips it when a search list mask exists while the bottom blur alpha is off. With a
         * stored count of 0, it sets the bottom blur to 1.0 through blurHelper while the flag is
         * set, then clears the flag.
         */
        private void updateRefreshAlpha() {
            if (contentView != appbar.getTitleAddMoreSearchViewResultScrollView()) {
                return;
            }
            if (appbar.hasSearchListMask() && !appbar.isRefreshBottomViewBlurAlpha()) {
                return;
            }
            if (lastHeight > 0) {
                appbar.setRefreshBottomViewBlurAlpha(true);
            } else {
                appbar.setRefreshBottomViewBlurAlpha(true);
                blurHelper.onBottomBlurChanged(1.0f);
                appbar.setRefreshBottomViewBlurAlpha(false);
            }
        }

        // 仅首次调用时刷新模糊
        private void markRefreshed() {
            // detachContentListener clears this flag, so the next attach can refresh again.
            if (refreshed) {
                return;
            }
            refreshed = true;
            refreshBlur();
        }

        /**
         * On the first layout the listener only records the bounds and refreshes if the new height
         * is positive. After that, a height within tolerance of the old one still refreshes and
         * returns early.
         */
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            final int count = VCommonLayoutUtils.getItemCountOf(v);
            final boolean countChanged = lastHeight != count;
            lastHeight = count;
            updateRefreshAlpha();

            if (contentRect == null || anchorRect == null) {
                contentRect = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                anchorRect = new Rect(left, top, right, bottom);
            } else {
                contentRect.set(oldLeft, oldTop, oldRight, oldBottom);
                anchorRect.set(left, top, right, bottom);
                if (com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutUtils.isFloatWithinDefaultTolerance(anchorRect.height(), contentRect.height(), appbar.isCheckTargetViewLayoutChangeClose())) {
                    if (countChanged) {
                        refreshBlur();
                    } else {
                        refreshBlur();
                    }
                    return;
                }
            }
            // A zero-height layout skips the refresh, so an empty first layout leaves the blur
            // unchanged until a sized layout arrives.
            if (anchorRect.height() <= 0) {
                return;
            }
            refreshBlur();
        }
    }

    /**
     * Needs detect, a content view and a resolved handler. In setTarget, any call that attaches
     * also detaches first from the previous content view, so the listener is not left on an old
     * view.
     */
    private void attachContentListener(final boolean detect) {
        if (!detect) {
            return;
        }
        if (contentView == null) {
            return;
        }
        if (scrollHandler == null) {
            return;
        }
        if (refreshListener == null) {
            refreshListener = new RefreshLayoutListener();
        }
        contentView.addOnLayoutChangeListener(refreshListener);
        boolean skipRefresh = false;
        // A view that is already laid out may not get another layout pass, so its alpha and blur
        // are applied now, and only once through markRefreshed; an unmeasured view is refreshed
        // directly.
        if (contentView.getHeight() > 0) {
            refreshListener.updateRefreshAlpha();
            skipRefresh = true;
        }
        if (skipRefresh) {
            refreshListener.markRefreshed();
        } else {
            refreshBlur();
        }
    }

    /**
     * Resetting the count and the refreshed flag makes the next attach behave like a first bind.
     */
    private void detachContentListener() {
        if (contentView == null) {
            return;
        }
        if (refreshListener == null) {
            return;
        }
        contentView.removeOnLayoutChangeListener(refreshListener);
        refreshListener.refreshed = false;
        refreshListener.lastHeight = 0;
    }

    /**
     * Serves both the top fallback bar and the top anchor bar; the rects hold the previous and
     * current bounds from the last layout it saw.
     */
    private final class TopAnchorLayoutListener implements View.OnLayoutChangeListener {

        private Rect contentRect = null;
        private Rect anchorRect = null;

        // 设置Top区域的跟随滚动处理
        private void applyTopLayout(View v, boolean detectLayout) {
            // The anchor bar is ignored while its flag is unset, and nothing happens when top blur
            // is disabled. Example with the flag set: a 56-pixel visible fallback, a measured
            // anchor of 40 and blur padding 8 give statusPadding 104.
            final int anchorFlag = getTopBarAnchorFlag();
            if (v == topBarAnchorView && !AnchorFlags.isAnchorFlagSet(anchorFlag)) {
                return;
            }
            if (!appbar.isTopBarBlurEnabled()) {
                return;
            }
            // Before any layout the measured height stands in; after one, the recorded layout
            // height is used.
            final int topBarHeight = (anchorRect == null) ? v.getMeasuredHeight() : anchorRect.height();
            int top = ViewCompatUtils.isVisible(v) ? topBarHeight : 0;
            // When the anchor flag is set, the other top view's value at index 1 of ViewCompatUtils.getMeasuredSize is
            // added, so the padding covers both bars. The same listener type serves both views,
            // and the branch depends on which view fired.
            if (AnchorFlags.isAnchorFlagSet(anchorFlag)) {
                if (v == topFallbackView) {
                    top += ViewCompatUtils.getMeasuredSize(topBarAnchorView)[1];
                } else if (v == topBarAnchorView) {
                    top += ViewCompatUtils.getMeasuredSize(topFallbackView)[1];
                }
            }
            // Before the first layout a zero height is ignored; once a rect exists, a zero value
            // is still applied so the padding can shrink to just the blur padding.
            if (top <= 0 && anchorRect == null) {
                return;
            }
            int statusPadding = top + getBlurPaddingTop();
            // The padding is also stored on the coordinator, unless appbar.isScrollViewFlag() is true.
            if (!appbar.isScrollViewFlag()) {
                // The stored value is read back under the top divider id on the coordinator.
                appbar.setTag(CommonResIds.topBarDividerId, statusPadding);
            }
            updateSearchView();
            // From onLayoutChange (true) the offset is read live from the view; from the attach
            // paths (false) the handler's own value is used.
            int scrollOffset = getScrollOffset(detectLayout);
            VCommonLayoutUtils.mergeScrollViewPaddingTopBottom(appbar, contentView, statusPadding, true, scrollOffset);
            dispatchCallbacks(appbar, contentView, statusPadding, true, scrollOffset);
            VCommonLayoutUtils.applyFastScrollerPadding(
                    contentView, new Rect(0, 0, 0, statusPadding), null);
            dispatchPadding(contentView, new Rect(0, 0, 0, statusPadding), null);
        }

        /**
         * A null view gives empty rects of height 0; otherwise both rects take the view's current
         * layout bounds, so the next applyTopLayout uses that height.
         */
        public void resetTopRects(View targetScrollView) {
            if (targetScrollView == null) {
                contentRect = new Rect();
                anchorRect = new Rect();
            } else {
                contentRect = new Rect(
                        targetScrollView.getLeft(), targetScrollView.getTop(),
                        targetScrollView.getRight(), targetScrollView.getBottom()
                );
                anchorRect = new Rect(
                        targetScrollView.getLeft(), targetScrollView.getTop(),
                        targetScrollView.getRight(), targetScrollView.getBottom()
                );
            }
        }

        /**
         * Changes that keep the height within tolerance, such as pure moves, are ignored after the
         * first layout; a real resize re-applies padding and then the blur.
         */
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (v == topBarAnchorView && !AnchorFlags.isAnchorFlagSet(getTopBarAnchorFlag())) {
                return;
            }
            if (contentRect == null || anchorRect == null) {
                contentRect = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                anchorRect = new Rect(left, top, right, bottom);
            } else {
                // if nothing changed, ignore
                contentRect.set(oldLeft, oldTop, oldRight, oldBottom);
                anchorRect.set(left, top, right, bottom);
                if (com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutUtils.isFloatWithinDefaultTolerance(anchorRect.height(), contentRect.height(), appbar.isCheckTargetViewLayoutChangeClose())) {
                    return;
                }
            }
            applyTopLayout(v, true);
            refreshBlur();
        }
    }

    /**
     * Continues when the title add-more type is 1 or a search view exists, and needs both a search
     * view and a toolbar. The toolbar stands in as the layout when the top bar view is not a
     * VAppBarLayout.
     */
    private void updateSearchView() {
        if (appbar.getTitleAddMoreViewType() != 1 && appbar.getSearchView() == null) {
            return;
        }
        VSearchView searchView = (VSearchView) appbar.getSearchView();
        VToolbar vToolbar = appbar.getVToolbar();
        if (searchView == null || vToolbar == null) {
            return;
        }
        View appBarLayout = appbar.getTargetTopBarView();
        if (!(appBarLayout instanceof VAppBarLayout)) {
            appBarLayout = vToolbar;
        }
        searchView.setSearchLayoutViews(appBarLayout, appbar, appbar.getTargetNestScroll(),
                appbar.getTargetTopBarView(), appbar.getTitleAddMoreSearchViewResultScrollViewWindowBgColorResId());
    }

    /**
     * Requires the simple title style, an anchor bar and a set anchor flag. With detect and an
     * existing listener, the rects are reset to the anchor's bounds and padding is re-applied
     * without registering again; otherwise the listener is registered and applied right away if
     * the bar is already measured.
     */
    private void attachTopAnchorListener(boolean detect) {
        if (!VCommonLayoutUtils.isTitleStyleSimple(appbar)) {
            return;
        }
        if (topBarAnchorView == null) {
            return;
        }
        if (!AnchorFlags.isAnchorFlagSet(getTopBarAnchorFlag())) {
            return;
        }
        boolean skipRefresh = false;
        if (detect) {
            if (topAnchorListener != null) {
                topAnchorListener.resetTopRects(topBarAnchorView);
                topAnchorListener.applyTopLayout(topBarAnchorView, false);
                skipRefresh = true;
            }
        }
        if (!skipRefresh) {
            if (topAnchorListener == null) {
                topAnchorListener = new TopAnchorLayoutListener();
            }
            topBarAnchorView.addOnLayoutChangeListener(topAnchorListener);

            if (topBarAnchorView.getMeasuredHeight() > 0) {
                topAnchorListener.applyTopLayout(topBarAnchorView, false);
            }
        }
    }

    private void attachTopFallbackListener(boolean detect) {
        if (!VCommonLayoutUtils.isTitleStyleSimple(appbar)) {
            return;
        }
        if (topFallbackView == null) {
            return;
        }
        // A fallback listener is created and registered at most once per fallback view. Later
        // calls only re-apply the layout.
        if (detect && topFallbackListener != null) {
            topFallbackListener.applyTopLayout(topFallbackView, false);
            return;
        }
        if (topFallbackListener == null) {
            topFallbackListener = new TopAnchorLayoutListener();
            topFallbackView.addOnLayoutChangeListener(topFallbackListener);

            // An already-measured bar may not relayout soon, so padding is applied immediately
            // instead of waiting for the first callback.
            if (topFallbackView.getMeasuredHeight() > 0) {
                topFallbackListener.applyTopLayout(topFallbackView, false);
            }
        }
    }

    /**
     * Bottom counterpart of TopAnchorLayoutListener, shared by the bottom fallback bar and the
     * bottom anchor bar.
     */
    private final class BottomAnchorLayoutListener implements View.OnLayoutChangeListener {

        private Rect contentRect = null;
        private Rect anchorRect = null;

        /**
         * Unlike the top side, the bar's own visibility does not zero its height; only the
         * fallback bar's visibility, through visibleOffset, does. Example with the flag set:
         * fallback 48, measured anchor 60 and blur padding 0 give 108, or 0 when the fallback is
         * GONE.
         */
        private void applyBottomLayout(View v, boolean detectLayout) {
            final int bottom = anchorRect == null ? v.getMeasuredHeight() : anchorRect.height();
            final int anchorFlag = getBottomBarAnchorFlag();
            if (v == bottomBarAnchorView) {
                if (!AnchorFlags.isAnchorFlagSet(anchorFlag)) {
                    return;
                }
            } else if (v == bottomFallbackView) {
                // Inside a CoordinatorLayout, the anchor bar is handed the fallback height through
                // ViewCompatUtils.setMinimumHeight, before the visibility check below.
                if (bottomBarAnchorView != null && bottomBarAnchorView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                    ViewCompatUtils.setMinimumHeight(bottomBarAnchorView, bottom);
                }
            }
            // The minimum-height hand-off above happens even when bottom blur is disabled.
            if (!appbar.isBottomBarBlurEnabled()) {
                return;
            }
            int offset = bottom;
            if (AnchorFlags.isAnchorFlagSet(anchorFlag)) {
                if (v == bottomFallbackView) {
                    offset += ViewCompatUtils.getMeasuredSize(bottomBarAnchorView)[1];
                } else if (v == bottomBarAnchorView) {
                    offset += ViewCompatUtils.getMeasuredSize(bottomFallbackView)[1];
                }
            }
            // Only a negative value is skipped before the first layout, so a zero offset still
            // gets applied here, unlike the top side.
            if (offset < 0 && anchorRect == null) {
                return;
            }
            final int bottomPadding = offset + getBlurPaddingBottom();
            int showPadding = visibleOffset(bottomFallbackView, bottomPadding);
            if (!appbar.isScrollViewFlag()) {
                appbar.setTag(CommonResIds.bottomBarDividerId, showPadding);
            }
            int scrollOffset = getScrollOffset(detectLayout);
            VCommonLayoutUtils.mergeScrollViewPaddingTopBottom(appbar, contentView, showPadding, false, scrollOffset);
            dispatchCallbacks(appbar, contentView, showPadding, false, scrollOffset);
            VCommonLayoutUtils.applyFastScrollerPadding(
                    contentView, null, new Rect(0, 0, 0, showPadding));
            dispatchPadding(contentView, null, new Rect(0, 0, 0, showPadding));
        }

        /**
         * Uses the measured size placed at the origin rather than the layout bounds; only the
         * height of these rects is read later.
         */
        public void resetBottomRects(View targetScrollView) {
            if (targetScrollView == null) {
                contentRect = new Rect();
                anchorRect = new Rect();
            } else {
                int width = targetScrollView.getMeasuredWidth();
                int height = targetScrollView.getMeasuredHeight();
                contentRect = new Rect(0, 0, width, height);
                anchorRect = new Rect(0, 0, width, height);
            }
        }

        /**
         * Same filtering as the top listener: only a height change outside tolerance re-applies
         * padding and refreshes the blur.
         */
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (v == bottomBarAnchorView && !AnchorFlags.isAnchorFlagSet(getBottomBarAnchorFlag())) {
                return;
            }

            if (contentRect == null || anchorRect == null) {
                contentRect = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                anchorRect = new Rect(left, top, right, bottom);
            } else {
                contentRect.set(oldLeft, oldTop, oldRight, oldBottom);
                anchorRect.set(left, top, right, bottom);
                if (com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutUtils.isFloatWithinDefaultTolerance(anchorRect.height(), contentRect.height(), appbar.isCheckTargetViewLayoutChangeClose())) {
                    return;
                }
            }
            applyBottomLayout(v, true);
            refreshBlur();
        }
    }

    /**
     * Mirrors attachTopAnchorListener for the bottom anchor bar and its anchor-top-view flag.
     */
    private void attachBottomAnchorListener(boolean detect) {
        if (!VCommonLayoutUtils.isTitleStyleSimple(appbar)) {
            return;
        }
        if (bottomBarAnchorView == null) {
            return;
        }
        if (!AnchorFlags.isAnchorFlagSet(getBottomBarAnchorFlag())) {
            return;
        }
        boolean skipRefresh = false;
        if (detect) {
            if (bottomAnchorListener != null) {
                bottomAnchorListener.resetBottomRects(bottomBarAnchorView);
                bottomAnchorListener.applyBottomLayout(bottomBarAnchorView, false);
                skipRefresh = true;
            }
        }
        if (!skipRefresh) {
            if (bottomAnchorListener == null) {
                bottomAnchorListener = new BottomAnchorLayoutListener();
            }
            bottomBarAnchorView.addOnLayoutChangeListener(bottomAnchorListener);

            if (bottomBarAnchorView.getMeasuredHeight() > 0) {
                bottomAnchorListener.applyBottomLayout(bottomBarAnchorView, false);
            }
        }
    }

    /**
     * The bottom fallback bar is handled only in the simple title style, and nothing happens
     * without one.
     */
    private void attachBottomFallbackListener(boolean detect) {
        if (!VCommonLayoutUtils.isTitleStyleSimple(appbar)) {
            return;
        }
        if (bottomFallbackView == null) {
            return;
        }
        boolean skipRefresh = false;
        if (detect) {
            if (bottomFallbackListener != null) {
                bottomFallbackListener.applyBottomLayout(bottomFallbackView, false);
                skipRefresh = true;
            }
        }
        // As on the top side, a fallback listener is registered only once per fallback view.
        if (!skipRefresh) {
            if (bottomFallbackListener == null) {
                bottomFallbackListener = new BottomAnchorLayoutListener();
                bottomFallbackView.addOnLayoutChangeListener(bottomFallbackListener);

                if (bottomFallbackView.getMeasuredHeight() > 0) {
                    bottomFallbackListener.applyBottomLayout(bottomFallbackView, false);
                }
            }
        }
    }

    /**
     * Ignored when blurHelper is null. With rebind, it returns early when the fallback bars,
     * container and content view are all unchanged; the anchor views are not compared. Old
     * listeners are removed while the fields still hold the previous views, and only then are the
     * fields replaced and the new listeners attached.
     */
    public void setTarget(final VCommonLayoutCoordinator appbar, final BlurAlphaListener blurHelper,
                          final View topView, final View bottomView, final View topAnchorView, final View bottomAnchorView,
                          final View targetScrollHandler, final View contentView, boolean rebind) {
        if (blurHelper == null) {
            return;
        }
        if (rebind) {
            boolean isSame = true;
            if (topView != topFallbackView) {
                isSame = false;
            }
            if (bottomView != bottomFallbackView) {
                isSame = false;
            }
            if (targetScrollHandler != targetNestScroll) {
                isSame = false;
            }
            if (contentView != this.contentView) {
                isSame = false;
            }
            if (isSame) {
                return;
            }
        }
        // Assigned first because every later step reads the coordinator.
        this.appbar = appbar;
        // 仅针对contentView进行参数解析,直接绑定ScrollBlurListener
        boolean hadParse = this.resolveScrollHandler(contentView);

        overscrollHelper = null;
        detachTopAnchorListener(topAnchorView);
        detachBottomAnchorListener(bottomAnchorView);
        // Runs against the previous container and content view, since those fields are replaced
        // only further down.
        resetScrollListener();
        if (hadParse || !rebind || contentView != this.contentView) {
            detachContentListener();
        }
        // Fallback listeners are dropped only when the fallback view changes, which makes the
        // attach step create and register new ones.
        if (topFallbackListener != null && topFallbackView != topView) {
            if (topFallbackView != null) {
                topFallbackView.removeOnLayoutChangeListener(topFallbackListener);
            }
            topFallbackListener = null;
        }
        if (bottomFallbackListener != null && bottomFallbackView != bottomView) {
            if (bottomFallbackView != null) {
                bottomFallbackView.removeOnLayoutChangeListener(bottomFallbackListener);
            }
            bottomFallbackListener = null;
        }
        topFallbackView = topView;
        bottomFallbackView = bottomView;
        topBarAnchorView = topAnchorView;
        bottomBarAnchorView = bottomAnchorView;
        this.blurHelper = blurHelper;
        targetNestScroll = targetScrollHandler;
        this.contentView = contentView;
        attachTopFallbackListener(hadParse);
        attachTopAnchorListener(hadParse);
        attachBottomFallbackListener(hadParse);
        attachBottomAnchorListener(hadParse);
        // Fetched before setScrollListener because the smart-refresh path passes it on to the
        // RefreshMultiListener.
        overscrollHelper = appbar.getAppBarOverscroll();
        setScrollListener();
        attachContentListener(hadParse || !rebind);
    }

    /**
     * Returns true when the handler is new or differs from the current one. A null view returns
     * false and keeps the previous handler.
     */
    private boolean resolveScrollHandler(View contentView) {
        if (contentView == null) {
            return false;
        }
        boolean parse = false;
        Object object = contentView.getTag(CommonResIds.dimenO);
        if (object instanceof ZalriNixListener) {
            if (!object.equals(this.scrollHandler)) {
                parse = true;
            }
            this.scrollHandler = (ZalriNixListener) object;
        } else {
            // The order of the checks decides which handler a view gets. An unmatched view throws
            // IllegalArgumentException, which leaves setTarget after the coordinator field is set
            // but before any listener changes.
            if (contentView instanceof RecyclerView) {
                this.scrollHandler = new Dimens();
            } else if (contentView instanceof ListView) {
                this.scrollHandler = new ListViewZalriNix();
            } else if (contentView instanceof ScrollView) {
                this.scrollHandler = new ZalriNixCalculator();
            } else if (VCommonLayoutUtils.isScrollViewEnabled(contentView)) {
                this.scrollHandler = new ScrollViewBlur();
            } else if (contentView instanceof NestedScrollView) {
                this.scrollHandler = new NestedScrollViewBlur();
            } else {
                throw new IllegalArgumentException("not support ScrollView = " + contentView);
            }
            contentView.setTag(CommonResIds.dimenO, this.scrollHandler);
            if (this.scrollHandler != null) {
                this.scrollHandler.setBlurEnabled(true);
            }
            parse = true;
        }
        return parse;
    }

    public int getBlurPaddingBottom() {
        // Negative coordinator values are clamped, so -12 gives 0.
        int bottomPadding = Math.max(appbar.getVscrollBlurPaddingBottom(), 0);
        return bottomPadding;
    }

    public int getBlurPaddingTop() {
        int topPadding = Math.max(appbar.getVscrollBlurPaddingTop(), 0);
        return topPadding;
    }

    public int getBottomBarAnchorFlag() {
        return appbar.getTargetBottomBarAnchorTopViewFlag();
    }

    public int getTopBarAnchorFlag() {
        return appbar.getTargetTopBarAnchorBottomViewFlag();
    }

    /**
     * The first matching branch wins: container types are checked before content view types.
     * ListView's setOnScrollListener replaces any existing listener, while RecyclerView keeps a
     * list of them. Unsupported views are only logged.
     */
    private void setScrollListener() {
        // The listener registers itself on the app bar as well, so collapsing offsets also refresh
        // the blur in onOffsetChanged().
        if (appbar.isRefreshTopViewBlurAlpha() && appbar.getAppBarLayout() != null) {
            appbar.getAppBarLayout().addOnOffsetChangedListener(this);
        }
        // Registers this instance through the refresh-load-more layout's J method.
        if (targetNestScroll instanceof NestedScrollRefreshLoadMoreLayout) {
            ((NestedScrollRefreshLoadMoreLayout) targetNestScroll).J(this);
        } else if (targetNestScroll instanceof NestedScrollLayout) {
            ((NestedScrollLayout) targetNestScroll).setNestedListener(this);
        } else if (targetNestScroll instanceof VSmartRefreshLayout) {
            // The shared RefreshMultiListener is given the overscroll helper and enabled, and the
            // content view's scroll changes are routed to onScrolled2.
            RefreshMultiListener multiListener = getRefreshListener();
            multiListener.setOffsetHelper(overscrollHelper);
            multiListener.setEnabled(true);
            ((VSmartRefreshLayout) targetNestScroll).addMultiPurposeListener(multiListener);
            if (contentView != null) {
                contentView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        onScrolled2(v, scrollX, scrollY, oldScrollX, oldScrollY);
                    }
                });
            }
        } else if (contentView instanceof ListView) {
            ((ListView) contentView).setOnScrollListener(this);
        } else if (contentView instanceof RecyclerView) {
            ((RecyclerView) contentView).addOnScrollListener(this);
        } else if (contentView instanceof ScrollView) {
            contentView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
				public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scrollHandler.applyZalriNix(contentView, getBlurPaddingTop(), getBlurPaddingBottom(),
                            getTopBarView(), getBottomBarView(), blurHelper);
                }
            });
        } else {
            VLogUtils.d(TAG, "setScrollListener: not support " + contentView);
        }
    }

    /**
     * The argument is the newly bound anchor view. The listener stays registered if it is
     * unchanged; otherwise it is removed from the old view and its rects are reset from the new
     * one, or emptied if that is null.
     */
    private void detachTopAnchorListener(View topView) {
        if (topBarAnchorView == null) {
            return;
        }
        if (topAnchorListener == null) {
            return;
        }
        if (topView == topBarAnchorView) {
            return;
        }
        topBarAnchorView.removeOnLayoutChangeListener(topAnchorListener);
        topAnchorListener.resetTopRects(topView);
    }

    private void detachBottomAnchorListener(View topView) {
        if (bottomBarAnchorView == null) {
            return;
        }
        if (bottomAnchorListener == null) {
            return;
        }
        if (topView == bottomBarAnchorView) {
            return;
        }

        bottomBarAnchorView.removeOnLayoutChangeListener(bottomAnchorListener);
        bottomAnchorListener.resetBottomRects(topView);
    }

    /**
     * Returns 0 without a handler. Scroll-view handlers read getScrollY, and a RecyclerView
     * handler reads computeVerticalScrollOffset, which gives 0 if the content view is not a
     * RecyclerView.
     */
    private int getScrollOffset(boolean detectLayout) {
        if (scrollHandler == null) {
            return 0;
        }
        if (!detectLayout) {
            return scrollHandler.getScrollOffset();
        }
        int scrollOffset = 0;
        if (scrollHandler instanceof Dimens) {
            if (contentView instanceof RecyclerView) {
                scrollOffset = ((RecyclerView) contentView).computeVerticalScrollOffset();
            }
        } else if (scrollHandler instanceof ListViewZalriNix) {
            // This path assumes the content view is a ListView; an empty list yields 0. It
            // estimates the offset as padding plus whole rows above the first visible row, minus
            // that row's top. For example, padding 10, row height 100, first position 3 and top
            // -40 give 10 + 300 + 40 = 350. It assumes all rows are the same height.
            ListView listView = (ListView) contentView;
            if (listView.getChildCount() > 0) {
                int firstPosition = listView.getFirstVisiblePosition();
                int itemHeight = listView.getChildAt(0).getHeight();
                int itemFirstTop = listView.getChildAt(0).getTop();
                scrollOffset = listView.getPaddingTop() + ((itemHeight * firstPosition) - itemFirstTop);
            }
        } else if (scrollHandler instanceof ZalriNixCalculator) {
            if (contentView != null) {
                scrollOffset = contentView.getScrollY();
            }
        } else if (scrollHandler instanceof ScrollViewBlur) {
            if (contentView != null) {
                scrollOffset = contentView.getScrollY();
            }
        } else if (scrollHandler instanceof NestedScrollViewBlur) {
            if (contentView != null) {
                scrollOffset = contentView.getScrollY();
            }
        } else {
            scrollOffset = scrollHandler.getScrollOffset();
        }
        return scrollOffset;
    }

    /**
     * Cached on the content view's tag, so binding and resetting use the same instance. The bar
     * views it gets are those current when it is first created. A null content view throws here
     * when nothing is cached.
     */
    private RefreshMultiListener getRefreshListener() {
        Object tag = ViewCompatUtils.getTagOrDefault(contentView, CommonResIds.dimenD, null);
        if (tag instanceof RefreshMultiListener) {
            return (RefreshMultiListener) tag;
        }
        RefreshMultiListener refreshMultiListener = new RefreshMultiListener(this, scrollHandler, blurHelper,
                getTopBarView(), getBottomBarView(), contentView, targetNestScroll);
        contentView.setTag(CommonResIds.dimenD, refreshMultiListener);
        return refreshMultiListener;
    }

    /**
     * Mirrors setScrollListener. On the first bind targetNestScroll is still null, so it only
     * logs.
     */
    private void resetScrollListener() {
        if (targetNestScroll == null) {
            VLogUtils.d(TAG, "target_resetScrollListener: mTargetNestScroll is null");
            return;
        }
        if (targetNestScroll instanceof NestedScrollRefreshLoadMoreLayout) {
            ((NestedScrollRefreshLoadMoreLayout) targetNestScroll).J(null);
        } else if (targetNestScroll instanceof NestedScrollLayout) {
            ((NestedScrollLayout) targetNestScroll).setNestedListener(null);
        } else if (targetNestScroll instanceof VSmartRefreshLayout) {
            // The shared listener is disabled and loses its overscroll helper, and the content
            // view's scroll-change listener is cleared.
            RefreshMultiListener multiListener = getRefreshListener();
            multiListener.setEnabled(false);
            multiListener.setOffsetHelper(null);
            ((VSmartRefreshLayout) targetNestScroll).addMultiPurposeListener(multiListener);
            if (contentView != null) {
                contentView.setOnScrollChangeListener(null);
            }
        } else if (contentView instanceof ListView) {
            ((ListView) contentView).setOnScrollListener(null);
        } else if (contentView instanceof RecyclerView) {
            ((RecyclerView) contentView).removeOnScrollListener(this);
        } else if (contentView instanceof ScrollView) {
            contentView.setOnScrollChangeListener(null);
        } else {
            VLogUtils.d(TAG, "target_resetScrollListener: ");
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Relies on a resolved handler; in setTarget it is resolved before this listener is
        // registered.
        scrollHandler.applyZalriNix(contentView, getBlurPaddingTop(), getBlurPaddingBottom(),
                getTopBarView(), getBottomBarView(), blurHelper);
    }

    @Override
    public void onScrolled2(View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The position values are only logged when debugging; the blur itself is recomputed from
        // the current scroll state of the content view.
        if (CollapsingConfig.DEBUG_ENABLED) {
            StringBuffer sb = new StringBuffer();
            sb.append("scrollX  = " + scrollX + ";");
            sb.append("scrollY  = " + scrollY + ";");
            sb.append("oldScrollX  = " + oldScrollX + ";");
            sb.append("oldScrollY  = " + oldScrollY + ";");
            VLogUtils.d(TAG, "OnScrollChange: sb = " + sb);
        }
        scrollHandler.applyZalriNix(contentView, getBlurPaddingTop(), getBlurPaddingBottom(),
                getTopBarView(), getBottomBarView(), blurHelper);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires for every ListView scroll callback and recomputes the blur with the current bars.
        scrollHandler.applyZalriNix(contentView, getBlurPaddingTop(), getBlurPaddingBottom(),
                getTopBarView(), getBottomBarView(), blurHelper);
    }

    @Override
    public void onScrollChanged() {
        // Same recompute with the current bars.
        scrollHandler.applyZalriNix(contentView, getBlurPaddingTop(), getBlurPaddingBottom(),
                getTopBarView(), getBottomBarView(), blurHelper);
    }

    @Override
    public void onPull(float transContentOffset) {
        // Stored so getTransContentOffset can return it when the container is not a smart refresh
        // layout.
        this.transContentOffset = transContentOffset;
        // 下划拉伸TRanslationY
        if (CollapsingConfig.DEBUG_ENABLED) {
            // A zero offset logs frame 1 of a new stack trace, which is this method's caller.
            if (transContentOffset == 0) {
                VLogUtils.d(TAG, "OnTransContent-1:transContentY = " + transContentOffset
                        + " ; " + new Exception().getStackTrace()[1]);
            } else {
                VLogUtils.d(TAG, "OnTransContent-0:transContentY = " + transContentOffset);
            }
        }
        // Negative offsets are not forwarded, and the value is truncated, so 37.8 reaches the
        // helper as 37.
        if (transContentOffset >= 0 && overscrollHelper != null) {
            overscrollHelper.onOffset((int) transContentOffset);
        }
        // Unlike the other scroll callbacks, this uses the alpha-aware variant and passes the pull
        // offset along.
        scrollHandler.applyZalriNixWithAlpha(contentView, getBlurPaddingTop(), getBlurPaddingBottom(),
                getTopBarView(), getBottomBarView(), transContentOffset, blurHelper);
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFlingStart() {

    }

    @Override
    public void onOffsetChangedStart(VAppBarLayout appBarLayout, boolean isWithSearchView) {

    }

    @Override
    public void onOffsetUpdated(VAppBarLayout appBarLayout, int currentOffset) {

    }

    @Override
    public void onOffsetChangedEnd(VAppBarLayout appBarLayout) {

    }

    /**
     * Registered only when the coordinator enables top blur alpha and has an app bar layout; it
     * re-applies the blur once a handler and content view are bound.
     */
    @Override
    public void onOffsetChanged(VAppBarLayout appBarLayout, int verticalOffset) {
        if (CollapsingConfig.DEBUG_ENABLED) {
            VLogUtils.d(TAG, "appBarLayout: verticalOffset = " + verticalOffset);
        }
        if (scrollHandler != null && contentView != null) {
            scrollHandler.applyZalriNix(contentView, getBlurPaddingTop(), getBlurPaddingBottom(),
                    getTopBarView(), getBottomBarView(), blurHelper);
        }
    }
}
