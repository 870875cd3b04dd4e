/*
 * Extends the androidx CoordinatorLayout with a set of related views that the constructor names by
 * resource id from styled attributes: top and bottom bars, their anchors, a view pager, scroll and
 * nested-scroll targets, a blank view and search-result counterparts. Getters resolve each id
 * lazily, cache the view in a field and return it; the resolve methods that take a reresolve flag,
 * and refreshTargetViews, force a fresh lookup. Scroll-type targets go through resolveView, which
 * checks the main or search-result view pager first and throws instead of looking up while that
 * pager has an adapter. The app bar and toolbar are found by scanning children and cached the same
 * way, and the flags read at construction or set later are exposed through plain getters and
 * setters.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;

import res.IconResIds;

public class VCoordinatorLayout extends CoordinatorLayout {
    /**
     * isViewPagerScrolledCheckExpanded reports this value only while vSearchViewInSearchByStart is
     * false.
     */
    private boolean viewPagerScrolledCheckExpanded = false;
    private boolean visKeepAppbarlayoutExpandedByItemCountLess = true;
    protected View targetScrollView;
    private View targetTopBarView;
    private View targetTopBarAnchorBottomView;
    private View targetTopBarSearchViewResultAnchorBottomView;
    private View targetBottomBarView;
    private View targetBottomBarAnchorTopView;
    private VToolbar vToolbar;
    private VAppBarLayout appBarLayout;
    protected ViewGroup targetViewPager;
    private ViewGroup titleAddmoreSearchViewResultViewPager;
    protected View targetNestScroll;
    private View curBlurTargetScrollView;
    private View curBlurTargetNestScroll;
    protected View titleAddMoreView;
    private int titleAddMoreViewType = 0;
    private View targetVBlankView;
    private View titleAddmoreSearchViewResultScrollView;
    private View titleAddmoreSearchViewResultNestScroll;
    private boolean vSearchViewInSearchByEnd = false;
    private boolean vSearchViewInSearchByStart = false;
    private boolean scrollViewClipChildren = false;
    private boolean checkTargetViewLayoutChangeClose = true;
    private boolean appbarLayoutBehaviorInterceptTouchEvent = true;
    /**
     * -1 when the attribute is absent; otherwise a pixel size read in the constructor.
     */
    private int breakPointHeightKeepCollapsed = -1;
    private boolean showLoadFooter = false;
    private ViewGroup curBlurViewPager;
    /**
     * Read once in the constructor through FontScaleUtils and only returned afterwards.
     */
    private float romVersion;

    /**
     * Final, so it is fixed by the style attribute at construction and has no setter.
     */
    private final boolean headerFixed;

    private boolean hideOnScroll;

    // stored as a tag on the target scroll view each time it is resolved
    private boolean scrollViewFlag = false;

    /**
     * Resource ids from attributes; each defaults to -1 when absent and is resolved lazily by its
     * matching getter.
     */
    private int targetTopBarViewId;
    private int targetViewPagerId;
    private int targetNestScrollId;
    private int targetScrollViewId;
    private int targetBottomBarViewId;
    private int targetBottomBarAnchorTopViewId;
    private int targetVBlankViewId;
    private int targetTopBarAnchorBottomViewId;
    private int targetTopBarSearchViewResultAnchorBottomViewId;
    private int titleAddMoreViewLayoutResId;
    private int titleVTabLayoutResId;
    private int titleAddmoreSearchViewResultViewPagerId;
    private int titleAddmoreSearchViewResultScrollViewId;
    private int titleAddmoreSearchViewResultNestScrollId;
    /**
     * Defaults to 0; replaced on first read by a value derived from the toolbar whenever
     * ColorUtils reports it invalid.
     */
    private int titleAddMoreSearchViewResultScrollViewWindowBgColorResId;
    private boolean titleAddMoreViewEnable;

    /**
     * Both flags are 0xffff unless set by attributes, and this class only stores and returns them.
     */
    private int targetBottomBarAnchorTopViewFlag = 0xffff;
    private int targetTopBarAnchorBottomViewFlag = 0xffff;
    private boolean appbarLayoutOvserScrollEnable;
    private int appbarLayoutOvserScrollOffsetDown;
    private boolean vSearchViewEnable;

    public VCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, CoordinatorLayoutAttrs.defaultStyleAttr);
    }

    public VCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        romVersion = FontScaleUtils.getRomVersion(mContext);
        TypedArray a;
        // With a nonzero defStyleAttr the theme attribute supplies defaults and no fallback style
        // resource is used; with 0, CoordinatorLayoutStyles.defaultStyle becomes the fallback.
        if (defStyleAttr != 0) {
            a = context.obtainStyledAttributes(attrs, VCoordinatorLayoutResources.twentyEightAttrs, defStyleAttr, 0);
        } else {
            a = context.obtainStyledAttributes(attrs, VCoordinatorLayoutResources.twentyEightAttrs, defStyleAttr, CoordinatorLayoutStyles.defaultStyle);
        }
        scrollViewClipChildren = a.getBoolean(VCoordinatorLayoutResources.twentyEightAttrsIndex6, false);
        appbarLayoutBehaviorInterceptTouchEvent = a.getBoolean(VCoordinatorLayoutResources.twentyEightAttrsIndex0, true);

        headerFixed = a.getBoolean(VCoordinatorLayoutResources.twentyEightAttrsIndex4, false);
        hideOnScroll = a.getBoolean(VCoordinatorLayoutResources.twentyEightAttrsIndex5, false);
        scrollViewFlag = a.getBoolean(VCoordinatorLayoutResources.twentyEightAttrsIndex7, false);

        targetTopBarViewId = a.getResourceId(VCoordinatorLayoutResources.twentyEightAttrsIndex16, -1);
        targetViewPagerId = a.getResourceId(VCoordinatorLayoutResources.twentyEightAttrsIndex18, -1);
        targetNestScrollId = a.getResourceId(VCoordinatorLayoutResources.twentyEightAttrsIndex11, -1);
        targetScrollViewId = a.getResourceId(VCoordinatorLayoutResources.twentyEightAttrsIndex12, -1);
        targetVBlankViewId = a.getResourceId(VCoordinatorLayoutResources.twentyEightAttrsIndex17, -1);
        targetBottomBarViewId = a.getResourceId(VCoordinatorLayoutResources.twentyEightAttrsIndex10, -1);
        titleAddMoreViewType = a.getInt(VCoordinatorLayoutResources.twentyEightAttrsIndex22, 0);
        titleAddmoreSearchViewResultViewPagerId = a.getResourceId(VCoordinatorLayoutResources.twentyEightAttrsIndex25, -1);
        titleAddmoreSearchViewResultScrollViewId = a.getResourceId(VCoordinatorLayoutResources.twentyEightAttrsIndex24, -1);
        titleAddMoreSearchViewResultScrollViewWindowBgColorResId = a.getResourceId(VCoordinatorLayoutResources.twentyEightAttrsIndex19, 0);
        titleAddmoreSearchViewResultNestScrollId = a.getResourceId(VCoordinatorLayoutResources.twentyEightAttrsIndex23, -1);
        titleAddMoreViewLayoutResId = a.getResourceId(VCoordinatorLayoutResources.twentyEightAttrsIndex21, -1);
        titleAddMoreViewEnable = a.getBoolean(VCoordinatorLayoutResources.twentyEightAttrsIndex20, false);
        titleVTabLayoutResId = a.getResourceId(VCoordinatorLayoutResources.twentyEightAttrsIndex26, -1);
        // The result is effectively attribute AND pad mode: the default is the pad-mode result,
        // and the branch below clears it whenever pad mode is off. Example: the attribute set to
        // true on a non-pad device still gives false.
        appbarLayoutOvserScrollEnable = a.getBoolean(VCoordinatorLayoutResources.twentyEightAttrsIndex1, VCoordinatorLayoutUtils.isPadMode(mContext));
        if (!appbarLayoutOvserScrollEnable) {
            appbarLayoutOvserScrollEnable = false;
        } else if (!VCoordinatorLayoutUtils.isPadMode(mContext)) {
            appbarLayoutOvserScrollEnable = false;
        }
        appbarLayoutOvserScrollOffsetDown = a.getDimensionPixelSize(VCoordinatorLayoutResources.twentyEightAttrsIndex2, VCoordinatorLayoutUtils.getCollapsedHeightPadding(mContext));
        // Clamped to 0 or more when overscroll is enabled and forced to 0 otherwise; for example
        // -4 px with overscroll enabled becomes 0, and 24 px with it disabled also becomes 0.
        appbarLayoutOvserScrollOffsetDown = appbarLayoutOvserScrollEnable ? Math.max(appbarLayoutOvserScrollOffsetDown, 0) : 0;
        vSearchViewEnable = a.getBoolean(VCoordinatorLayoutResources.twentyEightAttrsIndex27, false);

        targetTopBarAnchorBottomViewId = a.getResourceId(VCoordinatorLayoutResources.twentyEightAttrsIndex14, -1);
        targetTopBarSearchViewResultAnchorBottomViewId = a.getResourceId(VCoordinatorLayoutResources.twentyEightAttrsIndex15, -1);

        targetTopBarAnchorBottomViewFlag = a.getInt(VCoordinatorLayoutResources.twentyEightAttrsIndex13, 0xffff);
        targetBottomBarAnchorTopViewId = a.getResourceId(VCoordinatorLayoutResources.twentyEightAttrsIndex9, -1);
        targetBottomBarAnchorTopViewFlag = a.getInt(VCoordinatorLayoutResources.twentyEightAttrsIndex8, 0xffff);
        breakPointHeightKeepCollapsed = a.getDimensionPixelSize(VCoordinatorLayoutResources.twentyEightAttrsIndex3, -1);

        // Must come after the last read, since the TypedArray cannot be used once recycled.
        a.recycle();
    }

    public boolean isViewPagerScrolledCheckExpanded() {
        if (vSearchViewInSearchByStart) {
            return false;
        }
        return viewPagerScrolledCheckExpanded;
    }

    /**
     * The stored flag counts only when an app bar is found among the direct children; otherwise
     * this is false.
     */
    public boolean isShowLoadFooterWithAppBar() {
        VAppBarLayout appBarLayout = getAppBarLayout();
        if (appBarLayout == null) {
            return false;
        }
        return showLoadFooter;
    }

    public void setViewPagerScolledCheckExpanded(boolean viewPagerScolledCheckExpanded) {
        this.viewPagerScrolledCheckExpanded = viewPagerScolledCheckExpanded;
    }

    public void setshowLoadFooter(boolean showLoadFooter) {
        this.showLoadFooter = showLoadFooter;
    }

    /**
     * Stores the value as given, without the pad-mode check the constructor applies and without
     * recomputing the overscroll offset, which stays 0 if overscroll was disabled at construction.
     */
    public void setAppbarLayoutOvserScrollEnable(boolean appbarLayoutOvserScrollEnable) {
        this.appbarLayoutOvserScrollEnable = appbarLayoutOvserScrollEnable;
    }

    public boolean isAppbarLayoutOvserScrollEnable() {
        return appbarLayoutOvserScrollEnable;
    }

    public float getNestScrollTransContentY() {
        return 0f;
    }

    public float getRomVersion() {
        return romVersion;
    }

    public void setVisKeepAppbarlayoutExpandedByItemCountLess(boolean visKeepAppbarlayoutExpandedByItemCountLess) {
        this.visKeepAppbarlayoutExpandedByItemCountLess = visKeepAppbarlayoutExpandedByItemCountLess;
    }

    public boolean isVisKeepAppbarlayoutExpandedByItemCountLess() {
        return visKeepAppbarlayoutExpandedByItemCountLess;
    }

    public void setScrollViewClipChildren(boolean clipChildren) {
        scrollViewClipChildren = clipChildren;
    }

    public boolean isScrollViewClipChildren() {
        return scrollViewClipChildren;
    }

    public boolean isAppbarLayoutBehaviorInterceptTouchEvent() {
        return appbarLayoutBehaviorInterceptTouchEvent;
    }

    public void setAppbarLayoutBehaviorInterceptTouchEvent(boolean intercept) {
        appbarLayoutBehaviorInterceptTouchEvent = intercept;
    }

    public void setCheckTargetViewLayoutChangeClose(boolean close) {
        checkTargetViewLayoutChangeClose = close;
    }

    public boolean isCheckTargetViewLayoutChangeClose() {
        return checkTargetViewLayoutChangeClose;
    }

    public int getBreakPointHeightKeepCollapsed() {
        return breakPointHeightKeepCollapsed;
    }

    public boolean isHeaderFixed() {
        return headerFixed;
    }

    public boolean isHideOnScroll() {
        return hideOnScroll;
    }

    /**
     * Compares by reference and replaces both targets together; returns true only when either one
     * differs from what was stored.
     */
    public boolean updateCurBlurTargets(View nestScroll, View scrollView) {
        if (curBlurTargetNestScroll != nestScroll || curBlurTargetScrollView != scrollView) {
            curBlurTargetScrollView = scrollView;
            curBlurTargetNestScroll = nestScroll;
            return true;
        }
        return false;
    }

    /**
     * Returns true only after calling setExpanded(true): the app bar must exist, be collapsed, not
     * be required to keep its state and not be blocked by isAppBarLayoutExpandBlocked. Any failed
     * check returns false without touching the app bar.
     */
    public boolean expandAppBarLayout() {
        VAppBarLayout abl = getAppBarLayout();
        if (abl == null) return false;
        final boolean isNotCollapsed = !abl.isCollapsed();
        if (isNotCollapsed) return false;
        //如果abl 禁止展开，就禁止
        if (abl.isMustKeepAppBarState()) return false;
        //如果CL 禁止展开，就禁止
        if (isAppBarLayoutExpandBlocked()) {
            return false;
        }

        abl.setExpanded(true);
        return true;
    }

    /**
     * Always false here, so expandAppBarLayout is not stopped by this check unless a subclass
     * overrides it.
     */
    public boolean isAppBarLayoutExpandBlocked() {
        return false;
    }

    public ViewGroup getCurBlurViewPager() {
        return curBlurViewPager;
    }

    public void setCurBlurViewPager(ViewGroup viewPager) {
        this.curBlurViewPager = viewPager;
    }

    /**
     * Falls back to the configured nested-scroll target while updateCurBlurTargets has not stored
     * one.
     */
    public View getCurBlurTargetNestScroll() {
        if (curBlurTargetNestScroll == null) {
            return getTargetNestScroll();
        }
        return curBlurTargetNestScroll;
    }

    /**
     * Same fallback, to the configured scroll view.
     */
    public View getCurBlurTargetScrollView() {
        if (curBlurTargetScrollView == null) {
            return getTargetScrollView();
        }
        return curBlurTargetScrollView;
    }

    /**
     * Renews only the four scroll-type targets; the view pagers, the bars and their anchors keep
     * their cached views.
     */
    public void refreshTargetViews() {
        resolveTargetScrollView(true);
        resolveTargetNestScroll(true);
        resolveTitleAddmoreSearchViewResultNestScroll(true);
        resolveTitleAddMoreSearchViewResultScrollView(true);
    }

    /**
     * Discards what super returns and hands the incoming insets back to this view's parent
     * unchanged.
     */
    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        super.dispatchApplyWindowInsets(insets);
        return insets;
    }

    /**
     * Keeps a cached view unless it is null or reresolve is true; callers store the result, so a
     * null lookup leads to another search on the next call.
     */
    protected View resolveTargetView(int viewId, View view, boolean reresolve) {
        if (view == null || reresolve) {
            return ViewCompatUtils.findViewById(this, viewId);
        }
        return view;
    }

    /**
     * sv picks the search-result pager instead of the main one. With no pager found, the view is
     * looked up by id. A ViewPager or ViewPager2 with its adapter set makes this throw, while a
     * pager without adapter, or any other ViewGroup, falls back to the id lookup. Example: once a
     * ViewPager2 has an adapter, getTargetScrollView() throws as long as the cached scroll view is
     * null. A cached non-null view skips all of this unless reresolve is true.
     */
    private View resolveView(boolean sv, int viewId, View view, boolean reresolve) {
        if (view == null || reresolve) {
            ViewGroup vp = sv ? getTitleAddmoreSearchViewResultViewPager() : getTargetViewPager();
            if (vp == null) {
                return ViewCompatUtils.findViewById(this, viewId);
            } else {
                Object adapter = null;
                if (vp instanceof ViewPager) {
                    ((ViewPager) vp).getCurrentItem();
                    adapter = ((ViewPager) vp).getAdapter();
                } else if (vp instanceof ViewPager2) {
                    adapter = ((ViewPager2) vp).getAdapter();
                    ((ViewPager2) vp).getCurrentItem();
                }
                if (adapter != null) {
                    throw new RuntimeException("请在ViewPager的Adapter中实现 IVCommonLayoutViewpagerSwitchBlurCallback 接口;viewpager=" + ColorUtils.toDebugString(vp));
                } else {
                    return ViewCompatUtils.findViewById(this, viewId);
                }
            }
        }
        return view;
    }

    public View getTargetScrollView() {
        return resolveTargetScrollView(false);
    }

    /**
     * Tags the result with scrollViewFlag under IconResIds.scrollViewFlagKey on every call,
     * including calls that return the cached view.
     */
    public View resolveTargetScrollView(boolean reresolve) {
        targetScrollView = resolveView(false, targetScrollViewId, targetScrollView, reresolve);
        ViewCompatUtils.setViewTag(targetScrollView, IconResIds.scrollViewFlagKey, scrollViewFlag);
        return targetScrollView;
    }


    public View getTargetNestScroll() {
        return resolveTargetNestScroll(false);
    }

    public View resolveTargetNestScroll(boolean reresolve) {
        targetNestScroll = resolveView(false, targetNestScrollId, targetNestScroll, reresolve);
        return targetNestScroll;
    }


    /**
     * The unchecked cast lets the caller choose T; a wrong choice fails with ClassCastException
     * where the result is assigned, not here.
     */
    @SuppressWarnings("unchecked")
    public <T> T getTargetVBlankView() {
        return (T) resolveTargetVBlankView(false);
    }

    public Object resolveTargetVBlankView(boolean reresolve) {
        targetVBlankView = resolveView(false, targetVBlankViewId, targetVBlankView, reresolve);
        return targetVBlankView;
    }

    public View getTitleAddmoreSearchViewResultNestScroll() {
        return resolveTitleAddmoreSearchViewResultNestScroll(false);
    }

    public View resolveTitleAddmoreSearchViewResultNestScroll(boolean reresolve) {
        titleAddmoreSearchViewResultNestScroll = resolveView(true, titleAddmoreSearchViewResultNestScrollId, titleAddmoreSearchViewResultNestScroll, reresolve);
        return titleAddmoreSearchViewResultNestScroll;
    }

    public boolean isTitleAddMoreViewEnable() {
        return titleAddMoreViewEnable;
    }

    /**
     * The caller picks T through an unchecked cast of the field as stored.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getTitleAddMoreView() {
        return (T) titleAddMoreView;
    }

    public int getTitleAddMoreViewType() {
        return titleAddMoreViewType;
    }

    public boolean hasCollapsingToolbarLayout() {
        VAppBarLayout abl = getAppBarLayout();
        if (abl == null)
            return false;

        return abl.getCollapsingToolbarLayout() != null;
    }

    public int getTitleVTabLayoutResId() {
        return titleVTabLayoutResId;
    }

    public boolean isVSearchViewEnable() {
        return vSearchViewEnable;
    }

    public boolean isVSearchViewInSearchByEnd() {
        return vSearchViewInSearchByEnd;
    }

    protected void setIsVSearchViewInSearchByEnd(boolean state) {
        vSearchViewInSearchByEnd = state;
    }

    public boolean isVSearchViewInSearchByStart() {
        return vSearchViewInSearchByStart;
    }

    protected void setIsVSearchViewInSearchByStart(boolean state) {
        vSearchViewInSearchByStart = state;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getTitleAddMoreSearchViewResultScrollView() {
        return (T) resolveTitleAddMoreSearchViewResultScrollView(false);
    }

    public View resolveTitleAddMoreSearchViewResultScrollView(boolean reresolve) {
        titleAddmoreSearchViewResultScrollView = resolveView(true, titleAddmoreSearchViewResultScrollViewId, titleAddmoreSearchViewResultScrollView, reresolve);
        return titleAddmoreSearchViewResultScrollView;
    }

    /**
     * Passes reresolve false, so once found the pager stays cached and refreshTargetViews does not
     * renew it.
     */
    public ViewGroup getTitleAddmoreSearchViewResultViewPager() {
        return titleAddmoreSearchViewResultViewPager = (ViewGroup) resolveTargetView(titleAddmoreSearchViewResultViewPagerId, titleAddmoreSearchViewResultViewPager, false);
    }

    public ViewGroup getTargetViewPager() {
        return targetViewPager = (ViewGroup) resolveTargetView(targetViewPagerId, targetViewPager, false);
    }

    public int getTitleAddmoreSearchViewResultScrollViewId() {
        return titleAddmoreSearchViewResultScrollViewId;
    }

    public int getTitleAddmoreSearchViewResultNestScrollId() {
        return titleAddmoreSearchViewResultNestScrollId;
    }

    public int getTitleAddmoreSearchViewResultViewPagerId() {
        return titleAddmoreSearchViewResultViewPagerId;
    }

    /**
     * When the stored id is not valid per ColorUtils, such as the default 0, derives one from the
     * toolbar through VToolbarUtils, stores it and returns it; later calls return the stored id
     * while it stays valid.
     */
    public int getTitleAddMoreSearchViewResultScrollViewWindowBgColorResId() {
        if (ColorUtils.isValidResId(titleAddMoreSearchViewResultScrollViewWindowBgColorResId)) {
            return titleAddMoreSearchViewResultScrollViewWindowBgColorResId;
        } else {
            return titleAddMoreSearchViewResultScrollViewWindowBgColorResId = VToolbarUtils.romMergeBgDrawableResId(getVToolbar());
        }
    }

    public int getTargetVBlankViewId() {
        return targetVBlankViewId;
    }

    public int getTargetScrollViewId() {
        return targetScrollViewId;
    }

    public int getTargetViewPagerId() {
        return targetViewPagerId;
    }

    public int getTargetNestScrollId() {
        return targetNestScrollId;
    }


    public int getTargetBottomBarViewId() {
        return targetBottomBarViewId;
    }


    public int getTargetTopBarViewId() {
        return targetTopBarViewId;
    }


    public int getTargetTopBarAnchorBottomViewId() {
        return targetTopBarAnchorBottomViewId;
    }

    public int getTargetTopBarSearchViewResultAnchorBottomViewId() {
        return targetTopBarSearchViewResultAnchorBottomViewId;
    }

    public int getTargetBottomBarAnchorTopViewId() {
        return targetBottomBarAnchorTopViewId;
    }


    public int getTargetTopBarAnchorBottomViewFlag() {
        return targetTopBarAnchorBottomViewFlag;
    }


    public int getTargetBottomBarAnchorTopViewFlag() {
        return targetBottomBarAnchorTopViewFlag;
    }


    public int getAppbarLayoutOvserScrollOffsetDown() {
        return appbarLayoutOvserScrollOffsetDown;
    }

    /**
     * Scans only direct children and keeps the first VAppBarLayout found; a found instance stays
     * cached, while a miss is not cached, so the next call scans again.
     */
    public @Nullable
    VAppBarLayout getAppBarLayout() {
        if (appBarLayout != null) return appBarLayout;
        for (int i = 0, z = getChildCount(); i < z; i++) {
            View child = getChildAt(i);
            if (child instanceof VAppBarLayout) {
                appBarLayout = (VAppBarLayout) child;
                break;
            }
        }
        return appBarLayout;
    }

    /**
     * True when there is no app bar; otherwise the app bar's expanded state.
     */
    public boolean isAppBarLayoutAtTop() {
        VAppBarLayout abl = getAppBarLayout();
        if (abl == null) return true;
        return abl.isExpanded();
    }

    public void setSnapExpandedCollapsedEnable(boolean enable) {
        VAppBarLayout abl = getAppBarLayout();
        if (abl == null) return;
        abl.setSnapExpandedCollapsedEnable(enable);
    }

    /**
     * Null when no app bar is found; otherwise whatever the app bar returns for this layout.
     */
    public com.torviria.widget.vcoordinatorlayout.resources.OffsetCallback getAppBarOverscroll() {
        VAppBarLayout abl = getAppBarLayout();
        if (abl == null) return null;
        return abl.getOffsetCallback(this);
    }

    public View getTargetTopBarView() {
        return targetTopBarView = resolveTargetView(targetTopBarViewId, targetTopBarView, false);
    }

    /**
     * Lookup order: the cached toolbar, then findViewById with
     * CoordinatorLayoutDrawables.vToolbarId, then the configured top bar. If the top bar is itself
     * a VToolbar it becomes the result; a top bar that is neither a VToolbar nor a ViewGroup gives
     * null.
     */
    public VToolbar getVToolbar() {
        if (vToolbar == null) {
            vToolbar = findViewById(CoordinatorLayoutDrawables.vToolbarId);
        }
        if (vToolbar != null) return vToolbar;
        View vt = getTargetTopBarView();
        if (vt == null) {
            return null;
        }
        if (vt instanceof VToolbar) {
            vToolbar = (VToolbar) vt;
        } else {
            if (!(vt instanceof ViewGroup)) {
                return null;
            }
        }
        ViewGroup vg = (ViewGroup) vt;
        // Scans the top bar's direct children without stopping, so the last VToolbar child wins
        // and replaces the top bar itself; with no such child the earlier value stays.
        for (int i = 0, z = vg.getChildCount(); i < z; i++) {
            View v = vg.getChildAt(i);
            if (v instanceof VToolbar) vToolbar = (VToolbar) v;
        }
        return vToolbar;
    }


    /**
     * When nothing is found under this layout, searches from the root taken from the context; a
     * null result repeats both searches on the next call.
     */
    public View getTargetBottomBarView() {
        if ((targetBottomBarView = resolveTargetView(targetBottomBarViewId, targetBottomBarView, false)) == null) {
            targetBottomBarView = ViewCompatUtils.findViewInRoot(ViewCompatUtils.getContextRoot(mContext), targetBottomBarViewId);
        }
        return targetBottomBarView;
    }

    public View getTargetBottomBarAnchorTopView() {
        return targetBottomBarAnchorTopView = resolveTargetView(targetBottomBarAnchorTopViewId, targetBottomBarAnchorTopView, false);
    }

    public View getTargetTopBarAnchorBottomView() {
        return targetTopBarAnchorBottomView = resolveTargetView(targetTopBarAnchorBottomViewId, targetTopBarAnchorBottomView, false);
    }

    public View getTargetTopBarSearchViewResultAnchorBottomView() {
        return targetTopBarSearchViewResultAnchorBottomView = resolveTargetView(targetTopBarSearchViewResultAnchorBottomViewId, targetTopBarSearchViewResultAnchorBottomView, false);
    }

    /**
     * Returns the same field as getTargetTopBarAnchorBottomViewFlag; no separate flag is read for
     * the search-result anchor.
     */
    public int getTargetTopBarSearchViewResultAnchorBottomViewFlag() {
        return targetTopBarAnchorBottomViewFlag;
    }

    public int getTitleAddMoreViewLayoutResId() {
        return titleAddMoreViewLayoutResId;
    }
}
