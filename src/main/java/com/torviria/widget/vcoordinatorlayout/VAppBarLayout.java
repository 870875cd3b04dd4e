/*
 * Lays out a vertical bar inside a VCoordinatorLayout and moves it between an expanded offset of 0
 * and a collapsed offset of minus its total scroll range while a sibling view scrolls. The nested
 * Behavior receives nested scroll, fling and stop events, moves the header with scrollHeaderBy or
 * a spring animation, then snaps to a child edge and reports through invokeOnOffsetChanged,
 * invokeOnOffsetChangedStart and invokeOnOffsetChangedEnd to registered listeners. Scroll ranges
 * come from each child's scroll flag bits; they are cached and dropped on every measure and
 * layout. Expand and collapse requests are stored as pendingAction bits and carried out by
 * Behavior.onLayoutChild on the next layout pass. Device, window and module state decide whether
 * the bar must stay collapsed; keepStateExpandedCollapsed, set through delayed message 101, makes
 * the Behavior ignore scrolling while it holds.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.FloatRange;
import androidx.annotation.RestrictTo;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.math.MathUtils;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.airbnb.lottie.i_2;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.CommonUtils;
import com.torviria.core.utils.ConvertUtils;
import com.torviria.core.utils.DelayedMessageHelper;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VersionUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.vcoordinatorlayout.behavior.VAppBarLayoutBehavior;
import com.torviria.widget.vcoordinatorlayout.behavior.VScrollingViewBehavior;
import com.torviria.widget.vcoordinatorlayout.info.VAppbarLayoutSavedState;
import com.torviria.widget.vcoordinatorlayout.resources.HeaderBehavior;
import com.torviria.widget.vcoordinatorlayout.resources.OffsetCallback;
import com.torviria.widget.vcoordinatorlayout.resources.ViewElevationHelper;

import animation.cache.AnimationCache;
import app.collapsing.CollapsingConfig;
import exclusion.ExcludedViewChecker;
import app.grid.GridOp;
import app.responsive.ResponsiveCalculator;
import app.responsive.ResponsiveState;
import physics.spring.AnimationEngine;
import physics.spring.AnimationLoadTask;
import physics.spring.SpringConfig;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * AppBar布局，继承自VBlurLinearLayout，提供折叠标题栏效果。
 *
 * <p>该布局是实现折叠标题栏效果的核心组件，支持：
 * <ul>
 *   <li>标题栏的展开与折叠</li>
 *   <li>滚动手势处理</li>
 *   <li>状态栏前景</li>
 *   <li>提起效果</li>
 *   <li>动画效果</li>
 * </ul>
 */
public class VAppBarLayout extends VBlurLinearLayout implements CoordinatorLayout.AttachedBehavior, View.OnLayoutChangeListener, DelayedMessageHelper.Callback {

    /**
     * Passed as defStyleRes both to obtainStyledAttributes in initAttributes and to the state list
     * animator loader in the constructor, so the two read the same default style.
     */
    private static final int defaultStyleRes = CoordinatorLayoutStyles.defaultAppBarLayoutStyle;

    /**
     * 偏移量监听器接口，用于监听 AppBar 的偏移变化。
     */
    public interface OnOffsetChangedListener {
        /**
         * Default no-op, so implementers only write the four callbacks the layout dispatches.
         */
        default void onLayoutUpdated(VAppBarLayout appBarLayout) {}

        /**
         * Dispatched by invokeOnOffsetUpdated, which invokeOnOffsetChanged uses when the offset
         * equals the last recorded one, so this hears repeated values while onOffsetChanged hears
         * only real changes.
         */
        void onOffsetUpdated(VAppBarLayout appBarLayout, int verticalOffset);

        /**
         * Dispatched only when the offset differs from currentOffset; the Behavior calls it after
         * each header move, after each layout pass and on every animation frame that changes the
         * offset.
         */
        void onOffsetChanged(VAppBarLayout appBarLayout, int verticalOffset);

        /**
         * Dispatched when a nested scroll stops and its snap was attempted, and from
         * onSnapComplete when an animated or immediate snap finishes.
         */
        void onOffsetChangedEnd(VAppBarLayout appBarLayout);

        /**
         * Dispatched from Behavior.onStartNestedScroll with whether the Behavior accepted that
         * nested scroll.
         */
        void onOffsetChangedStart(VAppBarLayout appBarLayout, boolean started);
    }

    // 状态常量
    private static final int PENDING_ACTION_NONE = 0x0;
    /**
     * Bits ORed into pendingAction by applyExpandedState: EXPANDED or COLLAPSED, plus
     * ANIMATE_ENABLED and FORCE when asked, plus one of 0x10, 0x20 or 0x40, which onLayoutChild
     * turns into snap-complete type 1, 0 or -1.
     */
    private static final int PENDING_ACTION_EXPANDED = 0x1;
    private static final int PENDING_ACTION_COLLAPSED = 0x2;
    private static final int PENDING_ACTION_ANIMATE_ENABLED = 0x4;
    /**
     * When set, onLayoutChild skips any restored saved state and applies the pending request
     * instead; applyExpandedState sets it for every public expand or collapse request.
     */
    private static final int PENDING_ACTION_FORCE = 0x8;

    /**
     * Written by applyExpandedState, read and cleared by Behavior.onLayoutChild on the next
     * layout, so a request made before the first layout is carried out once the bar is laid out.
     */
    private int pendingAction = PENDING_ACTION_NONE;
    /**
     * Last offset reported to listeners; Integer.MIN_VALUE means nothing reported yet, so the
     * first report is treated as a change. isExpanded, isCollapsed, draw and
     * getCollaspedDistanceForVSearchView read it.
     */
    private int currentOffset = Integer.MIN_VALUE;
    /**
     * Drawable-state flag set from onLayout unless liftableOverrideEnabled; feeds the first and
     * third extra states in onCreateDrawableState.
     */
    private boolean lifted;
    /**
     * Updated by updateLiftedStateInternal from the scroll position or content scroll; only counts
     * in drawable state together with lifted.
     */
    private boolean liftedByScroll;
    private boolean liftOnScroll;
    private boolean liftableOverrideEnabled;
    /**
     * Id of the view whose scroll decides lifting; View.NO_ID turns off the lookup in
     * findLiftOnScrollTargetView.
     */
    private int liftOnScrollTargetViewId;
    /**
     * Weak so the bar does not keep the resolved target alive; cleared on detach and whenever the
     * id changes so a stale view is not reused.
     */
    private WeakReference liftOnScrollTargetView;
    /**
     * Created on the first addOnOffsetChangedListener; the dispatch loops read it through
     * ListUtils, which lets them run before any listener exists.
     */
    private List offsetListeners;
    /**
     * Walked by the three range notification methods each time a cached range is recomputed.
     */
    private List scrollRangeListeners;
    /**
     * Cached total scroll range; -1 marks it stale, which works because computed ranges are
     * clamped to at least 0. Reset with the two caches below in every onMeasure and onLayout.
     */
    private int cachedTotalScrollRange = -1;
    private int cachedDownNestedPreScrollRange = -1;
    private int cachedDownScrollRange = -1;
    /**
     * Four-slot array reused by every onCreateDrawableState call instead of allocating a new one.
     */
    private int[] extraDrawableState;
    /**
     * Recomputed in each onLayout; when true, setHeaderTopBottomOffset maps offsets through
     * getInterpolatedOffset and dispatches dependent view changes itself.
     */
    private boolean childHasInterpolator;
    private float fontScale;
    /**
     * Drawn over the status bar strip at the top, kept there while the bar scrolls by the
     * translation in draw.
     */
    private Drawable statusBarForeground;
    /**
     * Status bar insets recorded by the insets listener; its top is the inset used by measure,
     * layout, drawing and range calculations, and it is emptied when this view does not fit system
     * windows.
     */
    private Rect windowStatusInsetRect = new Rect();
    /**
     * Resolved lazily by ensureCollapsingToolbarLayout; stays null until a matching child is
     * found.
     */
    private VCollapsingToolbarLayout collapsingToolbarLayout;
    private final List attachedChildrenList = new ArrayList<>();
    /**
     * Id looked up first by ensureCollapsingToolbarLayout; -1 means only the search by child type
     * is used.
     */
    private int collapsingToolbarLayoutId = -1;
    /**
     * When false, refreshLandCollapsing returns at once, so device and window changes never force
     * the collapsed state.
     */
    private boolean useLandCollapsingInLandscape = true;
    /**
     * When true, Behavior.isScrollLocked returns true, so nested scrolls, flings and snaps leave
     * the header where it is. It only becomes true through message 101 handled in handleMessage.
     */
    private boolean keepStateExpandedCollapsed = false;
    /**
     * Refreshed at each stop of a nested scroll to whether the scrolling view was at its top;
     * restoreExpandedState expands at once only while it is true.
     */
    private boolean canSwitchExpandedByStopNestScroll = true;
    // 是否必须保持Appbar的展开/折叠状态
    private int deviceKeepState = -1;
    /**
     * Lock requested by the hosting module; one of the three sources ORed in
     * isMustKeepAppBarState.
     */
    private boolean moduleKeepAppbarState = false;
    /**
     * When false, snapAfterNestedScroll leaves the header wherever the gesture stopped it.
     */
    private boolean snapExpandedCollapsedEnabled = true;
    /**
     * Delivers message 101 back to handleMessage, either at once or after 400 ms, to switch
     * keepStateExpandedCollapsed on.
     */
    private DelayedMessageHelper messageHelper = DelayedMessageHelper.create(true, true, this);
    /**
     * Children of the collapsing layout with this id keep their alpha in
     * setContentLayoutTranslationAlpha; its measured height is also taken off in
     * getCollaspedDistanceForVSearchView.
     */
    private int firstExcludedViewId;
    /**
     * Second id whose child setContentLayoutTranslationAlpha leaves untouched; View.NO_ID disables
     * the check.
     */
    private int secondExcludedViewId;

    /**
     * 构造默认的 Behavior，供 CoordinatorLayout 使用。
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    @Override
    public CoordinatorLayout.Behavior<VAppBarLayout> getBehavior() {
        // A new Behavior instance is created on every call.
        return new VAppBarLayoutBehavior(getContext(), null);
    }

    /**
     * Looks up the configured id first, then falls back to the first direct child of type
     * VCollapsingToolbarLayout; the result is cached, and while nothing is found each call
     * searches again.
     */
    private void ensureCollapsingToolbarLayout() {
        View view = null;
        if (collapsingToolbarLayout == null) {
            if (collapsingToolbarLayoutId != -1) {
                view = findViewById(collapsingToolbarLayoutId);
            }
            if (view == null) {
                for (int i = 0, z = getChildCount(); i < z; i++) {
                    View child = getChildAt(i);
                    if (child instanceof VCollapsingToolbarLayout) {
                        view = child;
                        break;
                    }
                }
            }
            if (view instanceof VCollapsingToolbarLayout) {
                collapsingToolbarLayout = (VCollapsingToolbarLayout) view;
            }
        }
    }

    /**
     * Both a drawable and a positive status bar inset are needed; with no inset the strip has zero
     * height and there is nothing to draw.
     */
    private boolean shouldDrawStatusBarForeground() {
        return statusBarForeground != null && getStatusBarInsetTop() > 0;
    }

    /**
     * Resolves the target only while nothing is cached, searching inside the requesting child
     * first and then the whole parent; returns null when no id is set or the weakly held view has
     * been collected.
     */
    private View findLiftOnScrollTargetView(View requestingChild) {
        if (liftOnScrollTargetView == null && liftOnScrollTargetViewId != View.NO_ID) {
            View dependentView = null;

            if (requestingChild != null) {
                dependentView = requestingChild.findViewById(liftOnScrollTargetViewId);
            }
            if (dependentView == null && getParent() instanceof ViewGroup) {
                dependentView = ((ViewGroup) getParent()).findViewById(liftOnScrollTargetViewId);
            }
            if (dependentView != null) {
                liftOnScrollTargetView = new WeakReference<>(dependentView);
            }
        }

        Reference targetViewRef = liftOnScrollTargetView;
        return targetViewRef != null ? (View) targetViewRef.get() : null;
    }

    /**
     * True when the first child is visible and does not fit system windows itself; then this
     * layout has to reserve the inset in onMeasure and push the children down in onLayout. An
     * empty layout returns false.
     */
    private boolean hasFirstChildWithoutSystemInset() {
        int childCount = getChildCount();
        if (childCount > 0) {
            View view = getChildAt(0);
            return view.getVisibility() != View.GONE && !view.getFitsSystemWindows();
        }
        return false;
    }

    /**
     * Keeps onDraw-related drawing enabled only while the status bar foreground can be drawn, so
     * draw work is skipped otherwise.
     */
    private void updateWillNotDraw() {
        setWillNotDraw(!shouldDrawStatusBarForeground());
    }

    boolean hasChildWithInterpolator() {
        return childHasInterpolator;
    }

    /**
     * Reads the cached total range, which may trigger a recomputation and a range notification
     * when the cache is stale.
     */
    boolean hasScrollRange() {
        return getTotalScrollRange() != 0;
    }

    /**
     * Public entry used by the Behavior after each offset change; a repeat of the last value is
     * routed to onOffsetUpdated so listeners of onOffsetChanged only hear actual changes.
     */
    public void invokeOnOffsetChanged(int offset) {
        if (VLogUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("currentOffset  = " + currentOffset + ";");
            sb.append("offset  = " + offset + ";");
            if (CollapsingConfig.DEBUG_ENABLED) {
                Exception exception = new Exception();
                sb.append("1  = " + exception.getStackTrace()[1] + ";");
                sb.append("2  = " + exception.getStackTrace()[2] + ";");
                sb.append("3  = " + exception.getStackTrace()[3] + ";");
                sb.append("3  = " + exception.getStackTrace()[4] + ";");
                sb.append("3  = " + exception.getStackTrace()[5] + ";");
            }
            VLogUtils.debug("VAppBarLayout", "invokeOnOffsetChanged: sb = " + sb);
        }
        // The MIN_VALUE test lets the very first report through as a change.
        if (currentOffset != Integer.MIN_VALUE && currentOffset == offset) {
            invokeOnOffsetUpdated(offset);
            return;
        }
        currentOffset = offset;
        // The status bar foreground is drawn translated by currentOffset, so it must be redrawn
        // whenever the offset moves and drawing is enabled.
        if (!willNotDraw()) {
            ViewCompat.postInvalidateOnAnimation(VAppBarLayout.this);
        }

        // Reads the size once; entries may be null and are skipped.
        int listenerCount = ListUtils.size(offsetListeners);
        for (int i = 0; i < listenerCount; i++) {
            OnOffsetChangedListener listener = (OnOffsetChangedListener) ListUtils.get(offsetListeners, i);
            if (listener != null) {
                listener.onOffsetChanged(VAppBarLayout.this, offset);
            }
        }
    }

    /**
     * Logs at warn level in debug builds, then tells every listener the scroll or snap has ended.
     */
    void invokeOnOffsetChangedEnd() {
        if (VLogUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("currentOffset  = " + currentOffset + ";");
            if (CollapsingConfig.DEBUG_ENABLED) {
                Exception exception = new Exception();
                sb.append("1  = " + exception.getStackTrace()[1] + ";");
                sb.append("2  = " + exception.getStackTrace()[2] + ";");
                sb.append("3  = " + exception.getStackTrace()[3] + ";");
                sb.append("3  = " + exception.getStackTrace()[4] + ";");
            }
            VLogUtils.warn("VAppBarLayout", "invokeOnOffsetChangedEnd:sb = " + sb);
        }
        int listenerCount = ListUtils.size(offsetListeners);
        for (int i = 0; i < listenerCount; i++) {
            OnOffsetChangedListener listener = (OnOffsetChangedListener) ListUtils.get(offsetListeners, i);
            if (listener != null) {
                listener.onOffsetChangedEnd(VAppBarLayout.this);
            }
        }
    }

    /**
     * The flag passed through is whether the Behavior accepted the nested scroll that is starting.
     */
    void invokeOnOffsetChangedStart(boolean start) {
        if (VLogUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("currentOffset  = " + currentOffset + ";");
            if (CollapsingConfig.DEBUG_ENABLED) {
                Exception exception = new Exception();
                sb.append("1  = " + exception.getStackTrace()[1] + ";");
                sb.append("2  = " + exception.getStackTrace()[2] + ";");
                sb.append("3  = " + exception.getStackTrace()[3] + ";");
                sb.append("3  = " + exception.getStackTrace()[4] + ";");
            }
            VLogUtils.verbose("VAppBarLayout", "invokeOnOffsetChangedStart:sb = " + sb);
        }
        int listenerCount = ListUtils.size(offsetListeners);
        for (int i = 0; i < listenerCount; i++) {
            OnOffsetChangedListener listener = (OnOffsetChangedListener) ListUtils.get(offsetListeners, i);
            if (listener != null) {
                listener.onOffsetChangedStart(VAppBarLayout.this, start);
            }
        }
    }

    /**
     * Records the offset even though it did not change, keeping currentOffset in step with what
     * listeners were told.
     */
    void invokeOnOffsetUpdated(int offset) {
        currentOffset = offset;
        int listenerCount = ListUtils.size(offsetListeners);
        for (int i = 0; i < listenerCount; i++) {
            OnOffsetChangedListener listener = (OnOffsetChangedListener) ListUtils.get(offsetListeners, i);
            if (listener != null) {
                listener.onOffsetUpdated(VAppBarLayout.this, offset);
            }
        }
    }

    /**
     * Called after getDownScrollRange recomputes its cache; each range listener entry is handed to
     * i_2.a.
     */
    void invokeOnDownNestedScrollRange(int range) {
        if (VLogUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("currentOffset  = " + currentOffset + ";");
            if (CollapsingConfig.DEBUG_ENABLED) {
                Exception exception = new Exception();
                sb.append("1  = " + exception.getStackTrace()[1] + ";");
                sb.append("2  = " + exception.getStackTrace()[2] + ";");
                sb.append("3  = " + exception.getStackTrace()[3] + ";");
                sb.append("3  = " + exception.getStackTrace()[4] + ";");
            }
            VLogUtils.debug("VAppBarLayout", "invokeonDownNestedScrollRange: sb = " + sb);
        }
        int listenerCount = ListUtils.size(scrollRangeListeners);
        for (int i = 0; i < listenerCount; i++) {
            i_2.a(ListUtils.get(scrollRangeListeners, i));
        }
    }

    /**
     * Called after getDownNestedPreScrollRange recomputes its cache; each range listener entry is
     * handed to i_2.a.
     */
    void invokeOnDownPreScrollRange(int range) {
        if (VLogUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("currentOffset  = " + currentOffset + ";");
            if (CollapsingConfig.DEBUG_ENABLED) {
                Exception exception = new Exception();
                sb.append("1  = " + exception.getStackTrace()[1] + ";");
                sb.append("2  = " + exception.getStackTrace()[2] + ";");
                sb.append("3  = " + exception.getStackTrace()[3] + ";");
                sb.append("3  = " + exception.getStackTrace()[4] + ";");
            }
            VLogUtils.debug("VAppBarLayout", "invokeonDownPreScrollRange: sb = " + sb);
        }
        int listenerCount = ListUtils.size(scrollRangeListeners);
        for (int i = 0; i < listenerCount; i++) {
            i_2.a(ListUtils.get(scrollRangeListeners, i));
        }
    }

    /**
     * Called after getTotalScrollRange recomputes its cache, so listeners run once per
     * recomputation rather than on each read.
     */
    void invokeOnScrollRangeChanged(int range) {
        if (VLogUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("currentOffset  = " + currentOffset + ";");
            if (CollapsingConfig.DEBUG_ENABLED) {
                Exception exception = new Exception();
                sb.append("1  = " + exception.getStackTrace()[1] + ";");
                sb.append("2  = " + exception.getStackTrace()[2] + ";");
                sb.append("3  = " + exception.getStackTrace()[3] + ";");
                sb.append("3  = " + exception.getStackTrace()[4] + ";");
            }
            VLogUtils.debug("VAppBarLayout", "invokeonTotalScrollRange: sb = " + sb);
        }
        int listenerCount = ListUtils.size(scrollRangeListeners);
        for (int i = 0; i < listenerCount; i++) {
            i_2.a(ListUtils.get(scrollRangeListeners, i));
        }
    }

    /**
     * True only when no Behavior animation is running and the offset sits near one of the two
     * ends, so a bar stopped midway or still moving counts as unsettled.
     */
    public boolean isOffsetSettled() {
        boolean collapsed = isCollapsed();
        boolean expanded = isExpanded();
        return !isBehaviorAnimationRunning() && (collapsed || expanded);
    }

    /**
     * Compares with the negated total range using a tolerance of 10.0; for a range of 300, an
     * offset of -295 counts as collapsed. Before any offset is reported currentOffset is
     * Integer.MIN_VALUE and neither this nor isExpanded holds.
     */
    public boolean isCollapsed() {
        return VCoordinatorLayoutUtils.isNear(currentOffset, -getTotalScrollRange(), 10.0F);
    }

    public boolean isExpanded() {
        return VCoordinatorLayoutUtils.isNear(currentOffset, 0.0F, 10.0F);
    }

    /**
     * Null listeners and duplicates are ignored, so adding the same listener twice still gives one
     * callback per event.
     */
    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (offsetListeners == null) {
            offsetListeners = new ArrayList<>();
        }
        if (listener != null && !offsetListeners.contains(listener)) {
            offsetListeners.add(listener);
        }
    }

    /**
     * Null listeners and a list never created are ignored.
     */
    public void removeOnOffsetChangedListener(OnOffsetChangedListener listener) {
        List listeners = offsetListeners;
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns 0 unless the coordinator carries a nonzero scroll offset tag; otherwise the distance
     * left to collapse as a negative number, e.g. cached range 300 and offset -120 give -(300 -
     * 120) = -180. It reads the cached range directly without recomputing it.
     */
    public int getRemainingScrollOffset(VCoordinatorLayout coordinatorLayout) {
        if (ConvertUtils.toInt(ViewCompatUtils.getTagById(coordinatorLayout, CoordinatorLayoutDrawables.scrollOffsetTag), 0) == 0) {
            return 0;
        }
        return -(cachedTotalScrollRange + currentOffset);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams is accepted, which lets onLayout and the range walks cast
        // every child's params.
        return p instanceof LayoutParams;
    }

    /**
     * Reads the style attributes in one pass, applies background, initial expanded state,
     * elevation and focus settings, stores the lift, id, landscape and exclusion options, and
     * installs the window insets listener; the TypedArray is recycled before the listener is set.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, VCoordinatorLayoutResources.backgroundFocusAttrs, defStyleAttr, defaultStyleRes);
        ViewCompat.setBackground(this, array.getDrawable(VCoordinatorLayoutResources.backgroundFocusIndex0));
        getBackground();
        if (array.hasValue(VCoordinatorLayoutResources.backgroundFocusIndex5)) {
            // The initial state is applied without animation and without FORCE, so a restored
            // saved state still wins in onLayoutChild.
            applyExpandedState(array.getBoolean(VCoordinatorLayoutResources.backgroundFocusIndex5, false), false, false, -1);
        }
        if (array.hasValue(VCoordinatorLayoutResources.backgroundFocusIndex4)) {
            ViewElevationHelper.applyStateListElevation(this, array.getDimensionPixelSize(VCoordinatorLayoutResources.backgroundFocusIndex4, 0));
        }
        if (array.hasValue(VCoordinatorLayoutResources.backgroundFocusIndex2)) {
            setKeyboardNavigationCluster(array.getBoolean(VCoordinatorLayoutResources.backgroundFocusIndex2, false));
        }
        if (array.hasValue(VCoordinatorLayoutResources.backgroundFocusIndex1)) {
            setTouchscreenBlocksFocus(array.getBoolean(VCoordinatorLayoutResources.backgroundFocusIndex1, false));
        }
        // Read without hasValue checks, so missing attributes fall back to false, View.NO_ID, -1
        // or true as given here.
        liftOnScroll = array.getBoolean(VCoordinatorLayoutResources.backgroundFocusIndex7, false);
        liftOnScrollTargetViewId = array.getResourceId(VCoordinatorLayoutResources.backgroundFocusIndex8, View.NO_ID);
        collapsingToolbarLayoutId = array.getResourceId(VCoordinatorLayoutResources.backgroundFocusIndex3, -1);
        useLandCollapsingInLandscape = array.getBoolean(VCoordinatorLayoutResources.backgroundFocusIndex11, true);
        firstExcludedViewId = array.getResourceId(VCoordinatorLayoutResources.backgroundFocusIndex6, View.NO_ID);
        secondExcludedViewId = array.getResourceId(VCoordinatorLayoutResources.backgroundFocusIndex9, View.NO_ID);
        setStatusBarForeground(array.getDrawable(VCoordinatorLayoutResources.backgroundFocusIndex10));
        array.recycle();
        // While this view fits system windows the listener records the status bar inset and
        // returns insets whose status bar top is zero, so children do not apply the same inset a
        // second time.
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, final WindowInsetsCompat insets) {
                StringBuffer sb = new StringBuffer();
                if (VLogUtils.DEBUG) {
                    sb.append("v  = " + CommonUtils.getViewDescription(v) + ";");
                    sb.append("getFitsSystemWindows  = " + ViewCompat.getFitsSystemWindows(VAppBarLayout.this) + ";");
                }
                // Without fitting system windows the recorded inset is dropped and the insets pass
                // through untouched, which sets getStatusBarInsetTop to 0.
                if (!ViewCompat.getFitsSystemWindows(VAppBarLayout.this)) {
                    windowStatusInsetRect.setEmpty();
                    VLogUtils.info("VAppBarLayout", "[s0]mWindowStatusInsetRect: sb = " + sb);
                    // If we're not fitting system windows, return the insets unchanged
                    return insets;
                }
                Insets originalZeroInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                Rect curStatusbarRect = new Rect(originalZeroInsets.left, originalZeroInsets.top, originalZeroInsets.right, originalZeroInsets.bottom);
                // Only the top of the status bar inset is zeroed; left, right and bottom are
                // passed on unchanged.
                WindowInsetsCompat zeroInsetsCompat = new WindowInsetsCompat.Builder(insets).setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(originalZeroInsets.left, 0, originalZeroInsets.right, originalZeroInsets.bottom)).build();
                if (VLogUtils.DEBUG) {
                    sb.append("equal  = " + windowStatusInsetRect.equals(curStatusbarRect) + ";");
                    sb.append("curStatusbarRect  = " + curStatusbarRect + ";");
                    sb.append("mWindowStatusInsetRect  = " + windowStatusInsetRect + ";");
                    VLogUtils.info("VAppBarLayout", "[s1]onApplyWindowInsets: sb = " + sb);
                }
                // An unchanged inset still returns the zeroed copy but skips the relayout,
                // avoiding a layout loop on repeated dispatches.
                if (windowStatusInsetRect.equals(curStatusbarRect)) {
                    return zeroInsetsCompat;
                }
                // A new inset changes the measured height, child positions, scroll ranges and
                // whether the foreground is drawn, so all three steps follow.
                windowStatusInsetRect.set(curStatusbarRect.left, curStatusbarRect.top, curStatusbarRect.right, curStatusbarRect.bottom);
                updateWillNotDraw();
                requestLayout();
                return zeroInsetsCompat;
            }
        });
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children default to full width and their own height, matching a vertical bar.
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The most specific source type is checked first so weights and gravity, or at least
        // margins, are carried over.
        if (p instanceof LinearLayout.LayoutParams) {
            return new LayoutParams((LinearLayout.LayoutParams) p);
        } else if (p instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) p);
        } else {
            return new LayoutParams(p);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After the normal vertical layout, children are shifted down by the status bar inset when
        // this view fits system windows but its first child does not, matching the extra height
        // added in onMeasure.
        super.onLayout(changed, l, t, r, b);

        if (getFitsSystemWindows() && hasFirstChildWithoutSystemInset()) {
            // Update any children which are set to fit system windows
            final int insetTop = getStatusBarInsetTop();
            for (int i = getChildCount() - 1; i >= 0; i--) {
                ViewCompat.offsetTopAndBottom(getChildAt(i), insetTop);
            }
        }

        // Child sizes and positions may have changed, so every cached range must be computed again
        // on next read.
        resetCachedRanges();

        // Check whether any child uses a scroll interpolator
        childHasInterpolator = false;
        for (int i = 0, z = getChildCount(); i < z; i++) {
            final View child = getChildAt(i);
            final LayoutParams childLp = (LayoutParams) child.getLayoutParams();
            final Interpolator interpolator = childLp.getScrollInterpolator();

            if (interpolator != null) {
                childHasInterpolator = true;
                break;
            }
        }

        final Drawable statusBarForeground = this.statusBarForeground;
        if (statusBarForeground != null) {
            // Sized to the full width and the inset height, so the foreground covers exactly the
            // status bar strip.
            statusBarForeground.setBounds(0, 0, getWidth(), getStatusBarInsetTop());
        }
        // Unless the override is on, a bar is marked lifted whenever liftOnScroll is set or at
        // least one child carries collapse flags.
        if (!liftableOverrideEnabled) {
            setLiftedState(liftOnScroll || hasCollapsibleChild());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After LinearLayout measures, the status bar inset is added to the height when the height
        // is not exact and the same fit-system-windows condition as onLayout holds.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Make sure we reserve room for the system window inset
        final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY && getFitsSystemWindows() && hasFirstChildWithoutSystemInset()) {
            int newHeight = getMeasuredHeight();
            switch (heightMode) {
                case MeasureSpec.AT_MOST:
                    final int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
                    // With AT_MOST the result is capped by the available size: measured 200, inset
                    // 24 and limit 210 give 210; with UNSPECIFIED below the same numbers give 224.
                    newHeight = MathUtils.clamp(getMeasuredHeight() + getStatusBarInsetTop(), 0, availableHeight);
                    break;
                case View.MeasureSpec.UNSPECIFIED:
                    newHeight += getStatusBarInsetTop();
                    break;
                case MeasureSpec.EXACTLY:
                default:
                    // Do nothing
                    break;
            }
            setMeasuredDimension(getMeasuredWidth(), newHeight);
        }
        // Measured heights may have changed, so the cached ranges are dropped here too.
        resetCachedRanges();
    }

    private void resetCachedRanges() {
        cachedTotalScrollRange = -1;
        cachedDownNestedPreScrollRange = -1;
        cachedDownScrollRange = -1;
    }

    @Override
    public void onLayoutChange(View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        // Only the coordinator's current blur target scroll view counts; restoreExpandedState
        // registers this listener on that view.
        if ((v != getCurBlurTargetScrollView())) {
            return;
        }
        // While the bar must stay collapsed, layout changes of the content never expand it.
        if (isMustKeepAppBarState()) {
            return;
        }

        // Expands when ViewCompatUtils.canScroll for direction -1 reports false and collapses
        // otherwise, without animation and with snap-complete type 0, which releases the lock when
        // the change finishes.
        boolean canScrollY = !ViewCompatUtils.canScroll(getCurBlurTargetScrollView(), -1, false);
        if (isExpanded() != canScrollY) {
            setExpandedWithAction(canScrollY, false, 0);
        }
    }

    /**
     * Used by refreshLandCollapsing once a forced collapse is no longer required. The lock is
     * released first; if the scrolling view was at its top at the last nested scroll stop the bar
     * expands at once, otherwise expansion waits for onLayoutChange on the blur target view.
     */
    private void restoreExpandedState() {
        setKeepStateAppbarExpandedCollapsed(false);

        boolean canSwitchExpanded = canSwitchExpandedState();
        if (canSwitchExpanded) {
            setExpandedWithAction(canSwitchExpanded, false, 0);
            return;
        }
        ViewCompatUtils.addLayoutChangeListener(getCurBlurTargetScrollView(), this);
    }

    /**
     * Expand requests while the bar must stay collapsed are refused and only schedule the lock,
     * while collapse requests always go through. For example collapsed, animated, forced with type
     * 1 gives 0x2 | 0x4 | 0x8 | 0x10 = 0x1E.
     */
    private void applyExpandedState(boolean expanded, boolean animate, boolean force, int configChangedPendingAction) {
        if (expanded && isMustKeepAppBarState()) {
            setKeepStateAppbarExpandedCollapsed(true);
            return;
        }
        pendingAction = expanded ? PENDING_ACTION_EXPANDED : PENDING_ACTION_COLLAPSED;
        pendingAction |= animate ? PENDING_ACTION_ANIMATE_ENABLED : 0;
        pendingAction |= force ? PENDING_ACTION_FORCE : 0;
        // Type 0 maps to bit 0x20, type 1 to 0x10 and every other value to 0x40, which
        // onLayoutChild decodes back to 0, 1 and -1.
        if (configChangedPendingAction == 0) {
            pendingAction |= 0x20;
        } else if (configChangedPendingAction == 1) {
            pendingAction |= 0x10;
        } else {
            pendingAction |= 0x40;
        }
        // The request is only stored; Behavior.onLayoutChild applies it during the layout this
        // triggers.
        requestLayout();
    }

    /**
     * The stack frame at index 3 in the log names the caller of the public setter chain; the log
     * is written only when the value changes.
     */
    private void setKeepStateAppbarExpandedCollapsedInternal(boolean keepState) {
        if (keepStateExpandedCollapsed != keepState) {
            VLogUtils.info("VAppBarLayout", "setKeepStateAppbarExpandedCollapsed : " + keepStateExpandedCollapsed + " , to : " + keepState + " , " + (new Exception()).getStackTrace()[3]);
        }
        keepStateExpandedCollapsed = keepState;
    }

    /**
     * Returns whether the flag changed; refreshDrawableState makes onCreateDrawableState rebuild
     * the extra states from the new value.
     */
    private boolean setLiftedState(boolean lifted) {
        if (this.lifted != lifted) {
            this.lifted = lifted;
            refreshDrawableState();
            return true;
        }
        return false;
    }

    /**
     * Clears the reference before dropping it so the next lookup in findLiftOnScrollTargetView
     * searches again.
     */
    private void clearLiftOnScrollTargetView() {
        Reference targetViewRef = liftOnScrollTargetView;
        if (targetViewRef != null) {
            targetViewRef.clear();
        }
        liftOnScrollTargetView = null;
    }

    public boolean isLiftOnScroll() {
        return liftOnScroll;
    }

    public void setLiftOnScroll(boolean liftOnScroll) {
        this.liftOnScroll = liftOnScroll;
    }

    /**
     * Uses the configured target if it can be found, else the passed view; true when that view can
     * still scroll up or has a positive scrollY, and false when no view is available.
     */
    public boolean isContentScrolled(View liftOnScrollBehaviorView) {
        View targetView = findLiftOnScrollTargetView(liftOnScrollBehaviorView);
        if (targetView == null) {
            targetView = liftOnScrollBehaviorView;
        }

        return targetView != null && (targetView.canScrollVertically(-1) || targetView.getScrollY() > 0);
    }

    /**
     * Dropping the cached view makes the next isContentScrolled resolve the new id.
     */
    public void setLiftOnScrollTargetViewId(int liftOnScrollTargetViewId) {
        this.liftOnScrollTargetViewId = liftOnScrollTargetViewId;
        clearLiftOnScrollTargetView();
    }

    public int getLiftOnScrollTargetViewId() {
        return liftOnScrollTargetViewId;
    }

    /**
     * When true, onLayout no longer sets lifted and updateLiftedState ignores scroll-driven
     * updates.
     */
    public void setLiftableOverrideEnabled(boolean liftableOverrideEnabled) {
        this.liftableOverrideEnabled = liftableOverrideEnabled;
    }

    @Override
    public void setOrientation(int orientation) {
        // Only vertical is allowed; the constructor calls this with VERTICAL before reading
        // attributes.
        if (orientation != LinearLayout.VERTICAL) {
            throw new IllegalArgumentException("AppBarLayout is always vertical and does not support horizontal orientation");
        }
        super.setOrientation(orientation);
    }

    public void setExpanded(boolean expanded) {
        // Animates only when the view has already been laid out, so calls made before the first
        // layout jump directly to the end state.
        setExpandedAnimated(expanded, ViewCompat.isLaidOut(this));
    }

    public void setExpandedAnimated(boolean expanded, boolean animate) {
        // Forced, so it overrides saved state, and uses snap-complete type -1, which leaves the
        // lock untouched.
        applyExpandedState(expanded, animate, true, -1);
    }

    public void setExpandedWithAction(boolean expanded, boolean animate, int configChangedPendingAction) {
        // Lets callers choose the snap-complete type: 1 locks after the change, 0 unlocks,
        // anything else leaves the lock as is.
        applyExpandedState(expanded, animate, true, configChangedPendingAction);
    }

    public void setKeepStateAppbarExpandedCollapsed(boolean keepStateExpandedCollapsed) {
        // Forced and without delay, so the lock is posted at once and a release always applies.
        setKeepStateExpandedCollapsedForced(keepStateExpandedCollapsed, false);
    }

    public void setKeepStateExpandedCollapsedForced(boolean keepStateExpandedCollapsed, boolean followSystemAniDulation) {
        setKeepStateExpandedCollapsedWithDelay(keepStateExpandedCollapsed, followSystemAniDulation, true);
    }

    /**
     * An unforced release is ignored while isMustKeepAppBarState holds, so module or device locks
     * survive such calls. A release first removes any queued message 101 so a pending lock cannot
     * land afterwards; a lock is posted as message 101, after 400 ms when following the system
     * animation duration and otherwise with no delay.
     */
    public void setKeepStateExpandedCollapsedWithDelay(boolean keepStateExpandedCollapsed, boolean followSystemAniDulation, boolean isForced) {
        if (isForced || keepStateExpandedCollapsed || !isMustKeepAppBarState()) {
            if (CollapsingConfig.DEBUG_ENABLED) {
                StringBuffer sb = new StringBuffer();
                sb.append("keepExpandedCollapsedState  = " + keepStateExpandedCollapsed + ";");
                sb.append("needDelay  = " + followSystemAniDulation + ";");
                sb.append("isFoceSet  = " + isForced + ";");
                VLogUtils.trace("VAppBarLayout", "setKeepStateAppbarExpandedCollapsed: sb = " + sb, new Exception());
            }
            if (! keepStateExpandedCollapsed) {
                messageHelper.removeMessages(101);
                setKeepStateAppbarExpandedCollapsedInternal(false);
            } else {
                messageHelper.postMessage(101, Boolean.TRUE, true, followSystemAniDulation ? 400L : 0L);
            }
        }
    }

    @Deprecated
    public void setForceNoScroll(boolean canScroll) {
        // Kept as an alias of setKeepStateAppbarExpandedCollapsed.
        setKeepStateAppbarExpandedCollapsed(canScroll);
    }

    @Deprecated
    public void setOpenDed(boolean isOpen) {
        // Kept as an alias of setCanSwitchExpandedByStopNestScroll.
        setCanSwitchExpandedByStopNestScroll(isOpen);
    }

    public void setCanSwitchExpandedByStopNestScroll(boolean isOpen) {
        if (canSwitchExpandedByStopNestScroll == isOpen) return;
        canSwitchExpandedByStopNestScroll = isOpen;
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
    }

    @Deprecated
    public void setTargetElevation(float elevation) {
        // Elevation goes into a state list animator through ViewElevationHelper.
        ViewElevationHelper.applyStateListElevation(this, elevation);
    }

    @Deprecated
    public float getTargetElevation() {
        // Returns 0 whatever elevation was set.
        return 0;
    }

    int getPendingAction() {
        // Read by Behavior.onLayoutChild before it applies the request.
        return pendingAction;
    }

    void resetPendingAction() {
        // Called by onLayoutChild after handling, so each request is applied once.
        pendingAction = VAppBarLayout.PENDING_ACTION_NONE;
    }

    int getUpNestedPreScrollRange() {
        // Upward pre-scroll may move the header across its whole total range.
        return getTotalScrollRange();
    }

    public int getCurrentOffset() {
        return currentOffset;
    }

    /**
     * Walks children from the top while scroll flag bit 1 is set, adding height and margins; a
     * first child fitting system windows gives back the inset, and a child with bit 2 keeps its
     * minimum height and ends the walk. Two children of 200 (bit 1) and 100 (bits 1 and 2, minimum
     * 56) give 200 + 100 - 56 = 244.
     */
    public final int getTotalScrollRange() {
        if (cachedTotalScrollRange != -1) {
            return cachedTotalScrollRange;
        }

        int range = 0;
        for (int i = 0, z = getChildCount(); i < z; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            final int childHeight = child.getMeasuredHeight();
            final int flags = lp.scrollFlags;

            if ((flags & 1) != 0) {
                // We're set to scroll so add the child's height
                range += childHeight + lp.topMargin + lp.bottomMargin;

                if (i == 0 && child.getFitsSystemWindows()) {
                    // If this is the first child and it fits system windows, we need to deduct the inset
                    range -= getStatusBarInsetTop();
                }

                if ((flags & 2) != 0) {
                    // For a collapsing exit view, we want the minimum height (inc. top inset) to be 'exit'.
                    range -= ViewCompat.getMinimumHeight(child);

                    // We break here since the height calculation only needs to include up to the
                    // first exit until collapsed child
                    break;
                }
            } else {
                // As soon as we hit a non-scrolling child, we finish calculating the range
                break;
            }
        }
        // Clamped at 0 so the -1 sentinel can never be a stored result; listeners are told only
        // here, when the value is recomputed.
        cachedTotalScrollRange = Math.max(0, range);
        invokeOnScrollRangeChanged(cachedTotalScrollRange);
        return cachedTotalScrollRange;
    }

    /**
     * Distance the header moves down before the content scrolls. Children are walked from the
     * bottom; those passing CommonUtils.hasFlags(flags, 5) add their height, or only their minimum
     * height with bit 8, or height minus minimum with bit 2. A last child of 120 with bit 8 and
     * minimum 40 adds 40.
     */
    public int getDownNestedPreScrollRange() {
        if (cachedDownNestedPreScrollRange != -1) {
            // If we already have a valid value, return it
            return cachedDownNestedPreScrollRange;
        }

        int range = 0;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            final int childHeight = child.getMeasuredHeight();
            final int flags = lp.scrollFlags;

            // A child without these flags before any range is collected is skipped, so the walk
            // can pass over non-scrolling bottom children.
            if (CommonUtils.hasFlags(flags, 5)) {
                // Add up the height of the view and its margins
                int childRange = childHeight + lp.topMargin + lp.bottomMargin;
                final int minHeight = ViewCompat.getMinimumHeight(child);
                if ((flags & 8) != 0) {
                    // Only the minimum height of this view scrolls back in
                    childRange = minHeight + lp.topMargin + lp.bottomMargin;
                } else if ((flags & 2) != 0) {
                    childRange = childHeight - minHeight + lp.topMargin + lp.bottomMargin;
                }

                // For a first child fitting system windows the range is capped so the inset part
                // never scrolls back in.
                if (i == 0 && child.getFitsSystemWindows()) {
                    // If this is the first child and it fits system windows, we need to deduct the inset
                    childRange = Math.min(childRange, childHeight - getStatusBarInsetTop());
                }

                range += childRange;
            } else if (range > 0) {
                // Once we hit a child without these flags after collecting some range, we stop
                // iterating from the bottom upwards.
                break;
            }
        }

        cachedDownNestedPreScrollRange = Math.max(0, range);
        invokeOnDownPreScrollRange(cachedDownNestedPreScrollRange);
        return cachedDownNestedPreScrollRange;
    }

    /**
     * Like getTotalScrollRange but without subtracting the status bar inset; the Behavior uses its
     * negation as the lower bound for unconsumed scroll and header drags.
     */
    int getDownScrollRange() {
        if (cachedDownScrollRange != -1) {
            return cachedDownScrollRange;
        }

        int range = 0;
        for (int i = 0, z = getChildCount(); i < z; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childHeight = child.getMeasuredHeight();
            childHeight += lp.topMargin + lp.bottomMargin;

            final int flags = lp.scrollFlags;

            if ((flags & 1) != 0) {
                // We're set to scroll so add the child's height
                range += childHeight;

                if ((flags & 2) != 0) {
                    // For a collapsing exit view, we want the minimum height to stay visible
                    range -= ViewCompat.getMinimumHeight(child);

                    // We break here since the height calculation only needs to include up to the
                    // first exit until collapsed child
                    break;
                }
            } else {
                // As soon as we hit a non-scrolling child, we finish calculating the range
                break;
            }
        }
        cachedDownScrollRange = Math.max(0, range);
        invokeOnDownNestedScrollRange(cachedDownScrollRange);
        return cachedDownScrollRange;
    }

    /**
     * True when any child has collapse flags; onLayout uses this to decide the lifted state.
     */
    private boolean hasCollapsibleChild() {
        for (int i = 0, z = getChildCount(); i < z; i++) {
            if (((LayoutParams) getChildAt(i).getLayoutParams()).hasCollapseFlags()) {
                return true;
            }
        }
        return false;
    }

    final int getStatusBarInsetTop() {
        // Top of the last status bar inset received; 0 before any insets arrive or when this view
        // does not fit system windows.
        return windowStatusInsetRect.top;
    }

    /**
     * Uses twice this view's minimum height plus the inset, e.g. 56 and 24 give 136; without one,
     * twice the last child's minimum height plus the inset; without that, one third of the current
     * height, e.g. 300 gives 100.
     */
    public final int getMinimumHeightForVisibleOverlappingContent() {
        final int topInset = getStatusBarInsetTop();
        final int minHeight = ViewCompat.getMinimumHeight(this);
        if (minHeight != 0) {
            // If this layout has a min height, use it's doubled (for the 'scrolling' and
            // 'exit until collapsed' visible heights)
            return (minHeight * 2) + topInset;
        }

        // If we reach here then we don't have a min height explicitly set. Instead we'll take a
        // guess at 1/3 of our height being visible
        final int childCount = getChildCount();
        final int lastChildMinHeight =
                childCount >= 1 ? ViewCompat.getMinimumHeight(getChildAt(childCount - 1)) : 0;
        if (lastChildMinHeight != 0) {
            return (lastChildMinHeight * 2) + topInset;
        } else {
            return (getHeight() / 3);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Passes the view's state, including the extra lifted states, to a stateful foreground and
        // redraws it only when the drawable reports a change.
        final int[] state = getDrawableState();
        boolean changed = false;

        Drawable d = statusBarForeground;
        if (d != null && d.isStateful()) {
            changed |= d.setState(state);
        }
        if (changed) {
            invalidateDrawable(d);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The foreground is painted after the normal content so it lies on top of the children.
        super.draw(canvas);

        if (shouldDrawStatusBarForeground()) {
            int sc = canvas.save();
            // Translating by the negated offset keeps the foreground at the screen top while the
            // bar moves up; an offset of -100 moves it down 100 pixels in this view's coordinates.
            canvas.translate(0, -currentOffset);
            statusBarForeground.draw(canvas);
            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets invalidations from the foreground drawable reach this view.
        return super.verifyDrawable(who) || who == statusBarForeground;
    }

    /**
     * No-op for the same instance. The old drawable's callback is removed; the new one is mutated
     * so state changes stay local to this copy, then gets state, layout direction, visibility and
     * callback before drawing is re-evaluated.
     */
    public void setStatusBarForeground(Drawable drawable) {
        if (statusBarForeground != drawable) {
            if (statusBarForeground != null) {
                statusBarForeground.setCallback(null);
            }
            statusBarForeground = drawable != null ? drawable.mutate() : null;
            if (statusBarForeground != null) {
                if (statusBarForeground.isStateful()) {
                    statusBarForeground.setState(getDrawableState());
                }
                DrawableCompat.setLayoutDirection(statusBarForeground, ViewCompat.getLayoutDirection(this));
                statusBarForeground.setVisible(getVisibility() == VISIBLE, false);
                statusBarForeground.setCallback(this);
            }
            updateWillNotDraw();
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setStatusBarForegroundColor(int color) {
        // A plain color fill for the status bar strip.
        setStatusBarForeground(new ColorDrawable(color));
    }

    public void setStatusBarForegroundResource(int resId) {
        // Resolves the resource through ColorUtils.getDrawableCompat and goes through the same
        // setup path.
        setStatusBarForeground(ColorUtils.getDrawableCompat(getContext(), resId));
    }

    public Drawable getStatusBarForeground() {
        return statusBarForeground;
    }

    @Override
    protected void onAttachedToWindow() {
        // Re-evaluates the device and window conditions on every attach so the forced-collapse
        // rule matches the current window.
        super.onAttachedToWindow();
        resetExpandedState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the weakly held lift target so it is looked up again after reattachment.
        clearLiftOnScrollTargetView();
    }

    /**
     * Adds four extra states; a negated attribute id marks the state explicitly off for state
     * lists. The first and third follow lifted, the second and fourth need lifted and
     * liftedByScroll together.
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (extraDrawableState == null) {
            extraDrawableState = new int[4];
        }
        final int[] extraState = extraDrawableState;

        // Space for the extra states is requested from the superclass before they are merged in.
        final int[] states = super.onCreateDrawableState(extraSpace + extraState.length);

        extraState[0] = lifted ? CoordinatorLayoutAttrs.attrD : -CoordinatorLayoutAttrs.attrD;
        extraState[1] = lifted && liftedByScroll ? CoordinatorLayoutAttrs.attrE : -CoordinatorLayoutAttrs.attrE;
        extraState[2] = lifted ? CoordinatorLayoutAttrs.stateCollapsible : -CoordinatorLayoutAttrs.stateCollapsible;
        extraState[3] = lifted && liftedByScroll ? CoordinatorLayoutAttrs.stateCollapsed : -CoordinatorLayoutAttrs.stateCollapsed;

        return mergeDrawableStates(states, extraState);
    }

    @Override
    public void setVisibility(int visibility) {
        // Keeps the foreground's own visibility in step so it stops animating while the bar is
        // hidden.
        super.setVisibility(visibility);
        final boolean visible = visibility == VISIBLE;
        if (statusBarForeground != null) {
            statusBarForeground.setVisible(visible, false);
        }
    }

    public boolean updateLiftedState(boolean lifted) {
        // While the override is on, updates from scrolling are ignored and this returns false.
        return updateLiftedStateInternal(lifted, !liftableOverrideEnabled);
    }

    /**
     * Applies the value only when allowed and different; returns whether the drawable state was
     * refreshed. The lifted background hook runs only with liftOnScroll set.
     */
    boolean updateLiftedStateInternal(boolean lifted, boolean fromVAppBarViewOffset) {
        if (fromVAppBarViewOffset && liftedByScroll != lifted) {
            liftedByScroll = lifted;
            refreshDrawableState();
            if (liftOnScroll) {
                applyLiftedBackground(getBackground(), liftedByScroll);
            }
            return true;
        }
        return false;
    }

    public boolean canSwitchExpandedState() {
        // Reflects the last stop of a nested scroll: true when the scrolling view could no longer
        // scroll up.
        return canSwitchExpandedByStopNestScroll;
    }

    public boolean shouldKeepStateExpandedCollapsed() {
        // Read by Behavior.isScrollLocked and saved into instance state.
        return isKeepStateExpandedCollapsed();
    }

    public boolean isKeepStateExpandedCollapsed() {
        return keepStateExpandedCollapsed;
    }

    public void setMustKeepAppBarStateByDeviceState(boolean isMustKeep) {
        // Only records the flag; callers in refreshLandCollapsing then apply collapse or restore
        // based on isMustKeepAppBarState.
        if (isMustKeep) {
            deviceKeepState = 1;
        } else {
            deviceKeepState = 0;
        }
    }

    public boolean isMustKeepAppBarStateByDeviceState() {
        // The initial -1 counts as not required.
        return deviceKeepState < 0 ? false : deviceKeepState != 0;
    }

    public boolean isMustKeepAppBarState() {
        // Any one of device state, toolbar edit mode or module request is enough to keep the bar
        // collapsed.
        return (isMustKeepAppBarStateByDeviceState() || isVToolbarEditMode() || isMustKeepAppbarStateByModuleApp());
    }

    public boolean isMustKeepAppbarStateByModuleApp() {
        return moduleKeepAppbarState;
    }

    public void setMustKeepAppbarStateByMoudleApp(boolean moduleSetMustKeepState) {
        // Uses the unforced path, so clearing the module flag does not release a lock still
        // required by device state or edit mode.
        moduleKeepAppbarState = moduleSetMustKeepState;
        setKeepStateExpandedCollapsedWithDelay(moduleKeepAppbarState, false, false);
    }

    public boolean isVToolbarEditMode() {
        // getVToolbar is non-null only when a collapsing layout was found, so the second branch
        // always has a layout to ask.
        if (getVToolbar() == null) {
            return false;
        } else if (getCollapsingToolbarLayout().isVToolbarEditModeIgnored()) {
            return false;
        } else {
            return getVToolbar().isEditMode();
        }
    }

    /**
     * Returns null when the collapsing layout holds no toolbar.
     */
    public List<Integer> getActiveActionViewEndItemIds() {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            return collapsingToolbarLayout.getVToolbar().getActiveActionViewEndItemIds();
        }
        return null;
    }

    /**
     * Per-child scroll settings read by the range walks, snapping and offset callbacks: bit 1
     * marks a scrolling child, bit 2 keeps its minimum height at the end of collapse, bit 8 lets
     * only its minimum height scroll back in, and bit 32 includes margins in snap bounds.
     */
    public static class LayoutParams extends VBlurLinearLayout.LayoutParams {

        /**
         * Called from setHeaderTopBottomOffset for scrolling children after each offset change.
         */
        private ChildOffsetCallback scrollBehavior;

        /**
         * Defaults to 1 for params built in code; the XML constructor replaces it with 0 when the
         * attribute is missing.
         */
        int scrollFlags = 1;

        /**
         * Read by isSnapEnabledChild; defaults to true when not given.
         */
        private boolean snapEnabled = true;
        private boolean collapseEnabled = true;

        /**
         * Any non-null value here makes onLayout mark the parent as having an interpolator.
         */
        private Interpolator scrollInterpolator;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            final TypedArray a = c.obtainStyledAttributes(attrs, VCoordinatorLayoutResources.fiveAttrs);
            scrollFlags = a.getInt(VCoordinatorLayoutResources.fiveAttrsIndex2, 0);
            // Behavior type 1 creates a PinnedChildOffsetCallback; other values leave the child
            // without one.
            setScrollBehavior(createScrollBehavior(a.getInt(VCoordinatorLayoutResources.fiveAttrsIndex1, 0)));

            if (a.hasValue(VCoordinatorLayoutResources.fiveAttrsIndex3)) {
                final int resId = a.getResourceId(VCoordinatorLayoutResources.fiveAttrsIndex3, 0);
                // Loaded only when the attribute is present, so children without it keep a null
                // interpolator.
                scrollInterpolator = AnimationUtils.loadInterpolator(c, resId);
            }

            snapEnabled = a.getBoolean(VCoordinatorLayoutResources.fiveAttrsIndex4, true);
            collapseEnabled = a.getBoolean(VCoordinatorLayoutResources.fiveAttrsIndex0, true);

            a.recycle();
        }

        private ChildOffsetCallback createScrollBehavior(int type) {
            if (type != 1) {
                return null;
            }
            return new PinnedChildOffsetCallback();
        }

        public ChildOffsetCallback getScrollBehavior() {
            return scrollBehavior;
        }

        public int getScrollFlags() {
            return scrollFlags;
        }

        public Interpolator getScrollInterpolator() {
            return scrollInterpolator;
        }

        boolean hasCollapseFlags() {
            // Needs bit 1 together with bit 2 or bit 8 (0xa); flags 3 and 9 qualify, flags 2 do
            // not.
            return (scrollFlags & 1) == 1
                    && (scrollFlags & 0xa) != 0;
        }

        public void setScrollBehavior(ChildOffsetCallback behavior) {
            this.scrollBehavior = behavior;
        }

        public void setScrollFlags(int flags) {
            scrollFlags = flags;
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(LinearLayout.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Forwards overscroll offsets from the coordinator to the Behavior's overScrollTo; does
     * nothing without a Behavior or while the coordinator blocks expansion.
     */
    private static final class AppBarOffsetCallback implements OffsetCallback {

        @Override
        public void onOffset(int offset) {
            HeaderBehavior vAppbarBehavior = appBarLayout.getVAppbarBehavior();
            if (vAppbarBehavior == null || coordinatorLayout.isAppBarLayoutExpandBlocked()) {
                return;
            }
            vAppbarBehavior.overScrollTo(coordinatorLayout, appBarLayout, offset);
        }

        private VCoordinatorLayout coordinatorLayout;
        private VAppBarLayout appBarLayout;

        private AppBarOffsetCallback(VCoordinatorLayout coordinatorLayout, VAppBarLayout appBarLayout) {
            this.coordinatorLayout = coordinatorLayout;
            this.appBarLayout = appBarLayout;
        }
    }

    /**
     * Built once with the first coordinator passed; later calls return that same callback even if
     * a different coordinator is given.
     */
    public OffsetCallback getOffsetCallback(VCoordinatorLayout coordinatorLayout) {
        if (offsetCallback == null) {
            offsetCallback = new AppBarOffsetCallback(coordinatorLayout, this);
        }
        return offsetCallback;
    }

    /**
     * Caches the Behavior from the CoordinatorLayout params on first success; returns null outside
     * a CoordinatorLayout, and a failed lookup is retried on the next call.
     */
    public VAppBarLayoutBehavior getVAppbarBehavior() {
        VAppBarLayoutBehavior behavior = appBarBehavior;
        if (behavior != null) {
            return behavior;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (!(lp instanceof CoordinatorLayout.LayoutParams)) {
            return null;
        }
        CoordinatorLayout.Behavior b = ((CoordinatorLayout.LayoutParams) lp).getBehavior();
        if (!(b instanceof VAppBarLayoutBehavior)) {
            return null;
        }
        // getBehavior() gives a VAppBarLayoutBehavior by default; any other behavior set on the bar yields null.
        behavior = (VAppBarLayoutBehavior) b;
        appBarBehavior = behavior;
        return behavior;
    }

    public VToolbar getVToolbar() {
        // Returns null when no collapsing layout child exists.
        VCollapsingToolbarLayout toolbarLayout = getCollapsingToolbarLayout();
        if (toolbarLayout == null) {
            return null;
        }
        return toolbarLayout.getVToolbar();
    }

    private AppBarOffsetCallback offsetCallback;
    private VAppBarLayoutBehavior appBarBehavior;

    public VAppBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private ResponsiveState responsiveState;

    /**
     * Reads font scale and responsive state before the attributes, because
     * scrollTwiceExpandedTitle depends on the font scale and refreshLandCollapsing later reads the
     * responsive state.
     */
    public VAppBarLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        VLogUtils.info("VAppBarLayout", "VAppBarLayout: vtoolbar_6.1.0.2-Mon PM 2026-01-26 19:37:45.112 CST +0800");
        final Context viewContext = getContext();
        fontScale = FontScaleUtils.getFontScale(viewContext);
        responsiveState = ResponsiveCalculator.getContextState(getContext());
        scrollTwiceExpandedTitle = VCoordinatorLayoutUtils.isSpecialDarkMode(getContext(), fontScale);
        setOrientation(LinearLayout.VERTICAL);
        // An outline taken from the background is replaced by bounds so elevation shadows follow
        // the view size.
        if (getOutlineProvider() == ViewOutlineProvider.BACKGROUND) {
            ViewElevationHelper.setBoundsOutline(this);
        }
        ViewElevationHelper.loadStateListAnimator(this, attrs, defStyleAttr, defaultStyleRes);
        // Runs after the state list animator is loaded, so an elevation attribute is applied on
        // top of it.
        initAttributes(viewContext, attrs, defStyleAttr);
        VersionUtils.setVersion(this, "6.1.0.2");
    }

    private void applyLiftedBackground(Drawable background, boolean liftedStateVar) {
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 101 is posted by setKeepStateExpandedCollapsedWithDelay; the lock takes the
        // message's value, with false as the fallback.
        switch (msg.what) {
            case 101:
                setKeepStateAppbarExpandedCollapsedInternal(CommonUtils.toBoolean(msg.obj, false));
                break;
            default:
                break;
        }
    }

    public VCollapsingToolbarLayout getCollapsingToolbarLayout() {
        // Triggers the lookup, so callers get null only when no matching child exists.
        ensureCollapsingToolbarLayout();
        return collapsingToolbarLayout;
    }

    public View getCollapsingPinChildView() {
        VCollapsingToolbarLayout collapsingToolbarLayout = getCollapsingToolbarLayout();
        if (collapsingToolbarLayout == null) {
            return null;
        }
        // Returns null when there is no collapsing layout.
        return collapsingToolbarLayout.getPinChildView();
    }

    /**
     * Measured height minus the status bar inset and the first excluded view's measured height,
     * plus the current offset; 400 - 24 - 100 + (-150) gives 126.
     */
    public int getCollaspedDistanceForVSearchView() {
        int otherTopPadding = windowStatusInsetRect.top;
        int firstExcludedViewMeasuredHeight = ViewCompatUtils.getMeasuredSize(ViewCompatUtils.findViewByResId(this, firstExcludedViewId))[1];
        return getMeasuredHeight() - otherTopPadding - firstExcludedViewMeasuredHeight + currentOffset;
    }

    public View getCurBlurTargetScrollView() {
        // Returns null when no VCoordinatorLayout ancestor was found.
        VCoordinatorLayout coordinatorLayout = getVCoordinatorLayout();
        if (coordinatorLayout == null) {
            return null;
        }
        return coordinatorLayout.getCurBlurTargetScrollView();
    }

    public boolean isBehaviorAnimationRunning() {
        // False when no Behavior is attached.
        VAppBarLayoutBehavior behavior = getVAppbarBehavior();
        if (behavior == null) {
            return false;
        }
        return behavior.isAnimationRunning();
    }

    public int getLastStartedNestedScrolltype() {
        // Returns 1 without a Behavior; otherwise 0 only when the last nested scroll started with
        // type 0, which is ViewCompat.TYPE_TOUCH.
        VAppBarLayoutBehavior behavior = getVAppbarBehavior();
        if (behavior == null) {
            return 1;
        }
        return behavior.getStartedNestedScrollType();
    }

    public int getLastTouchScrolltype() {
        // Returns 1 with or without a Behavior.
        VAppBarLayoutBehavior behavior = getVAppbarBehavior();
        if (behavior == null) {
            return 1;
        }
        return behavior.getTouchScrollType();
    }

    public VCoordinatorLayout getVCoordinatorLayout() {
        // Checks parent, grandparent and great-grandparent; the first CoordinatorLayout met ends
        // the search and is cached only when it is a VCoordinatorLayout, so a plain
        // CoordinatorLayout yields null.
        if (null != cachedCoordinatorLayout) {
            return cachedCoordinatorLayout;
        }
        ViewParent parent = getParent();
        int level = 0;
        while (true) {
            if (parent instanceof CoordinatorLayout) {
                if (parent instanceof VCoordinatorLayout) {
                    cachedCoordinatorLayout = ((VCoordinatorLayout) parent);
                }
                return cachedCoordinatorLayout;
            }
            parent = parent.getParent();
            if (++level > 2) {
                return cachedCoordinatorLayout;
            }
        }
    }

    private VCoordinatorLayout cachedCoordinatorLayout;

    public static boolean isSnapEnabledChild(View child) {
        // False for null views or children whose params are not this class's LayoutParams.
        if (child == null || !(child.getLayoutParams() instanceof LayoutParams))
            return false;
        return ((LayoutParams) child.getLayoutParams()).snapEnabled;
    }

    public boolean isScrollTwiceExpandedTitle() {
        // Enables the two-step mode in which a first downward pull at the content top does not
        // expand the header and a following pull does.
        return scrollTwiceExpandedTitle;
    }

    private boolean scrollTwiceExpandedTitle;

    public boolean isSnapExpandedCollapsedEnabled() {
        // Read by snapAfterNestedScroll before it snaps.
        return snapExpandedCollapsedEnabled;
    }

    public void setSnapExpandedCollapsedEnable(boolean enable) {
        if (snapExpandedCollapsedEnabled == enable) return;
        snapExpandedCollapsedEnabled = enable;
    }

    public boolean isToolbarSwitchModeAnimating() {
        // Lets onStartNestedScroll refuse scrolls while the toolbar switches mode.
        if (getVToolbar() == null) return false;
        return getVToolbar().isSwitchModeAnimationRunning();
    }

    /**
     * Returns 0 when the collapsing layout holds no toolbar.
     */
    public int getVToolBarSearchIconSize() {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            return collapsingToolbarLayout.getVToolbar().getVToolBarSearchIconSize();
        }
        return 0;
    }

    /**
     * Returns a fresh {0, 0} when the collapsing layout holds no toolbar.
     */
    public int[] getVToolBarSearchIconWidthHeight() {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            return collapsingToolbarLayout.getVToolbar().getVToolBarSearchIconWidthHeight();
        }
        return new int[]{0, 0};
    }

    @Deprecated
    public int getVToolbarSearchIconStartDistance() {
        // Returns 0 in every case.
        return 0;
    }

    /**
     * Returns null when the collapsing layout holds no toolbar.
     */
    public View getVToolbarMenuLayout() {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            return collapsingToolbarLayout.getVToolbar().getMenuLayout();
        }
        return null;
    }

    /**
     * Returns the left padding reported by VToolbarUtils for the toolbar's menu view, or 0 without
     * a toolbar.
     */
    public int getVToolBarMoreIconMenuPadding() {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            return VToolbarUtils.romMergeMenuView_PaddingPx(collapsingToolbarLayout.getVToolbar()).left;
        }
        return 0;
    }

    /**
     * Does nothing when no collapsing layout exists.
     */
    public void setScrollFlagsToVCollaspingToolbarLayout(int flags) {
        ensureCollapsingToolbarLayout();
        // 容错
        if (null == collapsingToolbarLayout) {
            return;
        }
        collapsingToolbarLayout.setScrollFlags(flags);
    }

    /**
     * Returns 0 when no collapsing layout exists.
     */
    public int getScrollFlagsByVCollaspingToolbarLayout() {
        ensureCollapsingToolbarLayout();
        // 容错
        if (null == collapsingToolbarLayout) {
            return 0;
        }
        return collapsingToolbarLayout.getScrollFlags();
    }

    /**
     * Needs both a collapsing layout and a toolbar; otherwise nothing happens.
     */
    public void setIsInterceptVToolbarTouchEvent(boolean isIntercept) {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout != null && collapsingToolbarLayout.getVToolbar() != null) {
            collapsingToolbarLayout.getVToolbar().setIsInterceptTouchEvent(isIntercept);
        }
    }

    /**
     * The index is handed to the toolbar unchanged; nothing happens without a toolbar.
     */
    public void setVToolbarMenuItemAlpha(int index, float alpha) {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            collapsingToolbarLayout.getVToolbar().setMenuItemAlpha(index, alpha);
        }
    }

    public void setVToolbarMenuItemVisibility(int index, int visibility) {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            collapsingToolbarLayout.getVToolbar().setMenuItemVisibility(index, visibility);
        }
    }

    /**
     * Returns 0 when the collapsing layout holds no toolbar.
     */
    public int getVToolbarMenuItemWidth(int index) {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            return collapsingToolbarLayout.getVToolbar().getMenuItemWidth(index);
        }
        return 0;
    }

    /**
     * Returns 0 when the collapsing layout holds no toolbar.
     */
    public float getVToolbarMenuItemAlpha(int index) {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            return collapsingToolbarLayout.getVToolbar().getMenuItemAlpha(index);
        }
        return 0;
    }

    /**
     * The redraw request is issued even when no collapsing layout was found.
     */
    public void setTextCollapseMode(int mode) {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTextCollapseMode(mode);
        }

        postInvalidate();
    }

    /**
     * Stores the grid configuration; when the coordinator has a breakpoint height of at least 0 or
     * the breakpoint level changed, records the new level and, in window mode 256, forces a
     * refresh of the collapse rule.
     */
    public void onResponsiveConfigChanged(GridOp gridOp) {
        if (gridOp == null) return;
        int keepCollapsedBreakPointDeviceLevel = gridOp.getBreakPoint().getLevel();
        responsiveConfig = gridOp;
        if (getVCoordinatorLayout().getBreakPointHeightKeepCollapsed() >= 0 ||
                keepCollapsedDeviceLevel != keepCollapsedBreakPointDeviceLevel) {
            keepCollapsedDeviceLevel = keepCollapsedBreakPointDeviceLevel;
            if (getResponsiveState().getWindowMode() == 256) {
                refreshLandCollapsing(true);
            }
        }
    }

    /**
     * Re-evaluates whether the device state requires a collapsed bar, then collapses and locks it,
     * or restores it once the requirement ends.
     */
    public void refreshLandCollapsing(boolean forcePendingCollapsing) {
        VLogUtils.info("VAppBarLayout", "refreshLandCollapsing: forceRefresh = " + forcePendingCollapsing);
        if (!useLandCollapsingInLandscape) {
            return;
        }

        // Without responsive state there is nothing to compare against.
        if (getResponsiveState() == null) return;

        final int deviceCategory_new = ResponsiveCalculator.getRotationCategory(getResponsiveState().rotation);
        boolean deviceTypeUnChanged = lastDeviceType == getResponsiveState().deviceType;
        boolean deviceCategoryUnChanged = lastDeviceCategory == deviceCategory_new;
        boolean windowStatusUnChanged = this.lastWindowStatus == getResponsiveState().getWindowMode();
        // Work is done only when forced or when device type, rotation category or window mode
        // changed, or, for device type 2, the window height changed. The tracked values start at
        // Integer.MAX_VALUE, so a first call sees a change unless the state itself reports that
        // value.
        if (forcePendingCollapsing || !deviceTypeUnChanged || !deviceCategoryUnChanged || !windowStatusUnChanged || (
                (getResponsiveState().deviceType == 2) && (
                        responsiveRange[1] != getResponsiveState().getWindowHeight()))) {
            lastDeviceType = getResponsiveState().deviceType;
            lastDeviceCategory = deviceCategory_new;
            lastWindowStatus = getResponsiveState().getWindowMode();

            responsiveRange[0] = getResponsiveState().getWindowWidth();
            responsiveRange[1] = getResponsiveState().getWindowHeight();
            VLogUtils.debug("VAppBarLayout", "getResponsiveState.mDeviceType == " + getResponsiveState().deviceType + "，getWindowStatus == " + getResponsiveState().getWindowMode());

            // In window mode 256 the grid decides: with a breakpoint height above 0 the bar must
            // stay collapsed when the grid window height is below it, e.g. breakpoint 600 and
            // height 500; a breakpoint of 0 leaves the device flag as it was.
            if (getResponsiveState().getWindowMode() == 256) {

                int keepCollapsedBreakPointHeight = getVCoordinatorLayout().getBreakPointHeightKeepCollapsed();
                GridOp config = responsiveConfig;

                if (config != null && keepCollapsedBreakPointHeight >= 0) {
                    if (keepCollapsedBreakPointHeight != 0) {
                        setMustKeepAppBarStateByDeviceState(config.getGridLayout().getWindowHeight() >= keepCollapsedBreakPointHeight ? false : true);
                    }
                } else {
                    // Without a grid configuration or breakpoint, levels below 4 keep the bar
                    // collapsed; the default level 2 does.
                    setMustKeepAppBarStateByDeviceState(keepCollapsedDeviceLevel >= 4 ? false : true);
                }

            } else if (getResponsiveState().deviceType == 2) {

                // Device type 2 never forces the collapsed state.
                setMustKeepAppBarStateByDeviceState(false);

            } else if (getResponsiveState().deviceType != 8 && getResponsiveState().deviceType != 4) {
                // Other device types besides 4 and 8 keep the bar collapsed in rotation category 2
                // or a freeform window mode.
                setMustKeepAppBarStateByDeviceState(lastDeviceCategory == 2 || ResponsiveCalculator.isFreeformMode(getResponsiveState().getWindowMode()));
            } else {
                // Device type 4 is kept collapsed in rotation category 2 or a freeform window
                // mode, independent of the setting checked next.
                boolean isMustKeepByLargePadPage = getResponsiveState().deviceType == 4 && (lastDeviceCategory == 2
                        || ResponsiveCalculator.isFreeformMode(getResponsiveState().getWindowMode()));

                boolean keepBySetting;
                // With uiKeepCollapsed set to 1, device type 8 is kept collapsed in window modes
                // 8, 4 or 2, or when the toolbar reports a split UI; device type 4 gets nothing
                // from the setting.
                if (uiKeepCollapsed == 1) {
                    if (getResponsiveState().deviceType == 8) {
                        keepBySetting = lastWindowStatus == 8
                                || lastWindowStatus == 4
                                || lastWindowStatus == 2;
                        VToolbar vToolbar = getVToolbar();
                        if (!keepBySetting && vToolbar != null) {
                            keepBySetting = vToolbar.isSpliteUI();
                        }
                    } else {
                        keepBySetting = false;
                    }
                } else {
                    // Without that setting, only device type 8 in window modes 8, 4 or 2 is kept
                    // collapsed.
                    keepBySetting = getResponsiveState().deviceType == 8
                            && (lastWindowStatus == 8
                            || lastWindowStatus == 4
                            || lastWindowStatus == 2);
                }

                setMustKeepAppBarStateByDeviceState(keepBySetting || isMustKeepByLargePadPage);
            }

            // The lock and any queued lock message are cleared first; the collapse then uses type
            // 1, so onSnapComplete locks the bar again once collapsed. pendingCollapseRestore
            // marks that a later pass must expand it again.
            if (isMustKeepAppBarState()) {
                setKeepStateAppbarExpandedCollapsed(false);
                setExpandedWithAction(false, false, 1);
                pendingCollapseRestore = true;
            } else if (pendingCollapseRestore) {
                restoreExpandedState();
                pendingCollapseRestore = false;
            }
        }
    }

    /**
     * Rotation category from the last applied pass; compared with the new one to detect rotation
     * changes.
     */
    private int lastDeviceCategory = Integer.MAX_VALUE;
    /**
     * Set when this class forced a collapse, cleared once restoreExpandedState has run.
     */
    private boolean pendingCollapseRestore = false;
    private int lastDeviceType = Integer.MAX_VALUE;
    private int lastWindowStatus = Integer.MAX_VALUE;
    /**
     * Window width and height of the last applied pass; only the height is compared, and only for
     * device type 2.
     */
    private int[] responsiveRange = {Integer.MAX_VALUE, Integer.MAX_VALUE};

    /**
     * Value 1 lets a split-UI toolbar keep the bar collapsed on device type 8.
     */
    private int uiKeepCollapsed = 0;
    /**
     * Default level 2 is below the threshold of 4, so without a grid configuration window mode 256
     * keeps the bar collapsed.
     */
    private int keepCollapsedDeviceLevel = 2;
    /**
     * Last grid configuration from onResponsiveConfigChanged; null until the first call.
     */
    private GridOp responsiveConfig = null;

    public void setUseLandCollapsingWhenOrientationLand(boolean useLandCollapsingWhenOrientationLand) {
        // Turning this off stops refreshLandCollapsing from changing the bar; a collapse already
        // forced stays in place.
        this.useLandCollapsingInLandscape = useLandCollapsingWhenOrientationLand;
    }

    public void resetExpandedState() {
        // Unforced refresh: nothing changes unless the device or window state differs from the
        // last applied pass.
        refreshLandCollapsing(false);
    }

    public void setUIKeepCollapsed(int uiKeepCollapsed) {
        this.uiKeepCollapsed = uiKeepCollapsed;
    }

    public int getUIKeepCollapsed() {
        return uiKeepCollapsed;
    }

    public ResponsiveState getResponsiveState() {
        return responsiveState;
    }

    public void refreshResponsiveState() {
        // Only replaces the stored state; call resetExpandedState afterwards to act on it.
        responsiveState = ResponsiveCalculator.getContextState(getContext());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The responsive state is refreshed before resetExpandedState so the comparisons see the
        // new configuration.
        super.onConfigurationChanged(newConfig);
        responsiveState = ResponsiveCalculator.getContextState(getContext());
        resetExpandedState();
    }

    /**
     * Applies the alpha to each child of the collapsing layout except those with either excluded
     * id, when that id is valid, and those ExcludedViewChecker marks as excluded.
     */
    public void setContentLayoutTranslationAlpha(@FloatRange(from = 0, to = 1) float translationAlpha) {
        ensureCollapsingToolbarLayout();
        int childCount = ViewCompatUtils.getChildCount(collapsingToolbarLayout);
        for (int i = 0; i < childCount; i++) {
            View childAt = ViewCompatUtils.getChildAt(collapsingToolbarLayout, i);
            if ((!ColorUtils.isValidResId(firstExcludedViewId) || childAt.getId() != firstExcludedViewId)
                    && (!ColorUtils.isValidResId(secondExcludedViewId) || childAt.getId() != secondExcludedViewId) && !ExcludedViewChecker.isExcluded(childAt)) {
                ViewCompatUtils.setAlphaCompat(childAt, translationAlpha);
            }
        }
    }

    /**
     * Keeps a child visible while the bar scrolls past it by translating it down against the
     * scroll, letting it fall behind by up to 30% of its height, and clips it so it never draws
     * below its own untranslated bottom.
     */
    public static class PinnedChildOffsetCallback extends ChildOffsetCallback {

        private final Rect childRect = new Rect();
        private final Rect clipRect = new Rect();

        @Override
        public void offsetChild(VAppBarLayout appbar, View child, float verticalOffset) {
            getChildDrawingRect(childRect, appbar, child);
            // Child top in bar coordinates after the scroll; at or below 0 the child would be
            // scrolled out of view.
            final float top = childRect.top - Math.abs(verticalOffset);
            if (top <= 0) {
                // d runs from 1 when the top just reaches 0 to 0 once the child is scrolled by its
                // full height. Top 100, height 100 and offset -150 give top -50, d 0.5 and
                // translation 50 - 30 × 0.75 = 27.5.
                final float d = 1 - MathUtils.clamp(Math.abs(top / childRect.height()), 0, 1);
                float trans = -top - childRect.height() * 0.3f * (1 - d * d);
                child.setTranslationY(trans);
                child.getDrawingRect(clipRect);
                // The clip is moved up by the translation, truncated to an int, so the part pushed
                // below the child's original bottom is not drawn.
                clipRect.offset(0, (int) -trans);
                ViewCompat.setClipBounds(child, clipRect);
                return;
            }
            // Once the child is back in view its clip and translation are cleared.
            ViewCompat.setClipBounds(child, null);
            child.setTranslationY(0);
        }

        /**
         * Converts the child's drawing rect into bar coordinates and takes off the status bar
         * inset so the inset area does not count as scrolled.
         */
        private static void getChildDrawingRect(Rect rect, VAppBarLayout appbar, View child) {
            child.getDrawingRect(rect);
            appbar.offsetDescendantRectToMyCoords(child, rect);
            rect.offset(0, -appbar.getStatusBarInsetTop());
        }
    }

    public void setScrollTwiceExpandedTitle(boolean isScrollTwiceExpandedTitle) {
        // Set at construction from the dark mode and font scale check; this setter overrides that
        // value.
        scrollTwiceExpandedTitle = isScrollTwiceExpandedTitle;
    }

    /**
     * Nested scroll behavior for the bar. Shared state across one gesture: twiceExpandedHandled,
     * pendingSnapDirection, dragExpanded, upDragByTwiceExpanded and isActiveFlingByTwiceExpanded,
     * plus the offset animator, saved state and last nested scroll target.
     */
    public static class Behavior<T extends VAppBarLayout> extends HeaderBehavior<T> {

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Accepts only vertical scrolls (axis bit 2) that either lift on scroll or have
         * overflowing content, and refuses them during the toolbar switch animation. Every start
         * resets the last target, records the scroll type and tells listeners whether it was
         * accepted.
         */
        @Override
        public boolean onStartNestedScroll(CoordinatorLayout parent, T child, View directTargetChild, View target, int nestedScrollAxes, int type) {
            super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
            final boolean started = CommonUtils.hasFlags(nestedScrollAxes, 2) && (child.isLiftOnScroll() || isContentOverflowing(parent, child, directTargetChild)) &&
                    // Don't allow the behavior to handle scrolling during the
                    // VAppBarLayout's VToolbar switch mode animation.
                    !child.isToolbarSwitchModeAnimating();
            if (CollapsingConfig.DEBUG_ENABLED) {
                StringBuffer sb = new StringBuffer();
                sb.append("nestedScrollAxes " + nestedScrollAxes + ";");
                sb.append("type " + type + ";");
                sb.append("child  = " + CommonUtils.getViewName(child) + "-" + ColorUtils.getViewIdName(child) + ";");
                sb.append("directTargetChild  = " + CommonUtils.getViewName(directTargetChild) + ";");
                sb.append("target  = " + CommonUtils.getViewName(target) + "-" + ColorUtils.getViewIdName(target) + "-" + getViewCacheTag(target) + ";");
                sb.append("started  = " + started + ";");
                sb.append("dragExpandedByTwiceExpanded  = " + dragExpanded + ";");
                sb.append(";【isExpanded = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";currentOffset = " + child.getCurrentOffset() + ";】");
                VLogUtils.verbose("VAppBarLayout", "Behavior-onStartNestedScroll: sb-0- = " + sb);
            }
            // A non-null holder means an offset animation was started earlier; an accepted scroll
            // stops it so the finger takes over.
            if (started && offsetHolder != null) {
                cancelOffsetAnimation();
            }
            lastNestedScrollTarget = null;
            this.nestedScrollType = type;
            // In two-step mode each new nested scroll may run the twice-expanded check again.
            if (child.isScrollTwiceExpandedTitle()) {
                twiceExpandedHandled = false;
            }
            child.invokeOnOffsetChangedStart(started);
            return started;
        }

        @Override
        public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, T child, View directTargetChild, View target, int nestedScrollAxes, int type) {
            super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
            if (CollapsingConfig.DEBUG_ENABLED) {
                StringBuffer sb = new StringBuffer();
                sb.append("type " + type + ";");
                sb.append("child  = " + CommonUtils.getViewName(child) + "-" + ColorUtils.getViewIdName(child) + ";");
                sb.append("directTargetChild  = " + CommonUtils.getViewName(directTargetChild) + ";");
                sb.append("target  = " + CommonUtils.getViewName(target) + "-" + ColorUtils.getViewIdName(target) + "-" + getViewCacheTag(target) + ";");
                sb.append("dragExpandedByTwiceExpanded  = " + dragExpanded + ";");
                sb.append(";【isExpanded = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";currentOffset = " + child.getCurrentOffset() + ";】");
                VLogUtils.verbose("VAppBarLayout", "Behavior-onNestedScrollAccepted: sb-1- = " + sb);
            }
        }

        private int getOverScrollOffsetDown(VCoordinatorLayout coordinatorLayout) {
            // The coordinator's allowance above offset 0, used as the upper limit when the content
            // is at its top.
            return coordinatorLayout.getAppbarLayoutOvserScrollOffsetDown();
        }

        private String getViewCacheTag(View view) {
            // Used only in debug logs to describe the target view.
            return view == null ? null : "" + ViewCompatUtils.getTagById(view, ColorUtils.getIdentifier(view.getContext(), "view_cache_test_tag", "id"));
        }

        @Override
        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, T child, View target, int dx, int dy, int[] consumed, int type) {
            // While locked nothing is consumed and the content scrolls alone.
            if (isScrollLocked(child)) {
                return;
            }
            VCoordinatorLayout vCoordinatorLayout = (VCoordinatorLayout) coordinatorLayout;
            View scrollingView = vCoordinatorLayout.getTargetScrollView();
            StringBuffer sb = new StringBuffer();
            boolean debug = CollapsingConfig.DEBUG_ENABLED;
            if (debug) {
                sb.append("type " + type + ";");
                sb.append("child  = " + CommonUtils.getViewName(child) + ";");
                sb.append("target  = " + CommonUtils.getViewName(target) + "-" + getViewCacheTag(target) + ";");
                sb.append("dragExpanded  = " + dragExpanded + ";");
                sb.append(";【isExpanded-pre = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";】");
                sb.append(";【consumed-pre：dy = " + dy + ",consumed = " + Arrays.toString(consumed) + "）;】");
            }
            // Reset before each pre-scroll so updateTwiceExpandedState runs its drag check once
            // for each pre-scroll and nested scroll pair.
            twiceExpandedHandled = false;
            int systemBarOffset = 0;
            updateTwiceExpandedState(child, dy, type);
            final int min, max;
            if (dy != 0) {
                // Downward with content at its top: the header may move all the way to 0 plus the
                // overscroll allowance. Otherwise only the down pre-scroll range reappears first,
                // e.g. range 244 and pre-scroll range 40 give bounds -244 to -204.
                if (dy < 0) {
                    // We're scrolling down
                    min = -child.getTotalScrollRange();
                    if (scrollingView != null && !scrollingView.canScrollVertically(-1)) {
                        // The target view can't scroll down any further
                        max = 0;
                        systemBarOffset = getOverScrollOffsetDown(vCoordinatorLayout);
                    } else {
                        max = min + child.getDownNestedPreScrollRange();
                    }
                } else {
                    // We're scrolling up
                    min = -child.getUpNestedPreScrollRange();
                    max = 0;
                    if (getTopAndBottomOffset() > 0) {
                        systemBarOffset = getOverScrollOffsetDown(vCoordinatorLayout);
                    }
                }
                // Equal bounds leave nothing to move, so consumed[1] keeps the value it arrived
                // with.
                if (min != max) {
                    consumed[1] = scrollHeaderBy(coordinatorLayout, child, dy, min, max, systemBarOffset);
                }
            } else {
                min = max = 0;
            }
            // With lift on scroll the lifted state follows the target's own scroll after each
            // pre-scroll.
            if (child.isLiftOnScroll()) {
                child.updateLiftedState(child.isContentScrolled(target));
            }
            if (debug) {
                sb.append(";【isExpanded-aft = (" + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ")】;");
                sb.append(";【consumed-aft：dy = " + dy + ",consumed = " + Arrays.toString(consumed) + ")】;");
                sb.append("minOffset-maxOffset  = (" + min + " , " + max + ");");
                if (consumed[1] != 0) {
                    VLogUtils.warn("VAppBarLayout", "Behavior-consumed-onNestedPreScroll: sb-2- = " + sb);
                } else {
                    VLogUtils.debug("VAppBarLayout", "Behavior-unconsumed-onNestedPreScroll: sb-2- = " + sb);
                }
            }
        }

        private boolean twiceExpandedHandled = false;

        /**
         * Handles scroll the content left unconsumed: downward moves the header toward 0, upward
         * or zero only when the coordinator enables app bar overscroll, with -getDownScrollRange
         * as the lower bound.
         */
        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout, T child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
            // Recorded before the lock check, so onStopNestedScroll sees the last direction even
            // when scrolling was locked.
            if (child.isScrollTwiceExpandedTitle()) {
                if (dyUnconsumed < 0) {
                    upDragByTwiceExpanded = true;
                } else {
                    upDragByTwiceExpanded = false;
                }
            }
            if (isScrollLocked(child)) {
                return;
            }

            updateTwiceExpandedState(child, dyUnconsumed, type);

            VCoordinatorLayout vCoordinatorLayout = (VCoordinatorLayout) coordinatorLayout;
            View scrollingView = vCoordinatorLayout.getTargetScrollView();
            StringBuffer sb = new StringBuffer();
            boolean debug = CollapsingConfig.DEBUG_ENABLED;
            if (debug) {
                sb.append("type = " + type + ";");
                sb.append("child  = " + CommonUtils.getViewName(child) + ";");
                sb.append("target  = " + CommonUtils.getViewName(target) + "-" + getViewCacheTag(target) + ";");
                sb.append("dragExpanded  = " + dragExpanded + ";");
                sb.append("upDragByTwiceExpanded  = " + upDragByTwiceExpanded + ";");
                sb.append("【consumed-pre = （dyConsumed，dyUnconsumed，consumed）  = (" + dyConsumed + ", " + dyUnconsumed + ", " + Arrays.toString(consumed) + ");");
                sb.append(";【isExpanded-pre = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";】");
            }

            final int min = -child.getDownScrollRange();
            if (dyUnconsumed < 0) {
                // We're scrolling down
                if (!child.isScrollTwiceExpandedTitle() || dragExpanded) {
                    consumed[1] = scrollHeaderBy(coordinatorLayout, child, dyUnconsumed, min, 0, (scrollingView == null || scrollingView.canScrollVertically(-1)) ? 0 : getOverScrollOffsetDown(vCoordinatorLayout));
                }
            } else {
                if (vCoordinatorLayout.isAppbarLayoutOvserScrollEnable()) {
                    consumed[1] = scrollHeaderBy(coordinatorLayout, child, dyUnconsumed, min, 0, getOverScrollOffsetDown(vCoordinatorLayout));
                }
            }

            // Accessibility actions are refreshed here when nothing was left over, since no header
            // move did it.
            if (dyUnconsumed == 0) {
                // If we didn't consume anything, we need to force an update of the accessibility
                // actions
                updateAccessibilityActions(coordinatorLayout, child);
            }
            if (debug) {
                sb.append(";【consumed-aft = consumed  = " + Arrays.toString(consumed) + ";】");
                sb.append(";【isExpanded-aft = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";】");
                sb.append("minOffset-maxOffset  = (" + min + " , 0;");
                if (consumed[1] != 0) {
                    VLogUtils.debug("VAppBarLayout", "Behavior-consumed-onNestedScroll: sb-3- = " + sb);
                } else {
                    VLogUtils.debug("VAppBarLayout", "Behavior-unconsumed-onNestedScroll: sb-3- = " + sb);
                }
            }
        }

        /**
         * Flings are ignored while locked; in two-step mode the fling is marked so the next stop
         * skips its snap.
         */
        @Override
        public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, T abl, View target, float velocityX, float velocityY) {
            if (isScrollLocked(abl)) {
                return false;
            }

            if (CollapsingConfig.DEBUG_ENABLED) {
                StringBuffer sb = new StringBuffer();
                sb.append("child  = " + CommonUtils.getViewName(abl) + ";");
                sb.append("target  = " + CommonUtils.getViewName(target) + "-" + getViewCacheTag(target) + ";");
                sb.append("dragExpanded  = " + dragExpanded + ";");
                sb.append("velocityY  = " + velocityY + ";");
                sb.append(";【isExpanded = " + getTopAndBottomOffset() + "," + abl.getTotalScrollRange() + ";】");
                VLogUtils.debug("VAppBarLayout", "Behavior-onNestedPreFling: sb-4- = " + sb);
            }

            if (abl.isScrollTwiceExpandedTitle()) {
                isActiveFlingByTwiceExpanded = true;
            }
            return super.onNestedPreFling(coordinatorLayout, abl, target, velocityX, velocityY);
        }

        /**
         * Set by pre-fling and fling in two-step mode; onStopNestedScroll clears it and returns
         * before snapping.
         */
        private boolean isActiveFlingByTwiceExpanded = false;

        @Override
        public boolean onNestedFling(CoordinatorLayout coordinatorLayout, T abl, View target, float velocityX, float velocityY, boolean consumed) {
            // Flings are ignored while locked; in two-step mode the fling is marked as in
            // onNestedPreFling.
            if (isScrollLocked(abl)) {
                return false;
            }

            if (CollapsingConfig.DEBUG_ENABLED) {
                StringBuffer sb = new StringBuffer();
                sb.append("child  = " + CommonUtils.getViewName(abl) + ";");
                sb.append("target  = " + CommonUtils.getViewName(target) + "-" + getViewCacheTag(target) + ";");
                sb.append("consumed  = " + consumed + ";");
                sb.append("dragExpanded  = " + dragExpanded + ";");
                sb.append("velocityY  = " + velocityY + ";");
                sb.append(";【isExpanded = " + getTopAndBottomOffset() + "," + abl.getTotalScrollRange() + ";】");
                VLogUtils.debug("VAppBarLayout", "Behavior-onNestedFling: sb-5- = " + sb);
            }

            if (abl.isScrollTwiceExpandedTitle()) {
                isActiveFlingByTwiceExpanded = true;
            }
            return super.onNestedFling(coordinatorLayout, abl, target, velocityX, velocityY, consumed);
        }

        /**
         * In two-step mode, allows unconsumed downward scroll to move the header; set 60 ms after
         * a gesture that ended with downward unconsumed scroll, cleared by
         * updateTwiceExpandedState.
         */
        boolean dragExpanded = false;

        /**
         * True when the last unconsumed scroll in two-step mode was negative.
         */
        boolean upDragByTwiceExpanded = false;

        /**
         * Ends a nested scroll: in two-step mode arms dragExpanded and skips the snap after a
         * fling, then records whether the content is at its top, snaps, remembers the target for
         * canDragView and tells listeners the scroll ended.
         */
        @Override
        public void onStopNestedScroll(final CoordinatorLayout coordinatorLayout, final T child, View target, int type) {
            super.onStopNestedScroll(coordinatorLayout, child, target, type);

            VCoordinatorLayout vCoordinatorLayout = (VCoordinatorLayout) coordinatorLayout;

            if (CollapsingConfig.DEBUG_ENABLED) {
                StringBuffer sb = new StringBuffer();
                sb.append("child  = " + CommonUtils.getViewName(child) + ";");
                sb.append("target  = " + CommonUtils.getViewName(target) + "-" + getViewCacheTag(target) + ";");
                sb.append("type " + type + ";");
                sb.append("dragExpanded  = " + dragExpanded + ";");
                sb.append("isActiveFlingByTwiceExpanded  = " + isActiveFlingByTwiceExpanded + ";");
                sb.append(";【isExpanded = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";currentOffset = " + child.getCurrentOffset() + ";】");
                VLogUtils.debug("VAppBarLayout", "Behavior-onStopNestedScroll: sb-7- = " + sb);
            }

            if (child.isScrollTwiceExpandedTitle() && upDragByTwiceExpanded) {
                // The delay means the current gesture's remaining events still see the old value;
                // only a later gesture expands the header.
                child.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dragExpanded = true;
                    }
                }, 60L);

                if (isActiveFlingByTwiceExpanded) {
                    isActiveFlingByTwiceExpanded = false;
                    return;
                }
            }
            View scrollingView = vCoordinatorLayout.getTargetScrollView();
            if (scrollingView != null) {
                child.setCanSwitchExpandedByStopNestScroll(!scrollingView.canScrollVertically(-1));
            }
            // False only while locked, in which case the target is not recorded and listeners hear
            // no end.
            if (!snapAfterNestedScroll(coordinatorLayout, child, target, type)) {
                return;
            }

            // Remember the last target so that dragging can check whether it is scrolled
            lastNestedScrollTarget = new WeakReference<>(target);
            child.invokeOnOffsetChangedEnd();
        }

        public int getStartedNestedScrollType() {
            // Maps the recorded start type to 0 for touch and 1 for every other value.
            if (nestedScrollType == 0) {
                return 0;
            }
            return 1;
        }

        public int getTouchScrollType() {
            return 1;
        }

        /**
         * Snaps unless the coordinator shows its load footer with the app bar or snapping is off,
         * and only when the scroll started as touch (0) or this stop is type 1. Returns true
         * whenever not locked, even if no snap happened.
         */
        public boolean snapAfterNestedScroll(CoordinatorLayout coordinatorLayout, T child, View target, int type) {
            if (isScrollLocked(child)) {
                return false;
            }
            if (!((VCoordinatorLayout) coordinatorLayout).isShowLoadFooterWithAppBar()
                    && (nestedScrollType == 0 || type == 1) && child.isSnapExpandedCollapsedEnabled()) {
                snapToChildIfNeededByNestScroll(coordinatorLayout, child);
                if (child.isLiftOnScroll()) {
                    child.updateLiftedState(child.isContentScrolled(target));
                }
            }
            return true;
        }

        @Override
        public int getScrollRangeForDragFling(T view) {
            // Header drags and flings may cover the whole total range.
            return view.getTotalScrollRange();
        }

        @Override
        public boolean isScrollLocked(T layout) {
            // The same keep-state flag that handleMessage sets also locks scrolling here.
            return layout.shouldKeepStateExpandedCollapsed();
        }

        @Override
        public void onFlingFinished(CoordinatorLayout parent, T layout) {
            if (CollapsingConfig.DEBUG_ENABLED) {
                StringBuffer sb = new StringBuffer();
                sb.append("child  = " + CommonUtils.getViewName(layout) + ";");
                sb.append("dragExpanded  = " + dragExpanded + ";");
                sb.append("isActiveFlingByTwiceExpanded  = " + isActiveFlingByTwiceExpanded + ";");
                sb.append(";【isExpanded = " + getTopAndBottomOffset() + "," + layout.getTotalScrollRange() + ";currentOffset = " + layout.getCurrentOffset() + ";】");
                VLogUtils.debug("VAppBarLayout", "Behavior-onFlingFinished: sb-6- = " + sb);
            }
            if (!isScrollLocked(layout)) {
                snapToChildIfNeededByNestScroll(parent, layout);
                if (layout.isLiftOnScroll()) {
                    layout.updateLiftedState(layout.isContentScrolled(findFirstScrollingChild(parent)));
                }
            }
        }

        @Override
        public boolean onMeasureChild(CoordinatorLayout parent, T child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            if (((CoordinatorLayout.LayoutParams) child.getLayoutParams()).height == CoordinatorLayout.LayoutParams.WRAP_CONTENT) {
                // If the view is set to wrap on it's height, CoordinatorLayout by default will
                // cap the view at the CoordinatorLayout's height. Since the VAppBarLayout can scroll, this
                // is not desired and we have to override wrap content behavior and measure it
                // with UNSPECIFIED.
                parent.onMeasureChild(
                        child,
                        parentWidthMeasureSpec,
                        widthUsed,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        heightUsed);
                return true;
            }
            return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        }

        /**
         * After base layout, applies saved state (unless the request is forced) or the pending
         * request, clears both, clamps the offset into [-range, allowance], then refreshes lifted
         * state, listeners and accessibility.
         */
        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, final T abl, int layoutDirection) {
            final boolean handled = super.onLayoutChild(parent, abl, layoutDirection);

            final int pendingAction = abl.getPendingAction();
            VAppbarLayoutSavedState savedState = this.savedState;
            // A saved state is used only without FORCE, so public expand and collapse calls win
            // over restored positions.
            if (savedState != null && !CommonUtils.hasFlags(pendingAction, PENDING_ACTION_FORCE)) {
                if (savedState.fullyScrolled) {
                    final int offset = -abl.getTotalScrollRange();
                    setHeaderTopBottomOffset(parent, abl, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
                } else {
                    // Puts the saved first visible child back: bottom 300, height 200 and 25%
                    // shown give -300 + 50 = -250; at minimum height it shows the minimum height
                    // plus the inset.
                    final View child = abl.getChildAt(savedState.firstVisibleChildIndex);
                    final int offset = -child.getBottom() + (savedState.firstVisibleChildAtMinimumHeight ? ViewCompat.getMinimumHeight(child) + abl.getStatusBarInsetTop() : Math.round(child.getHeight() * savedState.firstVisibleChildPercentageShown));
                    setHeaderTopBottomOffset(parent, abl, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
                }
                // A saved lock is restored through snap-complete type 1; otherwise type 0 releases
                // it.
                onSnapComplete(savedState.keepStateExpandedCollapsed ? 1 : 0, abl);
            } else if (pendingAction != PENDING_ACTION_NONE) {
                final boolean animate = CommonUtils.hasFlags(pendingAction, PENDING_ACTION_ANIMATE_ENABLED);
                final int requestToState;
                // Bits 0x10, 0x20 and 0x40 turn back into snap-complete types 1, 0 and -1.
                if (CommonUtils.hasFlags(pendingAction, 0x10)) {
                    requestToState = 1;
                } else if (CommonUtils.hasFlags(pendingAction, 0x20)) {
                    requestToState = 0;
                } else {
                    requestToState = -1;
                }
                // Collapsed is checked first, so a value with both bits would collapse.
                if (CommonUtils.hasFlags(pendingAction, PENDING_ACTION_COLLAPSED)) {
                    int offset = -abl.getUpNestedPreScrollRange();
                    if (animate) {
                        animateOffsetTo(parent, abl, offset, 0, requestToState);
                    } else {
                        setHeaderTopBottomOffset(parent, abl, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
                        onSnapComplete(requestToState, abl);
                    }
                } else if (CommonUtils.hasFlags(pendingAction, PENDING_ACTION_EXPANDED)) {
                    if (animate) {
                        animateOffsetTo(parent, abl, 0, 0, requestToState);
                    } else {
                        setHeaderTopBottomOffset(parent, abl, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                        onSnapComplete(requestToState, abl);
                    }
                }
            }
            // Finally reset any pending states
            abl.resetPendingAction();
            this.savedState = null;

            // We may have changed size, so let's constrain the top and bottom offset correctly,
            // just in case we're out of the bounds
            setTopAndBottomOffset(MathUtils.clamp(getTopAndBottomOffset(), -abl.getTotalScrollRange(), getOverScrollOffsetDown((VCoordinatorLayout) parent)));
            // Make sure the lifted state matches the offset
            updateLiftedStateForOffset(parent, abl, getTopAndBottomOffset(), 0, true);

            // Notify listeners and children that the current offset changed
            abl.invokeOnOffsetChanged(getTopAndBottomOffset());

            updateAccessibilityActions(parent, abl);

            return handled;
        }

        /**
         * Updates the lifted state of the provided {@code appBarLayout} based on the current scroll
         * offset.
         */
        private void updateLiftedStateForOffset(
                CoordinatorLayout coordinatorLayout, T appBarLayout, int offset, int dy, boolean forceJumpToCurrentState) {
            View child = findChildAtOffset(appBarLayout, offset);

            boolean lifted = false;
            if (child != null) {
                int flags = ((LayoutParams) child.getLayoutParams()).getScrollFlags();
                if ((flags & 1) != 0) {
                    int minHeight = ViewCompat.getMinimumHeight(child);
                    // Moving with positive dy, bits 4 or 8 use this test; otherwise only bit 2
                    // does, so other children leave the bar unlifted.
                    if (dy > 0 && (flags & 0xc) != 0) {
                        lifted = -offset >= (child.getBottom() - minHeight - appBarLayout.getStatusBarInsetTop());
                    } else if ((flags & 2) != 0) {
                        lifted = -offset >= (child.getBottom() - minHeight - appBarLayout.getStatusBarInsetTop());
                    }
                }
            }

            final boolean changed =
                    appBarLayout.updateLiftedState(
                            appBarLayout.isLiftOnScroll()
                                    ? appBarLayout.isContentScrolled(findFirstScrollingChild(coordinatorLayout))
                                    : lifted);

            // State animations jump to their end on layout, or when the state changed while a
            // scrolling view overlaps the bar.
            if (forceJumpToCurrentState || (changed && isScrollingViewOverlapping(coordinatorLayout, appBarLayout))) {
                appBarLayout.jumpDrawablesToCurrentState();
            }
        }

        private boolean isScrollingViewOverlapping(
                CoordinatorLayout coordinatorLayout, T appBarLayout) {

            // The first dependent with a VScrollingViewBehavior decides; a nonzero overlay top
            // means it overlaps the bar.
            List<View> dependents = coordinatorLayout.getDependents(appBarLayout);
            for (int i = 0, z = dependents.size(); i < z; i++) {
                View dependent = dependents.get(i);
                final CoordinatorLayout.Behavior behavior =
                        ((CoordinatorLayout.LayoutParams) dependent.getLayoutParams()).getBehavior();
                if ((behavior instanceof VScrollingViewBehavior)) {
                    return ((VScrollingViewBehavior) behavior).getOverlayTop() != 0;
                }
            }

            return false;
        }

        /**
         * True when the bar has a scroll range and is at least as tall as the coordinator minus
         * the target's height and the two padding values; coordinator 2000, target 1500 and zero
         * padding need a bar of at least 500.
         */
        private boolean isContentOverflowing(CoordinatorLayout coordinatorLayout, T abl, View target) {
            boolean isAVTExistScroll = abl.hasScrollRange();
            int[] targetPadding = ViewCompatUtils.getPaddingPair(target);
            boolean isAVTExpandQuickly = abl.getHeight() >= coordinatorLayout.getHeight() - (target.getHeight() + targetPadding[0] + targetPadding[1]);
            return isAVTExistScroll && isAVTExpandQuickly;
        }

        @Override
        public int getMaxDragOffset(T view) {
            // Header drags may go down to the negated down scroll range.
            return -view.getDownScrollRange();
        }

        @Override
        public int setHeaderTopBottomOffset(CoordinatorLayout coordinatorLayout, T appBarLayout, int newOffset, int minOffset, int maxOffset) {
            final int curOffset = getTopBottomOffsetForScrollingSibling();
            int consumed = 0;
            // A zero minOffset or a current offset outside the bounds moves nothing and resets the
            // sibling offset and drag bounds instead.
            if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
                // If we have some scrolling range, and we're currently within the min and max
                // offsets, calculate a new offset
                newOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);
                if (curOffset != newOffset) {
                    final int interpolatedOffset =
                            appBarLayout.hasChildWithInterpolator()
                                    ? getInterpolatedOffset(appBarLayout, newOffset)
                                    : newOffset;

                    final boolean offsetChanged = setTopAndBottomOffset(interpolatedOffset);

                    // Update how much dy we have consumed
                    consumed = curOffset - newOffset;
                    // Update the stored sibling offset
                    setSiblingOffset(newOffset - interpolatedOffset);

                    // Only scrolling children with bit 1 and a callback are notified, and only
                    // when the offset really changed.
                    if (offsetChanged) {
                        // Let each scrolling child with a scroll effect react to the new offset
                        for (int i = 0; i < appBarLayout.getChildCount(); i++) {
                            View child = appBarLayout.getChildAt(i);
                            LayoutParams childLp = (LayoutParams) child.getLayoutParams();
                            ChildOffsetCallback scrollBehavior = childLp.getScrollBehavior();
                            if (scrollBehavior != null && (childLp.getScrollFlags() & 1) != 0) {
                                scrollBehavior.offsetChild(appBarLayout, child, getTopAndBottomOffset());
                            }
                        }
                    }

                    if (!offsetChanged && appBarLayout.hasChildWithInterpolator()) {
                        // If the offset hasn't changed and we're using an interpolated scroll
                        // then we need to keep any dependent views updated. CoordinatorLayout will
                        // not do this for us, since it only checks sibling views
                        coordinatorLayout.dispatchDependentViewsChanged(appBarLayout);
                    }

                    // Dispatch the updates to any listeners
                    appBarLayout.invokeOnOffsetChanged(getTopAndBottomOffset());

                    // Update the lifted drawable state for the new offset
                    updateLiftedStateForOffset(
                            coordinatorLayout,
                            appBarLayout,
                            newOffset,
                            newOffset < curOffset ? -1 : 1,
                            false);
                }
            } else {
                // Reset the sibling offset
                setSiblingOffset(0);
                dragOffsetStart = 0;
                dragOffsetEnd = 0;
            }

            // Runs on every call, moved or not, so accessibility actions match the final position.
            updateAccessibilityActions(coordinatorLayout, appBarLayout);

            return consumed;
        }

        /**
         * Maps the offset through the interpolator of the child that contains it. A child from 0
         * to 200 with bit 1 and offset -50 uses fraction 0.25; if the interpolator returns 0.5,
         * the result is -(0 + round(200 × 0.5)) = -100. The walk stops at the first containing
         * child, and without an interpolator the offset is returned as is.
         */
        private int getInterpolatedOffset(T layout, int offset) {
            final int absOffset = Math.abs(offset);
            for (int i = 0, z = layout.getChildCount(); i < z; i++) {
                final View child = layout.getChildAt(i);
                final LayoutParams childLp = (LayoutParams) child.getLayoutParams();
                if (absOffset >= child.getTop() && absOffset <= child.getBottom()) {
                    final TimeInterpolator interpolator = childLp.getScrollInterpolator();
                    if (interpolator != null) {
                        int childScrollableHeight = 0;
                        final int flags = childLp.getScrollFlags();
                        if ((flags & 1) != 0) {
                            childScrollableHeight = child.getHeight() + childLp.topMargin + childLp.bottomMargin;
                            if ((flags & 2) != 0) {
                                childScrollableHeight -= ViewCompat.getMinimumHeight(child);
                            }
                        }
                        if (child.getFitsSystemWindows()) {
                            childScrollableHeight -= layout.getStatusBarInsetTop();
                        }
                        // A child with no scrollable height left after minimum height and inset
                        // keeps the raw offset.
                        if (childScrollableHeight > 0) {
                            final int offsetForView = absOffset - child.getTop();
                            final float scrollableHeight = childScrollableHeight;
                            final int interpolatedDiff = Math.round(scrollableHeight * interpolator.getInterpolation(offsetForView / scrollableHeight));
                            return Integer.signum(offset) * (child.getTop() + interpolatedDiff);
                        }
                    }
                    break;
                }
            }
            return offset;
        }

        public void setSiblingOffset(int offset) {
            // Difference between the requested and the interpolated offset, so siblings see where
            // the header would be without interpolation.
            siblingOffset = offset;
        }

        public int getSiblingOffset() {
            return siblingOffset;
        }

        @Override
        public int getTopBottomOffsetForScrollingSibling() {
            // Offset that scrolling siblings and bound checks use: the real offset plus the
            // sibling offset.
            return getTopAndBottomOffset() + getSiblingOffset();
        }

        @Override
        public boolean canDragView(T view) {
            // Cleared at each nested scroll start and set again when a stop's snap goes through.
            Reference lastTarget = lastNestedScrollTarget;
            if (lastTarget != null) {
                // Only drag when the last nested scroll target is visible and at its top
                final View scrollTarget = (View) lastTarget.get();

                return scrollTarget != null && scrollTarget.isShown() && !scrollTarget.canScrollVertically(-1);
            } else {
                // Else we will always be draggable
                return true;
            }
        }

        /**
         * Animate the header to a new offset.
         *
         * @param velocity Velocity reported in the debug log
         */
        private void animateOffsetTo(final CoordinatorLayout coordinatorLayout, final T child, final int offset, float velocity, final int type) {
            final float durationSec = (getTopAndBottomOffset() <= 0 && getTopAndBottomOffset() >= -child.getTotalScrollRange()) ? 0.4F : -1.0f;
            if (CollapsingConfig.DEBUG_ENABLED) {
                VLogUtils.error("VAppBarLayout", "Behavior-animateOffsetTo：sb" + new StringBuffer().append("-animateOffsetTo-" + new Exception().getStackTrace()[1].getMethodName() + ";").append(";child  = " + CommonUtils.getViewName(child) + ";").append("upDragByTwiceExpanded  = " + upDragByTwiceExpanded + ";").append("dragExpanded  = " + dragExpanded + ";").append("isActiveFlingByTwiceExpanded  = " + isActiveFlingByTwiceExpanded + ";").append("durationSec  = " + durationSec + ";").append("velocity  = " + velocity + ";").append(";【isExpanded = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";currentOffset = " + child.getCurrentOffset() + ";】").append("->animateOffsetTo: offset = " + offset + ";"), null);
            }
            if (getTopAndBottomOffset() > 0) {
                cancelOffsetAnimation();
                //延迟执行
                if (offset < 0 && type == 1) {
                    coordinatorLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startOffsetAnimation(coordinatorLayout, child, offset, durationSec, type);
                        }
                    }, 20L);
                }
                return;
            }
            startOffsetAnimation(coordinatorLayout, child, offset, durationSec, type);
        }

        private SpringConfig offsetHolder;

        protected boolean isAnimationRunning() {
            // False before any animation has been started.
            AnimationLoadTask animator = offsetAnimator;
            return null != animator && animator.isRunning();
        }

        private AnimationLoadTask offsetAnimator;

        /**
         * Releases the holder back to AnimationCache and cancels the animator if running; the
         * buffer only fills in debug builds.
         */
        private void cancelOffsetAnimation() {
            StringBuffer sb = new StringBuffer();
            boolean debug = CollapsingConfig.DEBUG_ENABLED;
            if (debug) {
                sb.append("[0]mHolder.getValue  = " + (offsetHolder == null ? "null" : Float.valueOf(offsetHolder.getStartValue())) + ";");
                sb.append("[0]isRunning  = " + isAnimationRunning() + ";");
            }
            if (offsetHolder != null) {
                AnimationCache.release(offsetHolder);
            }
            if (isAnimationRunning()) {
                offsetAnimator.cancel();
            }
            if (debug) {
                sb.append("[1]mHolder.getValue  = " + (offsetHolder != null ? Float.valueOf(offsetHolder.getStartValue()) : "null") + ";");
                sb.append("[1]isRunning  = " + isAnimationRunning() + ";");
            }
        }

        /**
         * Animates from the current offset to the target; the update listener maps the value as
         * progress, so cur -100, target -244 and value 0.5 give -172. Snap completion runs at the
         * end, or at once when already there.
         */
        private void startOffsetAnimation(final CoordinatorLayout coordinatorLayout, final T child, final int offset, float duration, final int type) {
            cancelOffsetAnimation();
            final int curOffset = getTopBottomOffsetForScrollingSibling();
            if (curOffset != offset) {
                // The holder is created once and reused, with its start value reset to 0 for each
                // run.
                if (null == offsetHolder) {
                    offsetHolder = new SpringConfig();
                } else {
                    offsetHolder.setStartValue(0.0F);
                }
                offsetAnimator = AnimationCache.acquire(offsetHolder);
                if (duration > 0) {
                    offsetAnimator.setSpring(null, 1, duration, 0).setStartVelocity(0)
                            .setThreshold(null, 0.01f);
                } else {
                    // Fixed spring parameters for offsets outside the normal range, with a tighter
                    // end threshold.
                    offsetAnimator.setSpring(null, 1, (float) (2 * Math.PI / Math.sqrt(176.f)), 1 - 26.f / (2 * (float) Math.sqrt(176.f)))
                            .setThreshold(null, 1e-5f);
                }

                offsetAnimator.addUpdateListener(null, new AnimationEngine.AnimationUpdateListener() {
                            @Override
                            public void onAnimationUpdate(AnimationEngine animation, float value, float velocity) {
                                int valueCopy = Math.round(curOffset - (curOffset - offset) * value);
                                setHeaderTopBottomOffset(coordinatorLayout, child, valueCopy, Integer.MIN_VALUE, Integer.MAX_VALUE);
                            }
                        })
                        .addEndListener(null, new AnimationEngine.AnimationEndListener() {
                            @Override
                            public void onAnimationEnd(AnimationEngine animation, boolean canceled, float value, float velocity) {
                                // Runs on both normal end and cancel, so the requested lock change
                                // and the end notification happen either way.
                                onSnapComplete(type, child);
                            }
                        })
                        .start();
            } else {
                onSnapComplete(type, child);
            }
        }

        private int siblingOffset;
        private WeakReference lastNestedScrollTarget;
        /**
         * Held from onRestoreInstanceState until the next onLayoutChild, which applies and clears
         * it.
         */
        private VAppbarLayoutSavedState savedState;
        /**
         * Starts at 1, so getStartedNestedScrollType reports 1 until a touch scroll begins.
         */
        private int nestedScrollType = 1;
        private int dragOffsetStart = 0;
        private int dragOffsetEnd = 0;

        /**
         * Saves the first child that straddles the top edge: with offset -150, a child from 100 to
         * 300 shows 150 of 200 pixels, giving 0.75. If no child straddles it, only the parent's
         * state is returned.
         */
        @Override
        public Parcelable onSaveInstanceState(CoordinatorLayout parent, T appBarLayout) {
            final Parcelable superState = super.onSaveInstanceState(parent, appBarLayout);
            final int offset = getTopAndBottomOffset();

            for (int i = 0, count = appBarLayout.getChildCount(); i < count; i++) {
                final View child = appBarLayout.getChildAt(i);
                final int visBottom = child.getBottom() + offset;
                if (child.getTop() + offset <= 0 && visBottom >= 0) {
                    final VAppbarLayoutSavedState ss = new VAppbarLayoutSavedState(superState);
                    ss.fullyScrolled = -getTopAndBottomOffset() >= appBarLayout.getTotalScrollRange();
                    ss.firstVisibleChildIndex = i;
                    // True when exactly the minimum height and inset remain visible, so restore
                    // can put back that exact height.
                    ss.firstVisibleChildAtMinimumHeight = visBottom == ViewCompat.getMinimumHeight(child) + appBarLayout.getStatusBarInsetTop();
                    ss.firstVisibleChildPercentageShown = (float) visBottom / (float) child.getHeight();
                    ss.keepStateExpandedCollapsed = appBarLayout.shouldKeepStateExpandedCollapsed();
                    return ss;
                }
            }

            return superState;
        }

        @Override
        public void onRestoreInstanceState(CoordinatorLayout parent, T appBarLayout, Parcelable state) {
            // Foreign state is passed to the superclass and clears any earlier saved state.
            if (state instanceof VAppbarLayoutSavedState) {
                savedState = (VAppbarLayoutSavedState) state;
                super.onRestoreInstanceState(parent, appBarLayout, savedState.getSuperState());
            } else {
                super.onRestoreInstanceState(parent, appBarLayout, state);
                savedState = null;
            }
        }

        /**
         * Clears the snap direction; type 1 locks, type 0 unlocks, other types leave the lock
         * unchanged. Listeners are told the offset change ended in every case.
         */
        private void onSnapComplete(int type, VAppBarLayout child) {
            setPendingSnapDirection(Integer.MIN_VALUE);
            if (type == 1) {
                child.setKeepStateExpandedCollapsedForced(true, false);
            } else if (type == 0) {
                child.setKeepStateExpandedCollapsedForced(false, false);
            }
            child.invokeOnOffsetChangedEnd();
        }

        private void setPendingSnapDirection(int direction) {
            this.pendingSnapDirection = direction;
        }

        /**
         * Integer.MIN_VALUE means no direction; the first touch event of a gesture sets 1 for
         * non-negative movement or -1 for negative, and it is cleared after snapping.
         */
        private int pendingSnapDirection = Integer.MIN_VALUE;

        private void updateTwiceExpandedState(VAppBarLayout child, int consumedY, int type) {
            // Only touch events set the direction, and only the first one after it was cleared.
            if (pendingSnapDirection == Integer.MIN_VALUE && type == ViewCompat.TYPE_TOUCH) {
                if (consumedY >= 0) {
                    setPendingSnapDirection(1);
                } else {
                    setPendingSnapDirection(-1);
                }
            }
            if (!twiceExpandedHandled) {
                if (child.isScrollTwiceExpandedTitle()) {
                    twiceExpandedHandled = true;
                    // In two-step mode, reaching the fully collapsed end with non-negative
                    // movement disarms dragExpanded, so the next downward pull needs two steps
                    // again.
                    if (dragExpanded && Math.abs(getTopAndBottomOffset()) == child.getTotalScrollRange()) {
                        if (consumedY >= 0) {
                            dragExpanded = false;
                        }
                    }
                }
            }
        }

        /**
         * Bounds are inclusive, so an offset on the edge between two children belongs to the
         * earlier one.
         */
        private static View findChildAtOffset(VAppBarLayout child, int offset) {
            offset = Math.abs(offset);
            for (int i = 0, count = child.getChildCount(); i < count; i++) {
                View test = child.getChildAt(i);
                if (offset >= test.getTop() && offset <= test.getBottom()) {
                    return test;
                }
            }

            return null;
        }

        /**
         * Child bounds are taken in scroll terms by removing the inset, widened by margins with
         * bit 32, and the top extended by the overscroll allowance. Inset 24 and a child from 24
         * to 224 give 0 to 200, so offset -120 selects it; -1 means none.
         */
        private int getChildIndexOnOffset(VCoordinatorLayout coordinatorLayout, VAppBarLayout abl, final int offset) {
            for (int i = 0, count = abl.getChildCount(); i < count; i++) {
                final View child = abl.getChildAt(i);
                int top = child.getTop();
                int bottom = child.getBottom();
                top -= abl.getStatusBarInsetTop();
                bottom -= abl.getStatusBarInsetTop();
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (CommonUtils.hasFlags(lp.getScrollFlags(), 32)) {
                    top -= lp.topMargin;
                    bottom += lp.bottomMargin;
                }
                if (CollapsingConfig.DEBUG_ENABLED) {
                    VLogUtils.debug("VAppBarLayout", "Behavior-getChildIndexOnOffset: sb = " + new StringBuffer().append("child  = " + CommonUtils.getViewName(child) + ";").append("offset  = " + offset + ";").append("top  = " + top + ";").append("bottom  = " + bottom + ";"));
                }

                if (CommonUtils.isInRange(-offset, (top - getOverScrollOffsetDown(coordinatorLayout)), bottom)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Snaps to an edge of the child at the current offset. With no child it only completes
         * with type -1; without the flags for CommonUtils.hasFlags(flags, 17) it returns
         * untouched.
         */
        private void snapToChildIfNeededByNestScroll(CoordinatorLayout coordinatorLayout, VAppBarLayout abl) {
            VCoordinatorLayout vCoordinatorLayout = (VCoordinatorLayout) coordinatorLayout;
            // 是否存在ABL需要吸附
            final int offset = getTopBottomOffsetForScrollingSibling();
            final int offsetChildIndex = getChildIndexOnOffset(vCoordinatorLayout, abl, offset);
            if (offsetChildIndex < 0) {
                onSnapComplete(-1, abl);
                return;
            }
            final View offsetChild = abl.getChildAt(offsetChildIndex);
            final LayoutParams lp = (LayoutParams) offsetChild.getLayoutParams();
            final int flags = lp.getScrollFlags();
            if (!CommonUtils.hasFlags(flags, 17)) {
                // 没有吸附效果
                return;
            }

            // snapTop and snapBottom are the offsets that put the child's top or bottom at the top
            // of the bar, inset excluded.
            int snapTop = -(offsetChild.getTop() - abl.getStatusBarInsetTop());
            int snapBottom = -(offsetChild.getBottom() - abl.getStatusBarInsetTop());
            // For the last child the bar's top padding is added, so the bottom snap includes it.
            if (offsetChildIndex == abl.getChildCount() - 1) {
                // 如果是AV部分的话 填补padding距离
                snapBottom += abl.getPaddingTop();
            }
            // With bit 2 the minimum height stays visible; otherwise, with the flags for 5, the
            // seam at bottom plus minimum height splits the child and the half holding the offset
            // becomes the snap range.
            if (CommonUtils.hasFlags(flags, 2)) {
                snapBottom += ViewCompat.getMinimumHeight(offsetChild);
            } else if (CommonUtils.hasFlags(flags, 5)) {
                final int seam = snapBottom + ViewCompat.getMinimumHeight(offsetChild);
                if (offset < seam) {
                    snapTop = seam;
                } else {
                    snapBottom = seam;
                }
            }
            if (CommonUtils.hasFlags(flags, 32)) {
                snapTop += lp.topMargin;
                snapBottom -= lp.bottomMargin;
            }

            int newOffset;
            // Thirds of the range decide: range 300 gives unit -100; moving up (direction 1 or
            // more) snaps down past -100, e.g. -120, else it needs -200 or less. Offsets above 0
            // return to snapTop.
            if (offset <= 0) {
                final int totalScrollRange = -(abl.getTotalScrollRange());
                final int unit = (int) (totalScrollRange * 0.33333334F);
                boolean snapToBottom = pendingSnapDirection != Integer.MIN_VALUE && pendingSnapDirection >= 0
                        ? offset < unit
                        : offset <= totalScrollRange - unit;
                newOffset = snapToBottom ? snapBottom : snapTop;
            } else {
                newOffset = snapTop;
            }
            setPendingSnapDirection(Integer.MIN_VALUE);
            View scrollView = vCoordinatorLayout.getTargetScrollView();
            int targetOffset;
            if (scrollView != null) {
                if (CollapsingConfig.DEBUG_ENABLED) {
                    VLogUtils.debug("VAppBarLayout", "Behavior-snapToChildIfNeededByNestScroll: sb = " + new StringBuffer().append("child  = " + CommonUtils.getViewName(scrollView) + "-" + getViewCacheTag(scrollView) + ";").append("offset  = " + offset + ";").append("snapBottom  = " + snapBottom + ";").append("snapTop  = " + snapTop + ";").append("newOffset  = " + newOffset + ";").append("isMustKeepAppbarStateByVToolbar  = " + abl.isVToolbarEditMode() + ";").append("isMustKeepAppBarStateByDeviceState  = " + abl.isMustKeepAppBarStateByDeviceState() + ";").append("fingerDown-1 手指向下滑动 = " + scrollView.canScrollVertically(-1) + ";").append("fingerUp+1 手指向上滑动 = " + scrollView.canScrollVertically(1) + ";"));
                }
                // A bar that must stay collapsed snaps to the bottom.
                if (abl.isMustKeepAppBarState()) {
                    targetOffset = snapBottom;
                } else {
                    boolean canScrollUp = scrollView.canScrollVertically(-1);
                    boolean canScrollDown = scrollView.canScrollVertically(1);
                    // Content that cannot scroll either way snaps to the top only when the
                    // coordinator keeps the bar expanded for few items.
                    if (!canScrollUp && !canScrollDown) {
                        targetOffset = vCoordinatorLayout.isVisKeepAppbarlayoutExpandedByItemCountLess() ? snapTop : newOffset;
                    } else if (!canScrollUp && canScrollDown || !canScrollUp || canScrollDown) {
                        targetOffset = newOffset;
                    } else {
                        // Scrolled content that can only go back up keeps the collapsed position
                        targetOffset = snapBottom;
                    }
                }
            } else {
                targetOffset = newOffset;
            }
            // The target is kept between fully collapsed and fully expanded, so snapping never
            // ends in overscroll.
            targetOffset = MathUtils.clamp(targetOffset, -abl.getTotalScrollRange(), 0);
            // 是否在做着吸附动画
            if (scrollView != null && (!scrollView.canScrollVertically(-1)) && isAnimationRunning()) {
                VLogUtils.debug("VAppBarLayout", "Behavior-snapToChildIfNeededByNestScroll: scrollTopBack isRunning return");
                return;
            }
            // Type -1 leaves the lock unchanged when the snap completes.
            animateOffsetTo(coordinatorLayout, (T) abl, targetOffset, 0, -1);
        }

        /**
         * Set the accessibility actions of the {@code VAppBarLayout}. We also use this to reset the actions.
         *
         * @param coordinatorLayout The {@code VAppBarLayout}'s parent
         **/
        private void updateAccessibilityActions(CoordinatorLayout coordinatorLayout, T appBarLayout) {
            ViewCompat.removeAccessibilityAction(
                    coordinatorLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD.getId());
            ViewCompat.removeAccessibilityAction(
                    coordinatorLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.getId());
            final View scrollingView = findFirstScrollingChild(coordinatorLayout);
            if (scrollingView != null
                    && appBarLayout.getTotalScrollRange() != 0
                    && ((CoordinatorLayout.LayoutParams) scrollingView.getLayoutParams()).getBehavior()
                    instanceof VScrollingViewBehavior) {
                setScrollAccessibilityActions(coordinatorLayout, appBarLayout, scrollingView);
            }
        }

        /**
         * Only direct children are checked; the first nested scrolling child, ListView or
         * ScrollView wins.
         */
        private View findFirstScrollingChild(CoordinatorLayout coordinatorLayout) {
            for (int i = 0,
                 count = coordinatorLayout.getChildCount();
                 i < count;
                 i++) {
                View child = coordinatorLayout.getChildAt(i);
                if (child instanceof NestedScrollingChild
                        || child instanceof ListView
                        || child instanceof ScrollView) {
                    return child;
                }
            }
            return null;
        }

        /**
         * Set scroll accessibility actions on the parent of the app bar.
         *
         * @param coordinatorLayout The parent of the {@code VAppBarLayout}
         * @param appBarLayout      The {@code VAppBarLayout}
         * @param scrollingView     The scrolling view for {code VAppBarLayout}
         */
        private void setScrollAccessibilityActions(
                final CoordinatorLayout coordinatorLayout,
                final T appBarLayout,
                final View scrollingView) {
            if (getTopBottomOffsetForScrollingSibling() != -appBarLayout.getTotalScrollRange()
                    && scrollingView.canScrollVertically(1)) {
                // Only collapse when we are not already collapsed
                replaceExpandAccessibilityAction(
                        coordinatorLayout,
                        appBarLayout,
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD,
                        false);
            }
            if (getTopBottomOffsetForScrollingSibling() != 0) {
                // Only expand when we are not already expanded
                if (scrollingView.canScrollVertically(-1)) {
                    final int dy = -appBarLayout.getDownNestedPreScrollRange();
                    if (dy != 0) {
                        ViewCompat.replaceAccessibilityAction(
                                coordinatorLayout,
                                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD,
                                null,
                                new AccessibilityViewCommand() {
                                    @Override
                                    public boolean perform(
                                            View view, CommandArguments arguments) {
                                        onNestedPreScroll(
                                                coordinatorLayout,
                                                appBarLayout,
                                                scrollingView,
                                                0,
                                                dy,
                                                new int[] {0, 0},
                                                1);
                                        return true;
                                    }
                                });
                    }
                } else {
                    // With content at its top, scroll backward fully expands the bar.
                    replaceExpandAccessibilityAction(
                            coordinatorLayout,
                            appBarLayout,
                            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD,
                            true);
                }
            }
        }

        /**
         * The action calls setExpanded, so it animates when the bar is laid out and counts as a
         * forced request.
         */
        private void replaceExpandAccessibilityAction(
                CoordinatorLayout coordinatorLayout,
                final VAppBarLayout appBarLayout,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat action,
                final boolean expand) {
            ViewCompat.replaceAccessibilityAction(
                    coordinatorLayout,
                    action,
                    null,
                    new AccessibilityViewCommand() {
                        @Override
                        public boolean perform(View view, CommandArguments arguments) {
                            appBarLayout.setExpanded(expand);
                            return true;
                        }
                    });
        }

    }

    /**
     * Called by setHeaderTopBottomOffset for each scrolling child that has it, with the Behavior's
     * new top and bottom offset.
     */
    public abstract static class ChildOffsetCallback {
        public abstract void offsetChild(VAppBarLayout appBarLayout, View child, float totalOffset);
    }
}
