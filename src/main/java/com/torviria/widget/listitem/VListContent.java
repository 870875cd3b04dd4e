/*
 * Implements a list row that positions its optional navi icon, icon, title, subtitle, descriptive
 * title, badge, summary, arrow, custom widget and switch children itself. Most public and layout
 * methods first check useNewImpl and, when it is false, forward to the legacy styleDelegate
 * instead. Style flags and corner radii are fixed in initSubviews during the base constructor; the
 * constructor body then reads dimension resources and XML attributes through the public setters.
 * onMeasure measures the visible children, derives the free text width in calcAvailableWidth,
 * splits it between the left text block and the summary in updateTextMaxWidths, then sizes the row
 * and its vertical padding in updateMinHeight. onLayout places views in a fixed order because
 * later steps read the edges of views placed earlier, and the background is a lazily built
 * ClickDrawable whose colour ids are kept for re-resolving on configuration changes.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.tint.FontSymbolHelper;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.FontVariationUtils;
import com.torviria.core.utils.TextWeightUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.RomStyleUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.vclickdrawable.CardColorIds;
import com.torviria.widget.vclickdrawable.ClickDrawable;

import java.util.Locale;

public class VListContent extends VListBase {
    /**
     * Row background, created on the first setBackgroundSelector or showListItemSelector call and
     * reused afterwards. onConfigurationChanged re-tints it and onVisibilityChanged pushes the
     * selected state into it. While it is null, highlightBackground does nothing.
     */
    private ClickDrawable clickDrawable;
    /**
     * Corner radius read from the cornerRadius dimension in initSubviews. updateCornerRadius
     * rounds card corners only while targetRadius still equals this value.
     */
    private float defaultRadius;
    /**
     * When true, onMeasure works toward fixItemHeight, and updateMinHeight stops choosing the
     * compact minimum height for compact widgets.
     */
    private boolean mDisableHeightAdjust = false;
    /**
     * Exact row height used by onMeasure while mDisableHeightAdjust is set; 0 otherwise.
     */
    private int fixItemHeight = 0;
    /**
     * When true, updateMinHeight computes paddingTop but leaves the view's own vertical padding as
     * it is.
     */
    private boolean mDisablePaddingAdjust = false;
    /**
     * When true, the minimum height from updateMinHeight is computed but not applied with
     * setMinimumHeight.
     */
    private boolean mDisableMinHeight = false;
    /**
     * Colour resource ids last passed to setBackgroundSelector. They are kept so
     * onConfigurationChanged can resolve them again for the new configuration;
     * resetBackgroundColor sets both to -1.
     */
    private int normalColorRes = 0;
    private int pressedColorRes = 0;
    /**
     * Bottom padding given to the title only while both title and subtitle are visible; see
     * updateTitlePosition.
     */
    private int mTitleBottomPadding = 0;
    /**
     * Defaults to true. When false, showListItemSelector and showSelectorIfSelectable remove the
     * background instead of showing the click drawable.
     */
    private boolean mSelectable = true;
    /**
     * True on ROM 15 and later. It switches updateTextMaxWidths and updateMinHeight to their
     * three-row rules and is required before setDescriptiveTitle does anything.
     */
    private boolean mHasDescriptiveTitle = false;
    /**
     * The next five heights and paddings are read in the constructor, after initSubviews has
     * already set isSmallStyle, so the small variants are picked correctly.
     */
    private int mMultiLinePaddingV;
    private int mSingleLinePaddingV;
    private int mCompactMinHeight;
    private int mDefaultMinHeight;
    private int mTitleSubtitleHeight;
    /**
     * Vertical gap between the title, descriptive title and subtitle rows. It is counted twice in
     * the three-row height and layout.
     */
    private int mRowSpacing;
    /**
     * Language seen last; onConfigurationChanged refreshes the font variations only when the new
     * locale's language differs from it.
     */
    private String mCurrentLanguage;
    /**
     * Extra downward offset passed to layoutChildView for the arrow only; other children pass 0.
     */
    private int mContentTopMargin;
    // Set in initSubviews, which runs inside the VListBase constructor: an initialiser here would
    // reset them after that call.
    private boolean isDarkMode;
    private boolean isSmallStyle;
    /**
     * Set from FontScaleUtils.isNewStyle. It selects the material arrow drawable, the tinted
     * symbol arrow outside dark mode, and the compact title colour.
     */
    private boolean isMaterialStyle;
    /**
     * When true, the title and summary use the platform title and summary ids rather than the
     * library ids.
     */
    private boolean mNativeId;
    /**
     * Side length of the square badge, used for its layout params; layoutBadgeView reads those
     * params rather than the measured size.
     */
    private int badgeSize;
    /**
     * Radius last applied by updateCornerRadius, so an unchanged fillet radius causes no corner
     * update.
     */
    private float currentRadius;
    private float targetRadius;
    /**
     * Off by default; while false, updateCornerRadius returns without touching the corners.
     */
    private boolean followFillet;
    /**
     * When true, onConfigurationChanged re-resolves cardPaintColorRes into cardPaint's colour. The
     * constructor clears it before applying a non-zero card style.
     */
    private boolean useCardPaint;
    private int cardPaintColorRes;
    private Paint cardPaint;
    /**
     * When non-null, it is measured last in onMeasure with the row's own measure specs.
     */
    private View extraView;

    /**
     * The shorter constructors chain down to the four-argument one with null attributes and zero
     * style ids.
     */
    public VListContent(Context context) {
        this(context, null);
    }

    public VListContent(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public VListContent(Context context, AttributeSet attr, int defstyle) {
        this(context, attr, defstyle, 0);
    }

    public VListContent(Context context, AttributeSet attr, int defstyle, int defStyleRes) {
        // The base constructor calls initSubviews, so isDarkMode, isSmallStyle, isMaterialStyle
        // and the title view already exist when the lines below run.
        super(context, attr, defstyle, defStyleRes);
        // On the legacy path the delegate serves as both styleDelegate and compatDelegate, and
        // none of the attributes below are read here.
        if (!useNewImpl(context)) {
            styleDelegate = new ListItemIconImpl(context, attr, defstyle, defStyleRes, this);
            compatDelegate = styleDelegate;
            return;
        }
        mHasDescriptiveTitle = hasDescriptiveTitleStyle(mContext);
        // Each dimension is the small variant when isSmallStyle, which means the smallest screen
        // width is under 360dp.
        mMultiLinePaddingV = ColorUtils.getDimensionPixelSize(context,
                isSmallStyle ? ListItemDimenRes.multiLinePaddingSmall : ListItemDimenRes.multiLinePadding);
        mSingleLinePaddingV = ColorUtils.getDimensionPixelSize(context,
                isSmallStyle ? ListItemDimenRes.singleLinePaddingSmall : ListItemDimenRes.singleLinePadding);
        mCompactMinHeight = ColorUtils.getDimensionPixelSize(context,
                isSmallStyle ? ListItemDimenRes.compactMinHeightSmall : ListItemDimenRes.compactMinHeight);
        mDefaultMinHeight = ColorUtils.getDimensionPixelSize(context,
                isSmallStyle ? ListItemDimenRes.defaultMinHeightSmall : ListItemDimenRes.defaultMinHeight);
        mTitleSubtitleHeight = ColorUtils.getDimensionPixelSize(context,
                isSmallStyle ? ListItemDimenRes.titleSubtitleHeightSmall : ListItemDimenRes.titleSubtitleHeight);
        mTitleBottomPadding = ColorUtils.getDimensionPixelSize(context, ListItemDimenRes.titleBottomPadding);
        mRowSpacing = ColorUtils.getDimensionPixelSize(context, ListItemDimenRes.rowSpacing);
        // Recorded so that onConfigurationChanged can tell whether the language really changed.
        mCurrentLanguage = Locale.getDefault().getLanguage();
        mContentTopMargin = ColorUtils.getDimensionPixelSize(mContext, ListItemDimenRes.contentTopMargin);

        TypedArray typedArray = context.obtainStyledAttributes(attr, ListItemStyleable.listContent, defstyle, 0);
        // Both flags are read before ensureArrowView, because the arrow's symbol drawable is
        // created with symbolFlag and focusFlag.
        if (typedArray.hasValue(ListItemStyleable.listContentFastDraw)) {
            symbolFlag = typedArray.getBoolean(ListItemStyleable.listContentFastDraw, false);
        }
        if (typedArray.hasValue(ListItemStyleable.listContentAutoRefresh)) {
            focusFlag = typedArray.getBoolean(ListItemStyleable.listContentAutoRefresh, false);
        }

        // The arrow is created up front but stays GONE until something makes it visible.
        ensureArrowView();
        // setIcon shows the icon view only when the resolved drawable is non-null.
        if (typedArray.hasValue(ListItemStyleable.listContentIcon)) {
            int resId = typedArray.getResourceId(ListItemStyleable.listContentIcon, 0);
            setIcon(ColorUtils.getDrawable(mContext, resId));
        }
        if (typedArray.hasValue(ListItemStyleable.listContentIconSize)) {
            // A size in dp; a missing or non-positive value leaves the icon at its default size.
            int iconsize = typedArray.getInt(ListItemStyleable.listContentIconSize, -1);
            if (iconsize > 0) {
                setIconSize(iconsize);
            }
        }

        // The title and subtitle are set before the descriptive title, because setDescriptiveTitle
        // returns unless both are already visible.
        if (typedArray.hasValue(ListItemStyleable.listContentTitle)) {
            setTitle(typedArray.getText(ListItemStyleable.listContentTitle));
        }
        if (typedArray.hasValue(ListItemStyleable.listContentSubtitle)) {
            setSubtitle(typedArray.getText(ListItemStyleable.listContentSubtitle));
        }
        if (typedArray.hasValue(ListItemStyleable.listContentDescriptiveTitle)) {
            setDescriptiveTitle(typedArray.getText(ListItemStyleable.listContentDescriptiveTitle));
        }

        // A missing attribute means false, and setBadgeVisible(false) never creates the badge
        // view.
        setBadgeVisible(typedArray.getBoolean(ListItemStyleable.listContentShowBadge, false));
        if (typedArray.hasValue(ListItemStyleable.listContentSummary)) {
            setSummary(typedArray.getText(ListItemStyleable.listContentSummary));
        }
        if (typedArray.hasValue(ListItemStyleable.listContentWidgetType)) {
            // Widget type 4 takes its layout from the widget layout attribute and does nothing
            // without one; every other value goes to setWidgetType.
            int widgetType = typedArray.getInt(ListItemStyleable.listContentWidgetType, 1);
            if (widgetType == 4) {
                if (typedArray.hasValue(ListItemStyleable.listContentWidgetLayout)) {
                    int resId = typedArray.getResourceId(ListItemStyleable.listContentWidgetLayout, 0);
                    setWidgetLayout(widgetType, resId);
                }
            } else {
                setWidgetType(widgetType);
            }
        }
        if (typedArray.hasValue(ListItemStyleable.listContentSelectable)) {
            // mSelectable keeps its default of true unless the attribute is present. A false value
            // stores the flag and shows no selector.
            mSelectable = typedArray.getBoolean(ListItemStyleable.listContentSelectable, false);
            if (mSelectable) {
                showSelectorIfSelectable();
            }
        }

        if (typedArray.hasValue(ListItemStyleable.listContentSelectorColor)) {
            // The -1 default matches the sentinel that showListItemSelector treats as the default
            // ClickDrawable colour.
            int color = typedArray.getColor(ListItemStyleable.listContentSelectorColor, -1);
            showListItemSelector(color);
        }

        if (typedArray.hasValue(ListItemStyleable.listContentCardStyle)) {
            int cardStyle = typedArray.getInt(ListItemStyleable.listContentCardStyle, 0);
            if (cardStyle != 0) {
                // useCardPaint is cleared before setCardStyle, so card rows do not get the card
                // paint colour refreshed on configuration changes.
                useCardPaint = false;
                setCardStyle(cardStyle);
            }
        }

        if (typedArray.hasValue(ListItemStyleable.listContentNativeId)) {
            // The title view already exists at this point, so setNativeId changes its id
            // immediately.
            mNativeId = typedArray.getBoolean(ListItemStyleable.listContentNativeId, false);
            if (mNativeId) {
                setNativeId(mNativeId);
            }
        }

        if (typedArray.hasValue(ListItemStyleable.listContentMarginIconAndNaviIcon)) {
            int marginIconAndNaviIcon = typedArray.getDimensionPixelSize(ListItemStyleable.listContentMarginIconAndNaviIcon, 0);
            setMarginIconAndNaviIcon(marginIconAndNaviIcon);
        }
        // Recycled last; the TypedArray must not be read after this.
        typedArray.recycle();
    }

    /**
     * The new implementation serves wherever VListBase uses the new style; elsewhere the legacy
     * delegate does.
     */
    private boolean useNewImpl(Context context) {
        return shouldUseNewStyle(context);
    }

    /**
     * The three-row layout (title, descriptive title, subtitle) exists from ROM 15.
     */
    private boolean hasDescriptiveTitleStyle(Context context) {
        return FontScaleUtils.getRomVersion(context) >= 15.0F;
    }

    /**
     * Hands the current pressed and selected state to the background again.
     */
    private void updateBackgroundState() {
        // Called when the row becomes visible, so a stateful background shows the current pressed
        // or selected state again.
        Drawable background = getBackground();
        if (background != null && background.isStateful()) {
            background.setState(getDrawableState());
        }
    }

    private void ensureArrowView() {
        if (!useNewImpl(mContext)) {
            styleDelegate.ensureArrowView();
            return;
        }
        // Created only once; later calls leave an existing arrow untouched.
        if (arrowView == null) {
            arrowView = new ImageView(mContext);
            arrowView.setId(ListItemIconRes.arrowViewId);
            arrowView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabledAlpha(arrowView, false);
            }

            // Drawable priority is the themed arrow when a theme is active, then the material
            // arrow, then the default.
            int defaultDrawable = ListItemDrawableRes.arrowDefault;
            if (FontScaleUtils.isThemedStyle(mContext)) {
                defaultDrawable = ListItemDrawableRes.arrowThemed;
            } else if (isMaterialStyle) {
                defaultDrawable = ListItemDrawableRes.arrowMaterial;
            }
            // In dark mode or outside the material style, a theme resource lookup picks the arrow.
            // Otherwise a symbol drawable is built with the tinted drawable as its fallback.
            if (isDarkMode || !isMaterialStyle) {
                arrowIconRes = VPadUtils.getThemeResId(mContext, defaultDrawable, true,
                        "vigour_ic_btn_arrow_light", "drawable", "vivo");
                arrowView.setImageResource(arrowIconRes);
            } else {
                arrowIconRes = defaultDrawable;
                Drawable drawable = ColorUtils.getDrawable(mContext, arrowIconRes);
                // In monochrome mode the drawable is not tinted and arrowTintColorRes keeps its
                // previous value.
                if (!FontScaleUtils.isMonochrome(mContext)) {
                    int arrowColor = ListItemColorRes.arrowColor;
                    arrowTintColorRes = arrowColor;
                    drawable = ViewCompatUtils.tintDrawable(drawable,
                            ColorStateList.valueOf(ColorUtils.getColor(mContext, arrowColor)),
                            PorterDuff.Mode.SRC_IN);
                }
                // The symbol drawable is auto-mirrored for right-to-left layouts and keeps a fixed
                // size. symbolFlag and focusFlag are the values read from the constructor
                // attributes.
                Drawable iconDrawable = (Drawable) FontSymbolHelper.getInstance().createDrawable(mContext,
                        new FontSymbolHelper.SymbolParams()
                                .setSymbolResId(1074472)
                                .setSymbolType(SymbolType.VLISTITEM_ARROW)
                                .setColorType(ColorType.ICON_G6)
                                .setIsFixedDrawableSize(true)
                                .setAutoMirror(true)
                                .setFallbackDrawable(drawable),
                        symbolFlag, focusFlag);
                arrowView.setImageDrawable(iconDrawable);
            }
            if (VLogUtils.isDebugEnabled) {
                VLogUtils.debug("vlistitem_6.1.0.1", "mFastDraw: " + symbolFlag + ", mAutoRefreshEnabled: " + focusFlag);
            }
            ViewGroup.LayoutParams params = generateDefaultLayoutParams();
            // Default layout params are used; layoutArrowView later positions the arrow from its
            // measured size.
            addView(arrowView, params);
        }
    }

    protected void ensureTitleView() {
        if (!useNewImpl(mContext)) {
            styleDelegate.ensureTitleView();
            return;
        }
        // Runs from initSubviews during the base constructor, so only state set before it, such as
        // the style flags, is available here.
        if (titleView == null) {
            titleView = new ClickableSpanTextView(mContext);
            // The platform title id is used when the native id flag is set or readNativeIdFlag
            // reports it for the context.
            if (mNativeId || readNativeIdFlag(mContext)) {
                titleView.setId(android.R.id.title);
            } else {
                titleView.setId(ListItemIconRes.titleId);
            }
            titleView.setVisibility(GONE);

            if (!isEnabled()) {
                setViewEnabledAlpha(titleView, false);
            }

            if (mHasDescriptiveTitle) {
                // With the three-row style the title is 17sp on the new style at normal width and
                // 16sp otherwise. Without it, the title is 17sp on the new style and 15sp or 16sp
                // on the old style, depending on isSmallStyle.
                if (RomStyleUtils.isNewStyle() && !isSmallStyle) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                }
            } else {
                if (RomStyleUtils.isNewStyle()) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            isSmallStyle ? 15.0F : 16.0F);
                }
            }
            // Small and material rows use the compact title colour resource; both lookups take the
            // dark-mode flag into account.
            if (isSmallStyle || isMaterialStyle) {
                titleColorRes = VPadUtils.getThemeResId(mContext, ListItemColorRes.titleColorCompact, isDarkMode,
                        "vigour_text_color_primary_light", "color", "vivo");
                titleView.setTextColor(ColorUtils.getColor(mContext, titleColorRes));
            } else {
                titleColorRes = VPadUtils.getThemeResId(mContext, ListItemColorRes.titleColor, isDarkMode,
                        "vigour_text_color_primary_light", "color", "vivo");
                titleView.setTextColor(ColorUtils.getColor(mContext, titleColorRes));
            }

            // The title gets weight 400 on the new style and a medium weight otherwise. A locale
            // change later reapplies the same 4.5 font variation.
            FontVariationUtils.setFontVariation(mContext, titleView, 4.5F);
            if (RomStyleUtils.isNewStyle()) {
                TextWeightUtils.setTextWeight(titleView, 400);
            } else {
                TextWeightUtils.setMediumWeight(titleView);
            }
            titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            // Text direction follows the locale, and the text is centred vertically and aligned to
            // the start within the view.
            titleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);

            ViewGroup.LayoutParams params = generateDefaultLayoutParams();
            addView(titleView, params);
        }
    }

    /**
     * 更新最小高度和paddingtop、paddintBotton
     */
    private void updateMinHeight(int availableWidth, int leftTextWidth, int mSummaryWidth, int mTitleWidth) {
        if (!useNewImpl(mContext)) {
            styleDelegate.updateMinHeight(availableWidth, leftTextWidth, mSummaryWidth, mTitleWidth);
            return;
        }
        int paddingTop = 0;
        // isCustomWidget is true when an icon or navi icon is visible. Compact height applies only
        // to widget types 1 or 2 when neither icon shows.
        boolean isCustomWidget = isChildVisible(iconView) || isChildVisible(naviIconView);
        boolean isCompactWidget = false;
        if (!isCustomWidget && (widgetType == 1 || widgetType == 2)) {
            isCompactWidget = true;
        }
        int minHeight;
        // With both title and subtitle visible, the two-row height applies. Padding is multi-line
        // when the left text and summary overflow one line or the subtitle contains a newline, and
        // single-line otherwise.
        if (subtitleView != null && subtitleView.getVisibility() == View.VISIBLE && titleView.getVisibility() == View.VISIBLE) {
            minHeight = mTitleSubtitleHeight;
            if (leftTextWidth + mSummaryWidth >= availableWidth) {
                paddingTop = mMultiLinePaddingV;
            } else if (subtitleView.getVisibility() == View.VISIBLE) {
                if (subtitleView.getText().toString().contains("\n")) {
                    paddingTop = mMultiLinePaddingV;
                } else {
                    paddingTop = mSingleLinePaddingV;
                }
            }
        } else {
            // For a single text row, small style or a compact widget (unless height adjustment is
            // disabled) takes the compact height; all other cases take the default height.
            if (mHasDescriptiveTitle) {
                if (isCompactWidget && !mDisableHeightAdjust) {
                    minHeight = mCompactMinHeight;
                } else {
                    minHeight = mDefaultMinHeight;
                }
            } else {
                if (isSmallStyle) {
                    minHeight = mCompactMinHeight;
                } else {
                    if (isCompactWidget && !mDisableHeightAdjust) {
                        minHeight = mCompactMinHeight;
                    } else {
                        minHeight = mDefaultMinHeight;
                    }
                }
            }
            // Text that is wider than the max width set by updateTextMaxWidths will wrap. For
            // example, a 300px title against a 250px cap counts as multi-line.
            boolean hasMultiLine = mTitleWidth > titleView.getMaxWidth()
                    || (summaryView != null && mSummaryWidth > summaryView.getMaxWidth());
            if (DEBUG_LOG) {
                VLogUtils.info("vlistitem_6.1.0.1", "titleWidth:" + mTitleWidth + " title max:" + titleView.getMaxWidth() + " summaryWidth:"
                        + mSummaryWidth + " summary max:" + (summaryView != null ? summaryView.getMaxWidth() : 0) + " hasMultiLine:" + hasMultiLine);
            }
            // isSwitched is 1 when the switch is visible. Single-line padding applies only on the
            // new style with no switch, and in three-row mode also only outside the small style;
            // otherwise paddingTop stays 0.
            int isSwitched = accessoryView != null && accessoryView.getVisibility() == View.VISIBLE ? 1 : 0;
            if (mHasDescriptiveTitle) {
                if (hasMultiLine) {
                    paddingTop = mMultiLinePaddingV;
                } else if (RomStyleUtils.isNewStyle() && isSwitched == 0 && !isSmallStyle) {
                    paddingTop = mSingleLinePaddingV;
                }
            } else {
                if (hasMultiLine) {
                    paddingTop = mMultiLinePaddingV;
                } else if (RomStyleUtils.isNewStyle() && isSwitched == 0) {
                    paddingTop = mSingleLinePaddingV;
                }
            }
        }
        if (!mDisablePaddingAdjust) {
            // The same value is used for top and bottom, which is why every expected height below
            // adds paddingTop twice.
            setPaddingRelative(getPaddingStart(), paddingTop, getPaddingEnd(), paddingTop);
        }
        // From here on, minHeight only grows, to fit the tallest visible child plus padding. For
        // example, a 60px title with 24px padding needs 108px, which replaces a 96px minimum.
        if (titleView.getVisibility() != View.GONE && (subtitleView == null || subtitleView.getVisibility() == View.GONE)) {
            int expectHeight = titleView.getMeasuredHeight() + paddingTop + paddingTop;
            if (minHeight < expectHeight) {
                minHeight = expectHeight;
            }
        }
        if (subtitleView != null && subtitleView.getVisibility() != View.GONE) {
            if (titleView.getVisibility() != View.GONE) {
                int expectHeight = titleView.getMeasuredHeight() + subtitleView.getMeasuredHeight() + paddingTop + paddingTop;
                if (minHeight < expectHeight) {
                    minHeight = expectHeight;
                }
            } else {
                int expectHeight = subtitleView.getMeasuredHeight() + paddingTop + paddingTop;
                if (minHeight < expectHeight) {
                    minHeight = expectHeight;
                }
            }
        }
        // Three rows count as title plus subtitle plus descriptive title, two row spacings and
        // both paddings.
        if (descriptiveTitleView != null && descriptiveTitleView.getVisibility() != View.GONE) {
            int expectHeight = titleView.getMeasuredHeight() + subtitleView.getMeasuredHeight()
                    + descriptiveTitleView.getMeasuredHeight() + mRowSpacing * 2 + paddingTop + paddingTop;
            if (minHeight < expectHeight) {
                minHeight = expectHeight;
            }
        }
        if (summaryView != null && summaryView.getVisibility() != View.GONE) {
            int expectHeight = summaryView.getMeasuredHeight() + paddingTop + paddingTop;
            if (minHeight < expectHeight) {
                minHeight = expectHeight;
            }
        }
        if (isChildVisible(iconView)) {
            int expectHeight = iconView.getMeasuredHeight() + paddingTop + paddingTop;
            if (minHeight < expectHeight) {
                minHeight = expectHeight;
            }
        }
        if (isChildVisible(naviIconView)) {
            int expectHeight = naviIconView.getMeasuredHeight() + paddingTop + paddingTop;
            if (minHeight < expectHeight) {
                minHeight = expectHeight;
            }
        }
        if (isChildVisible(customWidget)) {
            int expectHeight = customWidget.getMeasuredHeight() + paddingTop + paddingTop;
            if (minHeight < expectHeight) {
                minHeight = expectHeight;
            }
        }

        // itemMarginTop and itemMarginBottom are added outside the content height, matching
        // layoutChildView, which centres children between those margins.
        int realHeight = minHeight + itemMarginTop + itemMarginBottom;
        if (!mDisableMinHeight) {
            setMinimumHeight(realHeight);
        }
    }

    /**
     * 根据可用宽度分配标题、副标题与摘要的最大宽度
     */
    private void updateTextMaxWidths(int availableWidth, int leftText, int width) {
        if (!useNewImpl(mContext)) {
            styleDelegate.updateTextMaxWidths(availableWidth, leftText, width);
            return;
        }
        // 35% of the available width caps one side in the legacy split; for example, 1000px gives
        // 350px.
        int maxLength = Math.round(availableWidth * 0.35f);
        int start;
        // In three-row mode the title's cap is reduced by getBageWidth here, because
        // calcAvailableWidth leaves the badge out of that mode's total.
        if (mHasDescriptiveTitle) {
            int summaryMarginEnd = 0;
            if (summaryView != null && summaryView.getVisibility() == View.VISIBLE) {
                // With widget type 1, the summary's end gap is the shared marginEnd rather than
                // the dedicated summaryMarginEnd. calcAvailableWidth applies the same rule.
                summaryMarginEnd = widgetType == 1 ? marginEnd : marginMinor;
            }
            // start is the gap before the text: iconMarginStart after an icon or navi icon,
            // otherwise marginStart.
            if (isChildVisible(iconView) || isChildVisible(naviIconView)) {
                start = iconMarginStart;
            } else {
                start = marginStart;
            }
            // When the text and summary fit side by side, each gets its natural width as its cap.
            if (leftText + width <= availableWidth) {
                if (titleView != null) {
                    titleView.setMaxWidth(leftText - getBageWidth());
                    measureTextView(titleView, leftText - getBageWidth());
                }
                if (subtitleView != null) {
                    subtitleView.setMaxWidth(leftText);
                    measureTextView(subtitleView, leftText);
                }
                if (descriptiveTitleView != null) {
                    descriptiveTitleView.setMaxWidth(leftText);
                    measureTextView(descriptiveTitleView, leftText);
                }
                if (summaryView != null) {
                    summaryView.setMaxWidth(width);
                    measureTextView(summaryView, width);
                }
            } else if (leftText + width > availableWidth) {
                // If the summary, its end gap and the widget take less than half the row, the
                // summary keeps its natural width and the texts get the rest. For example, 300 +
                // 48 + 0 < 540 on a 1080px row leaves availableWidth − 300 for the texts.
                if (width + summaryMarginEnd + getWidgetWidth() < getMeasuredWidth() * 0.5f) {
                    if (summaryView != null) {
                        summaryView.setMaxWidth(width);
                        measureTextView(summaryView, width);
                    }
                    int safeTextWidth = availableWidth - width;
                    if (titleView != null) {
                        titleView.setMaxWidth(safeTextWidth - getBageWidth());
                        measureTextView(titleView, safeTextWidth - getBageWidth());
                    }
                    if (subtitleView != null) {
                        subtitleView.setMaxWidth(safeTextWidth);
                        measureTextView(subtitleView, safeTextWidth);
                    }
                    if (descriptiveTitleView != null) {
                        descriptiveTitleView.setMaxWidth(safeTextWidth);
                        measureTextView(descriptiveTitleView, safeTextWidth);
                    }
                } else if (leftText + start + getIconWidth() + getNaviIconWidth() < getMeasuredWidth() * 0.5f) {
                    if (titleView != null) {
                        titleView.setMaxWidth(leftText - getBageWidth());
                        measureTextView(titleView, leftText - getBageWidth());
                    }
                    if (subtitleView != null) {
                        subtitleView.setMaxWidth(leftText);
                        measureTextView(subtitleView, leftText);
                    }
                    if (descriptiveTitleView != null) {
                        descriptiveTitleView.setMaxWidth(leftText);
                        measureTextView(descriptiveTitleView, leftText);
                    }

                    int summaryTextWidth = availableWidth - leftText;
                    if (summaryView != null) {
                        summaryView.setMaxWidth(summaryTextWidth);
                        measureTextView(summaryView, summaryTextWidth);
                    }
                } else {
                    // When neither side fits in half, each side is fitted inside half of (width −
                    // marginMinor). The summary side subtracts the widget and its margin, and the
                    // title side subtracts the icon, navi icon and start margin.
                    int halfAvailableWidth = Math.round((getMeasuredWidth()-marginMinor) * 0.5f) - getWidgetWidth() - summaryMarginEnd;
                    if (summaryView != null) {
                        summaryView.setMaxWidth(halfAvailableWidth);
                        measureTextView(summaryView, halfAvailableWidth);
                    }
                    int safeTextWidth = Math.round((getMeasuredWidth()-marginMinor) * 0.5f) - getIconWidth() - getNaviIconWidth() - start;
                    if (titleView != null) {
                        titleView.setMaxWidth(safeTextWidth - getBageWidth());
                        measureTextView(titleView, safeTextWidth - getBageWidth());
                    }

                    if (subtitleView != null) {
                        subtitleView.setMaxWidth(safeTextWidth);
                        measureTextView(subtitleView, safeTextWidth);
                    }

                    if (descriptiveTitleView != null) {
                        descriptiveTitleView.setMaxWidth(safeTextWidth);
                        measureTextView(descriptiveTitleView, safeTextWidth);
                    }
                }

            }
            // The three-row style ends here; the rules below apply only to rows without a
            // descriptive title.
            return;
        }

        // This branch runs when the two sides overflow together and at least one of them alone
        // already fills the available width.
        if (leftText + width > availableWidth && (leftText >= availableWidth || width >= availableWidth)) {
            // When both sides alone exceed the width, each gets half; for example, an 800px width
            // gives 400px each.
            if (leftText >= availableWidth && width >= availableWidth) {
                int maxWidth;
                int half = Math.round(availableWidth * 0.5f);
                titleView.setMaxWidth(half);
                measureTextView(titleView, half);
                if (subtitleView != null) {
                    subtitleView.setMaxWidth(half);
                    measureTextView(subtitleView, half);
                }

                maxWidth = half;

                if (summaryView != null) {
                    summaryView.setMaxWidth(maxWidth);
                    measureTextView(summaryView, maxWidth);
                }

                if (DEBUG_LOG) {
                    VLogUtils.debug("vlistitem_6.1.0.1", "divide equally:" + maxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0)
                        + " text:" + titleView.getText());
                }
            } else if (leftText >= availableWidth) {
                // length is positive here because width is below availableWidth in this branch.
                // ratio and remainder estimate how many lines the title needs at that width.
                int length = availableWidth - width;
                int ratio = leftText / length;
                int remainder = leftText % length;
                // If the title would need more than two lines, a summary wider than maxLength is
                // capped to free room. For example, with 1000 available, a 400px summary and a
                // 1500px title, length is 600 and ratio is 2 with remainder 300, so the summary
                // becomes 350 and the title gets 650.
                if (ratio > 2 || (ratio == 2 && remainder != 0)) {
                    if (width > maxLength) {
                        if (summaryView != null) {
                            summaryView.setMaxWidth(maxLength);
                            measureTextView(summaryView, maxLength);
                        }
                        length = availableWidth - maxLength;
                    } else {
                        if (summaryView != null) {
                            summaryView.setMaxWidth(width);
                            measureTextView(summaryView, width);
                        }
                    }
                } else {
                    if (summaryView != null) {
                        summaryView.setMaxWidth(width);
                        measureTextView(summaryView, width);
                    }
                }

                titleView.setMaxWidth(length);
                measureTextView(titleView, length);
                if (subtitleView != null) {
                    subtitleView.setMaxWidth(length);
                    measureTextView(subtitleView, length);
                }

                if (DEBUG_LOG) {
                    VLogUtils.debug("vlistitem_6.1.0.1", "leftTextWidth >= availableWidth line:" + ratio + " mod:" + remainder
                            + " summaryWidth:" + width + " maxLength:" + maxLength + " maxWidth:" + length
                            + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0)
                            + " text:" + titleView.getText());
                }
            } else {
                // This mirrors the case above for an over-wide summary. length is positive because
                // leftText is below availableWidth, and the title is capped at maxLength when the
                // summary would need more than two lines.
                int length = availableWidth - leftText;
                int ratio = width / length;
                int remainder = width % length;
                if (ratio > 2 || (ratio == 2 && remainder != 0)) {
                    if (leftText > maxLength) {
                        titleView.setMaxWidth(maxLength);
                        measureTextView(titleView, maxLength);
                        if (subtitleView != null) {
                            subtitleView.setMaxWidth(maxLength);
                            measureTextView(subtitleView, maxLength);
                        }

                        length = availableWidth - maxLength;
                    } else {
                        titleView.setMaxWidth(leftText);
                        measureTextView(titleView, leftText);
                        if (subtitleView != null) {
                            subtitleView.setMaxWidth(leftText);
                            measureTextView(subtitleView, leftText);
                        }
                    }
                } else {
                    titleView.setMaxWidth(leftText);
                    measureTextView(titleView, leftText);
                    if (subtitleView != null) {
                        subtitleView.setMaxWidth(leftText);
                        measureTextView(subtitleView, leftText);
                    }
                }

                if (summaryView != null) {
                    summaryView.setMaxWidth(length);
                    measureTextView(summaryView, length);
                }

                if (DEBUG_LOG) {
                    VLogUtils.debug("vlistitem_6.1.0.1", "summaryWidth >= availableWidth line:" + ratio + " mod:" + remainder
                            + " summaryWidth:" + width + " maxLength:" + maxLength + " maxWidth:" + length
                            + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0)
                            + " text:" + titleView.getText());
                }
            }

        } else {

            // Here neither side alone fills the width. The longer side's partner is held to at
            // most half, and the longer side takes what remains.
            boolean titleLayoutLonger = leftText >= width;
            int half = Math.round(availableWidth * 0.5f);
            int maxWidth;
            if (titleLayoutLonger) {
                // For example, with 1000 available and a 700px title, a 400px summary keeps 400
                // and the title gets 600. A 550px summary would get 500, leaving the title 500.
                if (width >= half) {
                    maxWidth = half;
                    if (summaryView != null) {
                        summaryView.setMaxWidth(maxWidth);
                        measureTextView(summaryView, maxWidth);
                    }
                    maxWidth = availableWidth - maxWidth;
                } else {
                    maxWidth = availableWidth - width;
                    if (summaryView != null) {
                        summaryView.setMaxWidth(width);
                        measureTextView(summaryView, width);
                    }
                }

                titleView.setMaxWidth(maxWidth);
                measureTextView(titleView, maxWidth);
                if (subtitleView != null) {
                    subtitleView.setMaxWidth(maxWidth);
                    measureTextView(subtitleView, maxWidth);
                }

                if (DEBUG_LOG) {
                    VLogUtils.debug("vlistitem_6.1.0.1", "isTitleLayoutLonger summaryWidth:" + width + " maxLength:" + half
                            + " maxWidth:" + maxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0)
                            + " text:" + titleView.getText());
                }
            } else {
                // When the summary is longer, the title keeps its natural width up to half, and
                // the summary takes the rest.
                if (leftText > half) {
                    maxWidth = half;
                    titleView.setMaxWidth(maxWidth);
                    measureTextView(titleView, maxWidth);
                    if (subtitleView != null) {
                        subtitleView.setMaxWidth(maxWidth);
                        measureTextView(subtitleView, maxWidth);
                    }
                    maxWidth = availableWidth - maxWidth;
                } else {
                    maxWidth = leftText;
                    titleView.setMaxWidth(maxWidth);
                    measureTextView(titleView, maxWidth);
                    if (subtitleView != null) {
                        subtitleView.setMaxWidth(maxWidth);
                        measureTextView(subtitleView, maxWidth);
                    }
                    maxWidth = availableWidth - maxWidth;
                }

                if (summaryView != null) {
                    summaryView.setMaxWidth(maxWidth);
                    measureTextView(summaryView, maxWidth);
                }

                if (DEBUG_LOG) {
                    VLogUtils.debug("vlistitem_6.1.0.1", "TitleLayoutLess leftTextWidth:" + leftText + " maxLength:" + half + " maxWidth:" + maxWidth
                            + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0)
                            + " text:" + titleView.getText());
                }
            }
        }
    }

    private int calcAvailableWidth() {
        if (!useNewImpl(mContext)) {
            return styleDelegate.calcAvailableWidth();
        }
        // The trailing gap defaults to marginMinor. A widget of type 1 with no summary ends at
        // marginEnd instead.
        int endMargin1 = marginMinor;

        // The icon's share includes marginStart; the navi icon's share comes from
        // getNaviIconWidth.
        int iconWidth = isChildVisible(iconView)
                ? iconView.getMeasuredWidth() + marginStart
                : 0;
        int naviIconWidth = isChildVisible(naviIconView) ? getNaviIconWidth() : 0;
        int badgeWidth = isChildVisible(badgeView)
                ? badgeView.getMeasuredWidth() + badgeMargin
                : 0;

        // The text starts at iconMarginStart after an icon or navi icon, and at marginStart
        // otherwise.
        int titleMarginStart = isChildVisible(iconView) || isChildVisible(naviIconView)
                ? iconMarginStart
                : marginStart;
        int widgetWidth = getWidgetWidth();
        int summaryMarginEnd = 0;
        // A visible summary adds its own end gap: marginEnd for widget type 1, marginMinor
        // otherwise.
        if (isChildVisible(summaryView)) {
            summaryMarginEnd = widgetType == 1
                    ? marginEnd
                    : marginMinor;
        } else if (widgetType == 1) {
            endMargin1 = marginEnd;
        }
        int totalMargin;
        // The badge is subtracted here only without the three-row style; in that style
        // updateTextMaxWidths subtracts it from the title alone.
        if (!mHasDescriptiveTitle) {
            totalMargin = iconWidth + naviIconWidth + titleMarginStart + widgetWidth + summaryMarginEnd + endMargin1 + badgeWidth;
        } else {
            totalMargin = iconWidth + naviIconWidth + titleMarginStart + widgetWidth + summaryMarginEnd + endMargin1;
        }
        // For example, a 1080px row with marginStart 48, a visible summary, marginMinor 24, widget
        // type 2 and no icons, widget or padding leaves 1080 − 96 = 984px.
        int availableWidth1 = getMeasuredWidth() - totalMargin - getPaddingStart() - getPaddingEnd();
        if (DEBUG_LOG) {
            VLogUtils.debug("vlistitem_6.1.0.1", "calcAvailableWidth: sb = " + new StringBuffer()
                    .append("iconWidth  = " + iconWidth + ";")
                    .append("naviIconWidth  = " + naviIconWidth + ";")
                    .append("titleMarginStart  = " + titleMarginStart + ";")
                    .append("widgetWidth  = " + widgetWidth + ";")
                    .append("badgeWidth  = " + badgeWidth + ";")
                    .append("summaryMarginEnd  = " + summaryMarginEnd + ";")
                    .append("listContentWidth  = " + getMeasuredWidth() + ";")
                    .append("availableWidth  = " + availableWidth1 + ";")
                    .append("text  = " + titleView.getText() + ";"));
        }
        return availableWidth1;
    }

    private void layoutArrowView() {
        if (!useNewImpl(mContext)) {
            styleDelegate.layoutArrowView();
            return;
        }
        int start;
        int right;
        // The arrow sits at the end edge, inset by the end padding plus marginEnd. In the
        // left-to-right branch, start is the right edge and right is the left edge, so they are
        // passed to layoutChildView in swapped order.
        if (isLayoutRtl()) {
            start = getPaddingEnd() + marginEnd;
            right = start + arrowView.getMeasuredWidth();
            // Only the arrow passes mContentTopMargin, which shifts it down from the centred
            // position.
            layoutChildView(arrowView, start, right, getMeasuredHeight(), mContentTopMargin);
        } else {
            start = getWidth() - getPaddingEnd() - marginEnd;
            right = start - arrowView.getMeasuredWidth();
            layoutChildView(arrowView, right, start, getMeasuredHeight(), mContentTopMargin);
        }
    }

    private void layoutBadgeView() {
        if (!useNewImpl(mContext)) {
            styleDelegate.layoutBadgeView();
            return;
        }
        // The badge sits on the title's end side, badgeMargin away and centred on the title's
        // height. It needs the title laid out first, and nothing is done while the title is
        // missing or gone.
        if (isLayoutRtl()) {
            ViewGroup.LayoutParams lp = badgeView.getLayoutParams();
            if (titleView == null || titleView.getVisibility() == View.GONE) {
                return;
            }

            int badgeLeft = titleView.getLeft() - badgeMargin;
            int badgeTop = titleView.getTop() + (titleView.getMeasuredHeight() - lp.height) / 2;
            badgeView.layout(badgeLeft - lp.width, badgeTop, badgeLeft, badgeTop + lp.height);
        } else {
            ViewGroup.LayoutParams lp = badgeView.getLayoutParams();
            if (titleView == null || titleView.getVisibility() == View.GONE) {
                return;
            }

            int badgeLeft = titleView.getRight() + badgeMargin;
            int badgeTop = titleView.getTop() + (titleView.getMeasuredHeight() - lp.height) / 2;
            badgeView.layout(badgeLeft, badgeTop, badgeLeft + lp.width, badgeTop + lp.height);
        }

    }

    private int layoutChildView(View child, int l, int r, int b, int mContentTopMargin) {
        if (!useNewImpl(mContext)) {
            // The legacy call has no top-margin argument.
            return styleDelegate.layoutChildView(child, l, r, b);
        }

        int childHeight = child.getMeasuredHeight();
        int childWidth = child.getMeasuredWidth();

        // The child is centred between itemMarginTop plus the top offset and itemMarginBottom. For
        // example, b = 200, height 40, margins 8 and 8, and offset 20 give (200 − 40 − 16 − 20) /
        // 2 + 8 + 20 = 90.
        int childTop = (b - childHeight - itemMarginTop - itemMarginBottom - mContentTopMargin) / 2 + itemMarginTop + mContentTopMargin;
        int top = childTop;
        int bottom = childTop + childHeight;
        // A custom widget whose layout height is MATCH_PARENT spans from the top padding to the
        // bottom padding instead of being centred.
        if (child == customWidget && child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
            top = getPaddingTop();
            bottom = top + (b - getPaddingTop() - getPaddingBottom());
        }
        child.layout(l, top, r, bottom);
        // The result is the child's measured width; the callers in this class do not use it.
        return childWidth;
    }

    private void layoutCustomWidget() {
        if (!useNewImpl(mContext)) {
            styleDelegate.layoutCustomWidget();
            return;
        }

        int start;
        int right;
        // The custom widget takes the same end slot as the arrow, without the arrow's top offset.
        if (isLayoutRtl()) {
            start = getPaddingEnd() + marginEnd;
            right = start + customWidget.getMeasuredWidth();
            layoutChildView(customWidget, start, right, getMeasuredHeight(), 0);
        } else {
            start = getWidth() - getPaddingEnd() - marginEnd;
            right = start - customWidget.getMeasuredWidth();
            layoutChildView(customWidget, right, start, getMeasuredHeight(), 0);
        }
    }

    private void layoutTexts() {
        if (!useNewImpl(mContext)) {
            styleDelegate.layoutSubtitle();
            return;
        }
        int titleRight;
        int top;

        int right;
        // Three-row layout centres the title, descriptive title and subtitle as one block. It
        // keeps the title's horizontal edges from layoutTitleOnly, so it must run after that.
        if (isLayoutRtl()) {
            right = getPaddingEnd() + marginEnd;

            titleRight = titleView.getRight();
            int titleHeight = titleView.getMeasuredHeight();
            int subtitleHeight = subtitleView.getMeasuredHeight();
            int descriptiveTitleHeight = descriptiveTitleView.getMeasuredHeight();
            // For example, a 300px row with rows of 50, 40 and 40, row spacing 8 and margins 10
            // and 10 gives a block top of (300 − 130 − 16 − 20) / 2 + 10 = 77.
            top = (getMeasuredHeight() - titleHeight - subtitleHeight - descriptiveTitleHeight - mRowSpacing * 2 - itemMarginTop - itemMarginBottom) / 2 + itemMarginTop;
            titleView.layout(titleView.getLeft(), top, titleRight, top + titleView.getMeasuredHeight());

            // The descriptive title is aligned to the title's right edge in right-to-left layouts.
            int dtLeft = titleRight - descriptiveTitleView.getMeasuredWidth();
            int dtTop = titleView.getBottom() + mRowSpacing;
            descriptiveTitleView.layout(dtLeft, dtTop, titleRight, dtTop + descriptiveTitleView.getMeasuredHeight());

            top = descriptiveTitleView.getBottom() + mRowSpacing;
            int subtitleLeft = titleRight - subtitleView.getMeasuredWidth();

            if (isChildVisible(arrowView)) {
                // The subtitle is kept clear of the arrow, summary and switch by marginMinor, and
                // never starts before the end padding.
                subtitleLeft = subtitleLeft < arrowView.getRight() + marginMinor ? arrowView.getRight() + marginMinor : subtitleLeft;
            }
            if (isChildVisible(summaryView)) {
                subtitleLeft = subtitleLeft < summaryView.getRight() + marginMinor ? summaryView.getRight() + marginMinor : subtitleLeft;
            }
            if (isChildVisible(accessoryView)) {
                subtitleLeft = subtitleLeft < accessoryView.getRight() + marginMinor ? accessoryView.getRight() + marginMinor : subtitleLeft;
            }
            // The subtitle's left edge never goes below the end padding plus marginEnd.
            subtitleLeft = subtitleLeft >= right ? subtitleLeft : right;
            subtitleView.layout(subtitleLeft, top, titleRight, top + subtitleView.getMeasuredHeight());
        } else {
            // Despite its name, left holds the end padding plus marginEnd. It is used to clamp the
            // subtitle's right edge at line 873.
            int left = getPaddingEnd() + marginEnd;

            // Here titleRight holds the title's left edge, which both lower rows share as their
            // start.
            titleRight = titleView.getLeft();
            int titleHeight = titleView.getMeasuredHeight();
            int subtitleHeight = subtitleView.getMeasuredHeight();
            int descriptiveTitleHeight = descriptiveTitleView.getMeasuredHeight();
            top = (getMeasuredHeight() - titleHeight - subtitleHeight - descriptiveTitleHeight - mRowSpacing * 2 - itemMarginTop - itemMarginBottom) / 2 + itemMarginTop;
            titleView.layout(titleRight, top, titleView.getRight(), top + titleView.getMeasuredHeight());
            descriptiveTitleView.layout(titleRight, titleView.getBottom() + mRowSpacing,
                    titleRight + descriptiveTitleView.getMeasuredWidth(),
                    titleView.getBottom() + mRowSpacing + descriptiveTitleView.getMeasuredHeight());

            top = descriptiveTitleView.getBottom() + mRowSpacing;
            int subtitleRight = titleRight + subtitleView.getMeasuredWidth();
            if (isChildVisible(arrowView)) {
                subtitleRight = subtitleRight > arrowView.getLeft() - marginMinor ? arrowView.getLeft() - marginMinor : subtitleRight;
            }
            if (isChildVisible(summaryView)) {
                subtitleRight = subtitleRight > summaryView.getLeft() - marginMinor ? summaryView.getLeft() - marginMinor : subtitleRight;
            }
            if (isChildVisible(accessoryView)) {
                subtitleRight = subtitleRight > accessoryView.getLeft() - marginMinor ? accessoryView.getLeft() - marginMinor : subtitleRight;
            }
            // A final clamp keeps the subtitle inside the end padding plus marginEnd.
            subtitleRight = subtitleRight > getWidth() - left ? getWidth() - left : subtitleRight;
            subtitleView.layout(titleRight, top, subtitleRight, top + subtitleView.getMeasuredHeight());
        }
    }

    private void layoutIconView() {
        if (!useNewImpl(mContext)) {
            styleDelegate.layoutIconView();
            return;
        }
        int left;
        int right;
        // The icon follows the navi icon when that is visible, and otherwise starts at padding
        // plus marginStart. In the left-to-right branches, right holds the icon's left edge and
        // left its right edge.
        if (isChildVisible(naviIconView)) {
            if (isLayoutRtl()) {
                right = getWidth() - getPaddingStart() - marginStart - getNaviIconWidth();
                left = right - iconView.getMeasuredWidth();
                layoutChildView(iconView, left, right, getMeasuredHeight(), 0);
            } else {
                right = getPaddingStart() + marginStart + getNaviIconWidth();
                left = right + iconView.getMeasuredWidth();
                layoutChildView(iconView, right, left, getMeasuredHeight(), 0);
            }
        } else {
            if (isLayoutRtl()) {
                right = getWidth() - getPaddingStart() - marginStart;
                left = right - iconView.getMeasuredWidth();
                layoutChildView(iconView, left, right, getMeasuredHeight(), 0);
            } else {
                right = getPaddingStart() + marginStart;
                left = right + iconView.getMeasuredWidth();
                layoutChildView(iconView, right, left, getMeasuredHeight(), 0);
            }
        }
    }

    private void layoutNaviIconView() {
        if (!useNewImpl(mContext)) {
            styleDelegate.layoutNaviIconView();
            return;
        }
        int right;
        int left;
        // The navi icon always takes the first slot at the start edge, inset by the start padding
        // plus marginStart.
        if (isLayoutRtl()) {
            right = getWidth() - getPaddingStart() - marginStart;
            left = right - naviIconView.getMeasuredWidth();
            layoutChildView(naviIconView, left, right, getMeasuredHeight(), 0);
        } else {
            right = getPaddingStart() + marginStart;
            left = right + naviIconView.getMeasuredWidth();
            layoutChildView(naviIconView, right, left, getMeasuredHeight(), 0);
        }
    }

    private void layoutTitleAndSubtitle() {
        if (!useNewImpl(mContext)) {
            styleDelegate.layoutSubtitle();
            return;
        }
        int titleRight;
        int top;

        // last is the start-side view the text follows; it is used only when the subtitle is laid
        // out without a title.
        View last = getTitleStartToEnd();
        int right;
        if (isLayoutRtl()) {
            right = getPaddingEnd() + marginEnd;
            // With a title, title and subtitle are centred together, the subtitle directly under
            // the title and sharing its start edge; the title's horizontal edges come from
            // layoutTitleOnly.
            if (isChildVisible(titleView)) {
                titleRight = titleView.getRight();
                int titleHeight = titleView.getMeasuredHeight();
                int subtitleHeight = subtitleView.getMeasuredHeight();
                top = (getMeasuredHeight() - titleHeight - subtitleHeight - itemMarginTop - itemMarginBottom) / 2 + itemMarginTop;
                titleView.layout(titleView.getLeft(), top, titleRight, top + titleView.getMeasuredHeight());
                top = titleView.getBottom();
            } else {
                // Without a title, the subtitle is centred alone and starts iconMarginStart after
                // the icon, or marginStart inside the padding.
                int depend = getWidth() - getPaddingStart();
                if (!isChildVisible(last)) {
                    titleRight = depend - marginStart;
                } else {
                    titleRight = last.getLeft() - iconMarginStart;
                }
                int subtitleHeight = subtitleView.getMeasuredHeight();
                top = (getMeasuredHeight() - subtitleHeight - itemMarginTop - itemMarginBottom) / 2 + itemMarginTop;
            }
            // The subtitle's far edge is pulled back to keep marginMinor clear of the arrow,
            // summary and switch, and of the custom widget only outside the three-row style; it
            // never passes the end padding plus marginEnd.
            int left = titleRight - subtitleView.getMeasuredWidth();
            if (isChildVisible(arrowView)) {
                left = left < arrowView.getRight() + marginMinor ? arrowView.getRight() + marginMinor : left;
            }
            if (!mHasDescriptiveTitle) {
                if (isChildVisible(customWidget)) {
                    left = left < customWidget.getRight() + marginMinor ? customWidget.getRight() + marginMinor : left;
                }
            }
            if (isChildVisible(summaryView)) {
                left = left < summaryView.getRight() + marginMinor ? summaryView.getRight() + marginMinor : left;
            }
            if (isChildVisible(accessoryView)) {
                left = left < accessoryView.getRight() + marginMinor ? accessoryView.getRight() + marginMinor : left;
            }
            left = left >= right ? left : right;
            subtitleView.layout(left, top, titleRight, top + subtitleView.getMeasuredHeight());
        } else {
            int endPadding = getPaddingEnd() + marginEnd;
            if (isChildVisible(titleView)) {
                right = titleView.getLeft();
                int titleHeight = titleView.getMeasuredHeight();
                int subtitleHeight = subtitleView.getMeasuredHeight();
                top = (getMeasuredHeight() - titleHeight - subtitleHeight - itemMarginTop - itemMarginBottom) / 2 + itemMarginTop;
                titleView.layout(right, top, titleView.getRight(), top + titleView.getMeasuredHeight());
                top = titleView.getBottom();
            } else {
                right = getPaddingStart();
                if (!isChildVisible(last)) {
                    right += marginStart;
                } else {
                    right = last.getRight() + iconMarginStart;
                }
                int subtitleHeight = subtitleView.getMeasuredHeight();
                top = (getMeasuredHeight() - subtitleHeight - itemMarginTop - itemMarginBottom) / 2 + itemMarginTop;
            }
            // Here right is the subtitle's start edge and left its end edge, clamped below in the
            // same order as the right-to-left branch.
            int left = right + subtitleView.getMeasuredWidth();
            if (isChildVisible(arrowView)) {
                left = left > arrowView.getLeft() - marginMinor ? arrowView.getLeft() - marginMinor : left;
            }
            if (!mHasDescriptiveTitle) {
                if (isChildVisible(customWidget)) {
                    left = left > customWidget.getLeft() - marginMinor ? customWidget.getLeft() - marginMinor : left;
                }
            }
            if (isChildVisible(summaryView)) {
                left = left > summaryView.getLeft() - marginMinor ? summaryView.getLeft() - marginMinor : left;
            }
            if (isChildVisible(accessoryView)) {
                left = left > accessoryView.getLeft() - marginMinor ? accessoryView.getLeft() - marginMinor : left;
            }
            left = left > getWidth() - endPadding ? getWidth() - endPadding : left;
            subtitleView.layout(right, top, left, top + subtitleView.getMeasuredHeight());

        }
    }

    private View getTitleStartToEnd() {
        // The icon is returned whenever it is visible, because it is laid out after the navi icon
        // and so is the view nearest the text.
        if (isChildVisible(iconView) && isChildVisible(naviIconView)) {
            return iconView;
        } else if (isChildVisible(iconView)) {
            return iconView;
        } else if (isChildVisible(naviIconView)) {
            return naviIconView;
        }
        return null;
    }

    private void layoutWidgetView() {
        if (!useNewImpl(mContext)) {
            styleDelegate.layoutSummaryView();
            return;
        }
        int marginEnd;
        int summaryRight;
        // This places the summary, not a widget. The local marginEnd shadows the field, which is
        // read as this.marginEnd. The anchors are read from views already laid out, so onLayout
        // must place them first.
        if (isLayoutRtl()) {
            marginEnd = getPaddingEnd();
            int widthMarginEnd = this.marginEnd;
            // The summary is placed before the first visible trailing view, in the order arrow,
            // custom widget, switch, using marginMinor. With none of them visible, it sits at
            // marginEnd from the padding.
            if (arrowView != null && arrowView.getVisibility() != View.GONE) {
                marginEnd = arrowView.getRight();
                widthMarginEnd = marginMinor;
            } else if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                marginEnd = customWidget.getRight();
                widthMarginEnd = marginMinor;
            } else if (accessoryView != null && accessoryView.getVisibility() != View.GONE) {
                marginEnd = accessoryView.getRight();
                widthMarginEnd = marginMinor;
            }
            summaryRight = marginEnd + widthMarginEnd;
            layoutChildView(summaryView, summaryRight, summaryRight + summaryView.getMeasuredWidth(), getMeasuredHeight(), 0);
        } else {
            marginEnd = getWidth() - getPaddingEnd();
            int widthMarginEnd = this.marginEnd;
            if (arrowView != null && arrowView.getVisibility() != View.GONE) {
                marginEnd = arrowView.getLeft();
                widthMarginEnd = marginMinor;
            } else if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                marginEnd = customWidget.getLeft();
                widthMarginEnd = marginMinor;
            } else if (accessoryView != null && accessoryView.getVisibility() != View.GONE) {
                marginEnd = accessoryView.getLeft();
                widthMarginEnd = marginMinor;
            }
            summaryRight = marginEnd - widthMarginEnd;
            layoutChildView(summaryView, summaryRight - summaryView.getMeasuredWidth(), summaryRight, getMeasuredHeight(), 0);
        }

    }

    private void layoutSwitchView() {
        if (!useNewImpl(mContext)) {
            styleDelegate.layoutSwitchView();
            return;
        }
        int start;
        int right;
        if (isLayoutRtl()) {
            // The switch is inset by marginEndInner rather than marginEnd.
            start = getPaddingEnd() + marginEndInner;
            right = start + accessoryView.getMeasuredWidth();
            layoutChildView(accessoryView, start, right, getMeasuredHeight(), 0);
        } else {
            start = getWidth() - getPaddingEnd() - marginEndInner;
            right = start - accessoryView.getMeasuredWidth();
            layoutChildView(accessoryView, right, start, getMeasuredHeight(), 0);
        }
    }

    @Override
    protected void updateTitlePosition() {
        if (!useNewImpl(mContext)) {
            styleDelegate.updateTitlePosition();
            return;
        }
        if (VLogUtils.isDebugEnabled) {
            VLogUtils.debug("vlistitem_6.1.0.1", "updateTitlePosition " + titleView.getText() + ",mSubtitleView=" + subtitleView);
        }
        // With title and subtitle both visible, font padding is removed and mTitleBottomPadding
        // becomes the gap between them; any other combination restores font padding and zero
        // padding.
        if (titleView != null && subtitleView != null) {
            boolean result = titleView.getVisibility() == VISIBLE && subtitleView.getVisibility() == VISIBLE;

            if (VLogUtils.isDebugEnabled) {
                VLogUtils.debug("vlistitem_6.1.0.1", "updateTitlePosition " + titleView.getText() + " allShow");
            }
            if (result) {
                titleView.setIncludeFontPadding(false);
                titleView.setPadding(0, 0, 0, mTitleBottomPadding);
            } else {
                titleView.setIncludeFontPadding(true);
                titleView.setPadding(0, 0, 0, 0);
            }
        } else if (titleView != null) {
            titleView.setIncludeFontPadding(true);
            titleView.setPadding(0, 0, 0, 0);
        }
    }

    private void layoutTitleOnly() {
        if (!useNewImpl(mContext)) {
            styleDelegate.layoutTitleOnly();
            return;
        }
        // The title starts iconMarginStart after the nearest start icon, or at the padding plus
        // marginStart, and is centred vertically. In the right-to-left branch, left is the title's
        // right edge.
        View last = getTitleStartToEnd();
        int left;
        int right;
        if (isLayoutRtl()) {
            right = getWidth() - getPaddingStart();
            if (last != null) {
                left = last.getLeft() - iconMarginStart;
            } else {
                left = right - marginStart;
            }
            right = left - titleView.getMeasuredWidth();
            layoutChildView(titleView, right, left, getMeasuredHeight(), 0);
        } else {
            left = getPaddingStart();
            if (last != null) {
                left = last.getRight() + iconMarginStart;
            } else {
                left += marginStart;
            }
            right = left + titleView.getMeasuredWidth();
            layoutChildView(titleView, left, right, getMeasuredHeight(), 0);
        }
    }

    private void measureChildViews(int widthMeasureSpec, int heightMeasureSpec) {
        if (!useNewImpl(mContext)) {
            styleDelegate.measureChildViews(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Every visible child is measured with the row's specs. updateTextMaxWidths then measures
        // the text views again with their caps.
        if (isChildVisible(summaryView)) {
            measureChildView(summaryView, widthMeasureSpec, heightMeasureSpec);
        }
        if (ViewCompatUtils.isVisible(arrowView)) {
            measureChildView(arrowView, widthMeasureSpec, heightMeasureSpec);
        }
        if (ViewCompatUtils.isVisible(accessoryView)) {
            measureChildView(accessoryView, widthMeasureSpec, heightMeasureSpec);
        }
        if (ViewCompatUtils.isVisible(customWidget)) {
            measureChildView(customWidget, widthMeasureSpec, heightMeasureSpec);
        }
        if (ViewCompatUtils.isVisible(naviIconView)) {
            measureChildView(naviIconView, widthMeasureSpec, heightMeasureSpec);
        }
        if (ViewCompatUtils.isVisible(iconView)) {
            measureChildView(iconView, widthMeasureSpec, heightMeasureSpec);
        }
        if (ViewCompatUtils.isVisible(badgeView)) {
            measureChildView(badgeView, widthMeasureSpec, heightMeasureSpec);
        }
        if (ViewCompatUtils.isVisible(titleView)) {
            measureChildView(titleView, widthMeasureSpec, heightMeasureSpec);
        }
        if (ViewCompatUtils.isVisible(subtitleView)) {
            measureChildView(subtitleView, widthMeasureSpec, heightMeasureSpec);
        }
        if (ViewCompatUtils.isVisible(descriptiveTitleView)) {
            measureChildView(descriptiveTitleView, widthMeasureSpec, heightMeasureSpec);
        }

    }

    private void updateCornerRadius() {
        if (!useNewImpl(mContext)) {
            styleDelegate.updateCornerRadius();
            return;
        }
        // followFillet must be on; the row otherwise keeps its current corners.
        if (!followFillet) {
            return;
        }
        int newRadius;
        // Precedence reads as (old style on ROM 15 or later) or themed style; those rows take the
        // system fillet radius. Others map fillet level 0 to 4dp, 2 to 17dp, 3 to 24dp and any
        // other level to 12dp.
        if (!RomStyleUtils.isNewStyle() && FontScaleUtils.getRomVersion(mContext) >= 15.0F || FontScaleUtils.isThemedStyle(mContext)) {
            newRadius = VThemeIconUtils.getFilletRadius(mContext, 100, followFillet);
        } else {
            int filletType = VThemeIconUtils.getFilletLevel();
            if (filletType != 0) {
                if (filletType != 2) {
                    if (filletType != 3) {
                        newRadius = VDensityUtils.dp2Px(mContext, 12.0F);
                    } else {
                        newRadius = VDensityUtils.dp2Px(mContext, 24.0F);
                    }
                } else {
                    newRadius = VDensityUtils.dp2Px(mContext, 17.0F);
                }
            } else {
                newRadius = VDensityUtils.dp2Px(mContext, 4.0F);
            }
        }
        if (VLogUtils.isDebugEnabled) {
            VLogUtils.debug("vlistitem_6.1.0.1", "newRadius:" + newRadius + " mCurrentRadius:" + currentRadius + " cardStyle:" + cardStyle);
        }
        float radius = newRadius;
        // Corners change only when the radius changed, the row has a card style, and targetRadius
        // is still the default. Card style 1 rounds top and bottom, 2 only the top pair, and 3
        // only the bottom pair.
        if (radius != currentRadius) {
            currentRadius = radius;
            int cardStyle = this.cardStyle;
            if (cardStyle != 0 && targetRadius == defaultRadius) {
                boolean isTop = cardStyle == 2 || cardStyle == 1;
                boolean isBottom = cardStyle == 3 || cardStyle == 1;
                setCornerStyle(radius, isTop, isTop, isBottom, isBottom);
            }
        }
    }

    @Override
    protected void initSubviews() {
        if (!useNewImpl(mContext)) {
            styleDelegate.initDefaults();
            return;
        }

        // Dark mode is read once here; later colour choices in this class use this stored value.
        isDarkMode = FontScaleUtils.isDarkMode(mContext);
        // Narrow screens (under 360dp) get the small style.
        isSmallStyle = mContext.getResources().getConfiguration().smallestScreenWidthDp < 360;
        isMaterialStyle = FontScaleUtils.isNewStyle(mContext);
        badgeSize = ColorUtils.getDimensionPixelSize(mContext, ListItemDimenRes.badgeSize);
        // The same dimension seeds the default, current and target radii, so updateCornerRadius
        // sees targetRadius equal to defaultRadius until something changes it.
        float radius = ColorUtils.getDimensionPixelSize(mContext, ListItemDimenRes.cornerRadius);
        defaultRadius = radius;
        currentRadius = radius;
        targetRadius = radius;
        // The title view is created last because its text size, colour and weight depend on the
        // flags set above.
        ensureTitleView();
    }

    protected void ensureDescriptiveTitleView() {
        // There is no legacy check here; the view is created once and stays GONE until
        // setDescriptiveTitle shows it.
        if (descriptiveTitleView == null) {
            descriptiveTitleView = new ClickableSpanTextView(mContext);
            descriptiveTitleView.setId(ListItemIconRes.descriptiveTitleId);
            descriptiveTitleView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabledAlpha(descriptiveTitleView, false);
            }

            // 15sp on the new style at normal width, 12sp otherwise. It uses the subtitle colour
            // resource and weight 500 on the new style.
            if (RomStyleUtils.isNewStyle() && !isSmallStyle) {
                descriptiveTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
            } else {
                descriptiveTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
            }

            descriptiveTitleColorRes = VPadUtils.getThemeResId(mContext, ListItemColorRes.subtitleColor, isDarkMode,
                    "vigour_preference_summary_ex_text_color", "color", "vivo");
            descriptiveTitleView.setTextColor(ColorUtils.getColor(mContext, descriptiveTitleColorRes));

            FontVariationUtils.setFontVariation(mContext, descriptiveTitleView, 4.5F);
            if (RomStyleUtils.isNewStyle()) {
                TextWeightUtils.setTextWeight(descriptiveTitleView, 500);
            } else {
                TextWeightUtils.setMediumWeight(descriptiveTitleView);
            }

            descriptiveTitleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            descriptiveTitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);

            ViewGroup.LayoutParams params = generateDefaultLayoutParams();
            addView(descriptiveTitleView, params);
        }
    }

    public void setHoverEnabled(final boolean mHoverEnabled) {
        // Each call replaces the previous listener. Returning true consumes hover events so the
        // view's own hover handling is skipped, and false lets it run.
        setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View view, MotionEvent motionEvent) {
                return mHoverEnabled;
            }
        });
    }

    @Override
    public void setBackgroundColorRes(int normal, int press) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setBackgroundColorRes(normal, press);
            return;
        }
        // The current mSelectable value decides whether the new background reacts to state
        // changes.
        setBackgroundSelector(normal, press, mSelectable);
    }

    @Override
    public void resetBackgroundColor() {
        if (!useNewImpl(mContext)) {
            styleDelegate.resetBackgroundColor();
            return;
        }
        // -1 for both ids clears the stored colours, so a later configuration change does not
        // re-tint from old ids.
        setBackgroundColorRes(-1, -1);
    }


    @Override
    public ImageView getArrowView() {
        if (!useNewImpl(mContext)) {
            return styleDelegate.getArrowView();
        }
        return super.getArrowView();
    }

    @Override
    public View getCustomWidget() {
        if (!useNewImpl(mContext)) {
            return styleDelegate.getCustomWidget();
        }
        return super.getCustomWidget();
    }

    @Override
    public TextView getSubtitleView() {
        if (!useNewImpl(mContext)) {
            return styleDelegate.getSubtitleView();
        }
        return super.getSubtitleView();
    }

    @Override
    public TextView getSummaryView() {
        if (!useNewImpl(mContext)) {
            return styleDelegate.getSummaryView();
        }
        return super.getSummaryView();
    }

    /**
     * The switch is the accessoryView on the new path.
     */
    @Override
    public View getSwitchView() {
        if (!useNewImpl(mContext)) {
            return styleDelegate.getSwitchView();
        }
        return accessoryView;
    }

    @Override
    public TextView getTitleView() {
        if (!useNewImpl(mContext)) {
            return styleDelegate.getTitleView();
        }
        return titleView;
    }


    public float getWidgetMaxWidth() {
        // A trailing widget may use at most half of (width − marginMinor), less marginEnd. This
        // matches the half split in updateTextMaxWidths.
        return (getMeasuredWidth()-marginMinor) * 0.5f - marginEnd;
    }

    @Override
    public void showSelectorIfSelectable() {
        if (!useNewImpl(mContext)) {
            styleDelegate.showSelectorIfSelectable();
            return;
        }
        // Selectable rows get the default selector colour, and the rest lose their background.
        if (mSelectable) {
            showListItemSelector(-1);
        } else {
            setBackground(null);
        }
    }

    @Override
    public void setBackgroundSelector(int normalRes, int pressedRes, boolean isSelectable) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setBackgroundSelector(normalRes, pressedRes, isSelectable);
            return;
        }
        // Ids are stored so onConfigurationChanged can resolve them again.
        this.normalColorRes = normalRes;
        this.pressedColorRes = pressedRes;
        int normalValue = ColorUtils.getColor(mContext, normalRes);
        int pressValue = ColorUtils.getColor(mContext, pressedColorRes);
        // The first call makes the row clickable and builds the drawable for the current card
        // style; later calls only update its mode.
        if (clickDrawable == null) {
            setClickable(true);
            clickDrawable = new ClickDrawable(mContext, cardStyle, isSelectable);
        } else {
            clickDrawable.setMode(cardStyle);
        }

        // Colours are applied only in light mode and only when at least one resolves to non-zero;
        // two zeros leave the drawable's own colours.
        if (!isDarkMode && (normalValue != 0 || pressValue != 0)) {
            clickDrawable.setTintColors(ColorStateList.valueOf(normalValue));
            clickDrawable.setPressColor(ColorStateList.valueOf(pressValue));
        }
        clickDrawable.setStateChangeEnabled(isSelectable);
        setBackground(clickDrawable);
    }

    public void applySymbolIconSize(int sizeWidth, int sizeHeight) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setIconSize(sizeWidth);
            return;
        }
        ensureIconView();
        // The width is given in dp and used for both sides; sizeHeight passes through unchanged,
        // as -1 when called from setSymbolIconSize. The legacy path uses the width only.
        int size = VDensityUtils.dp2Px(mContext, sizeWidth);
        ViewCompatUtils.setSymbolSize(iconView, size, size, sizeHeight);
        ViewCompatUtils.setScaleType(iconView, ImageView.ScaleType.FIT_CENTER);
    }

    public void applySymbolNaviIconSize(int sizeWidth, int sizeHeight) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setNaviIconSize(sizeWidth);
            return;
        }
        ensureNaviIconView();
        int size = VDensityUtils.dp2Px(mContext, sizeWidth);
        ViewCompatUtils.setSymbolSize(naviIconView, size, size, sizeHeight);
        ViewCompatUtils.setScaleType(naviIconView, ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Flashes the row's highlight once, as after a search result opened the screen; a row without
     * its click background shows nothing.
     */
    public void highlightBackground() {
        if (clickDrawable != null) {
            clickDrawable.highlightBackground();
        }
    }

    public void showListItemSelector(int mRectColor) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setBadgeCountValue(mRectColor);
            return;
        }
        // -1 means no explicit colour: a new drawable uses its defaults, and an existing one keeps
        // its tint. The press colour is reset to the default press colour on every call.
        if (mSelectable) {
            setClickable(true);
            if (clickDrawable == null) {
                if (mRectColor == -1) {
                    clickDrawable = new ClickDrawable(mContext);
                } else {
                    clickDrawable = new ClickDrawable(mContext, mRectColor);
                }
            } else {
                if (!isDarkMode && mRectColor != -1) {
                    clickDrawable.setTintColors(ColorStateList.valueOf(mRectColor));
                }
            }
            int pressColor = ColorUtils.getColor(mContext, CardColorIds.PRESS_COLOR_DEFAULT);
            clickDrawable.setPressColor(ColorStateList.valueOf(pressColor));
            setBackground(clickDrawable);
        } else {
            if (VLogUtils.isDebugEnabled) {
                VLogUtils.debug("vlistitem_6.1.0.1", "showListItemSelector, but mIsSelectable is false");
            }
            setBackground(null);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // super runs before the legacy check, so both paths get the base handling.
        super.onConfigurationChanged(newConfig);
        if (!useNewImpl(mContext)) {
            styleDelegate.onConfigChanged(newConfig);
            return;
        }
        // needsDividerUpdate is a one-shot flag that is cleared here, so colours refresh once per
        // request. skipColorUpdate suppresses the refresh entirely.
        if (needsDividerUpdate) {
            needsDividerUpdate = false;

            if (!skipColorUpdate) {
                if (clickDrawable != null) {
                    int normalValue = ColorUtils.getColor(mContext, normalColorRes);
                    int pressValue = ColorUtils.getColor(mContext, pressedColorRes);
                    // Stored colour ids are re-resolved first. If both resolve to 0, card rows
                    // fall back to the factory's card colours, but only when a theme is enabled in
                    // light mode.
                    if (!isDarkMode && (normalValue != 0 || pressValue != 0)) {
                        clickDrawable.setTintColors(ColorStateList.valueOf(normalValue));
                        clickDrawable.setPressColor(ColorStateList.valueOf(pressValue));
                    } else if (!isDarkMode && FontScaleUtils.isThemeEnabled(mContext) && cardStyle != 0) {
                        clickDrawable.setTintColors(ColorStateList.valueOf(ColorUtils.getColor(mContext, ListItemViewFactory.getCardNormalColorRes())));
                        clickDrawable.setPressColor(ColorStateList.valueOf(ColorUtils.getColor(mContext, ListItemViewFactory.getCardPressedColorRes())));
                    }
                    // The drawable then refreshes its theme colours and is set again as the
                    // background.
                    clickDrawable.updateThemeColors(mContext);
                    setBackground(clickDrawable);
                }

                if (useCardPaint) {
                    int color = ColorUtils.getColor(mContext, cardPaintColorRes);
                    cardPaint.setColor(color);
                }
            }
        }
        // On a language change, the 4.5 font variation is reapplied to each text view that exists.
        String lauguage = newConfig.locale.getLanguage();
        if (VStringUtils.isNotEmpty(lauguage) && !lauguage.equals(mCurrentLanguage)) {
            mCurrentLanguage = lauguage;
            if (titleView != null) {
                FontVariationUtils.setFontVariation(mContext, titleView, 4.5F);
            }
            if (subtitleView != null) {
                FontVariationUtils.setFontVariation(mContext, subtitleView, 4.5F);
            }
            if (descriptiveTitleView != null) {
                FontVariationUtils.setFontVariation(mContext, descriptiveTitleView, 4.5F);
            }
            if (summaryView != null) {
                FontVariationUtils.setFontVariation(mContext, summaryView, 4.5F);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!useNewImpl(mContext)) {
            styleDelegate.onLayoutChanged(changed, left, top, right, bottom);
            return;
        }

        // Start icons come first, then the arrow, custom widget and switch at the end. The summary
        // anchors to those, and the title, subtitle, descriptive title and badge each read edges
        // set by earlier steps.
        if (isChildVisible(naviIconView)) {
            layoutNaviIconView();
        }

        if (isChildVisible(iconView)) {
            layoutIconView();
        }

        if (isChildVisible(arrowView)) {
            layoutArrowView();
        }

        if (isChildVisible(customWidget)) {
            layoutCustomWidget();
        }

        if (isChildVisible(accessoryView)) {
            layoutSwitchView();
        }

        if (isChildVisible(summaryView)) {
            layoutWidgetView();
        }

        if (isChildVisible(titleView)) {
            layoutTitleOnly();
        }

        if (isChildVisible(subtitleView)) {
            layoutTitleAndSubtitle();
        }

        if (isChildVisible(descriptiveTitleView)) {
            layoutTexts();
        }

        if (isChildVisible(badgeView)) {
            layoutBadgeView();
        }

        // The divider is laid out after all children, on both visible and hidden configurations.
        layoutDivider();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!useNewImpl(mContext)) {
            // The legacy height comes from the delegate; when it returns 0, the height falls back
            // to the suggested minimum height.
            int h = styleDelegate.getTextHeight(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
                            widthMeasureSpec),
                    h == 0 ? getDefaultSize(getSuggestedMinimumHeight(), -2) : h);
            return;
        }

        // Children must be measured before their widths are read below.
        measureChildViews(widthMeasureSpec, heightMeasureSpec);

        int badgeWidth = badgeView != null && badgeView.getVisibility() == VISIBLE
                ? badgeView.getMeasuredWidth() + badgeMargin
                : 0;
        int titleWidth = 0;
        int titleHeight = 0;
        if (titleView != null && titleView.getVisibility() == VISIBLE) {
            titleWidth = (int) measureTextWidth(titleView);
            // Despite its name, titleHeight holds the title width plus the badge width and gap.
            titleHeight = titleWidth + badgeWidth;
        }

        int subtitleWidth = 0;
        if (subtitleView != null && subtitleView.getVisibility() == VISIBLE) {
            subtitleWidth = (int) measureTextWidth(subtitleView);
        }

        int descriptiveTitleWidth = 0;
        if (descriptiveTitleView != null && descriptiveTitleView.getVisibility() == VISIBLE) {
            descriptiveTitleWidth = (int) measureTextWidth(descriptiveTitleView);
        }

        int summaryWidth = 0;
        if (summaryView != null && summaryView.getVisibility() == VISIBLE) {
            // The summary and the left block each get 1dp added on top of the truncated text
            // width.
            summaryWidth = (int) measureTextWidth(summaryView) + VDensityUtils.dp2Px(mContext, 1.0f);
        }

        // The left block is as wide as its widest row; for example, a 300px title with a 28px
        // badge share beside a 280px subtitle gives 328px plus 1dp.
        int leftTextWidth = Math.max(Math.max(titleHeight, subtitleWidth), descriptiveTitleWidth)
                + VDensityUtils.dp2Px(mContext, 1.0f);

        if (DEBUG_LOG) {
            VLogUtils.debug("vlistitem_6.1.0.1", "badgeWidth:" + badgeWidth
                    + " titleAndBadgeWidth:" + titleHeight + " subtitleWidth:" + subtitleWidth
                    + " descriptiveTitleWidth:" + descriptiveTitleWidth + " summaryWidth:" + summaryWidth
                    + " leftTextWidth:" + leftTextWidth
                    + ", descriptiveTitleWidth:" + descriptiveTitleWidth
                    + " text:" + titleView.getText());
        }

        // The order matters: caps must be set before updateMinHeight reads max widths and measured
        // heights.
        int maxTextWidth = calcAvailableWidth();

        updateTextMaxWidths(maxTextWidth, leftTextWidth, summaryWidth);

        updateMinHeight(maxTextWidth, leftTextWidth, summaryWidth, titleWidth);

        int measuredHeight = 0;
        if (mDisableHeightAdjust) {
            int currentHeight = getMeasuredHeight();
            // When the measured height already equals fixItemHeight, measuredHeight stays 0 and
            // the normal path below runs.
            measuredHeight = currentHeight != fixItemHeight ? MeasureSpec.makeMeasureSpec(fixItemHeight, MeasureSpec.EXACTLY) : 0;
            if (DEBUG_LOG) {
                VLogUtils.info("vlistitem_6.1.0.1", "getminHeight:" + getMinimumHeight() + " mDisableHeightAdjust:" + mDisableHeightAdjust
                        + " fixItemHeight:" + fixItemHeight + " currentHeight:" + currentHeight
                        + " title:" + titleView.getText());
            }
        }

        setMeasuredDimension(
                getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                measuredHeight == 0 ? getDefaultSize(getSuggestedMinimumHeight(), LayoutParams.WRAP_CONTENT) : measuredHeight);

        if (extraView != null) {
            measureChildView(extraView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!useNewImpl(mContext)) {
            styleDelegate.setChildPosition(changedView, visibility);
            return;
        }
        // On becoming visible, the corner radius is recomputed from the current fillet settings,
        // the background gets the current drawable state, and a selected selectable row marks its
        // selector active.
        if (visibility == View.VISIBLE) {
            updateCornerRadius();
            updateBackgroundState();

            if (isSelected() && getBackground() != null && clickDrawable != null) {
                if (mSelectable) {
                    clickDrawable.setSelectorActive(isSelected());
                }
            }
        }
    }

    @Override
    protected void ensureBadgeView() {
        if (!useNewImpl(mContext)) {
            styleDelegate.ensureBadgeView();
            return;
        }
        // The badge is a square of badgeSize filled with the badge colour.
        if (badgeView == null) {

            badgeView = new ImageView(mContext);
            badgeView.setId(ListItemIconRes.badgeViewId);
            badgeView.setVisibility(GONE);

            if (!isEnabled()) {
                setViewEnabledAlpha(badgeView, false);
            }

            GradientDrawable background;
            // If the resource is not a GradientDrawable or tinting fails, the error is logged and
            // the untinted drawable is used instead.
            try {
                background = (GradientDrawable) ColorUtils.getDrawable(mContext, ListItemDrawableRes.badgeBackground);
                background.setColor(ColorUtils.getColor(mContext, ListItemColorRes.badgeColor));
                badgeView.setImageDrawable(background);
            } catch (Exception e) {
                VLogUtils.error("vlistitem_6.1.0.1", "addBadgeView error:", e);
                badgeView.setImageDrawable(ColorUtils.getDrawable(mContext, ListItemDrawableRes.badgeBackground));
            }

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(badgeSize, badgeSize);
            addView(badgeView, params);
        }
    }

    @Override
    protected void ensureIconView() {
        if (!useNewImpl(mContext)) {
            styleDelegate.ensureIconView();
            return;
        }
        // The icon uses the platform icon id. This branch runs only while disabled, so isEnabled()
        // passes false here.
        if (iconView == null) {
            iconView = new ImageView(mContext);
            iconView.setId(android.R.id.icon);
            iconView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabledAlpha(iconView, isEnabled());
            }

            ViewGroup.LayoutParams params = generateDefaultLayoutParams();
            addView(iconView, params);
        }
    }

    @Override
    protected void ensureNaviIconView() {
        if (!useNewImpl(mContext)) {
            styleDelegate.ensureNaviIconView();
            return;
        }
        if (naviIconView == null) {
            naviIconView = new ImageView(mContext);
            naviIconView.setId(ListItemIconRes.naviIconId);
            naviIconView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabledAlpha(naviIconView, false);
            }

            ViewGroup.LayoutParams params = generateDefaultLayoutParams();
            addView(naviIconView, params);
        }
    }

    @Override
    public void setBadgeVisible(boolean state) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setBadgeVisible(state);
            return;
        }
        // Hiding never creates the badge; showing creates it on first use.
        if (state) {
            ensureBadgeView();
        }
        if (badgeView != null) {
            badgeView.setVisibility(state ? VISIBLE : GONE);
        }
    }

    @Override
    public void setCustomIconView(ImageView customIconView) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setCustomIconView(customIconView);
            return;
        }
        // ensureIconView guarantees an existing icon to remove. The replacement gets default
        // layout params and is made visible at once. addView throws if the given view already has
        // a parent.
        ensureIconView();
        if (this.iconView != null) {
            removeView(iconView);
            this.iconView = customIconView;
            // An id of View.NO_ID is replaced with the standard icon id, so lookups by id still
            // find the replaced view.
            customIconView.setId(customIconView.getId() == View.NO_ID ? android.R.id.icon : customIconView.getId());
            iconView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams params = generateDefaultLayoutParams();
            addView(iconView, params);
        }
    }

    @Override
    public void setCustomNaviIconView(ImageView imageView) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setCustomNaviIconView(imageView);
            return;
        }
        ensureNaviIconView();
        if (naviIconView != null) {
            removeView(naviIconView);
            this.naviIconView = imageView;
            // -1 is View.NO_ID, so an id-less view receives the navi icon id.
            imageView.setId(imageView.getId() == -1 ? ListItemIconRes.naviIconId : imageView.getId());
            naviIconView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams params = generateDefaultLayoutParams();
            addView(naviIconView, params);
        }
    }

    @Override
    public void setDescriptiveTitle(CharSequence text) {
        // There is no legacy check. This works only in three-row mode with a visible title and
        // subtitle, so it must follow setTitle and setSubtitle.
        if (!mHasDescriptiveTitle || titleView == null || titleView.getVisibility() != View.VISIBLE) {
            return;
        }

        if (subtitleView == null || subtitleView.getVisibility() != View.VISIBLE) {
            return;
        }

        // Empty text creates no view and hides an existing one.
        if (!TextUtils.isEmpty(text)) {
            ensureDescriptiveTitleView();
        }

        if (descriptiveTitleView != null) {
            descriptiveTitleView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            descriptiveTitleView.setText(text);
        }
    }

    @Override
    public void setFollowFillet(boolean isFollow) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setFollowFillet(isFollow);
            return;
        }
        // The radius is recomputed only when the flag really changes.
        if (followFillet != isFollow) {
            followFillet = isFollow;
            updateCornerRadius();
        }
    }

    @Override
    public void setIcon(Drawable drawable) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setIcon(drawable);
            return;
        }
        ensureIconView();
        // A null drawable hides the icon rather than removing it.
        ViewCompatUtils.setVisibility(iconView, drawable == null ? GONE : VISIBLE);
        ViewCompatUtils.setImageDrawable(iconView, drawable);
    }

    @Override
    public void setIconSize(int size) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setIconSize(size);
            return;
        }
        ensureIconView();
        // The size is in dp and applied to both sides, with the image scaled to fit.
        size = VDensityUtils.dp2Px(mContext, size);
        ViewCompatUtils.setSize(iconView, size, size);
        ViewCompatUtils.setScaleType(iconView, ImageView.ScaleType.FIT_CENTER);
    }

    public void setNativeId(boolean nativeId) {
        // Existing title and summary views are re-id'd now. Views created later read mNativeId
        // when they are built.
        mNativeId = nativeId;
        if (titleView != null) {
            titleView.setId(nativeId ? android.R.id.title : ListItemIconRes.titleId);
        }
        if (summaryView != null) {
            summaryView.setId(mNativeId ? android.R.id.summary : ListItemIconRes.summaryId);
        }
    }

    @Override
    public void setNaviIcon(Drawable drawable) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setNaviIcon(drawable);
            return;
        }
        ensureNaviIconView();
        // A null drawable hides the navi icon.
        ViewCompatUtils.setVisibility(naviIconView, drawable == null ? GONE : VISIBLE);
        ViewCompatUtils.setImageDrawable(naviIconView, drawable);
    }

    @Override
    public void setNaviIconSize(int size) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setNaviIconSize(size);
            return;
        }
        ensureNaviIconView();
        size = VDensityUtils.dp2Px(mContext, size);
        ViewCompatUtils.setSize(naviIconView, size, size);
        ViewCompatUtils.setScaleType(naviIconView, ImageView.ScaleType.FIT_CENTER);
    }

    public void setSelectable(boolean selectable) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setCheckedState(selectable);
            return;
        }
        // Only a real change resets the background. resetBackgroundColor passes -1 for both ids,
        // replacing colours set earlier through setBackgroundColorRes.
        if (this.mSelectable != selectable) {
            this.mSelectable = selectable;
            resetBackgroundColor();
        }
    }

    @Override
    public void setSubTitleColorResId(int colorId) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setSubTitleColorResId(colorId);
            return;
        }
        super.setSubTitleColorResId(colorId);
    }

    @Override
    public void setSubtitle(CharSequence text) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setSubtitle(text);
            return;
        }
        // Empty text creates no view and hides an existing one. updateTitlePosition then adjusts
        // the title's padding for the new visibility.
        if (!TextUtils.isEmpty(text)) {
            ensureSubtitleView();
        }

        if (subtitleView != null) {
            subtitleView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            subtitleView.setText(text);
            updateTitlePosition();
        }
    }

    @Override
    public void setSummary(CharSequence text) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setSummary(text);
            return;
        }
        super.setSummary(text);
    }

    @Override
    public void setSummaryColorResId(int colorId) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setSummaryColorResId(colorId);
            return;
        }
        super.setSummaryColorResId(colorId);
    }

    public void setSymbolIconSize(int size) {
        // -1 leaves the symbol height argument unset.
        applySymbolIconSize(size, -1);
    }

    public void setSymbolNaviIconSize(int sizeWidth) {
        applySymbolNaviIconSize(sizeWidth, -1);
    }

    @Override
    public void setTitle(CharSequence text) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setTitle(text);
            return;
        }
        super.setTitle(text);
    }

    @Override
    public void setTitleColorResId(int colorId) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setTitleColorResId(colorId);
            return;
        }
        super.setTitleColorResId(colorId);
    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt ellipsize) {
        if (!useNewImpl(mContext)) {
            styleDelegate.setTitleViewEllipsize(ellipsize);
            return;
        }
        if (titleView != null) {
            // An ellipsis requires a single line, so any earlier maxLines on the title is
            // overwritten.
            titleView.setMaxLines(1);
            titleView.setEllipsize(ellipsize);
        }
    }

    @Override
    protected void ensureSubtitleView() {
        if (!useNewImpl(mContext)) {
            styleDelegate.ensureSubtitleView();
            return;
        }
        // Created once and kept GONE until setSubtitle shows it. The size is 13sp or 14sp on the
        // new style, depending on isSmallStyle, and 11sp on the old style.
        if (subtitleView == null) {
            subtitleView = new ClickableSpanTextView(mContext);
            subtitleView.setId(ListItemIconRes.subtitleId);
            subtitleView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabledAlpha(subtitleView, false);
            }

            if (RomStyleUtils.isNewStyle()) {
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSmallStyle ? 13.0F : 14.0F);
            } else {
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
            }

            subtitleColorRes = VPadUtils.getThemeResId(mContext, ListItemColorRes.subtitleColor, isDarkMode,
                    "vigour_preference_summary_ex_text_color", "color", "vivo");
            subtitleView.setTextColor(ColorUtils.getColor(mContext, subtitleColorRes));

            FontVariationUtils.setFontVariation(mContext, subtitleView, 4.5F);
            if (RomStyleUtils.isNewStyle()) {
                TextWeightUtils.setTextWeight(subtitleView, 400);
            } else {
                TextWeightUtils.setRegularWeight(subtitleView);
            }

            subtitleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            subtitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);

            ViewGroup.LayoutParams params = generateDefaultLayoutParams();
            addView(subtitleView, params);
        }
    }

    @Override
    protected void ensureSummaryView() {
        if (!useNewImpl(mContext)) {
            styleDelegate.updateSubtitle();
            return;
        }

        if (summaryView == null) {
            summaryView = new ClickableSpanTextView(mContext);
            // The id follows mNativeId at creation time; setNativeId updates it later.
            summaryView.setId(mNativeId ? android.R.id.summary : ListItemIconRes.summaryId);
            summaryView.setVisibility(GONE);

            if (!isEnabled()) {
                setViewEnabledAlpha(summaryView, false);
            }

            // In three-row mode the summary is 14sp on the new style at normal width and 13sp
            // otherwise. Without it, the summary is 14sp on the new style and 12sp or 13sp on the
            // old style.
            if (mHasDescriptiveTitle) {
                if (RomStyleUtils.isNewStyle() && !isSmallStyle) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                } else {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                }
            } else {
                if (RomStyleUtils.isNewStyle()) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                } else {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSmallStyle ? 12.0F : 13.0F);
                }
            }

            // Colour resource priority is compact for small rows, then themed, then standard, with
            // a dark-mode-aware theme lookup on top.
            int summaryRes = isSmallStyle
                    ? ListItemColorRes.summaryColorCompact
                    : FontScaleUtils.isThemedStyle(mContext)
                    ? ListItemColorRes.summaryColorThemed
                    : ListItemColorRes.summaryColor;
            int secondaryRes = VPadUtils.getThemeResId(mContext, summaryRes, isDarkMode,
                    "preference_summary_text_color", "color", "vivo");
            summaryColorRes = secondaryRes;
            summaryView.setTextColor(ColorUtils.getColor(mContext, secondaryRes));

            FontVariationUtils.setFontVariation(mContext, summaryView, 4.5F);
            if (RomStyleUtils.isNewStyle()) {
                TextWeightUtils.setTextWeight(summaryView, 400);
            } else {
                TextWeightUtils.setRegularWeight(summaryView);
            }
            // End gravity keeps the summary text against the trailing side of its box.
            summaryView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            summaryView.setTextDirection(View.TEXT_DIRECTION_LOCALE);

            ViewGroup.LayoutParams params = generateDefaultLayoutParams();
            addView(summaryView, params);
        }
    }
}
