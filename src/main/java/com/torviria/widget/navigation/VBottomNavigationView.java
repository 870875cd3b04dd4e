/*
 * A bottom navigation bar built on a base navigation view: it puts a divider line at child index 0
 * and adapts item height, horizontal padding, text colors, background and blur to the responsive
 * grid state, the theme and system colors. The constructor reads styled attributes and resolves
 * resource ids. Attaching to a window binds the responsive helper, re-dispatches the root window
 * insets, sets up blur and listeners behind once-only flags, and captures the bottom padding. Each
 * measure pass adds the navigation-bar inset stored by onApplyWindowInsets to that captured
 * padding. Static SparseIntArray caches share resolved sizes and colors across all instances.
 */
package com.torviria.widget.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.ComponentUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.NavigationBarUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewAccessUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.resmap.ResMapManager;

import java.util.HashMap;
import java.util.Map;

import scroll.blur2.BlurCallback;
import blur.BlurParams;
import app.responsive.GridLayout;
import app.responsive.ResponsiveCalculator;
import app.responsive.ResponsiveHelper;
import app.responsive.ResponsiveHost;
import app.responsive.ResponsiveState;
import sharestate.BottomViewNavigationItem;
import sharestate.BottomViewNavigationShareState;
import sharestate.IBottomViewNavigationIndexMapping;

public class VBottomNavigationView extends BaseNavigationView implements ResponsiveHost, VThemeIconUtils.ISystemColorRom14 {
    /**
     * These caches are shared by every instance in the process. A stored value of 0 is read as a
     * miss, so a resource that resolves to 0 is looked up again on each call.
     */
    private static final SparseIntArray lineHeightCache;
    private static final SparseIntArray badgeRadiusWithTextCache;
    private static final SparseIntArray badgeRadiusWithoutTextCache;
    private static final SparseIntArray spareCache;
    private static final SparseIntArray defaultColorCache;
    /**
     * cachedColor holds the color resolved for the resource id in cachedColorKey. The constructor
     * reloads it only when the key it needs differs from the stored one.
     */
    private static int cachedColor;
    private static int cachedColorKey;
    /**
     * Static, so the component version and info are recorded once per process, on the first attach
     * of any instance.
     */
    private static boolean headerInitialized;
    /**
     * Bottom padding captured on the first attach. adjustMeasureSpec adds the inset-based padding
     * to this base instead of to the current padding, so repeated measures do not pile the inset
     * up.
     */
    private int navigationBottomPadding;
    private boolean bottomPaddingCaptured;
    /**
     * Static and shared: setBlurEnable on one instance changes the flag that every instance passes
     * to applyBlur.
     */
    static boolean blurEnabled;
    /**
     * Holds exactly two state sets. createColorStateList pairs the first with the normal color and
     * the second with the selected color.
     */
    private static final int[][] STATES = new int[][]{new int[]{-16842913}, new int[]{16842913}};
    protected boolean needClearRes;
    protected int currentIndex = 0;
    private ResponsiveState responsiveState;
    protected boolean backgroundSet;
    protected final Map<Object, Object> itemMap = new HashMap();
    protected final Map<Object, Object> extraItemMap = new HashMap();
    protected boolean followSystemColor = VThemeIconUtils.isFollowSystemColor();
    protected int itemCount = 4;
    protected boolean interceptClick = false;
    private int nightModeValue = 1;
    protected boolean heightOverridden = false;
    private boolean blurSuccess = false;
    /**
     * Navigation-bar insets last seen in onApplyWindowInsets. They are compared with new insets so
     * that a relayout is requested only on change, and they are read by
     * getNavigationBottomPadding.
     */
    private Rect navigationInsets = new Rect();
    private BlurParams blurParams = new BlurParams();
    /**
     * Item height chosen by applyItemHeight. adjustMeasureSpec adds the top and bottom padding to
     * it to get the view's minimum height.
     */
    private int minHeightBase = 0;
    /**
     * Resource id of the itemMinHeight attribute, or 0 when the attribute is absent.
     * applyItemHeight checks its resource name on foldable devices.
     */
    private int heightResId = 0;
    private boolean cardStyle = false;
    /**
     * Stays -1 until the constructor reads the real value. The cache keys derived from it use ten
     * times this value.
     */
    private float romVersion = -1.0f;
    private final ResponsiveHelper responsiveHelper = new ResponsiveHelper();
    private final HoverTargetManager hoverManager = new HoverTargetManager(this);
    private IBottomViewNavigationIndexMapping navigationIndexMapping = IBottomViewNavigationIndexMapping.DEFAULT;
    /**
     * These four flags let the attach-time setup run once per instance, even when the view is
     * detached and attached again.
     */
    private boolean menuListenerSet = false;
    private boolean blurInitialized = false;
    private boolean clickListenerSet = false;
    private boolean responsiveRegistered = false;
    private boolean isPad;
    protected View dividerLine;
    private boolean fullBackgroundEnabled;
    private int backgroundRes;
    /**
     * Turns on the 14dp floor for the bottom padding in landscape. It only matters when
     * navBarPaddingFlag is also set.
     */
    private boolean navBarPaddingEnabled;
    /**
     * Read from the fitNavigationBar attribute. When false, getNavigationBottomPadding returns 0
     * and the navigation-bar inset is ignored.
     */
    private boolean navBarPaddingFlag;
    private boolean horizontalTranslation;
    private int contentTypeValue;
    private int minHeight;
    /**
     * These four final fields are assigned last in the constructor, from the static caches.
     */
    protected final int defaultColor;
    protected final int themeColor;
    protected final int badgeRadiusWithText;
    protected final int badgeRadiusWithoutText;

    public interface ItemSelectedCallback {
    }

    public interface BlurEnableListener {
    }

    public interface OperationListener {
    }

    public interface ReselectedListener extends OnItemReselectedListener {
    }

    public interface SelectedListener extends OnItemSelectedListener {
    }

    static {
        lineHeightCache = new SparseIntArray();
        badgeRadiusWithTextCache = new SparseIntArray();
        badgeRadiusWithoutTextCache = new SparseIntArray();
        spareCache = new SparseIntArray();
        defaultColorCache = new SparseIntArray();
        cachedColor = 0;
        cachedColorKey = 0;
        blurEnabled = false;
        headerInitialized = false;
    }

    /**
     * Uses the default style attribute and, through the next constructor, a defStyleRes of 0.
     */
    public VBottomNavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, AttrIds.navAttrDefault);
    }

    /**
     * Dispatches the current root insets to the whole hierarchy starting at the root, so this
     * view's onApplyWindowInsets gets fresh navigation-bar values on attach. Nothing happens when
     * the root has no insets yet.
     */
    private void refreshWindowInsets() {
        View rootView = getRootView();
        if (rootView != null) {
            WindowInsetsCompat rootWindowInsetsCompat = ViewCompat.getRootWindowInsets(getRootView());
            if (rootWindowInsetsCompat != null) {
                VLogUtils.i("VBottomNavigationView", "refreshFitSystemBarHeight: consumed = " + rootWindowInsetsCompat.isConsumed());
                ViewCompat.dispatchApplyWindowInsets(rootView, rootWindowInsetsCompat);
            }
        }
    }

    /**
     * Blur is on only when the context supports it and the global check allows it. The result is
     * written to the shared static flag before it is applied.
     */
    private void initBlurEnable() {
        if (!this.blurInitialized) {
            blurEnabled = BlurUtils.isBlurSupported(getContext()) && BlurUtils.isBlurAllowed();
            setBlurEnable(blurEnabled);
            this.blurInitialized = true;
        }
    }

    /**
     * Uses the fixed key 0, so all instances share one value, the first one resolved from a themed
     * context.
     */
    private int getCachedBadgeRadiusWithText() {
        int numberBadgeRadius = badgeRadiusWithTextCache.get(0);
        if (numberBadgeRadius != 0) {
            return numberBadgeRadius;
        }
        numberBadgeRadius = this.themedContext.getResources().getDimensionPixelOffset(NavigationDimens.badgeRadiusWithText);
        badgeRadiusWithTextCache.put(0, numberBadgeRadius);
        return numberBadgeRadius;
    }

    /**
     * Works like getCachedBadgeRadiusWithText, with its own cache and dimension.
     */
    private int getCachedBadgeRadiusWithoutText() {
        int numberBadgeRadius = badgeRadiusWithoutTextCache.get(0);
        if (numberBadgeRadius != 0) {
            return numberBadgeRadius;
        }
        numberBadgeRadius = this.themedContext.getResources().getDimensionPixelOffset(NavigationDimens.badgeRadiusWithoutText);
        badgeRadiusWithoutTextCache.put(0, numberBadgeRadius);
        return numberBadgeRadius;
    }

    /**
     * Installs a no-op click listener through the helper, once per instance.
     */
    private void initClickListener() {
        if (!this.clickListenerSet) {
            ViewCompatUtils.setOnClickListener(this, new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            this.clickListenerSet = true;
        }
    }

    /**
     * Registers the menu item click listener on the menu layout, once per instance.
     */
    private void initMenuClickListener() {
        if (!this.menuListenerSet) {
            getMenuLayout().setOnMenuItemClickListener(new NavigationStateListener() {
            });
            this.menuListenerSet = true;
        }
    }

    /**
     * Binds this view as host of responsiveHelper, once per instance. onConfigurationChanged
     * forwards each new configuration to the same helper.
     */
    private void registerResponsive() {
        if (!this.responsiveRegistered) {
            this.responsiveHelper.bindHost(this);
            this.responsiveRegistered = true;
        }
    }

    /**
     * Pairs each state set with a color by index. For example, createColorStateList(red, gray)
     * gives gray for the first state set and red for the second. Any state set past the second
     * would also get normalColor.
     */
    public static ColorStateList createColorStateList(int selectedColor, int normalColor) {
        int[] colors = new int[STATES.length];
        for (int i = 0; i < STATES.length; i++) {
            if (i == 0) {
                colors[i] = normalColor;
            } else if (i == 1) {
                colors[i] = selectedColor;
            } else {
                colors[i] = normalColor;
            }
        }
        return new ColorStateList(STATES, colors);
    }

    /**
     * The key is the ROM version times ten, truncated. For example, 13.5 gives 135 and 14.0 gives
     * 140, so versions that differ by less than 0.1 share a slot, and the unset -1 maps to -10.
     */
    private int getCachedDefaultColor(float romVersion) {
        int key = (int) (10.0f * romVersion);
        int cachedColor = defaultColorCache.get(key);
        if (cachedColor != 0) {
            return cachedColor;
        }
        cachedColor = ColorUtils.getColor(this.themedContext, NavBarResolver.getRadiusRes(romVersion));
        defaultColorCache.put(key, cachedColor);
        return cachedColor;
    }

    /**
     * Same keying as getCachedDefaultColor. The result is the divider's height in pixels.
     */
    private int getCachedLineHeight(float romVersion) {
        int key = (int) (10.0f * romVersion);
        int cachedDimen = lineHeightCache.get(key);
        if (cachedDimen != 0) {
            return cachedDimen;
        }
        cachedDimen = ColorUtils.getDimensionPixelSize(this.themedContext, NavBarResolver.getPaddingRes(romVersion));
        lineHeightCache.put(key, cachedDimen);
        return cachedDimen;
    }

    /**
     * The bottom padding is the captured base plus the inset padding. The minimum height is top
     * padding + minHeightBase + bottom padding. For example, top 0, base 150, captured 0 and inset
     * 60 give a minimum of 210, so a spec of 180 becomes 210. The spec's mode is kept, so even an
     * EXACTLY spec is enlarged to fit.
     */
    private int adjustMeasureSpec(int heightMeasureSpec) {
        int paddingTop = getPaddingTop();
        int paddingBottom = this.navigationBottomPadding + getNavigationBottomPadding();
        int minHeight = paddingTop + (this.minHeightBase + paddingBottom);
        setMinimumHeight(minHeight);
        setPaddingRelative(getPaddingStart(), paddingTop, getPaddingEnd(), paddingBottom);
        return MeasureSpec.makeMeasureSpec(Math.max(MeasureSpec.getSize(heightMeasureSpec), minHeight), MeasureSpec.getMode(heightMeasureSpec));
    }

    /**
     * Any earlier blur is cleared before the new one is set. On success the callback makes the
     * background transparent so the blur shows. On failure it falls back to the backgroundRes
     * drawable. blurSuccess records the outcome for onResponsiveLayout and setViewDefaultColor.
     */
    private void applyBlur() {
        BlurUtils.clearBlur(this);
        BlurUtils.setBlurEffect(this, 0, getBlurParams(), false, blurEnabled, VPadUtils.isPad(this.themedContext), false, 0, 1, new BlurCallback() {
            @Override
            public void isBlurSuccess(boolean isSuccess) {
                VLogUtils.d("VBottomNavigationView", "setBlurEnable isBlurSuccess=" + isSuccess);
                VBottomNavigationView.this.blurSuccess = isSuccess;
                if (isSuccess) {
                    ViewCompatUtils.setBackground(VBottomNavigationView.this, ColorUtils.getColorDrawable(VBottomNavigationView.this.themedContext, android.R.color.transparent));
                } else {
                    ViewCompatUtils.setBackground(VBottomNavigationView.this, ColorUtils.getColorDrawable(VBottomNavigationView.this.themedContext, VBottomNavigationView.this.backgroundRes));
                }
            }
        });
    }

    /**
     * The width computed from the grid is applied as equal start and end padding on the menu
     * layout.
     */
    private void applyGridPadding(GridLayout gridLayout) {
        int padding = NavBarUtils.computeIndicatorWidth(this.themedContext, gridLayout);
        ViewCompatUtils.setHorizontalPaddingCompat(this.menuLayout, padding, padding);
    }

    /**
     * Unless the attribute overrode the height, minHeight is recomputed from the resolved default.
     * Only when it equals the raw default is the grid layout value checked: 2 or 4 keep the
     * default, 8 uses 50dp on non-foldable devices, and other values keep minHeight. The result
     * becomes minHeightBase and sets both the minimum and the fixed height of the menu layout.
     */
    private void applyItemHeight(int layout) {
        int defaultMinHeight = this.themedContext.getResources().getDimensionPixelSize(NavBarResolver.getTextAppearanceRes(getRomversion()));
        if (!this.heightOverridden) {
            this.minHeight = NavBarResolver.resolvePixelSize(defaultMinHeight, this.themedContext);
        }
        if (this.minHeight == defaultMinHeight) {
            if (layout == 2 || layout == 4) {
                this.minHeight = defaultMinHeight;
            } else if (layout == 8) {
                if (FoldUtils.isFoldableDevice()) {
                    // The heightResId != 0 test comes first because getResourceName throws for an
                    // id it cannot find. If the name does not match, minHeight stays as it is.
                    if (this.heightResId != 0 && getResources().getResourceName(this.heightResId).contains("origin_navigation_item_min_height")) {
                        this.minHeight = defaultMinHeight;
                    }
                } else {
                    this.minHeight = VDensityUtils.dpToPx(this.themedContext, 50.0f);
                }
            }
        }
        this.minHeightBase = this.minHeight;
        ViewCompatUtils.setMinimumHeight(getMenuLayout(), this.minHeight);
        ViewCompatUtils.setHeight(getMenuLayout(), this.minHeight);
    }

    /**
     * Called after each measure pass, so hover targets follow the items' new sizes.
     */
    public void refreshHoverPosition() {
        this.hoverManager.refreshHover();
    }

    /**
     * Uses this view's own context, not the argument, and passes this view as the callback target
     * for the system color methods it implements.
     */
    public void refreshSystemColors(Context context) {
        VThemeIconUtils.applySystemColor(getContext(), this.followSystemColor, this);
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        return super.dispatchApplyWindowInsets(insets);
    }

    /**
     * Reads the Configuration's toString output: true when it names a 90 or 270 rotation and does
     * not contain "freeform". It depends on the wording of that string.
     */
    public boolean isLandscape() {
        String utils = getResources().getConfiguration().toString();
        boolean isRotationChanged = utils.contains("ROTATION_90") || utils.contains("ROTATION_270");
        return isRotationChanged && !utils.contains("freeform");
    }

    public int getBackgroundRes() {
        return this.backgroundRes;
    }

    /**
     * Creates the parameters again if the field was set to null, so callers never get null.
     */
    public BlurParams getBlurParams() {
        if (this.blurParams == null) {
            this.blurParams = new BlurParams();
        }
        return this.blurParams;
    }

    public BottomViewNavigationItem getCurrentSelectedItem() {
        return null;
    }

    public int getCurrentSelectedItemIndex() {
        return -1;
    }

    /**
     * Builds a new snapshot on each call, holding the selected index and the widget type 2 that
     * getNavigationType also reports.
     */
    public BottomViewNavigationShareState getCurrentState() {
        VLogUtils.d("VBottomNavigationView", "getCurrentState BottomViewNavigationShareState");
        BottomViewNavigationShareState object = new BottomViewNavigationShareState();
        object.setSelectedIndex(getCurrentSelectedItemIndex());
        object.setWidgetType(2);
        return object;
    }

    public View getDividerLine() {
        return this.dividerLine;
    }

    public HoverTargetManager getHoverMananger() {
        return this.hoverManager;
    }

    @Deprecated
    public View getLine() {
        return getDividerLine();
    }

    @Override
    public int getMaxItemCount() {
        return 5;
    }

    /**
     * Returns 0 when navBarPaddingFlag is off. Returns the bottom inset as it is when there is no
     * navigation bar height, when navBarPaddingEnabled is off, or when not in landscape. Otherwise
     * returns at least 14dp. For example, in landscape with a bottom inset of 0 at density 3, the
     * result is 42.
     */
    public int getNavigationBottomPadding() {
        if (!this.navBarPaddingFlag) {
            return 0;
        }
        int navHeight = NavigationBarUtils.getNavigationBarHeight(this.themedContext);
        int navigationBottom = this.navigationInsets.bottom;
        if (navHeight <= 0 || !this.navBarPaddingEnabled || !isLandscape()) {
            return navigationBottom;
        }
        return Math.max(this.navigationInsets.bottom, VDensityUtils.dpToPx(this.themedContext, 14.0f));
    }

    public int getNavigationType() {
        VLogUtils.d("VBottomNavigationView", "getNavigationType BottomViewNavigationShareState");
        return 2;
    }

    @Override
    public Context getResponsiveContext() {
        return getContext();
    }

    public ResponsiveState getResponsiveState() {
        return this.responsiveState;
    }

    @Override
    public Activity getResponsiveSubject() {
        return ViewCompatUtils.getActivity(this.themedContext);
    }

    public float getRomversion() {
        return this.romVersion;
    }

    /**
     * Position is a child index of the menu layout; negative or too-large values do nothing. It
     * returns null in every case.
     */
    public BottomViewNavigationItem playItemAnimation(int position) {
        ViewGroup menu = getMenuLayout();
        if (position < menu.getChildCount() && position >= 0) {
            com.airbnb.lottie.i_2.a(menu.getChildAt(position));
        }
        return null;
    }

    public boolean isPad() {
        return this.isPad;
    }

    /**
     * The log buffer records the SDK level, the old insets and the new ones. Only the
     * navigation-bar insets are compared. When they change, the stored rect is updated and a
     * layout is requested, so adjustMeasureSpec picks up the new bottom inset. The super's result
     * is returned unchanged.
     */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        WindowInsets windowInsets = super.onApplyWindowInsets(insets);
        StringBuffer sb = new StringBuffer();
        sb.append("SDK_INT  = " + Build.VERSION.SDK_INT + ";");
        sb.append("curRect  = " + this.navigationInsets + ";");
        Rect toRect = new Rect();
        Insets insets2 = windowInsets.getInsets(WindowInsets.Type.navigationBars());
        toRect.set(insets2.left, insets2.top, insets2.right, insets2.bottom);
        VLogUtils.i("VBottomNavigationView", "onApplyWindowInsets: sb = " + sb.append("toRect  = " + toRect + ";"));
        if (this.navigationInsets.equals(toRect)) {
            return windowInsets;
        }
        this.navigationInsets.set(toRect);
        requestLayout();
        return windowInsets;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerResponsive();
        // Guarded by the static flag, so this runs for the first attached instance in the process
        // only.
        if (!headerInitialized) {
            ComponentUtils.setComponentVersion(this, "6.1.0.1");
            ComponentUtils.setComponentInfo(this, true, "GridView");
            headerInitialized = true;
        }
        // Runs before the bottom padding is captured, so the insets are already stored when the
        // first measure uses them.
        refreshWindowInsets();
        initBlurEnable();
        initClickListener();
        // Captured once, on the first attach, so adjustMeasureSpec has a base value to add the
        // inset to. If padding is changed later, the captured value still wins on the next
        // measure.
        if (!this.bottomPaddingCaptured) {
            this.navigationBottomPadding = getPaddingBottom();
            this.bottomPaddingCaptured = true;
        }
        initMenuClickListener();
    }

    /**
     * A null state is replaced by one computed from the themed context. The menu gets the state
     * first, then the item height and the grid padding are applied.
     */
    @Override
    public void onBindResponsive(ResponsiveState newState) {
        if (newState == null) {
            newState = ResponsiveCalculator.getContextState(this.themedContext);
        }
        this.responsiveState = newState;
        this.menuLayout.setResponsiveState(newState);
        GridLayout gridLayout = this.responsiveState.getGridSystem();
        applyItemHeight(gridLayout.getLayout());
        applyGridPadding(gridLayout);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.responsiveHelper.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.hoverManager.clearHoverTargets();
    }

    /**
     * While interceptClick is set, every touch is taken by this view, so the items no longer
     * receive touch events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !this.interceptClick ? super.onInterceptTouchEvent(ev) : true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * The enlarged height spec goes to super, and hover positions are refreshed after the children
     * are measured.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, adjustMeasureSpec(heightMeasureSpec));
        refreshHoverPosition();
    }

    /**
     * Unlike onBindResponsive, it takes the state as given and also refreshes text colors and
     * system colors. Blur is applied again only if the last attempt succeeded. Then the height and
     * padding are recomputed as on binding.
     */
    @Override
    public void onResponsiveLayout(Configuration config, ResponsiveState state, boolean isVisible) {
        this.responsiveState = state;
        this.menuLayout.setResponsiveState(state);
        updateTextColors();
        refreshSystemColors(getContext());
        if (this.blurSuccess) {
            applyBlur();
        }
        GridLayout gridLayout = this.responsiveState.getGridSystem();
        applyItemHeight(gridLayout.getLayout());
        applyGridPadding(gridLayout);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        refreshSystemColors(getContext());
    }

    public boolean isFullBackgroundEnabled() {
        return this.fullBackgroundEnabled;
    }

    public boolean isBlurSuccess() {
        return this.blurSuccess;
    }

    public boolean isCardStyle() {
        return this.cardStyle;
    }

    public boolean isBackgroundSet() {
        return this.backgroundSet;
    }

    public void setAutoNightMode(int nightMode) {
        setNightMode(nightMode);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    /**
     * Only this path updates backgroundRes and backgroundSet. A drawable passed to setBackground
     * is lost when later color refreshes redraw from backgroundRes.
     */
    @Override
    public void setBackgroundResource(int backgroundResource) {
        super.setBackgroundResource(backgroundResource);
        this.backgroundRes = backgroundResource;
        this.backgroundSet = true;
    }

    /**
     * The shared static flag is written before blur is applied, so later applyBlur calls on other
     * instances use the new value as well.
     */
    public void setBlurEnable(boolean enable) {
        blurEnabled = enable;
        applyBlur();
    }

    /**
     * The blur parameters are written only when the content type actually changes.
     */
    public void setBlureContentType(int contentType) {
        if (this.blurParams.getContentType() != contentType) {
            this.blurParams.setContentType(contentType);
        }
    }

    /**
     * Does nothing when the style is unchanged. Otherwise it resolves the background resource
     * again, sets it, and applies blur again with the shared flag.
     */
    public void setCardStyle(boolean enable) {
        if (this.cardStyle != enable) {
            this.cardStyle = enable;
            this.backgroundRes = NavBarResolver.resolveBackgroundRes(this, this.backgroundRes);
            setBackground(ColorUtils.getColorDrawable(getContext(), this.backgroundRes));
            setBlurEnable(blurEnabled);
        }
    }

    public void setDividerLineAlpha(float alpha) {
        ViewCompatUtils.setAlpha(this.dividerLine, alpha);
    }

    public void setDividerLineVisibility(boolean visible) {
        ViewCompatUtils.setVisibility(this.dividerLine, visible ? View.VISIBLE : View.GONE);
    }

    public void setFollowSystemColor(boolean enable) {
        this.followSystemColor = enable;
    }

    public void setHoverEffect(Object params) {
        this.hoverManager.setHoverObject(params);
    }

    public void setHoverEffectEnable(boolean enable) {
        this.hoverManager.setHoverEnabled(enable);
    }

    /**
     * Read by onInterceptTouchEvent on each touch.
     */
    public void setInterceptClick(boolean intercept) {
        this.interceptClick = intercept;
    }

    public void setIsNeedClearRes(boolean enable) {
        this.needClearRes = enable;
    }

    @Deprecated
    public void setIsNeedEqual(boolean enable) {
    }

    @Deprecated
    public void setItemHorizontalTranslationEnabled(boolean horizontalTranslation) {
    }

    /**
     * Selects without the animation flag. The last two arguments are fixed at false and true by
     * setItemSelectedInternal.
     */
    public void setItemSelected(int itemId) {
        setItemSelectedInternal(itemId, false);
    }

    /**
     * Ignored when the menu layout is null.
     */
    public void setItemSelectedListener(ItemSelectedCallback callback) {
        if (this.menuLayout != null) {
            this.menuLayout.setItemSelectedListener(callback);
        }
    }

    @Deprecated
    public void setLineVisibility(boolean visible) {
        setDividerLineVisibility(visible);
    }

    /**
     * Day colors: the selected text uses the primary group and the others the secondary text
     * color. The background picks the light or dark secondary color according to isLightBottomBar.
     * The divider uses the line color at 15% alpha.
     */
    @Override
    public void setMyDynamicColor() {
        final int darkenColorTokenId = VThemeIconUtils.getThemeColor(this.themedContext, VThemeIconUtils.COLOR_GROUP_SECONDARY, VThemeIconUtils.LINE_COLOR_DAY);
        int secondaryColorDark = VThemeIconUtils.getThemeColor(this.themedContext, VThemeIconUtils.COLOR_GROUP_SECONDARY, VThemeIconUtils.BACKGROUND_COLOR_DAY);
        int secondaryColorLight = VThemeIconUtils.getThemeColor(this.themedContext, VThemeIconUtils.COLOR_GROUP_SECONDARY, VThemeIconUtils.ALT_BACKGROUND_COLOR_DAY);
        int darkenColorWithAlpha = ViewCompatUtils.getColorWithAlpha(darkenColorTokenId, 0.15f);
        int secondaryColorBright = VThemeIconUtils.getThemeColor(this.themedContext, VThemeIconUtils.COLOR_GROUP_SECONDARY, VThemeIconUtils.TEXT_COLOR_DAY);
        int primaryColor = VThemeIconUtils.getThemeColor(this.themedContext, VThemeIconUtils.COLOR_GROUP_PRIMARY, VThemeIconUtils.SELECTED_TEXT_COLOR_DAY);
        setCurrentItemTextColor(createColorStateList(primaryColor, secondaryColorBright));
        ViewCompatUtils.setBackground(this, new ColorDrawable(NavBarUtils.isLightBottomBar(this) ? secondaryColorLight : secondaryColorDark));
        ViewCompatUtils.setBackgroundColor(this.dividerLine, darkenColorWithAlpha);
    }

    /**
     * Night colors: the divider line color is taken at 20% alpha, and the background goes back to
     * the backgroundRes drawable.
     */
    @Override
    public void setMyDynamicColorNightMode() {
        int currentItemColorToken = VThemeIconUtils.getThemeColor(this.themedContext, VThemeIconUtils.COLOR_GROUP_SECONDARY, VThemeIconUtils.TEXT_COLOR_NIGHT);
        int currentItemTextColorToken = VThemeIconUtils.getThemeColor(this.themedContext, VThemeIconUtils.COLOR_GROUP_PRIMARY, VThemeIconUtils.SELECTED_TEXT_COLOR_NIGHT);
        int lineColorToken = VThemeIconUtils.getThemeColor(this.themedContext, VThemeIconUtils.COLOR_GROUP_SECONDARY, VThemeIconUtils.LINE_COLOR_NIGHT);
        int lineColor = ViewCompatUtils.getColorWithAlpha(lineColorToken, 0.2f);
        setCurrentItemTextColor(createColorStateList(currentItemTextColorToken, currentItemColorToken));
        ViewCompatUtils.setBackgroundColor(this.dividerLine, lineColor);
        ViewCompatUtils.setBackground(this, ColorUtils.getColorDrawable(this.themedContext, this.backgroundRes));
    }

    /**
     * A null mapping falls back to DEFAULT, so the field is never null.
     */
    public void setNavigationIndexMapping(IBottomViewNavigationIndexMapping navigationIndexMapping) {
        if (navigationIndexMapping == null) {
            VLogUtils.d("VBottomNavigationView", "mapping IBottomViewNavigationIndexMapping null");
            this.navigationIndexMapping = IBottomViewNavigationIndexMapping.DEFAULT;
            return;
        }
        VLogUtils.d("VBottomNavigationView", "mapping IBottomViewNavigationIndexMapping");
        this.navigationIndexMapping = navigationIndexMapping;
    }

    /**
     * Any error from super is logged and swallowed, and nightModeValue is still stored.
     * updateTextColors reads it.
     */
    public void setNightMode(int nightMode) {
        try {
            super.setNightMode(nightMode);
        } catch (Throwable error) {
            VLogUtils.e("VBottomNavigationView", "setNightMode error:" + error);
        }
        this.nightModeValue = nightMode;
    }

    @Deprecated
    protected void setOnNavigationItemReselectedListener(@Nullable ReselectedListener listener) {
        setOnItemReselectedListener(listener);
    }

    @Deprecated
    protected void setOnNavigationItemSelectedListener(@Nullable SelectedListener listener) {
        setOnItemSelectedListener(listener);
    }

    /**
     * Reads indices 2 and 10, so colorList must hold at least 11 entries.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] colorList) {
        setCurrentItemTextColor(createColorStateList(colorList[2], colorList[10]));
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colorList) {
        // Reads indices 1 and 7, so colorList must hold at least 8 entries.
        setCurrentItemTextColor(createColorStateList(colorList[1], colorList[7]));
    }

    /**
     * The normal color comes from the ROM-version icon style resource. The selected color is
     * activeTextColor unless the system color mode is 1 or higher, in which case the system
     * primary color is used.
     */
    @Override
    public void setSystemColorRom13AndLess(float rom) {
        int currentItemTxt = ColorUtils.getColor(this.themedContext, NavBarResolver.getIconStyleRes(getRomversion()));
        int selectedColor = activeTextColor;
        if (VThemeIconUtils.getSystemColorMode() >= 1) {
            selectedColor = VThemeIconUtils.getSystemPrimaryColor();
        }
        setCurrentItemTextColor(createColorStateList(selectedColor, currentItemTxt));
    }

    /**
     * A 0 active or inactive color means unset, and the ROM-version resource is used instead. The
     * background is reset only when blur did not succeed, so a successful blur keeps its
     * transparent background.
     */
    @Override
    public void setViewDefaultColor() {
        int currentItemTxt;
        if (this.inactiveTextColor == 0) {
            currentItemTxt = ColorUtils.getColor(this.themedContext, NavBarResolver.getIconStyleRes(getRomversion()));
        } else {
            currentItemTxt = this.inactiveTextColor;
        }
        int i;
        if (activeTextColor == 0) {
            i = ColorUtils.getColor(this.themedContext, NavBarResolver.getActiveIndicatorRes(getRomversion()));
        } else {
            i = activeTextColor;
        }
        setCurrentItemTextColor(createColorStateList(i, currentItemTxt));
        ViewCompatUtils.setBackgroundColor(this.dividerLine, ColorUtils.getColor(this.themedContext, NavBarResolver.getSpacingRes(this.romVersion)));
        if (!this.blurSuccess) {
            ViewCompatUtils.setBackground(this, ColorUtils.getColorDrawable(this.themedContext, this.backgroundRes));
        }
    }

    /**
     * Runs only while nightModeValue is positive (1 by default). A 0 resource id skips that step.
     */
    public void updateTextColors() {
        if (this.nightModeValue > 0) {
            if (this.itemTextColorResId != 0) {
                setItemTextColor(ColorUtils.getColorStateList(this.themedContext, this.itemTextColorResId));
            }
            if (this.backgroundRes != 0) {
                ViewCompatUtils.setBackground(this, ColorUtils.getColorDrawable(this.themedContext, this.backgroundRes));
            }
        }
    }

    public void setItemSelectedInternal(int itemId, boolean shouldPlayAnim) {
        setItemSelectedState(itemId, shouldPlayAnim, false, true);
    }

    /**
     * Only itemId is used: it goes to playItemAnimation as a menu child index.
     */
    public void setItemSelectedState(int itemId, boolean shouldPlayAnim, boolean forceRefresh, boolean hasHover) {
        playItemAnimation(itemId);
    }

    public VBottomNavigationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The divider is created first and inserted at child index 0, with a width of -1
     * (MATCH_PARENT) and the cached line height. Pad devices read attributes directly, and other
     * devices go through ResMapManager.
     */
    public VBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.hoverManager.bindMenuHost(this);
        this.romVersion = RomUtils.getRomVersion(context);
        this.isPad = VPadUtils.isPad(context);
        this.dividerLine = new View(this.themedContext);
        ViewGroup.LayoutParams lineLp = new ViewGroup.LayoutParams(-1, getCachedLineHeight(this.romVersion));
        ViewCompatUtils.setBackgroundColor(this.dividerLine, ColorUtils.getColor(this.themedContext, NavBarResolver.getSpacingRes(this.romVersion)));
        this.dividerLine.setVisibility(View.VISIBLE);
        addView(this.dividerLine, 0, lineLp);
        ViewAccessUtils.setImportantForAccessibility(this.dividerLine, 0);
        TypedArray typedArray;
        if (this.isPad) {
            typedArray = context.obtainStyledAttributes(attrs, NavigationStyleable.bottomNavigationView, defStyleAttr, defStyleRes);
        } else {
            typedArray = ResMapManager.obtainTypedArray(this.themedContext, attrs, NavigationStyleable.bottomNavigationView, defStyleAttr, defStyleRes);
        }
        boolean isOverridden = false;
        this.fullBackgroundEnabled = typedArray.getBoolean(NavigationStyleable.fullBackground, true);
        this.cardStyle = typedArray.getBoolean(NavigationStyleable.cardStyle, false);
        // -1 marks a missing background attribute before the resolver picks the resource.
        this.backgroundRes = typedArray.getResourceId(NavigationStyleable.background, -1);
        this.backgroundRes = NavBarResolver.resolveBackgroundRes(this, this.backgroundRes);
        this.itemTextColorResId = typedArray.getResourceId(NavigationStyleable.itemTextColor, 0);
        this.itemTextColorResId = NavBarResolver.resolveWidthRes(this.itemTextColorResId, this.themedContext);
        this.navBarPaddingEnabled = typedArray.getBoolean(NavigationStyleable.navBarPaddingEnabled, false);
        this.navBarPaddingFlag = typedArray.getBoolean(NavigationStyleable.fitNavigationBar, false);
        this.horizontalTranslation = typedArray.getBoolean(NavigationStyleable.itemHorizontalTranslation, false);
        // When the attribute is absent, the content type is set to -1. When it is present and
        // equals -1, the blur parameters keep what they had.
        if (typedArray.hasValue(NavigationStyleable.blurContentType)) {
            this.contentTypeValue = typedArray.getInt(NavigationStyleable.blurContentType, -1);
            if (this.contentTypeValue != -1) {
                setBlureContentType(this.contentTypeValue);
            }
        } else {
            setBlureContentType(-1);
        }
        // The height counts as overridden only if it differs from the dimenTextSmall size. If the
        // attribute is absent, heightOverridden stays false and heightResId stays 0.
        if (typedArray.hasValue(NavigationStyleable.itemMinHeight)) {
            this.minHeight = typedArray.getDimensionPixelSize(NavigationStyleable.itemMinHeight, 0);
            if (this.minHeight != this.themedContext.getResources().getDimensionPixelSize(DimenRes.dimenTextSmall)) {
                isOverridden = true;
            }
            this.heightOverridden = isOverridden;
            this.heightResId = typedArray.getResourceId(NavigationStyleable.itemMinHeight, 0);
        }
        // The typed array is recycled before any of its values could be read again, so every
        // attribute has to be read above this line.
        typedArray.recycle();
        setLabelVisibilityMode(1);
        setItemIconTintList(null);
        setItemHorizontalTranslationEnabled(false);
        this.defaultColor = getCachedDefaultColor(getRomversion());
        // The theme color is resolved again only when the resource id differs from the cached key.
        // Otherwise all instances reuse one value.
        if (cachedColorKey != NavigationColors.themeColor) {
            cachedColor = ColorUtils.getColor(context, NavigationColors.themeColor);
            cachedColorKey = NavigationColors.themeColor;
        }
        this.themeColor = cachedColor;
        this.badgeRadiusWithText = getCachedBadgeRadiusWithText();
        this.badgeRadiusWithoutText = getCachedBadgeRadiusWithoutText();
    }
}
