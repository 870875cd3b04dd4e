/*
 * Computes a symmetric left and right indent for one hosted view and applies it as padding or
 * margins, using the responsive state, card style, split-screen flags, display cutout insets and a
 * bound grid rule. The constructors read styled attributes and register an attach listener that
 * snapshots the view's own padding and margins, then binds the ResponsiveHelper to this delegate.
 * The ResponsiveView callbacks onBindResponsive and onResponsiveLayout store the state and call
 * updateIndent. updateIndent either restores the snapshot through refreshLayout or applies
 * getGridIndent through refreshViewIndent, and getGridIndent picks one indent path by device type.
 * Setters change a field and rerun updateIndent, while static fields cache a manifest flag and a
 * reflective system property lookup for every instance.
 */
package app.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.torviria.core.utils.ClassNameUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.SystemBarUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ViewTagUtils;
import com.torviria.core.utils.ViewUtils;

import app.grid.BreakPoint;
import app.grid.GridOp;
import grid.rule.GridRule;
import grid.rule.GridRuleController;

import java.lang.reflect.Method;

public class GridDelegate implements ResponsiveHost, ResponsiveView {

    private static final String TAG = "responsive_6.1.0.3_VGridDelegate";
    /**
     * Right inset of the navigation bar, recorded only when a side cutout is seen;
     * getCalculateBarHeight uses it as a lower bound.
     */
    private int barHeight;
    private boolean cardStyle;
    private int customDefaultIndent;
    /**
     * The four default fields are the view's padding and margins captured on attach by
     * refreshPadding and put back by refreshLayout; until the first attach they are 0.
     */
    private int defaultMarginLeft;
    private int defaultMarginRight;
    private int defaultPaddingLeft;
    private int defaultPaddingRight;
    private boolean displayCutout;
    private int foldPageMargin;
    /**
     * 0 adds grid column widths to the indent in the layout-based paths; 1 takes the cutout or
     * system indent in getDefaultStatusIndent.
     */
    private int indentStyle = 0;
    private boolean useFullColumn;
    private boolean foldableDevice;
    /**
     * 0 applies the indent as padding, 1 as margins; any other value makes refreshViewIndent and
     * refreshLayout do nothing.
     */
    private int gridIndentType = 0;
    private boolean gridIndentEnabled = !FoldUtils.isFlipDevice();
    /**
     * While false, updateIndent returns at once; applyGridColumns clears it and setWindowWidth
     * sets it again.
     */
    private boolean gridRuleEnabled = true;
    private GridRuleController gridRuleController;
    private boolean leftSplitScreen;
    private int cardGap;
    private int offset;
    private ResponsiveState responsiveState;
    private boolean splitScreen;
    /**
     * -1 until setSplitScreen changes the flag; while it is -1, onResponsiveLayout re-reads
     * split-screen state from GridDelegateUtils on every layout.
     */
    private long splitScreenId = -1;
    /**
     * Passed to GridSystemFactory.calculateMargins: 1 at start, 2 after setLeftSplitScreen
     * changes, 4 after setSplitScreen changes.
     */
    private int splitMode = 1;
    private int windowWidth;
    private boolean splitScreenDefault;
    /**
     * Last isCardStyle result seen by updateIndent; a change in that result is what lets some
     * updateIndent calls go on past the early return.
     */
    private boolean systemIndentSupport;
    private View.OnAttachStateChangeListener attachListener;
    private static String supportIndentCache; //双边缩进支持情况
    private static Class systemPropertiesClass;
    private static Method systemPropertyGetMethod;
    /**
     * -1 means the manifest meta-data has not been resolved; the value is shared by every instance
     * in the process.
     */
    protected static int manifestUseIndentDefault = -1;
    protected static boolean useIndentDefault;
    private Context context;
    private boolean useDisplayCutout = true;
    private ResponsiveHost host;
    private boolean customHost;
    private GridRule defaultGridRule;
    /**
     * Safe insets from the previous cutout callback, compared with the new ones to find a change.
     */
    private int insetLeft, insetRight;
    /**
     * When set, it replaces the state passed to onBindResponsive and onResponsiveLayout.
     */
    private ResponsiveState customResponsiveState;
    private ResponsiveHelper responsiveHelper = new ResponsiveHelper();
    /**
     * Reused on each insets callback so nothing is allocated per dispatch.
     */
    private Rect cutoutRect = new Rect(), statusBarRect = new Rect(), navigationBarRect = new Rect();
    private View view;

    /**
     * Grid indent is turned off first, so when readAttributes runs its GRID_INDENT default,
     * isFullColumn(), reads back this false.
     */
    public GridDelegate(View view) {
        this.gridIndentEnabled = false;
        initDelegate(view, view.getContext(), null, 0, 0);
    }

    public GridDelegate(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        initDelegate(view, context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * With init true the delegate is a custom host: it skips readAttributes and inset listening,
     * onBindResponsive skips updateIndent, and onConfigurationChanged runs even when
     * GridDelegateUtils reports the delegate disabled.
     */
    public GridDelegate(View view, boolean init, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (init) {
            this.customHost = init;
            this.gridIndentEnabled = false;
            this.host = this;
            gridRuleController = new GridRuleController(this, view, context, attrs, defStyleAttr, defStyleRes);
            this.view = view;
            this.context = context;
            this.attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    refreshPadding();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // The listener is removed on the first detach, so a later reattach does not
                    // take a new padding and margin snapshot.
                    GridDelegate.this.view.removeOnAttachStateChangeListener(attachListener);
                }
            };
            this.view.addOnAttachStateChangeListener(attachListener);

            ViewTagUtils.setViewTag(this.view, true, "GridView");
        } else {
            initDelegate(view, context, attrs, defStyleAttr, defStyleRes);
        }
    }

    /**
     * On a screen that is not large this returns the cutout bar height when the cutout is in use,
     * or else the system indent; on a large screen it always falls through to
     * getDefaultStatusIndent.
     */
    private int getStatusBarIndent(GridLayout gridLayout) {
        int cutoutHeight = 0;
        if (this.displayCutout && this.useDisplayCutout) {
            cutoutHeight = this.getCalculateBarHeight();
            if (!FontScaleUtils.isLargeScreen(context)) {
                return cutoutHeight;
            }
        } else if (!FontScaleUtils.isLargeScreen(context)) {
            return this.getSystemIndent();
        }
        return getDefaultStatusIndent(gridLayout);
    }

    /**
     * The layout-based branch runs only outside both split modes and when the layout is 4 or the
     * window mode fails isIndentTypeSupported; otherwise the result is cardGap in full-column mode
     * or the system indent.
     */
    private int getNormalIndent(GridLayout gridLayout) {
        if (!this.isSplitScreen() && !isLeftSplitScreen() &&
                (gridLayout.getLayout() == 4 || !isIndentTypeSupported())) {
            int indent = this.getSystemIndent();
            // The system indent goes on the layout as its margin, converted to dp, before
            // calculateResponsiveWidth is called.
            gridLayout.setMargins(VDensityUtils.px2Dp(indent));
            if (indentStyle == 0) {
                int gridWidth = gridLayout.calculateResponsiveWidth(gridLayout.getWindowWidth());
                int gridSpace = VDensityUtils.dp2Px(context, gridLayout.getSpace());
                // applyGridColumns may change the layout, so the getLayout checks below read the
                // new value.
                gridWidth = applyGridColumns(gridLayout, gridWidth);
                if (gridLayout.getLayout() == 2) {
                    if (isFullColumnMode()) {
                        indent = cardGap;
                    } else {
                        indent = this.getSystemIndent();
                    }
                } else if (gridLayout.getLayout() == 4) {
                    if (FontScaleUtils.isLargeScreen(this.view.getContext())) {
                        indent += gridWidth + gridSpace;
                    } else {
                        indent += gridWidth;
                    }
                } else {
                    // Example: system indent 48, gridWidth 100, gridSpace 24 gives 48 + 200 + 48 =
                    // 296 px.
                    indent += gridWidth * 2 + gridSpace * 2;
                }
            }
            return indent;
        } else {
            if (this.isFullColumnMode()) {
                return cardGap;
            } else {
                return this.getSystemIndent();
            }
        }
    }

    /**
     * Left split gives cardGap or a 20/24 dp card/normal indent; plain split on a small screen
     * gives 20/30 dp; otherwise the result starts from the system indent on large screens or 30 dp
     * elsewhere and may add columns.
     */
    private int getLeftSplitIndent(GridLayout gridLayout) {
        if (isLeftSplitScreen()) {
            if (isFullColumnMode()) {
                return cardGap;
            } else {
                return VDensityUtils.dp2Px(context, this.cardStyle ? 20F : 24F);
            }
        } else if (this.isSplitScreen() && !FontScaleUtils.isLargeScreen(context)) {
            return VDensityUtils.dp2Px(context, this.cardStyle ? 20F : 30F);
        } else {
            int indent = 0;
            if (FontScaleUtils.isLargeScreen(this.view.getContext())) {
                indent = this.getSystemIndent();
            } else {
                indent = VDensityUtils.dp2Px(context, 30);
            }

            gridLayout.setMargins(VDensityUtils.px2DpByContext(context, indent));
            if (indentStyle == 0) {
                int gridWidth = gridLayout.calculateResponsiveWidth(gridLayout.getWindowWidth());
                int gridSpace = VDensityUtils.dp2Px(context, gridLayout.getSpace());
                gridWidth = applyGridColumns(gridLayout, gridWidth);
                if (gridLayout.getLayout() == 4) {
                    // Example for layout 4: indent 60, gridWidth 100, gridSpace 24 returns 60 +
                    // 100 + 24 = 184; layout 8 gives 60 + 200 + 48 = 308.
                    indent += gridWidth;
                } else if (gridLayout.getLayout() == 8) {
                    indent += gridWidth * 2;
                    gridSpace *= 2;
                } else {
                    // Layouts other than 4 and 8 drop the column sum and use the plain system
                    // indent.
                    return getSystemIndent();
                }
                return indent + gridSpace;
            } else {
                if (isFullColumnMode()) {
                    return cardGap;
                } else {
                    return indent;
                }
            }
        }
    }

    /**
     * Subtracts the offset only when it fits: custom 48 with offset 16 gives 32, but with offset
     * 60 it stays 48, unlike subtractOffset, which gives 0.
     */
    private int getDefaultIndent() {
        int indent = this.getCustomDefaultIndent();
        return indent >= this.getOffset() ? indent - this.getOffset() : indent;
    }

    /**
     * Only when setWindowWidth passed splitScreen true; it then picks layout and column sum from
     * windowWidth against thresholds of 200, 524 and 920 passed through GridSystemFactory.dpToPx.
     * If those come to 400, 1048 and 1840 px, a 900 px width gets layout 2 with sum 4.
     */
    private int applyGridColumns(GridLayout gridLayout, int gridWidth) {
        if (gridLayout != null && this.splitScreenDefault) {
            if (this.windowWidth <= GridSystemFactory.dpToPx(this.context, 200)) {
                gridLayout.setLayout(1);
                gridLayout.setSum(2);
            } else if (this.windowWidth <= GridSystemFactory.dpToPx(this.context, 524)) {
                gridLayout.setLayout(2);
                gridLayout.setSum(4);
            } else if (this.windowWidth <= GridSystemFactory.dpToPx(this.context, 920)) {
                gridLayout.setLayout(4);
                gridLayout.setSum(8);
            } else {
                gridLayout.setLayout(8);
                gridLayout.setSum(12);
            }
            // Turning the grid rule off makes later updateIndent calls return early until
            // setWindowWidth sees a new width.
            this.gridRuleEnabled = false;
            return gridLayout.calculateResponsiveWidth(this.windowWidth);
        }
        return gridWidth;
    }

    /**
     * Reads a boolean application meta-data entry through PackageManager; a missing or empty entry
     * marks the flag as resolved, and a lookup failure is logged and returns the current
     * useIndentDefault, false unless set before.
     */
    private boolean isManifestUseIndentDefault(Context context) {
        if (GridDelegate.manifestUseIndentDefault != -1) {
            return GridDelegate.useIndentDefault;
        }
        try {
            PackageManager pm = context.getPackageManager();
            String pkn = context.getPackageName();
            BaseBundle bundle = pm.getApplicationInfo(pkn, PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                Object object = bundle.get("torviria.gridIndent.useGridIndentDefault");
                if (object != null) {
                    String objectString = object.toString();
                    if (!TextUtils.isEmpty(objectString)) {
                        GridDelegate.useIndentDefault = Boolean.parseBoolean(objectString);
                        return GridDelegate.useIndentDefault;
                    }
                }
            }
            GridDelegate.manifestUseIndentDefault = 1;
        } catch (Exception error) {
            if (VLogUtils.isDebug) {
                VLogUtils.e(TAG, "getIsManifestUseIndentDefault error = ", error);
            }
        }
        return GridDelegate.useIndentDefault;
    }


    /**
     * calculateMargins returns dp values; index 1 is used for card style and index 0 otherwise,
     * each converted to px.
     */
    private int getSystemIndent() {
        int[] marginBarWidth = GridSystemFactory.calculateMargins(this.responsiveState, this.context, null, 0, this.splitMode);
        if (this.cardStyle) {
            return VDensityUtils.dp2Px(context, marginBarWidth[1]);
        } else {
            return VDensityUtils.dp2Px(context, marginBarWidth[0]);
        }
    }

    /**
     * When GridDelegateUtils reports the delegate disabled, only the rule controller and view tag
     * are set up: no attributes are read and no attach or insets listener is added.
     */
    private void initDelegate(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.host = this;
        this.gridRuleController = new GridRuleController(this, view, context, attrs, defStyleAttr, defStyleRes);
        this.view = view;
        this.context = context;
        if (GridDelegateUtils.isEnabled()) {
            // Taken before any responsive state exists, so isCardStyle cannot use the state's
            // device type here.
            systemIndentSupport = isCardStyle();
            this.cardGap = VDensityUtils.dp2Px(this.view.getContext(), 8F);
            this.foldableDevice = this.isFoldableDevice();
            readAttributes(context, attrs, defStyleAttr, defStyleRes);
            attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    refreshPadding();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    GridDelegate.this.view.removeOnAttachStateChangeListener(attachListener);
                }
            };
            this.view.addOnAttachStateChangeListener(attachListener);
            int windowType = ResponsiveCalculator.getDeviceScreenCode(this.context);
            // Inset tracking starts here only on fold devices or screen code 4;
            // onConfigurationChanged adds or removes it later.
            if (FoldUtils.isFoldDevice() || windowType == 4) {
                listenWindowInsets(this.view);
            }
        }
        ViewTagUtils.setViewTag(this.view, true, "GridView");
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, GridStyleable.ATTRS, defStyleAttr, defStyleRes);
        this.gridIndentEnabled = typedArray.getBoolean(GridStyleable.GRID_INDENT, isFullColumn());
        this.cardStyle = typedArray.getBoolean(GridStyleable.CARD_STYLE, false);
        // The 20/24 dp default uses the cardStyle value read just above and applies only with the
        // manifest flag on, ROM version at least 15 and no system indent support; the attribute
        // read next can still override it.
        if (this.isManifestUseIndentDefault(this.context) && FontScaleUtils.getRomVersionByContext(context) >= 15 && !this.isCardStyle()) {
            this.customDefaultIndent = VDensityUtils.dp2Px(context, this.cardStyle ? 20F : 24F);
        }
        this.customDefaultIndent = typedArray.getDimensionPixelSize(GridStyleable.CUSTOM_DEFAULT_INDENT, this.customDefaultIndent);
        this.gridIndentType = typedArray.getInt(GridStyleable.INDENT_TYPE, 0);
        this.indentStyle = typedArray.getInt(GridStyleable.INDENT_STYLE, 0);
        // Split-screen defaults to the current system value and, if still false after all reads,
        // takes leftSplitScreen, since left split counts as split.
        this.splitScreen = typedArray.getBoolean(GridStyleable.SPLIT_SCREEN, GridDelegateUtils.isSplitScreen(context));
        this.offset = typedArray.getDimensionPixelSize(GridStyleable.OFFSET, 0);
        this.leftSplitScreen = typedArray.getBoolean(GridStyleable.LEFT_SPLIT_SCREEN, false);
        this.foldPageMargin = typedArray.getInt(GridStyleable.FOLD_PAGE_MARGIN, 0);
        this.useFullColumn = typedArray.getBoolean(GridStyleable.USE_FULL_COLUMN, false);
        this.useDisplayCutout = typedArray.getBoolean(GridStyleable.USE_DISPLAY_CUTOUT, true);
        this.gridRuleEnabled = typedArray.getBoolean(GridStyleable.GRID_RULE_ENABLED, true);
        if (!splitScreen) {
            splitScreen = leftSplitScreen;
        }
        // The TypedArray has to be recycled after the last read; every value is copied into fields
        // first.
        typedArray.recycle();
    }

    /**
     * Runs on attach, when layout params exist, so the snapshot holds the view's own padding and
     * margins before any indent is applied; bindHost comes after it so refreshLayout has real
     * values to restore.
     */
    private void refreshPadding() {
        this.defaultPaddingLeft = this.view.getPaddingLeft();
        this.defaultPaddingRight = this.view.getPaddingRight();
        if (this.view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.view.getLayoutParams();
            this.defaultMarginLeft = params.leftMargin;
            this.defaultMarginRight = params.rightMargin;
        }
        if (VLogUtils.isDebug) {
            VLogUtils.d(TAG, this.view + " mDefaultLeftPadding=" + this.defaultPaddingLeft + ",mDefaultLeftMargin=" + this.defaultMarginLeft);
        }
        this.responsiveHelper.bindHost(this);
    }

    private boolean isWindowRule(GridRule gridRule) {
        return gridRule != null && TextUtils.equals(gridRule.getReference(), "window");
    }

    /**
     * Returns early when the rule is disabled, the delegate is disabled, or the ROM is below 5.
     * With the manifest default, grid indent on and no system support, the indent is applied each
     * time. Otherwise, unless grid indent and support are both on, it proceeds only when support
     * has changed; it then restores defaults on a pad without grid indent or when support is off,
     * and applies the indent when support is on.
     */
    private void updateIndent() {
        if (!gridRuleEnabled) {
            return;
        }
        if (GridDelegateUtils.isEnabled()) {
            if (!FontScaleUtils.isOverRom5(this.view.getContext())) {
                if (VLogUtils.isDebug) {
                    VLogUtils.d(TAG, this.view + " is not Over OS5.0, don't response refresh");
                }
                return;
            }

            if (isManifestUseIndentDefault(this.context) && this.isFullColumn() && !isCardStyle()) {
                if (VLogUtils.isDebug) {
                    VLogUtils.d(TAG, this.view + " isGridIndent: " + this.isFullColumn() + ",isSystemIndentSupport:" + this.isCardStyle() + " don't respone refresh");
                }
                refreshViewIndent(this.view);
                return;
            } else if (!this.isFullColumn() || !this.isCardStyle()) {
                if (this.systemIndentSupport == this.isCardStyle()) {
                    return;
                }
            }
            this.systemIndentSupport = this.isCardStyle();
            if(FoldUtils.isPadDevice() && !this.isFullColumn()) {
                if(VLogUtils.isDebug) {
                    VLogUtils.d(TAG, this.view + " close gridIndent, isSupport=" + isCardStyle());
                }
                this.refreshLayout();
                return;
            }
            if (!isCardStyle()) {
                if (VLogUtils.isDebug) {
                    VLogUtils.d(TAG, this.view + " isSystemIndentSupport change reset");
                }
                this.refreshLayout();
            } else {
                this.refreshViewIndent(this.view);
            }
        } else if (VLogUtils.isDebug) {
            VLogUtils.d(TAG, "getLayoutGridDelegate is false");
        }
    }

    private void listenWindowInsets(View rootView) {
        rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // The buffer only builds the debug log line for this dispatch.
                StringBuffer sb = new StringBuffer();
                sb.append("view = " + ClassNameUtils.getSimpleName(v) + "-" + ColorUtils.getViewIdName(v) + "@" + v.hashCode() + ";");
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout == null) {
                    cutoutRect.setEmpty();
                } else {
                    cutoutRect.set(
                            cutout.getSafeInsetLeft(),
                            cutout.getSafeInsetTop(),
                            cutout.getSafeInsetRight(),
                            cutout.getSafeInsetBottom());
                }

                sb.append("cutoutInsetRect  = " + cutoutRect + ";");

                Insets systemBarInsets = insets.getInsets(WindowInsets.Type.statusBars());
                statusBarRect.set(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom);
                sb.append("statusBarInsetRect  = " + statusBarRect + ";");

                Insets nbInsets = insets.getInsets(WindowInsets.Type.navigationBars());
                navigationBarRect.set(nbInsets.left, nbInsets.top, nbInsets.right, nbInsets.bottom);
                sb.append("navigationBarInsetRect  = " + navigationBarRect + ";");

                boolean pre = displayCutout;
                // Only a left or right safe inset counts as a cutout here; a top-only cutout
                // leaves displayCutout false and barHeight unchanged.
                if (cutoutRect.left == 0 && cutoutRect.right == 0) {
                    displayCutout = false;
                } else {
                    displayCutout = true;
                    barHeight = navigationBarRect.right;
                }
                // Recomputes whenever a side cutout is present or the side insets differ from the
                // last dispatch, for example when a cutout moves from left to right on rotation.
                if ((cutoutRect.left != 0 || cutoutRect.right != 0) || insetLeft != cutoutRect.left
                        || insetRight != cutoutRect.right) {
                    GridDelegate.this.updateIndent();
                    // A rebind is needed only when the cutout state flipped, because
                    // getAdjustedGridRule builds a different rule for each state; a
                    // window-referenced rule also gets the current configuration dispatched again.
                    if (defaultGridRule != null && pre != displayCutout) {
                        bindGridRule(defaultGridRule);
                        if (isWindowRule(defaultGridRule)) {
                            dispatchResponsiveState(-1, context.getResources().getConfiguration(), responsiveState, null, true);
                        }
                    }
                }
                insetLeft = cutoutRect.left;
                insetRight = cutoutRect.right;
                VLogUtils.d(TAG, " onApplyWindowInsets: sb = " + sb);
                // Handing the insets on to the view keeps its default inset handling after this
                // listener.
                return v.onApplyWindowInsets(insets);
            }
        });
    }

    /**
     * True when any bit of 240 is set in the window mode, unless the mode is exactly 16.
     */
    private boolean isIndentTypeSupported() {
        int windowMode = this.responsiveState.windowMode;
        return (windowMode & 240) != 0 && windowMode != 16;
    }

    private boolean isFullColumnMode() {
        return this.foldableDevice && this.useFullColumn;
    }

    /**
     * Example: 40 with offset 16 gives 24; 10 with offset 16 gives 0, never a negative indent.
     */
    private int subtractOffset(int gridIndent) {
        if (gridIndent >= this.getOffset()) {
            VLogUtils.d(TAG, "gridIndent=" + gridIndent + ",set customOffset=" + this.getOffset());
            return gridIndent - this.getOffset();
        } else {
            return 0;
        }
    }

    /**
     * Outside window mode 16 and layout 4 the result is cardGap or the system indent; otherwise
     * indentStyle 1 picks the bar height or system indent, and any other style adds one column and
     * one gap, e.g. 48 + 100 + 24 = 172.
     */
    private int getDefaultStatusIndent(GridLayout gridLayout) {
        if (this.responsiveState.windowMode != 16 && gridLayout.getLayout() != 4) {
            if (isFullColumnMode()) {
                return cardGap;
            } else {
                return this.getSystemIndent();
            }
        } else {
            if (indentStyle == 1) {
                if (this.displayCutout && this.useDisplayCutout) {
                    return this.getCalculateBarHeight();
                } else {
                    return this.getSystemIndent();
                }
            } else {
                int marginSpace = this.getSystemIndent();
                gridLayout.setMargins(VDensityUtils.px2Dp(marginSpace));
                int gridWidth = gridLayout.calculateResponsiveWidth(gridLayout.getWindowWidth());
                int gridSpace = VDensityUtils.dp2Px(context, gridLayout.getSpace());
                return marginSpace + gridWidth + gridSpace;
            }
        }
    }

    public boolean dispatchResponsiveState(int breakPoint, Configuration newConfig, ResponsiveState responsiveState, Object payload, boolean showAnimation) {
        return gridRuleController.filterBreakPointValue(breakPoint, newConfig, responsiveState, payload, showAnimation);
    }

    public boolean isGridRuleEnabled() {
        return gridRuleEnabled;
    }

    public boolean isFoldableDevice() {
        return GridDelegateUtils.isTabletLayout(context);
    }

    public boolean isSplitScreen() {
        return splitScreen;
    }

    /**
     * With a cutout in use and a window-referenced rule, it returns a new rule whose break points
     * are clones with margin and column width set to the bar height in dp; the grid layout, pair,
     * child, listeners and adapter are the same objects as in the source rule. Otherwise the
     * stored rule is returned as is, possibly null.
     */
    public GridRule getAdjustedGridRule() {
        if (this.displayCutout && this.useDisplayCutout && defaultGridRule != null && isWindowRule(defaultGridRule)) {
            GridRule currentGridRule = defaultGridRule;
            GridRule gridRule = new GridRule();
            if (currentGridRule != null) {
                for (int i = 0; i < ListUtils.size(currentGridRule.getGridOps()); i++) {
                    GridOp gridOp = ListUtils.get(currentGridRule.getGridOps(), i);
                    if (gridOp != null) {
                        GridOp adjustGridOp = new GridOp(gridOp.getBreakPoint().clone(), gridOp.getGridLayout(), gridOp.getGridPair(), gridOp.getGridChild());
                        BreakPoint newBP = adjustGridOp.getBreakPoint();
                        newBP.setMargin(VDensityUtils.px2Dp(getCalculateBarHeight()));
                        newBP.setColumnWidth(VDensityUtils.px2Dp(getCalculateBarHeight()));
                        adjustGridOp.setBreakPoint(newBP);
                        gridRule.getGridOps().add(adjustGridOp);
                    }
                }
            }
            gridRule.setBreakPointListeners(currentGridRule.getBreakPointListeners());
            gridRule.setAdapter(currentGridRule.getAdapter());
            gridRule.setReference(currentGridRule.getReference());
            gridRule.setViewId(currentGridRule.getViewId());
            return gridRule;
        }
        return defaultGridRule != null ? defaultGridRule : null;
    }

    /**
     * Padding mode keeps the view's top and bottom padding; margin mode needs MarginLayoutParams,
     * and a failed cast or missing params is caught and logged, leaving the view unchanged.
     */
    public void refreshViewIndent(View view) {
        if (GridDelegateUtils.isEnabled()) {
            int gridIndent = this.getGridIndent();
            if (VLogUtils.isDebug && this.responsiveState != null && this.responsiveState.getGridSystem() != null) {
                VLogUtils.d(TAG, view + " refreshIndent gridLayout=" + this.responsiveState.getGridSystem()
                        + ",windowWidth=" + this.responsiveState.getGridSystem().getWindowWidth()
                        + ",isDisplayCutout=" + this.displayCutout + ",isSplitScreen=" + this.isSplitScreen()
                        + ",isLeftSplitScreen=" + this.isLeftSplitScreen()
                        + ",density=" + Resources.getSystem().getDisplayMetrics().density
                        + ",mIsCardStyle=" + this.cardStyle
                        + ",getIndentType=" + this.getIndentType()
                        + ",mFoldPageMargin=" + this.foldPageMargin
                        + ",mUseFullColumn=" + this.useFullColumn
                        + "," + foldableDevice
                );
            }
            if (this.getIndentType() == 0) {
                view.setPadding(gridIndent, view.getPaddingTop(), gridIndent, view.getPaddingBottom());
            } else if (this.getIndentType() == 1) {
                try {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    layoutParams.leftMargin = gridIndent;
                    layoutParams.rightMargin = gridIndent;
                    view.setLayoutParams(layoutParams);
                } catch (Exception error) {
                    VLogUtils.e(TAG, "refreshViewIndent error: ", error);
                }
            }
        } else if (VLogUtils.isDebug) {
            VLogUtils.d(TAG, "getLayoutGridDelegate is false");
        }
    }

    public void setIndentListenerInternal(GridIndentListener listener, boolean needUpdate) {
        if (needUpdate) {
            updateIndent();
        }
    }

    /**
     * Acts only on a new width: it stores whether applyGridColumns should override the layout and
     * turns the grid rule back on before recomputing.
     */
    public void setWindowWidth(boolean splitScreen, int windowWidth) {
        if (this.windowWidth != windowWidth) {
            this.splitScreenDefault = splitScreen;
            this.gridRuleEnabled = true;
            this.windowWidth = windowWidth;
            updateIndent();
        }
    }

    /**
     * Zero or negative indents pass through; a positive one gets 10 dp more, or 11 dp in lite
     * mode, e.g. 60 px at density 2 becomes 80 px.
     */
    public int addSafeMargin(int indent) {
        if (indent <= 0) {
            return indent;
        }
        return indent + (ViewUtils.isLiteMode() ? VDensityUtils.dp2Px(context, 11) : VDensityUtils.dp2Px(context, 10));
    }

    /**
     * The caller's rule is kept so it can be re-adjusted when the cutout state changes, while the
     * controller gets the adjusted copy; rebinding the helper is posted to run after the current
     * UI work.
     */
    @Override
    public void bindGridRule(GridRule gridRule) {
        this.defaultGridRule = gridRule;
        this.gridRuleController.bindGridRule(getAdjustedGridRule());
        view.post(new Runnable() {
            @Override
            public void run() {
                responsiveHelper.bindHost(host);
            }
        });
    }

    /**
     * Restores the values snapshotted on attach, in whichever mode getIndentType now reports, so
     * callers that change the mode call this first.
     */
    @Override
    public void refreshLayout() {
        if (this.getIndentType() == 0) {
            this.view.setPadding(this.defaultPaddingLeft, this.view.getPaddingTop(),
                    this.defaultPaddingRight, this.view.getPaddingBottom());
        } else if (this.getIndentType() == 1) {
            try {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.view.getLayoutParams();
                layoutParams.leftMargin = this.defaultMarginLeft;
                layoutParams.rightMargin = this.defaultMarginRight;
                this.view.setLayoutParams(layoutParams);
            } catch (Exception error) {
                VLogUtils.e(TAG, "resetIndent margin error:", error);
            }
        }
    }


    @Override
    public boolean filterBreakPoint(int breakPoint, Configuration newConfig, ResponsiveState responsiveState, Object payload) {
        return gridRuleController.filterBreakPoint(breakPoint, newConfig, responsiveState, payload);
    }


    @Override
    public ResponsiveHelper getBaseStateManager() {
        return this.responsiveHelper;
    }

    /**
     * Example: barHeight 0 and a system bar of 80 px at density 2 gives 80 + 20 = 100 px; a larger
     * navigation-bar inset wins instead.
     */
    @Override
    public int getCalculateBarHeight() {
        return Math.max(barHeight, addSafeMargin(SystemBarUtils.getBarHeight(this.view.getContext())));
    }

    @Override
    public int getCustomDefaultIndent() {
        return customDefaultIndent;
    }

    @Override
    public int getFoldPageMargin() {
        return this.foldPageMargin;
    }

    /**
     * Without system indent support, or without a state and grid system, it returns the custom
     * default less offset; otherwise it picks the normal, status-bar or left-split path by device
     * type and subtracts the offset, clamping at 0.
     */
    @Override
    public int getGridIndent() {
        if (!isCardStyle()) {
            if (VLogUtils.isDebug) {
                VLogUtils.d(TAG, "return default indent ,system don't support indent");
            }
            return this.getDefaultIndent();
        }

        int gridIndent = 0;
        if (this.responsiveState != null && this.responsiveState.getGridSystem() != null) {
            GridLayout mLayout = this.responsiveState.getGridSystem();
            // The layout is told the card style before any path reads widths or spacing from it.
            mLayout.setCard(this.cardStyle);
            int deviceType = this.responsiveState.deviceType;
            if (deviceType == 8 || GridSystemFactory.useNormalIndent(this.context)) {
                gridIndent = getNormalIndent(mLayout);
            } else if (deviceType == 1 || deviceType == 4) {
                // The same window-mode bits as in isIndentTypeSupported, tested here without
                // excluding mode 16.
                if ((this.responsiveState.windowMode & 240) != 0) {
                    gridIndent = getStatusBarIndent(mLayout);
                } else {
                    gridIndent = isFullColumnMode() ? cardGap : this.getSystemIndent();
                }
            } else {
                gridIndent = getLeftSplitIndent(mLayout);
            }
            gridIndent = subtractOffset(gridIndent);
        } else {
            if (VLogUtils.isDebug) {
                VLogUtils.d(TAG, "return default indent ,responsiveState error");
            }
            gridIndent = getDefaultIndent();
        }
        return gridIndent;
    }

    @Override
    public GridRule getGridRule() {
        return gridRuleController.getGridRule();
    }

    @Override
    public int getIndentType() {
        return this.gridIndentType;
    }

    @Override
    public boolean getIsDisplayCutout() {
        return this.displayCutout;
    }

    @Override
    public int getOffset() {
        return this.offset;
    }

    @Override
    public Context getResponsiveContext() {
        return this.view.getContext();
    }

    @Override
    public ResponsiveState getResponsiveState() {
        return this.responsiveState;
    }

    @Override
    public Activity getResponsiveSubject() {
        return ViewCompatUtils.getActivity(this.view.getContext());
    }

    /**
     * Lite mode depends on ROM version above 6; a ROM version above 15.1, a flip or a fold device,
     * or a known state whose device type is not 8 gives true. Otherwise it needs ROM version at
     * least 15 and a system indent version of at least 5.1.
     */
    @Override
    public boolean isCardStyle() {
        if (ViewUtils.isLiteMode()) {
            return FontScaleUtils.getRomVersionByContext(context) > 6;
        } else if (FontScaleUtils.getRomVersion() > 15.1 || FoldUtils.isFlipDevice() || FoldUtils.isFoldDevice()) {
            if (VLogUtils.isDebug) {
                VLogUtils.d(TAG, "isSystemIndentSupport is over os6.0=true");
            }
            return true;
        } else if (this.responsiveState != null && this.responsiveState.deviceType != 8) {
            if (VLogUtils.isDebug) {
                VLogUtils.d(TAG, "isSystemIndentSupport is not FOLDABLE_UNFOLD=true");
            }
            return true;
        } else {
            Float versionFloat = 1.0F;
            final String indentVersion = "ro.vivo.os.indent_version";
            if (GridDelegate.supportIndentCache == null) {
                // The cache is set before the lookup, so the reflective SystemProperties call is
                // tried at most once per process and its result is shared by all instances.
                GridDelegate.supportIndentCache = "unknown";
                try {
                    if (systemPropertyGetMethod == null) {
                        systemPropertiesClass = Class.forName("android.os.SystemProperties");
                        systemPropertyGetMethod = systemPropertiesClass.getDeclaredMethod("get", new Class[]{String.class, String.class});
                    }
                    GridDelegate.supportIndentCache = (String) systemPropertyGetMethod.invoke(systemPropertiesClass, new Object[]{indentVersion, "unknown"});
                } catch (Exception e) {
                    VLogUtils.d(TAG, "get(<String>), e = " + e);
                    return true;
                }
                if (VLogUtils.isDebug) {
                    VLogUtils.d(TAG, "sIsSupportIndent init=" + GridDelegate.supportIndentCache);
                }
            }

            if (VLogUtils.isDebug) {
                VLogUtils.d(TAG, "isSystemIndentSupport sIsSupportIndent=" + GridDelegate.supportIndentCache);
            }
            // An unknown or unparsable value leaves the version at 1.0, below 5.1, so the result
            // is false.
            if (!TextUtils.equals(GridDelegate.supportIndentCache, "unknown")) {
                try {
                    versionFloat = Float.valueOf(GridDelegate.supportIndentCache);
                } catch (NumberFormatException e) {
                }
            }
            return FontScaleUtils.getRomVersion() >= 15 && versionFloat >= 5.1F;
        }
    }

    @Override
    public boolean isFullColumn() {
        return this.gridIndentEnabled;
    }


    @Override
    public boolean isLeftSplitScreen() {
        return leftSplitScreen;
    }

    /**
     * A custom state, when set, replaces the given one; window-referenced rules are filtered again
     * with break point -1 and the current configuration, and insets are requested after posting so
     * the cutout listener runs against the new state.
     */
    @Override
    public void onBindResponsive(ResponsiveState state) {
        if (this.customResponsiveState != null) {
            this.responsiveState = this.customResponsiveState;
        } else {
            this.responsiveState = state;
        }
        if (VLogUtils.isDebug) {
            VLogUtils.d(TAG, this.view + " onBindResponsive " + this.responsiveState + ",mCusResponsiveState=" + this.customResponsiveState + ",mDefaultGridRule=" + defaultGridRule);
        }
        if (!this.customHost) {
            this.updateIndent();
        }
        if (defaultGridRule != null && isWindowRule(defaultGridRule)) {
            filterBreakPoint(-1, context.getResources().getConfiguration(), this.responsiveState, null);
        }

        if (this.getGridRule() != null && this.view != null) {
            this.view.post(new Runnable() {
                @Override
                public void run() {
                    GridDelegate.this.view.requestApplyInsets();
                }
            });
        }
    }

    @Override
    public void onResponsiveLayout(Configuration newConfig, ResponsiveState responsiveState, boolean showAnimation) {
        if (this.customResponsiveState != null) {
            this.responsiveState = this.customResponsiveState;
        } else {
            this.responsiveState = responsiveState;
        }
        // Split state is taken from the system on every layout until setSplitScreen has been
        // called with a change.
        if (splitScreenId == -1) {
            splitScreen = GridDelegateUtils.isSplitScreen(this.view.getContext());
        }
        if (VLogUtils.isDebug) {
            VLogUtils.d(TAG, this.view + " onResponsiveLayout " + this.responsiveState + ",mCusResponsiveState=" + this.customResponsiveState);
        }
        // Tablet layout can change with configuration, so the full-column check is refreshed
        // before the indent is recomputed.
        this.foldableDevice = this.isFoldableDevice();
        this.updateIndent();
        if (defaultGridRule != null && isWindowRule(defaultGridRule)) {
            filterBreakPoint(-1, context.getResources().getConfiguration(), this.responsiveState, null);
        }
        if (this.getGridRule() != null && this.view != null) {
            this.view.post(new Runnable() {
                @Override
                public void run() {
                    GridDelegate.this.view.requestApplyInsets();
                }
            });
        }
    }

    @Override
    public void setCardStyle(boolean cardStyle) {
        if (this.cardStyle != cardStyle) {
            this.cardStyle = cardStyle;
            this.updateIndent();
        }
    }

    @Override
    public void setCustomDefaultIndent(int customDefaultIndent) {
        if (this.customDefaultIndent != customDefaultIndent) {
            this.customDefaultIndent = customDefaultIndent;
            this.updateIndent();
        }
    }

    @Override
    public void setCustomResponsiveState(ResponsiveState customResponsiveState) {
        this.customResponsiveState = customResponsiveState;
        if (VLogUtils.isDebug) {
            VLogUtils.d(TAG, this.view + " setCustomResponsiveState " + this.customResponsiveState);
        }
    }

    @Override
    public void setFoldPageMargin(int foldPageMargin) {
        this.foldPageMargin = foldPageMargin;
    }

    /**
     * Ignored on screens that are not large; there is no change check, so each call on a large
     * screen recomputes.
     */
    @Override
    public void setFullColumn(boolean useFullColumn) {
        if (FontScaleUtils.isLargeScreen(this.view.getContext())) {
            this.useFullColumn = useFullColumn;
            this.updateIndent();
        }
    }

    @Override
    public void setGridIndent(boolean gridIndent) {
        if (this.gridIndentEnabled != gridIndent) {
            this.gridIndentEnabled = gridIndent;
            this.updateIndent();
        }
    }

    @Override
    public void setGridIndentListener(GridIndentListener listener) {
        this.setIndentListenerInternal(listener, true);
    }

    /**
     * The old indent is cleared before the style changes, so a style whose path returns a smaller
     * value does not keep the old padding or margins.
     */
    @Override
    public void setIndentStyle(int indentStyle) {
        if (this.indentStyle != indentStyle) {
            this.refreshLayout();
            this.indentStyle = indentStyle;
            this.updateIndent();
        }
    }

    /**
     * Defaults are restored in the old mode before switching, e.g. going from 0 to 1 puts the
     * snapshot padding back before the margins are set.
     */
    @Override
    public void setIndentType(int indentType) {
        if (this.gridIndentType != indentType) {
            this.refreshLayout();
            this.gridIndentType = indentType;
            this.updateIndent();
        }
    }

    /**
     * Left split also sets plain split, so both split checks treat the view as split.
     */
    @Override
    public void setLeftSplitScreen(boolean leftSplitScreen) {
        if (this.leftSplitScreen != leftSplitScreen) {
            this.splitMode = 2;
            this.leftSplitScreen = leftSplitScreen;
            this.splitScreen = leftSplitScreen;
            this.updateIndent();
        }

    }

    @Override
    public void setOffset(int offset) {
        if (this.offset != offset) {
            this.offset = offset;
            this.updateIndent();
        }
    }

    /**
     * The id is derived from the view id; for a view without an id, View.NO_ID (-1), it is 1.
     * Turning split off also clears left split, even when split was already off.
     */
    @Override
    public void setSplitScreen(boolean splitScreen) {
        if (this.splitScreen != splitScreen) {
            this.splitMode = 4;
            this.splitScreen = splitScreen;
            this.splitScreenId = this.view.getId() + 2;
            this.updateIndent();
        }
        if (!splitScreen) {
            this.leftSplitScreen = splitScreen;
        }
    }

    /**
     * There is no change check, so each call recomputes the indent.
     */
    @Override
    public void setUseDisplayCutout(boolean useDisplayCutout) {
        this.useDisplayCutout = useDisplayCutout;
        this.updateIndent();
    }

    /**
     * After forwarding the configuration to the helper, screen code 4 installs the insets
     * listener, replacing any earlier one, and screen code 8 removes it.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (!GridDelegateUtils.isEnabled() && !this.customHost) {
            if (VLogUtils.isDebug) {
                VLogUtils.d(TAG, "getLayoutGridDelegate is false");
            }
        } else {
            responsiveHelper.onConfigurationChanged(newConfig);

            int windowType = ResponsiveCalculator.getDeviceScreenCode(this.context);
            if (windowType == 4) {
                listenWindowInsets(this.view);
            } else if (windowType == 8) {
                this.view.setOnApplyWindowInsetsListener(null);
            }
        }
    }

    /**
     * The array form always passes showAnimation as false to the controller.
     */
    @Override
    public boolean filterBreakPoint(int[] bps, Configuration newConfig, ResponsiveState responsiveState, Object payload) {
        return gridRuleController.filterBreakPointArray(bps, newConfig, responsiveState, payload, false);
    }
}
