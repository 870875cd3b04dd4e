/*
 * Drives a collapsing title area inside a VAppBarLayout: it finds a VToolbar child, copies the
 * toolbar's title and subtitle into a CollapsingTextHelper, and draws that text itself between
 * expanded and collapsed bounds as the app bar scrolls. The constructor runs readAttributes, which
 * configures the helper, loads margins, sizes, scrims and child ids, and installs a window-insets
 * listener that records the status-bar inset. Each layout pass sizes a placeholder view like the
 * toolbar and uses its rectangle as the frame for the text bounds. The private
 * AppBarOffsetListener then maps every app bar offset to a percent, child offsets, scrim
 * visibility, toolbar translation and text fractions. The toolbar calls back through
 * VToolBarTitleCallBack so text, styles and background stay in sync, and scrimAlpha is shared by
 * draw, drawChild and the scrim animator.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.appcompat.widget.VToolBarTitleCallBack;
import androidx.appcompat.widget.view.VToolbarSubTitleView;
import androidx.appcompat.widget.view.VToolbarTitleView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.math.MathUtils;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import hover.breakpoint.BreakPointRegistry;
import app.collapsing.CollapsingConfig;
import app.collapsing.CollapsingItem;
import app.grid.BreakPointListener;
import app.grid.GridOp;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ViewRefreshUtils;
import com.torviria.core.utils.ViewStringUtils;
import com.torviria.core.utils.ViewTagUtils;
import com.torviria.core.utils.DarkModeUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.vcoordinatorlayout.resources.ColorBlendHelper;
import com.torviria.widget.vcoordinatorlayout.resources.InterpolatorConstants;
import com.torviria.widget.vcoordinatorlayout.resources.ViewOffsetHelper;
import res.IconResIds;

/**
 * 可折叠标题栏布局：作为 {@link VAppBarLayout} 的子控件使用，随滚动在展开态与折叠态之间
 * 过渡 {@link VToolbar} 的标题、副标题以及 scrim。
 */
public class VCollapsingToolbarLayout extends VCollapsingToolbarLayoutBase implements VToolBarTitleCallBack, BreakPointListener {
    /**
     * Style resource passed as the default style to obtainStyledAttributes in readAttributes, used
     * when neither the XML nor the theme attribute supplies a value.
     */
    private static final int defaultStyle = CoordinatorLayoutStyles.defaultCollapsingStyle;
    /**
     * End points of the title fade used only by updateTitleAlpha; with collapsed 0 and expanded 1
     * the formula reduces to 1 plus the offset percent.
     */
    private static int titleAlphaCollapsed = 0;
    private static int titleAlphaExpanded = 1;
    /**
     * Created in the constructor before readAttributes, because that method configures its
     * gravity, colors, sizes and interpolators and already calls setTitle and setSubtitle on it.
     */
    final CollapsingTextHelper collapsingTextHelper;
    final ColorBlendHelper colorBlendHelper;
    /**
     * Painted in draw() over the status-bar band only while scrimAlpha is above zero and the top
     * inset is positive.
     */
    Drawable statusBarScrim;
    /**
     * Starts true so the first ensureToolbar call searches; markToolbarForLookup sets it again,
     * and ensureToolbar clears it before searching.
     */
    private boolean toolbarLookupPending = true;
    /**
     * Integer.MAX_VALUE marks a margin as unset: computeTitleBounds then falls back to the
     * toolbar's own title margins for start and end, and to the measured title rect for top and
     * bottom.
     */
    private int expandedMarginStart = Integer.MAX_VALUE;
    private int expandedMarginTop = Integer.MAX_VALUE;
    private int expandedMarginEnd = Integer.MAX_VALUE;
    private int expandedMarginBottom = Integer.MAX_VALUE;
    /**
     * A negative value means no explicit trigger, so getScrimVisibleHeightTrigger computes one
     * from the minimum height or the layout height.
     */
    private int scrimVisibleHeightTrigger = -1;
    /**
     * Mode 1 turns on the helper's zoom mode, disables lift-on-scroll, fades the title with the
     * offset, bounds the scrim at the toolbar bottom and clips text against it; mode 2 is handled
     * in updateCollapsingTitle.
     */
    private int textCollapseMode = 0;
    /**
     * Last status-bar inset seen by the insets listener; it is emptied when this view does not fit
     * system windows, and its top edge is what getTopInset reports.
     */
    private Rect windowInsetRect = new Rect();
    /**
     * Added to an explicit scrim trigger height in getScrimVisibleHeightTrigger.
     */
    private int toolbarOffsetHeight = 0;
    /**
     * Extra height reserved in onMeasure for the additional lines of a multi-line expanded title;
     * it is also added to an explicit scrim trigger.
     */
    private int extraMultilineHeight = 0;
    private boolean isRtl;
    private Drawable contentScrim;
    /**
     * Current scrim opacity from 0 to 255, shared by draw, drawChild, setScrimAlpha and the scrim
     * animator.
     */
    private int scrimAlpha;
    /**
     * Target visibility of the scrims; setScrimsShownInternal only acts when the requested value
     * differs from it.
     */
    private boolean scrimsShown;
    /**
     * Created lazily by animateScrimAlpha and reused for every later fade.
     */
    private ValueAnimator scrimAnimator;
    private long scrimAnimationDuration;
    private boolean collapseEnabled;
    private boolean vToolbarEditModeIgnored;
    private int appBarResId;
    private float collapsedTitleSize;
    private float expandedTitleSize;
    private int toolbarResId;
    private int searchMenuResId;
    private int tabLayoutResId;
    private int toolbarGravity;
    private VAppBarLayout appBarLayout;
    private VCoordinatorLayout coordinatorLayout;
    /**
     * Raw offset last reported by the app bar; draw moves the status-bar scrim by its negative so
     * the scrim stays at the top of the screen.
     */
    private int currentVerticalOffset;
    /**
     * Offset divided by the app bar's total scroll range, for example -150 over 300 gives -0.5;
     * updateOffsetPercent stores 0 when the range is 0.
     */
    private float currentOffsetPercent;
    private AppBarOffsetListener offsetListener;
    private VToolbar toolbar;
    private View tabLayout;
    private View searchViewContent;
    /**
     * Direct child that contains the toolbar found by id, or the first child whose collapse mode
     * is 1; it is pinned during scrolling and gets the content scrim drawn behind it.
     */
    private View pinChild;
    /**
     * Plain view sized like the toolbar and added to this layout; its rectangle relative to this
     * layout is the reference for every text bound.
     */
    private View statusBarPlaceholder;
    private float density;
    /**
     * Minimum height applied in onMeasure when the parent leaves the height unspecified.
     */
    private int minHeightPx;
    /**
     * When true, drawChild invalidates each child again right after drawing it.
     */
    private boolean forceInvalidate = false;
    private boolean extraMultilineHeightEnabled = false;
    /**
     * Height of the search content view cached on the first successful layoutSearchMenu; 0 means
     * it has not been looked up yet.
     */
    private int searchViewHeight = 0;
    /**
     * Gates copying titles and styles from the toolbar and accepting the toolbar's background
     * callbacks.
     */
    private boolean needUpdateFromToolbar = true;
    /**
     * True when the XML gave a background, in which case the toolbar background callbacks leave
     * backgrounds alone.
     */
    private boolean hasBackgroundAttr;
    private boolean forceApplyWindowInsetTop;
    /**
     * Scratch rectangles filled by calculateToolbarBounds; the method returns titleBounds itself,
     * so each call overwrites the rectangle returned by the previous one.
     */
    public Rect titleBounds = new Rect();
    public Rect toolbarBounds = new Rect();
    public Rect subtitleBounds = new Rect();
    public Rect menuBounds = new Rect();
    /**
     * Computed in updateCollapsingBounds; draw paints the collapsing text only while it is true.
     */
    private boolean placeholderVisible;
    /**
     * Set once mode 2 has configured the title and subtitle items, so updateCollapsingTitle runs
     * that setup a single time.
     */
    private boolean textSizesApplied;
    private int appBarId = 0;
    /**
     * Title string last used to pick the expanded text size; updateExpandedTextSize skips work
     * when the same string comes again.
     */
    private String lastTitle = null;
    /**
     * Toolbar heights for the expanded and collapsed states, used by
     * getVToolbarOffsetYDeltByCollapsing to scroll the toolbar content.
     */
    private int expandedHeight = Integer.MAX_VALUE;
    private int collapsedHeight = Integer.MAX_VALUE;



    /**
     * Delegates with a default style attribute of 0, so only the class default style and XML
     * attributes apply.
     */
    public VCollapsingToolbarLayout(@NonNull Context context,
                                    @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCollapsingToolbarLayout(@NonNull Context context,
                                    @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // isRtl and density are read first because readAttributes uses density, and both helpers
        // must exist before readAttributes configures them.
        Context originContext = getContext();
        isRtl = DarkModeUtils.isRtl(originContext);
        density = FontScaleUtils.getDensity(originContext);
        collapsingTextHelper = new CollapsingTextHelper(this);
        colorBlendHelper = new ColorBlendHelper(originContext);
        readAttributes(originContext, attrs, defStyleAttr);
        ViewTagUtils.setLibraryVersion(this, "6.1.0.0");
    }

    /**
     * Adding a VToolbar while none is known triggers a new lookup at once; the placeholder added
     * later by updatePlaceholderView is a plain View and does not trigger one.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof VToolbar && toolbar == null) {
            markToolbarForLookup();
        }
    }


    /**
     * Returns this class's LayoutParams so the collapse mode and parallax multiplier are read from
     * each child's XML.
     */
    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new VCollapsingToolbarLayout.LayoutParams(getContext(), attrs);
    }

    /**
     * Listens to the toolbar title's layout; any change of its bounds relayouts the app bar,
     * resizes the placeholder, refreshes the app bar's responsive state and relayouts this view,
     * so text bounds follow the title.
     */
    private void setupTitleLayoutListener() {
        if (toolbar != null && toolbar.getTitleTextView() != null && isCollapseEnabled()) {
            toolbar.getTitleTextView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) {
                        if (getVAppBarLayout() != null) {
                            getVAppBarLayout().requestLayout();
                        }
                        updatePlaceholderView();
                        if (getVAppBarLayout() != null) {
                            getVAppBarLayout().refreshResponsiveState();
                        }
                        requestLayout();
                    }
                }
            });
        }
    }

    /**
     * Fades scrimAlpha to the target through setScrimAlpha on every frame; the animator is built
     * once, and an animation still running is cancelled before the next one starts.
     */
    private void animateScrimAlpha(int targetAlpha) {
        ensureToolbar();
        if (scrimAnimator == null) {
            scrimAnimator = new ValueAnimator();
            scrimAnimator.setInterpolator(
                targetAlpha > scrimAlpha
                    ? InterpolatorConstants.scrimFadeInInterpolator
                    : InterpolatorConstants.scrimFadeOutInterpolator);
            scrimAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animator) {
                        setScrimAlpha((int) animator.getAnimatedValue());
                    }
                });
        } else if (scrimAnimator.isRunning()) {
            scrimAnimator.cancel();
        }
        scrimAnimator.setDuration(scrimAnimationDuration);
        // Starting from the current scrimAlpha means a fade reversed midway continues from the
        // value on screen rather than jumping to an end point.
        scrimAnimator.setIntValues(scrimAlpha, targetAlpha);
        scrimAnimator.start();
    }

    /**
     * Example: a total scroll range of 300 and an offset of -90 give -0.3; a range of 0 gives 0
     * instead of dividing by zero.
     */
    private float updateOffsetPercent(int verticalOffset) {
        int scrollRange = appBarLayout.getTotalScrollRange();
        currentVerticalOffset = verticalOffset;
        if (scrollRange == 0) {
            currentOffsetPercent = 0;
        } else {
            currentOffsetPercent = (verticalOffset * 1f) / scrollRange;
        }
        return currentOffsetPercent;
    }

    /**
     * Only a view implementing BreakPointRegistry can report breakpoints; this layout then
     * receives them in onBreakPointChange.
     */
    private void registerBreakPointListener(View view) {
        if (!(view instanceof BreakPointRegistry)) {
            return;
        }
        ((BreakPointRegistry) view).addBreakPointChangeListener(this, true);
    }

    /**
     * Lift-on-scroll is switched off only in text collapse mode 1; other modes leave the app bar's
     * setting untouched.
     */
    private void updateLiftOnScroll(@NonNull VAppBarLayout appBarLayout) {
        if (textCollapseMode != 1) {
            return;
        }
        if (appBarLayout.isLiftOnScroll()) {
            appBarLayout.setLiftOnScroll(false);
        }
    }

    // 功能：查找响应的toolbar
    private void ensureToolbar() {
        // Runs only while a lookup is pending; an explicit toolbar id is tried first, then the
        // first direct VToolbar child, and a found toolbar gets the title callback, the layout
        // listener and breakpoint registration.
        if (!toolbarLookupPending) {
            return;
        }
        // Manually re-lookup the toolbar
        toolbarLookupPending = false;
        toolbar = null;
        pinChild = null;
        View destView = null;
        // With an explicit id the toolbar may sit deeper in the tree, so pinChild records the
        // direct child that contains it and that child is what gets pinned and scrimmed.
        if (toolbarResId != -1) {
            destView = findViewById(toolbarResId);
            if (destView != null) {
                pinChild = findDirectChild(destView);
            }
        }
        // Look for the first Toolbar among the direct children
        if (destView == null) {
            destView = null;
            for (int i = 0, count = getChildCount(); i < count; i++) {
                final View child = getChildAt(i);
                if (child instanceof VToolbar) {
                    destView = child;
                    break;
                }
            }
        }
        // A view found by id that is not a VToolbar leaves toolbar null, and the rest of this
        // method does nothing with it.
        if (destView instanceof VToolbar) {
            toolbar = (VToolbar) destView;
            toolbar.setOnClickListener(null);
        }
        // 设置 toolbar 状态callback
        if (toolbar != null) {
            toolbar.addTitleCallBack(this, true);
            //toolbar回调设置
            setupTitleLayoutListener();
            registerBreakPointListener(toolbar);
        }
        // Runs even without a toolbar; updatePlaceholderView then returns early, or removes the
        // placeholder when collapsing is disabled.
        updatePlaceholderView();
    }

    /**
     * Returns the direct child of this layout, which itself is the ancestor of the
     * given view.
     */
    private View findDirectChild(final View view) {
        // Walks up from the view until reaching this layout; for a toolbar inside a FrameLayout
        // child the FrameLayout is returned, and a view that is itself a direct child is returned
        // unchanged.
        View directChild = view;
        for (ViewParent p = view.getParent(); p != this && p != null; p = p.getParent()) {
            if (p instanceof View) {
                directChild = (View) p;
            }
        }
        return directChild;
    }

    /**
     * Used by onMeasure so the pinned child's height with top and bottom margins becomes this
     * layout's minimum height.
     */
    private static int getViewHeightWithMargins(@NonNull View view) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            return view.getMeasuredHeight() + mlp.topMargin + mlp.bottomMargin;
        }
        return view.getMeasuredHeight();
    }

    // 计算本身的 Y轴滑动范围
    private int getViewOffsetRange(@NonNull View view) {
        // Distance the child can move down before its bottom margin meets this layout's bottom,
        // for example 400 minus layout top 0 minus child height 100 minus margin 0 gives 300; the
        // top captured by ViewOffsetHelper ignores any current offset.
        ViewOffsetHelper helper = ViewOffsetHelper.get(view);
        LayoutParams p = (LayoutParams) view.getLayoutParams();
        return getHeight() - helper.getLayoutTop() - view.getHeight() - p.bottomMargin;
    }

    @Nullable
    private static CharSequence getToolbarTitleText(@NonNull View child) {
        if (child instanceof VToolbar) {
            VToolbar toolbar = (VToolbar) child;
            return toolbar.getTitleViewText();
        } else {
            return null;
        }
    }

    @NonNull
    private Rect getSubtitleBounds(@NonNull ViewGroup toolbar) {
        if (toolbar instanceof VToolbar) {
            VToolbar vToolbar = (VToolbar) toolbar;
            return calculateToolbarBounds(vToolbar, vToolbar.getSubtitleTextView(), false);
        } else {
            return new Rect();
        }
    }

    @NonNull
    private Rect getTitleBounds(@NonNull ViewGroup toolbar) {
        if (toolbar instanceof VToolbar) {
            VToolbar vToolbar = (VToolbar) toolbar;
            boolean editMode = vToolbar.isEditMode();
            TextView centerTitleTextView = editMode ? vToolbar.getCenterTitleView() : vToolbar.getTitleTextView();
            return calculateToolbarBounds(vToolbar, centerTitleTextView, true);
        } else {
            return new Rect();
        }
    }

    // 核心代码：初始化各种变量
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Load attributes from VCollapsingToolbarLayout style
        TypedArray a =
            context.obtainStyledAttributes(
                attrs, VCoordinatorLayoutResources.backgroundHeightAttrs, defStyleAttr, defaultStyle);

        minHeightPx = a.getDimensionPixelSize(VCoordinatorLayoutResources.backgroundHeightIndex30, 0);

        // Without the attribute the minimum height comes from a value computed by
        // VCoordinatorLayoutUtils from the context and density.
        if (a.hasValue(VCoordinatorLayoutResources.backgroundHeightIndex30)) {
            minHeightPx = a.getDimensionPixelSize(VCoordinatorLayoutResources.backgroundHeightIndex30, 0);
        } else {
            minHeightPx = VCoordinatorLayoutUtils.getToolbarTextColor(context, density);
        }
        // Defaults put the expanded text at start and bottom and the collapsed text at start and
        // vertically centered.
        collapsingTextHelper.setExpandedTextGravity(
            a.getInt(
                VCoordinatorLayoutResources.backgroundHeightIndex17,
                GravityCompat.START | Gravity.BOTTOM));
        collapsingTextHelper.setCollapsedTextGravity(
            a.getInt(
                VCoordinatorLayoutResources.backgroundHeightIndex7,
                GravityCompat.START | Gravity.CENTER_VERTICAL));

        //获得 副title的  顶部边距
        expandedMarginTop = VCoordinatorLayoutUtils.getSubtitleColor(density, context);

        //获得主title 的左右边距
        int[] margins = VCoordinatorLayoutUtils.getTitleColorPair(density, context);
        expandedMarginStart = margins[0];
        expandedMarginEnd = margins[1];
        //若存在，则进行覆盖
        if (a.hasValue(VCoordinatorLayoutResources.backgroundHeightIndex18)) {
            expandedMarginBottom = a.getDimensionPixelSize(VCoordinatorLayoutResources.backgroundHeightIndex18, Integer.MAX_VALUE);
            expandedMarginEnd = expandedMarginStart = expandedMarginTop = expandedMarginBottom;
        }
        if (a.hasValue(VCoordinatorLayoutResources.backgroundHeightIndex21)) {
            expandedMarginStart = a.getDimensionPixelSize(VCoordinatorLayoutResources.backgroundHeightIndex21, Integer.MAX_VALUE);
        }
        if (a.hasValue(VCoordinatorLayoutResources.backgroundHeightIndex20)) {
            expandedMarginEnd = a.getDimensionPixelSize(VCoordinatorLayoutResources.backgroundHeightIndex20, Integer.MAX_VALUE);
        }
        if (a.hasValue(VCoordinatorLayoutResources.backgroundHeightIndex22)) {
            expandedMarginTop = a.getDimensionPixelSize(VCoordinatorLayoutResources.backgroundHeightIndex22, Integer.MAX_VALUE);
        }
        if (a.hasValue(VCoordinatorLayoutResources.backgroundHeightIndex19)) {
            expandedMarginBottom = a.getDimensionPixelSize(VCoordinatorLayoutResources.backgroundHeightIndex19, Integer.MAX_VALUE);
        }
        // 是否启用折叠
        collapseEnabled =
            a.getBoolean(VCoordinatorLayoutResources.backgroundHeightIndex3, VCoordinatorLayoutUtils.isNotPad(mContext,density));

        // The collapsed appearance is applied first so the size it sets becomes the default
        // collapsedTitleSize that the explicit size attribute may replace.
        appBarResId = a.getResourceId(VCoordinatorLayoutResources.backgroundHeightIndex8, CoordinatorLayoutStyles.defaultCollapsedTitleAppearance);
        collapsingTextHelper.setCollapsedTextAppearanceRes(appBarResId);
        collapsedTitleSize = collapsingTextHelper.getCollapsedTextSize();

        //设置主title的字号
        if (a.hasValue(VCoordinatorLayoutResources.backgroundHeightIndex10)) {
            collapsedTitleSize = a.getDimension(VCoordinatorLayoutResources.backgroundHeightIndex10,collapsedTitleSize);
        }

        //设置多行时 的主title 字号大小
        expandedTitleSize = a.getDimension(VCoordinatorLayoutResources.backgroundHeightIndex25, collapsedTitleSize);

        collapsingTextHelper.setCollapsedTextAppearance(
            a.getResourceId(VCoordinatorLayoutResources.backgroundHeightIndex6, CoordinatorLayoutStyles.defaultCollapsedTextAppearance));

        //设置展开态主title字体的颜色
        if (a.hasValue(VCoordinatorLayoutResources.backgroundHeightIndex24)) {
            collapsingTextHelper.setExpandedTextColor(
                ColorUtils.getColorStateList(context,
                    a.getResourceId(VCoordinatorLayoutResources.backgroundHeightIndex24, 0)));
        }

        //设置折叠态主title字体的颜色
        if (a.hasValue(VCoordinatorLayoutResources.backgroundHeightIndex9)) {
            collapsingTextHelper.setCollapsedTextColor(
                ColorUtils.getColorStateList(context,
                    a.getResourceId(VCoordinatorLayoutResources.backgroundHeightIndex9, 0)));
        }

        //设置title的最大行数
        if (a.hasValue(VCoordinatorLayoutResources.backgroundHeightIndex29)) {
            collapsingTextHelper.setMaxLines(a.getInt(VCoordinatorLayoutResources.backgroundHeightIndex29, 1));
        }

        collapsingTextHelper.setExpandedTextAppearance(
            a.getResourceId(VCoordinatorLayoutResources.backgroundHeightIndex16, CoordinatorLayoutStyles.defaultExpandedTextAppearance));

        collapsingTextHelper.setCollapsedTypefaceRes(
            a.getResourceId(VCoordinatorLayoutResources.backgroundHeightIndex11, CoordinatorLayoutStyles.defaultCollapsedTypeface));

        //设置展开态副title字体的颜色
        if (a.hasValue(VCoordinatorLayoutResources.backgroundHeightIndex15)) {
            collapsingTextHelper.setExpandedSubtitleTextColor(
                ColorUtils.getColorStateList(context,
                    a.getResourceId(VCoordinatorLayoutResources.backgroundHeightIndex15, 0)));
        }

        //设置折叠态副title字体的颜色
        if (a.hasValue(VCoordinatorLayoutResources.backgroundHeightIndex5)) {
            collapsingTextHelper.setCollapsedSubtitleTextColor(
                ColorUtils.getColorStateList(context,
                    a.getResourceId(VCoordinatorLayoutResources.backgroundHeightIndex5, 0)));
        }

        collapsingTextHelper.setExpandedTitleOffset(a.getDimensionPixelSize(VCoordinatorLayoutResources.backgroundHeightIndex23, 0));

        //设置展开态 副标题到title的margin顶部
        collapsingTextHelper.setExpandedSubtitleMarginTop(a.getDimensionPixelSize(VCoordinatorLayoutResources.backgroundHeightIndex14, 0));

        //设置title的断行策略
        if (a.hasValue(VCoordinatorLayoutResources.backgroundHeightIndex39)) {
            collapsingTextHelper.setTitleBreakStrategy(a.getInt(VCoordinatorLayoutResources.backgroundHeightIndex39, 1));
        }

        //设置主title的字符串
        setTitle(a.getText(VCoordinatorLayoutResources.backgroundHeightIndex38));

        setSubtitle(a.getText(VCoordinatorLayoutResources.backgroundHeightIndex36));
        scrimVisibleHeightTrigger = a.getDimensionPixelSize(VCoordinatorLayoutResources.backgroundHeightIndex33, -1);
        // Default interpolators go in first; an XML position interpolator then replaces the
        // default one.
        collapsingTextHelper.setTextInterpolator(InterpolatorConstants.textInterpolator);
        collapsingTextHelper.setPositionInterpolator(InterpolatorConstants.positionInterpolator);

        if (a.hasValue(VCoordinatorLayoutResources.backgroundHeightIndex41)) {
            collapsingTextHelper.setPositionInterpolator(AnimationUtils.loadInterpolator(context, a.getResourceId(VCoordinatorLayoutResources.backgroundHeightIndex41, 0)));
        }

        // Scrim fade duration in milliseconds, 600 unless the XML gives another value.
        scrimAnimationDuration = a.getInt(VCoordinatorLayoutResources.backgroundHeightIndex32, 600);
        setContentScrim(a.getDrawable(VCoordinatorLayoutResources.backgroundHeightIndex12));
        setStatusBarScrim(a.getDrawable(VCoordinatorLayoutResources.backgroundHeightIndex35));
        // Applied after the scrims are set so mode 1 only creates its tinted default scrim when
        // the XML supplied none; the parent is not yet known here, so lift-on-scroll is handled
        // later.
        setTextCollapseMode(a.getInt(VCoordinatorLayoutResources.backgroundHeightIndex40, 0));

        // 记录本身管理的 子控件
        toolbarResId = a.getResourceId(VCoordinatorLayoutResources.backgroundHeightIndex43, -1);
        searchMenuResId = a.getResourceId(VCoordinatorLayoutResources.backgroundHeightIndex34, -1);

        tabLayoutResId = a.getResourceId(VCoordinatorLayoutResources.backgroundHeightIndex37, -1);

        appBarId = a.getResourceId(VCoordinatorLayoutResources.backgroundHeightIndex2, -1);
        toolbarGravity = a.getInt(VCoordinatorLayoutResources.backgroundHeightIndex42, Gravity.BOTTOM);
        forceApplyWindowInsetTop = a.getBoolean(VCoordinatorLayoutResources.backgroundHeightIndex27, false);
        extraMultilineHeightEnabled = a.getBoolean(VCoordinatorLayoutResources.backgroundHeightIndex26, false);

        needUpdateFromToolbar = a.getBoolean(VCoordinatorLayoutResources.backgroundHeightIndex31, true);
        // 是否提供 背景
        hasBackgroundAttr = a.hasValue(VCoordinatorLayoutResources.backgroundHeightIndex0);

        // Density-based expanded and collapsed toolbar heights, overridable by XML, used to
        // compute how far the toolbar content scrolls.
        int[] height = VCoordinatorLayoutUtils.getIconColorPair(mContext, density);
        expandedHeight = a.getDimensionPixelSize(VCoordinatorLayoutResources.backgroundHeightIndex13, height[0]);
        collapsedHeight = a.getDimensionPixelSize(VCoordinatorLayoutResources.backgroundHeightIndex4, height[1]);
        forceInvalidate = a.getBoolean(VCoordinatorLayoutResources.backgroundHeightIndex28,false);
        a.recycle();
        // Needed because draw() paints the collapsing text and scrims itself.
        setWillNotDraw(false);

        ViewCompat.setOnApplyWindowInsetsListener(
            this,
            new androidx.core.view.OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsetsCompat onApplyWindowInsets(
                    @NonNull View v, @NonNull WindowInsetsCompat insets) {
                    final boolean DEBUG = VLogUtils.DEBUG;
                    StringBuffer sb = new StringBuffer();
                    if (DEBUG) {
                        sb.append("v  = " + ViewStringUtils.describeView(v)+ ";");
                        sb.append("getFitsSystemWindows  = " + ViewCompat.getFitsSystemWindows(v)+ ";");
                    }

                    // When this view does not fit system windows, the stored inset is cleared so
                    // getTopInset returns 0 and the insets pass on unchanged.
                    if (!ViewCompat.getFitsSystemWindows(VCollapsingToolbarLayout.this)) {
                        windowInsetRect.setEmpty();
                        if (DEBUG) {
                            VLogUtils.info("VCollapsingToolbarLayout","[s0]" + "mWindowStatusInsetRect: sb = " + sb);
                        }
                        return insets;
                    }

                    Insets sysBarInset = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                    Rect curStatusbarRect = new Rect(sysBarInset.left, sysBarInset.top, sysBarInset.right , sysBarInset.bottom);

                    if (DEBUG) {
                        boolean equal = windowInsetRect.equals(curStatusbarRect);
                        VLogUtils.info("VCollapsingToolbarLayout","[s1]" + "onApplyWindowInsets: sb = " + sb
                                .append("equal  = " + equal + ";")
                                .append("curStatusbarRect  = " + (curStatusbarRect) + ";")
                                .append("mWindowStatusInsetRect  = " + (windowInsetRect) +";"));
                    }

                    // An unchanged inset returns the insets untouched and requests no layout.
                    if(ObjectsCompat.equals(windowInsetRect, curStatusbarRect)){
                        return insets;
                    }

                    // Storing the new inset before the relayout lets onLayout and onMeasure read
                    // the new top through getTopInset.
                    windowInsetRect.set(curStatusbarRect.left, curStatusbarRect.top , curStatusbarRect.right, curStatusbarRect.bottom);

                    // 状态栏顶部 inset 已由本布局消费，向下传递时置为 0
                    WindowInsetsCompat ret = new WindowInsetsCompat.Builder(insets)
                        .setInsets(WindowInsetsCompat.Type.statusBars(),
                            Insets.of(sysBarInset.left, /* top */ 0, sysBarInset.right, sysBarInset.bottom))
                        .build();

                    // A relayout lets onLayout push children down by the new top inset and
                    // recompute the scrim trigger.
                    requestLayout();
                    return ret;
                }
            });
    }

    /**
     * A no-op when the value is unchanged; otherwise the content description follows getTitle,
     * which returns null while collapsing is disabled, and the placeholder is added or removed.
     */
    public void setCollapseEnabled(boolean collapseEnabled) {
        if (collapseEnabled == this.collapseEnabled) {
            return;
        }
        this.collapseEnabled = collapseEnabled;
        updateContentDescription();
        updatePlaceholderView();
        requestLayout();
    }

    public boolean isCollapseEnabled() {
        return collapseEnabled;
    }

    public boolean isVToolbarEditModeIgnored() {
        return vToolbarEditModeIgnored;
    }

    /**
     * always call this public again after toolbar is inited
     */
    public void markToolbarForLookup() {
        // Re-arms the lookup and runs it straight away, so a toolbar set up after inflation gets
        // its callbacks bound.
        toolbarLookupPending = true;
        //在ensureToolbar中重新查找toolbar并进行相关事件绑定
        getVToolbar();
    }

    /**
     * @param shown   Whether the scrims should be shown
     * @param animate Animate the visibility of the scrim
     */
    public void setScrimsShownInternal(boolean shown, boolean animate) {
        // scrimsShown is updated after the alpha change starts, so repeated calls with the same
        // value do nothing, even while a fade is still running.
        if (scrimsShown != shown) {
            if (animate) {
                animateScrimAlpha(shown ? 0xFF : 0x0);
            } else {
                setScrimAlpha(shown ? 0xFF : 0x0);
            }
            scrimsShown = shown;
        }
    }

    private void setExpandedTextBounds(boolean isRtl, @NonNull Rect txtBounds,
                                       @NonNull Rect deviationRect) {
        // txtBounds holds distances from the placeholder edges, and deviationRect is the
        // placeholder rectangle; with deviation (0,100,1080,250), left 48, top 20, right 200,
        // bottom 30 and offsetEnd 0 the expanded bounds become (48,120,880,220).
        int offsetEnd = getViewOffsetRange(pinChild != null ? pinChild : toolbar);
        int l = txtBounds.left;
        int r = txtBounds.right;
        int t = txtBounds.top;
        int b = txtBounds.bottom;
        final int expandedLeft = l + deviationRect.left;
        final int expandedTop = t + offsetEnd + deviationRect.top;

        final int expandedRight = (deviationRect).right - r;
        final int expandedBottom = (deviationRect).bottom + offsetEnd - b;

        Rect expandedBounds = new Rect();
        expandedBounds.set(expandedLeft, expandedTop, expandedRight, expandedBottom);
        collapsingTextHelper.setExpandedBoundsRect(expandedBounds);
    }

    // Calculate the collapsed text bounds
    private void setCollapsedTextBounds(boolean isRtl, @NonNull Rect txtBounds,
                                        @NonNull Rect deviationRect) {
        // Same translation as the expanded bounds, but in RTL the right-hand distance becomes the
        // start side; offsetEnd shifts both vertical edges by how far the pinned view or toolbar
        // can move.
        int offsetEnd = getViewOffsetRange(pinChild != null ? pinChild : toolbar);
        int titleMarginStart = isRtl ? txtBounds.right : txtBounds.left;
        int titleMarginEnd = isRtl ? txtBounds.left : txtBounds.right;
        int titleMarginTop = txtBounds.top;
        int titleMarginBottom = txtBounds.bottom;

        final int collapsedLeft = titleMarginStart + deviationRect.left;
        final int collapsedTop = titleMarginTop + offsetEnd + deviationRect.top;

        final int collapsedRight = (deviationRect).right - titleMarginEnd;
        final int collapsedBottom = (deviationRect).bottom + offsetEnd - titleMarginBottom;

        collapsingTextHelper.setCollapsedBounds(
            collapsedLeft, collapsedTop, collapsedRight, collapsedBottom);
    }

    /**
     * The content description always mirrors getTitle, so it becomes null while collapsing is
     * disabled.
     */
    private void updateContentDescription() {
        setContentDescription(getTitle());
    }

    /**
     * The factor is a float tag on the coordinator layout, defaulting to 0, so without the tag the
     * search menu gets no extra offset.
     */
    private float getSearchMenuOffset(){
        // 按 coordinatorLayout 上的 tag 系数计算搜索框的偏移
        if(toolbar != null && getCoordinatorLayout() != null){
            Object tag = coordinatorLayout.getTag(CoordinatorLayoutDrawables.searchMenuOffsetTag);
            float fac = ViewStringUtils.getFloatTag(tag, 0);

            return getVToolbarOffsetYDeltByCollapsing() * fac;
        }

        return  0;
    }


    /**
     * Example with expanded 200 and collapsed 56: percent 0 gives -56, -0.5 gives -56 minus 72,
     * that is -128, and -1 gives -200; any positive percent keeps -56.
     */
    private float getVToolbarOffsetYDeltByCollapsing(){

        if(currentOffsetPercent > 0){
            return  -collapsedHeight;
        }

        float offsetYDelt = -collapsedHeight + (currentOffsetPercent * (expandedHeight - collapsedHeight));
        return offsetYDelt;
    }

    /**
     * Keeps the placeholder in step with the toolbar: removed when collapsing is disabled,
     * otherwise found or created under a fixed id and sized to the toolbar's layout width and
     * measured height.
     */
    private void updatePlaceholderView() {
        if (!isCollapseEnabled() && statusBarPlaceholder != null) {
            ViewParent parent = statusBarPlaceholder.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(statusBarPlaceholder);
            }
            return;
        }

        if (!isCollapseEnabled() || getVToolbar() == null ||  toolbar.getLayoutParams() == null) {
            return;
        }

        // 与 toolbar 同尺寸的占位 View
        if (statusBarPlaceholder == null) {
            // Looking the id up first reuses a placeholder already in the tree instead of adding a
            // second one.
            statusBarPlaceholder = findViewById(CoordinatorLayoutDrawables.placeholderViewId);
        }
        if(statusBarPlaceholder == null){
            statusBarPlaceholder = new View(getContext());
            statusBarPlaceholder.setId(CoordinatorLayoutDrawables.placeholderViewId);
        }
        int[] size = {toolbar.getLayoutParams().width, toolbar.getVToolbarMeasureHeight()};
        // 尚未添加时，add 占位控件
        if (statusBarPlaceholder.getParent() == null) {
            // Added only once; later calls, such as after a toolbar height change, only resize it
            // through setLayoutSize.
            addView(statusBarPlaceholder, size[0], size[1]);
        }
        ViewCompatUtils.setLayoutSize(statusBarPlaceholder,size[0] ,size[1]);
    }

    /**
     * Places the search menu child so its content view is centered on the toolbar's search action
     * view, plus a scroll-dependent offset; it returns early when either view is missing or
     * VToolbarUtils.shouldLayout declines.
     */
    private void layoutSearchMenu() {
        View searchMenu = this.findViewById(searchMenuResId);
        if (searchMenu == null || getVToolbar() == null || toolbar == null || getVToolbar().getSearchMenuView() == null) {
            VLogUtils.debug("VCollapsingToolbarLayout", ColorUtils.getResourceName(mContext, searchMenuResId) + " not found ");
            return;
        }

        if (!VToolbarUtils.shouldLayout(this, searchMenu)) {
            return;
        }

        Rect searchMenuActionView = new Rect();

        ViewCompatUtils.getDescendantRect(this, toolbar.getSearchMenuView(), searchMenuActionView);

        // The content view is found by resource name and its height cached once; if it cannot be
        // found the layout is skipped, and the next pass searches again.
        if (searchViewHeight == 0) {
            searchViewContent = searchMenu.findViewById(ColorUtils.getResourceIdentifier(mContext, "vigour_search_content", "id"));
            if (searchViewContent == null) {
                VLogUtils.error("VCollapsingToolbarLayout", "updateSearchMenuActionViewTop: mSearchViewContent is null");
                return;
            }
            searchViewHeight = searchViewContent.getMeasuredHeight();

        }
        Rect searchContentDeta = new Rect();
        ViewCompatUtils.getDescendantRect(((ViewGroup) searchMenu), searchViewContent, searchContentDeta);

        // 使搜索内容与 toolbar 中的搜索菜单垂直居中对齐
        float top = searchMenuActionView.top + (searchMenuActionView.height() / 2f) - (searchContentDeta.height() / 2f) - searchContentDeta.top + getSearchMenuOffset();
        float bottom = top + searchMenu.getMeasuredHeight();
        // The menu spans its measured width from the left edge of this layout.
        searchMenu.layout(0, Math.round(top), searchMenu.getMeasuredWidth(), Math.round(bottom));
    }

    /**
     * 实现功能：
     * 1.计算占位View 的位置
     * 2.获得 主title、副title 的 测量边界并交给 collapsingTextHelper
     *
     * @param expandedRect 本布局的区域
     * @param changed      Layout.changed
     */
    private void updateCollapsingBounds(@NonNull Rect expandedRect, boolean changed) {
        // Needs collapsing enabled and a placeholder; it measures the placeholder and the
        // toolbar's title and subtitle rectangles, hands expanded, collapsed and title bounds to
        // the helper, picks the text size and recalculates.
        if (!isCollapseEnabled() || statusBarPlaceholder == null) {
            return;
        }
        //在这里决定是否展示文案
        placeholderVisible = ViewCompat.isAttachedToWindow(statusBarPlaceholder) && statusBarPlaceholder.getVisibility() == VISIBLE;
        if (placeholderVisible || changed) {
            boolean isRtl = DarkModeUtils.isRtl(getContext());
            Rect deviation = new Rect();
            // 计算 占位View相对本布局 的位置与尺寸
            ViewCompatUtils.getDescendantRect(this, statusBarPlaceholder, deviation);
            // Copied because getSubtitleBounds on the next line returns the same shared rectangle
            // and would otherwise overwrite the title bounds.
            Rect titleBounds = new Rect(getTitleBounds(toolbar));
            Rect subtitleBounds = getSubtitleBounds(toolbar);

            setExpandedTextBounds(isRtl, titleBounds, deviation);
            // The collapsed bounds are taken from the rectangle of the toolbar's subtitle text
            // view, measured against the placeholder like the expanded ones.
            setCollapsedTextBounds(isRtl, subtitleBounds, deviation);

            // Update the expanded title bounds
            computeTitleBounds(isRtl, expandedRect, titleBounds, deviation);

            // The size is chosen before recalculate so the helper lays the text out at the size it
            // will draw.
            updateExpandedTextSize(collapsingTextHelper.getTitleText());

            collapsingTextHelper.recalculate(changed);
        }
    }

    /**
     * Measures the title's line count at the collapsed size and switches to expandedTitleSize at
     * two or more lines; the string is only remembered once the expanded bounds have a width, so a
     * title first seen before layout is measured again later.
     */
    private void updateExpandedTextSize(CharSequence title) {
        if (this.toolbar == null || ViewStringUtils.isEmptyString(title + "")) {
            return;
        }

        if (this.lastTitle != null && this.lastTitle.equals(title + "")) {
            //标题未变化，无需重新计算
            return;
        }

        final Rect expandedBounds = collapsingTextHelper.getExpandedBounds();
        if (expandedBounds != null && expandedBounds.width() > 0) {
            this.lastTitle = title + "";
            int lineCount = collapsingTextHelper.getLineCountForWidth(title, this.collapsedTitleSize);
            collapsingTextHelper.setCurrentTextSize(lineCount >= 2 ? this.expandedTitleSize : this.collapsedTitleSize);
        }
    }

    /**
     * 在折叠模式 1 下，根据当前偏移比例更新标题透明度
     */
    private void updateTitleAlpha() {
        // In mode 1 a percent of -0.25 gives alpha 0.75, drawn as 191 out of 255, clamped to the 0
        // to 1 range; other modes always draw 255.
        float alpha = 1f;
        if (textCollapseMode == 1) {
            alpha = Math.min(Math.max(0f, (titleAlphaExpanded - currentOffsetPercent * (titleAlphaCollapsed - titleAlphaExpanded))), 1f);
        }
        collapsingTextHelper.setTitleAlpha((int) (alpha * 255));
    }

    // 从 toolbar 同步标题、副标题的文字与样式
    private void updateTitlesFromToolbar() {
        // In edit mode the center title is copied and no subtitle is used; typeface, size and
        // colors are copied only for non-empty text, and the toolbar's own text views are hidden
        // from accessibility.
        if (!isCollapseEnabled() || !needUpdateFromToolbar) {
            return;
        }

        if (getVToolbar() == null) {
            return;
        }

        VToolbar vToolbar = getVToolbar();

        boolean       editMode = vToolbar.isEditMode();
        TextView collapsedTitleTv = editMode ? vToolbar.getCenterTitleView() : vToolbar.getTitleTextView();
        TextView subtitleTextView = editMode ? null : vToolbar.getSubtitleTextView();
        // 更新标题
        CharSequence title = (collapsedTitleTv == null) ? null : collapsedTitleTv.getText();

        // Set even when the toolbar has no title view, which passes null and clears the helper's
        // title.
        setTitle(title);
        if (!ViewStringUtils.isEmptyString(title + "")) {
            // keep font-styles.
            collapsingTextHelper.setCollapsedTitleTypeface(collapsedTitleTv.getTypeface());
            collapsingTextHelper.setExpandedTitleTypeface(collapsedTitleTv.getTypeface());
            collapsingTextHelper.setCollapsedTitleTextSize(collapsedTitleTv.getTextSize());
            collapsingTextHelper.setCollapsedTextColor(collapsedTitleTv.getTextColors());
            collapsingTextHelper.setExpandedTextColor(collapsedTitleTv.getTextColors());
        }

        // 副title不设置回调，直接从toolbar 取值
        CharSequence subtitle = (subtitleTextView == null) ? null : subtitleTextView.getText();

        setSubtitle(subtitle);

        if (!ViewStringUtils.isEmptyString(subtitle + "")) {
            collapsingTextHelper.setCollapsedSubtitleTypeface(subtitleTextView.getTypeface());
            collapsingTextHelper.setCollapsedSubtitleTextSize(subtitleTextView.getTextSize());
            collapsingTextHelper.setCollapsedSubtitleTextColor(subtitleTextView.getTextColors());
            collapsingTextHelper.setExpandedSubtitleTextColor(subtitleTextView.getTextColors());
        }

        // The toolbar's own text views and their descendants are hidden from accessibility while
        // this layout carries the title as its content description.
        ViewCompatUtils.setImportantForAccessibilityCompat(vToolbar.getTitleTextView(), View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        ViewCompatUtils.setImportantForAccessibilityCompat(vToolbar.getSubtitleTextView(), View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        ViewCompatUtils.setImportantForAccessibilityCompat(vToolbar.getCenterTitleView(), View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    /**
     * Used in onLayout and onMeasure so a title set on the toolbar before any callback still
     * reaches the helper.
     */
    private void updateTitleFromToolbarIfEmpty() {
        if (getVToolbar() != null && isCollapseEnabled() && TextUtils.isEmpty(collapsingTextHelper.getTitleText())) {
            setTitle(getToolbarTitleText(toolbar));
        }
    }


    /**
     * Children added without parameters fill this layout in both directions.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected FrameLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass, so the casts in getViewOffsetRange, getPinChildView
        // and onOffsetChanged hold; other parameters are converted through generateLayoutParams.
        return p instanceof LayoutParams;
    }

    /**
     * Children are drawn first, then the scrim when there is no toolbar, then the collapsing text,
     * and the status-bar scrim last so it covers everything in its band.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
        ensureToolbar();
        // Without a toolbar drawChild never paints the content scrim, so it is drawn here over all
        // children.
        if (getVToolbar() == null && contentScrim != null && scrimAlpha > 0) {
            contentScrim.mutate().setAlpha(scrimAlpha);
            contentScrim.draw(canvas);
        }
        // Let the collapsing text helper draw its text
        if (isCollapseEnabled() && placeholderVisible) {
            // In mode 1, while the collapsed bounds are shorter than the expanded ones, the scrim
            // area is clipped out so the text is not painted over the scrim.
            if (getVToolbar() != null && contentScrim != null && scrimAlpha > 0 &&
                    textCollapseMode == 1 && collapsingTextHelper.getCollapsedBoundsHeight() < collapsingTextHelper.getExpandedBoundsHeight()) {
                int save = canvas.save();
                canvas.clipRect(contentScrim.getBounds(), Region.Op.DIFFERENCE);
                collapsingTextHelper.draw(canvas);
                canvas.restoreToCount(save);
            } else {
                collapsingTextHelper.draw(canvas);
            }
        }

        // The band follows the scroll: with offset -100 and inset 24 its bounds run from 100 to
        // 124, which stays at the screen top as this layout moves up.
        if (statusBarScrim != null && scrimAlpha > 0) {
            final int topInset = getTopInset();
            if (topInset > 0) {
                statusBarScrim.setBounds(0, -currentVerticalOffset, getWidth(), topInset - currentVerticalOffset);
                statusBarScrim.mutate().setAlpha(scrimAlpha);
                statusBarScrim.draw(canvas);
            }
        }
    }

    /**
     * The content scrim is drawn right before the toolbar or pinned child, so it sits behind that
     * child and in front of all earlier children; the result also reports true when the scrim was
     * drawn.
     */
    @Override
    protected boolean drawChild(@NonNull Canvas canvas, View child, long drawingTime) {
        // The content scrim is drawn behind the toolbar (or pinned child) but in front of any other children.
        boolean invalidated = false;
        if (contentScrim != null && scrimAlpha > 0 && isToolbarChild(child)) {
            setDrawableBounds(contentScrim, child, getWidth(), getHeight());
            contentScrim.mutate().setAlpha(scrimAlpha);
            contentScrim.draw(canvas);
            invalidated = true;
        }
        boolean ret = super.drawChild(canvas, child, drawingTime);

        if(forceInvalidate) {
            child.invalidate();
        }
        return invalidated || ret;
    }

    /**
     * Passes the new drawable state to both scrims and the text helper and redraws only if one of
     * them reports a change.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] state = getDrawableState();
        boolean changed = false;

        Drawable d = statusBarScrim;
        if (d != null && d.isStateful()) {
            changed |= d.setState(state);
        }
        d = contentScrim;
        if (d != null && d.isStateful()) {
            changed |= d.setState(state);
        }
        if (collapsingTextHelper != null) {
            changed |= collapsingTextHelper.setState(state);
        }
        if (changed) {
            invalidate();
        }
    }

    int getScrimAlpha() {
        return scrimAlpha;
    }

    /**
     * Set the alpha value used for the scrim.
     */
    void setScrimAlpha(int alpha) {
        // A no-op for an unchanged value; otherwise both this view and, when a content scrim
        // exists, the toolbar are redrawn on the next animation frame.
        if (alpha != scrimAlpha) {
            if (contentScrim != null && toolbar != null) {
                ViewCompat.postInvalidateOnAnimation(toolbar);
            }
            scrimAlpha = alpha;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public int getCollapsedTextGravity(){
        return collapsingTextHelper.getCollapsedTextGravity();
    }
    /**
     * Sets the horizontal alignment of the collapsed title and the vertical gravity that will be
     * used when there is extra space in the vertical direction. Text that doesn't fit will overflow
     * out of the vertical bounds of the title's container.
     *
     * @param gravity the horizontal and vertical alignment to use as a combined integer value where
     *     the vertical gravity is specified in the last byte, leaving the first three bytes for
     *     horizontal gravity. {@link Gravity}.
     * @see #setExpandedTextGravity(int)
     * @see #getCollapsedTextGravity()
     */
    public void setCollapsedTextGravity(int gravity) {
        collapsingTextHelper.setCollapsedTextGravity(gravity);
    }

    public void setCollapsedSubTitleTextColor(ColorStateList textColor) {
        collapsingTextHelper.setCollapsedSubtitleTextColor(textColor);
    }

    /**
     * Sets the text size of the collapsed subtitle.
     *
     * @see #setExpandedSubtitleTextSize(int)
     */
    public void setCollapsedSubtitleTextSize(int textSize) {
        collapsingTextHelper.setCollapsedSubtitleTextSize(textSize);
    }

    public int getExpandedTextGravity() {
        return collapsingTextHelper.getExpandedTextGravity();
    }

    /**
     * Sets the horizontal alignment of the expanded title and the vertical gravity that will be used
     * when there is extra space in the vertical direction. Text that doesn't fit will overflow out of
     * the vertical bounds of the title's container.
     *
     * @param gravity the horizontal and vertical alignment to use as a combined integer value where
     *     the vertical gravity is specified in the last byte, leaving the first three bytes for
     *     horizontal gravity. {@link Gravity}.
     * @see #setCollapsedTextGravity(int)
     * @see #getExpandedTextGravity()
     */
    public void setExpandedTextGravity(int gravity) {
        collapsingTextHelper.setExpandedTextGravity(gravity);
    }

    /**
     * Returns the current expanded title margin bottom.
     */
    public int getExpandedTitleMarginBottom() {
        return expandedMarginBottom;
    }
    /**
     * Sets the bottom margin for the expanded title.
     *
     * @param margin the spacing in pixels to add to the expanded title's bottom margin.
     * @see #getExpandedTitleMarginBottom()
     */
    public void setExpandedTitleMarginBottom(int margin) {
        expandedMarginBottom = margin;
        requestLayout();
    }

    /**
     * Returns the current expanded title margin end.
     */
    public int getExpandedTitleMarginEnd() {
        return expandedMarginEnd;
    }
    /**
     * Sets the end margin for the expanded title.
     *
     * @param margin the spacing in pixels to add to the expanded title's end margin.
     * @see #getExpandedTitleMarginEnd()
     */
    public void setExpandedTitleMarginEnd(int margin) {
        expandedMarginEnd = margin;
        requestLayout();
    }

    /**
     * Returns the current expanded title margin start.
     */
    public int getExpandedTitleMarginStart() {
        return expandedMarginStart;
    }

    /**
     * Sets the start margin for the expanded title.
     *
     * @param margin the spacing in pixels to add to the expanded title's start margin.
     * @see #getExpandedTitleMarginStart()
     */
    public void setExpandedTitleMarginStart(int margin) {
        expandedMarginStart = margin;
        requestLayout();
    }

    /**
     * Returns the current expanded title margin top.
     */
    @Px
    public int getExpandedTitleMarginTop() {
        return expandedMarginTop;
    }

    /**
     * Sets the top margin for the expanded title.
     *
     * @param margin the spacing in pixels to add to the expanded title's top margin.
     * @see #getExpandedTitleMarginTop()
     */
    public void setExpandedTitleMarginTop(int margin) {
        expandedMarginTop = margin;
        requestLayout();
    }


    /**
     * Sets the text color of the expanded subTitle.
     *
     * @see #setCollapsedTitleTextColor(int)
     * @see #setExpandedTitleTextColor(ColorStateList)
     */
    public void setExpandedSubTitleTextColor(ColorStateList textColor) {
        collapsingTextHelper.setExpandedSubtitleTextColor(textColor);
    }

    public void setExpandedSubtitleTextSize(int textSize) { collapsingTextHelper.setExpandedSubtitleTextSize(textSize); }

    public void setExpandedSubTitleMarginTop(int marginTop){
        collapsingTextHelper.setExpandedSubtitleMarginTop(marginTop);
    }

    @NonNull
    public Typeface getExpandedTitleTypeface() {
        return collapsingTextHelper.getExpandedTypeface();
    }


    /**
     * Returns the typeface used for the collapsed title.
     */
    @NonNull
    public Typeface getCollapsedTitleTypeface() {
        return collapsingTextHelper.getCollapsedTypeface();
    }

    /**
     * Sets the typeface to use for the collapsed title.
     *
     * @param typeface typeface to use, or {@code null} to use the default.
     */
    public void setCollapsedTitleTypeface(Typeface typeface) {
        collapsingTextHelper.setCollapsedTitleTypeface(typeface);
    }

    /**
     * Sets the typeface to use for the expanded title.
     *
     * @param typeface typeface to use, or {@code null} to use the default.
     */
    public void setExpandedTitleTypeface(@Nullable Typeface typeface) {
        collapsingTextHelper.setExpandedTitleTypeface(typeface);
    }


    /**
     * Wraps a single color in a ColorStateList so every state uses the same color.
     */
    public void setExpandedTitleColor(int color) {
        setExpandedTitleTextColor(ColorStateList.valueOf(color));
    }

    /**
     * Sets the text color of the expanded title.
     *
     * @param textColor ColorStateList containing the desired text color.
     * @see #setCollapsedTitleTextColor(int)
     * @see #setExpandedTitleColor(int)
     */
    public void setExpandedTitleTextColor(@NonNull ColorStateList textColor) {
        collapsingTextHelper.setExpandedTextColor(textColor);
    }

    public void setCollapsedTitleTextColor(@ColorInt int color) {
        setCollapsedTitleTextColor(ColorStateList.valueOf(color));
    }

    public void setLineSpacingAdd(float spacingAdd) {
        collapsingTextHelper.setLineSpacingAdd(spacingAdd);
    }

    public void setLineSpacingMultiplier(float spacingMult) {
        collapsingTextHelper.setLineSpacingMultiplier(spacingMult);
    }

    public float getLineSpacingMultiplier() {
        return this.collapsingTextHelper.getLineSpacingMultiplier();
    }

    public float getLineSpacingAdd() {
        return this.collapsingTextHelper.getLineSpacingAdd();
    }

    /**
     * Sets the text color of the collapsed title.
     *
     * @param textColor ColorStateList containing the desired text color.
     * @see #setExpandedTitleTextColor(ColorStateList)
     * @see #setCollapsedTitleTextColor(int)
     */
    public void setCollapsedTitleTextColor(@NonNull ColorStateList textColor) {
        collapsingTextHelper.setCollapsedTextColor(textColor);
    }

    /**
     * Sets the title hyphenation frequency.
     *
     * @param hyphenationFrequency hyphenation frequency for the title.
     */
    public void setTitleHyphenationFrequency(int hyphenationFrequency) {
        collapsingTextHelper.setTitleHyphenationFrequency(hyphenationFrequency);
    }

    public int getTitleHyphenationFrequency() {
        return collapsingTextHelper.getTitleHyphenationFrequency();
    }

    /**
     * Sets the maximum line count of the title.
     *
     * @param maxLines the line count of title.
     * @see #setExtraMultilineHeightEnabled(boolean)
     */
    public void setTitleMaxLines(int maxLines) {
        collapsingTextHelper.setMaxLines(maxLines);
    }

    public int getTitleMaxLines() {
        return collapsingTextHelper.getMaxLines();
    }

    public int getTitleLineCount() {
        return collapsingTextHelper.getTitleLineCount();
    }

    public float getCurrentOffsetPercent() {
        return currentOffsetPercent;
    }

    /**
     * Sets whether titles and their styles are synced from the toolbar.
     */
    public void setNeedUpdateFromToolbar(boolean needUpdateFromToolbar) {
        this.needUpdateFromToolbar = needUpdateFromToolbar;
    }

    public void setExtraMultilineHeightEnabled(boolean extraMultilineHeightEnabled) {
        this.extraMultilineHeightEnabled = extraMultilineHeightEnabled;
    }

    public void setPositionInterpolator(TimeInterpolator interpolator) {
        collapsingTextHelper.setPositionInterpolator(interpolator);
    }

    /**
     * Mode 1 is the zoom mode; the lift-on-scroll update only happens when the parent is already a
     * VAppBarLayout, and onAttachedToWindow covers the other case through updateOffsetListener.
     */
    public void setTextCollapseMode(int collapseMode) {
        textCollapseMode = collapseMode;
        boolean zoomMode = collapseMode == 1;
        collapsingTextHelper.setZoomModeEnabled(zoomMode);
        ViewParent parent = getParent();
        if (parent instanceof VAppBarLayout) {
            updateLiftOnScroll((VAppBarLayout) parent);
        }
        // Only when no scrim exists is a default one created, from a color of
        // colorBlendHelper.tintBaseColor at full strength.
        if (zoomMode && contentScrim == null) {
            setContentScrimColor(colorBlendHelper.tintBaseColor(1.0f));
        }
    }

    public int getTextCollapseMode() {
        return textCollapseMode;
    }

    /**
     * The expanded size is chosen before the helper gets the new title, and the content
     * description is refreshed afterwards.
     */
    public void setTitle(CharSequence title) {
        updateExpandedTextSize(title);
        collapsingTextHelper.setTitle(title);
        updateContentDescription();
    }

    /**
     * Returns null while collapsing is disabled even when the helper still holds a title.
     */
    public CharSequence getTitle() {
        if (isCollapseEnabled()) {
            return collapsingTextHelper.getTitleText();
        }
        return null;
    }

    public void setSubtitle(@Nullable CharSequence subtitle) {
        collapsingTextHelper.setSubtitle(subtitle);
        updateContentDescription();
    }

    private void computeTitleBounds(boolean isRtl, @NonNull Rect expandedTextBounds,
                                    @NonNull Rect collapsedTextBounds, @NonNull Rect scrimInsets) {
        Rect titleBounds = new Rect();
        int[] margins = VToolbarUtils.getTitleMarginDimenPx(toolbar);
        int expandedStart = expandedMarginStart == Integer.MAX_VALUE ? margins[0] : expandedMarginStart;
        int expandedEnd = expandedMarginEnd == Integer.MAX_VALUE ? margins[1] : expandedMarginEnd;
        // In RTL the start and end margins are swapped
        int titleMarginStart = isRtl ? expandedEnd : expandedStart;
        // An explicit top margin is measured from the placeholder top; otherwise the measured
        // title top is used.
        int titleMarginTop = (expandedMarginTop != Integer.MAX_VALUE) ? scrimInsets.top + expandedMarginTop : collapsedTextBounds.top + scrimInsets.top;

        int titleMarginEnd = expandedTextBounds.width() - (isRtl ? expandedStart : expandedEnd);
        int titleMarginBottom =
            expandedTextBounds.height() - ((expandedMarginBottom != Integer.MAX_VALUE)
                ? expandedMarginBottom
                : collapsedTextBounds.bottom);

        titleBounds.set(titleMarginStart, titleMarginTop, titleMarginEnd, titleMarginBottom);

        collapsingTextHelper.setTitleBoundsRect(titleBounds);
    }

    /**
     * Sets whether the content scrim has changed, and if so invalidates ourselves.
     */
    public void setScrimsShown(boolean shown) {
        // Fades only after the first layout and outside the layout editor; otherwise the alpha
        // jumps straight to its end value.
        boolean animate =
            ViewCompat.isLaidOut(this) && !isInEditMode();
        setScrimsShownInternal(shown, animate);
    }

    /**
     * Returns the amount of space (in pixels) that the status bar is inset.
     *
     * <p>If {@code fitsSystemWindows} is not set then this will always return 0.
     *
     * @see #setStatusBarScrim(Drawable)
     * @see #getStatusBarScrim()
     */
    final int getTopInset() {
        // Use only the top inset
        return windowInsetRect.top;
    }

    /**
     * Enables/disables forcefully apply (or not) system window inset top to this view.
     */
    public void setForceApplySystemWindowInsetTop(boolean forceApplySystemWindowInsetTop) {
        // Read in onAttachedToWindow, where it sets fitsSystemWindows, and in onMeasure, where it
        // adds the top inset to an unconstrained height.
        this.forceApplyWindowInsetTop = forceApplySystemWindowInsetTop;
    }

    /** Returns the set status bar scrim. */
    @Nullable
    public Drawable getStatusBarScrim() {
        return statusBarScrim;
    }

    /**
     * Returns the content scrim drawable which is displayed when the VCollapsingToolbarLayout is
     * transitioning to a collapsed state
     *
     * @return the content scrim drawable
     * @see #setContentScrim(Drawable)
     */
    @Nullable
    public Drawable getContentScrim() {
        return contentScrim;
    }

    /**
     * Sets the drawable used as the content scrim.
     *
     * @param drawable the drawable to use as the content scrim
     */
    public void setContentScrim(Drawable drawable) {
        // The old drawable's callback is dropped, and the new one is mutated so its alpha changes
        // stay with this view; bounds, callback and the current alpha are applied at once.
        if (contentScrim != drawable) {
            if (contentScrim != null) {
                contentScrim.setCallback(null);
            }
            contentScrim = drawable != null ? drawable.mutate() : null;
            if (contentScrim != null) {
                setScrimBounds(contentScrim, getWidth(), getHeight());
                contentScrim.setCallback(this);
                contentScrim.setAlpha(scrimAlpha);
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Sets the bounds of the scrim drawable relative to the toolbar.
     */
    private void setScrimBounds(@NonNull Drawable drawable, int width, int height) {
        setDrawableBounds(drawable, getVToolbar(), width, height);
    }

    /**
     * In mode 1 with collapsing enabled the scrim stops at the child's bottom, for example 112 for
     * a toolbar ending there; otherwise it covers the full given height.
     */
    private void setDrawableBounds(@NonNull Drawable drawable, View child, int width, int height){
        drawable.setBounds(0, 0, width, (textCollapseMode == 1 && child != null && isCollapseEnabled()) ? child.getBottom() : height);
    }
    /**
     * Sets the color used for the content scrim.
     *
     * @param color The color used as the content scrim.
     * @see #getContentScrim()
     * @see #setContentScrim(Drawable)
     */
    public void setContentScrimColor(@ColorInt int color) {
        setContentScrim(new ColorDrawable(color));
    }

    /**
     * Sets the resource used for the content scrim.
     *
     * @param resId The drawable resource used as the content scrim.
     * @see #getContentScrim()
     * @see #setContentScrim(Drawable)
     */
    public void setContentScrimResource(@DrawableRes int resId) {
        setContentScrim(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * Sets the status bar scrim color.
     *
     * @param color The color of the status bar scrim.
     * @see #getStatusBarScrim()
     * @see #setStatusBarScrim(Drawable)
     */
    public void setStatusBarScrimColor(@ColorInt int color) {
        setStatusBarScrim(new ColorDrawable(color));
    }

    /**
     * Sets the status bar scrim resource.
     *
     * @param resId The drawable resource used for the status bar scrim.
     * @see #getStatusBarScrim()
     * @see #setStatusBarScrim(Drawable)
     */
    public void setStatusBarScrimResource(@DrawableRes int resId) {
        setStatusBarScrim(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * Gets the scroll flags of VCollapsingToolbarLayout in VAppBarLayout.
     *
     * @return scroll flags in {@link VAppBarLayout.LayoutParams}.
     * @see #setScrollFlags
     */
    public int getScrollFlags() {
        // Returns 0 when this layout is not inside a VAppBarLayout.
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        int scrollFlags =
            ((lp instanceof VAppBarLayout.LayoutParams))
                ? ((VAppBarLayout.LayoutParams) lp).getScrollFlags()
                : 0;
        return scrollFlags;
    }

    /**
     * Sets the scroll flags of VCollapsingToolbarLayout in VAppBarLayout.
     *
     * @param flags scroll flags in {@link VAppBarLayout.LayoutParams}.
     * @see #getScrollFlags
     */
    public void setScrollFlags(int flags) {
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        if (!(lp instanceof VAppBarLayout.LayoutParams)){
            return;
        }
        VAppBarLayout.LayoutParams layoutParams = (VAppBarLayout.LayoutParams) lp;
        layoutParams.setScrollFlags(flags);
        // Setting the same parameters again makes the app bar re-read the new flags.
        this.setLayoutParams(layoutParams);
    }

    /** Returns the duration in milliseconds used for the content scrim show animation. */
    public long getScrimAnimationDuration() {
        return scrimAnimationDuration;
    }

    /**
     * Sets the duration in milliseconds for the content scrim show animation.
     *
     * @see #getScrimAnimationDuration()
     */
    public void setScrimAnimationDuration(long duration) {
        scrimAnimationDuration = duration;
    }

    public void setScrimVisibleHeightTrigger(int height) {
        // Changing the trigger re-evaluates scrim visibility at once against the current offset.
        if (scrimVisibleHeightTrigger != height) {
            scrimVisibleHeightTrigger = height;
            updateScrimVisibility();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Keeps both scrims' visibility in step with this view without restarting their
        // animations.
        super.setVisibility(visibility);
        boolean visible = visibility == VISIBLE;
        if (statusBarScrim != null && statusBarScrim.isVisible() != visible) {
            statusBarScrim.setVisible(visible, false);
        }
        if (contentScrim != null && contentScrim.isVisible() != visible) {
            contentScrim.setVisible(visible, false);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Needed so invalidations raised by either scrim reach this view.
        return super.verifyDrawable(drawable) || drawable == contentScrim || drawable == statusBarScrim;
    }

    @Override
    public void setTag(int key, Object tag) {
        // Copies the tag to every direct child; for the childTagId key, children whose tag reads
        // as true are refreshed as well.
        super.setTag(key, tag);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewCompatUtils.setTag(child, key, tag);
            int childTagId = IconResIds.childTagId;
            if (key == childTagId && ViewStringUtils.getBooleanTag(ViewCompatUtils.getTag(child, childTagId), false)) {
                ViewRefreshUtils.refresh(child);
            }
        }
    }

    /**
     * Sets the status bar scrim drawable.
     *
     * @param drawable The drawable to use as the status bar scrim.
     * @see #getStatusBarScrim()
     * @see #setStatusBarScrimColor(int)
     */
    public void setStatusBarScrim(@Nullable Drawable drawable) {
        // Like setContentScrim, but the drawable also gets the current drawable state, layout
        // direction and visibility before it is used.
        if (statusBarScrim != drawable) {
            if (statusBarScrim != null) {
                statusBarScrim.setCallback(null);
            }
            statusBarScrim = drawable != null ? drawable.mutate() : null;
            if (statusBarScrim != null) {
                if (statusBarScrim.isStateful()) {
                    statusBarScrim.setState(getDrawableState());
                }
                DrawableCompat.setLayoutDirection(statusBarScrim, ViewCompat.getLayoutDirection(this));
                statusBarScrim.setVisible(getVisibility() == VISIBLE, false);
                statusBarScrim.setCallback(this);
                statusBarScrim.setAlpha(scrimAlpha);
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the XML children exist, so the toolbar lookup can succeed and the offset
        // listener can start with the latest offset.
        super.onFinishInflate();
        ensureToolbar();
        updateOffsetListener(true, true);
    }

    @Override
    protected void onAttachedToWindow() {
        // Re-adds the offset listener, applies forceApplyWindowInsetTop as fitsSystemWindows and
        // requests insets so the listener records or clears the status-bar inset.
        super.onAttachedToWindow();
        updateOffsetListener(true, true);
        ViewCompat.setFitsSystemWindows(this, forceApplyWindowInsetTop);
        ViewCompat.requestApplyInsets(this);
    }

    @Override
    public void onBreakPointChange(GridOp gridOp) {
        VLogUtils.debug("VCollapsingToolbarLayout", "onBreakPointChange: gridOp = " + gridOp);
        // A null grid op or a missing app bar is ignored; otherwise the change is forwarded to the app bar.
        if (gridOp == null || getVAppBarLayout() == null) {
            return;
        }
        gridOp.getBreakPoint().getLevel();
        getVAppBarLayout().onResponsiveConfigChanged(gridOp);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener object is kept, so a later attach re-adds the same instance without calling
        // onLayoutUpdated again.
        updateOffsetListener(false, false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The toolbar lookup runs before measuring so the placeholder exists when the children are
        // measured.
        ensureToolbar();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int mode = MeasureSpec.getMode(heightMeasureSpec);
        final int topInset = getTopInset();
        // Example: a measured height of 250 with a minimum of 300 and a forced inset of 24 is
        // remeasured to exactly 324.
        if (mode == MeasureSpec.UNSPECIFIED) {
            // Height is not constrained, so keep at least the minimum height (plus the top inset if forced)
            int height = forceApplyWindowInsetTop && topInset > 0
                    ? Math.max(getMeasuredHeight(), minHeightPx) + topInset
                    : Math.max(getMeasuredHeight(), minHeightPx);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }

        // Example: an expanded line height of 60.4 rounds to 60, and three lines reserve 60 times
        // 2, that is 120 extra pixels.
        if (extraMultilineHeightEnabled && collapsingTextHelper.getMaxLines() > 1) {
            // Reserve room for the additional lines of a multi-line expanded title
            updateTitleFromToolbarIfEmpty();
            updateCollapsingBounds(new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), true);
            int lineCount = collapsingTextHelper.getExpandedLineCount();
            if (lineCount > 1) {
                extraMultilineHeight = Math.round(collapsingTextHelper.getExpandedLineHeight()) * (lineCount - 1);
                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(Math.max(getMeasuredHeight(), minHeightPx) + extraMultilineHeight, MeasureSpec.EXACTLY));
            }
        }

        // The pinned child's height with margins becomes the minimum height, which feeds the scrim
        // trigger and the text expand range.
        View pinChildView = getPinChildView();
        if (pinChildView != null) {
            int height = getViewHeightWithMargins(pinChildView);
            if (getMinimumHeight() != height) {
                setMinimumHeight(height);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The content scrim is re-bounded to the new size; the status-bar scrim gets its bounds in
        // draw.
        super.onSizeChanged(w, h, oldw, oldh);
        if (contentScrim != null) {
            setScrimBounds(contentScrim, w, h);
        }
    }

    private boolean isToolbarChild(View child) {
        // The pinned child wins when one is known; otherwise the toolbar itself is the child that
        // gets the scrim behind it.
        return (pinChild != null && pinChild != this)
            ? child == pinChild
            : child == getVToolbar();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // After the normal layout, children are pushed below the inset, their positions captured,
        // text bounds and scrims updated, offsets reapplied and the search menu placed.
        super.onLayout(changed, left, top, right, bottom);

        // Update the child's offset
        final int childCount = getChildCount();

        if (!windowInsetRect.isEmpty()) {
            final int topInset = getTopInset();
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                // Only children that do not fit system windows and start above the inset line are
                // moved down by the inset.
                if (!child.getFitsSystemWindows() && child.getTop() < topInset) {
                    // If the child isn't set to fit system windows but is drawing within that
                    // area then we offset it explicitly
                    ViewCompat.offsetTopAndBottom(child, topInset);
                }
            }
        }

        for (int i = 0; i < childCount; i++) {
            // Positions are captured before applyOffsets so scroll offsets are measured from the
            // fresh layout.
            ViewOffsetHelper.get(getChildAt(i)).captureLayout();
        }

        // 更新折叠标题的边界，需要在updateTitleFromToolbarIfEmpty之前
        updateCollapsingBounds(new Rect(left, top, right, bottom), true);

        updateTitleFromToolbarIfEmpty();
        // while expanding, updating the Scrim
        updateScrimVisibility();
        // 重新应用偏移
        for (int i = 0; i < childCount; i++) {
            ViewOffsetHelper.get(getChildAt(i)).applyOffsets();
        }

        // Placed last because it reads the toolbar's search action view position after all offsets
        // are applied.
        layoutSearchMenu();

    }

    /**
     * Shows the scrims once the visible height drops below {@link #getScrimVisibleHeightTrigger()}.
     */
    final void updateScrimVisibility() {
        // Visible height is height plus offset: 400 plus -300 gives 100, which shows the scrims
        // when the trigger is 112.
        if (contentScrim != null || statusBarScrim != null) {
            setScrimsShown(getHeight() + currentVerticalOffset < getScrimVisibleHeightTrigger());
        }
    }

    /**
     * Returns the visible height below which the scrims are shown.
     */
    public int getScrimVisibleHeightTrigger() {
        // Example: minimum height 56 and inset 24 give 136, capped at the layout height; without a
        // minimum height a 600-pixel layout gives 200.
        if (scrimVisibleHeightTrigger >= 0) {
            // If we have one explicitly set, return it
            return scrimVisibleHeightTrigger + toolbarOffsetHeight + extraMultilineHeight;
        }

        // Otherwise we'll use the default computed value
        final int insetTop = getTopInset();
        final int minHeight = ViewCompat.getMinimumHeight(this);

        if (minHeight > 0) {
            // If we have a minHeight set, lets use 2 * minHeight (take into account the top inset
            // as we will be manipulating the offset based on the min height), but make sure we
            // don't make it bigger than our height
            return Math.min((minHeight * 2) + insetTop, getHeight());
        }

        // If we reach here then we don't have a min height set. Instead we'll take a
        // guess at 1/3 of our height being visible
        return getHeight() / 3;
    }

    private void updateOffsetListener(boolean shouldAddListener, boolean callListenerWithLatestOffset) {
        // Nothing happens until an app bar can be found; lift-on-scroll is updated on every call,
        // even when removing the listener.
        VAppBarLayout appBarLayout = getVAppBarLayout();
        if (appBarLayout == null) {
            return;
        }
        updateLiftOnScroll(appBarLayout);
        if (shouldAddListener) {
            // The listener is created once, and only at creation is it fed the current layout
            // through onLayoutUpdated.
            if (offsetListener == null) {
                offsetListener = new AppBarOffsetListener();
                if (callListenerWithLatestOffset) {
                    offsetListener.onLayoutUpdated(appBarLayout);
                }
            }
            appBarLayout.addOnOffsetChangedListener(offsetListener);
        } else {
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
    }

    public View getPinChildView() {
        // The result is cached in pinChild; a ViewStub child is skipped, and other children must
        // carry this class's LayoutParams for the cast.
        View toolbar = this.pinChild;
         if (toolbar != null) {
            return toolbar;
        }
        // Go through our child views and find the first with pin mode
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (!(child instanceof ViewStub) && ((LayoutParams) child.getLayoutParams()).collapseMode2 == 1) {
                this.pinChild = child;
                return child;
            }
        }
        return null;
    }

    public VCoordinatorLayout getCoordinatorLayout() {
        // Searches at most five ancestors and keeps the last VCoordinatorLayout met, caching it; a
        // failed search is repeated on the next call.
        if (coordinatorLayout != null) {
            return coordinatorLayout;
        }
        // Search up to five ancestors
        ViewParent parent = null;
        for (int i = 0; i < 5; i++) {
            if (parent == null) {
                parent = getParent();
            } else {
                parent = parent.getParent();
            }
            if (parent instanceof VCoordinatorLayout) {
                coordinatorLayout = (VCoordinatorLayout) parent;
            }
        }
        return coordinatorLayout;
    }

    public VAppBarLayout getVAppBarLayout() {
        // Uses the direct parent when it is a VAppBarLayout, otherwise looks up appBarId under the
        // grandparent; only a found view is cached.
        if (appBarLayout != null) {
            return appBarLayout;
        }
        ViewParent parent = getParent();
        if (parent instanceof VAppBarLayout) {
            return appBarLayout = (VAppBarLayout) parent;
        }
        if (parent instanceof View && parent.getParent() instanceof View) {
            appBarLayout = ((View) parent.getParent()).findViewById(appBarId);
        }
        return appBarLayout;
    }

    @Nullable
    public View getVTabLayout() {
        if (tabLayout == null && tabLayoutResId != -1) {
            tabLayout = findViewById(tabLayoutResId);
        }
        return tabLayout;
    }

    @Nullable
    public VToolbar getVToolbar() {
        if (toolbar == null) {
            ensureToolbar();
        }
        return toolbar;
    }

    @Override
    public void callSetEditMode(boolean isEditMode) {
        // With collapsing disabled the app bar is collapsed on entering edit mode and set back to
        // its switchable state on leaving; the cached appBarLayout field must already be set.
        if (isCollapseEnabled()) {
            updateTitlesFromToolbar();
        } else {
            if (appBarLayout == null){
                return;
            }
            if (isEditMode) {
                appBarLayout.setExpandedWithAction(false, true, 1);
            } else {
                boolean collapsable = appBarLayout.canSwitchExpandedState();
                int autoAnimType = appBarLayout.isMustKeepAppBarState() ? 1 : 0;
                appBarLayout.setExpandedWithAction(collapsable, true, autoAnimType);
            }
        }
    }

    @Override
    public void callbackUpdateTitleTextViewVisibility(float visibility) {
        updateTitlesFromToolbar();
    }

    @Override
    public void callbackUpdateTitleTextViewAplha(float alpha) {
        updateTitlesFromToolbar();
    }

    @Override
    public void callbackUpdateCenterTitleViewAplha(float alpha) {
        updateTitlesFromToolbar();
    }

    @Override
    public void callbackUpdateVToolbarBackgroundAlpha(float alpha) {
        // Applies the toolbar background alpha to the app bar's background, or to this view's when
        // the parent is not an app bar, unless the app bar keeps its expanded or collapsed state.
        if (!needUpdateFromToolbar || getVToolbar() == null || !getVToolbar().isUseVToolbarOSBackground() || hasBackgroundAttr) {
            return;
        }
        View target = this;
        if (this.getParent() instanceof VAppBarLayout) {
            target = (View) this.getParent();
        }
        if (target instanceof VAppBarLayout && ((VAppBarLayout) target).isKeepStateExpandedCollapsed()) {
            return;
        }
        Drawable drawable = target.getBackground();
        ViewCompatUtils.setDrawableAlpha(drawable, alpha);
        ViewCompatUtils.setBackgroundCompat(target, drawable);
    }

    @Override
    public boolean callbackUpdateVToolbarBackground(Drawable background) {
        // Returning true tells the toolbar this layout took over its background: the drawable
        // moves to the app bar, while this view and the app bar's snap-enabled children lose
        // theirs so it is painted once.
        if (!needUpdateFromToolbar || getVToolbar() == null || !getVToolbar().isUseVToolbarOSBackground() || hasBackgroundAttr || getVAppBarLayout() == null || getVAppBarLayout().isKeepStateExpandedCollapsed()) {
            return false;
        }
        ViewParent viewParent = this.getParent();
        if (viewParent instanceof VAppBarLayout) {
            VAppBarLayout appBarLayout = (VAppBarLayout) viewParent;
             if (appBarLayout.isKeepStateExpandedCollapsed()) {
                return true;
            }
            ViewCompatUtils.setBackgroundCompat(appBarLayout, nullSafeDrawable(background));
            ViewCompatUtils.setBackgroundCompat(this, null);
            for (int i = 0; i < appBarLayout.getChildCount(); i++) {
                View child = appBarLayout.getChildAt(i);
                if (VAppBarLayout.isSnapEnabledChild(child)) {
                    ViewCompatUtils.setBackgroundCompat(child, null);
                }
            }
        } else {
            ViewCompatUtils.setBackgroundCompat(this, nullSafeDrawable(background));
        }
        return true;
    }

    @Override
    public void callbackUpdateCenterTitle(CharSequence centerTitle) {
        updateTitlesFromToolbar();
    }

    @Override
    public void callbackUpdateTitle(CharSequence title) {
        updateTitlesFromToolbar();
    }

    @Override
    public void callbackUpdateSubTitle(CharSequence subTitle) {
        updateTitlesFromToolbar();
    }

    @Override
    public void callbackUpdateTitleColor(ColorStateList color) {
        updateTitlesFromToolbar();
    }

    @Override
    public void callbackUpdateCenterTitleColor(ColorStateList color) {
        updateTitlesFromToolbar();
    }

    @Override
    public void callbacksetBlurParentView(View blurParentView, float parentCornerRadius) {
    }

    @Override
    public View callbackGetBlurParentView() {
        return null;
    }

    @Override
    public void callbackVToolbarHeightChange(int newHeight, int oldHeight) {
        updatePlaceholderView();
    }

    /**
     * 根据 {@link VAppBarLayout} 的滚动偏移调整标题、子控件与 scrim
     */
    private final class AppBarOffsetListener implements VAppBarLayout.OnOffsetChangedListener {
        @Override
        public void onLayoutUpdated(VAppBarLayout layout) {
            if(Float.isNaN(currentOffsetPercent)){
                return;
            }
            updateCollapsingTitle();
            VCoordinatorLayoutUtils.collapseLayout(VCollapsingToolbarLayout.this, currentOffsetPercent, -1);
        }

        @Override
        public void onOffsetUpdated(VAppBarLayout layout, int offset) {

        }

        @Override
        public void onOffsetChanged(VAppBarLayout layout, int verticalOffset) {
            int scrollRange = layout.getTotalScrollRange();
            currentVerticalOffset = verticalOffset;
            currentOffsetPercent = updateOffsetPercent(verticalOffset);
            VCoordinatorLayoutUtils.collapseLayout(VCollapsingToolbarLayout.this, currentOffsetPercent, 1);
            // Keeps the cached app bar pointing at the one that reports offsets.
            appBarLayout = layout;

            final int insetTop = getTopInset();
            for (int i = 0, z = getChildCount(); i < z; i++) {
                final View child = getChildAt(i);
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                final ViewOffsetHelper offsetHelper = ViewOffsetHelper.get(child);
                switch (lp.collapseMode2) {
                    case 1:
                        // Pinned children counter the scroll, clamped to their offset range:
                        // offset -120 with a range of 300 gives +120.
                        offsetHelper.setTopAndBottomOffset(MathUtils.clamp(-verticalOffset, 0, getViewOffsetRange(child)));
                        break;
                    case 2:
                        // Parallax children move by the negated offset times their multiplier:
                        // offset -100 at 0.5 gives 50.
                        offsetHelper.setTopAndBottomOffset(Math.round(-verticalOffset * lp.parallaxMultiplier));
                        break;
                }
            }

            // Show or hide the scrims if required
            updateScrimVisibility();

            if (statusBarScrim != null && insetTop > 0) {
                invalidateOnAnimation(VCollapsingToolbarLayout.this);
            }
            final int height = getHeight();
            // Example: height 400, minimum 112 and inset 24 give an expand range of 264; a trigger
            // of 136 gives 264 as well, so the collapse fraction is capped at 1, and offset -132
            // gives an expansion fraction of 0.5.
            final int expandRange = height - getMinimumHeight() - insetTop;
            final int scrimTriggerOffset = height - getScrimVisibleHeightTrigger();

            final float fraction =
                Math.min(
                    1f,
                    (float) scrimTriggerOffset / expandRange);

            collapsingTextHelper.setCollapseFraction(fraction);
            collapsingTextHelper.setVerticalOffset(currentVerticalOffset + expandRange);
            collapsingTextHelper.setExpansionFraction((float) Math.abs(verticalOffset) / expandRange);

            // Toolbar translation and scrolling only apply when the toolbar gravity is BOTTOM.
            if (toolbarGravity != Gravity.BOTTOM) {
                return;
            }
            if (getVToolbar() != null) {
                final float offsetYDelt = getVToolbarOffsetYDeltByCollapsing();
                // Example: range 300 and offset -120 translate the toolbar down by 180, keeping it
                // fixed on screen; a positive percent uses the full range.
                final float vtoolbarOffsetY =(currentOffsetPercent > 0) ? scrollRange : (scrollRange + verticalOffset);
                if (CollapsingConfig.DEBUG_ENABLED) {
                    VLogUtils.debug("VCollapsingToolbarLayout", "onOffsetChanged: sb = " + new StringBuffer()
                            .append("verticalOffset  = " + verticalOffset +";")
                            .append("totalScrollRange  = " + scrollRange + ";")
                            .append("vtoolbarOffsetY  = " + vtoolbarOffsetY + ";")
                            .append("offsetYDelt  = " + offsetYDelt + ";")
                            .append("currentOffsetPercent  = " + currentOffsetPercent + ";")
                    );
                }
                getVToolbar().setTranslationY(vtoolbarOffsetY);
                //scrollTo:负值相当于translate，正值相当于反方向的trans
                getVToolbar().scrollTo(0, (int) offsetYDelt);
                updateTitleAlpha();
            } else if (getPinChildView() != null) {
                getPinChildView().setTranslationY(currentOffsetPercent > 0 ? scrollRange : (scrollRange + verticalOffset));
            }
            invalidate();
        }

        @Override
        public void onOffsetChangedEnd(VAppBarLayout layout) {
            // Reports the final percent once scrolling ends, skipped while the percent is NaN.
            if(Float.isNaN(currentOffsetPercent)){
                return;
            }
            VCoordinatorLayoutUtils.collapseLayout(VCollapsingToolbarLayout.this, currentOffsetPercent, 2);
        }

        @Override
        public void onOffsetChangedStart(VAppBarLayout layout, boolean dirUp) {
            // Prepares the title configuration before the first movement of a scroll.
            if(Float.isNaN(currentOffsetPercent)){
                return;
            }
            updateCollapsingTitle();
            VCoordinatorLayoutUtils.collapseLayout(VCollapsingToolbarLayout.this, currentOffsetPercent, 0);
        }

    }

    private void updateCollapsingTitle() {
        // Runs until textSizesApplied is set and only for an expandable title item; it measures
        // one line of the title at its first auto size, then mode 2 configures the title and
        // subtitle items, while other modes only set the subtitle's marker count.
        if(getVToolbar() != null && textSizesApplied == false) {
            VToolbarTitleView mainTitleView = (VToolbarTitleView) getVToolbar().getTitleTextView();
            if(mainTitleView != null){
                CollapsingItem config = mainTitleView.getCollapsingItem();
                if(config.isExpandableFlag()){
                    config.setTextGravity(textCollapseMode);
                    // 创建TextPaint实例
                    TextPaint textPaint = new TextPaint(mainTitleView.getPaint());
                    // With a count of 2 the first auto size is treated as sp and converted;
                    // otherwise it is used as pixels.
                    if (config.getCount() == 2) {
                        textPaint.setTextSize(VDensityUtils.spToPx(mainTitleView.getContext(), config.getAutoSizeHeights()[0]));
                    } else {
                        textPaint.setTextSize(config.getAutoSizeHeights()[0]);
                    }
                    Layout titleLayout = null;
                    try {
                        // 创建单行StaticLayout实例，用于测量标题行高
                        Layout titleViewLayout = mainTitleView.getLayout();
                        Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
                        if (titleViewLayout != null) {
                            align = titleViewLayout.getAlignment();
                        } else {
                            VLogUtils.error("VCollapsingToolbarLayout","titleTextView's layout is null, use ALIGN_NORMAL");
                        }
                        // Only the height of the first line is read, so a narrow 100-pixel width
                        // and one line suffice; a failure leaves the layout null and the height 0.
                        titleLayout = StaticLayout.Builder.obtain(
                                        mainTitleView.getText(),
                                        0,
                                        mainTitleView.getText().length(),
                                        textPaint,
                                        100
                                )
                                .setAlignment(align)
                                .setLineSpacing(mainTitleView.getLineSpacingExtra(), mainTitleView.getLineSpacingMultiplier())
                                .setIncludePad(mainTitleView.getIncludeFontPadding())
                                .setEllipsize(mainTitleView.getEllipsize())
                                .setMaxLines(1)
                                .build();
                    } catch (Exception e) {

                    }

                    Rect titleBounds = new Rect();
                    int height = 0;
                    if(titleLayout != null){
                        titleLayout.getLineBounds(0, titleBounds);
                        height = titleBounds.height();
                    }

                    VToolbarSubTitleView subTitleView = (VToolbarSubTitleView) getVToolbar().getSubtitleTextView();
                    if(textCollapseMode == 2) {
                        textSizesApplied = true;
                        if(titleLayout != null) {
                            // hasSubTitle is true when the first autoSizeHeights and
                            // autoSizeWidths entries differ.
                            boolean hasSubTitle = config.getAutoSizeHeights()[0] != config.getAutoSizeWidths()[0] ? true : false;
                            int top = mainTitleView.getTop();
                            // Example: a toolbar 112 high with a line height of 40 gives a middle
                            // line of 36, or 1dp less on special devices.
                            int middleLine = (getVToolbar().getMeasuredHeight() - (hasSubTitle ? height : mainTitleView.getHeight())) / 2 - (ViewUtils.isSpecialDevice()?VDensityUtils.dpToPx(1):0);
                            config.setLineCount(hasSubTitle ? top + appBarLayout.getTotalScrollRange() - middleLine : middleLine - top);
                            config.setVisible(false);
                        }
                        if(subTitleView != null){
                            CollapsingItem itemConfig = subTitleView.getCollapsingItem();
                            itemConfig.setVisible(true);
                            itemConfig.setLineCount(0);
                        }
                    } else {
                        if(subTitleView != null) {
                            // Example: a title view 60 high and a line height of 40 give a marker
                            // count of 10.
                            subTitleView.getCollapsingItem().setMarkerCount((mainTitleView.getHeight() - height) / 2);
                        }
                    }

                }
            }
        }
    }

    /**
     * The default {@link LayoutParams} for views within the {@link VCollapsingToolbarLayout}.
     */
    public static class LayoutParams extends VCollapsingToolbarLayoutBase.LayoutParams {
        /**
         * 0 leaves the child in place, 1 pins it against the scroll and 2 moves it with parallax,
         * as applied in onOffsetChanged.
         */
        int collapseMode2 = 0;
        float parallaxMultiplier = 0.5F;

        public LayoutParams(@NonNull Context c, AttributeSet attrs) {
            super(c, attrs);

            // Reads the collapse mode and the parallax multiplier from the child's XML, defaulting
            // to 0 and 0.5.
            TypedArray a =
                c.obtainStyledAttributes(
                    attrs, VCoordinatorLayoutResources.secondPairAttrs);
            collapseMode2 = a.getInt(VCoordinatorLayoutResources.secondPairIndex0, 0);
            setParallaxMultiplier(
                a.getFloat(VCoordinatorLayoutResources.secondPairIndex1, 0.5F));
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(@NonNull ViewGroup.LayoutParams p) {
            super(p);
        }

        public int getCollapseMode2() {
            return collapseMode2;
        }

        /**
         * Set the collapse mode: 1 pins the child, 2 scrolls it with parallax.
         *
         * @param collapseMode the collapse mode.
         */
        public void setCollapseMode(int collapseMode) {
            this.collapseMode2 = collapseMode;
        }

        /**
         * Set the parallax scroll multiplier used when the collapse mode is parallax.
         *
         * @param multiplier the multiplier.
         */
        public void setParallaxMultiplier(float multiplier) {
            this.parallaxMultiplier = multiplier;
        }
    }

    private static Drawable nullSafeDrawable(@Nullable Drawable drawable){
        if(drawable == null){
            return null;
        }
        return drawable;
    }

    public static void invalidateOnAnimation(@NonNull View view) {
        // Schedules a redraw on the next animation frame and may be called from any thread.
        view.postInvalidateOnAnimation();
    }

    /**
     * 计算 toolview 相对 toolbar 各边的距离，结果保存在 {@link #titleBounds} 中并返回。
     */
    public Rect calculateToolbarBounds(VToolbar toolbar, View toolview, boolean isTitle) {
        // Returns an empty rectangle for a missing or detached view; otherwise it fills the shared
        // rectangles and returns titleBounds, holding distances from each toolbar edge.
        if(toolview == null || toolview.getParent() == null){
            return new Rect();
        }
        // Example in LTR for a title: toolbar (0,0,1080,112), title view (48,30,300,70) and menu
        // left 900 give left 48, right 180, top 30 and bottom 42 before the margin shift.
        ViewCompatUtils.getDescendantRect(toolbar, toolbar, toolbarBounds);
        ViewCompatUtils.getDescendantRect(toolbar, toolview, subtitleBounds);
        if(toolbar.isEditMode()){
            // In edit mode the right button, not the menu layout, limits the title's end side.
            ViewCompatUtils.getDescendantRect(toolbar, toolbar.getRightButton(), menuBounds);
        }else {
            ViewCompatUtils.getDescendantRect(toolbar, toolbar.getMenuLayout(), menuBounds);
        }
        titleBounds.top = subtitleBounds.top;
        if (isTitle) {
            if(isRtl){
                titleBounds.left = menuBounds.right - toolbarBounds.left;
                titleBounds.right = toolbarBounds.right - subtitleBounds.right;
            }else{
                titleBounds.left = subtitleBounds.left - toolbarBounds.left;
                titleBounds.right = toolbarBounds.right - menuBounds.left;
            }
        } else {
            if(isRtl){
                titleBounds.left = subtitleBounds.left - toolbarBounds.left;
                titleBounds.right = toolbarBounds.right - subtitleBounds.right;
            }else{
                titleBounds.left = subtitleBounds.left - toolbarBounds.left;
                titleBounds.right = toolbarBounds.right - subtitleBounds.right;
            }
        }
        titleBounds.bottom = toolbarBounds.height() - subtitleBounds.bottom;
        // Outside edit mode both edges shift down by the same dimension, so the rectangle keeps
        // its height.
        int margin = toolbar.isEditMode() ? 0 : ColorUtils.getDimenPx(toolbar.getContext(), R.dimen.torviria_vtoolbar_edit_center_margin_topbottom_rom13_5);
        titleBounds.offset(0, margin);
        return titleBounds;
    }

}
