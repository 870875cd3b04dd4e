/*
 * Static helpers that fit a coordinator's scrolling content to its top and bottom bars. Read-only
 * helpers report scroll offset, item count, span data and reverse layout for RecyclerView,
 * NestedScrollView, ScrollView and ListView. attachBarAnchor pins a view to a bar and puts both in
 * one material group. For a VBlurLinearLayout bar it also registers a callback whose events reach
 * the view through applyBarAlpha and updateTopDividerVisibility. mergeScrollViewPaddingTopBottom
 * turns bar heights into content padding or an item decoration, and the title helpers map the
 * coordinator's title type to TitleStyleIds ids.
 */
package app.common.layout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.VBlurRelativeLayout;
import com.torviria.core.utils.BlurSwitchUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ClassNameUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ViewSetterUtils;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.vlinearmenu.VLinearMenuView;

import barstyle.BarStyleFlags;
import scroll.blur2.BlurAlphaListener;
import app.collapsing.CollapsingConfig;
import scroll.blur.BlurCallback;
import decoration.PaddingItemDecoration;
import res.IconResIds;

public abstract class VCommonLayoutUtils {

    /**
     * A RecyclerView reports its computed total vertical offset and a NestedScrollView its
     * scrollY; every other view, a plain ScrollView included, gives 0.
     */
    public static int getScrollOffset(View view) {
        int dy = 0;
        if (view instanceof RecyclerView) {
            int offset = ((RecyclerView) view).computeVerticalScrollOffset();
            return offset;
        }
        if (view instanceof NestedScrollView) {
            dy = view.getScrollY();
        }
        return dy;
    }

    /**
     * The argument is ignored, so the result is always titleStyleDefault.
     */
    public static int getDefaultTitleStyle(int i) {
        return TitleStyleIds.titleStyleDefault;
    }

    /**
     * Grid and staggered-grid managers report their span count; a LinearLayoutManager, any other
     * manager or null gives 1.
     */
    public static int getSpanCountOf(RecyclerView.LayoutManager layoutManager) {
        int spanCount = 1;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * Only a GridLayoutManager with a lookup maps a position to its row. With one-span items and
     * spanCount 3, position 7 gives group 2. Every other manager returns the position itself, so
     * each item counts as its own group.
     */
    public static int getSpanGroupIndex(RecyclerView.LayoutManager layoutManager, int position) {
        int spanCount = getSpanCountOf(layoutManager);
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup spanSizeLookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            if (spanSizeLookup != null) {
                return spanSizeLookup.getSpanGroupIndex(position, spanCount);
            }
        }
        return position;
    }

    /**
     * Adapter-backed views count adapter items, and a null adapter gives 0. Scroll containers
     * count the children of their first child. A NestedScrollView whose child is not a ViewGroup
     * counts 1, while a ScrollView in that case counts 0, and any other view gives 0.
     */
    public static int getItemCountOf(View view) {
        int count = 0;
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            if (adapter != null) {
                count = adapter.getItemCount();
            }
        } else if (view instanceof NestedScrollView) {
            NestedScrollView nestedScrollView = (NestedScrollView) view;
            View child = ViewCompatUtils.getChildAt(nestedScrollView, 0);
            if (child instanceof ViewGroup) {
                count = ((ViewGroup) child).getChildCount();
            } else if (child != null) {
                count = 1;
            }
        } else if (view instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) view;
            View child = ViewCompatUtils.getChildAt(scrollView, 0);
            if (child instanceof ViewGroup) {
                count = ((ViewGroup) child).getChildCount();
            }
        } else if (view instanceof ListView) {
            Adapter adapter = ((ListView) view).getAdapter();
            if (adapter != null) {
                count = adapter.getCount();
            }
        }
        return count;
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so grids are answered by the first check; a
     * missing manager or a non-RecyclerView gives false.
     */
    public static boolean isReverseLayout(View view) {
        if (!(view instanceof RecyclerView)) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) view).getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getReverseLayout();
        }
        return (layoutManager instanceof StaggeredGridLayoutManager) && ((StaggeredGridLayoutManager) layoutManager).getReverseLayout();
    }

    /**
     * A title type of -1 is simple without consulting styles. Otherwise only style zero or one
     * counts: types 0, 1 and 2 qualify, and types 3, 5 and 6 do not. Type 4 qualifies except on a
     * non-pad, non-foldable device with ROM 11.0 to 11.5, where its style is 0.
     */
    public static boolean isTitleStyleSimple(VCommonLayoutCoordinator helper) {
        if (helper.getTitletype() == -1) {
            return true;
        }
        int style = getTitleBarStyle(helper);
        return style == TitleStyleIds.titleStyleZero || style == TitleStyleIds.titleStyleOne;
    }

    /**
     * The flag is a Boolean tag under IconResIds.scrollEnabledTag and is false when the tag is
     * absent; any view other than a NestedScrollView gives false.
     */
    public static boolean isScrollViewEnabled(View view) {
        if (view instanceof NestedScrollView) {
            return (Boolean) ViewCompatUtils.getTagOrDefault(view, IconResIds.scrollEnabledTag, Boolean.FALSE);
        }
        return false;
    }

    /**
     * 将视图锚定到顶部或底部栏，并让其模糊、背景与分割线跟随栏的变化。
     */
    public static void attachBarAnchor(boolean top, int id, int dimen, VCommonLayoutCoordinator helper) {
        // Nothing is done unless the id passes ColorUtils.isValidResId, so an unset id leaves the layout untouched.
        if (ColorUtils.isValidResId(id)) {
            View anchorView = helper.resolveTargetView(id, null, false);
            // Only a view laid out by a CoordinatorLayout can be anchored; a missing view or other
            // layout params end the call with no change.
            if (anchorView != null && anchorView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) anchorView.getLayoutParams();
                View targetBarView;
                if (top) {
                    targetBarView = helper.getTargetTopBarView();
                } else {
                    targetBarView = helper.getTargetBottomBarView();
                }
                if (top) {
                    // An anchor already pointing at this bar ends the call, so calling again
                    // neither rewrites the params nor registers a second blur callback.
                    if (layoutParams.getAnchorId() == targetBarView.getId()) {
                        return;
                    }
                    layoutParams.setAnchorId(targetBarView.getId());
                    // These gravities hang the view below the top bar.
                    layoutParams.anchorGravity = Gravity.BOTTOM;
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    anchorView.setLayoutParams(layoutParams);
                } else if (targetBarView != null
                        && targetBarView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                    // Same early exit as the top branch, so a repeat call does not register
                    // another callback.
                    if (layoutParams.getAnchorId() == targetBarView.getId()) {
                        return;
                    }
                    layoutParams.setAnchorId(targetBarView.getId());
                    // These gravities sit the view just above the bottom bar.
                    layoutParams.anchorGravity = Gravity.TOP;
                    layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    anchorView.setLayoutParams(layoutParams);
                } else {
                    // With no coordinator-managed bottom bar, the view is pinned to the bottom and
                    // lifted by the second value of ViewCompatUtils.getMeasuredSize for the bar. A
                    // gravity already at BOTTOM|CENTER_HORIZONTAL counts as done.
                    if (layoutParams.gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
                        return;
                    }
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    layoutParams.bottomMargin = ViewCompatUtils.getMeasuredSize(targetBarView)[1];
                    anchorView.setLayoutParams(layoutParams);
                }
                helper.bringChildToFront(anchorView);
                // The dimen argument carries three flags read through BarStyleFlags. Each one
                // gates one kind of change the view later takes from the bar: divider, blur alpha
                // or background.
                boolean dividerEnabled = BarStyleFlags.hasDividerFlag(dimen);
                boolean blurEnabled = BarStyleFlags.hasBlurFlag(dimen);
                boolean backgroundEnabled = BarStyleFlags.hasBackgroundFlag(dimen);
                // With the divider flag set, the bar's own divider is hidden at attach time; for a
                // top bar, onDividerAlphaChanged decides again later through
                // updateTopDividerVisibility.
                if (dividerEnabled) {
                    if (top) {
                        helper.setTopTargetViewDividerVisibility(false);
                    } else {
                        helper.setBottomTargetViewDividerVisibility(false);
                    }
                }
                int materialGroupId;
                if (top) {
                    materialGroupId = CommonResIds.dividerTopId;
                } else {
                    materialGroupId = CommonResIds.dividerBottomId;
                }
                // Bar and view get the same group id: dividerTopId for a top bar, dividerBottomId
                // for a bottom bar.
                setMaterialGroup(targetBarView, materialGroupId);
                setMaterialGroup(anchorView, materialGroupId);
                // Both comparisons run once here and the callback keeps the results, so changing
                // an id on the coordinator afterwards does not change how this view is treated.
                boolean searchResultAnchor = anchorView.getId() == helper.getTargetTopBarSearchViewResultAnchorBottomViewId();
                boolean topBarAnchor = anchorView.getId() == helper.getTargetTopBarAnchorBottomViewId();
                // Only a VBlurLinearLayout bar gets the callback; with any other bar the view is
                // anchored and grouped but takes no later bar changes.
                if (targetBarView instanceof VBlurLinearLayout) {
                    VBlurLinearLayout blurBar = (VBlurLinearLayout) targetBarView;
                    blurBar.addBlurResultCallback(true, new VBlurLinearLayout.BlurResultCallback() {
                        private boolean isBarBlurEnabled() {
                            return blurBar.isBlurSucceeded();
                        }

                        // A search-result anchor follows the bar while search is active or appbar
                        // expansion is blocked; any other view follows only while expansion is not
                        // blocked. Example: with search inactive and expansion not blocked, this
                        // gives false for the search-result anchor and true for the rest.
                        private boolean shouldSyncWithBar() {
                            boolean blockAppbarAlpha = helper.isAppBarLayoutExpandBlocked();
                            boolean searchActive = helper.isSearchActive();
                            helper.isSearchViewOpen();
                            if (searchResultAnchor) {
                                return searchActive || blockAppbarAlpha;
                            }
                            return !blockAppbarAlpha;
                        }

                        @Override
                        public void onBlurAlphaChanged(float alpha) {
                            // applyBlur is set to whether the bar's own blur succeeded, and
                            // applyDivider is false. So the view's blur follows the alpha only
                            // after that success, though a BlurAlphaListener is told in every
                            // case. The top-bar anchor is also held back while expansion is
                            // blocked.
                            if (shouldSyncWithBar() && (!topBarAnchor || !helper.isAppBarLayoutExpandBlocked()) && blurEnabled) {
                                applyBarAlpha(anchorView, top, alpha, isBarBlurEnabled(), false);
                            }
                        }

                        @Override
                        public void onBackgroundChanged(Drawable drawable) {
                            if (backgroundEnabled) {
                                Drawable background = anchorView.getBackground();
                                // Past the sync check, the nested condition reduces to this: the
                                // top-bar anchor takes the background only while expansion is not
                                // blocked and search is not active.
                                if (shouldSyncWithBar() && (!topBarAnchor || !helper.isAppBarLayoutExpandBlocked() && (helper.isAppBarLayoutExpandBlocked() || !helper.isSearchActive()))) {
                                    int color;
                                    // A ColorDrawable supplies its colour. Any other non-null
                                    // drawable is copied onto the view and ends the call, and a
                                    // null drawable becomes colour 0.
                                    if (drawable instanceof ColorDrawable) {
                                        color = ((ColorDrawable) drawable).getColor();
                                    } else {
                                        if (drawable != null) {
                                            setViewBackgroundDrawable(anchorView, drawable);
                                            return;
                                        }
                                        color = 0;
                                    }
                                    // How the colour is written depends on the view's current
                                    // background. A ColorDrawable is recoloured only when the
                                    // value differs. A LayerDrawable has just its first layer
                                    // recoloured (setColor on a GradientDrawable, a tint
                                    // otherwise), so other layers stay. Anything else, null
                                    // included, is replaced by a new ColorDrawable.
                                    if (!(background instanceof ColorDrawable)) {
                                        if (!(background instanceof LayerDrawable)) {
                                            anchorView.setBackground(new ColorDrawable(color));
                                            return;
                                        }
                                        Drawable firstLayer = ((LayerDrawable) background).getDrawable(0);
                                        if (firstLayer instanceof GradientDrawable) {
                                            ((GradientDrawable) firstLayer).setColor(color);
                                            return;
                                        }
                                        firstLayer.setTintList(ColorStateList.valueOf(color));
                                        return;
                                    }
                                    if (((ColorDrawable) background).getColor() != color) {
                                        anchorView.setBackgroundColor(color);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onBlurStateChanged(boolean changed) {
                            shouldSyncWithBar();
                        }

                        @Override
                        public void onDividerAlphaChanged(float alpha) {
                            // The bar's top divider is updated first. The view's divider alpha
                            // then follows only when synced and the divider flag is set, and blur
                            // is not touched here.
                            boolean synced = shouldSyncWithBar();
                            updateTopDividerVisibility(top, searchResultAnchor, topBarAnchor, helper, dividerEnabled, synced, alpha);
                            if (synced && dividerEnabled) {
                                applyBarAlpha(anchorView, top, alpha, false, true);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Acts only for a top bar with the divider flag. The bar's divider is shown in two cases: an
     * unsynced top-bar anchor while no search-result anchor view exists, or an unsynced
     * search-result anchor while no top-bar anchor view exists. Every other case hides it.
     * Example: a search-result anchor with search inactive, expansion not blocked and no top-bar
     * anchor view is unsynced, so the divider shows.
     */
    private static void updateTopDividerVisibility(boolean top, boolean searchResultAnchor, boolean topBarAnchor, VCommonLayoutCoordinator commonLayoutCoordinator, boolean dividerEnabled, boolean synced, float alpha) {
        if (dividerEnabled && top) {
            if (!synced && topBarAnchor && commonLayoutCoordinator.getTargetTopBarSearchViewResultAnchorBottomView() == null) {
                commonLayoutCoordinator.setTopTargetViewDividerVisibility(true);
            } else if (synced || !searchResultAnchor || commonLayoutCoordinator.getTargetTopBarAnchorBottomView() != null) {
                commonLayoutCoordinator.setTopTargetViewDividerVisibility(false);
            } else {
                commonLayoutCoordinator.setTopTargetViewDividerVisibility(true);
            }
        }
    }

    /**
     * The first matching view type wins and later branches are not tried. The bottom flag only
     * places a VBlurLinearLayout divider and picks the BlurAlphaListener method; attachBarAnchor
     * passes its top flag here.
     */
    public static void applyBarAlpha(View view, boolean bottom, float alpha, boolean applyBlur, boolean applyDivider) {
        // For a linear menu, blur takes precedence: with applyBlur set the divider is left alone,
        // and divider alpha applies only to menu type 1.
        if (view instanceof VLinearMenuView) {
            VLinearMenuView barView = (VLinearMenuView) view;
            if (applyBlur) {
                barView.setVLinearMenuViewBlureAlpha(alpha);
            } else if (barView.getLinearMenuType() == 1 && applyDivider) {
                barView.setDividerAlpha(alpha, 1.0f);
            }
        } else if (view instanceof VBottomNavigationView) {
            VBottomNavigationView barView = (VBottomNavigationView) view;
            // Bottom navigation shows its divider line on every call, even a blur-only one, and
            // takes blur and divider alpha independently.
            barView.setDividerLineVisibility(true);
            if (applyBlur) {
                BlurUtils.setViewBlurAlpha(barView, alpha);
            }
            if (applyDivider) {
                barView.setDividerLineAlpha(alpha);
            }
        } else if (view instanceof VBlurLinearLayout) {
            VBlurLinearLayout barView = (VBlurLinearLayout) view;
            // The divider is shown and placed by the bottom flag on every call; with blur,
            // setBlurAlphaWithDivider receives applyDivider so one call covers both.
            barView.setShowDivider(true);
            barView.setDividerBottom(bottom);
            if (applyBlur) {
                barView.setBlurAlphaWithDivider(alpha, applyDivider);
            } else if (applyDivider) {
                barView.setDividerAlpha(alpha);
            }
        } else if (view instanceof VBlurRelativeLayout) {
            VBlurRelativeLayout barView = (VBlurRelativeLayout) view;
            if (applyBlur) {
                barView.setBlurAlpha(alpha);
            } else if (applyDivider) {
                barView.setDividerAlpha(alpha);
            }
        } else if (view instanceof VTabLayout) {
            VTabLayout barView = (VTabLayout) view;
            if (applyBlur) {
                BlurUtils.setViewBlurAlpha(barView, alpha);
            }
            if (applyDivider) {
                barView.setDividerAlpha(alpha);
            }
        } else if (view instanceof BlurAlphaListener) {
            // Blur and divider flags are ignored here. A true bottom calls onTopBlurChanged and
            // false calls onBottomBlurChanged, with the alpha passed straight through.
            if (bottom) {
                ((BlurAlphaListener) view).onTopBlurChanged(alpha);
            } else {
                ((BlurAlphaListener) view).onBottomBlurChanged(alpha);
            }
        }
    }

    public static int getTitleTabLayoutResId(VCommonLayoutCoordinator commonLayoutCoordinator) {
        return commonLayoutCoordinator.getTitleVTabLayoutResId();
    }

    /**
     * Type 1 gives titleStyleDefault, type 2 the coordinator's own add-more layout id, and any
     * other type -1. This differs from getTitleBarStyle, which uses 0 for no layout.
     */
    public static int getTitleAddMoreLayoutResId(VCommonLayoutCoordinator commonLayoutCoordinator) {
        commonLayoutCoordinator.getContext();
        int titleAddMoreViewType = commonLayoutCoordinator.getTitleAddMoreViewType();
        commonLayoutCoordinator.getRomVersion();
        if (titleAddMoreViewType == 1) {
            return TitleStyleIds.titleStyleDefault;
        }
        if (titleAddMoreViewType == 2) {
            return commonLayoutCoordinator.getTitleAddMoreViewLayoutResId();
        }
        return -1;
    }

    /**
     * Maps the title type to a layout id, with 0 meaning none. Types 2 and 4 pick style one when
     * VPadUtils.isPad(context) or FoldUtils.isFoldable() holds, and style zero otherwise. Type 4 instead gives 0 for ROM
     * versions 11.0 to 11.5, but only if neither of those checks holds. Types 3 and any value
     * outside 0..6 give 0.
     */
    public static int getTitleBarStyle(VCommonLayoutCoordinator commonLayoutCoordinator) {
        Context context = commonLayoutCoordinator.getContext();
        int titletype = commonLayoutCoordinator.getTitletype();
        float romVersion = commonLayoutCoordinator.getRomVersion();
        if (titletype == 0) {
            return TitleStyleIds.titleStyleZero;
        }
        if (titletype == 1) {
            return TitleStyleIds.titleStyleOne;
        }
        if (titletype != 2) {
            if (titletype != 3) {
                if (titletype != 4) {
                    // Types 5 and 6 both return titleStyleFive, and no type returns titleStyleFour
                    // or titleStyleSix.
                    if (titletype != 5) {
                        if (titletype == 6) {
                            return TitleStyleIds.titleStyleFive;
                        }
                        return 0;
                    }
                    return TitleStyleIds.titleStyleFive;
                }
                if (VPadUtils.isPad(context) || FoldUtils.isFoldable()) {
                    return TitleStyleIds.titleStyleOne;
                }
                // Both bounds are inclusive: ROM 11.0, 11.3 and 11.5 give 0, while 10.9 or 12.0
                // fall through to style zero.
                if (romVersion <= 11.5f && romVersion >= 11.0f) {
                    return 0;
                }
                return TitleStyleIds.titleStyleZero;
            }
            return 0;
        }
        if (VPadUtils.isPad(context) || FoldUtils.isFoldable()) {
            return TitleStyleIds.titleStyleOne;
        }
        return TitleStyleIds.titleStyleZero;
    }

    /**
     * Only a VRecyclerView is handled. The current fast-scroller padding is copied and its top and
     * bottom are replaced by the anchor rect heights. A null rect keeps its side, and left and
     * right never change. Example: current (0, 0, 0, 0), a top rect 120 high and no bottom rect
     * give (0, 120, 0, 0), which is set because it differs.
     */
    public static void applyFastScrollerPadding(View scrollView, Rect topAnchorRect, Rect bottomAnchorRect) {
        Rect drawableMargin;
        boolean changed = false;
        if (scrollView instanceof VRecyclerView) {
            VRecyclerView recyclerView = (VRecyclerView) scrollView;
            Rect oldDrawableMargin = recyclerView.getVFastSCrollerPadding();
            // Working on a copy leaves the old value intact for the equality check below.
            drawableMargin = new Rect(oldDrawableMargin);
            if (topAnchorRect != null) {
                drawableMargin.top = topAnchorRect.height();
            }
            if (bottomAnchorRect != null) {
                drawableMargin.bottom = bottomAnchorRect.height();
            }
            if (!drawableMargin.equals(oldDrawableMargin)) {
                changed = true;
            }
            if (changed) {
                recyclerView.setVFastSCrollerPadding(drawableMargin);
            }
        }
    }

    /**
     * Anything thrown by scrollBy, errors included, is caught and dropped, so this call never
     * throws.
     */
    public static void scrollViewBy(View view, int dx, int dy) {
        try {
            view.scrollBy(dx, dy);
        } catch (Throwable th) {
        }
    }

    public static void mergeScrollViewPaddingTopBottom(VCommonLayoutCoordinator commonLayoutCoordinator, View view, int padding, boolean topScrollview, int scrollDy) {
        boolean reverseLayout;
        if (view != null) {
            int targetVBlankViewId = commonLayoutCoordinator.getTargetVBlankViewId();
            // The coordinator's blank view is skipped only when its id is valid and matches; any
            // other view, or any view when that id is invalid, takes the padding.
            if (view.getId() != targetVBlankViewId || !ColorUtils.isValidResId(targetVBlankViewId)) {
                // reverseLayout ends true only for a RecyclerView whose linear or staggered
                // manager lays out in reverse.
                if (!(view instanceof RecyclerView) || !(reverseLayout = isReverseLayout(view))) {
                    reverseLayout = false;
                }
                // In a reversed list the start of the data sits at the bottom, so top and bottom
                // roles swap: a top padding goes to the bottom side and its tag.
                if (reverseLayout) {
                    topScrollview = !topScrollview;
                }
                // The padding is stored as a tag on the coordinator before any early return, so
                // the tag holds the latest value even when nothing else changes.
                if (topScrollview) {
                    commonLayoutCoordinator.setTag(CommonResIds.topBarDividerId, padding);
                } else {
                    commonLayoutCoordinator.setTag(CommonResIds.bottomBarDividerId, padding);
                }
                if (view instanceof ViewGroup) ((ViewGroup) view).setClipChildren(commonLayoutCoordinator.isScrollViewClipChildren());
                // A RecyclerView with the coordinator's scroll flag takes the padding through an
                // item decoration, not view padding. The first BlurCallback decoration is reused;
                // otherwise a new PaddingItemDecoration is made, which the cast below requires to
                // be a BlurCallback.
                if ((view instanceof RecyclerView) && commonLayoutCoordinator.isScrollViewFlag()) {
                    RecyclerView recyclerView = (RecyclerView) view;
                    BlurCallback existing = findSpacingDecoration(recyclerView);
                    RecyclerView.ItemDecoration itemDecoration;
                    if (existing == null) {
                        itemDecoration = new PaddingItemDecoration();
                    } else {
                        itemDecoration = (RecyclerView.ItemDecoration) existing;
                    }
                    BlurCallback decoration = (BlurCallback) itemDecoration;
                    if (topScrollview) {
                        // An unchanged value returns here, skipping the remove, add and relayout.
                        if (padding == decoration.getTopPadding()) {
                            return;
                        } else {
                            decoration.setTopPadding(padding);
                        }
                    } else if (padding == decoration.getBottomPadding()) {
                        return;
                    } else {
                        decoration.setBottomPadding(padding);
                    }
                    // Removing then adding moves the decoration to the end of the list and makes
                    // the RecyclerView recompute item offsets; for a new decoration the removal
                    // finds nothing.
                    recyclerView.removeItemDecoration(itemDecoration);
                    recyclerView.addItemDecoration(itemDecoration);
                    ViewSetterUtils.requestLayoutOrInvalidate(recyclerView, true);
                    return;
                }
                // Other views take real padding, and a side is written only when its value
                // differs. Index 0 of getVerticalPaddings is compared for the top and index 1 for
                // the bottom.
                if (!topScrollview) {
                    if (ViewCompatUtils.getVerticalPaddings(view)[1] != padding) {
                        ViewCompatUtils.setPaddingBottom(view, padding);
                    }
                } else {
                    StringBuffer sb = new StringBuffer();
                    // The debug text is built only when CollapsingConfig.DEBUG_ENABLED holds, and
                    // is logged only when the top padding actually changes.
                    boolean isViewEnabledBefore = CollapsingConfig.DEBUG_ENABLED;
                    if (isViewEnabledBefore) {
                        Context context = commonLayoutCoordinator.getContext();
                        sb.append("activity = " + ClassNameUtils.getSimpleName(ViewCompatUtils.getActivity(context)) + ";");
                        sb.append("scrollView = " + view + ";");
                        sb.append("getScrollY = " + view.getScrollY() + ";");
                        sb.append("getPaddingTop  = " + view.getPaddingTop() + ";");
                        sb.append("currentScrollDy = " + scrollDy + ";");
                    }
                    boolean recyclerViewNotScroll = false;
                    int verPadding = view.getPaddingTop();
                    // The content counts as unscrolled when its top padding equals the negated
                    // scroll delta, as with a padding top of 120 and scrollDy -120.
                    if (verPadding == (-scrollDy)) {
                        recyclerViewNotScroll = true;
                    }
                    if (isViewEnabledBefore) {
                        sb.append("isRecyclerViewNotScroll = " + recyclerViewNotScroll + ";");
                    }
                    if (ViewCompatUtils.getVerticalPaddings(view)[0] != padding) {
                        ViewCompatUtils.setPaddingTop(view, padding);
                        if (isViewEnabledBefore) {
                            sb.append("getPaddingTop-aft  = " + view.getPaddingTop() + ";");
                            VLogUtils.d("VCommonLayoutUtils", "mergeScrollViewPaddingTopBottom: sb = " + sb);
                        }
                        // After a top padding change, content that was unscrolled or had no delta
                        // is scrolled by -padding - scrollDy, if the coordinator asks for it.
                        // Example: new padding 150 with scrollDy 0 scrolls by -150, and scrollDy
                        // -120 gives -30.
                        if ((recyclerViewNotScroll || scrollDy == 0) && commonLayoutCoordinator.isRefreshScrollByTop()) {
                            scrollViewBy(view, 0, (-padding) - scrollDy);
                            ViewSetterUtils.requestLayoutOrInvalidate(view, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Decorations are scanned in index order and the first BlurCallback is returned, so at most
     * one is reused; none gives null.
     */
    public static BlurCallback findSpacingDecoration(RecyclerView recyclerView) {
        int decorationCount = recyclerView.getItemDecorationCount();
        for (int index = 0; index < decorationCount; index++) {
            RecyclerView.ItemDecoration decoration = recyclerView.getItemDecorationAt(index);
            if (decoration instanceof BlurCallback) {
                return (BlurCallback) decoration;
            }
        }
        return null;
    }

    /**
     * Null stays null. Without newInstance the same object is mutated so it stops sharing state.
     * With it, a fresh drawable comes from the constant state, falling back to mutate when there
     * is none.
     */
    public static Drawable copyDrawable(Drawable drawable, boolean newInstance) {
        if (drawable == null) {
            return null;
        }
        if (!newInstance) {
            return drawable.mutate();
        }
        Drawable.ConstantState background = drawable.getConstantState();
        return background == null ? drawable.mutate() : background.newDrawable();
    }

    /**
     * The copy always asks for a new instance. The view gets a drawable built from the source's
     * constant state when one exists, otherwise the mutated source itself.
     */
    public static void setViewBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(copyDrawable(drawable, true));
    }

    /**
     * VBlurLinearLayout takes the group id directly. Other views go through BlurUtils.setMaterialGroupId, and BlurSwitchUtils.setMaterialEnabled is
     * then called with false.
     */
    public static void setMaterialGroup(View view, int groupId) {
        if (view instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) view).setMaterialGroupId(groupId);
        } else {
            BlurUtils.setMaterialGroupId(view, groupId);
            BlurSwitchUtils.setMaterialEnabled(view, false);
        }
    }

    /**
     * Applies scroll alpha to a top blur bar. When appbar alpha is blocked, blur is raised only
     * until it reaches 1, and the divider still fades. Without blur, the ROM style checks decide whether
     * the divider fades or stays at full alpha. Under FontScaleUtils.isRom15Style, an alpha of 0 also hides it.
     */
    public static void updateBlurLayoutAlpha(VCommonLayoutCoordinator helper, View blurLayout, float alpha) {
        if (!(blurLayout instanceof VBlurLinearLayout)) {
            return;
        }
        Context context = helper.getContext();
        boolean isBlockAppbarAlpha = helper.isAppBarLayoutExpandBlocked();
        VBlurLinearLayout blurLinearLayout = (VBlurLinearLayout) blurLayout;
        boolean showDivider = helper.isTopTargetViewDividerVisible();
        // With a working blur, divider visibility comes from the coordinator's top divider flag on
        // every call.
        if (blurLinearLayout.isBlurSucceeded()) {
            blurLinearLayout.setShowDivider(showDivider);
            if (isBlockAppbarAlpha) {
                // While expansion is blocked, blur alpha follows the scroll alpha until it reaches
                // 1, then stays at 1 even if alpha drops. Example: blur 0.6 with alpha 0.3 sets
                // 0.3, but blur already at 1 with alpha 0.3 keeps 1.
                if (blurLinearLayout.getBlurAlpha() < 1.0f) {
                    blurLinearLayout.setBlurAlphaWithDivider(alpha, false);
                } else {
                    blurLinearLayout.applyBlurAlpha(1.0f, true, false);
                }
                blurLinearLayout.setDividerAlpha(alpha);
            } else {
                // With expansion not blocked, one call sets blur and material alpha together, and
                // divider alpha is left to that call.
                blurLinearLayout.setBlurAlphaAndMaterialAlpha(alpha);
            }
        } else if (FontScaleUtils.isNewStyle()) {
            // Example without blur at alpha 0.4: dark mode fades the divider to 0.4, while the ROM
            // 15 style and the remaining new style keep it at 1. Only the ROM 15 style hides it at
            // alpha 0.
            if (FontScaleUtils.isDarkMode(context)) {
                blurLinearLayout.setShowDivider(showDivider);
                blurLinearLayout.setDividerAlpha(alpha);
            } else if (FontScaleUtils.isRom15Style(context)) {
                blurLinearLayout.setShowDivider(showDivider && alpha != 0.0f);
                blurLinearLayout.setDividerAlpha(1.0f);
            } else {
                blurLinearLayout.setShowDivider(showDivider);
                blurLinearLayout.setDividerAlpha(1.0f);
            }
        } else {
            // The older style fades the divider with alpha, as dark mode does.
            blurLinearLayout.setShowDivider(showDivider);
            blurLinearLayout.setDividerAlpha(alpha);
        }
    }
}
