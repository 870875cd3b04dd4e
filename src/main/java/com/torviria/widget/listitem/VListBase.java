/*
 * Lays out one list row as a ViewGroup holding a title, subtitle, descriptive title, summary,
 * icon, navi icon, badge, progress bar, and one trailing view: an arrow, an accessory, or a custom
 * widget. It also draws a bottom divider and applies card-style corners and margins. Almost every
 * public method first calls shouldUseNewStyle, and when that is false it forwards to
 * compatDelegate and does nothing else. The constructor runs a fixed sequence: it reads
 * dimensions, then calls initMargins, initDivider, initCardMargin, the subclass hook initSubviews,
 * and finally hands the attributes to GridManager. During layout, layoutDivider computes the
 * divider rectangle that onDraw later paints. setWidget decides which trailing view is visible,
 * and the width helpers report the sizes subclasses use when measuring. Several static fields are
 * rewritten by every new-style constructor, so all instances share the values from the most recent
 * one.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torviria.core.utils.ColorGrayUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.DrawableTintUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ViewTagUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.vclickdrawable.CardStyleUtils;
import com.torviria.widget.vclickdrawable.ClickDrawable;
import app.grid2.GridManager;
import grid.rule.GridRule;
import grid.rule.GridRuleHost;
import res.HighTextContrastManager;
import app.tint.FontSymbolHelper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Subclasses supply the child views through initSubviews and the lazy hooks ensureTitleView and
 * ensureSummaryView, then measure and lay out using the width helpers defined here.
 */
public abstract class VListBase extends ViewGroup implements ListItemViewApi, GridRuleHost {
    /**
     * Written only on the old-style path of the constructor; being static, the value is shared by
     * every row.
     */
    public static int fallbackDefaultHeight;
    public static int fallbackDefaultWidth;
    /**
     * Static and overwritten by each new-style constructor; initMargins uses it for both side
     * margins when isDarkModeTheme is false.
     */
    public static int defaultMarginEnd;
    /**
     * Static, and used instead of defaultMarginEnd when isDarkModeTheme is true.
     */
    public static int defaultMarginStartKrom;
    protected static final boolean DEBUG_LOG = VLogUtils.DEBUG;
    /**
     * Reflective handles shared by all rows and looked up lazily in measureTextWidth; a failed
     * lookup leaves them null, so the next call tries again.
     */
    private static Method measureTextMethod = null;
    private static Method isSolvedMeasureMethod = null;
    /**
     * Static; each new-style constructor sets it to true when the ROM version is 14 or higher, or
     * when the new style applies.
     */
    protected static boolean useFLayoutMeasure = false;
    /**
     * Set from FoldUtils.isFoldable() in the constructor before any margin or divider size is
     * read; when true, the Krom dimension set is chosen for margins, icon start margin and divider
     * height.
     */
    protected static boolean isDarkModeTheme = false;

    /**
     * Cache for readNativeIdFlag; only a true value short-circuits later calls, so a false value
     * makes each call read the manifest again.
     */
    private boolean isNativeId;
    protected ListItemBase compatDelegate;// 兼容老样式实现类
    /**
     * Subtracted from the end margin to give marginEndInner, which is the gap used next to the
     * accessory view.
     */
    private int insetEnd;
    /**
     * Holds only the night bits of uiMode; onConfigurationChanged compares the new configuration
     * against it to spot day/night switches.
     */
    protected int uiModeFlags;
    protected ListItemIconImpl styleDelegate;
    protected ListItemLoadingImpl iconDelegate;
    protected Context context;

    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView descriptiveTitleView;
    protected ImageView iconView;
    protected View accessoryView;
    protected ImageView arrowView;
    protected View customWidget;
    protected ImageView naviIconView;
    protected ImageView badgeView;
    protected ProgressBar progressBar;
    protected TextView summaryView;
    /**
     * Color resource ids that updateTextColors and the default-color callback reapply to the text
     * views when colors are refreshed.
     */
    protected int titleColorRes;
    protected int subtitleColorRes;
    protected int descriptiveTitleColorRes;
    protected int summaryColorRes;
    /**
     * Horizontal margins in pixels, set first by initMargins and then by the margin setters and
     * card styling; each setter requests a layout.
     */
    protected int marginStart;
    protected int marginEnd;
    /**
     * Makes setCardStyle apply its start/end margins only on the first call, so later style
     * changes keep whatever margins are in place.
     */
    private boolean marginsApplied;
    /**
     * Always written together with marginEnd as marginEnd - insetEnd; getWidgetWidth adds it after
     * the accessory instead of marginEnd.
     */
    protected int marginEndInner;
    /**
     * Gap between the icon and the navi icon; counted only when both are visible.
     */
    protected int marginIconAndNaviIcon;
    protected int iconMarginStart;
    protected int naviIconMargin;
    protected int marginStartBase;
    protected int itemMarginTop;
    protected int itemMarginBottom;
    /**
     * When non-null, this drawable replaces any drawable passed to setBackgroundDrawable and is
     * returned by getBackground.
     */
    protected Drawable customBackground;

    /**
     * 是否VIGOURLISTVIEW
     */
    protected boolean isVigourTheme = false;

    /**
     * 箭头的着色颜色
     */
    protected int arrowTintColorRes;

    /**
     * Starts false; initDivider enables it on ROM 15 or the new style, and card styles 1 and 3
     * turn it off again.
     */
    protected boolean showDivider = false;
    /**
     * When true, a disabled row also dims the custom widget and its children through
     * applyDisabledAlpha, instead of only disabling them.
     */
    protected boolean dimCustomChildren = true;
    /**
     * Trailing-view selector read by setWidget: 1 shows nothing, 2 the arrow, 3 the accessory, 4
     * the custom widget; any other value hides all three.
     */
    protected int widgetType = 1;

    /**
     * 右侧箭头的图标id
     */
    protected int arrowIconRes;

    /**
     * 是否跟随系统颜色变化（保存配置开关值）
     */
    protected boolean followSystemColor = VThemeIconUtils.isFollowSystemColor();
    /**
     * 是否跟随系统图标（保存配置开关值）
     */
    protected boolean followSystemIcon = VThemeIconUtils.isFollowSystemIcon();
    private boolean isLargeScreen = false;

    /**
     * The divider view and drawable are created only under the vigour theme, and only when the
     * themed divider resource resolves; otherwise both stay null and the paint-drawn divider is
     * used.
     */
    protected Drawable dividerDrawable;
    protected View dividerView;
    protected float dividerHeight;

    /**
     * The paint and the clip rectangle below are filled in by initDivider and layoutDivider and
     * consumed by onDraw.
     */
    protected Paint dividerPaint;
    protected float clipLeft;
    protected float clipTop;
    protected float clipRight;
    protected float clipBottom;
    /**
     * When true, the divider begins at the title's (or, failing that, the subtitle's) leading edge
     * instead of the row edge.
     */
    protected boolean useTextBoundsClip = true;

    /**
     * cornerRadius is declared further down, so at this point it still has its default 0;
     * setCardCorner later keeps the two in step.
     */
    protected float baseCornerRadius = this.cornerRadius;

    /* 下边框颜色 */
    protected int dividerColor = ListItemColorRes.disabledColor;

    /**
     * Raised by onConfigurationChanged whenever the night bits change.
     */
    protected boolean needsDividerUpdate = true;

    /* 为true时配置变化不更新颜色 */
    protected boolean skipColorUpdate = false;

    /**
     * Gray level of the title text color; -1 means it has not been computed yet. It is computed
     * once and then reused by applyDisabledAlpha.
     */
    private int cachedTextColor = -1;
    private final int minItemHeight = ListItemDrawableRes.itemHeightMin;
    private final int defaultItemHeight = ListItemDrawableRes.itemHeightDefault;
    private final int maxItemHeight = ListItemDrawableRes.itemHeightMax;
    /**
     * Card layout chosen by setCardStyle; 0 is the plain row that clearCardStyle restores.
     */
    protected int cardStyle = 0;
    /**
     * Radius and fillet flags that applyClickDrawableState passes to a ClickDrawable background.
     */
    protected float cornerRadius;
    private boolean filletTop;
    private boolean filletBottom;
    private boolean filletLeft;
    private boolean filletRight;

    /**
     * Card top/bottom gap read by initCardMargin; card styles 1 to 3 apply it above and/or below
     * the row.
     */
    private int cardMarginDefault = 0;// 卡片的上下间距
    protected int marginStartDefault = 0;
    protected int badgeMargin = 0;
    protected int marginMinor = 0;
    /**
     * Reused for arrow recoloring; it is cleared before each use so it holds only the single
     * ARROW_RIGHT_NORMAL entry.
     */
    private HashMap colorOverrideMap = new HashMap<>();
    /**
     * symbolFlag and focusFlag are passed to every FontSymbolHelper.createDrawable call for the
     * arrow.
     */
    protected boolean styleFlag = false;
    protected boolean symbolFlag = false;
    protected boolean focusFlag = false;

    public VListBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListBase(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VListBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // All later resource lookups use this wrapped context, while the check on the next line
        // still receives the constructor's raw context.
        this.context = ResMapManager.byRomVer(context);
        // On the old-style path only the static fallback sizes are set before returning;
        // everything after this point belongs to the new-style path.
        if (!shouldUseNewStyle(context)) {
            fallbackDefaultHeight = ListItemBase.defaultStyle;
            fallbackDefaultWidth = ListItemBase.defaultTheme;
            return;
        }
        // isVigourTheme must be known before initDivider runs, because that method inflates a
        // divider child view only for this theme.
        isVigourTheme = VPadUtils.isVigourStyle(this.context);
        isLargeScreen = FontScaleUtils.isNewStyle(this.context);
        ViewTagUtils.setVersionTag(this, "6.1.0.1");
        marginStartBase = ColorUtils.getDimensionPixelSize(this.context, ListItemDimenRes.marginStartBase);
        defaultMarginEnd = ColorUtils.getDimensionPixelSize(this.context, ListItemDimenRes.listItemMargin);
        defaultMarginStartKrom = ColorUtils.getDimensionPixelSize(this.context, ListItemDimenRes.listItemMarginKrom);
        // Static, so every new-style row rewrites it for all rows.
        useFLayoutMeasure = FontScaleUtils.getRomVersion(context) >= 14.0F || shouldUseNewStyle(this.context);
        isDarkModeTheme = FoldUtils.isFoldable();
        // Example: on a foldable the Krom icon margin is used; otherwise a tablet-like context
        // picks the tablet dimension, and any other device the plain one.
        iconMarginStart = ColorUtils.getDimensionPixelSize(this.context, isDarkModeTheme ? ListItemDimenRes.iconMarginStartKrom : (isTabletLike(this.context) ? ListItemDimenRes.iconMarginStartTablet : ListItemDimenRes.iconMarginStart));
        naviIconMargin = ColorUtils.getDimensionPixelSize(this.context, ListItemDimenRes.naviIconMargin);
        insetEnd = ColorUtils.getDimensionPixelSize(this.context, ListItemDimenRes.insetEnd);
        badgeMargin = ColorUtils.getDimensionPixelSize(this.context, ListItemDimenRes.badgeMargin);
        marginMinor = ColorUtils.getDimensionPixelSize(this.context, ListItemDimenRes.marginMinor);
        // The order matters. initMargins needs the margins and insetEnd read above, and
        // initDivider needs isDarkModeTheme and isVigourTheme. initSubviews is an abstract call
        // made from this constructor, so it runs before the subclass's own field initializers.
        initMargins();
        initDivider();
        initCardMargin();
        initSubviews();
        // A ViewGroup skips onDraw by default; clearing the flag lets onDraw paint the divider.
        setWillNotDraw(false);
        // Records the starting night bits so onConfigurationChanged can tell a real day/night
        // switch from other configuration changes.
        uiModeFlags = this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        ViewUtils.setViewMode(this, 0);
        // Gives the XML attributes to GridManager, which supplies this view's GridRule.
        applyAttributes(attrs, defStyleAttr, defStyleRes);
        VLogUtils.logDebug("VListBase", "vlistitem_6.1.0.1");
    }

    //true表示用新的样式实现，false表示用兼容老的样式实现
    public boolean shouldUseNewStyle(Context context) {
        // Recomputed on every call rather than cached; it is true below ROM 14, or when
        // FontScaleUtils reports the new style.
        return !ViewUtils.isRom14OrAbove() || FontScaleUtils.isNewStyle(context);
    }

    /**
     * 初始化卡片的上下间距
     */
    private void initCardMargin() {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        // 卡片默认的顶部/底部间距
        cardMarginDefault = ColorUtils.getDimensionPixelSize(context, ListItemDimenRes.cardVerticalMargin);
    }

    /**
     * 设置分割线高度和初始化画笔
     */
    private void initDivider() {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.initViews();
            return;
        }
        // The divider is on by default from ROM 15 or with the new style; setShowDivider and
        // setCardStyle can change it afterwards.
        showDivider = FontScaleUtils.getRomVersion(context) >= 15.0F
                || FontScaleUtils.isNewStyle(context);
        if (isDarkModeTheme) {
            dividerHeight = context.getResources().getDimensionPixelSize(ListItemDimenRes.dividerHeightKrom);
        } else {
            dividerHeight = context.getResources().getDimensionPixelSize(ListItemDimenRes.dividerHeight);
        }
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only under the vigour theme, a separate divider child is inflated and given a themed
        // drawable; onDraw then skips painting its own divider.
        if (isVigourTheme) {
            int resId = VPadUtils.getIdentifier(context, "vigour_linear_view_divider_light",
                    "drawable", "vivo");
            // An identifier of 0 means the resource was not found, so no divider view is added.
            if (resId != 0) {
                dividerView = LayoutInflater.from(context).inflate(ListItemLayoutRes.layoutRes, this, false);
                this.addView(dividerView);
                // A failure loading the drawable is logged, and the divider view stays attached
                // with its inflated background.
                try {
                    dividerDrawable = ColorUtils.getDrawable(getContext(), resId);
                    if (dividerDrawable != null) {
                        dividerView.setBackground(dividerDrawable);
                    }
                } catch (Exception e) {
                    VLogUtils.logException("vlistitem_6.1.0.1", "GlobalTheme getDrawable error:", e);
                }
            }
        }
        // dividerColor is a color resource id, resolved to a color here.
        dividerPaint.setColor(ColorUtils.getColor(context, dividerColor));
        dividerPaint.setStrokeWidth(dividerHeight);
        dividerPaint.setStyle(Paint.Style.FILL);
        // This runs last, so the paint ends up without anti-aliasing even though it was created
        // with ANTI_ALIAS_FLAG.
        dividerPaint.setAntiAlias(false);
    }

    /**
     * Computes the divider rectangle in this view's coordinates for onDraw, and positions the
     * vigour divider view if there is one; meant to run after the children are laid out so that
     * title and subtitle edges are current.
     */
    protected void layoutDivider() {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.updateColors();
            return;
        }
        // Before the first measure pass, or at zero size, nothing is updated and the previous
        // rectangle stays.
        if (this.getMeasuredWidth() > 0 && this.getMeasuredHeight() > 0) {
            // 分割线的布局
            if (isLayoutRtl()) {
                clipLeft = 0;
                if (useTextBoundsClip) {
                    if (titleView != null && titleView.getVisibility() != View.GONE) {
                        clipRight = titleView.getRight();
                    } else if (subtitleView != null && subtitleView.getVisibility() != View.GONE) {
                        clipRight = subtitleView.getRight();
                    }
                } else {
                    clipRight = getMeasuredWidth();
                }
            } else {
                clipRight = getMeasuredWidth();
                // Example in LTR: width 1080, height 200, title left edge 150, dividerHeight 2
                // gives the rectangle (150, 198, 1080, 200).
                if (useTextBoundsClip) {
                    if (titleView != null && titleView.getVisibility() != View.GONE) {
                        clipLeft = titleView.getLeft();
                    } else if (subtitleView != null && subtitleView.getVisibility() != View.GONE) {
                        clipLeft = subtitleView.getLeft();
                    }
                } else {
                    clipLeft = 0;
                }
            }
            // The strip's height equals dividerHeight and it sits flush with the bottom edge of
            // the row.
            clipTop = this.getMeasuredHeight() - dividerHeight;
            clipBottom = this.getMeasuredHeight();
            if (showDivider && dividerView != null) {
                // Turning clipToPadding off lets the divider child draw inside the bottom padding;
                // it is turned back on when the divider is hidden.
                this.setClipToPadding(false);
                dividerView.setVisibility(View.VISIBLE);
                // The divider view is placed bottom-aligned using its own measured height rather
                // than dividerHeight, so the row must have measured it beforehand.
                dividerView.layout((int) clipLeft, this.getMeasuredHeight()
                        - dividerView.getMeasuredHeight(), (int) clipRight, this.getMeasuredHeight());
            } else if (dividerView != null) {
                this.setClipToPadding(true);
                dividerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 统一设置左右间距
     */
    private void initMargins() {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.updateTextSize();
            return;
        }
        // Example: defaultMarginEnd 48 and insetEnd 8 give marginStart 48, marginEnd 48 and
        // marginEndInner 40.
        if (isDarkModeTheme) {
            marginStart = defaultMarginStartKrom;
            marginEnd = defaultMarginStartKrom;
            marginEndInner = defaultMarginStartKrom - insetEnd;
        } else {
            marginStart = defaultMarginEnd;
            marginEnd = defaultMarginEnd;
            marginEndInner = defaultMarginEnd - insetEnd;
        }
        // 保存默认值
        marginStartDefault = marginStart;
    }

    /**
     * 更新主标题、副标题、描述标题、概要、箭头颜色
     */
    private void updateTextColors() {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.updateTextColors();
            return;
        }
        if (titleView != null && titleView.getVisibility() == View.VISIBLE)
            titleView.setTextColor(ColorUtils.getColor(context, titleColorRes));
        if (subtitleView != null && subtitleView.getVisibility() == View.VISIBLE)
            subtitleView.setTextColor(ColorUtils.getColor(context, subtitleColorRes));
        if (descriptiveTitleView != null
                && descriptiveTitleView.getVisibility() == View.VISIBLE)
            descriptiveTitleView.setTextColor(ColorUtils.getColor(context, descriptiveTitleColorRes));
        //更新概要颜色
        if (summaryView != null && summaryView.getVisibility() == View.VISIBLE)
            summaryView.setTextColor(ColorUtils.getColor(context, summaryColorRes));
        // 下面更新箭头图标的颜色
        if (arrowView != null && arrowView.getVisibility() == View.VISIBLE) {
            // The arrow is rebuilt from arrowIconRes each time instead of recoloring the current
            // drawable.
            Drawable drawable = ColorUtils.getDrawable(context, arrowIconRes);
            if (!isVigourTheme) {
                // On a tablet the resource drawable is left untinted; in every non-vigour case the
                // result is then passed as the fallback to the font-symbol arrow.
                if (!FontScaleUtils.isTablet(context)) {
                    drawable = ViewCompatUtils.tintDrawable(drawable, ColorStateList.valueOf(ColorUtils.getColor(context, arrowTintColorRes)), PorterDuff.Mode.SRC_IN);
                }
                drawable = (Drawable) FontSymbolHelper.getInstance().createDrawable(context, new FontSymbolHelper.SymbolParams().setSymbolResId(1074472)
                        .setSymbolType(SymbolType.VLISTITEM_ARROW).setColorType(ColorType.ICON_G6).setIsFixedDrawableSize(true).setAutoMirror(true).setFallbackDrawable(drawable), symbolFlag, focusFlag);
                arrowView.setImageDrawable(drawable);
            } else {
                arrowView.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Passes the corner radius (truncated to int) and the fillet flags to a ClickDrawable
     * background, and returns whether the drawable was one; any other drawable is left as it is.
     */
    private boolean applyClickDrawableState(Drawable drawable) {

        if (!shouldUseNewStyle(context)) {
            return compatDelegate.isCustomDrawable(drawable);
        }
        if (drawable instanceof ClickDrawable) {
            ((ClickDrawable) drawable).setStyle((int) cornerRadius, filletTop, filletBottom, filletLeft, filletRight);
            return true;
        }
        return false;
    }

    /**
     * 添加自定义控件
     *
     * @param layoutId 自定义控件的id
     */
    private void attachCustomWidget(int layoutId) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setLayoutMode(layoutId);
            return;
        }
        if (customWidget == null) return;
        // A view that already has a parent cannot be added again, so it is first detached from
        // wherever it is now.
        if (customWidget.getParent() instanceof ViewGroup) {
            ((ViewGroup) customWidget.getParent()).removeView(customWidget);
        }
        customWidget.setId(layoutId);
        // Layout params already set on the widget are kept; otherwise this ViewGroup's defaults
        // are used.
        ViewGroup.LayoutParams layoutParams = customWidget.getLayoutParams() != null ? customWidget.getLayoutParams() : generateDefaultLayoutParams();
        addView(customWidget, layoutParams);
    }

    /**
     * Creates the loading-button accessory only once. It starts GONE and disabled when the row is
     * disabled, and setWidget(3, …) makes it visible.
     */
    private void ensureAccessoryView() {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.ensureAccessoryView();
            return;
        }
        if (accessoryView == null) {
            accessoryView = ListItemViewFactory.createLoadingButton(context);
            if (!isEnabled()) {
                accessoryView.setEnabled(false);
            }
            ListItemViewFactory.setFollowSystemColor(accessoryView, followSystemColor);
            accessoryView.setId(ListItemIdRes.accessoryView);
            accessoryView.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(accessoryView, layoutParams);
        }
    }

    /**
     * On the new-style path these ensure hooks do nothing in this class, so the matching getters
     * return the field as it stands, possibly null.
     */
    protected void ensureBadgeView() {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.updateLayout();
            return;
        }
    }

    protected void ensureIconView() {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.refreshViews();
            return;
        }
    }

    protected void ensureNaviIconView() {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.bindViews();
            return;
        }
    }

    /**
     * Empty hook that getSubtitleView calls before returning subtitleView.
     */
    protected void ensureSubtitleView() {
    }

    //该方法在构造方法中被调用
    protected abstract void initSubviews();

    /**
     * setTitle calls this after updating the title's text and visibility.
     */
    protected abstract void ensureTitleView();

    /**
     * Called by getSummaryView, and by setSummary only when the summary is non-empty.
     */
    protected abstract void ensureSummaryView();

    /**
     * Places the title for the rows now shown; items with a subtitle override it.
     */
    protected void updateTitlePosition() {
    }

    /**
     * Reads the boolean meta-data "torviria.listitem.nativeId" from the app's manifest; only a
     * true result is cached.
     */
    protected boolean readNativeIdFlag(Context context) {
        if (isNativeId) {
            return isNativeId;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            BaseBundle metaData = info.metaData;
            if (metaData != null) {
                Object metaValue = metaData.get("torviria.listitem.nativeId");
                if (metaValue != null) {
                    String value = metaValue.toString();
                    if (!TextUtils.isEmpty(value)) {
                        // Boolean.parseBoolean ignores case, so "TRUE" gives true, while "1" or
                        // "yes" gives false.
                        isNativeId = Boolean.parseBoolean(value);
                        VLogUtils.logInfo("getIsNativeID mIsNativeID : " + isNativeId);
                    }
                }
            }
        } catch (Exception e) {
            if (VLogUtils.DEBUG) {
                VLogUtils.logException("vlistitem_6.1.0.1", "getIsNativeID error = ", e);
            }
        }
        return isNativeId;
    }

    public boolean isTabletLike(Context context) {
        return FontScaleUtils.isTablet(context);
    }

    /**
     * 是否支持卡片化
     *
     * @return true 支持
     */
    public static boolean supportsCardStyle(Context context) {
        return FontScaleUtils.isCardStyleSupported(context);
    }

    /**
     * Sets the alpha before the enabled state so the dimming and the state change together.
     */
    protected void setViewEnabledAlpha(View view, boolean enable) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setChildEnabled(view, enable);
            return;
        }
        if (view != null) {
            applyDisabledAlpha(view, enable);
            view.setEnabled(enable);
        }
    }

    /**
     * Dims a disabled view to a theme-dependent alpha; an enabled view always gets alpha 1.0.
     */
    protected void applyDisabledAlpha(View view, boolean enabled) {
        if (view == null) {
            VLogUtils.logDebug("vlistitem_6.1.0.1", "view is null");
            return;
        }
        if (!shouldUseNewStyle(this.context)) {
            compatDelegate.setChildVisibleState(view, enabled);
            return;
        }
        // Under the vigour theme titleView must be non-null on the first call, because its text
        // color is read once and cached.
        if (isVigourTheme) {
            if (cachedTextColor == -1)
                cachedTextColor = (int) ColorGrayUtils.getGrayValue(titleView.getCurrentTextColor());
            // A title gray level above GRAY_HIGH selects 0.45 for disabled views, otherwise 0.4.
            if (cachedTextColor > CardStyleUtils.GRAY_HIGH) {
                view.setAlpha(enabled ? 1.0f : 0.45f);
            } else {
                view.setAlpha(enabled ? 1.0f : 0.4f);
            }
        } else {
            // Outside the vigour theme, contexts on the icon-utility blacklist get 0.4 and all
            // others 0.3.
            if (VThemeIconUtils.isInBlackList(this.context)) {
                view.setAlpha(enabled ? 1.0f : 0.4f);
            } else {
                view.setAlpha(enabled ? 1.0f : 0.3f);
            }
        }
    }

    public boolean isChildVisible(View child) {
        return ViewVisibilityUtils.isChildVisible(this, child);
    }

    /**
     * Passes followSystemColor and three callbacks (day palette, night palette, resource defaults)
     * to VThemeIconUtils.applySystemColor; nothing is passed below ROM 14.
     */
    protected void updateSystemColor() {
        if (!shouldUseNewStyle(this.context)) {
            compatDelegate.resetState();
        }
        if (ViewUtils.isRom14OrAbove()) {
            VThemeIconUtils.applySystemColor(this.context, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setMyDynamicColor() {
                    ViewCompatUtils.setTextColor(titleView,
                            VThemeIconUtils.getSystemColor(context, VThemeIconUtils.SYSTEM_PALETTE, VThemeIconUtils.TEXT_PRIMARY_DAY));
                    ViewCompatUtils.setTextColor(subtitleView,
                            VThemeIconUtils.getSystemColor(context, VThemeIconUtils.SYSTEM_PALETTE, VThemeIconUtils.TEXT_SECONDARY_DAY));
                    ViewCompatUtils.setTextColor(descriptiveTitleView,
                            VThemeIconUtils.getSystemColor(context, VThemeIconUtils.SYSTEM_PALETTE, VThemeIconUtils.TEXT_SECONDARY_DAY));
                    ViewCompatUtils.setTextColor(summaryView,
                            VThemeIconUtils.getSystemColor(context, VThemeIconUtils.SYSTEM_PALETTE, VThemeIconUtils.TEXT_SECONDARY_DAY));
                    if (arrowView != null && !isVigourTheme) {
                        int color = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.SYSTEM_PALETTE, VThemeIconUtils.TEXT_SECONDARY_DAY);
                        Drawable drawable = ColorUtils.getDrawable(context, arrowIconRes);
                        // The map is cleared first so that applyColorMap receives only the single
                        // arrow key.
                        if (colorOverrideMap != null) {
                            colorOverrideMap.clear();
                            colorOverrideMap.put("ARROW_RIGHT_NORMAL", color);
                        }
                        drawable = DrawableTintUtils.applyColorMap(drawable, colorOverrideMap);
                        drawable = (Drawable) FontSymbolHelper.getInstance().createDrawable(context, new FontSymbolHelper.SymbolParams().setSymbolResId(1074472)
                                .setSymbolType(SymbolType.VLISTITEM_ARROW).setColorType(ColorType.ICON_G6).setIsFixedDrawableSize(true).setAutoMirror(true).setFallbackDrawable(drawable),
                                symbolFlag, focusFlag);
                        // The palette color is set again on the symbol drawable, because
                        // createDrawable may return the symbol rather than the recolored fallback.
                        FontSymbolHelper.getInstance().setColor(drawable, 0, color);
                        arrowView.setImageDrawable(drawable);
                    }
                    if (dividerPaint != null) {
                        int color = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.SYSTEM_PALETTE, VThemeIconUtils.TEXT_PRIMARY_DAY);
                        // The divider uses the primary text color with alpha 38 in day mode,
                        // compared with 51 in the night callback.
                        dividerPaint.setColor(ColorUtils.withAlpha(color, 38));
                    }
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    ViewCompatUtils.setTextColor(titleView,
                            VThemeIconUtils.getSystemColor(context, VThemeIconUtils.SYSTEM_PALETTE, VThemeIconUtils.TEXT_PRIMARY_NIGHT));
                    ViewCompatUtils.setTextColor(subtitleView,
                            VThemeIconUtils.getSystemColor(context, VThemeIconUtils.SYSTEM_PALETTE, VThemeIconUtils.TEXT_SECONDARY_NIGHT));
                    ViewCompatUtils.setTextColor(descriptiveTitleView,
                            VThemeIconUtils.getSystemColor(context, VThemeIconUtils.SYSTEM_PALETTE, VThemeIconUtils.TEXT_SECONDARY_NIGHT));
                    ViewCompatUtils.setTextColor(summaryView,
                            VThemeIconUtils.getSystemColor(context, VThemeIconUtils.SYSTEM_PALETTE, VThemeIconUtils.TEXT_SECONDARY_NIGHT));
                    if (arrowView != null && !isVigourTheme) {
                        int color = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.SYSTEM_PALETTE, VThemeIconUtils.TEXT_SECONDARY_NIGHT);
                        Drawable drawable = ColorUtils.getDrawable(context, arrowIconRes);
                        if (colorOverrideMap != null) {
                            colorOverrideMap.clear();
                            colorOverrideMap.put("ARROW_RIGHT_NORMAL", color);
                        }
                        drawable = DrawableTintUtils.applyColorMap(drawable, colorOverrideMap);
                        drawable = (Drawable) FontSymbolHelper.getInstance().createDrawable(context, new FontSymbolHelper.SymbolParams().setSymbolResId(1074472).setSymbolType(SymbolType.VLISTITEM_ARROW)
                                .setColorType(ColorType.ICON_G6).setIsFixedDrawableSize(true).setAutoMirror(true).setFallbackDrawable(drawable),
                                symbolFlag, focusFlag);
                        FontSymbolHelper.getInstance().setColor(drawable, 0, color);
                        arrowView.setImageDrawable(drawable);
                    }
                    if (dividerPaint != null) {
                        int color = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.SYSTEM_PALETTE, VThemeIconUtils.TEXT_PRIMARY_NIGHT);
                        dividerPaint.setColor(ColorUtils.withAlpha(color, 51));
                    }
                }

                @Override
                public void setViewDefaultColor() {
                    try {
                        ViewCompatUtils.setTextColorRes(titleView, titleColorRes);
                        ViewCompatUtils.setTextColorRes(subtitleView, subtitleColorRes);
                        ViewCompatUtils.setTextColorRes(descriptiveTitleView, descriptiveTitleColorRes);
                        ViewCompatUtils.setTextColorRes(summaryView, summaryColorRes);
                        //更新箭头图标颜色
                        if (arrowView == null || arrowView.getVisibility() != View.VISIBLE)
                            return;
                        Drawable drawable = ColorUtils.getDrawable(context, arrowIconRes);
                        boolean isHighTextContrastEnabled = HighTextContrastManager.getInstance().isHighTextContrastEnabled(context);
                        // Example: large screen with high text contrast on gives the primary text
                        // color for the arrow; any other combination gives the secondary one.
                        if (isLargeScreen && isHighTextContrastEnabled) {
                            arrowTintColorRes = ListItemColorRes.primaryTextColor;
                        } else {
                            arrowTintColorRes = ListItemColorRes.secondaryTextColor;
                        }
                        if (!isVigourTheme) {
                            // On large screens the arrow is recolored through the color map, and
                            // with high contrast the symbol color is forced to primary; on other
                            // screens it is tinted with SRC_IN.
                            if (isLargeScreen) {
                                if (colorOverrideMap != null) {
                                    colorOverrideMap.clear();
                                    colorOverrideMap.put("ARROW_RIGHT_NORMAL", context.getResources().getColor(arrowTintColorRes));
                                }
                                drawable = DrawableTintUtils.applyColorMap(drawable, colorOverrideMap);
                                drawable = (Drawable) FontSymbolHelper.getInstance().createDrawable(context, new FontSymbolHelper.SymbolParams().setSymbolResId(1074472).setSymbolType(SymbolType.VLISTITEM_ARROW)
                                        .setColorType(ColorType.ICON_G6).setIsFixedDrawableSize(true).setAutoMirror(true).setFallbackDrawable(drawable), symbolFlag, focusFlag);
                                if (isHighTextContrastEnabled) {
                                    FontSymbolHelper.getInstance().setColor(drawable, 0, context.getResources().getColor(ListItemColorRes.primaryTextColor));
                                }
                                arrowView.setImageDrawable(drawable);
                            } else {
                                drawable = ViewCompatUtils.tintDrawable(drawable, ColorStateList.valueOf(ColorUtils.getColor(context, arrowTintColorRes)), PorterDuff.Mode.SRC_IN);
                                drawable = (Drawable) FontSymbolHelper.getInstance().createDrawable(context, new FontSymbolHelper.SymbolParams().setSymbolResId(1074472)
                                        .setSymbolType(SymbolType.VLISTITEM_ARROW).setColorType(ColorType.ICON_G6).setIsFixedDrawableSize(true).setAutoMirror(true).setFallbackDrawable(drawable), symbolFlag, focusFlag);
                                arrowView.setImageDrawable(drawable);
                            }
                        } else {
                            arrowView.setImageDrawable(drawable);
                        }
                    } catch (Exception e) {
                        VLogUtils.logDebug("vlistitem_6.1.0.1", "setViewDefaultColor failed");
                    }
                }
            });
        }
    }

    /**
     * Stores the corner radius and fillet flags, then sets the current background again so that
     * setBackgroundDrawable passes them to a ClickDrawable.
     */
    protected void setCornerFlags(float cornerRadius, boolean filletTop, boolean filletBottom, boolean filletLeft, boolean filletRight) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.applyScale(cornerRadius, filletTop, filletBottom, filletLeft, filletRight);
            return;
        }
        this.cornerRadius = cornerRadius;
        this.filletTop = filletTop;
        this.filletBottom = filletBottom;
        this.filletLeft = filletLeft;
        this.filletRight = filletRight;
        //重新设置背景，使圆角设置生效
        Drawable drawable = this.getBackground();
        // With no background set there is nothing to restyle; the flags still take effect on the
        // next background that is set.
        if (drawable != null) {
            this.setBackground(drawable);
        }
    }

    @Override
    public void setShowDivider(boolean showDivider, boolean useTextBoundsClip) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setShowDivider(showDivider, useTextBoundsClip);
            return;
        }
        this.showDivider = showDivider;
        this.useTextBoundsClip = useTextBoundsClip;
    }

    @Override
    public void setWidgetLayout(int widgetType, int layoutId) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setWidgetLayout(widgetType, layoutId);
            return;
        }
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        if (view == null) {
            return;
        }
        setWidget(widgetType, view);
    }

    @Override
    public void setCardCorner(float cornerRadius, boolean filletTop, boolean filletBottom, boolean filletLeft, boolean filletRight) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setCardCorner(cornerRadius, filletTop, filletBottom, filletLeft, filletRight);
            return;
        }
        this.cornerRadius = cornerRadius;
        baseCornerRadius = cornerRadius;
        setCornerFlags(cornerRadius, filletTop, filletBottom, filletLeft, filletRight);
    }

    @Override
    public void setWidget(int widgetType, View view) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setWidget(widgetType, view);
            return;
        }
        if (widgetType == 4 && view == null) {
            throw new IllegalArgumentException("custom view can't be null");
        }
        // Repeating the current type does nothing, except for type 4, which always runs so that a
        // new custom view replaces the old one.
        if (this.widgetType != widgetType || widgetType == 4) {
            this.widgetType = widgetType;
            int accessoryVisibility = View.GONE;
            int arrowVisibility;
            int customVisibility;
            if (widgetType != 1) {
                arrowVisibility = View.VISIBLE;
                // Example: type 2 shows the arrow and hides the others; type 3 creates the
                // accessory if needed and shows only it; type 1 or an unknown value hides all
                // three.
                if (widgetType == 2) {
                    customVisibility = View.GONE;
                } else if (widgetType == 3) {
                    ensureAccessoryView();
                    customVisibility = View.GONE;
                    accessoryVisibility = View.VISIBLE;
                    arrowVisibility = View.GONE;
                } else if (widgetType == 4) {
                    // The previous custom widget is removed from its parent before the new one
                    // takes its place.
                    if (customWidget != null && customWidget.getParent() instanceof ViewGroup) {
                        ((ViewGroup) customWidget.getParent()).removeView(customWidget);
                    }
                    customWidget = view;
                    // A row that is already disabled dims (when dimCustomChildren is set) and
                    // disables the new widget so it matches the other children.
                    if (!isEnabled()) {
                        if (dimCustomChildren) {
                            applyDisabledAlpha(customWidget, false);
                        }
                        customWidget.setEnabled(false);
                    }
                    // The widget's own id is kept when it has one; otherwise
                    // ListItemIdRes.customWidget is assigned.
                    attachCustomWidget(customWidget.getId() != View.NO_ID ? customWidget.getId() : ListItemIdRes.customWidget);
                    customVisibility = View.VISIBLE;
                    arrowVisibility = View.GONE;
                } else {
                    customVisibility = View.GONE;
                    arrowVisibility = View.GONE;
                }
            } else {
                customVisibility = View.GONE;
                arrowVisibility = View.GONE;
            }
            if (accessoryView != null) {
                accessoryView.setVisibility(accessoryVisibility);
            }
            if (arrowView != null) {
                arrowView.setVisibility(arrowVisibility);
            }
            if (customWidget != null) {
                customWidget.setVisibility(customVisibility);
            }
        }
    }

    public TextView getDescriptiveTitleView() {
        return this.descriptiveTitleView;
    }

    @Override
    public GridRule getGridRule() {
        // GridManager looks up the rule registered for this view, which was set up from its
        // attributes by applyAttributes.
        return GridManager.getInstance().getViewRule(getView());
    }

    public View getView() {
        return this;
    }

    public void applyAttributes(AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().applyAttributes(getView(), attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the single-line text width plus the widths of any left and right compound drawables,
     * each with the drawable padding added.
     */
    protected float measureTextWidth(TextView textView) {
        if (!shouldUseNewStyle(context)) {
            return compatDelegate.getTextWidth(textView);
        }
        Paint textPaint = textView.getPaint();
        String text = textView.getText().toString();
        float textViewWidth;
        // When enabled, the hidden measureTextUseFLayout is called through reflection, and any
        // failure falls back to Paint.measureText.
        if (useFLayoutMeasure) {
            try {
                // On API 33 the hidden TextView check runs first. If it returns false and no
                // method was cached earlier, the invoke below fails and the catch falls back to
                // measureText.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                    if (isSolvedMeasureMethod == null) {
                        isSolvedMeasureMethod = TextView.class.getDeclaredMethod("isSolvedMeasureTextUseFLayoutNE");
                        isSolvedMeasureMethod.setAccessible(true);
                    }
                    Boolean isSolvedMeasureTextUseFLayoutNE_33 = (Boolean) isSolvedMeasureMethod.invoke(textView);
                    if (isSolvedMeasureTextUseFLayoutNE_33) {
                        if (measureTextMethod == null) {
                            Class[] cls = {String.class};
                            measureTextMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", cls);
                            measureTextMethod.setAccessible(true);
                        }
                    }
                } else {
                    if (measureTextMethod == null) {
                        Class[] cls = {String.class};
                        measureTextMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", cls);
                        measureTextMethod.setAccessible(true);
                    }
                }
                // The reflective result is an Object, so it is converted to a String and parsed as
                // a float.
                textViewWidth = Float.parseFloat(measureTextMethod.invoke(textPaint, text).toString());
            } catch (Exception e) {
                textViewWidth = textPaint.measureText(text);
                if (DEBUG_LOG) {
                    VLogUtils.logError("VListBase", "measureTextUseFLayout error:" + e.getMessage());
                }
            }
        } else {
            textViewWidth = textPaint.measureText(text);
        }
        // Indices 0 and 2 are the absolute left and right drawables; top and bottom drawables do
        // not add to the width.
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        int drawablePadding = textView.getCompoundDrawablePadding();
        //compoundDrawables[0]为左侧的图片资源
        if (compoundDrawables[0] != null) {
            Drawable drawableLeft = compoundDrawables[0];
            int drawableLeftWidth = drawableLeft.getIntrinsicWidth();//获取drawableLeft实际宽度
            // Example: text 120, left drawable 24 and padding 8 give 152; a 24-wide right drawable
            // then gives 184.
            textViewWidth = textViewWidth + drawableLeftWidth + drawablePadding;
        }
        //compoundDrawables[2]为右侧的图片资源
        if (compoundDrawables[2] != null) {
            Drawable drawableRight = compoundDrawables[2];
            int drawableRightWidth = drawableRight.getIntrinsicWidth();//获取drawableRight实际宽度
            textViewWidth = textViewWidth + drawableRightWidth + drawablePadding;
        }
        return textViewWidth;
    }

    protected void measureTextView(TextView textView, int parentWidth) {
        if (textView == null) {
            return;
        }
        if (!shouldUseNewStyle(this.context)) {
            compatDelegate.setTextSizeFor(textView, parentWidth);
            return;
        }
        // AT_MOST lets the text wrap within parentWidth, and UNSPECIFIED lets its height grow to
        // fit the lines.
        textView.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * Passing the same drawable again does nothing; passing null clears the override and also
     * removes the background.
     */
    public void setCustomItemBackground(final Drawable background) {
        if (this.customBackground == background) return;
        this.customBackground = background;
        setBackgroundDrawable(this.customBackground);
    }

    @Override
    public Drawable getBackground() {
        // A custom background, if set, takes precedence over the one stored by View.
        return getBackgroundDrawableInternal();
    }

    protected Drawable getBackgroundDrawableInternal() {
        if (customBackground != null) {
            return customBackground;
        }
        return super.getBackground();
    }

    @Override
    public void setBackgroundDrawable(Drawable arg2) {
        // While a custom background is set, any drawable supplied from outside is replaced by it,
        // so plain setBackground calls cannot remove it.
        if (this.customBackground != null) {
            arg2 = this.customBackground;
        }
        if (!this.shouldUseNewStyle(this.context)) {
            this.setBackgroundDrawableInternal(arg2);
        } else {
            // In the new style, a ClickDrawable receives the corner flags before it is installed.
            this.applyClickDrawableState(arg2);
            this.setBackgroundDrawableInternal(arg2);
        }
    }

    @Override
    public void setCardStyle(int cardStyle) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setCardStyle(cardStyle);
            return;
        }
        // Without card support the requested style is ignored: the first call restores the default
        // margins and clears the card look, and later calls return at once.
        if (!supportsCardStyle(context)) {
            if (!marginsApplied) {
                setMarginStartAndEnd(marginStartDefault);
                clearCardStyle();
                marginsApplied = true;
            }
            return;
        }
        this.cardStyle = cardStyle;
        switch (cardStyle) {
            // Style 1: gap above and below, no divider, all four fillet flags on.
            case 1: {
                setItemMarginTop(cardMarginDefault);
                setItemMarginBottom(cardMarginDefault);
                setShowDivider(false, true);
                filletTop = true;
                filletBottom = true;
                filletLeft = true;
                filletRight = true;
                break;
            }
            // Style 2: gap above only, divider shown, top and bottom fillets on.
            case 2: {
                setItemMarginTop(cardMarginDefault);
                setItemMarginBottom(0);
                setShowDivider(true, true);
                filletTop = true;
                filletBottom = true;
                filletLeft = false;
                filletRight = false;
                break;
            }
            // Style 3: gap below only, no divider, left and right fillets on.
            case 3: {
                setItemMarginTop(0);
                setItemMarginBottom(cardMarginDefault);
                setShowDivider(false, true);
                filletTop = false;
                filletBottom = false;
                filletLeft = true;
                filletRight = true;
                break;
            }
            // Any other value, including 0, gives no gaps, a divider and square corners.
            default: {
                setItemMarginTop(0);
                setItemMarginBottom(0);
                setShowDivider(true, true);
                filletTop = false;
                filletBottom = false;
                filletLeft = false;
                filletRight = false;
                break;
            }
        }
        // The card side margins are applied only on the first styling call; later calls keep the
        // current margins.
        if (!marginsApplied) {
            setMarginStartAndEnd(ColorUtils.getDimensionPixelSize(context, ListItemDimenRes.cardMarginStartEnd));
            marginsApplied = true;
        }
        applyCardStyle();
    }

    /**
     * Redraws the background with the fillet flags of the card style and lays the item out again
     * for its new margins.
     */
    private void applyCardStyle() {
        setCornerFlags(cornerRadius, filletTop, filletBottom, filletLeft, filletRight);
        requestLayout();
    }

    /**
     * Back to a plain row: no card margins, square corners and the divider shown.
     */
    private void clearCardStyle() {
        cardStyle = 0;
        setItemMarginTop(0);
        setItemMarginBottom(0);
        setShowDivider(true, true);
        setCornerFlags(cornerRadius, false, false, false, false);
    }

    /**
     * Width taken by the leading items. Example: marginStart 48, gap 12, navi icon 48, icon 64,
     * and badge 20 with badgeMargin 8 give 48+12+48+64+28 = 200.
     */
    protected int getTitleWidgetWidth() {
        int width = 0;
        // marginStart is added only when at least one icon is visible; a badge alone adds just its
        // own width and margin.
        if (isChildVisible(naviIconView) || isChildVisible(iconView)) {
            width += marginStart;
            if (isChildVisible(naviIconView) && isChildVisible(iconView)) {
                width += marginIconAndNaviIcon;
            }
            if (isChildVisible(naviIconView)) {
                width += naviIconView.getMeasuredWidth();
            }
            // The icon is checked with its VISIBLE state here rather than with isChildVisible.
            if (iconView != null && iconView.getVisibility() == View.VISIBLE) {
                width += iconView.getMeasuredWidth();
            }
        }
        if (badgeView != null && badgeView.getVisibility() == View.VISIBLE) {
            width += (badgeView.getMeasuredWidth() + badgeMargin);
        }
        return width;
    }

    /**
     * Icon width plus marginStart, or 0 when the icon is not visible.
     */
    protected int getIconWidth() {
        if (isChildVisible(iconView)) {
            return iconView.getMeasuredWidth() + marginStart;
        }
        return 0;
    }

    /**
     * Navi icon width plus the icon/navi gap; the gap counts only when the icon is visible too.
     */
    protected int getNaviIconWidth() {
        if (!isChildVisible(naviIconView)) {
            return 0;
        }
        return naviIconView.getMeasuredWidth() + getMergeMarginIconAndNaviIcon();
    }

    /**
     * Badge width plus badgeMargin when the badge is VISIBLE, otherwise 0.
     */
    protected int getBageWidth() {
        int badgeWidth = 0;
        if (badgeView != null && badgeView.getVisibility() == View.VISIBLE) {
            badgeWidth = badgeView.getMeasuredWidth() + badgeMargin;
        }
        return badgeWidth;
    }

    //当icon图标和naviIcon都显示时，marginIconAndNaviIcon的值生效
    protected int getMergeMarginIconAndNaviIcon() {
        if (isChildVisible(iconView) && isChildVisible(naviIconView)) {
            return marginIconAndNaviIcon;
        }
        return 0;
    }

    /**
     * Returns the trailing view for the current widgetType only if it is visible; otherwise it
     * returns null.
     */
    protected View getMergeWidgetView() {
        if (widgetType == 1) {
            return null;
        } else if (widgetType == 2) {
            if (isChildVisible(arrowView)) {
                return arrowView;
            }
            return null;
        } else if (widgetType == 3) {
            if (isChildVisible(accessoryView)) {
                return accessoryView;
            }
            return null;
        } else if (widgetType == 4) {
            if (isChildVisible(customWidget)) {
                return customWidget;
            }
            return null;
        }
        return null;
    }

    /**
     * Index 0 of the measured size of the visible trailing view.
     */
    protected int getWidgetMeasureWidth() {
        if (!shouldUseNewStyle(this.context)) {
            return compatDelegate.getDefaultHeight();
        }
        int[] widthArray = ViewCompatUtils.getMeasuredSize(getMergeWidgetView());
        return widthArray[0];
    }

    /**
     * Only the direct children of a ViewGroup custom widget are enabled and dimmed; the widget
     * itself, or a widget that is not a ViewGroup, is left unchanged here.
     */
    protected void setCustomWidgetEnable(boolean enabled) {
        if (!shouldUseNewStyle(this.context)) {
            compatDelegate.setHoverEnabled(enabled);
            return;
        }
        View view = customWidget;
        if (view instanceof ViewGroup) {
            ViewGroup layout = (ViewGroup) view;
            int childCount = layout.getChildCount();
            if (childCount <= 0) {
                return;
            }
            for (int i = 0; i < childCount; i++) {
                View childAt = layout.getChildAt(i);
                childAt.setEnabled(enabled);
                if (dimCustomChildren) {
                    applyDisabledAlpha(childAt, enabled);
                }
            }
        }
    }

    /**
     * Inflates and installs a custom trailing widget, which is type 4.
     */
    public void setCustomWidgetView(int layoutId) {
        setWidgetLayout(4, layoutId);
    }

    public void setCustomWidgetView(View view) {
        setWidget(4, view);
    }

    /**
     * Index 1 of the measured size of the visible trailing view.
     */
    protected int getWidgetMeasureHeight() {
        if (!shouldUseNewStyle(this.context)) {
            return compatDelegate.getDefaultHeight();
        }
        int[] widthArray = ViewCompatUtils.getMeasuredSize(getMergeWidgetView());
        return widthArray[1];
    }

    /**
     * An END ellipsis is added only when none is set, so an ellipsize chosen by the caller is
     * kept.
     */
    public void setSummaryMaxline(int maxline) {
        TextView summaryView = getSummaryView();
        ViewCompatUtils.setMaxLines(summaryView, maxline);
        if (ViewCompatUtils.getEllipsize(getSummaryView()) == null) {
            ViewCompatUtils.setEllipsize(getSummaryView(), TextUtils.TruncateAt.END);
        }
    }

    public void setSubtitleMaxline(int maxline) {
        TextView subtitleView = getSubtitleView();
        ViewCompatUtils.setMaxLines(subtitleView, maxline);
        if (ViewCompatUtils.getEllipsize(getSubtitleView()) == null) {
            ViewCompatUtils.setEllipsize(getSubtitleView(), TextUtils.TruncateAt.END);
        }
    }

    public void setTitleMaxLine(int maxLine) {
        TextView titleView = getTitleView();
        ViewCompatUtils.setMaxLines(titleView, maxLine);
        if (ViewCompatUtils.getEllipsize(getTitleView()) == null) {
            ViewCompatUtils.setEllipsize(getTitleView(), TextUtils.TruncateAt.END);
        }
    }

    /**
     * Measures a child against this row's padding; MATCH_PARENT uses the row's current measured
     * size, so setMeasuredDimension must already have been called in this pass.
     */
    protected void measureChildView(View view, int widthMeasureSpec,
                                    int heightMeasureSpec) {
        if (!shouldUseNewStyle(this.context)) {
            compatDelegate.layoutChild(view, widthMeasureSpec, heightMeasureSpec);
            return;
        }
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Without layout params, the child gets at most the row's content box in both directions,
        // clamped to 0.
        if (lp == null) {
            VLogUtils.logDebug("vlistitem_6.1.0.1", "getLayoutParams is null , childMeasure error");
            int horizontalPaddingMax = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int verticalPaddingMax = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, horizontalPaddingMax), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, verticalPaddingMax), View.MeasureSpec.AT_MOST));
        } else {
            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int verticalPadding = getPaddingTop() + getPaddingBottom();
            int childWidthMeasureSpec = 0;
            // Example: measured width 1080 with paddings 24 and 24 gives the child an EXACTLY 1032
            // width spec.
            if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                int horizontalPaddingMax = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, horizontalPaddingMax), View.MeasureSpec.EXACTLY);
            } else {
                // Other widths go through ViewGroup's standard spec resolution against the parent
                // spec minus the padding.
                childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, horizontalPadding, lp.width);
            }
            int childHeightMeasureSpec = 0;
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                int verticalPaddingMax = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
                childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, verticalPaddingMax), View.MeasureSpec.EXACTLY);
            } else {
                childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height);
            }
            view.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    @Override
    public boolean isLayoutRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void setItemMarginTop(int margin) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setItemMarginTop(margin);
            return;
        }
        itemMarginTop = margin;
    }

    @Override
    public void setItemMarginBottom(int margin) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setItemMarginBottom(margin);
            return;
        }
        itemMarginBottom = margin;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!shouldUseNewStyle(context)) {
            compatDelegate.handleConfigurationChanged(newConfig);
            return;
        }
        int nightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightMode != uiModeFlags) {
            uiModeFlags = nightMode;
            needsDividerUpdate = true;
            // With skipColorUpdate set, the new mode is still recorded but the text and arrow keep
            // their current colors.
            if (!skipColorUpdate) {
                updateTextColors();
            }
        }
    }

    @Override
    public ImageView getArrowView() {
        if (!shouldUseNewStyle(context)) {
            return compatDelegate.getArrowView();
        } else
            return arrowView;
    }

    @Override
    public ImageView getBadgeView() {
        if (!shouldUseNewStyle(context)) {
            return compatDelegate.getBadgeView();
        } else {
            ensureBadgeView();
            return badgeView;
        }
    }

    @Override
    public View getCustomWidget() {
        if (!shouldUseNewStyle(context)) {
            return compatDelegate.getCustomWidget();
        } else
            return customWidget;
    }

    @Override
    public ImageView getIconView() {
        if (!shouldUseNewStyle(context)) {
            return compatDelegate.getIconView();
        } else {
            ensureIconView();
            return iconView;
        }
    }

    public ImageView getNaviIconView() {
        if (!shouldUseNewStyle(context)) {
            return compatDelegate.getIconView();
        } else {
            ensureNaviIconView();
            return naviIconView;
        }
    }

    @Override
    public TextView getSubtitleView() {
        if (!shouldUseNewStyle(context)) {
            return compatDelegate.getSubtitleView();
        } else {
            ensureSubtitleView();
            return subtitleView;
        }
    }

    @Override
    public TextView getSummaryView() {
        if (!shouldUseNewStyle(context)) {
            return compatDelegate.getSummaryView();
        } else {
            ensureSummaryView();
            return summaryView;
        }
    }

    @Override
    public TextView getTitleView() {
        if (!shouldUseNewStyle(context)) {
            return compatDelegate.getTitleView();
        } else
            return titleView;
    }

    public int getWidgetType() {
        if (!shouldUseNewStyle(this.context)) {
            return compatDelegate.getItemType();
        } else
            return widgetType;
    }

    public int getMarginIconAndNaviIcon() {
        return marginIconAndNaviIcon;
    }

    /**
     * Passing false does nothing; passing true refreshes colors through updateSystemColor.
     */
    public void setPreferenceUpdateColor(final boolean useBlackList) {
        if (!useBlackList) return;
        updateSystemColor();
    }

    /**
     * True only when the background is a ClickDrawable that reports it is flagged.
     */
    public boolean isClickDrawableFlagged() {
        if (!shouldUseNewStyle(this.context)) {
            return compatDelegate.hasCustomIcon();
        }
        Drawable drawable = getBackground();
        if (drawable instanceof ClickDrawable) {
            return ((ClickDrawable) drawable).isFlagged();
        } else
            return false;
    }

    /**
     * Goes straight to View's implementation, bypassing the override above with its
     * custom-background and corner handling.
     */
    protected void setBackgroundDrawableInternal(Drawable spec) {
        super.setBackgroundDrawable(spec);
    }

    /**
     * Trailing view width plus its end gap. Example: arrow 24 with marginEnd 48 gives 72;
     * accessory 60 with marginEndInner 40 gives 100.
     */
    protected int getWidgetWidth() {
        if (!shouldUseNewStyle(context)) {
            return compatDelegate.getStyleMode();
        }
        switch (widgetType) {
            case 4: {
                // A GONE view contributes 0, while an INVISIBLE one still counts; types 1 and any
                // unknown value give 0.
                if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                    return customWidget.getMeasuredWidth() + marginEnd;
                }
                break;
            }
            case 3: {
                if (accessoryView != null && accessoryView.getVisibility() != View.GONE) {
                    return accessoryView.getMeasuredWidth() + marginEndInner;
                }
                break;
            }
            case 2: {
                if (arrowView != null && arrowView.getVisibility() != View.GONE) {
                    return arrowView.getMeasuredWidth() + marginEnd;
                }
                break;
            }
        }
        return 0;
    }

    /**
     * The color is stored only when the view exists, so a later default-color refresh uses this
     * resource.
     */
    public void setDescriptiveTitleColorResId(int colorRes) {
        if (descriptiveTitleView != null) {
            descriptiveTitleColorRes = colorRes;
            descriptiveTitleView.setTextColor(ColorUtils.getTextColor(context, colorRes));
            return;
        }
        if (VLogUtils.DEBUG) {
            VLogUtils.logDebug("vlistitem_6.1.0.1", "setDescriptiveTitleColorResId mDescriptiveTitleView is null");
        }
    }

    @Override
    public void setDividerLineColor(int color) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setDividerLineColor(color);
            return;
        }
        dividerColor = color;
        dividerPaint.setColor(ColorUtils.getColor(context, color));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The framework's enabled state is set first; the children are then dimmed and enabled one
        // by one.
        super.setEnabled(enabled);
        if (!shouldUseNewStyle(context)) {
            compatDelegate.updateEnabled(enabled);
            return;
        }
        setViewEnabledAlpha(titleView, enabled);
        setViewEnabledAlpha(subtitleView, enabled);
        setViewEnabledAlpha(descriptiveTitleView, enabled);
        setViewEnabledAlpha(summaryView, enabled);
        setViewEnabledAlpha(naviIconView, enabled);
        setViewEnabledAlpha(iconView, enabled);
        setViewEnabledAlpha(badgeView, enabled);
        setViewEnabledAlpha(progressBar, enabled);
        setViewEnabledAlpha(arrowView, enabled);
        setCustomWidgetEnable(enabled);
        // The accessory is enabled or disabled but not dimmed.
        if (accessoryView != null) {
            accessoryView.setEnabled(enabled);
        }
    }

    @Override
    public void setFollowFillet(boolean followFillet) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setFollowFillet(followFillet);
        }
    }

    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setFollowSystemColor(followSystemColor);
            return;
        }
        // Setting the same value again does nothing; a change recolors through the system palette
        // and updates the accessory as well.
        if (this.followSystemColor != followSystemColor) {
            this.followSystemColor = followSystemColor;
            updateSystemColor();
            if (accessoryView != null) {
                ListItemViewFactory.setFollowSystemColor(accessoryView, this.followSystemColor);
            }
        }
    }

    @Override
    public void setMarginEnd(int marginEnd) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setMarginEnd(marginEnd);
            return;
        }
        // Example: marginEnd 32 with insetEnd 8 gives marginEndInner 24.
        this.marginEnd = marginEnd;
        marginEndInner = marginEnd - insetEnd;
        requestLayout();
    }

    @Override
    public void setMarginIconAndNaviIcon(int marginIconAndNaviIcon) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setMarginIconAndNaviIcon(marginIconAndNaviIcon);
            return;
        }
        // An unchanged value skips the layout request.
        if (this.marginIconAndNaviIcon == marginIconAndNaviIcon) {
            return;
        }
        this.marginIconAndNaviIcon = marginIconAndNaviIcon;
        requestLayout();
    }

    @Override
    public void setMarginStart(int marginStart) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setMarginStart(marginStart);
            return;
        }
        this.marginStart = marginStart;
        requestLayout();
    }

    @Override
    public void setMarginStartAndEnd(int margin) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setMarginStartAndEnd(margin);
            return;
        }
        // The same margin is used on both sides, and the inner end gap is derived from it as in
        // setMarginEnd.
        marginStart = margin;
        marginEnd = margin;
        marginEndInner = margin - insetEnd;
        requestLayout();
    }

    public void setSubTitleColorResId(int colorRes) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setSubTitleColorResId(colorRes);
            return;
        }
        // The resource is stored only when the subtitle view exists; otherwise the call is only
        // logged.
        if (subtitleView != null) {
            subtitleColorRes = colorRes;
            subtitleView.setTextColor(ColorUtils.getTextColor(context, colorRes));
            return;
        }
        if (VLogUtils.DEBUG) {
            VLogUtils.logDebug("vlistitem_6.1.0.1", "setSubTitleColorResId mSubtitleView is null");
        }
    }

    @Override
    public void setSummary(CharSequence summary) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setSummary(summary);
            return;
        }
        // An empty or null summary never creates the view; an existing view is hidden instead.
        if (!TextUtils.isEmpty(summary)) {
            ensureSummaryView();
        }
        if (summaryView != null) {
            summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
            summaryView.setText(summary);
        }
    }

    public void setSummaryColorResId(int colorRes) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setSummaryColorResId(colorRes);
            return;
        }
        if (summaryView != null) {
            summaryColorRes = colorRes;
            summaryView.setTextColor(ColorUtils.getTextColor(context, colorRes));
            return;
        }
        if (VLogUtils.DEBUG) {
            VLogUtils.logDebug("vlistitem_6.1.0.1", "setSummaryColorResId mSummaryView is null");
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setTitle(title);
            return;
        }
        // titleView is used without a null check, so initSubviews must have created it.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        ensureTitleView();
    }

    public void setTitleColorResId(int colorRes) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setTitleColorResId(colorRes);
            return;
        }
        // The resource is stored only when the title view exists.
        if (titleView != null) {
            titleColorRes = colorRes;
            titleView.setTextColor(ColorUtils.getTextColor(context, colorRes));
            return;
        }
        if (VLogUtils.DEBUG) {
            VLogUtils.logDebug("vlistitem_6.1.0.1", "setTitleColorResId mTitleView is null");
        }
    }

    @Override
    public void setWidgetType(int widgetType) {
        if (!shouldUseNewStyle(context)) {
            compatDelegate.setWidgetType(widgetType);
            return;
        }
        // Type 4 needs a view, so it must go through setWidget or setCustomWidgetView instead.
        if (widgetType == 4) {
            throw new IllegalArgumentException("this interface can only pass default types");
        }
        setWidget(widgetType, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shouldUseNewStyle(context)) {
            compatDelegate.drawDecorations(canvas);
            return;
        }
        // Before layoutDivider has run, all clip values are 0, so the rectangle is empty and
        // nothing is drawn.
        if (showDivider && !isVigourTheme) {
            ViewUtils.setCanvasMode(canvas, 0);
            canvas.drawRect(clipLeft, clipTop, clipRight, clipBottom, dividerPaint);
        }
    }
}
