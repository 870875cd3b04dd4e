/*
 * A coordinator layout that inflates a title bar from a layout its style attributes choose, fills
 * that bar's stubs with top-bar, add-more, tab and search views, and keeps blur anchors and a
 * nested-scroll translation helper aimed at the current scroll target. The constructor reads
 * attributes first and then inflates views. onFinishInflate creates the view-pager blur manager
 * and attaches the top anchor. The first onMeasure attaches the bottom and search-result anchors
 * and sets up the bottom bar. Search mode swaps the nest-scroll target, scroll view, top anchor
 * and view pager between normal content and search results, then re-runs updateAnchors. Adapter
 * item lists are copied into fields and pushed to the blur manager.
 */
package com.torviria.widget.commonlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.vcoordinatorlayout.CoordinatorLayoutDrawables;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutUtils;

import app.common.layout.CommonResIds;
import app.common.layout.LayoutAttrs;
import app.common.layout.TitleStyleIds;
import app.common.layout.VCommonLayoutUtils;

import scroll.blur.NestScrollHelper;
import scroll.blur.BlurMergeScroll;

import java.util.ArrayList;
import java.util.List;

import scroll.blur2.Dimens;
import app.blur.pager.ViewPagerBlurManager;
import app.collapsing.CollapsingConfig;
import res.IconResIds;

/**
 * Implements BlurMergeScroll.BlurCallback, so the blur merge logic reports anchor distances and
 * paddings back to this layout through onBlurAnchor and onBlurPadding.
 */
@SuppressLint("CustomViewStyleable")
public class VCommonLayoutCoordinator extends VCoordinatorLayout implements BlurMergeScroll.BlurCallback {
    /**
     * Picks the title stub in initViews: 5 fills the secondary stub with the left layout, 6 fills
     * it with the right layout, and any other value fills the title stub with the top-bar layout.
     */
    protected int titleType = 0;
    protected int layoutResId;
    private int topBarLayoutResId;
    private int leftLayoutResId;
    private int rightLayoutResId;
    protected FrameLayout topAddMoreContainer;
    /**
     * Holds the add-more view when the add-more type is 1; otherwise getSearchView inflates it on
     * first use. The search queries cast it to VSearchView.
     */
    protected View searchView;
    private View tabLayoutView;
    /**
     * Holds the bottomBarBlurEnabled attribute, which isBottomBarBlurEnabled returns.
     */
    private boolean bottomBarAnchorEnabled;
    private boolean topBarBlurEnabled;
    /**
     * Both divider flags start true, and their setters push a new value to the bar only when it
     * differs from the stored one.
     */
    private boolean topTargetViewDividerVisible = true;
    private boolean bottomTargetViewDividerVisible = true;
    private View toolbarDivider;
    /**
     * A value of 1 turns on blur coverage for the top bar in initViews.
     */
    private int blurStyle = 0;
    /**
     * Only initBlurHelper sets this, and only to a ViewPagerBlurManager; the item methods test the
     * type before using it.
     */
    private Object blurHelper;
    /**
     * Built together with the layout, but init and attach run later in setupBottomBar, on the
     * first measure.
     */
    private NestScrollHelper transHelper = new NestScrollHelper(this);
    private boolean refreshScrollByTop = true;
    private boolean refreshBottomViewBlurAlpha = true;
    private boolean neverRefreshBottomViewBlur = false;
    private boolean neverRefreshTopViewBlur = false;
    private boolean refreshTopViewBlurAlpha = true;
    private boolean appbarStateKept = false;
    /**
     * Guards setupAnchors so its anchor attachment and bottom-bar setup run once per instance.
     */
    private boolean initialized;
    /**
     * Normal and search-result adapter items; setters copy into these lists, and
     * updateBlurViewPagerItems picks one of them.
     */
    private List viewPagerAdapterItems = new ArrayList();
    private List titleAddMoreSearchViewResultViewPagerAdapterItems = new ArrayList();
    /**
     * Fallback blur paddings, returned by the Total getters when no padding tag is set on this
     * layout.
     */
    private int vscrollBlurPaddingTop;
    private int vscrollBlurPaddingBottom;

    /**
     * Passes defStyleAttr 0, and the next constructor adds defStyleRes 0.
     */
    public VCommonLayoutCoordinator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCommonLayoutCoordinator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Order matters: readAttributes sets titleType, blurStyle and the layout ids, and initViews
     * inflates with them.
     */
    public VCommonLayoutCoordinator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Sets the app bar from where the scroll view sits: expanded when it cannot scroll up (at the
     * top or not scrollable), collapsed otherwise. For example, a list scrolled to the middle can
     * scroll up, so the bar collapses. Every branch passes false as the second argument. Does
     * nothing unless updateAppBar is true and there is a scroll view and an app bar.
     */
    private void updateAppBarState(boolean updateAppBar) {
        if (updateAppBar && targetScrollView != null) {
            VAppBarLayout appBar = getAppBarLayout();
            if (appBar == null) {
                return;
            }
            boolean canScrollUp = targetScrollView.canScrollVertically(-1);//现在在中间或者底部
            boolean canScrollDown = targetScrollView.canScrollVertically(1);//现在在中间或者顶部
            if (!canScrollUp && !canScrollDown) {//无滚动
                appBar.setExpandedAnimated(true, false);
            } else if (!canScrollUp && canScrollDown) {//到顶部
                appBar.setExpandedAnimated(true, false);
            } else if (canScrollUp && !canScrollDown) {//到底部
                appBar.setExpandedAnimated(false, false);
            } else {//中间
                appBar.setExpandedAnimated(false, false);
            }
        }
    }

    /**
     * Called on every onMeasure. The flag is set before the work, so this and all later passes
     * skip it.
     */
    private void setupAnchors() {
        if (initialized) {
            return;
        }
        initialized = true;
        // Attaches the bottom-bar anchor (first argument false) and the search-result top anchor
        // (first argument true). The normal top anchor is attached earlier, in onFinishInflate.
        VCommonLayoutUtils.attachBarAnchor(false, getTargetBottomBarAnchorTopViewId(), getTargetBottomBarAnchorTopViewFlag(), this);
        VCommonLayoutUtils.attachBarAnchor(true, getTargetTopBarSearchViewResultAnchorBottomViewId(), getTargetTopBarAnchorBottomViewFlag(), this);
        setupBottomBar();
    }

    /**
     * Starts the nested-scroll helper, aims it at the normal, non-search targets without
     * refreshing blur views or the app bar, and then pins the bottom bar to bottom-center.
     */
    private void setupBottomBar() {
        transHelper.init(mContext);
        transHelper.attach(this);
        updateAnchors(getTargetNestScroll(), getTargetScrollView(), getTargetTopBarAnchorBottomView(), getTargetBottomBarAnchorTopView(), false, false);
        View targetBottomBarView = getTargetBottomBarView();
        if (targetBottomBarView != null) {
            ViewGroup.LayoutParams params = targetBottomBarView.getLayoutParams();
            if (params instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) params;
                // The layout params are written back only when the gravity differs, so a bar that
                // already has this gravity does not request another layout.
                if (lp.gravity != (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)) {
                    lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    targetBottomBarView.setLayoutParams(lp);
                }
            }
        }
    }

    /**
     * Runs before initViews, which relies on titleType, blurStyle and the layout ids read here.
     * Without a right layout, rightLayoutResId stays 0 and the secondary stub keeps its own layout.
     */
    private void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Reads every attribute from one TypedArray and recycles it at the end. Missing attributes
        // fall back to the default title layouts, the Dimens blur ranges, or true/false flags.
        TypedArray a = mContext.obtainStyledAttributes(attrs, app.common.layout.LayoutAttrs.styleable, defStyleAttr, defStyleRes);
        titleType = a.getInt(app.common.layout.LayoutAttrs.titleType, 0);
        blurStyle = a.getInt(app.common.layout.LayoutAttrs.blurStyle, 0);
        topBarLayoutResId = a.getResourceId(app.common.layout.LayoutAttrs.topBarLayout, TitleStyleIds.defaultTopBarLayout);
        leftLayoutResId = a.getResourceId(app.common.layout.LayoutAttrs.leftLayout, TitleStyleIds.defaultLeftLayout);
        rightLayoutResId = a.getResourceId(app.common.layout.LayoutAttrs.rightLayout, 0);
        vscrollBlurPaddingTop = a.getDimensionPixelOffset(app.common.layout.LayoutAttrs.zalriNixPaddingTop, Dimens.defaultTopBlurRange);
        vscrollBlurPaddingBottom = a.getDimensionPixelOffset(app.common.layout.LayoutAttrs.zalriNixPaddingBottom, Dimens.defaultBottomBlurRange);
        topBarBlurEnabled = a.getBoolean(app.common.layout.LayoutAttrs.topBarBlurEnabled, true);
        bottomBarAnchorEnabled = a.getBoolean(app.common.layout.LayoutAttrs.bottomBarBlurEnabled, true);
        appbarStateKept = a.getBoolean(app.common.layout.LayoutAttrs.keepAppbarState, false);
        a.recycle();
    }

    /**
     * True only while a search view exists and reports its search as showing. Because
     * getSearchView can inflate the search view, this check may create it.
     */
    @Override
    public boolean isAppBarLayoutExpandBlocked() {
        View searchView = getSearchView();
        if (searchView == null) {
            return false;
        }
        return ((VSearchView) searchView).isSearchShowing();
    }

    public boolean isBottomDividerVisible() {
        return bottomTargetViewDividerVisible;
    }

    public boolean isNeverRefreshBottomViewBlur() {
        return neverRefreshBottomViewBlur;
    }

    public boolean isNeverRefreshTopViewBlur() {
        return neverRefreshTopViewBlur;
    }

    public boolean isRefreshBottomViewBlurAlpha() {
        return refreshBottomViewBlurAlpha;
    }

    public boolean isRefreshScrollByTop() {
        return refreshScrollByTop;
    }

    public boolean isRefreshTopViewBlurAlpha() {
        return refreshTopViewBlurAlpha;
    }

    /**
     * Like the other search queries, this returns false when there is no search view and otherwise
     * asks it through a VSearchView cast.
     */
    public boolean hasSearchListMask() {
        View searchView = getSearchView();
        if (searchView == null) {
            return false;
        }
        return ((VSearchView) searchView).getSearchListMask() != null;
    }

    public boolean isTopTargetViewDividerVisible() {
        return topTargetViewDividerVisible;
    }

    public boolean isSearchViewFocused() {
        View searchView = getSearchView();
        if (searchView == null) {
            return false;
        }
        return ((VSearchView) searchView).isSearchEditFocused();
    }

    /**
     * Alias of isSearchViewOpen: the search view is expanded.
     */
    public boolean isSearchActive() {
        return isSearchViewOpen();
    }

    public boolean isSearchViewOpen() {
        View searchView = getSearchView();
        if (searchView == null) {
            return false;
        }
        return ((VSearchView) searchView).isSearchExpanded();
    }

    public boolean isAppbarStateKept() {
        return appbarStateKept;
    }

    public boolean isBottomBarBlurEnabled() {
        return bottomBarAnchorEnabled;
    }

    public boolean isTopBarBlurEnabled() {
        return topBarBlurEnabled;
    }

    /**
     * Whether the app bar's collapsing child carries the snap scroll flag. While it does, paging
     * keeps the app bar snapping to expanded or collapsed.
     */
    public boolean isSnapEnabled() {
        // False when there is no app bar.
        VAppBarLayout appBar = getAppBarLayout();
        return appBar != null && VAppBarLayout.isSnapEnabledChild(appBar.getCollapsingToolbarLayout());
    }

    /**
     * The scroll-view flag of the layout attributes, which VCoordinatorLayout writes as a tag on
     * the target scroll view each time it resolves it. With it, a RecyclerView keeps its room
     * under the bars as an item decoration instead of view padding.
     */
    public boolean isScrollViewFlag() {
        // With no tag the default is FALSE, and Boolean.TRUE.equals also turns a non-Boolean tag
        // into false.
        return Boolean.TRUE.equals(ViewCompatUtils.getTagOrDefault(getTargetScrollView(), IconResIds.scrollViewFlagKey, Boolean.FALSE));
    }

    /**
     * When the title-bar style id is invalid, nothing is inflated, so titleAddMoreView,
     * searchView, tabLayoutView and topAddMoreContainer stay unset by this method.
     */
    protected void initViews() {
        layoutResId = VCommonLayoutUtils.getTitleBarStyle(this);
        if (ColorUtils.isValidResId(layoutResId)) {
            // Inflates the title-bar layout as children of this layout. The stubs below are then
            // looked up inside the title style view.
            View rootView = LayoutInflater.from(mContext).inflate(layoutResId, this);
            View commonTitleStyleView = ViewCompatUtils.findView(rootView, getTargetTopBarViewId());
            View targetTopBarView;
            // Example: titleType 6 inflates rightLayoutResId into the secondary stub. If no right
            // layout was given, that id is 0 and the stub keeps its own layout.
            if (titleType == 5) {
                targetTopBarView = ViewCompatUtils.inflateStub(commonTitleStyleView, CommonResIds.secondaryStub, leftLayoutResId);
            } else if (titleType == 6) {
                targetTopBarView = ViewCompatUtils.inflateStub(commonTitleStyleView, CommonResIds.secondaryStub, rightLayoutResId);
            } else {
                targetTopBarView = ViewCompatUtils.inflateStub(commonTitleStyleView, CommonResIds.titleStub, topBarLayoutResId);
            }
            // Marks the inflated top bar for blur, type 1, and applies its blur params. Full
            // coverage is on only for blurStyle 1.
            VCoordinatorLayoutUtils.setBlurEnabled(targetTopBarView, true);
            VCoordinatorLayoutUtils.setBlurType(targetTopBarView, 1);
            VCoordinatorLayoutUtils.applyBlurParams(targetTopBarView);
            VCoordinatorLayoutUtils.setBlurCoverage(targetTopBarView, blurStyle == 1);

            int addMoreStyleId = VCommonLayoutUtils.getTitleAddMoreLayoutResId(this);
            titleAddMoreView = ViewCompatUtils.inflateStub(commonTitleStyleView, CommonResIds.addMoreStub, addMoreStyleId);

            int tabLayoutResId = VCommonLayoutUtils.getTitleTabLayoutResId(this);
            // A tab layout is inflated only for a positive resource id, and it goes into the same
            // secondary stub that types 5 and 6 use.
            if (tabLayoutResId > 0) {
                tabLayoutView = ViewCompatUtils.inflateStub(commonTitleStyleView, CommonResIds.secondaryStub, tabLayoutResId);
            }

            // Add-more type 1 means the add-more view is the search view, so getSearchView returns
            // it and does not inflate a separate one.
            if (getTitleAddMoreViewType() == 1) {
                searchView = titleAddMoreView;
            }

            topAddMoreContainer = (FrameLayout) ViewCompatUtils.findView(this, CommonResIds.addMoreContainer);

            VCoordinatorLayoutUtils.setHeadingLevelForToolbar(this, targetTopBarView);
            // When the title style view is a blur layout with blur params, its blur alpha is set
            // to 240.
            if (commonTitleStyleView instanceof VBlurLinearLayout) {
                VBlurLinearLayout vBlurLinearLayout = (VBlurLinearLayout) commonTitleStyleView;
                if (vBlurLinearLayout.getBlurParams() != null) {
                    vBlurLinearLayout.getBlurParams().setBlurAlpha(240);
                }
            }
        }
    }

    /**
     * Creates the blur manager only when a normal or search-result view pager exists and no
     * manager exists yet, then binds the pager that matches the current search state. Runs from
     * onFinishInflate.
     */
    public void initBlurHelper() {
        if (getTargetViewPager() != null || getTitleAddmoreSearchViewResultViewPager() != null) {
            if (blurHelper == null) {
                blurHelper = new ViewPagerBlurManager(this);
                setupBlurViewPager(isAppBarLayoutExpandBlocked());
            }
        }
    }

    @Override
    public void onBlurAnchor(VCommonLayoutCoordinator layout, View anchorTarget, int distance, boolean isTop, int blurAnchorTo) {
        View target = getTargetScrollView();
        if (anchorTarget == target) {
            return;
        }
        VCommonLayoutUtils.mergeScrollViewPaddingTopBottom(this, target, distance, isTop, blurAnchorTo);
    }

    @Override
    public void onBlurPadding(View anchorTarget, Rect contentPadding, Rect blurPadding) {
        View target = getTargetScrollView();
        if (anchorTarget == target) {
            return;
        }
        VCommonLayoutUtils.applyFastScrollerPadding(getTargetScrollView(), contentPadding, blurPadding);
    }

    /**
     * Resets the translation the nested-scroll helper has applied.
     */
    public void resetNestScrollTrans() {
        if (transHelper == null) {
            return;
        }
        transHelper.reset();
    }

    /**
     * Picks the search-result items while search blocks app-bar expansion, otherwise the normal
     * items, each only if its pager exists. An empty pick leaves the manager's earlier items in
     * place. For example, searching with no result pager yields an empty list, so nothing changes.
     */
    public void updateBlurViewPagerItems() {
        if (!(blurHelper instanceof ViewPagerBlurManager)) {
            return;
        }
        List _items = new ArrayList();
        if (isAppBarLayoutExpandBlocked()) {
            if (getTitleAddmoreSearchViewResultViewPager() != null) {
                _items.addAll(titleAddMoreSearchViewResultViewPagerAdapterItems);
            }
        } else {
            if (getTargetViewPager() != null) {
                _items.addAll(viewPagerAdapterItems);
            }
        }
        if (!ListUtils.isEmpty(_items)) {
            ((ViewPagerBlurManager) blurHelper).setItems(_items);
        }
    }

    /**
     * A percent of about 0 means GONE, anything else VISIBLE. Without animation, alpha resets to 1
     * and visibility follows percent. With animation, alpha equals percent; entering search keeps
     * the view VISIBLE even at 0, so it can fade in from transparent.
     */
    public void applySearchViewAlpha(boolean search, float percent, boolean animate) {
        View targetView = getTargetTopBarSearchViewResultAnchorBottomView();
        int visibility = CollapsingConfig.approxEqual(percent, 0f) ? View.GONE : View.VISIBLE;
        if (!animate) {
            ViewCompatUtils.setVisibility(targetView, visibility);
            ViewCompatUtils.setAlpha(targetView, 1f);
        } else {
            ViewCompatUtils.setAlpha(targetView, percent);
            if (search) {
                ViewCompatUtils.setVisibility(targetView, View.VISIBLE);
            } else {
                ViewCompatUtils.setVisibility(targetView, visibility);
            }
        }
    }

    /**
     * Acts only when the add-more view is the search view or VSearchView is enabled, and only when
     * the end-of-search state changes. It records the state, rebinds the blur pager, switches
     * every scroll and anchor target to the result or normal set, and refreshes blur views through
     * updateAnchors.
     */
    public void switchSearchMode(boolean isSearch, boolean needAnimation) {
        if (getTitleAddMoreViewType() == 1 || isVSearchViewEnable()) {
            if (isVSearchViewInSearchByEnd() != isSearch) {
                ViewCompatUtils.setTag(this, CoordinatorLayoutDrawables.searchStateId, isSearch);
                setIsVSearchViewInSearchByEnd(isSearch);
                setupBlurViewPager(isSearch);
                // The true argument is passed to each resolve call for the targets of the new
                // mode.
                View nestScrollTarget = isSearch ? resolveTitleAddmoreSearchViewResultNestScroll(true) : resolveTargetNestScroll(true);
                View scrollViewTarget = isSearch ? resolveTitleAddMoreSearchViewResultScrollView(true) : resolveTargetScrollView(true);
                View topBarAnchorBottom = isSearch ? getTargetTopBarSearchViewResultAnchorBottomView() : getTargetTopBarAnchorBottomView();
                View bottomAnchorTop = getTargetBottomBarAnchorTopView();
                // Runs the start phase too. If a caller already started the search, this returns
                // without changes because the start state already matches.
                switchSearchByStart(isSearch, needAnimation);
                updateAnchors(nestScrollTarget, scrollViewTarget
                        , topBarAnchorBottom, bottomAnchorTop, true, false);
                // Ends at full alpha (1) when entering and at 0, hidden, when leaving.
                applySearchViewAlpha(isSearch, isSearch ? 1 : 0f, needAnimation);
                if (getAppBarLayout() != null) {
                    // While in search, the app bar is told to keep its state.
                    getAppBarLayout().setMustKeepAppbarStateByMoudleApp(isSearch);
                }
            }
        }
    }

    /**
     * Starting search with animation sets the result anchor to alpha 0 but visible, ready to fade
     * in. Leaving with animation starts it at alpha 1. Without animation, the anchor is shown at
     * once on entry and hidden on exit.
     */
    public void switchSearchByStart(boolean isStartSearch, boolean needAnimation) {
        if (getTitleAddMoreViewType() == 1 || isVSearchViewEnable()) {
            if (isVSearchViewInSearchByStart() != isStartSearch) {
                ViewCompatUtils.setTag(this, CoordinatorLayoutDrawables.searchStateId, isStartSearch);
                setIsVSearchViewInSearchByStart(isStartSearch);
                if (needAnimation) {
                    applySearchViewAlpha(isStartSearch, isStartSearch ? 0 : 1f, needAnimation);
                } else {
                    applySearchViewAlpha(isStartSearch, isStartSearch ? 1 : 0f, needAnimation);
                }
                // When entering search with a list mask, the bottom-bar blur alpha stops
                // refreshing. No code here turns it back on when leaving search.
                if (isStartSearch && hasSearchListMask()) {
                    setRefreshBottomViewBlurAlpha(false);
                }
            }
        }
    }

    /**
     * Always updates the helper's targets. Target views are refreshed only when the current blur
     * targets actually changed, and the app bar is repositioned only when updateAppBar is true.
     */
    public void updateAnchors(View nestScrollTarget, View scrollViewTarget
            , View topBarAnchorBottom, View bottomAnchorTop, boolean refreshBlurView, boolean updateAppBar) {
        transHelper.updateTargets(nestScrollTarget, scrollViewTarget, topBarAnchorBottom, bottomAnchorTop, refreshBlurView);
        if (updateCurBlurTargets(nestScrollTarget, scrollViewTarget)) {
            refreshTargetViews();
        }
        updateAppBarState(updateAppBar);
    }

    @Override
    public View resolveTargetView(int targetViewId, View defaultTarget, boolean block) {
        return super.resolveTargetView(targetViewId, defaultTarget, block);
    }

    /**
     * Does nothing without any view pager. Otherwise binds the result pager in search, or the
     * normal pager, and pushes the matching items. The chosen pager can be null when only the
     * other one exists.
     */
    public void setupBlurViewPager(boolean isAddmoreSearchView) {
        if (getTitleAddmoreSearchViewResultViewPager() == null && getTargetViewPager() == null) {
            return;
        }
        ViewGroup viewPagerTarget = isAddmoreSearchView ? getTitleAddmoreSearchViewResultViewPager() : getTargetViewPager();
        setCurBlurViewPager(viewPagerTarget);
        ((ViewPagerBlurManager) blurHelper).setViewPager(viewPagerTarget, isAddmoreSearchView);
        updateBlurViewPagerItems();
    }

    @Override
    public float getNestScrollTransContentY() {
        if (transHelper == null) {
            return 0;
        }
        return transHelper.getTransContentY();
    }

    /**
     * Inflates the search view on the first call when VSearchView is enabled and none exists,
     * hidden as INVISIBLE until search shows it. The cast to T is unchecked, so the caller's type
     * must match.
     */
    public <T extends View> T getSearchView() {
        if (isVSearchViewEnable() && searchView == null) {
            searchView = ViewCompatUtils.inflateStub(getTargetTopBarView(), CommonResIds.searchViewStub, VCommonLayoutUtils.getDefaultTitleStyle(-1));
            searchView.setVisibility(View.INVISIBLE);
        }
        return (T) searchView;
    }

    public <T extends View> T getTabLayoutView() {
        return (T) tabLayoutView;
    }

    public List<Object> getTitleAddMoreSearchViewResultViewPagerAdapterItems() {
        return titleAddMoreSearchViewResultViewPagerAdapterItems;
    }

    public int getTitletype() {
        return titleType;
    }

    /**
     * Caches the divider after it is found. If it is not found, the lookup runs again on the next
     * call.
     */
    public View getToolbarDivider() {
        if (toolbarDivider == null) {
            toolbarDivider = findViewById(CommonResIds.toolbarDivider);
        }
        return toolbarDivider;
    }

    public FrameLayout getTopTargetAddMoreViewContainer() {
        return topAddMoreContainer;
    }

    /**
     * A padding Integer stored as a tag on this layout takes precedence over the field, and the
     * tag must hold an Integer for the cast to pass.
     */
    public int getVZalriNixPaddingBottomTotal() {
        return (Integer) ViewCompatUtils.getTagOrDefault(this, CommonResIds.bottomBarDividerId, vscrollBlurPaddingBottom);
    }

    public int getVZalriNixPaddingTopTotal() {
        return (Integer) ViewCompatUtils.getTagOrDefault(this, CommonResIds.topBarDividerId, vscrollBlurPaddingTop);
    }

    public List<Object> getViewPagerAdapterItems() {
        return viewPagerAdapterItems;
    }

    public int getVscrollBlurPaddingBottom() {
        return vscrollBlurPaddingBottom;
    }

    public int getVscrollBlurPaddingTop() {
        return vscrollBlurPaddingTop;
    }

    /**
     * Passes custom top and bottom anchor views straight to the nested-scroll helper.
     */
    public void setAnchorViews(View topAnchorView, View bottomAnchorView) {
        transHelper.setAnchorViews(this, topAnchorView, bottomAnchorView);
    }

    @Override
    public void onAttachedToWindow() {
        if (!isVSearchViewInSearchByStart()) {
            ViewCompatUtils.setVisibility(getTargetTopBarSearchViewResultAnchorBottomView(), View.GONE);
        }
        ViewCompatUtils.attachNestScroll(getTargetTopBarView(), getTargetNestScroll());
        ViewCompatUtils.attachNestScroll(getTargetTopBarView(), getTitleAddmoreSearchViewResultNestScroll());
        super.onAttachedToWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initBlurHelper();
        VCommonLayoutUtils.attachBarAnchor(true, getTargetTopBarAnchorBottomViewId(), getTargetTopBarAnchorBottomViewFlag(), this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setupAnchors();
    }

    /**
     * Kept as an alias of setTopTargetViewDividerVisibility.
     */
    @Deprecated
    public void setBlurLinearLayoutDividerVisibility(boolean visible) {
        setTopTargetViewDividerVisibility(visible);
    }

    /**
     * Pushes the change to a VBlurLinearLayout or a VBottomNavigationView bottom bar. For any
     * other bar, only the flag is stored.
     */
    public void setBottomTargetViewDividerVisibility(boolean visible) {
        if (bottomTargetViewDividerVisible != visible) {
            bottomTargetViewDividerVisible = visible;
            View v = getTargetBottomBarView();
            if (v instanceof VBlurLinearLayout) {
                ((VBlurLinearLayout) v).setShowDivider(bottomTargetViewDividerVisible);
            } else if (v instanceof VBottomNavigationView) {
                ((VBottomNavigationView) v).setDividerLineVisibility(bottomTargetViewDividerVisible);
            }
        }
    }

    public void setNeverRefreshBottomViewBlur(boolean neverRefreshBottomViewBlur) {
        this.neverRefreshBottomViewBlur = neverRefreshBottomViewBlur;
    }

    public void setNeverRefreshTopViewBlur(boolean neverRefreshTopViewBlur) {
        this.neverRefreshTopViewBlur = neverRefreshTopViewBlur;
    }

    public void setRefreshBottomViewBlurAlpha(boolean refreshBottomViewBlurAlpha) {
        this.refreshBottomViewBlurAlpha = refreshBottomViewBlurAlpha;
    }

    /**
     * Only stores the flag. Nothing is refreshed here, and a repeated value returns early.
     */
    public void setRefreshScrollByTop(boolean refreshScrollByTop) {
        if (this.refreshScrollByTop == refreshScrollByTop) {
            return;
        }
        this.refreshScrollByTop = refreshScrollByTop;
    }

    public void setRefreshTopViewBlurAlpha(boolean refreshTopViewBlurAlpha) {
        this.refreshTopViewBlurAlpha = refreshTopViewBlurAlpha;
    }

    /**
     * Changes only the fallback. A padding tag on this layout still wins in
     * getVZalriNixPaddingBottomTotal, and nothing is relaid here.
     */
    public void setZalriNixPaddingBottom(int bottomPx) {
        vscrollBlurPaddingBottom = bottomPx;
    }

    public void setZalriNixPaddingTop(int topPx) {
        vscrollBlurPaddingTop = topPx;
    }

    /**
     * Ignored when no blur manager exists, so items set before initBlurHelper creates one are not
     * kept. Otherwise the list is copied into the field and the manager is updated.
     */
    public <T> void setTitleAddMoreSearchViewResultViewPagerAdapterItems(List<T> items) {
        if (!(blurHelper instanceof ViewPagerBlurManager)) {
            return;
        }
        ListUtils.copyAll(titleAddMoreSearchViewResultViewPagerAdapterItems, items);
        updateBlurViewPagerItems();
    }

    /**
     * Pushes the change only when the top bar is a VBlurLinearLayout; the flag is stored either
     * way.
     */
    public void setTopTargetViewDividerVisibility(boolean visible) {
        if (topTargetViewDividerVisible != visible) {
            topTargetViewDividerVisible = visible;
            if (getTargetTopBarView() instanceof VBlurLinearLayout) {
                ((VBlurLinearLayout) getTargetTopBarView()).setShowDivider(topTargetViewDividerVisible);
            }
        }
    }

    /**
     * Same as switchSearchMode with no animation.
     */
    @Deprecated
    public void setVSearchViewInSearch(boolean isInSearch) {
        switchSearchMode(isInSearch, false);
    }

    /**
     * Same rule as the search-result setter: dropped without a blur manager, otherwise copied and
     * pushed to the manager.
     */
    public <T> void setViewPagerAdapterItems(List<T> items) {
        if (!(blurHelper instanceof ViewPagerBlurManager)) {
            return;
        }
        ListUtils.copyAll(viewPagerAdapterItems, items);
        updateBlurViewPagerItems();
    }
}
