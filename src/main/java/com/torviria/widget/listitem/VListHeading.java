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
import com.torviria.core.utils.ViewUtils2;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VStyleUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import res.HighTextContrastManager;

import java.util.HashMap;

//标题

public class VListHeading extends VListBase {
    private boolean contentHeading = false;
    private View customWidgetView;//自定义view
    private ImageView iconView;
    private ImageView startArrowView;
    private ImageView endArrowView;
  private boolean isNewStyle = false;

    private boolean loadingVisible=false;

    private int widgetType;
    private int iconResId;
    private int startArrowResId;
    private int endArrowResId;


    private boolean isLargeTextMode = false;
    private int itemMinHeight;
    private int titleGap;
    private int iconGap;
    private int loadingSize;
    private int loadingGap;
    private int iconEndGap;
    private int iconSize;
    private HashMap arrowColorMap = new HashMap();

    private int summaryMaxWidth;
    private int paddingTopExtra;
    private int paddingBottomExtra;

    // 蓝色表用颜色
    private ColorStateList arrowBlueColor;

    public VListHeading(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListHeading(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VListHeading(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Without new-style support, every public and lifecycle method below hands off to
        // mHeadingImpl and returns at once, so the new-style fields in this class stay at their
        // defaults.
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isNewStyleSupported(context)) {
            mCompatImpl = mHeadingImpl = new ListItemLoadingImpl(context, attrs, defStyleAttr, defStyleRes, this);
            return;
        }
        isLargeTextMode = isLargeFontMode(mContext);
        isNewStyle = FontScaleUtils.isNewStyle(mContext);
        // Compact mode picks its own minimum height and extra paddings. The same itemMinHeight
        // also sets the height of the icon and arrow widgets built in createWidgetView.
        itemMinHeight = ColorUtils2.getDimensionPixelSize(mContext, VListBase.sCompactMode ? ListItemDimenRes.item_min_height_compact : ListItemDimenRes.item_min_height);
        iconSize = ColorUtils2.getDimensionPixelSize(mContext, ListItemDimenRes.icon_size);
        loadingSize = ColorUtils2.getDimensionPixelSize(mContext, ListItemDimenRes.loading_size);
        summaryMaxWidth = ColorUtils2.getDimensionPixelSize(mContext, ListItemDimenRes.summary_max_width);
        paddingTopExtra = ColorUtils2.getDimensionPixelSize(mContext, VListBase.sCompactMode ? ListItemDimenRes.padding_top_extra_compact : ListItemDimenRes.padding_top_extra);
        paddingBottomExtra = ColorUtils2.getDimensionPixelSize(mContext, VListBase.sCompactMode ? ListItemDimenRes.padding_bottom_extra_compact : ListItemDimenRes.padding_bottom_extra);
        setMinimumHeight(itemMinHeight);
        // The defStyleRes argument is not forwarded here; 0 is passed in its place.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ListItemStyleable.attrsCompact, defStyleAttr, 0);
        if (typedArray.hasValue(ListItemStyleable.symbol_follow_system)) {
            mSymbolFollowSystem = typedArray.getBoolean(ListItemStyleable.symbol_follow_system, false);
        }
        if (typedArray.hasValue(ListItemStyleable.symbol_follow_color)) {
            mSymbolFollowColor = typedArray.getBoolean(ListItemStyleable.symbol_follow_color, false);
        }
        // The arrow view is added before any title, summary or widget is set, so it sits first
        // among the children. It starts GONE.
        initArrowView();
     //基础属性
        if (typedArray.hasValue(ListItemStyleable.title)) {
            setTitle(typedArray.getString(ListItemStyleable.title));
        }

        if (typedArray.hasValue(ListItemStyleable.loading_visible)) {
            // Only the flag is stored here. The progress view is built later, in
            // updateLoadingVisibility, once the view is attached to a window.
            loadingVisible=typedArray.getBoolean(ListItemStyleable.loading_visible, false);
        }
        if (typedArray.hasValue(ListItemStyleable.summary)) {
            setSummary(typedArray.getString(ListItemStyleable.summary));
        }
        if (typedArray.hasValue(ListItemStyleable.widget_type)) {
            int newWidgetType = typedArray.getInt(ListItemStyleable.widget_type, 1);
            View view = createWidgetView(newWidgetType, typedArray);
            if (view != null) {
                // A widget built from the attributes is always installed with gravity 4, whatever
                // widget_type asked for.
                setCustomWidget(4, view);
            } else {
                // Type 4 with no widget_image attribute sets no widget at all.
                if (newWidgetType == 4) {
                    if (typedArray.hasValue(ListItemStyleable.widget_image)) {
                        setWidgetResource(newWidgetType, typedArray.getResourceId(ListItemStyleable.widget_image, 0));
                    }
                } else {
                    setWidgetType(newWidgetType);
                }
            }
        }
        if (typedArray.hasValue(ListItemStyleable.content_heading)) {
            contentHeading = typedArray.getBoolean(ListItemStyleable.content_heading, false);
        }

        // This is the fallback colour for the click icon. setArrowBlueWidgetColor(null) restores
        // it.
        arrowBlueColor = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(mContext));
        setAccessibilityHeading(true);
        if (typedArray.hasValue(ListItemStyleable.has_icon_margin)) {
            // The presence check is on has_icon_margin, but the value read is icon_margin, which
            // defaults to 0 when absent.
            setMarginIconAndNaviIcon(typedArray.getDimensionPixelSize(ListItemStyleable.icon_margin, 0));
        }
        typedArray.recycle();
    }

    private void initArrowView() {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.clearStyle();
            return;
        }
        if (this.mArrowView == null) {
            mArrowView = new ImageView(mContext);
            mArrowView.setId(ListItemIconRes.arrow);
            mArrowView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setChildEnabled(mArrowView, false);
            }
            // New style takes precedence over sLoadingAtEnd when choosing the arrow drawable.
            int arrowResId = isNewStyle ? ListItemDrawableRes.arrow_new_style : (sLoadingAtEnd ? ListItemDrawableRes.arrow_alt_layout : ListItemDrawableRes.arrow_default);
            // The plain themed drawable is used under the global theme, or on ROM versions below
            // 13 that are not new style. In every other case the arrow is a symbol drawable built
            // on the tinted fallback.
            boolean defaultLight = mGlobalTheme || (FontScaleUtils.getRomVersion(mContext) < 13 && !isNewStyle);
            if (defaultLight) {
                mArrowResId = VPadUtils.getThemeResId(mContext, arrowResId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                mArrowView.setImageResource(mArrowResId);
            } else {
                mArrowResId = arrowResId;
                Drawable originalDrawable = ColorUtils2.getDrawable(mContext,arrowResId);
                mIconColorResId = ListItemColorRes.secondaryTextColor;
                // The fallback drawable is tinted only for monochrome icons. In createWidgetView
                // type 17 the condition is the other way round.
                Drawable drawable = FontScaleUtils.isMonochromeIcon(mContext)? ViewCompatUtils.tintDrawable(originalDrawable, ColorStateList.valueOf(ColorUtils2.getColor(mContext, mIconColorResId)), PorterDuff.Mode.SRC_IN): originalDrawable;
                Object symbolDrawable = FontSymbolHelper.getInstance()
                        .createSymbolDrawable(mContext,
                                new FontSymbolHelper.SymbolParams()
                                        .setSymbolResId(1049896)
                                        .setSymbolType(SymbolType.VLISTHEADING_ARROW)
                                        .setColorType(ColorType.ICON_G6)
                                        .setIsFixedDrawableSize(true).setAutoMirror(true)
                                        .setFallbackDrawable(drawable),mSymbolFollowSystem,mSymbolFollowColor);
                mArrowView.setImageDrawable((Drawable) symbolDrawable);

            }
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(mArrowView, lp);
        }
    }

    private void initLoadingView() {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setupIconView();
            return;
        }
        if (mLoadingView != null) {
            return;
        }
        mLoadingView = ListItemViewFactory.createProgressBar(mContext);
       mLoadingView.setId(ListItemIconRes.loading);
        mLoadingView.setVisibility(View.GONE);
        if (!isEnabled()) {
            setChildEnabled(mLoadingView, false);
        }
        // The progress view gets a fixed square size of loadingSize by loadingSize.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(loadingSize, loadingSize);
        addView(mLoadingView, lp);
    }

    private void initTitleView() {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setupBadgeView();
            return;
        }
        if (mTitleView == null) {
            mTitleView = new ClickableSpanTextView(mContext);
            // When useSystemTitleId is true, the title takes android.R.id.title so that code
            // looking up that id finds this view.
            if (useSystemTitleId(mContext)) {
                mTitleView.setId(android.R.id.title);
            } else {
                mTitleView.setId(ListItemIconRes.title);
            }
            mTitleView.setVisibility(View.GONE);
                    // Title size in sp: 14 for the enhanced title style (in large-text mode only
                    // when not compact). Otherwise 13, except 12 for compact in normal text mode.
                    if (isLargeTextMode) {
                        if (VStyleUtils.isEnhancedTitleStyle()&&!VListBase.sCompactMode) {
                            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        } else {
                            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        }
                    } else {
                        if (VStyleUtils.isEnhancedTitleStyle() ) {
                            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        } else {
                                   mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,VListBase.sCompactMode?12:13);
                               }
                    }
            if (!isEnabled()) {
                setChildEnabled(mTitleView, false);
            }
            // The title colour is chosen from the large-font state read at this moment, not from
            // the cached isLargeTextMode.
            int colorRes = isLargeFontMode(mContext) ? ListItemColorRes.highlightColor : ListItemColorRes.borderColor;
            mTitleColorResId = VPadUtils.getThemeResId(mContext, colorRes, mGlobalTheme, "vigour_text_color_primary_light", "color", "vivo");
            mTitleView.setTextColor(ColorUtils2.getColor(mContext,mTitleColorResId));
            if (VStyleUtils.isEnhancedTitleStyle()) {
                ViewUtils2.setFontWeight(mTitleView, 500);
            } else {
                ViewUtils2.setTitleFontWeight(mTitleView);
            }
            mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mTitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            // Width 0 here is only the initial layout param. The real width comes from onMeasure,
            // which caps it with setMaxWidth.
            lp.width = 0;
            addView(mTitleView, lp);
                // In large-font mode the title wraps to at most two lines and then ends with an
                // ellipsis.
                if (isLargeFontMode(mContext)) {
                    mTitleView.setMaxLines(2);
                    mTitleView.setEllipsize(TextUtils.TruncateAt.END);
                }
        }
    }

    @Override
    protected void initSummaryView() {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.createSummaryView();
            return;
        }
        if (mSummaryView == null) {
            mSummaryView = new ClickableSpanTextView(mContext);
            mSummaryView.setId(ListItemIconRes.summary);
            mSummaryView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setChildEnabled(mSummaryView, false);
            }
            mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isNewStyle ? 13 : 12);
            int colorRes = isNewStyle ? ListItemColorRes.accentColor : ListItemColorRes.errorColor;
            mSummaryColorResId = VPadUtils.getThemeResId(mContext, colorRes, mGlobalTheme, "preference_summary_text_color", "color", "vivo");
            mSummaryView.setTextColor(ColorUtils2.getColor(mContext, mSummaryColorResId));
            if (isLargeTextMode) {
                ViewUtils2.setLargeSummaryFontWeight(mSummaryView);
            } else {
                ViewUtils2.setSummaryFontWeight(mSummaryView);
            }
            mSummaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            mSummaryView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            // summaryMaxWidth is only the starting cap. onMeasure replaces it with setMaxWidth on
            // every pass.
            mSummaryView.setMaxWidth(summaryMaxWidth);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(mSummaryView, lp);
            if (isLargeFontMode(mContext)) {
                    mSummaryView.setMaxLines(2);
                    mSummaryView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    private boolean isSpecialWidgetType(int widgetType) {
        // Titles with these widget types, or any content heading, use the base class theme colours
        // instead of the local arrow and title tinting.
        return widgetType == 2 || widgetType == 16/*图标点击*/ || contentHeading/*是否是内容标题*/;
    }

    @Override
    public void setCardStyle(int cardStyle) {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setCardStyle(cardStyle);
            return;
        }
        // Only card style 500 changes the margins; any other value is ignored.
        if (cardStyle == 500) {
          if (shouldClearCardMargin(mContext)) {
                setMarginStartAndEnd(0);
            } else {
                setMarginStartAndEnd(mCardMargin);
            }
        }
    }

    @Override
    public void setWidgetType(int newWidgetType) {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setWidgetType(newWidgetType);
            return;
        }
        View view = createWidgetView(newWidgetType, null);
        if (view != null) {
            // The view is installed through super so that this class's setCustomWidget override
            // does not run here.
            super.setCustomWidget(4, view);
        } else {
            super.setWidgetType(newWidgetType);
        }
        // This check repeats isSpecialWidgetType with the new type. A special type or a content
        // heading recolours the title, unless the global theme is in use.
        if (newWidgetType == 2 || newWidgetType == 16/*图标点击*/ || contentHeading/*是否是内容标题*/) {
            if (mTitleView != null) {
                if (!mGlobalTheme) {
                    mTitleView.setTextColor(ColorUtils2.getColor(mContext, ListItemColorRes.backgroundColor));
                    if (!isEnabled()) {
                        setWidgetEnabled(mCustomWidget, false);
                    }
                }
            }

        }
    }

    //创建子view
    private View createWidgetView(int newWidgetType, TypedArray typedArray) {

        if (!isNewStyleSupported(mContext)) {
            return mHeadingImpl.createChildView(  newWidgetType,   typedArray);
        }

        View widgetView = null;
        ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
        // widgetType is updated even when no view is created. layoutWidgetView uses it to pick the
        // inset and the vertical gap.
        widgetType = newWidgetType;
        switch (newWidgetType) {
            case 16/*图标点击*/:
                iconView = new ImageView(mContext);
                iconResId = ListItemDrawableRes.icon_click;
                Drawable temp=ColorUtils2.getDrawable(mContext,iconResId);
                if (mGlobalTheme) {
                    iconView.setImageDrawable(temp);
                } else {
                    // The integer passed to setSymbolResId is an opaque symbol id, used as given.
                    Drawable symbolDrawable = (Drawable) FontSymbolHelper.getInstance()
                            .createSymbolDrawable(mContext,
                                    new FontSymbolHelper.SymbolParams()
                                            .setSymbolResId(1048887)
                                            .setSymbolType(SymbolType.VLISTHEADING_ICON)
                                            .setColorType(ColorType.ICON_G2)
                                            .setAutoMirror(true)
                                           .setFallbackDrawable(temp),mSymbolFollowSystem,mSymbolFollowColor);
                    //支持换肤
                    FontSymbolHelper.getInstance().setSymbolParamsByToken(symbolDrawable, "palette/systemBlue#100%_default#100%_systemBlue#10%");
                    iconView.setImageDrawable(symbolDrawable);
                }
                widgetView = iconView;
                iconView.setClickable(true);
                ViewCompatUtils.applyClickEffect(iconView);
                iconView.setScaleType(ImageView.ScaleType.CENTER);
                // Each image widget is as tall as the minimum item height and iconSize wide, so
                // the glyph stays centred by ScaleType.CENTER.
                lp.height = itemMinHeight;
                lp.width = iconSize;
                iconView.setLayoutParams(lp);
                // The icon is clickable but not focusable and hidden from accessibility, so focus
                // and announcements stay on the heading row.
                iconView.setFocusableInTouchMode(false);
                iconView.setFocusable(false);
                iconView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            case 17/*向右*/:
                startArrowView = new ImageView(mContext);
                startArrowResId = ListItemDrawableRes.arrow_forward;
                mIconColorResId = ListItemColorRes.secondaryTextColor;
                Drawable ic_startArrow =ColorUtils2.getDrawable(mContext,startArrowResId);
                // The arrow is tinted only when icons are not monochrome; monochrome keeps the raw
                // drawable.
                ic_startArrow=FontScaleUtils.isMonochromeIcon(mContext)?ic_startArrow:ViewCompatUtils.tintDrawable(ic_startArrow, ColorStateList.valueOf(ColorUtils2.getColor(mContext, mIconColorResId)), PorterDuff.Mode.SRC_IN);;
                if (mGlobalTheme) {
                    startArrowView.setImageDrawable(ic_startArrow);
                } else {
                    Object symbolDrawable = FontSymbolHelper.getInstance()
                            .createSymbolDrawable(mContext,
                                    new FontSymbolHelper.SymbolParams()
                                            .setSymbolResId(1049897)
                                            .setSymbolType(SymbolType.VLISTHEADING_ARROW)
                                            .setColorType(ColorType.ICON_G6)
                                            .setFallbackDrawable(ic_startArrow),mSymbolFollowSystem,mSymbolFollowColor);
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
                endArrowResId = isNewStyle ? ListItemDrawableRes.arrow_down_new_style : ListItemDrawableRes.arrow_down;
                boolean isHighTextContrastEnabled = HighTextContrastManager.getInstance().isHighTextContrastEnabled(mContext);
                // With new style and high text contrast, the down arrow uses the primary text
                // colour. In every other case it uses the secondary colour.
                mIconColorResId = (isNewStyle && isHighTextContrastEnabled) ? ListItemColorRes.primaryTextColor : ListItemColorRes.secondaryTextColor;
                Drawable ic_endArrow =  ColorUtils2.getDrawable(mContext,endArrowResId);
                if(FontScaleUtils.isMonochromeIcon(mContext)){
                    if (isNewStyle) {
                        // In monochrome mode the down arrow is recoloured by a colour map only
                        // under new style. Without new style it stays untinted.
                        if (arrowColorMap != null) {
                            arrowColorMap.clear();
                            arrowColorMap.put("ARROW_DOWN_NORMAL", mContext.getResources().getColor(mIconColorResId));
                        }

                        ic_endArrow =  DrawableTintUtils.tintWithColorMap(ic_endArrow,arrowColorMap);
                    }
                }else{
                    ic_endArrow=ViewCompatUtils.tintDrawable(ic_endArrow, ColorStateList.valueOf(ColorUtils2.getColor(mContext, mIconColorResId)), PorterDuff.Mode.SRC_IN);
                }

                if (mGlobalTheme) {
                    endArrowView.setImageDrawable(ic_endArrow);
                } else {
                    Object symbolDrawable = FontSymbolHelper.getInstance()
                            .createSymbolDrawable(mContext,
                                    new FontSymbolHelper.SymbolParams()
                                            .setSymbolResId(1049898)
                                            .setSymbolType(SymbolType.VLISTHEADING_ARROW)
                                            .setColorType(ColorType.ICON_G6)
                                            .setFallbackDrawable(ic_endArrow),mSymbolFollowSystem,mSymbolFollowColor);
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
            // Type 19 is a button. Its text comes from button_text only when built from XML
            // attributes; setWidgetType passes a null array here.
            case 19:
                customWidgetView = ListItemViewFactory.createButton(mContext);
                //可点击
                customWidgetView.setClickable(true);
                if (typedArray != null && typedArray.hasValue(ListItemStyleable.button_text)) {
                    ListItemViewFactory.setButtonText(customWidgetView, typedArray.getString(ListItemStyleable.button_text));
                }
                customWidgetView.setLayoutParams(lp);
                widgetView = customWidgetView;
                break;
        }
        return widgetView;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.onConfigurationChanged(newConfig);
   return;
        }
        // Icons are refreshed only once per configuration change, and only while mConfigChanged is
        // set; mSkipIconRefresh suppresses the refresh altogether.
        if (mConfigChanged) {
            mConfigChanged = false;
             if (mSkipIconRefresh) {
                return;
            }
            //图标点击
            if (iconView != null && iconView.getVisibility() == View.VISIBLE) {
                // On refresh the click icon is set straight from its resource, without the symbol
                // drawable or tint used at creation.
                iconView.setImageResource(iconResId);
            }
            //向右
            if (startArrowView != null && startArrowView.getVisibility() == View.VISIBLE) {
                Drawable ic_startArrow = ColorUtils2.getDrawable(mContext,startArrowResId);
                if (mGlobalTheme) {
                    startArrowView.setImageDrawable(ic_startArrow);
                } else {
                    // On refresh the arrows are tinted with SRC_IN whenever the global theme is
                    // off, whatever the monochrome setting.
                    ic_startArrow = ViewCompatUtils.tintDrawable(ic_startArrow, ColorStateList.valueOf(ColorUtils2.getColor(mContext, mIconColorResId)), PorterDuff.Mode.SRC_IN);
                    startArrowView.setImageDrawable(ic_startArrow);
                }
            }
            //向下
            if (endArrowView != null && endArrowView.getVisibility() == View.VISIBLE) {
                Drawable ic_endArrow = ColorUtils2.getDrawable(mContext,endArrowResId);
                if (mGlobalTheme) {
                    endArrowView.setImageDrawable(ic_endArrow);
                } else {
                    ic_endArrow = ViewCompatUtils.tintDrawable(ic_endArrow, ColorStateList.valueOf(ColorUtils2.getColor(mContext, mIconColorResId)), PorterDuff.Mode.SRC_IN);
                    endArrowView.setImageDrawable(ic_endArrow);
                }
            }
        }
    }

    @Override
    public void setLoadingVisible(boolean show) {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setLoadingVisible(show);
            return;
        }
        // A repeated call with the same value returns early and does not rebuild the view.
        if (loadingVisible == show) {
            return;
        }
        loadingVisible = show;
        updateLoadingVisibility();
    }

    private void updateLoadingVisibility() {
         // Before the view is attached nothing happens. onAttachedToWindow calls this again to
         // apply the stored flag.
         if (!isAttachedToWindow()) {
            return;
        }
        if (loadingVisible) {
            initLoadingView();
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(loadingVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setChildAlignment(changedView,   visibility);
            return;
        }
        if (visibility == View.VISIBLE) {
            // Colours are reapplied every time the view becomes visible, so theme changes made
            // while it was hidden take effect.
            updateThemeColor();
        }
    }

    private void layoutLoadingView() {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setupCheckbox();
            return;
        }
        if (isLayoutRtl()) {
            if (!sLoadingAtEnd) {
                // Not at the end means the loading view sits beside the title. So the title must
                // already be laid out, which onLayout does before this call.
                int l_end = mTitleView.getLeft() - mItemGap;
                int l_start = l_end - mLoadingView.getMeasuredWidth();
                layoutChild(mLoadingView, l_start, l_end, getMeasuredHeight(), loadingGap);
            } else {
                // In right-to-left layout the end edge is on the left, so padding end plus content
                // padding gives the left coordinate.
                int l_start = getPaddingEnd() + mContentPaddingEnd;
                int l_end = l_start + mLoadingView.getMeasuredWidth();
                layoutChild(mLoadingView, l_start, l_end, getMeasuredHeight(), loadingGap);
            }
        } else {
            if (!sLoadingAtEnd) {
                int l_start = mTitleView.getRight() + mItemGap;
                int l_end = l_start + mLoadingView.getMeasuredWidth();
                layoutChild(mLoadingView, l_start, l_end, getMeasuredHeight(), loadingGap);
            } else {
                int l_end = getWidth() - getPaddingEnd() - mContentPaddingEnd;
                int l_start = l_end - mLoadingView.getMeasuredWidth();
                layoutChild(mLoadingView, l_start, l_end, getMeasuredHeight(), loadingGap);
            }
        }
    }

    private void layoutTitleView() {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setupCustomView();
            return;
        }
        if (isLayoutRtl()) {
            // In right-to-left layout the title starts at the right edge. It is pushed right so it
            // does not overlap the summary, or the widget if there is no summary.
            int r = getWidth() - getPaddingStart() - mContentPaddingStart;
            int l = r - mTitleView.getMeasuredWidth();
            if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
                int sr = mSummaryView.getRight();
                // Clamp example: if l=100, sr=120 and mSummaryGap=8, l becomes 128.
                l = l < sr + mSummaryGap ? sr + mSummaryGap : l;
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                int cwr = mCustomWidget.getRight();
                l = l < cwr + mWidgetGap ? cwr + mWidgetGap : l;
            }
            layoutChild(mTitleView, l, r, getMeasuredHeight(), titleGap);
        } else {
            int l = getPaddingStart() + mContentPaddingStart;
            int r = l + mTitleView.getMeasuredWidth();
            // The title is capped at the content end, then pulled left of the summary or widget.
            // That is why the arrow, widget and summary are laid out first.
            r = Math.min(r, getWidth() - getPaddingEnd() - mContentPaddingEnd);
            if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
                int sl = mSummaryView.getLeft();
                r = r > sl - mSummaryGap ? sl - mSummaryGap : r;
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                int cwl = mCustomWidget.getLeft();
                r = r > cwl - mWidgetGap ? cwl - mWidgetGap : r;
            }
            layoutChild(mTitleView, l, r, getMeasuredHeight(), titleGap);
        }
    }

    private void layoutSummaryView() {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setupTitleView();
            return;
        }
        if (isLayoutRtl()) {
            int l = getPaddingEnd();
            int gap = mContentPaddingEnd;
            // The summary sits next to the arrow if it is shown, otherwise next to the widget,
            // otherwise next to the padding. The gap becomes mItemGap when it sits next to a view.
            if (mArrowView != null && mArrowView.getVisibility() != View.GONE) {
                l = mArrowView.getRight();
                gap = mItemGap;
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                l = mCustomWidget.getRight();
                gap = mItemGap;
            }
            l = l + gap;
            int r = l + mSummaryView.getMeasuredWidth();
            // titleGap is passed as the vertical offset, so the summary is centred the same way as
            // the title.
            layoutChild(mSummaryView, l, r, getMeasuredHeight(), titleGap);
        } else {
            int r = getWidth() - getPaddingEnd();
            int l;
            int gap = mContentPaddingEnd;
            if (mArrowView != null && mArrowView.getVisibility() != View.GONE) {
                r = mArrowView.getLeft();
                gap = mItemGap;
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                r = mCustomWidget.getLeft();
                gap = mItemGap;
            }
            r = r - gap;
            l = r - mSummaryView.getMeasuredWidth();
            layoutChild(mSummaryView, l, r, getMeasuredHeight(), titleGap);
        }
    }

    private void layoutArrowView() {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setupSubtitleView();
            return;
        }
        if (isLayoutRtl()) {
            int l = getPaddingEnd() + mContentPaddingEnd;
            int r = l + mArrowView.getMeasuredWidth();
            layoutChild(mArrowView, l, r, getMeasuredHeight(), iconGap);
        } else {
            int r = getWidth() - getPaddingEnd() - mContentPaddingEnd;
            int l = r - mArrowView.getMeasuredWidth();
            layoutChild(mArrowView, l, r, getMeasuredHeight(), iconGap);
        }
    }

    private void layoutWidgetView() {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setupDividerView();
            return;
        }
        if (isLayoutRtl()) {
            int gap = 0;
            int l = getPaddingEnd() + mContentPaddingEnd;
            if (widgetType == 16) {
                gap = iconEndGap;
                // Icon and arrow widgets move outward by 14 dp or 18 dp into the content padding,
                // clamped at 0. Example: content padding 24 dp and icon type gives a 10 dp inset.
                l = getPaddingEnd() + Math.max(0, mContentPaddingEnd - VDensityUtils.dp2px(mContext, 14.0f));
            } else if (widgetType == 17) {
                l = getPaddingEnd() + Math.max(0, mContentPaddingEnd - VDensityUtils.dp2px(mContext, 18.0f));
            } else if (widgetType == 18) {
                l = getPaddingEnd() + Math.max(0, mContentPaddingEnd - VDensityUtils.dp2px(mContext, 18.0f));
            } else if (widgetType == 19) {
                // Only the button (19) and the click icon (16) add a vertical offset. The others
                // are centred with a gap of 0.
                gap = titleGap;
            }
            int r = l + mCustomWidget.getMeasuredWidth();
            layoutChild(mCustomWidget, l, r, getMeasuredHeight(), gap);
        } else {
            int gap = 0;
            int r = getWidth() - getPaddingEnd() - mContentPaddingEnd;
            if (widgetType == 16) {
                gap = iconEndGap;
                r = getWidth() - getPaddingEnd() - Math.max(0, mContentPaddingEnd - VDensityUtils.dp2px(mContext, 14.0f));
            } else if (widgetType == 17) {
                r = getWidth() - getPaddingEnd() - Math.max(0, mContentPaddingEnd - VDensityUtils.dp2px(mContext, 18.0f));
            } else if (widgetType == 18) {
                r = getWidth() - getPaddingEnd() - Math.max(0, mContentPaddingEnd - VDensityUtils.dp2px(mContext, 18.0f));
            } else if (widgetType == 19) {
                gap = titleGap;
            }
            int l = r - mCustomWidget.getMeasuredWidth();
            layoutChild(mCustomWidget, l, r, getMeasuredHeight(), gap);
        }
    }

    // 在增加的上下内边距之间垂直居中摆放子view
    private int layoutChild(View child, int l, int r, int parentHeight, int increaseDrawn) {
        if (!isNewStyleSupported(mContext)) {
            return mHeadingImpl.measureChildHeight(child, l, r, parentHeight);
        }
        int height = child.getMeasuredHeight();
        int width = child.getMeasuredWidth();
        // The child is centred between the top and bottom increase paddings, then shifted down by
        // half of increaseDrawn. Example: height 100, child 20, paddings 10 and 10, increaseDrawn
        // 4 gives t = 10 + 28 + 4 = 42.
        int t = mIncreasePaddingTop + ((parentHeight - height - mIncreasePaddingTop - mIncreasePaddingBottom - increaseDrawn) / 2) + increaseDrawn;
        int b = t + height;
        child.layout(l, t, r, b);
        return width;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateLoadingVisibility();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.layoutItem(changed,   l,   t,   r,   b);
            return;
        }
        // Order matters. The end-side views must have their final bounds before the summary and
        // title read their edges, and the title must be placed before the loading view.
        if (mArrowView != null && mArrowView.getVisibility() != View.GONE) {
            layoutArrowView();
        }
        if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
            layoutWidgetView();
        }
        if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
            layoutSummaryView();
        }
        if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
            layoutTitleView();
        }
        if (mLoadingView != null && mLoadingView.getVisibility() != View.GONE) {
            layoutLoadingView();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setIconSizeBounds( widthMeasureSpec,  heightMeasureSpec);
            // The height spec passed is WRAP_CONTENT, not heightMeasureSpec, so the height always
            // comes from the minimum height.
            setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    View.getDefaultSize(getSuggestedMinimumHeight(), LayoutParams.WRAP_CONTENT));
            return;
        }
        if (mSummaryView != null && mSummaryView.getVisibility() == View.VISIBLE) {
            measureChildView(mSummaryView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mArrowView != null && mArrowView.getVisibility() == View.VISIBLE) {
            measureChildView(mArrowView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
            // The widget may take at most half of the width left after the summary gap and the
            // content paddings.
            int wm = (int) ((getMeasuredWidth() - mSummaryGap - mContentPaddingStart - mContentPaddingEnd) * 0.5f);
            int widgetWidthMeasureSpec = MeasureSpec.makeMeasureSpec(wm, MeasureSpec.AT_MOST);
            measureChildView(mCustomWidget, widgetWidthMeasureSpec, heightMeasureSpec);
        }
        if (mLoadingView != null && mLoadingView.getVisibility() != View.GONE) {
            measureChildView(mLoadingView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
            measureChildView(mTitleView, widthMeasureSpec, heightMeasureSpec);
        }
        //文字自动换行逻辑
        int leftTextWidth = 0;
        if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
            leftTextWidth = (int) getTextLayoutWidth(mTitleView);
        }
        int summaryWidth = 0;
        if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
            summaryWidth = (int) getTextLayoutWidth(mSummaryView);
        }
        if (DEBUG) {
            VLogUtils.d("vlistitem_6.1.0.1", " leftTextWidth:" + leftTextWidth + " summaryWidth:" + summaryWidth + " text:" + mTitleView.getText());
        }
        int loadingWidth = 0;
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            if (sLoadingAtEnd) {
                loadingWidth = mLoadingView.getMeasuredWidth();
            } else {
                loadingWidth = mLoadingView.getMeasuredWidth() + mItemGap;
            }
        }
        // usedWidth is made of the paddings, the widget, loading with its gap (no gap at the end
        // position), the item gap when a summary exists (unless gap style 1), and one mSummaryGap
        // when anything sits beside the title.
        int usedWidth = mContentPaddingStart + mContentPaddingEnd+getWidgetWidth() + loadingWidth;
        if (mSummaryView != null && mSummaryView.getVisibility() == View.VISIBLE) {
            int gap = mSummaryGapStyle == 1 ? 0 : mItemGap;
            usedWidth += gap;
        }
        if (mLoadingView == null || mLoadingView.getVisibility() == View.GONE) {
            if (mCustomWidget == null || mCustomWidget.getVisibility() == View.GONE) {
                if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
                    usedWidth += mSummaryGap;
                }
            } else {
                usedWidth += mSummaryGap;
            }
        } else {
            usedWidth += mSummaryGap;
        }
        int availableWidth = getMeasuredWidth() - usedWidth;

        if (DEBUG) {
            VLogUtils.d("vlistitem_6.1.0.1", "usedWidth:" + usedWidth + " listContentWidth:" + getMeasuredWidth() + " availableWidth:" + availableWidth + " text:" + mTitleView.getText());
        }
        // maxMinWidth is 35% of the available width, the share kept for the shorter side when the
        // other side wraps. Example: 400 available gives 140.
        int maxMinWidth = Math.round(0.35f * availableWidth);
        // When the texts fit together, or each fits alone, the longer one takes half of the width
        // and the shorter one keeps its natural width, capped at that half.
        if (leftTextWidth + summaryWidth <= availableWidth
                || (leftTextWidth < availableWidth && summaryWidth < availableWidth)) {
            //两者都没超过总区域
            int maxLength;
            boolean isTitleLayoutLonger = leftTextWidth >= summaryWidth;
            if (isTitleLayoutLonger) {
                maxLength = Math.round(0.5f * availableWidth);
                int maxWidth;
                //过长的一部分宽度1/2
                if (summaryWidth > maxLength) {
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(maxLength);
                        remeasureText(mSummaryView, maxLength);
                    }
                    maxWidth= availableWidth- maxLength;//剩下的宽度
                } else {
                    if (mSummaryView != null) {
                        // Capping at the natural width makes the summary no wider than its text,
                        // leaving all the remaining width to the title.
                        mSummaryView.setMaxWidth((int) summaryWidth);
                        remeasureText(mSummaryView, (int) summaryWidth);
                    }
                    maxWidth= availableWidth- (int) summaryWidth;//剩下的宽度
                }
                mTitleView.setMaxWidth(maxWidth);
                remeasureText(mTitleView, maxWidth);
                if (DEBUG) {
                    VLogUtils.d("vlistitem_6.1.0.1", "isTitleLayoutLonger summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            } else {
                //右边文字过长的
                maxLength = Math.round(0.5f * availableWidth);
                int maxWidth;
                //过长的一部分宽度1/2
                if (leftTextWidth > maxLength) {
                    mTitleView.setMaxWidth(maxLength);
                    remeasureText(mTitleView, maxLength);
                    maxWidth= availableWidth- maxLength;//剩下的宽度
                } else {
                    mTitleView.setMaxWidth((int) leftTextWidth);
                    remeasureText(mTitleView, (int) leftTextWidth);
                    maxWidth= availableWidth- (int) leftTextWidth;//剩下的宽度
                }
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(maxWidth);
                    remeasureText(mSummaryView, maxWidth);
                }
                if (DEBUG) {
                    VLogUtils.d("vlistitem_6.1.0.1", "TitleLayoutLess leftTextWidth:" + leftTextWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText() + " titleWidth:" + mTitleView.getMeasuredWidth());
                }
            }
        } else {
            //标题和摘要布局都过长的
            if (leftTextWidth >= availableWidth && summaryWidth >= availableWidth) {
                //左边文字过长且摘要文字也过长的
                int maxLength = Math.round(0.5f * availableWidth);
                mTitleView.setMaxWidth(maxLength);
                remeasureText(mTitleView, maxLength);
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(maxLength);
                    remeasureText(mSummaryView, maxLength);
                }
                if (DEBUG) {
                    VLogUtils.d("vlistitem_6.1.0.1", "divide equally:" + maxLength + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            } else if (leftTextWidth >= availableWidth) {
                //左边文字过长的
                int maxWidth = availableWidth - (int) summaryWidth;//剩下的宽度
                // Example: title 900, maxWidth 400 gives line 2 and mod 100, which is over two
                // lines, so the summary is squeezed to maxMinWidth. maxWidth may be 0 or less if
                // the summary fills the available width, and the division then fails.
                int line = (int) leftTextWidth / maxWidth;//文字行数
                int mod = (int) leftTextWidth % maxWidth;//最后一行文字宽度
                //当最终文字才两行左右时不处理
                if (line > 2 || (line == 2 && mod > 0)) {
                    //如果右边文字超过了maxMinWidth，就直接优先展示右边文字
                    if (summaryWidth > maxMinWidth) {
                        if (mSummaryView != null) {
                            mSummaryView.setMaxWidth(maxMinWidth);
                            remeasureText(mSummaryView, maxMinWidth);
                        }
                        maxWidth = availableWidth - maxMinWidth;//剩下的宽度
                    }else {
                        if (mSummaryView != null) {
                            mSummaryView.setMaxWidth((int) summaryWidth);
                            remeasureText(mSummaryView, (int) summaryWidth);
                        }
                    }
                } else {
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth((int) summaryWidth);
                        remeasureText(mSummaryView, (int) summaryWidth);
                    }
                }
                mTitleView.setMaxWidth(maxWidth);
                remeasureText(mTitleView, maxWidth);
                if (DEBUG) {
                    VLogUtils.d("vlistitem_6.1.0.1", "leftTextWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + maxMinWidth + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            } else {
                //右边文字过长的
                int maxWidth = availableWidth - (int) leftTextWidth;//剩下的宽度
                int line = (int) summaryWidth / maxWidth;//文字行数
                int mod = (int) summaryWidth % maxWidth;//最后一行文字宽度
                //当最终文字才两行左右时不处理
                if (!(line <= 2 && (line != 2 || mod == 0))) {
                    //如果左边文字超过了maxMinWidth，就直接优先展示左边文字
                    if (leftTextWidth > maxMinWidth) {
                        mTitleView.setMaxWidth(maxMinWidth);
                        remeasureText(mTitleView, maxMinWidth);
                        maxWidth = availableWidth - maxMinWidth;//剩下的宽度
                    } else {
                        mTitleView.setMaxWidth((int) leftTextWidth);
                        remeasureText(mTitleView, (int) leftTextWidth);
                    }
                } else {
                    mTitleView.setMaxWidth((int) leftTextWidth);
                    remeasureText(mTitleView, (int) leftTextWidth);
                }
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(maxWidth);
                    remeasureText(mSummaryView, maxWidth);
                }
                if (DEBUG) {
                    VLogUtils.d("vlistitem_6.1.0.1", "summaryWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + maxMinWidth + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            }
        }

        if (mIncreasePaddingTop != 0 || mIncreasePaddingBottom != 0) {
            // The increase paddings raise the height floor above itemMinHeight. The title line
            // below then replaces that floor outright.
            setMinimumHeight(itemMinHeight + mIncreasePaddingTop + mIncreasePaddingBottom);
            if (DEBUG)
                VLogUtils.i("vlistitem_6.1.0.1", "increasePaddingTop: " + VDensityUtils.px2dp(mIncreasePaddingTop) + "mItemIncreasePaddingBottom: " + VDensityUtils.px2dp(mIncreasePaddingBottom) + " getMinimumHeight:" + VDensityUtils.px2dp(getMinimumHeight()));
        }
        if (mTitleView.getVisibility() != View.GONE) {
            // This setMinimumHeight does not use max, so a short title lowers the minimum set
            // above. mTitleView must not be null here.
            setMinimumHeight(mTitleView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom() + mIncreasePaddingTop + mIncreasePaddingBottom + paddingTopExtra + paddingBottomExtra);
        }
        //两行显示时，需要去布局其他控件高度
        if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
            // Summary and widget heights only raise the minimum, so a two-line summary or a tall
            // widget makes the row taller.
            setMinimumHeight(Math.max(mSummaryView.getMeasuredHeight() + mIncreasePaddingTop + mIncreasePaddingBottom + paddingTopExtra + paddingBottomExtra, getMinimumHeight()));
        }
        if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
            setMinimumHeight(Math.max(mCustomWidget.getMeasuredHeight() + mIncreasePaddingTop + mIncreasePaddingBottom + paddingTopExtra + paddingBottomExtra, getMinimumHeight()));
        }
        setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                View.getDefaultSize(getSuggestedMinimumHeight(), LayoutParams.WRAP_CONTENT));
    }

    @NonNull
    @Override
    public TextView getTitleView() {
        if (!isNewStyleSupported(mContext)) {
            return mHeadingImpl.getTitleView();
        }
        return super.getTitleView();
    }

    @NonNull
    @Override
    public View getCustomWidget() {
        if (!isNewStyleSupported(mContext)) {
            return mHeadingImpl.getCustomWidget();
        }
        return super.getCustomWidget();
    }

    @NonNull
    @Override
    public TextView getSubtitleView() {
        if (!isNewStyleSupported(mContext)) {
            return mHeadingImpl.getSubtitleView();
        }
        return super.getSubtitleView();
    }

    @Nullable
    @Override
    public TextView getSummaryView() {
        if (!isNewStyleSupported(mContext)) {
            return mHeadingImpl.getSummaryView();
        }
        return super.getSummaryView();
    }

    @Nullable
    @Override
    public ImageView getArrowView() {
        if (!isNewStyleSupported(mContext)) {
            return mHeadingImpl.getArrowView();
        }
        return super.getArrowView();
    }

    private ColorStateList createTextColorStateList(int baseColor) {
        if (!isNewStyleSupported(mContext)) {
            return mHeadingImpl.createTextColorStateList(baseColor);
        }
        int unEnabledAlpha = 77;
        // The first state, enabled and pressed, gets the dimmed colour at alpha 77; every other
        // state gets the base colour.
        int[][] states = new int[2][2];
        states[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        states[1] = new int[]{};
        int enableColor = baseColor;
        int unableColor = ColorUtils2.getColorWithAlpha(enableColor, unEnabledAlpha);
        int[] colors = new int[]{unableColor, enableColor};
        return new ColorStateList(states, colors);
    }

    @Override
    protected void updateThemeColor() {
        //原生颜色适配

        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.refreshColors();
            return;
        }
        int widgetType = getWidgetType();
        // Special widget types and content headings defer to the base class and skip the arrow
        // tinting below.
        if (isSpecialWidgetType(widgetType)) {
            super.updateThemeColor();
            return;
        }
        VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float version) {
              tintArrowView(createTextColorStateList(VThemeIconUtils.getSystemPrimaryColor()));
            }

            @Override
            public void setMyDynamicColor() {
               mTitleView.setTextColor(VThemeIconUtils.getThemeColor(mContext,VThemeIconUtils.MY_TEXT_COLOR,VThemeIconUtils.DAY_LEVEL));
            }

            @Override
            public void setMyDynamicColorNightMode() {
                mTitleView.setTextColor(VThemeIconUtils.getThemeColor(mContext,VThemeIconUtils.MY_TEXT_COLOR,VThemeIconUtils.NIGHT_LEVEL));
            }

            @Override
            public void setSystemColorNightModeRom14(int[] mAllNightColors) {
              // The index into the night colour array is 1, but the day array below uses index 2.
              tintArrowView(createTextColorStateList(mAllNightColors[1]));
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] mAllDayColors) {
             tintArrowView(createTextColorStateList(mAllDayColors[2]));
            }

            @Override
            public void setViewDefaultColor() {
              tintArrowView(arrowBlueColor);
               if (VStyleUtils.isEnhancedTitleStyle()) {
                   mTitleView.setTextColor(mContext.getResources().getColor(mTitleColorResId));
                }
            }
        });
    }

    private void tintArrowView(ColorStateList colorValue) {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setArrowColor(colorValue);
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
    protected void initViews() {

        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setupLoadingView();
            return;
        }
        titleGap = ColorUtils2.getDimensionPixelSize(mContext, ListItemDimenRes.title_gap);
        iconGap = ColorUtils2.getDimensionPixelSize(mContext, ListItemDimenRes.icon_gap);
        loadingGap = ColorUtils2.getDimensionPixelSize(mContext, ListItemDimenRes.loading_gap);
        iconEndGap = ColorUtils2.getDimensionPixelSize(mContext, ListItemDimenRes.icon_end_gap);
    // The gaps are read before initTitleView. Their values are used in onLayout, not while the
    // title is created.
    initTitleView();
    }


    @Override
    protected void onUpdateState() {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.updateLoadingState();
            return;
        }
    }



    //基础属性的修改
    @Override
    public void setTitle(CharSequence title) {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setTitle(title);
            return;
        }
        super.setTitle(title);
    }



    @Override
    public void setSummary(CharSequence summary) {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setSummary(summary);
            return;
        }
        super.setSummary(summary);
    }

    @Override
    public void setTitleColorResId(@ColorRes int colorResId) {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setTitleColorResId(colorResId);
            return;
        }
        super.setTitleColorResId(colorResId);
    }

    @Override
    public void setSubTitleColorResId(@ColorRes int colorResId) {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setSubTitleColorResId(colorResId);
            return;
        }
        super.setSubTitleColorResId(colorResId);
    }

    @Override
    public void setSummaryColorResId(@ColorRes int colorResId) {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setSummaryColorResId(colorResId);
            return;
        }
       super.setSummaryColorResId(colorResId);
    }



    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setEnabled(enabled);
            return;
        }
        int widgetType = getWidgetType();
        if (mCustomWidget != null) {
            // Only the icon and arrow widget types follow the row's enabled state. The button (19)
            // and other widgets keep their own state.
            if (widgetType == 2
                    || widgetType == 16
                    || widgetType == 17
                    || widgetType == 18) {
                setWidgetEnabled(mCustomWidget, enabled);
            }
        }
    }


    //子view属性的修改
    @Override
    public void setArrowBlueWidgetColor(@Nullable ColorStateList colorList) {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setArrowBlueWidgetColor(colorList);
            return;
        }
        // Without a click icon the new colour is dropped and not stored for later.
        if (iconView != null) {
            arrowBlueColor = colorList == null ? ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(mContext)) : colorList;
           updateThemeColor();
        }
    }

    @Override
    public void setTextWidgetStr(String buttonText) {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setTextWidgetStr(buttonText);
            return;
        }
        if (mCustomWidget != null) {
            ListItemViewFactory.setButtonText(mCustomWidget, buttonText);
        }
    }

    @Override
    public void setTextWidgetColor(ColorStateList colorList) {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setTextWidgetColor(colorList);
            return;
        }
        if (mCustomWidget != null) {
            ListItemViewFactory.setButtonTextColor(mCustomWidget, colorList);
        }
    }

    public void setIsContentHeading(boolean setGroupHeading) {
      // This changes the title colour only. It does not re-run setWidgetType, so the widget's tint
      // is not rebuilt; updateThemeColor then follows the base class path.
      this.contentHeading = setGroupHeading;
        if (mTitleView != null) {
            if (!mGlobalTheme) {
                mTitleView.setTextColor(ColorUtils2.getColor(mContext, ListItemColorRes.backgroundColor));
                if (!isEnabled()) {
                    setWidgetEnabled(mCustomWidget, false);
                }
            }
        }
    }

    @Override
    public void setCustomWidget( int gravity, View view) {
        if (!isNewStyleSupported(mContext)) {
            mHeadingImpl.setCustomWidget(gravity,   view);
            return;
        }
        super.setCustomWidget(gravity, view);
    }

}
