/*
 * Builds a list heading row with a start-side title, plus an optional summary, arrow, loading
 * spinner and one end widget: a click icon, a forward arrow, a down arrow or a button. When
 * shouldUseNewStyle is false, most methods pass the call to iconDelegate, a ListItemLoadingImpl,
 * and return. Otherwise the constructor reads styled attributes and the child views are created
 * the first time they are needed. onMeasure sizes the children and splits the free width between
 * title and summary by text length. onLayout then places the children from the end edge inward, so
 * each step can read the edges set by the steps before it.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.tint.FontSymbolHelper;

import com.torviria.core.utils.DrawableTintUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VStyleUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import res.HighTextContrastManager;

import java.util.HashMap;

//标题

public class VListHeading extends VListBase {
    /**
     * When true, isSpecialWidgetType returns true whatever the widget type is, so
     * updateSystemColor hands the work to the base class. setIsContentHeading and setWidgetType
     * also recolour the title for it.
     */
    private boolean contentHeading = false;
    /**
     * Holds the button built for widget type 19; setTextWidgetStr and setTextWidgetColor work on
     * customWidget instead.
     */
    private View customWidgetView;//自定义view
    /**
     * Created only for widget type 16. tintArrowView can recolour it, and setArrowBlueWidgetColor
     * acts only when it exists.
     */
    private ImageView iconView;
    private ImageView startArrowView;
    private ImageView endArrowView;
  /**
   * Cached from FontScaleUtils.isNewStyle. It selects the arrow and down-arrow drawables, the
   * summary text size and colour, and the down-arrow tint colour.
   */
  private boolean isNewStyle = false;

    /**
     * The wanted spinner state. It is applied to progressBar only while the view is attached, so a
     * value set earlier waits for onAttachedToWindow.
     */
    private boolean loadingVisible=false;

    /**
     * The last type passed to createWidgetView, even when no view was built for it.
     * layoutWidgetView reads this field, not getWidgetType(), to choose the end offset and gap.
     */
    private int widgetType;
    /**
     * onConfigurationChanged uses these resource ids to reload the drawables of the widget views
     * that are visible.
     */
    private int iconResId;
    private int startArrowResId;
    private int endArrowResId;


    /**
     * When true, the title gets a larger size in ensureTitleView and the summary gets the regular
     * font weight in ensureSummaryView.
     */
    private boolean isLargeTextMode = false;
    /**
     * The floor for the row height. It is also the height given to the click icon and arrow
     * widgets so that they fill the row vertically.
     */
    private int itemMinHeight;
    /**
     * The titleGap, iconGap, loadingGap and iconEndGap values are loaded in initSubviews. They are
     * passed to layoutChild as increaseDrawn, which pushes the child down inside its vertical
     * slot.
     */
    private int titleGap;
    private int iconGap;
    private int loadingSize;
    private int loadingGap;
    private int iconEndGap;
    private int iconSize;
    /**
     * Reused for each down-arrow build. It is cleared and then refilled with one ARROW_DOWN_NORMAL
     * entry before being handed to DrawableTintUtils.tintWithColorMap.
     */
    private HashMap arrowColorMap = new HashMap();

    /**
     * The first max width given to the summary in ensureSummaryView. onMeasure later replaces it
     * with setMaxWidth each pass.
     */
    private int summaryMaxWidth;
    /**
     * Added on top of the measured title, summary or widget height when onMeasure raises the
     * minimum height. The compact variants are used when isDarkModeTheme is set.
     */
    private int paddingTopExtra;
    private int paddingBottomExtra;

    // 蓝色表用颜色
    private ColorStateList arrowBlueColor;

    /**
     * Both shorter constructors chain down to the four-argument one, passing 0 for any style that
     * is not given.
     */
    public VListHeading(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListHeading(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VListHeading(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Without new-style support, every public and lifecycle method below hands off to
        // iconDelegate and returns at once, so the new-style fields in this class stay at their
        // defaults.
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!shouldUseNewStyle(context)) {
            compatDelegate = iconDelegate = new ListItemLoadingImpl(context, attrs, defStyleAttr, defStyleRes, this);
            return;
        }
        isLargeTextMode = FontScaleUtils.isLargeFontMode(mContext);
        isNewStyle = FontScaleUtils.isNewStyle(mContext);
        // Like the padding extras below, the minimum height comes from the compact dimension when
        // isDarkModeTheme is set, and from the regular one otherwise.
        itemMinHeight = ColorUtils.getDimensionPixelSize(mContext, VListBase.isDarkModeTheme ? ListItemDimenRes.item_min_height_compact : ListItemDimenRes.item_min_height);
        iconSize = ColorUtils.getDimensionPixelSize(mContext, ListItemDimenRes.icon_size);
        loadingSize = ColorUtils.getDimensionPixelSize(mContext, ListItemDimenRes.loading_size);
        summaryMaxWidth = ColorUtils.getDimensionPixelSize(mContext, ListItemDimenRes.summary_max_width);
        paddingTopExtra = ColorUtils.getDimensionPixelSize(mContext, VListBase.isDarkModeTheme ? ListItemDimenRes.padding_top_extra_compact : ListItemDimenRes.padding_top_extra);
        paddingBottomExtra = ColorUtils.getDimensionPixelSize(mContext, VListBase.isDarkModeTheme ? ListItemDimenRes.padding_bottom_extra_compact : ListItemDimenRes.padding_bottom_extra);
        // Sets the starting height floor. onMeasure may raise it later, when the text wraps or
        // increase paddings are set.
        setMinimumHeight(itemMinHeight);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ListItemStyleable.attrsCompact, defStyleAttr, 0);
        // symbolFlag and focusFlag must be read before initArrowView, because the arrow's symbol
        // drawable is built with them.
        if (typedArray.hasValue(ListItemStyleable.styleLowerQ)) {
            symbolFlag = typedArray.getBoolean(ListItemStyleable.styleLowerQ, false);
        }
        if (typedArray.hasValue(ListItemStyleable.styleLowerP)) {
            focusFlag = typedArray.getBoolean(ListItemStyleable.styleLowerP, false);
        }
        // The arrow is added before any title, summary or widget from attributes, so it exists
        // when the layout code checks it.
        initArrowView();
     //基础属性
        if (typedArray.hasValue(ListItemStyleable.styleLowerT)) {
            setTitle(typedArray.getString(ListItemStyleable.styleLowerT));
        }

        if (typedArray.hasValue(ListItemStyleable.styleLowerR)) {
            loadingVisible=typedArray.getBoolean(ListItemStyleable.styleLowerR, false);
        }
        if (typedArray.hasValue(ListItemStyleable.styleLowerS)) {
            setSummary(typedArray.getString(ListItemStyleable.styleLowerS));
        }
        // A widget type from attributes first goes through createWidgetView. If no view comes
        // back, type 4 takes a layout resource only when styleLowerW is present, and any other
        // type goes to setWidgetType.
        if (typedArray.hasValue(ListItemStyleable.styleLowerV)) {
            int newWidgetType = typedArray.getInt(ListItemStyleable.styleLowerV, 1);
            View view = createWidgetView(newWidgetType, typedArray);
            if (view != null) {
                // The built view is installed at gravity 4 through this class's setWidget. With
                // new style on, setWidget passes straight to the base class.
                setWidget(4, view);
            } else {
                if (newWidgetType == 4) {
                    if (typedArray.hasValue(ListItemStyleable.styleLowerW)) {
                        setWidgetLayout(newWidgetType, typedArray.getResourceId(ListItemStyleable.styleLowerW, 0));
                    }
                } else {
                    setWidgetType(newWidgetType);
                }
            }
        }
        if (typedArray.hasValue(ListItemStyleable.styleLowerN)) {
            contentHeading = typedArray.getBoolean(ListItemStyleable.styleLowerN, false);
        }

        // Default colour for the click icon, taken from the theme main colour. setViewDefaultColor
        // applies it, and setArrowBlueWidgetColor replaces it.
        arrowBlueColor = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(mContext));
        // Reports the row as a heading to accessibility services.
        setAccessibilityHeading(true);
        if (typedArray.hasValue(ListItemStyleable.styleLowerO)) {
            // The icon margin is applied only when the attribute is set.
            setMarginIconAndNaviIcon(typedArray.getDimensionPixelSize(ListItemStyleable.styleLowerO, 0));
        }
        // Recycled last, because createWidgetView reads the button text for type 19 from this
        // array.
        typedArray.recycle();
    }

    /**
     * Adds the arrow ImageView once, hidden and given its id. Later calls do nothing because
     * arrowView is no longer null.
     */
    private void initArrowView() {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.clearStyle();
            return;
        }
        if (this.arrowView == null) {
            arrowView = new ImageView(mContext);
            arrowView.setId(ListItemIconRes.arrowViewId);
            arrowView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabledAlpha(arrowView, false);
            }
            // New style takes precedence over useFLayoutMeasure when choosing the arrow drawable.
            int arrowResId = isNewStyle ? ListItemDrawableRes.arrow_new_style : (useFLayoutMeasure ? ListItemDrawableRes.arrow_alt_layout : ListItemDrawableRes.arrow_default);
            // With isVigourTheme, or with a ROM version below 13 outside new style, a theme
            // resource is resolved and set as a plain image. Otherwise a symbol drawable is built,
            // with the tinted or untinted resource as its fallback.
            boolean defaultLight = isVigourTheme || (FontScaleUtils.getRomVersion(mContext) < 13 && !isNewStyle);
            if (defaultLight) {
                arrowIconRes = VPadUtils.getThemeResId(mContext, arrowResId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                arrowView.setImageResource(arrowIconRes);
            } else {
                arrowIconRes = arrowResId;
                Drawable originalDrawable = ColorUtils.getDrawable(mContext,arrowResId);
                arrowTintColorRes = ListItemColorRes.secondaryTextColor;
                // The arrow drawable is tinted with secondaryTextColor in SRC_IN mode only when
                // isMonochromeIcon is true. Otherwise it is used as loaded.
                Drawable drawable = FontScaleUtils.isMonochromeIcon(mContext)? ViewCompatUtils.tintDrawable(originalDrawable, ColorStateList.valueOf(ColorUtils.getColor(mContext, arrowTintColorRes)), PorterDuff.Mode.SRC_IN): originalDrawable;
                Object symbolDrawable = FontSymbolHelper.getInstance()
                        .createDrawable(mContext,
                                new FontSymbolHelper.SymbolParams()
                                        .setSymbolResId(1049896)
                                        .setSymbolType(SymbolType.VLISTHEADING_ARROW)
                                        .setColorType(ColorType.ICON_G6)
                                        .setIsFixedDrawableSize(true).setAutoMirror(true)
                                        .setFallbackDrawable(drawable),symbolFlag,focusFlag);
                arrowView.setImageDrawable((Drawable) symbolDrawable);

            }
            // Added with default layout params, because onMeasure and layoutArrowView size and
            // place the arrow themselves.
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(arrowView, lp);
        }
    }

    /**
     * Creates the progress bar on first use only, hidden at first and sized loadingSize by
     * loadingSize. updateLoadingVisibility calls it only when loading is wanted.
     */
    private void initLoadingView() {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setupIconView();
            return;
        }
        if (progressBar != null) {
            return;
        }
        progressBar = ListItemViewFactory.createProgressBar(mContext);
       progressBar.setId(ListItemIconRes.loading);
        progressBar.setVisibility(View.GONE);
        if (!isEnabled()) {
            setViewEnabledAlpha(progressBar, false);
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(loadingSize, loadingSize);
        addView(progressBar, lp);
    }

    /**
     * Creates the title view once. Its id is android.R.id.title when readNativeIdFlag is set, and
     * the internal titleId otherwise.
     */
    protected void ensureTitleView() {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setupBadgeView();
            return;
        }
        if (titleView == null) {
            titleView = new ClickableSpanTextView(mContext);
            if (readNativeIdFlag(mContext)) {
                titleView.setId(android.R.id.title);
            } else {
                titleView.setId(ListItemIconRes.titleId);
            }
            titleView.setVisibility(View.GONE);
                    // Title size in sp. In large text mode it is 14 with the enhanced title style
                    // and isDarkModeTheme off, else 13. Outside large text mode it is 14 with the
                    // enhanced style, else 12 or 13 depending on isDarkModeTheme.
                    if (isLargeTextMode) {
                        if (VStyleUtils.isEnhancedTitleStyle()&&!VListBase.isDarkModeTheme) {
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        } else {
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        }
                    } else {
                        if (VStyleUtils.isEnhancedTitleStyle() ) {
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        } else {
                                   titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,VListBase.isDarkModeTheme?12:13);
                               }
                    }
            if (!isEnabled()) {
                setViewEnabledAlpha(titleView, false);
            }
            // The colour resource is kept in titleColorRes so that setViewDefaultColor can apply
            // it again later under the enhanced title style.
            int colorRes = FontScaleUtils.isLargeFontMode(mContext) ? ListItemColorRes.highlightColor : ListItemColorRes.borderColor;
            titleColorRes = VPadUtils.getThemeResId(mContext, colorRes, isVigourTheme, "vigour_text_color_primary_light", "color", "vivo");
            titleView.setTextColor(ColorUtils.getColor(mContext,titleColorRes));
            if (VStyleUtils.isEnhancedTitleStyle()) {
                ViewUtils.setFontWeight(titleView, 500);
            } else {
                ViewUtils.setTitleWeight(titleView);
            }
            titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            titleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            // A zero width here is a placeholder; onMeasure sets the real width through
            // setMaxWidth and measureTextView.
            lp.width = 0;
            addView(titleView, lp);
                // In large font mode the title may wrap to two lines and ends with an ellipsis.
                // Otherwise the line count is left as the default.
                if (FontScaleUtils.isLargeFontMode(mContext)) {
                    titleView.setMaxLines(2);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                }
        }
    }

    @Override
    protected void ensureSummaryView() {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setupArrowView();
            return;
        }
        if (summaryView == null) {
            summaryView = new ClickableSpanTextView(mContext);
            summaryView.setId(ListItemIconRes.summaryId);
            summaryView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabledAlpha(summaryView, false);
            }
            // New style uses 13sp and accentColor. Otherwise the summary uses 12sp and errorColor,
            // either of which may be swapped for a theme resource by VPadUtils.getThemeResId.
            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isNewStyle ? 13 : 12);
            int colorRes = isNewStyle ? ListItemColorRes.accentColor : ListItemColorRes.errorColor;
            summaryColorRes = VPadUtils.getThemeResId(mContext, colorRes, isVigourTheme, "preference_summary_text_color", "color", "vivo");
            summaryView.setTextColor(ColorUtils.getColor(mContext, summaryColorRes));
            if (isLargeTextMode) {
                ViewUtils.setRegularFontWeight(summaryView);
            } else {
                ViewUtils.setTextWeight(summaryView);
            }
            summaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            summaryView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            summaryView.setMaxWidth(summaryMaxWidth);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(summaryView, lp);
            if (FontScaleUtils.isLargeFontMode(mContext)) {
                    summaryView.setMaxLines(2);
                    summaryView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * Returns true for type 2 or 16, and for any type whenever contentHeading is set.
     * updateSystemColor then leaves colouring to the base class.
     */
    private boolean isSpecialWidgetType(int widgetType) {
        return widgetType == 2 || widgetType == 16/*图标点击*/ || contentHeading/*是否是内容标题*/;
    }

    @Override
    public void setCardStyle(int cardStyle) {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setCardStyle(cardStyle);
            return;
        }
        if (cardStyle == 500) {
          if (!supportsCardStyle(mContext)) {
                setMarginStartAndEnd(0);
            } else {
                setMarginStartAndEnd(marginStartBase);
            }
        }
    }

    @Override
    public void setWidgetType(int newWidgetType) {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setWidgetType(newWidgetType);
            return;
        }
        View view = createWidgetView(newWidgetType, null);
        if (view != null) {
            super.setWidget(4, view);
        } else {
            super.setWidgetType(newWidgetType);
        }
        // For types 2 and 16, or a content heading, the title switches to backgroundColor unless
        // isVigourTheme is set. This is the same recolouring that setIsContentHeading does.
        if (newWidgetType == 2 || newWidgetType == 16/*图标点击*/ || contentHeading/*是否是内容标题*/) {
            if (titleView != null) {
                if (!isVigourTheme) {
                    titleView.setTextColor(ColorUtils.getColor(mContext, ListItemColorRes.backgroundColor));
                    if (!isEnabled()) {
                        setViewEnabledAlpha(customWidget, false);
                    }
                }
            }

        }
    }

    //创建子view
    private View createWidgetView(int newWidgetType, TypedArray typedArray) {

        // Creates the end widget for types 16 to 19 and returns null for every other type. Every
        // branch shares one default layout params object, and each branch also stores its view in
        // its own field.
        if (!shouldUseNewStyle(mContext)) {
            return iconDelegate.createChildView(  newWidgetType,   typedArray);
        }

        View widgetView = null;
        ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
        // Stored before the switch, so layoutWidgetView also sees types for which no view is
        // built.
        widgetType = newWidgetType;
        switch (newWidgetType) {
            case 16/*图标点击*/:
                iconView = new ImageView(mContext);
                iconResId = ListItemDrawableRes.icon_click;
                Drawable temp=ColorUtils.getDrawable(mContext,iconResId);
                if (isVigourTheme) {
                    iconView.setImageDrawable(temp);
                } else {
                    // Outside isVigourTheme the click icon is a symbol drawable with the click
                    // drawable as its fallback. setSymbolParamsByToken then attaches a palette
                    // token so the icon can follow skin changes.
                    Drawable symbolDrawable = (Drawable) FontSymbolHelper.getInstance()
                            .createDrawable(mContext,
                                    new FontSymbolHelper.SymbolParams()
                                            .setSymbolResId(1048887)
                                            .setSymbolType(SymbolType.VLISTHEADING_ICON)
                                            .setColorType(ColorType.ICON_G2)
                                            .setAutoMirror(true)
                                           .setFallbackDrawable(temp),symbolFlag,focusFlag);
                    //支持换肤
                    FontSymbolHelper.getInstance().setSymbolParamsByToken(symbolDrawable, "palette/systemBlue#100%_default#100%_systemBlue#10%");
                    iconView.setImageDrawable(symbolDrawable);
                }
                widgetView = iconView;
                // applyClickEffect gives the icon press feedback. The icon stays clickable but
                // cannot take focus, and accessibility ignores it, so the row itself remains the
                // heading target.
                iconView.setClickable(true);
                ViewCompatUtils.applyClickEffect(iconView);
                iconView.setScaleType(ImageView.ScaleType.CENTER);
                // The tap area is iconSize wide and as tall as itemMinHeight. ScaleType.CENTER
                // keeps the drawable at its own size in the middle of that area.
                lp.height = itemMinHeight;
                lp.width = iconSize;
                iconView.setLayoutParams(lp);
                iconView.setFocusableInTouchMode(false);
                iconView.setFocusable(false);
                iconView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            case 17/*向右*/:
                startArrowView = new ImageView(mContext);
                startArrowResId = ListItemDrawableRes.arrow_forward;
                arrowTintColorRes = ListItemColorRes.secondaryTextColor;
                Drawable ic_startArrow =ColorUtils.getDrawable(mContext,startArrowResId);
                // Here the tint is applied only when isMonochromeIcon is false. A monochrome
                // drawable is kept as loaded and then used directly or as the symbol fallback.
                ic_startArrow=FontScaleUtils.isMonochromeIcon(mContext)?ic_startArrow:ViewCompatUtils.tintDrawable(ic_startArrow, ColorStateList.valueOf(ColorUtils.getColor(mContext, arrowTintColorRes)), PorterDuff.Mode.SRC_IN);;
                if (isVigourTheme) {
                    startArrowView.setImageDrawable(ic_startArrow);
                } else {
                    Object symbolDrawable = FontSymbolHelper.getInstance()
                            .createDrawable(mContext,
                                    new FontSymbolHelper.SymbolParams()
                                            .setSymbolResId(1049897)
                                            .setSymbolType(SymbolType.VLISTHEADING_ARROW)
                                            .setColorType(ColorType.ICON_G6)
                                            .setFallbackDrawable(ic_startArrow),symbolFlag,focusFlag);
                    startArrowView.setImageDrawable((Drawable) symbolDrawable);
                }
                widgetView = startArrowView;
                //可点击
                startArrowView.setClickable(true);
                startArrowView.setScaleType(ImageView.ScaleType.CENTER);
                lp.height = itemMinHeight;
                lp.width = iconSize;
                startArrowView.setLayoutParams(lp);
                startArrowView.setFocusableInTouchMode(false);
                startArrowView.setFocusable(false);
                startArrowView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            case 18/*向下*/:
                endArrowView = new ImageView(mContext);
                //可点击
                endArrowView.setClickable(true);
                endArrowView.setScaleType(ImageView.ScaleType.CENTER);
                // The down arrow uses its new-style drawable when isNewStyle is set. Its tint is
                // primaryTextColor only when both new style and high text contrast are on, and
                // secondaryTextColor otherwise.
                endArrowResId = isNewStyle ? ListItemDrawableRes.arrow_down_new_style : ListItemDrawableRes.arrow_down;
                boolean isHighTextContrastEnabled = HighTextContrastManager.getInstance().isHighTextContrastEnabled(mContext);
                arrowTintColorRes = (isNewStyle && isHighTextContrastEnabled) ? ListItemColorRes.primaryTextColor : ListItemColorRes.secondaryTextColor;
                Drawable ic_endArrow =  ColorUtils.getDrawable(mContext,endArrowResId);
                // A monochrome icon is tinted through the colour map only in new style, and is
                // left untinted otherwise. A non-monochrome icon gets a SRC_IN tint with
                // arrowTintColorRes.
                if(FontScaleUtils.isMonochromeIcon(mContext)){
                    if (isNewStyle) {
                        if (arrowColorMap != null) {
                            arrowColorMap.clear();
                            arrowColorMap.put("ARROW_DOWN_NORMAL", mContext.getResources().getColor(arrowTintColorRes));
                        }

                        ic_endArrow =  DrawableTintUtils.tintWithColorMap(ic_endArrow,arrowColorMap);
                    }
                }else{
                    ic_endArrow=ViewCompatUtils.tintDrawable(ic_endArrow, ColorStateList.valueOf(ColorUtils.getColor(mContext, arrowTintColorRes)), PorterDuff.Mode.SRC_IN);
                }

                if (isVigourTheme) {
                    endArrowView.setImageDrawable(ic_endArrow);
                } else {
                    Object symbolDrawable = FontSymbolHelper.getInstance()
                            .createDrawable(mContext,
                                    new FontSymbolHelper.SymbolParams()
                                            .setSymbolResId(1049898)
                                            .setSymbolType(SymbolType.VLISTHEADING_ARROW)
                                            .setColorType(ColorType.ICON_G6)
                                            .setFallbackDrawable(ic_endArrow),symbolFlag,focusFlag);
                    endArrowView.setImageDrawable((Drawable) symbolDrawable);
                }
                widgetView = endArrowView;
                lp.height = itemMinHeight;
                lp.width = iconSize;
                endArrowView.setLayoutParams(lp);
                endArrowView.setFocusableInTouchMode(false);
                endArrowView.setFocusable(false);
                endArrowView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            case 19:
                // The button gets its text here only on the constructor path, where typedArray is
                // non-null. setWidgetType passes null, so the text must then come from
                // setTextWidgetStr.
                customWidgetView = ListItemViewFactory.createButton(mContext);
                //可点击
                customWidgetView.setClickable(true);
                if (typedArray != null && typedArray.hasValue(ListItemStyleable.styleLowerU)) {
                    ListItemViewFactory.setButtonText(customWidgetView, typedArray.getString(ListItemStyleable.styleLowerU));
                }
                customWidgetView.setLayoutParams(lp);
                widgetView = customWidgetView;
                break;
        }
        return widgetView;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // super runs first so the base class applies its own configuration handling before the
        // widget icons are refreshed.
        super.onConfigurationChanged(newConfig);
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.handleConfigurationChanged(newConfig);
   return;
        }
        // Icons are refreshed only once per configuration change, and only while needsDividerUpdate is
        // set; skipColorUpdate suppresses the refresh altogether.
        if (needsDividerUpdate) {
            needsDividerUpdate = false;
             if (skipColorUpdate) {
                return;
            }
            //图标点击
            if (iconView != null && iconView.getVisibility() == View.VISIBLE) {
                // Visible widget icons are reloaded from their stored resource ids. Arrows are
                // tinted with arrowTintColorRes unless isVigourTheme is set, in which case they
                // are shown untinted.
                iconView.setImageResource(iconResId);
            }
            //向右
            if (startArrowView != null && startArrowView.getVisibility() == View.VISIBLE) {
                Drawable ic_startArrow = ColorUtils.getDrawable(mContext,startArrowResId);
                if (isVigourTheme) {
                    startArrowView.setImageDrawable(ic_startArrow);
                } else {
                    ic_startArrow = ViewCompatUtils.tintDrawable(ic_startArrow, ColorStateList.valueOf(ColorUtils.getColor(mContext, arrowTintColorRes)), PorterDuff.Mode.SRC_IN);
                    startArrowView.setImageDrawable(ic_startArrow);
                }
            }
            //向下
            if (endArrowView != null && endArrowView.getVisibility() == View.VISIBLE) {
                Drawable ic_endArrow = ColorUtils.getDrawable(mContext,endArrowResId);
                if (isVigourTheme) {
                    endArrowView.setImageDrawable(ic_endArrow);
                } else {
                    ic_endArrow = ViewCompatUtils.tintDrawable(ic_endArrow, ColorStateList.valueOf(ColorUtils.getColor(mContext, arrowTintColorRes)), PorterDuff.Mode.SRC_IN);
                    endArrowView.setImageDrawable(ic_endArrow);
                }
            }
        }
    }

    @Override
    public void setLoadingVisible(boolean show) {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setLoadingVisible(show);
            return;
        }
        // Returns early when the state does not change, so repeated calls with the same value
        // neither create nor touch the progress bar.
        if (loadingVisible == show) {
            return;
        }
        loadingVisible = show;
        updateLoadingVisibility();
    }

    private void updateLoadingVisibility() {
         // Before attach nothing happens; onAttachedToWindow calls this again, so a state set
         // during construction still takes effect.
         if (!isAttachedToWindow()) {
            return;
        }
        if (loadingVisible) {
            // The progress bar is created only when loading is shown. Hiding a spinner that was
            // never created leaves progressBar null and skips the visibility update.
            initLoadingView();
        }
        if (progressBar != null) {
            progressBar.setVisibility(loadingVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setChildAlignment(changedView,   visibility);
            return;
        }
        // Each time the row becomes visible, system and theme colours are applied again.
        if (visibility == View.VISIBLE) {
            updateSystemColor();
        }
    }

    private void layoutLoadingView() {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setupCheckbox();
            return;
        }
        // Without useFLayoutMeasure the spinner sits just past the title's end edge, with
        // marginMinor between them, so titleView must already be laid out. With it, the spinner is
        // pinned to the end edge inside paddingEnd plus marginEnd.
        if (isLayoutRtl()) {
            if (!useFLayoutMeasure) {
                int l_end = titleView.getLeft() - marginMinor;
                int l_start = l_end - progressBar.getMeasuredWidth();
                layoutChild(progressBar, l_start, l_end, getMeasuredHeight(), loadingGap);
            } else {
                int l_start = getPaddingEnd() + marginEnd;
                int l_end = l_start + progressBar.getMeasuredWidth();
                layoutChild(progressBar, l_start, l_end, getMeasuredHeight(), loadingGap);
            }
        } else {
            if (!useFLayoutMeasure) {
                int l_start = titleView.getRight() + marginMinor;
                int l_end = l_start + progressBar.getMeasuredWidth();
                layoutChild(progressBar, l_start, l_end, getMeasuredHeight(), loadingGap);
            } else {
                int l_end = getWidth() - getPaddingEnd() - marginEnd;
                int l_start = l_end - progressBar.getMeasuredWidth();
                layoutChild(progressBar, l_start, l_end, getMeasuredHeight(), loadingGap);
            }
        }
    }

    private void layoutTitleView() {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setupCustomView();
            return;
        }
        if (isLayoutRtl()) {
            // In RTL the title starts at the right edge. Its left edge is then pushed rightwards
            // so it stays at least marginMinor clear of the summary or, with no summary, the
            // widget.
            int r = getWidth() - getPaddingStart() - marginStart;
            int l = r - titleView.getMeasuredWidth();
            if (summaryView != null && summaryView.getVisibility() != View.GONE) {
                int sr = summaryView.getRight();
                // Clamp example: if l=100, sr=120 and marginMinor=8, l becomes 128.
                l = l < sr + marginMinor ? sr + marginMinor : l;
            } else if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                int cwr = customWidget.getRight();
                l = l < cwr + marginMinor ? cwr + marginMinor : l;
            }
            layoutChild(titleView, l, r, getMeasuredHeight(), titleGap);
        } else {
            // In LTR the title starts after paddingStart plus marginStart. Its right edge is
            // clamped to the content end, then to marginMinor before the summary or the widget.
            int l = getPaddingStart() + marginStart;
            int r = l + titleView.getMeasuredWidth();
            r = Math.min(r, getWidth() - getPaddingEnd() - marginEnd);
            if (summaryView != null && summaryView.getVisibility() != View.GONE) {
                int sl = summaryView.getLeft();
                r = r > sl - marginMinor ? sl - marginMinor : r;
            } else if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                int cwl = customWidget.getLeft();
                r = r > cwl - marginMinor ? cwl - marginMinor : r;
            }
            layoutChild(titleView, l, r, getMeasuredHeight(), titleGap);
        }
    }

    private void layoutSummaryView() {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setupTitleView();
            return;
        }
        // The summary is placed by the arrow or widget edges that layoutArrowView and
        // layoutWidgetView have already set. onLayout must therefore run those two first.
        if (isLayoutRtl()) {
            int l = getPaddingEnd();
            int gap = marginEnd;
            // The summary sits next to the arrow if it is shown, otherwise next to the widget,
            // otherwise next to the padding. The gap becomes marginMinor when it sits next to a view.
            if (arrowView != null && arrowView.getVisibility() != View.GONE) {
                l = arrowView.getRight();
                gap = marginMinor;
            } else if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                l = customWidget.getRight();
                gap = marginMinor;
            }
            // Example: with the arrow shown and its right edge at 120, and marginMinor 16, the
            // summary starts at 136 and extends by its measured width.
            l = l + gap;
            int r = l + summaryView.getMeasuredWidth();
            layoutChild(summaryView, l, r, getMeasuredHeight(), titleGap);
        } else {
            int r = getWidth() - getPaddingEnd();
            int l;
            int gap = marginEnd;
            if (arrowView != null && arrowView.getVisibility() != View.GONE) {
                r = arrowView.getLeft();
                gap = marginMinor;
            } else if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                r = customWidget.getLeft();
                gap = marginMinor;
            }
            r = r - gap;
            l = r - summaryView.getMeasuredWidth();
            layoutChild(summaryView, l, r, getMeasuredHeight(), titleGap);
        }
    }

    private void layoutArrowView() {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setupSubtitleView();
            return;
        }
        if (isLayoutRtl()) {
            // The arrow is pinned to the end edge, inset by paddingEnd plus marginEnd, and centred
            // with iconGap as its increase.
            int l = getPaddingEnd() + marginEnd;
            int r = l + arrowView.getMeasuredWidth();
            layoutChild(arrowView, l, r, getMeasuredHeight(), iconGap);
        } else {
            int r = getWidth() - getPaddingEnd() - marginEnd;
            int l = r - arrowView.getMeasuredWidth();
            layoutChild(arrowView, l, r, getMeasuredHeight(), iconGap);
        }
    }

    private void layoutWidgetView() {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setupDividerView();
            return;
        }
        // The click icon and both arrows reach closer to the edge than marginEnd, by 14dp and
        // 18dp, never going past the padding. The click icon uses iconEndGap and the button uses
        // titleGap as the vertical increase; the other types use 0.
        if (isLayoutRtl()) {
            int gap = 0;
            int l = getPaddingEnd() + marginEnd;
            if (widgetType == 16) {
                gap = iconEndGap;
                l = getPaddingEnd() + Math.max(0, marginEnd - VDensityUtils.dp2px(mContext, 14.0f));
            } else if (widgetType == 17) {
                l = getPaddingEnd() + Math.max(0, marginEnd - VDensityUtils.dp2px(mContext, 18.0f));
            } else if (widgetType == 18) {
                l = getPaddingEnd() + Math.max(0, marginEnd - VDensityUtils.dp2px(mContext, 18.0f));
            } else if (widgetType == 19) {
                gap = titleGap;
            }
            int r = l + customWidget.getMeasuredWidth();
            layoutChild(customWidget, l, r, getMeasuredHeight(), gap);
        } else {
            int gap = 0;
            int r = getWidth() - getPaddingEnd() - marginEnd;
            if (widgetType == 16) {
                gap = iconEndGap;
                // Example: with marginEnd 48px and 14dp equal to 42px, the icon's right edge sits
                // 6px inside paddingEnd. When marginEnd is below 14dp, the icon touches
                // paddingEnd.
                r = getWidth() - getPaddingEnd() - Math.max(0, marginEnd - VDensityUtils.dp2px(mContext, 14.0f));
            } else if (widgetType == 17) {
                r = getWidth() - getPaddingEnd() - Math.max(0, marginEnd - VDensityUtils.dp2px(mContext, 18.0f));
            } else if (widgetType == 18) {
                r = getWidth() - getPaddingEnd() - Math.max(0, marginEnd - VDensityUtils.dp2px(mContext, 18.0f));
            } else if (widgetType == 19) {
                gap = titleGap;
            }
            int l = r - customWidget.getMeasuredWidth();
            layoutChild(customWidget, l, r, getMeasuredHeight(), gap);
        }
    }

    // 在增加的上下内边距之间垂直居中摆放子view
    private int layoutChild(View child, int l, int r, int parentHeight, int increaseDrawn) {
        if (!shouldUseNewStyle(mContext)) {
            return iconDelegate.measureChildHeight(child, l, r, parentHeight);
        }
        int height = child.getMeasuredHeight();
        int width = child.getMeasuredWidth();
        // The child is centred in the band from itemMarginTop plus increaseDrawn to parentHeight
        // minus itemMarginBottom. Example: height 200, child 40, margins 10 and 10, increase 20
        // give (200-40-20-20)/2 = 60, so t = 90 and b = 130.
        int t = itemMarginTop + ((parentHeight - height - itemMarginTop - itemMarginBottom - increaseDrawn) / 2) + increaseDrawn;
        int b = t + height;
        child.layout(l, t, r, b);
        return width;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies any loading state set while the view was detached.
        updateLoadingVisibility();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.layoutItem(changed,   l,   t,   r,   b);
            return;
        }
        if (arrowView != null && arrowView.getVisibility() != View.GONE) {
            layoutArrowView();
        }
        if (customWidget != null && customWidget.getVisibility() != View.GONE) {
            layoutWidgetView();
        }
        if (summaryView != null && summaryView.getVisibility() != View.GONE) {
            layoutSummaryView();
        }
        if (titleView != null && titleView.getVisibility() != View.GONE) {
            layoutTitleView();
        }
        if (progressBar != null && progressBar.getVisibility() != View.GONE) {
            layoutLoadingView();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, so getMeasuredWidth() below already holds the row width used
        // for the widget cap and the free width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setIconSizeBounds( widthMeasureSpec,  heightMeasureSpec);
            setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    View.getDefaultSize(getSuggestedMinimumHeight(), LayoutParams.WRAP_CONTENT));
            return;
        }
        if (summaryView != null && summaryView.getVisibility() == View.VISIBLE) {
            measureChildView(summaryView, widthMeasureSpec, heightMeasureSpec);
        }
        if (arrowView != null && arrowView.getVisibility() == View.VISIBLE) {
            measureChildView(arrowView, widthMeasureSpec, heightMeasureSpec);
        }
        if (customWidget != null && customWidget.getVisibility() != View.GONE) {
            // The widget may take at most half of the width left after the margins. Example: a
            // width of 1000 with marginMinor 16 and margins 40 and 40 gives (1000-16-40-40)*0.5 =
            // 452, measured AT_MOST.
            int wm = (int) ((getMeasuredWidth() - marginMinor - marginStart - marginEnd) * 0.5f);
            int widgetWidthMeasureSpec = MeasureSpec.makeMeasureSpec(wm, MeasureSpec.AT_MOST);
            measureChildView(customWidget, widgetWidthMeasureSpec, heightMeasureSpec);
        }
        if (progressBar != null && progressBar.getVisibility() != View.GONE) {
            measureChildView(progressBar, widthMeasureSpec, heightMeasureSpec);
        }
        if (titleView != null && titleView.getVisibility() != View.GONE) {
            measureChildView(titleView, widthMeasureSpec, heightMeasureSpec);
        }
        //文字自动换行逻辑
        int leftTextWidth = 0;
        if (titleView != null && titleView.getVisibility() != View.GONE) {
            leftTextWidth = (int) measureTextWidth(titleView);
        }
        int summaryWidth = 0;
        if (summaryView != null && summaryView.getVisibility() != View.GONE) {
            summaryWidth = (int) measureTextWidth(summaryView);
        }
        if (DEBUG_LOG) {
            VLogUtils.d("vlistitem_6.1.0.1", " leftTextWidth:" + leftTextWidth + " summaryWidth:" + summaryWidth + " text:" + titleView.getText());
        }
        int loadingWidth = 0;
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            if (useFLayoutMeasure) {
                loadingWidth = progressBar.getMeasuredWidth();
            } else {
                loadingWidth = progressBar.getMeasuredWidth() + marginMinor;
            }
        }
        // usedWidth is made of the paddings, the widget, loading with its gap (no gap at the end
        // position), the item gap when a summary exists (unless gap style 1), and one marginMinor
        // when anything sits beside the title.
        int usedWidth = marginStart + marginEnd+getWidgetWidth() + loadingWidth;
        if (summaryView != null && summaryView.getVisibility() == View.VISIBLE) {
            int gap = cardStyle == 1 ? 0 : marginMinor;
            usedWidth += gap;
        }
        if (progressBar == null || progressBar.getVisibility() == View.GONE) {
            if (customWidget == null || customWidget.getVisibility() == View.GONE) {
                if (summaryView != null && summaryView.getVisibility() != View.GONE) {
                    usedWidth += marginMinor;
                }
            } else {
                usedWidth += marginMinor;
            }
        } else {
            usedWidth += marginMinor;
        }
        // Example: width 1000, margins 40 and 40, no widget or spinner, a visible summary and
        // cardStyle not 1 give usedWidth 80+16+16 = 112, so availableWidth is 888.
        int availableWidth = getMeasuredWidth() - usedWidth;

        if (DEBUG_LOG) {
            VLogUtils.d("vlistitem_6.1.0.1", "usedWidth:" + usedWidth + " listContentWidth:" + getMeasuredWidth() + " availableWidth:" + availableWidth + " text:" + titleView.getText());
        }
        // The share kept for the shorter side when the other side wraps a lot. Example: 0.35*888 =
        // 310.8, which rounds to 311.
        int maxMinWidth = Math.round(0.35f * availableWidth);
        // This branch is taken when both texts fit together, or when each fits alone. Only the
        // longer side is then limited, and the shorter side keeps its natural width up to half.
        if (leftTextWidth + summaryWidth <= availableWidth
                || (leftTextWidth < availableWidth && summaryWidth < availableWidth)) {
            //两者都没超过总区域
            int maxLength;
            // Example: title 600 and summary 400 with 888 free. maxLength is 444, the summary
            // keeps 400, and the title is capped at 888-400 = 488.
            boolean isTitleLayoutLonger = leftTextWidth >= summaryWidth;
            if (isTitleLayoutLonger) {
                maxLength = Math.round(0.5f * availableWidth);
                int maxWidth;
                //过长的一部分宽度1/2
                if (summaryWidth > maxLength) {
                    if (summaryView != null) {
                        summaryView.setMaxWidth(maxLength);
                        measureTextView(summaryView, maxLength);
                    }
                    maxWidth= availableWidth- maxLength;//剩下的宽度
                } else {
                    if (summaryView != null) {
                        summaryView.setMaxWidth(summaryWidth);
                        measureTextView(summaryView, summaryWidth);
                    }
                    maxWidth= availableWidth- summaryWidth;//剩下的宽度
                }
                titleView.setMaxWidth(maxWidth);
                measureTextView(titleView, maxWidth);
                if (DEBUG_LOG) {
                    VLogUtils.d("vlistitem_6.1.0.1", "isTitleLayoutLonger summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                }
            } else {
                //右边文字过长的
                maxLength = Math.round(0.5f * availableWidth);
                int maxWidth;
                //过长的一部分宽度1/2
                if (leftTextWidth > maxLength) {
                    titleView.setMaxWidth(maxLength);
                    measureTextView(titleView, maxLength);
                    maxWidth= availableWidth- maxLength;//剩下的宽度
                } else {
                    titleView.setMaxWidth(leftTextWidth);
                    measureTextView(titleView, leftTextWidth);
                    maxWidth= availableWidth- leftTextWidth;//剩下的宽度
                }
                if (summaryView != null) {
                    summaryView.setMaxWidth(maxWidth);
                    measureTextView(summaryView, maxWidth);
                }
                if (DEBUG_LOG) {
                    VLogUtils.d("vlistitem_6.1.0.1", "TitleLayoutLess leftTextWidth:" + leftTextWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText() + " titleWidth:" + titleView.getMeasuredWidth());
                }
            }
        } else {
            //标题和摘要布局都过长的
            if (leftTextWidth >= availableWidth && summaryWidth >= availableWidth) {
                //左边文字过长且摘要文字也过长的
                int maxLength = Math.round(0.5f * availableWidth);
                titleView.setMaxWidth(maxLength);
                measureTextView(titleView, maxLength);
                if (summaryView != null) {
                    summaryView.setMaxWidth(maxLength);
                    measureTextView(summaryView, maxLength);
                }
                if (DEBUG_LOG) {
                    VLogUtils.d("vlistitem_6.1.0.1", "divide equally:" + maxLength + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                }
            } else if (leftTextWidth >= availableWidth) {
                //左边文字过长的
                int maxWidth = availableWidth - summaryWidth;//剩下的宽度
                // Estimates how many lines the title would need beside a summary at full width.
                // Example: title 1000, summary 100, 888 free gives maxWidth 788, 1 line and
                // remainder 212, so the summary keeps 100.
                int line = leftTextWidth / maxWidth;//文字行数
                int mod = leftTextWidth % maxWidth;//最后一行文字宽度
                //当最终文字才两行左右时不处理
                if (line > 2 || (line == 2 && mod > 0)) {
                    //如果右边文字超过了maxMinWidth，就直接优先展示右边文字
                    if (summaryWidth > maxMinWidth) {
                        if (summaryView != null) {
                            summaryView.setMaxWidth(maxMinWidth);
                            measureTextView(summaryView, maxMinWidth);
                        }
                        maxWidth = availableWidth - maxMinWidth;//剩下的宽度
                    }else {
                        if (summaryView != null) {
                            summaryView.setMaxWidth(summaryWidth);
                            measureTextView(summaryView, summaryWidth);
                        }
                    }
                } else {
                    if (summaryView != null) {
                        summaryView.setMaxWidth(summaryWidth);
                        measureTextView(summaryView, summaryWidth);
                    }
                }
                // The title always takes what is left in maxWidth, which is either the width
                // beside the natural summary or the width beside the summary capped at
                // maxMinWidth.
                titleView.setMaxWidth(maxWidth);
                measureTextView(titleView, maxWidth);
                if (DEBUG_LOG) {
                    VLogUtils.d("vlistitem_6.1.0.1", "leftTextWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + maxMinWidth + " maxWidth:" + maxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                }
            } else {
                //右边文字过长的
                int maxWidth = availableWidth - leftTextWidth;//剩下的宽度
                // Mirrors the title-overflow case with the roles swapped. The summary wraps into
                // the remaining width, and the title is squeezed to maxMinWidth only when the
                // summary would exceed two full lines.
                int line = summaryWidth / maxWidth;//文字行数
                int mod = summaryWidth % maxWidth;//最后一行文字宽度
                //当最终文字才两行左右时不处理
                if (!(line <= 2 && (line != 2 || mod == 0))) {
                    //如果左边文字超过了maxMinWidth，就直接优先展示左边文字
                    if (leftTextWidth > maxMinWidth) {
                        titleView.setMaxWidth(maxMinWidth);
                        measureTextView(titleView, maxMinWidth);
                        maxWidth = availableWidth - maxMinWidth;//剩下的宽度
                    } else {
                        titleView.setMaxWidth(leftTextWidth);
                        measureTextView(titleView, leftTextWidth);
                    }
                } else {
                    titleView.setMaxWidth(leftTextWidth);
                    measureTextView(titleView, leftTextWidth);
                }
                if (summaryView != null) {
                    summaryView.setMaxWidth(maxWidth);
                    measureTextView(summaryView, maxWidth);
                }
                if (DEBUG_LOG) {
                    VLogUtils.d("vlistitem_6.1.0.1", "summaryWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + maxMinWidth + " maxWidth:" + maxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                }
            }
        }

        if (itemMarginTop != 0 || itemMarginBottom != 0) {
            // The increase paddings raise the height floor above itemMinHeight. The title line
            // below keeps that floor.
            setMinimumHeight(itemMinHeight + itemMarginTop + itemMarginBottom);
            if (DEBUG_LOG)
                VLogUtils.i("vlistitem_6.1.0.1", "increasePaddingTop: " + VDensityUtils.px2dp(itemMarginTop) + "mItemIncreasePaddingBottom: " + VDensityUtils.px2dp(itemMarginBottom) + " getMinimumHeight:" + VDensityUtils.px2dp(getMinimumHeight()));
        }
        // The title's measured height is read after measureTextView, so a title wrapped to two
        // lines raises the row height.
        if (titleView.getVisibility() != View.GONE) {
            // This setMinimumHeight keeps the item minimum height plus the increase paddings as a
            // floor. titleView must not be null here.
            setMinimumHeight(Math.max(titleView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom() + itemMarginTop + itemMarginBottom + paddingTopExtra + paddingBottomExtra, itemMinHeight + itemMarginTop + itemMarginBottom));
        }
        //两行显示时，需要去布局其他控件高度
        if (summaryView != null && summaryView.getVisibility() != View.GONE) {
            // Each later floor uses getMinimumHeight() as the lower bound, so the row keeps the
            // tallest of the title, summary and widget heights with their extras.
            setMinimumHeight(Math.max(summaryView.getMeasuredHeight() + itemMarginTop + itemMarginBottom + paddingTopExtra + paddingBottomExtra, getMinimumHeight()));
        }
        if (customWidget != null && customWidget.getVisibility() != View.GONE) {
            setMinimumHeight(Math.max(customWidget.getMeasuredHeight() + itemMarginTop + itemMarginBottom + paddingTopExtra + paddingBottomExtra, getMinimumHeight()));
        }
        // As in the delegate branch, passing WRAP_CONTENT as the height spec makes the height
        // equal the suggested minimum height built up above.
        setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                View.getDefaultSize(getSuggestedMinimumHeight(), LayoutParams.WRAP_CONTENT));
    }

    @NonNull
    @Override
    public TextView getTitleView() {
        if (!shouldUseNewStyle(mContext)) {
            return iconDelegate.getTitleView();
        }
        return super.getTitleView();
    }

    @NonNull
    @Override
    public View getCustomWidget() {
        if (!shouldUseNewStyle(mContext)) {
            return iconDelegate.getCustomWidget();
        }
        return super.getCustomWidget();
    }

    @NonNull
    @Override
    public TextView getSubtitleView() {
        if (!shouldUseNewStyle(mContext)) {
            return iconDelegate.getSubtitleView();
        }
        return super.getSubtitleView();
    }

    @Nullable
    @Override
    public TextView getSummaryView() {
        if (!shouldUseNewStyle(mContext)) {
            return iconDelegate.getSummaryView();
        }
        return super.getSummaryView();
    }

    @Nullable
    @Override
    public ImageView getArrowView() {
        if (!shouldUseNewStyle(mContext)) {
            return iconDelegate.getArrowView();
        }
        return super.getArrowView();
    }

    /**
     * Builds two state entries. A state set that is both enabled and pressed gets baseColor with
     * alpha 77 from getColorWithAlpha, and every other state, matched by the empty set, gets
     * baseColor itself.
     */
    private ColorStateList createTextColorStateList(int baseColor) {
        if (!shouldUseNewStyle(mContext)) {
            return iconDelegate.getColorState(baseColor);
        }
        int unEnabledAlpha = 77;
        int[][] states = new int[2][2];
        states[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        states[1] = new int[]{};
        int enableColor = baseColor;
        int unableColor = ColorUtils.getColorWithAlpha(enableColor, unEnabledAlpha);
        int[] colors = new int[]{unableColor, enableColor};
        return new ColorStateList(states, colors);
    }

    @Override
    protected void updateSystemColor() {
        //原生颜色适配

        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.resetState();
            return;
        }
        // Reads the widget type from the base class, not the widgetType field set by
        // createWidgetView. For types 2 and 16, or a content heading, the base class colouring is
        // used instead.
        int widgetType = getWidgetType();
        if (isSpecialWidgetType(widgetType)) {
            super.updateSystemColor();
            return;
        }
        // applySystemColor picks one callback according to followSystemColor and the system mode.
        // The arrow callbacks tint only the click icon, and the dynamic-colour callbacks recolour
        // only the title.
        VThemeIconUtils.applySystemColor(mContext, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float version) {
              tintArrowView(createTextColorStateList(VThemeIconUtils.getSystemPrimaryColor()));
            }

            @Override
            public void setMyDynamicColor() {
               titleView.setTextColor(VThemeIconUtils.getThemeColor(mContext,VThemeIconUtils.MY_TEXT_COLOR,VThemeIconUtils.DAY_LEVEL));
            }

            @Override
            public void setMyDynamicColorNightMode() {
                titleView.setTextColor(VThemeIconUtils.getThemeColor(mContext,VThemeIconUtils.MY_TEXT_COLOR,VThemeIconUtils.NIGHT_LEVEL));
            }

            @Override
            public void setSystemColorNightModeRom14(int[] mAllNightColors) {
              // The night palette uses index 1 and the day palette below uses index 2 as the base
              // colour for the click icon.
              tintArrowView(createTextColorStateList(mAllNightColors[1]));
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] mAllDayColors) {
             tintArrowView(createTextColorStateList(mAllDayColors[2]));
            }

            @Override
            public void setViewDefaultColor() {
              // Falls back to arrowBlueColor for the icon. It also restores the title colour kept
              // in titleColorRes, but only under the enhanced title style.
              tintArrowView(arrowBlueColor);
               if (VStyleUtils.isEnhancedTitleStyle()) {
                   titleView.setTextColor(mContext.getResources().getColor(titleColorRes));
                }
            }
        });
    }

    /**
     * Only iconView, the type 16 icon, is tinted here; the arrow and the other widgets are left
     * alone. The drawable in place is tinted SRC_IN and set again.
     */
    private void tintArrowView(ColorStateList colorValue) {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setArrowColor(colorValue);
            return;
        }
        //箭头view设置图标颜色,目前只设置了点击图标
        if (iconView != null) {
            Drawable originalDrawable = iconView.getDrawable();
            Drawable drawable = ViewCompatUtils.tintDrawable(originalDrawable, colorValue, PorterDuff.Mode.SRC_IN);
            iconView.setImageDrawable(drawable);
        }
    }

    @Override
    protected void initSubviews() {

        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setupLoadingView();
            return;
        }
        titleGap = ColorUtils.getDimensionPixelSize(mContext, ListItemDimenRes.title_gap);
        iconGap = ColorUtils.getDimensionPixelSize(mContext, ListItemDimenRes.icon_gap);
        loadingGap = ColorUtils.getDimensionPixelSize(mContext, ListItemDimenRes.loading_gap);
        iconEndGap = ColorUtils.getDimensionPixelSize(mContext, ListItemDimenRes.icon_end_gap);
    ensureTitleView();
    }


    /**
     * With new style on this does nothing. Only the delegate path has any work to do.
     */
    protected void onUpdateState() {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.updateLoadingState();
            return;
        }
    }



    //基础属性的修改
    @Override
    public void setTitle(CharSequence title) {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setTitle(title);
            return;
        }
        // With new style on, the text setters here and below are passed straight to the base
        // class.
        super.setTitle(title);
    }



    @Override
    public void setSummary(CharSequence summary) {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setSummary(summary);
            return;
        }
        super.setSummary(summary);
    }

    @Override
    public void setTitleColorResId(@ColorRes int colorResId) {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setTitleColorResId(colorResId);
            return;
        }
        super.setTitleColorResId(colorResId);
    }

    @Override
    public void setSubTitleColorResId(@ColorRes int colorResId) {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setSubTitleColorResId(colorResId);
            return;
        }
        super.setSubTitleColorResId(colorResId);
    }

    @Override
    public void setSummaryColorResId(@ColorRes int colorResId) {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setSummaryColorResId(colorResId);
            return;
        }
       super.setSummaryColorResId(colorResId);
    }



    @Override
    public void setEnabled(boolean enabled) {
        // super runs before the style check, so the enabled flag is stored in both modes.
        super.setEnabled(enabled);
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.updateEnabled(enabled);
            return;
        }
        // Only the type 2, 16, 17 and 18 widgets are faded or restored. The type 19 button keeps
        // its own enabled look.
        int widgetType = getWidgetType();
        if (customWidget != null) {
            if (widgetType == 2
                    || widgetType == 16
                    || widgetType == 17
                    || widgetType == 18) {
                setViewEnabledAlpha(customWidget, enabled);
            }
        }
    }


    //子view属性的修改
    @Override
    public void setArrowBlueWidgetColor(@Nullable ColorStateList colorList) {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setArrowBlueWidgetColor(colorList);
            return;
        }
        // Does nothing unless the click icon exists. A null list restores the theme main colour,
        // and updateSystemColor then applies the new colour at once.
        if (iconView != null) {
            arrowBlueColor = colorList == null ? ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(mContext)) : colorList;
           updateSystemColor();
        }
    }

    @Override
    public void setTextWidgetStr(String buttonText) {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setTextWidgetStr(buttonText);
            return;
        }
        // Without an end widget the call is ignored. The text is only useful when customWidget is
        // the type 19 button.
        if (customWidget != null) {
            ListItemViewFactory.setButtonText(customWidget, buttonText);
        }
    }

    @Override
    public void setTextWidgetColor(ColorStateList colorList) {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setTextWidgetColor(colorList);
            return;
        }
        if (customWidget != null) {
            ListItemViewFactory.setButtonTextColor(customWidget, colorList);
        }
    }

    /**
     * This method has no shouldUseNewStyle check. It stores the flag for isSpecialWidgetType and,
     * outside isVigourTheme, switches an existing title to backgroundColor at once.
     */
    public void setIsContentHeading(boolean setGroupHeading) {
      this.contentHeading = setGroupHeading;
        if (titleView != null) {
            if (!isVigourTheme) {
                titleView.setTextColor(ColorUtils.getColor(mContext, ListItemColorRes.backgroundColor));
                if (!isEnabled()) {
                    setViewEnabledAlpha(customWidget, false);
                }
            }
        }
    }

    @Override
    public void setWidget( int gravity, View view) {
        if (!shouldUseNewStyle(mContext)) {
            iconDelegate.setCustomViewAt(gravity,   view);
            return;
        }
        super.setWidget(gravity, view);
    }

}
