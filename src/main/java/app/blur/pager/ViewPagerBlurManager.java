/*
 * Drives the blur and alpha of a coordinator's top and bottom bars while a ViewPager or ViewPager2
 * changes pages. It uses per-page values stored as tags on each page's scroll view. Pages come
 * from addItem or setItems and are looked up by pager position; setViewPager then registers this
 * object as the pager's listener. During a drag or settle, onPageScrolled blends the top blur
 * between the outgoing and incoming page and applies it to the bars, while the coordinator's own
 * refresh is switched off. Once the pager is idle, the current page's views become the
 * coordinator's anchors again; pagerState and pagerWidth, recorded in onPageScrollStateChanged,
 * feed the later scroll callbacks.
 */
package app.blur.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ObjectUtils;
import com.torviria.core.utils.TipsServerConfig;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.vlinearmenu.VLinearMenuView;

import app.common.layout.CommonResIds;
import app.common.layout.VCommonLayoutUtils;

import app.collapsing.CollapsingConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the ViewPager2 callback class and implements the ViewPager listener interface, so one
 * instance can be registered with either pager type; the overridden methods share names and
 * parameter lists across both APIs.
 */
public class ViewPagerBlurManager extends ViewPager2.OnPageChangeCallback implements ViewPager.OnPageChangeListener {
    private VCommonLayoutCoordinator layoutCoordinator;
    /**
     * Width in pixels, one dp, over which the top blur moves between two pages' values;
     * computeAlpha divides by it.
     */
    private float blurThreshold = ColorUtils.dpToPx(1);
    /**
     * When true, the finder methods use the coordinator's search-result ids instead of the regular
     * target ids.
     */
    private boolean searchResultMode = false;
    /**
     * Pages in pager order: index i must be the page shown at pager position i, since getPageView
     * looks pages up by position. Each entry is a View, an androidx Fragment or a framework
     * Fragment.
     */
    private List items = new ArrayList();
    private Context context;
    private ViewGroup pager;
    /**
     * Integer.MIN_VALUE means no scroll state has been reported yet, which onPositionChanged
     * treats like idle.
     */
    private int pagerState = Integer.MIN_VALUE;
    private int selectedPosition = 0;
    /**
     * Previous value of selectedPosition, kept so a multi-page jump in onPageScrolled can also
     * scan the page it started from.
     */
    private int lastSelectedPosition = 0;
    /**
     * Set on every scroll state change and read by computeAlpha; it stays 0 until the first state
     * change.
     */
    private int pagerWidth;
    /**
     * Last offset from onPageScrolled; it is only written to debug logs.
     */
    private float positionOffset;

    /**
     * The context is taken from the coordinator and is used only for id lookups in debug logging.
     */
    public ViewPagerBlurManager(VCommonLayoutCoordinator layoutCoordinator) {
        this.layoutCoordinator = layoutCoordinator;
        context = layoutCoordinator.getContext();
    }

    /**
     * Blur layouts get the alpha through VCommonLayoutUtils together with the coordinator; any
     * other top bar view gets it as plain view alpha.
     */
    private void applyTopBarAlpha(float alpha) {
        View v = layoutCoordinator.getTargetTopBarView();
        if (v instanceof VBlurLinearLayout) {
            VCommonLayoutUtils.updateBlurLayoutAlpha(layoutCoordinator, (VBlurLinearLayout) v, alpha);
        } else {
            TipsServerConfig.setViewAlpha(v, alpha);
        }
    }

    /**
     * Detaches from the current pager and returns all scroll tracking to its initial values, so
     * nothing from the previous pager enters the next one's calculations. The stored items are
     * kept.
     */
    private void reset() {
        if (pager instanceof ViewPager) {
            ((ViewPager) pager).removeOnPageChangeListener(this);
        } else if (pager instanceof ViewPager2) {
            ((ViewPager2) pager).unregisterOnPageChangeCallback(this);
        }
        pagerWidth = 0;
        pagerState = Integer.MIN_VALUE;
        positionOffset = 0.0f;
        selectedPosition = 0;
        lastSelectedPosition = 0;
    }

    /**
     * In search-result mode the nested scroll view is searched by the search-result id, otherwise
     * by the coordinator's target id.
     */
    private View findNestScrollView(View root) {
        return isSearchResultMode() ? ViewCompatUtils.findViewById(root, layoutCoordinator.getTitleAddmoreSearchViewResultNestScrollId()) : ViewCompatUtils.findViewById(root, layoutCoordinator.getTargetNestScrollId());
    }


    /**
     * A nested scroll view tagged tagBlankView as true makes the blank view the scroll target,
     * with View.NO_ID looked up in search-result mode; otherwise the regular or search-result
     * scroll view id is used.
     */
    private View findScrollView(View root, View nestScrollView) {
        if (ObjectUtils.isTrue((Boolean) ViewCompatUtils.getTagOrDefault(nestScrollView, CommonResIds.tagBlankView, Boolean.FALSE))) {
            return isSearchResultMode() ? ViewCompatUtils.findViewById(root, View.NO_ID) : ViewCompatUtils.findViewById(root, layoutCoordinator.getTargetVBlankViewId());
        }
        return isSearchResultMode() ? ViewCompatUtils.findViewById(root, layoutCoordinator.getTitleAddmoreSearchViewResultScrollViewId()) : ViewCompatUtils.findViewById(root, layoutCoordinator.getTargetScrollViewId());
    }

    private View findBottomAnchorView(View root) {
        return isSearchResultMode() ? layoutCoordinator.getTargetBottomBarAnchorTopView() : layoutCoordinator.getTargetBottomBarAnchorTopView();
    }

    /**
     * The top anchor comes from the coordinator, picking the search-result variant in
     * search-result mode.
     */
    private View findTopAnchorView(View root) {
        return isSearchResultMode() ? layoutCoordinator.getTargetTopBarSearchViewResultAnchorBottomView() : layoutCoordinator.getTargetTopBarAnchorBottomView();
    }

    private Object getItem(int position) {
        return ListUtils.get(items, position);
    }

    /**
     * Resolves a page to its root view: a View item is used directly, and a Fragment of either
     * kind gives its getView(), which is null until that fragment's view has been created. Any
     * other item gives null.
     */
    private View getPageView(int position) {
        Object item = getItem(position);
        getAdapter();
        View pageItemView = null;
        if (item instanceof View) {
            pageItemView = (View) item;
        } else if (item instanceof Fragment) {
            pageItemView = ((Fragment) item).getView();
        } else if (item instanceof android.app.Fragment) {
            pageItemView = ((android.app.Fragment) item).getView();
        }
        if (CollapsingConfig.DEBUG_ENABLED) {
            StringBuffer sb = new StringBuffer()
                    .append("position  = " + position + ";")
                    .append("item  = " + item + ";")
                    .append("ViewPagerAdapter  = " + getAdapter() + ";");
            getAdapter();
            sb.append("instanceOf0 = " + false + ";")
                    .append("instanceOf1 = " + false + ";")
                    .append("instanceOf2  = " + (item instanceof Fragment) + ";")
                    .append("instanceOf3  = " + (item instanceof android.app.Fragment) + ";")
                    .append("pageItemView = " + pageItemView + ";");
            VLogUtils.debug("VViewpagerSwitchBlurMananger", "getAdapterItemView: sb = " + sb);
        }
        return pageItemView != null ? pageItemView : null;
    }

    /**
     * Returns {value at position, value at the target page}; the target is currentItem when
     * swiping back toward a lower page, else nextPagerPos. The top bar uses the tagBlur values,
     * the bottom bar the tagAlpha values.
     */
    private float[] getAlphaRange(int position, int currentItem, int nextPagerPos, boolean isTopView) {
        int item = position < currentItem ? currentItem : nextPagerPos;
        if (isTopView) {
            return new float[]{getItemBlur(position), getItemBlur(item)};
        }
        return new float[]{getItemAlpha(position), getItemAlpha(item)};
    }

    /**
     * Reads the tagAlpha value from the page's scroll view, 0 when the tag is absent; a stored
     * value must be a Float for the cast to succeed.
     */
    private float getItemAlpha(int position) {
        return (float) ViewCompatUtils.getTagOrDefault(getScrollViewForPosition(position), CommonResIds.tagAlpha, 0.0f);
    }

    /**
     * Picks the page the pager is moving toward. With the offset at 0 or 1 the pager rests on a
     * page and position is returned as is. Otherwise, with 5 items and currentItem 2, position 1
     * gives 2 (moving back to the current page), position 2 gives 3, and position 4, the last
     * page, stays 4.
     */
    private int getNextPosition(int position, float positionOffset, int positionOffsetPixels) {
        int itemCount = getItemCount();
        int currentItem = getCurrentItem();
        int item = position;
        if (positionOffset != 0.0f && positionOffset != 1.0f) {
            if (position < currentItem) {
                position = currentItem;
            } else if (position != itemCount - 1) {
                position++;
            }
            item = position;
        }
        return item;
    }


    /**
     * Returns 1 for the bottom bar. For the top bar it moves between the two pages' blur values
     * over the first blurThreshold pixels after leaving a lower-blur page, and holds the higher
     * value until the last blurThreshold pixels before reaching a lower-blur page.
     */
    private float computeAlpha(int position, int positionOffsetPixels, int currentItem, int nextPagerPos, boolean isTopView) {
        if (!isTopView) {
            return 1.0f;
        }
        float currentAlpha;
        float[] alphaRange = getAlphaRange(position, currentItem, nextPagerPos, isTopView);
        boolean scrollLeft = position < currentItem;
        float maxAlpha = Math.max(alphaRange[0], alphaRange[1]);
        float minAlpha = Math.min(alphaRange[0], alphaRange[1]);
        float alphaOffset = maxAlpha - minAlpha;
        // alphaPercent / 100 * w equals alphaOffset * w / blurThreshold, so both interpolations
        // below are the same linear step across blurThreshold pixels.
        float alphaPercent = alphaOffset * 100.0f / blurThreshold;
        // Distance still to travel before page position + 1 fills the pager.
        int remainingPixels = pagerWidth - positionOffsetPixels;
        float thresholdMinWidth;
        // Example with blurThreshold 3, value 1 at position and 0 at currentItem: once
        // remainingPixels is 3 or more the bar is at 1; at 1 it is 0 + 1 × 1/3 ≈ 0.33.
        if (scrollLeft) {
            float rangeStart = alphaRange[0];
            if (!(rangeStart < alphaRange[1])) {
                thresholdMinWidth = Math.min(blurThreshold, remainingPixels);
                currentAlpha = ((alphaPercent / 100.0f) * thresholdMinWidth) + minAlpha;
            } else if (positionOffsetPixels <= blurThreshold) {
                currentAlpha = ((alphaOffset / blurThreshold) * positionOffsetPixels) + rangeStart;
            } else {
                currentAlpha = maxAlpha;
            }
        } else {
            // Example with blurThreshold 3, value 0 at position and 1 at nextPagerPos: 1 px into
            // the swipe gives 0 + 1 × 1/3 ≈ 0.33, and 3 px or more gives 1. With the values
            // swapped, the bar stays at 1 until remainingPixels drops to 3, and 1 px left gives
            // 1/3 × 1 + 0 ≈ 0.33.
            if (!(alphaRange[0] > alphaRange[1])) {
                thresholdMinWidth = Math.min(blurThreshold, positionOffsetPixels);
                currentAlpha = ((alphaPercent / 100.0f) * thresholdMinWidth) + minAlpha;
            } else if (remainingPixels <= blurThreshold) {
                currentAlpha = ((alphaOffset / blurThreshold) * remainingPixels) + alphaRange[1];
            } else {
                currentAlpha = maxAlpha;
            }
        }
        // Bounds the result to [minAlpha, maxAlpha], including when remainingPixels is negative,
        // as it is while pagerWidth is still 0.
        float clampedAlpha = Math.max(Math.min(currentAlpha, maxAlpha), minAlpha);
        if (CollapsingConfig.DEBUG_ENABLED) {
            VLogUtils.verbose("VViewpagerSwitchBlurMananger", "getTargetScollViewBlurAlpha: sb = "
                    + new StringBuffer()
                    .append("position  = " + position + ";")
                    .append("currentItem  = " + currentItem + ";")
                    .append("nextPagerPos  = " + nextPagerPos + ";")
                    .append("mPositionOffset  = " + positionOffset + ";")
                    .append("\npositionBlur  = " + getItemBlur(position) + ";")
                    .append("currentItemBlur  = " + getItemBlur(currentItem) + ";")
                    .append("nextPagerPosBlur  = " + getItemBlur(nextPagerPos) + ";")
                    .append("\nmMaxAlpha  = " + maxAlpha + ";")
                    .append("mMinAlpha  = " + minAlpha + ";")
                    .append("mCurrentAlpha  = " + clampedAlpha + ";"));
        }
        return clampedAlpha;
    }

    /**
     * Passes null as nestScrollView, so the blank-view check in findScrollView runs against null
     * rather than the page's nested scroll view.
     */
    private View getScrollViewForPosition(int position) {
        return findScrollView(getPageView(position), null);
    }

    /**
     * Same lookup as getItemAlpha but for tagBlur, which drives the top bar; absent tags count as
     * 0.
     */
    private float getItemBlur(int position) {
        return (float) ViewCompatUtils.getTagOrDefault(getScrollViewForPosition(position), CommonResIds.tagBlur, 0.0f);
    }


    /**
     * Adapter of whichever pager type is attached, or null when there is none.
     */
    private Object getAdapter() {
        if (pager instanceof ViewPager) {
            return ((ViewPager) pager).getAdapter();
        }
        if (pager instanceof ViewPager2) {
            return ((ViewPager2) pager).getAdapter();
        }
        return null;
    }

    /**
     * Snap layout applies only outside search-result mode and only while the coordinator has both
     * snapping and top-blur refresh turned on.
     */
    private boolean needsSnapLayout() {
        return layoutCoordinator.isSnapEnabled() && layoutCoordinator.isRefreshTopViewBlurAlpha() && !isSearchResultMode();
    }

    /**
     * Page count from the attached pager's adapter, 0 without a pager or adapter; it can differ
     * from the size of items.
     */
    private int getItemCount() {
        if (pager instanceof ViewPager) {
            return ((ViewPager) pager).getAdapter() == null ? 0 : ((ViewPager) pager).getAdapter().getCount();
        }
        if (pager instanceof ViewPager2) {
            RecyclerView.Adapter adapter = ((ViewPager2) pager).getAdapter();
            if (adapter == null) {
                return 0;
            }
            return adapter.getItemCount();
        }
        return 0;
    }

    /**
     * 0 when no pager is attached.
     */
    private int getCurrentItem() {
        if (pager instanceof ViewPager) {
            return ((ViewPager) pager).getCurrentItem();
        }
        if (pager instanceof ViewPager2) {
            return ((ViewPager2) pager).getCurrentItem();
        }

        return 0;
    }

    /**
     * Returns the pager's measured width.
     */
    private int getPagerWidth() {
        return pager.getWidth();
    }

    /**
     * Registers with the API matching the pager's type; reset removes the listener the same way.
     */
    private void registerPageListener() {
        if (pager instanceof ViewPager) {
            ((ViewPager) pager).addOnPageChangeListener(this);
        } else if (pager instanceof ViewPager2) {
            ((ViewPager2) pager).registerOnPageChangeCallback(this);
        }
    }

    /**
     * Sets the pager to its own current item, skipping a negative index; ViewPager2 is told not to
     * animate.
     */
    private void syncCurrentItem() {
        if (pager != null && getCurrentItem() >= 0) {
            if (pager instanceof ViewPager) {
                ((ViewPager) pager).setCurrentItem(getCurrentItem());
            } else if (pager instanceof ViewPager2) {
                ((ViewPager2) pager).setCurrentItem(getCurrentItem(), false);
            }
        }
    }

    /**
     * While the pager drags or settles, the coordinator's own blur refresh for both bars is turned
     * off so the values set by onPageScrolled are not overwritten. ViewPager2's scroll state
     * constants have the same values as ViewPager's, so the check serves both. Once idle, refresh
     * is turned back on and the page at position becomes the anchor.
     */
    private void onPositionChanged(int position, boolean isSelected) {
        if (pagerState == ViewPager.SCROLL_STATE_DRAGGING || pagerState == ViewPager.SCROLL_STATE_SETTLING) {
            layoutCoordinator.setRefreshTopViewBlurAlpha(false);
            layoutCoordinator.setRefreshBottomViewBlurAlpha(false);
            return;
        }
        layoutCoordinator.setRefreshTopViewBlurAlpha(true);
        layoutCoordinator.setRefreshBottomViewBlurAlpha(true);
        updateBlurForPages(position, position);
    }

    /**
     * With two different positions, only those pages are re-anchored, falling back to every page
     * when either has no view. onPositionChanged passes the same position twice, which takes the
     * full path below.
     */
    private void updateBlurForPages(int nextPagerPos, int currentPagerPos) {
        if (currentPagerPos != nextPagerPos) {
            View nextPageView = getPageView(nextPagerPos);
            View currentPageView = getPageView(currentPagerPos);
            applyBlurToView(nextPageView);
            applyBlurToView(currentPageView);
            if (nextPageView == null || currentPageView == null) {
                refreshAllPages();
                return;
            }
            return;
        }
        // Runs before the anchor update below, so the current page's updateAnchors call comes
        // after the per-page setAnchorViews calls.
        refreshAllPages();
        View pageView = getPageView(currentPagerPos);
        if (pageView == null) {
            // For a ViewPager2 the first child is its internal RecyclerView, so the searches below
            // start from there.
            pageView = ViewCompatUtils.getChildAt(pager, 0);
        }
        View nestScrollView = findNestScrollView(pageView);
        View scrollView = findScrollView(pageView, nestScrollView);
        View topView = findTopAnchorView(pageView);
        View bottomView = findBottomAnchorView(pageView);
        layoutCoordinator.updateAnchors(nestScrollView, scrollView, topView, bottomView, true, needsSnapLayout());
        layoutCoordinator.resetNestScrollTrans();
    }


    /**
     * Each known bottom bar type gets the alpha through its own setter; a bottom navigation view
     * also fades its divider line, and any other view gets plain view alpha.
     */
    private void applyBottomBarAlpha(float alpha) {
        View v = layoutCoordinator.getTargetBottomBarView();
        if (v instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) v).setBlurAlphaAndMaterialAlpha(alpha);
        } else  if (v instanceof VBottomNavigationView) {
            TipsServerConfig.setViewAlpha(v, alpha);
            ((VBottomNavigationView) v).setDividerLineAlpha(alpha);
        } else if (v instanceof VLinearMenuView) {
            ((VLinearMenuView) v).setVLinearMenuViewBlureAlpha(alpha);
        } else {
            TipsServerConfig.setViewAlpha(v, alpha);
        }
    }

    /**
     * Passing null or the pager already attached does nothing. Otherwise the old pager is detached
     * and state reset before the new one is registered, so one instance listens to at most one
     * pager.
     */
    public void setViewPager(ViewGroup viewPager, boolean searchResultMode) {
        if (viewPager == null || pager == viewPager) {
            return;
        }
        reset();
        pager = viewPager;
        this.searchResultMode = searchResultMode;
        registerPageListener();
        syncCurrentItem();
    }

    /**
     * Walks every stored item, not the adapter's count; items without a view are skipped by
     * applyBlurToView.
     */
    public void refreshAllPages() {
        for (int i = 0; i < ListUtils.size(items); i++) {
            applyBlurToView(getPageView(i));
        }
    }

    /**
     * Points the coordinator's anchors at this page's nested scroll view and scroll view, now and
     * once more after layout.
     */
    public void applyBlurToView(View pageView) {
        if (pageView == null) {
            return;
        }
        View nestScrollView = findNestScrollView(pageView);
        View scrollView = findScrollView(pageView, nestScrollView);
        layoutCoordinator.setAnchorViews(nestScrollView, scrollView);
        // Apply once more after the next layout pass
        layoutCoordinator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so each listener runs once; every call to
                // applyBlurToView adds a new one.
                layoutCoordinator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutCoordinator.setAnchorViews(nestScrollView, scrollView);
            }
        });
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        // State and width are recorded before the empty check, so they stay current even with no
        // pages.
        pagerState = state;
        StringBuffer sb = new StringBuffer();
        pagerWidth = getPagerWidth();
        if (ListUtils.isEmpty(items)) return;
        int currentPos = getCurrentItem();
        // Re-evaluates the refresh flags for the new state; when idle this also re-anchors the
        // current page.
        onPositionChanged(currentPos, false);
        if (CollapsingConfig.DEBUG_ENABLED) {
            int viewCacheTest = ColorUtils.getIdentifier(context, "view_cache_test_tag", "id");
            sb.append("mTargetViewPager  = " + ObjectUtils.describe(pager) + ";")
                    .append("mViewpagerState  = " + pagerState + ";")
                    .append("mPositionOffset  = " + positionOffset + ";")
                    .append("getCurrentItem  = " + currentPos + ";");
            View fromTargetScrollView = layoutCoordinator.getCurBlurTargetScrollView();
            sb
                    .append("\nfromViewCacheTestTag  = 【" + ViewCompatUtils.getTagById(fromTargetScrollView, viewCacheTest) + "】;")
                    .append("fromTargetScrollView  = 【" + ObjectUtils.describe(fromTargetScrollView) + "】;")
                    .append("fromTargetCalculator  = 【" + ObjectUtils.describe(ViewCompatUtils.getTagById(fromTargetScrollView, CommonResIds.tagCalculator)) + "】;")
                    .append("fromTargetScrollViewTagBlur  = 【" + ViewCompatUtils.getTagOrDefault(fromTargetScrollView, CommonResIds.tagBlur, 0f) + "】;");
            VLogUtils.debug("VViewpagerSwitchBlurMananger", "onPageScrollStateChanged: sb = " + sb);
        }
        // With snapping on, snapping to expanded or collapsed stays allowed; otherwise it is
        // blocked only while the user drags.
        if (layoutCoordinator.isSnapEnabled()) {
            layoutCoordinator.setSnapExpandedCollapsedEnable(true);
        } else {
            layoutCoordinator.setSnapExpandedCollapsedEnable(state != ViewPager.SCROLL_STATE_DRAGGING);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float topAlpha;
        float bottomAlpha;
        // Stored before the empty check, like the state in onPageScrollStateChanged.
        this.positionOffset = positionOffset;
        if (ListUtils.isEmpty(items)) return;
        StringBuffer sb = new StringBuffer();
        int currentItem = getCurrentItem();
        if (VLogUtils.verboseEnabled) {
            sb.append("currentItem  = " + currentItem + ";");
            sb.append("position  = " + position + ";");
        }
        // More than one page between position and currentItem means the pager is passing over
        // intermediate pages, so no single pair of pages can be blended.
        int offset = position - currentItem;
        if (Math.abs(offset) > 1) {
            // Jumping over several pages: use the highest values among all pages passed
            int start = Math.min(position, currentItem);
            int end = Math.max(position, currentItem);
            // Example: with currentItem 1, position 2 and lastSelectedPosition 5, start is 1 and
            // pages 1 to 5 are scanned, including the page the jump began on.
            int scanEnd = Math.max(lastSelectedPosition, end);
            // Both maxima start at 0, so tag values below 0 never lower the result.
            float maxTopAlpha = 0.0f;
            float maxBottomAlpha = 0.0f;
            for (int i = start; i <= scanEnd; i++) {
                float positionBlur = getItemBlur(i);
                float positionAlpha = getItemAlpha(i);
                maxTopAlpha = Math.max(maxTopAlpha, positionBlur);
                maxBottomAlpha = Math.max(maxBottomAlpha, positionAlpha);
            }
            topAlpha = maxTopAlpha;
            // The bottom bar takes the scanned maximum only when the offset is exactly 0, and
            // stays at 1 mid-scroll.
            bottomAlpha = positionOffset == 0.0f ? maxBottomAlpha : 1.0f;
            if (CollapsingConfig.DEBUG_ENABLED) {
                sb.append("topViewCurrentAlpha  = " + topAlpha + ";");
                sb.append("bottomViewCurrentAlpha  = " + bottomAlpha + ";");
                VLogUtils.verbose("VViewpagerSwitchBlurMananger", "onPageScrolled-0: sb = " + sb);
            }
        } else {
            // Adjacent pages: blend between position and the page the pager moves toward.
            int nextPagerPos = getNextPosition(position, positionOffset, positionOffsetPixels);
            if (CollapsingConfig.DEBUG_ENABLED) {
                int viewCacheTest = ColorUtils.getIdentifier(context, "view_cache_test_tag", "id");
                sb.append("position  = " + position + ";");
                sb.append("currentItem  = " + currentItem + ";");
                sb.append("nextPagerPos  = " + nextPagerPos + ";");
                sb.append("positionOffset  = " + positionOffset + ";");
                sb.append("positionOffsetPixels  = " + positionOffsetPixels + ";");
                View fromTargetScrollView = layoutCoordinator.getCurBlurTargetScrollView();
                sb
                        .append("\nfromViewCacheTestTag  = 【" + fromTargetScrollView + "】;")
                        .append("fromViewCacheTestTag  = 【" + ViewCompatUtils.getTagById(fromTargetScrollView, viewCacheTest) + "】;")
                        .append("fromTargetScrollView  = 【" + ObjectUtils.describe(fromTargetScrollView) + "】;")
                        .append("fromTargetCalculator  = 【" + ObjectUtils.describe(ViewCompatUtils.getTagById(fromTargetScrollView, CommonResIds.tagCalculator)) + "】;")
                        .append("fromTargetScrollViewTagBlur  = 【" + ViewCompatUtils.getTagOrDefault(fromTargetScrollView, CommonResIds.tagBlur, 0f) + "】;");

                View pageView = getPageView(nextPagerPos);
                View toTargetScrollView = findScrollView(pageView, null);
                sb
                        .append("\npageViewLog  = 【" + pageView + "】;")
                        .append("toTargetScrollViewLog  = 【" + toTargetScrollView + "】;")
                        .append("toViewCacheTestTag  = 【" + ViewCompatUtils.getTagById(toTargetScrollView, viewCacheTest) + "】;")
                        .append("toTargetScrollView  = 【" + ObjectUtils.describe(toTargetScrollView) + "】;")
                        .append("toTargetCalculator  = 【" + ObjectUtils.describe(ViewCompatUtils.getTagById(toTargetScrollView, CommonResIds.tagCalculator)) + "】;")
                        .append("toTargetScrollViewTagBlur  = 【" + ViewCompatUtils.getTagOrDefault(toTargetScrollView, CommonResIds.tagBlur, 0f) + "】;");
            }
            topAlpha = computeAlpha(position, positionOffsetPixels, currentItem, nextPagerPos, true);
            // computeAlpha returns 1 for the bottom bar, so it stays at 1 during a swipe between
            // neighbours.
            bottomAlpha = computeAlpha(position, positionOffsetPixels, currentItem, nextPagerPos, false);
        }
        if (CollapsingConfig.DEBUG_ENABLED) {
            sb.append("topViewCurrentAlpha  = " + topAlpha + ";");
            sb.append("bottomViewCurrentAlpha  = " + bottomAlpha + ";");
            VLogUtils.info("VViewpagerSwitchBlurMananger", "onPageScrolled-1: sb = " + sb);
        }
        // Anchors are refreshed for every page on each scroll frame, before the new alphas are
        // applied.
        refreshAllPages();
        applyTopBarAlpha(topAlpha);
        applyBottomBarAlpha(bottomAlpha);
    }

    @Override
    public void onPageSelected(int position) {
        // Shifted before the empty check, so the selection history stays current even with no
        // pages.
        this.lastSelectedPosition = selectedPosition;
        this.selectedPosition = position;
        if (ListUtils.isEmpty(items)) return;
        if (CollapsingConfig.DEBUG_ENABLED) {
            VLogUtils.warn("VViewpagerSwitchBlurMananger", "onPageSelected: sb = "
                    + new StringBuffer()
                    .append("position  = " + position + ";")
                    .append("mPositionOffset  = " + positionOffset + ";"));
        }
        // onPositionChanged returns early while dragging or settling, so a selection made
        // mid-swipe re-anchors only when onPageScrollStateChanged later reports idle.
        onPositionChanged(position, true);
    }

    public boolean isSearchResultMode() {
        return searchResultMode;
    }

    /**
     * Appends a page at the next position; items must be added in pager order.
     */
    public void addItem(Object item) {
        ListUtils.add(items, item);
    }

    /**
     * A null list counts as empty. Old items missing from newItems are dropped, so items then
     * holds exactly the pages of newItems.
     */
    public void setItems(List newItems) {
        if (newItems == null) {
            newItems = new ArrayList();
        }
        // Collected while items still holds the old pages, before the clear below.
        List removeItems = new ArrayList();
        for (int i = 0; i < ListUtils.size(items); i++) {
            if (!newItems.contains(items.get(i))) {
                removeItems.add(items.get(i));
            }
        }
        // Order now follows newItems, so list index matches pager position only if newItems is in
        // pager order.
        items.clear();
        items.addAll(newItems);
        // Previous items missing from the new list are not kept
        for (Object object : removeItems) {
            ListUtils.remove(items, object);
        }
    }
}
