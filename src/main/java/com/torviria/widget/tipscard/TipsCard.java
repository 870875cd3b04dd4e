/*
 * Shows a tip card with a title, content text, a close icon and a container for bottom buttons,
 * and keeps their colors, sizes and positions in step with the theme, font settings and a layout
 * grid. When isNewRom is false, the constructor hands the whole card to a TipsCardCompat delegate,
 * and each public method then forwards to it. Otherwise the constructor reads XML attributes into
 * fields and inflates one of three layouts, and the first attach pushes those stored values
 * through the public setters. Grid breakpoints set the card's start and end margins. Configuration
 * and visibility changes rebuild the rounded card background and recolor the text, the buttons and
 * the close icon.
 */
package com.torviria.widget.tipscard;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.DarkModeUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FabCircleDrawable;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.TextWeightUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VersionUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.button.VButton;

import app.grid.BreakPointListener;
import app.grid.GridOp;
import grid.rule.GridRule;
import grid.rule.GridRuleContainerHost;
import app.responsive.ResponsiveView;
import app.responsive.GridDelegate;
import app.tint.FontSymbolHelper;
import app.theme.CardStyleUtils;
import app.theme.ColorResIds;
import app.theme.DimenResIds;
import app.theme.DrawableResIds;
import app.theme.LayoutResIds;
import tipsres.StyleableResIds;
import tipsres.TipsDimenUtils;
import tipsres.ViewIds;
import tipsres.XmlResIds;

/**
 * Acts as its own grid host and breakpoint listener, so the grid rules it binds call back into
 * onBreakPointChange.
 */
public class TipsCard extends FrameLayout implements GridRuleContainerHost, BreakPointListener {
    private static final String TAG = "vtipscard_6.1.0.1_TipsCard";

    /**
     * Read once in the constructor; when true, colors come from the system-theme branches of
     * updateCardStyle and updateCloseIconTint, and onConfigurationChanged skips applyThemeColors.
     */
    protected boolean systemThemeEnabled;
    private RelativeLayout cardLayout;
    private TextView titleView;
    private TextView contentView;
    private ImageView closeView;
    private LinearLayout containerView;
    private VButton mainButton;
    private VButton secondaryButton;
    /**
     * The last colors passed to the title and content setters; first attach and the
     * setViewDefaultColor callback reapply them, while updateCardStyle and applyThemeColors
     * overwrite them with theme colors.
     */
    private int titleTextColor, contentTextColor;
    private String titleText;
    private String contentText;
    /**
     * TypedValue units for the two sizes below; readAttributes stores pixels, and the unit-less
     * size setters switch to sp.
     */
    private int titleTextSizeUnit, contentTextSizeUnit;
    private float titleTextSize, contentTextSize;
    private int orientation;
    /**
     * 0 means no resource; setCardBackgroundRes then leaves the current background as it is.
     */
    private int cardBackgroundResId;
    /**
     * Non-null only when isNewRom was false at construction; in that case the view fields stay
     * null and every public method forwards here instead.
     */
    private TipsCardCompat compatDelegate;
    /**
     * Pixel radius of the card background; it starts at 12dp and updateCardStyle recomputes it
     * from the corner style.
     */
    private int cornerRadius = VDensityUtils.dpToPx(12f);
    /**
     * 0 means the caller set no color, and setBottomColor then uses the theme color for that
     * button.
     */
    private int mainButtonColor, secondaryButtonColor;
    /**
     * Created on the first updateCardStyle pass that finds cardLayout, then reused, so later
     * passes only change its stroke, fill and radius.
     */
    private FabCircleDrawable backgroundDrawable;
    private boolean followSystemColor = VThemeIconUtils.isFollowSystemColor();
    private boolean darkMode;
    private boolean largeStyle;
    /**
     * Color resource for the card fill; the system-theme path swaps it, and updateCloseIconTint
     * checks whether it resolves to 0.
     */
    private int colorRes;
    private boolean iconThemeEnabled = VThemeIconUtils.isIconThemeEnabled();

    //close button
    private int closeButtonResId;
    /**
     * Holds a color resource id, not a color; updateCloseIconTint resolves it just before tinting.
     */
    private int closeIconColor;
    /**
     * Set by updateCloseButton when it takes the symbol path; while non-null, tint and theme
     * changes are also applied to the symbol.
     */
    private Object closeIconHandle; // 关闭图标的symbol句柄

    /**
     * True when the font scale is 15 or more or an extra-large font is on; applyExtraTopPadding
     * acts only then.
     */
    private boolean extraTopPadding = false;
    /**
     * Overwritten from the XML attribute in readAttributes before the constructor tests it; false
     * leaves gridHelper null, so getGridContainer returns null and bindGridRule does nothing.
     */
    private boolean gridEnabled = true;

    //栅格
    private GridDelegate gridHelper;
    /**
     * True only after a rule whose reference is "component" and whose view id is 0 or this view's
     * id is bound; onLayout re-checks breakpoints only then.
     */
    private boolean gridRuleBound;
    /**
     * Makes applyCurrentValues run on the first attach only, so stored values are not pushed again
     * when the view is re-attached.
     */
    protected boolean initialized = false;
    /**
     * Context used for every resource and theme lookup; when the system theme is on, it is the
     * ResMapManager context loaded with the isolated res_map XML.
     */
    private final Context themeContext;

    /**
     * Passes a defStyleAttr of 0, so attribute defaults come only from the style resource ids used
     * in readAttributes.
     */
    public TipsCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned first, since isNewRom checks in every method and all resource reads
        // below use themeContext.
        themeContext = VPadUtils.isSystemThemeEnabled(context) ? ResMapManager.byRomVer(context).loadIsolateResourceXml(XmlResIds.res_map) : ResMapManager.byRomVer(context);
        // The legacy path builds the delegate and returns before attributes, views and grid are
        // set up, so cardLayout, titleView and the other view fields stay null.
        if (!isNewRom(context)) {
            compatDelegate = new TipsCardCompat(context, attrs, defStyleAttr, this);
            return;
        }
        VLogUtils.info(TAG, "init");
        // Example: a font scale of 15 sets the flag even when the extra-large font check is false.
        extraTopPadding = FontScaleUtils.getFontScale(themeContext) >= 15 || FontScaleUtils.isExtraLargeFont(themeContext);
        systemThemeEnabled = VPadUtils.isSystemThemeEnabled(themeContext);
        // Attributes are read before inflation because initViews picks its layout from darkMode,
        // and the gridEnabled value read here decides the grid setup below.
        readAttributes(themeContext, attrs, defStyleAttr);
        initViews(context);
        VersionUtils.setVersion(this, "6.1.0.1");
        if (gridEnabled) {
            gridHelper = new GridDelegate(this, true, context, attrs, defStyleAttr, 0);
            //绑定默认栅格规则
            GridRule defaultGridRule = new GridRule.GridRuleBuilder().setReference("component").build();
            // The default rule carries only the "component" reference, the reference bindGridRule
            // looks for when it sets gridRuleBound.
            initGridRule(defaultGridRule);
        }
    }

    /**
     * True on any non-pad device, and on a pad only when getFontScale is above 6; for example, a
     * pad returning 6 takes the compat path. Public methods call this again with themeContext to
     * choose between the delegate and their own views.
     */
    public boolean isNewRom(Context context) {
        //非pad，或pad上版本高于6.0时使用新样式
        return !DeviceUtils.isPadDevice() || (DeviceUtils.isPadDevice() && FontScaleUtils.getFontScale(context) > 6);
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        // Does nothing when gridEnabled was false, because gridHelper is then null, or when the
        // rule is null.
        if (getGridContainer() != null && gridRule != null) {
            // Registers this view as the rule's breakpoint listener before binding, so breakpoint
            // changes from this rule reach onBreakPointChange.
            gridRule.addBreakPointListener(getBreakPointChangeListener());
            getGridContainer().bindGridRule(gridRule);
            // Example: reference "component" with view id 0 gives true; the same reference with
            // another view's id gives false, which turns off the onLayout re-check.
            gridRuleBound = TextUtils.equals(gridRule.getReference(), "component") && (gridRule.getViewId() == 0 || gridRule.getViewId() == getId());
        }
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        return this;
    }

    @Override
    public ResponsiveView getGridContainer() {
        return gridHelper;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Values gathered by readAttributes and by setter calls made before attach are applied
        // here once, after the views exist.
        if (!initialized) {
            applyCurrentValues();
            initialized = true;
        }
    }

    /**
     * 使用之前读取的属性值初始化视图
     */
    private void applyCurrentValues() {
        // Bold text gives weight 500 through setTextWeight; otherwise setTextWeightFallback is
        // called with 50. The content view below gets the same treatment.
        if (FontScaleUtils.isBoldTextEnabled()) {
            TextWeightUtils.setTextWeight(titleView, 500);
        } else {
            TextWeightUtils.setTextWeightFallback(titleView, 50);
        }
        if (FontScaleUtils.isBoldTextEnabled()) {
            TextWeightUtils.setTextWeight(contentView, 500);
        } else {
            TextWeightUtils.setTextWeightFallback(contentView, 50);
        }
        // The close icon's state is set through DeviceUtils with 0 before its description and
        // image are set.
        DeviceUtils.setIconState(closeView, 0);
        try {
            // getIdentifier returns 0 when the platform has no such string, and getString then
            // throws NotFoundException, which the catch logs, leaving no content description.
            String closeText = getContext().getString(getContext().getResources().getIdentifier("close_button_text", "string", "android"));
            closeView.setContentDescription(closeText);
        } catch (Resources.NotFoundException e) {
            VLogUtils.error(TAG, "closeDescription: NotFoundException");
        }
        // Stored values go back through the public setters, so XML attributes and calls made
        // before attach take the same path; the two text setters each run updateContentMargin.
        setTitleText(titleText);
        setTitleTextColor(titleTextColor);
        setTitleTextSizeWithUnit(titleTextSizeUnit, titleTextSize);
        setContentText(contentText);
        setContentTextColor(contentTextColor);
        setContentTextSizeWithUnit(contentTextSizeUnit, contentTextSize);
        setOrientation(orientation);
        // With a resource id of 0 this only logs, so the inflated background stays.
        setCardBackgroundRes(cardBackgroundResId);
        // Padding is applied after the setters, so it replaces any padding set earlier on
        // cardLayout.
        applyExtraTopPadding();
        // Runs last so dynamic theme colors override the stored text colors applied just above.
        applyDynamicColor();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // True when the font scale counts as large through isFontScaleLarge and the device is not
        // a pad; this flag picks the layout, default colors and dimensions in many places below.
        darkMode = FontScaleUtils.isFontScaleLarge(FontScaleUtils.getFontScale(context)) && !DeviceUtils.isPadDevice();
        largeStyle = FoldUtils.isFoldDevice();
        TypedArray attributes = ResMapManager.obtainTypedArray(themeContext, attrs, StyleableResIds.attrStyleable, defStyleAttr, 0);
        // Colors are read with getInt; when an attribute is missing, the default color comes from
        // a resource chosen by largeStyle for the title and by darkMode for the content.
        titleTextColor = attributes.getInt(StyleableResIds.attrTitleTextColor, ContextCompat.getColor(context, largeStyle ? ColorResIds.torviria_tips_title_color_dark_rom14_id : ColorResIds.torviria_tips_title_color_rom13_5_id));
        contentTextColor = attributes.getInt(StyleableResIds.attrContentTextColor, ContextCompat.getColor(context, darkMode ? ColorResIds.torviria_tips_content_color_light_rom14_id : ColorResIds.torviria_tips_content_color_rom13_5_id));
        // 0 when the attribute is missing, which setCardBackgroundRes treats as no background.
        cardBackgroundResId = attributes.getResourceId(StyleableResIds.attrCardBackground, 0);
        colorRes = darkMode ? ColorResIds.torviria_tips_card_bottom_color_dark_rom14_id : ColorResIds.torviria_tips_card_bottom_color_rom14_id;
        gridEnabled = attributes.getBoolean(StyleableResIds.attrGridEnabled, true);
        //字体大小
        titleTextSize = attributes.getDimensionPixelSize(StyleableResIds.attrTitleTextSize, context.getResources().getDimensionPixelSize(largeStyle ? DimenResIds.torviria_tips_title_default_size_rom13_5_id : DimenResIds.torviria_tips_title_min_size_rom13_5_id));
        titleTextSizeUnit = TypedValue.COMPLEX_UNIT_PX;
        contentTextSize = attributes.getDimensionPixelSize(StyleableResIds.attrContentTextSize, context.getResources().getDimensionPixelSize(largeStyle ? DimenResIds.torviria_tips_content_default_size_rom13_5_id : DimenResIds.torviria_tips_content_min_size_rom13_5_id));
        contentTextSizeUnit = TypedValue.COMPLEX_UNIT_PX;
        //文本内容
        titleText = attributes.getString(StyleableResIds.attrTitle);
        contentText = attributes.getString(StyleableResIds.attrContent);
        // Passed to LinearLayout.setOrientation on the container, where 0 is HORIZONTAL.
        orientation = attributes.getInt(StyleableResIds.attrOrientation, 0);
        // Defaults to one of two drawables depending on darkMode; updateCloseButton later applies
        // it or uses it as the symbol fallback.
        closeButtonResId = attributes.getResourceId(StyleableResIds.attrCloseButton, darkMode ? DrawableResIds.Torviria_VTips_VIcon_Title_rom14_id : DrawableResIds.Torviria_VTips_VIcon_Summary_rom14_id);
        // Recycled only after every read, since the TypedArray cannot be used afterwards.
        attributes.recycle();
    }

    /**
     * Inflates one of three layouts into this view: the darkMode layout, else the fold layout on a
     * fold device, else the default; the lookups below need all three layouts to share the same
     * view ids.
     */
    private void initViews(Context context) {
        View rootView;
        if (darkMode) {
            rootView = LayoutInflater.from(context).inflate(LayoutResIds.torviria_vtips_layout_rom14_0,
                this);
        } else {
            if (FoldUtils.isFoldDevice()) {
                rootView = LayoutInflater.from(context).inflate(LayoutResIds.torviria_vtips_layout_fold_rom14_0,
                    this);
            } else {
                rootView = LayoutInflater.from(context).inflate(LayoutResIds.torviria_vtips_layout_rom13_5,
                    this);
            }
        }
        cardLayout = rootView.findViewById(ViewIds.rl_top);
        titleView = rootView.findViewById(ViewIds.vigour_tips_title);
        contentView = rootView.findViewById(ViewIds.vigour_tips_content);
        closeView = rootView.findViewById(ViewIds.vigour_tips_close);
        containerView = rootView.findViewById(ViewIds.vigour_tips_container);
    }

    @Override
    public void onBreakPointChange(GridOp gridOp) {
        // Level, margin and gutter come from the breakpoint, and the item width comes from the
        // grid layout.
        int level = gridOp.getBreakPoint().getLevel();
        int margin = gridOp.getBreakPoint().getMargin();
        int cardGridWidth = gridOp.getGridLayout().getItemWidth();
        int gutter = gridOp.getBreakPoint().getGutter();

        // Margin and gutter are converted from dp, while the item width is added without
        // conversion.
        int cardMargin = VDensityUtils.dpToPx(margin);
        int gutterPx = VDensityUtils.dpToPx(gutter);
        // Levels other than 2, 4 and 8 leave the margin at 0, so the card spans the full width.
        int wrapViewMarginStartEnd = 0;
        if (level == 2) {
            wrapViewMarginStartEnd = cardMargin;
        }
        if (level == 4) {
            // Example at density 2 with margin 24dp, gutter 12dp and item width 100px: cardMargin
            // 48 and gutterPx 24 give 100 + 24 + 48 = 172px.
            int marginMd = cardGridWidth + gutterPx + cardMargin;
            wrapViewMarginStartEnd = marginMd;
        }
        if (level == 8) {
            // With the same numbers, level 8 gives 200 + 48 + 48 = 296px on each side.
            int marginLg = cardGridWidth * 2 + gutterPx * 2 + cardMargin;
            wrapViewMarginStartEnd = marginLg;
        }
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug(TAG, "level=" + level + ",cardMargin=" + cardMargin + ",cardGridWidth=" + cardGridWidth + ",gutter=" + gutterPx + ",wrapViewMarginStartEnd=" + wrapViewMarginStartEnd);
        }
        // The cast relies on cardLayout being a child of this FrameLayout, whose layout params
        // extend MarginLayoutParams.
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) cardLayout.getLayoutParams();
        marginLayoutParams.setMarginStart(wrapViewMarginStartEnd);
        marginLayoutParams.setMarginEnd(wrapViewMarginStartEnd);
        // Setting the params again makes the new margins take effect on the next layout pass.
        cardLayout.setLayoutParams(marginLayoutParams);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The re-check runs only when bounds changed and the default component rule is bound, so
        // layouts that keep the same size cost nothing extra.
        if (gridRuleBound && changed) {
            //布局变化后重新检查断点规则
            filterBreakPoint(-2, null, null, null);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The grid helper is told of the change before the isNewRom check, so grid layout follows
        // configuration changes on both paths.
        if (getGridRule() != null) {
            gridHelper.onConfigurationChanged(newConfig);
        }
        if (!isNewRom(themeContext)) {
            compatDelegate.onConfigurationChanged(newConfig);
            return;
        }
        // Without a system theme, the stored text colors, card fill, stroke and button colors are
        // reset from resources first; dynamic colors and the close tint are then applied on top.
        if (!systemThemeEnabled) {
            applyThemeColors();
        }
        applyDynamicColor();
        updateCloseIconTint();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isNewRom(themeContext)) {
            compatDelegate.onVisibilityChanged(changedView, visibility);
            return;
        }
        // Only becoming visible triggers work; hiding leaves styles as they are.
        if (visibility == VISIBLE) {
            if (VLogUtils.debugEnabled) {
                VLogUtils.debug(TAG, "onVisibilityChanged VISIBLE");
            }
            // This is the only place in this class that builds and sets the rounded
            // FabCircleDrawable background, so the dynamic day color finds it only after the card
            // has become visible once.
            updateCardStyle();
            applyDynamicColor();
        }
    }

    /**
     * Does nothing unless extraTopPadding is set; cardLayout keeps its existing end padding.
     */
    private void applyExtraTopPadding() {
        if (extraTopPadding) {
            int padding = themeContext.getResources().getDimensionPixelOffset(TipsDimenUtils.getPaddingStart());
            int extraPaddingTop = themeContext.getResources().getDimensionPixelOffset(TipsDimenUtils.getPaddingTop());
            int extraPaddingBottom = themeContext.getResources().getDimensionPixelSize(TipsDimenUtils.getPaddingBottom());
            cardLayout.setPaddingRelative(padding, extraPaddingTop, cardLayout.getPaddingEnd(), extraPaddingBottom);
            int descMinHeight = themeContext.getResources().getDimensionPixelSize(TipsDimenUtils.getContainerTopMargin());
            RelativeLayout.LayoutParams props = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
            // The container's top margin is changed on its existing params object.
            props.topMargin = descMinHeight;
        }
    }

    protected void applyDynamicColor() {
        // Returns early unless FontScaleUtils reports bold text as enabled, so in that case no
        // callback below runs.
        if (!FontScaleUtils.isBoldTextEnabled()) {
            return;
        }
        // VThemeIconUtils receives followSystemColor and these callbacks, and it decides which
        // callback runs.
        VThemeIconUtils.applySystemColor(themeContext,
                followSystemColor
                        ,
                new VThemeIconUtils.ISystemColorRom14() {

                    @Override
                    public void setMyDynamicColor() {
                        // Day colors for title, content and card fill come from the theme color
                        // source.
                        int titleTextColor = VThemeIconUtils.getThemeColor(themeContext, VThemeIconUtils.THEME_COLOR_SOURCE, VThemeIconUtils.COLOR_TITLE_DAY);
                        int contentTextColor = VThemeIconUtils.getThemeColor(themeContext, VThemeIconUtils.THEME_COLOR_SOURCE, VThemeIconUtils.COLOR_CONTENT_DAY);
                        int resColor = VThemeIconUtils.getThemeColor(themeContext, VThemeIconUtils.THEME_COLOR_SOURCE, VThemeIconUtils.COLOR_CARD_DAY);
                        titleView.setTextColor(titleTextColor);
                        contentView.setTextColor(contentTextColor);

                        Drawable background = cardLayout.getBackground();
                        // Only the rounded drawable set by updateCardStyle is recolored; a
                        // background set through setCardBackgroundRes or setCardBackgroundDrawable
                        // is left alone.
                        if (background instanceof FabCircleDrawable) {
                            FabCircleDrawable circleDrawable = (FabCircleDrawable) background;
                            circleDrawable.setFillColor(resColor);
                            cardLayout.setBackground(circleDrawable);
                        }
                        updateCloseIconTint();
                    }

                    @Override
                    public void setMyDynamicColorNightMode() {
                        // Night mode recolors only the text from the theme source, then resets the
                        // card to the stored background resource.
                        int mTargetColor2 = VThemeIconUtils.getThemeColor(themeContext, VThemeIconUtils.THEME_COLOR_SOURCE, VThemeIconUtils.COLOR_TITLE_NIGHT);
                        int mTargetColor3 = VThemeIconUtils.getThemeColor(themeContext, VThemeIconUtils.THEME_COLOR_SOURCE, VThemeIconUtils.COLOR_CONTENT_NIGHT);
                        titleView.setTextColor(mTargetColor2);
                        contentView.setTextColor(mTargetColor3);

                        setCardBackgroundRes(cardBackgroundResId);
                        updateCloseIconTint();
                    }

                    // Left empty on purpose, so these system-color callbacks change nothing here.
                    @Override
                    public void setSystemColorByDayModeRom14(int[] systemColor) {
                    }

                    @Override
                    public void setSystemColorNightModeRom14(int[] systemColor) {
                    }

                    //设置view原色
                    @Override
                    public void setViewDefaultColor() {
                        // Inside this anonymous class, titleTextColor and contentTextColor are the
                        // fields, because the locals with those names belong only to
                        // setMyDynamicColor; this restores the stored colors.
                        setTitleTextColor(titleTextColor);
                        setContentTextColor(contentTextColor);
                        setCardBackgroundRes(cardBackgroundResId);
                        updateCloseIconTint();
                    }

                    @Override
                    public void setSystemColorRom13AndLess(float version) {
                    }
                });
    }

    private void updateCardStyle() {
        int rounded;
        // A pad with a font scale below 7 always gets the default 12dp radius, whatever the corner
        // style.
        boolean condition = DeviceUtils.isPadDevice() && FontScaleUtils.getFontScale(themeContext) < 7.0f;
        if (iconThemeEnabled && !condition) {
            // Corner style 0 maps to 4dp, 2 to 17dp, 3 to 24dp, and any other value to 12dp; for
            // example, style 2 at density 3 gives 51px.
            int style = VThemeIconUtils.getCornerStyle();
            switch (style) {
                case 0:
                    rounded = VDensityUtils.dpToPx(4f);
                    break;
                case 2:
                    rounded = VDensityUtils.dpToPx(17f);
                    break;
                case 3:
                    rounded = VDensityUtils.dpToPx(24f);
                    break;
                default:
                    rounded = VDensityUtils.dpToPx(12f);
                    break;
            }
        } else {
            rounded = VDensityUtils.dpToPx(12f);
        }
        cornerRadius = rounded;
        // Before inflation, or on the compat path where cardLayout is null, only cornerRadius is
        // updated.
        if (cardLayout != null) {
            int mColor = darkMode ? ColorResIds.torviria_tips_card_stroke_color_dark_rom14_id : ColorResIds.torviria_tips_card_stroke_color_rom14_id;
            int mCardStrokeWidth = ColorUtils.getDimenPixelSize(themeContext, DimenResIds.torviria_tips_card_stroke_size);
            int summaryRes = darkMode ? ColorResIds.torviria_tips_content_color_light_rom14_id : ColorResIds.torviria_tips_content_color_rom13_5_id;
            int titleRes = darkMode ? ColorResIds.torviria_tips_card_title_color_dark_rom14_id : ColorResIds.torviria_tips_card_title_color_rom14_id;
            // The drawable is built once with the fill and stroke colors current at that time; the
            // branches below then reset both colors on every pass.
            if (backgroundDrawable == null) {
                backgroundDrawable = new FabCircleDrawable(cornerRadius, ColorUtils.getColorValue(themeContext, colorRes), ColorUtils.getColorValue(themeContext, mColor), mCardStrokeWidth);
            }
            // The system theme switches colorRes to the system-theme fill, and a resolved value of
            // 0 picks the branch below.
            if (systemThemeEnabled) {
                colorRes = ColorResIds.torviria_tips_card_bottom_color_rom14_id_system_theme;
                int resColor = ColorUtils.getColorValue(themeContext, colorRes);
                // When the fill resolves to 0, colors come from named system resources: the card
                // fill is derived from the primary text color by CardStyleUtils, and the stroke
                // uses that same fill color.
                if (resColor == 0) {
                    // 4.0主题取value色值
                    if (VLogUtils.debugEnabled) {
                        VLogUtils.debug(TAG, "OS4.0 theme");
                    }
                    int textResColor = VPadUtils.getResourceIdByName(themeContext, "vigour_text_color_primary_light", "color", "vivo");
                    int textColor = ColorUtils.getColorValue(themeContext, textResColor);
                    resColor = CardStyleUtils.getCardColor(themeContext, textColor);
                    titleTextColor = textColor;
                    setTitleTextColor(textColor);
                    int contentResColor = VPadUtils.resolveColorByName(themeContext, summaryRes, systemThemeEnabled, "preference_summary_text_color");
                    contentTextColor = ColorUtils.getColorValue(themeContext, contentResColor);
                    setContentTextColor(contentTextColor);
                    // Only titleRes changes here; it supplies the button text color through
                    // setBottomColor below.
                    titleRes = VPadUtils.resolveColorByName(themeContext, titleRes, systemThemeEnabled, "title_btn_text_defualt_normal_light");
                    backgroundDrawable.setStroke(mCardStrokeWidth, resColor);
                } else {
                    if (VLogUtils.debugEnabled) {
                        VLogUtils.debug(TAG, "OS5.0 theme");
                    }
                    int resId = DrawableResIds.Torviria_VTips_VIcon_Base_rom14_id;
                    setCloseButton(resId);
                    int mColor_text;
                    mColor_text = ColorUtils.getColorValue(themeContext, largeStyle ? ColorResIds.torviria_tips_title_color_dark_rom14_id : ColorResIds.torviria_tips_title_color_rom13_5_id);
                    titleTextColor = mColor_text;
                    setTitleTextColor(mColor_text);
                    mColor_text = ColorUtils.getColorValue(themeContext, ColorResIds.torviria_tips_content_color_light_rom14_id);
                    contentTextColor = mColor_text;
                    setContentTextColor(mColor_text);
                    titleRes = ColorResIds.torviria_tips_card_title_color_rom14_id;
                    int mColor_textl = ColorResIds.torviria_tips_card_stroke_color_rom14_id;
                    int mStrokeColor = ColorUtils.getColorValue(themeContext, mColor_textl);
                    backgroundDrawable.setStroke(mCardStrokeWidth, mStrokeColor);
                }
                // Both system-theme branches end with the card filled with resColor.
                backgroundDrawable.setFillColor(resColor);
            } else {
                // Without the system theme, colorRes follows darkMode again, and stroke and fill
                // are re-resolved on every pass.
                colorRes = darkMode ? ColorResIds.torviria_tips_card_bottom_color_dark_rom14_id : ColorResIds.torviria_tips_card_bottom_color_rom14_id;
                backgroundDrawable.setStroke(mCardStrokeWidth, ColorUtils.getColorValue(themeContext, mColor));
                backgroundDrawable.setFillColor(ColorUtils.getColorValue(themeContext, colorRes));
            }
            // Button text follows the title color resource unless a caller set button colors
            // outside the system theme; see setBottomColor.
            setBottomColor(ColorUtils.getColorValue(themeContext, titleRes));
            backgroundDrawable.setCornerRadius(cornerRadius);
            // The background is set before the tint update, which may also replace the close
            // image.
            cardLayout.setBackground(backgroundDrawable);
            updateCloseIconTint();
        }
    }

    /**
     * Resets the stored title and content colors and colorRes from this component's resources; the
     * card is only recolored when its background is already the rounded drawable.
     */
    private void applyThemeColors() {
        int mTextColorTitle = largeStyle ? ColorResIds.torviria_tips_title_color_dark_rom14_id : ColorResIds.torviria_tips_title_color_rom13_5_id;
        int titleColor = ColorUtils.getColorValue(themeContext, mTextColorTitle);
        titleTextColor = titleColor;
        setTitleTextColor(titleColor);
        int mTextColorContent = ColorResIds.torviria_tips_content_color_rom13_5_id;
        int contentColor = ColorUtils.getColorValue(themeContext, mTextColorContent);
        contentTextColor = contentColor;
        setContentTextColor(contentColor);
        int mColor = darkMode ? ColorResIds.torviria_tips_card_bottom_color_dark_rom14_id : ColorResIds.torviria_tips_card_bottom_color_rom14_id;
        colorRes = mColor;
        int resColor = ColorUtils.getColorValue(themeContext, mColor);
        int strokeRes = darkMode ? ColorResIds.torviria_tips_card_stroke_color_dark_rom14_id : ColorResIds.torviria_tips_card_stroke_color_rom14_id;
        int mCardStrokeWidth = ColorUtils.getDimenPixelSize(themeContext, DimenResIds.torviria_tips_card_stroke_size);

        Drawable background = cardLayout.getBackground();
        if (background instanceof FabCircleDrawable) {
            FabCircleDrawable circleDrawable = (FabCircleDrawable) background;
            circleDrawable.setStroke(mCardStrokeWidth, ColorUtils.getColorValue(themeContext, strokeRes));
            circleDrawable.setFillColor(resColor);
            cardLayout.setBackground(circleDrawable);
        }
        int titleRes = darkMode ? ColorResIds.torviria_tips_card_title_color_dark_rom14_id : ColorResIds.torviria_tips_card_title_color_rom14_id;
        setBottomColor(ColorUtils.getColorValue(themeContext, titleRes));
        // The symbol handle is reset to the ICON_G6 default color when the close icon uses a
        // symbol.
        if (closeIconHandle != null) {
            FontSymbolHelper.getInstance().applyDefaultColor(closeIconHandle, ColorType.ICON_G6, themeContext);
        }
    }

    /**
     * Example: with mainButtonColor 0 the main button gets colorint; if a caller set 0xFF00FF00
     * and the system theme is off, it keeps that color, and with the system theme on it gets
     * colorint. The secondary button follows the same rule.
     */
    private void setBottomColor(int colorint) {
        if (isNewRom(themeContext)){
            if (mainButton != null) {
                if (mainButtonColor != 0 && !systemThemeEnabled) {
                    colorint = mainButtonColor;
                }
                mainButton.setTextColor(colorint);
            }
            if (secondaryButton != null) {
                int resColor = secondaryButtonColor != 0 && !systemThemeEnabled ? secondaryButtonColor : colorint;
                secondaryButton.setTextColor(resColor);
            }
        }
    }

    /**
     * 更新关闭按钮位置：靠末尾，垂直居中或顶部对齐
     */
    private void setCloseRule(boolean isCenter) {
        // Fresh params replace the close icon's earlier rules, so switching between centered and
        // top alignment leaves no stale rule behind.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int defSize = DimenResIds.torviria_tips_divider_height_rom14_0;
        // The end margin uses the darkMode dimension, otherwise the fold or default margin-end
        // dimension.
        if ( !darkMode ) {
            defSize = FoldUtils.isFoldDevice() ? DimenResIds.torviria_tips_divider_height_fold_rom14 : TipsDimenUtils.getMarginEnd();
        }
        int size = themeContext.getResources().getDimensionPixelSize(defSize);
        // Centered means vertically centered with no top margin; otherwise the icon is pinned to
        // the top with the title's top margin. Both cases keep it at the end.
        if (isCenter) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.topMargin = 0;
            params.setMarginEnd(size);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.topMargin = themeContext.getResources().getDimensionPixelSize(DimenResIds.torviria_tips_title_margin_top_rom14);
            params.setMarginEnd(size);
        }
        closeView.setLayoutParams(params);
    }

    /**
     * 根据是否有标题调整内容边距和关闭按钮位置
     */
    private void updateContentMargin() {
        // Setters can call this before inflation or on the compat path, so a missing content view
        // is only logged.
        if (contentView == null) {
            if (VLogUtils.debugEnabled) {
                VLogUtils.debug(TAG, "mContentView is null");
            }
            return;
        }
        RelativeLayout.LayoutParams props = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        //无标题
        if (TextUtils.isEmpty(titleText)) {
            //添加toStartOf
            props.addRule(RelativeLayout.START_OF, ViewIds.vigour_tips_close);
            // With no title, the content sits to the start of the close icon with the no-title end
            // margin, and the icon is centered only when the button container is GONE.
            props.setMarginEnd(themeContext.getResources().getDimensionPixelSize(DimenResIds.torviria_tips_content_no_title_max_margin_rom14_0));
            contentView.setLayoutParams(props);
            setCloseRule(containerView.getVisibility() == GONE);
        } else {
            //移除toStartOf
            props.removeRule(RelativeLayout.START_OF);
            // With a title, START_OF is removed, the end margin comes from the darkMode or fold
            // dimension or the default, and the close icon stays at the top.
            int defDivider = TipsDimenUtils.getMarginEnd();
            if (darkMode || FoldUtils.isFoldDevice()) {
                defDivider = DimenResIds.torviria_tips_divider_height_fold_rom14;
            }
            props.setMarginEnd(themeContext.getResources().getDimensionPixelSize(defDivider));
            contentView.setLayoutParams(props);
            setCloseRule(false);
        }
    }

    /**
     * 更新关闭按钮的图标
     */
    private void updateCloseButton() {
        if (closeView != null) {
            // 0 means the caller set a drawable through setCloseButtonDrawable, and that drawable
            // is kept.
            if (closeButtonResId == 0) {
                return;
            }
            // Only when FontScaleUtils reports dark mode and the system theme is off does the icon
            // become a font symbol with a ripple; otherwise the stored drawable is reapplied and
            // any earlier symbol handle is kept.
            if (FontScaleUtils.isDarkMode(themeContext) && !systemThemeEnabled) {
                ViewCompatUtils.enableRipple(closeView);
            } else {
                setCloseButton(closeButtonResId);
                return;
            }
            closeIconHandle = tryInitCloseByFontSymbol(closeView, closeButtonResId);
        }
    }

    //使用symbol初始化关闭按钮，mCloseButtonResId作为兜底资源
    private Object tryInitCloseByFontSymbol(ImageView closeView, int mCloseButtonResId) {
        // The symbol is drawn in the ICON_G6 color at a fixed drawable size, with the given
        // drawable resource as fallback; the returned handle is what tint updates use.
        return FontSymbolHelper.getInstance().applySymbol(closeView,
                new FontSymbolHelper.FontSymbolParams()
                        .setSymbolType(SymbolType.VBANNERTIP_CLOSE)
                        .setSymbolResId(1060978)
                        .setColorType(ColorType.ICON_G6)
                        .setIsFixedDrawableSize(true)
                        .setFixedWght(false)
                        .setSymbolSize(3)
                        .setFallbackResId(mCloseButtonResId));
    }

    /**
     * 返回关闭按钮对象
     */
    public ImageView getCloseView() {
        // Each getter below returns the delegate's view on the compat path; on the new path the
        // view may be null before inflation.
        if (!isNewRom(themeContext)) {
            return compatDelegate.getCloseView();
        }
        return closeView;
    }

    /**
     * 返回容器LinearLayout对象
     */
    public LinearLayout getContainerView() {
        if (!isNewRom(themeContext)) {
            return compatDelegate.getContainerView();
        }
        return containerView;
    }

    /**
     * 返回内容TextView对象
     */
    public TextView getContentView() {
        if (!isNewRom(themeContext)) {
            return compatDelegate.getContentView();
        }
        return contentView;
    }

    /**
     * 返回最左侧的ImageView
     */
    @Deprecated(since = "仅在外销版本6.0以下返回view，高版本返回null")
    @Nullable
    public ImageView getLeftIconView() {
        if (!isNewRom(themeContext)) {
            return compatDelegate.getLeftIconView();
        }
        // On the new path there is no left icon, so this always returns null there.
        return null;
    }

    /**
     * 返回Button的对象
     */
    public VButton getMainButton() {
        if (!isNewRom(themeContext)) {
            return compatDelegate.getMainButton();
        }
        return mainButton;
    }

    /**
     * 返回Button的对象
     */
    public VButton getSecondaryButton() {
        if (!isNewRom(themeContext)) {
            return compatDelegate.getSecondaryButton();
        }
        return secondaryButton;
    }

    /**
     * 返回TextView的对象
     */
    public TextView getTitleView() {
        if (!isNewRom(themeContext)) {
            return compatDelegate.getTitleView();
        }
        return titleView;
    }

    /**
     * 返回当前View
     */
    public View getView() {
        // Returns this card itself on both paths.
        return this;
    }

    /**
     * 设置是否显示Button
     */
    public void setBottomButtonVisible(boolean isShow) {
        if (!isNewRom(themeContext)) {
            compatDelegate.setBottomButtonVisible(isShow);
            return;
        }

        // On the new path before inflation there is nothing to show or hide.
        if (containerView == null) {
            return;
        }
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug(TAG, "setBottomButtonVisible " + isShow);
        }
        if (isShow) {
            containerView.setVisibility(VISIBLE);
        } else {
            containerView.setVisibility(GONE);
        }
        // Visibility changes the close icon position when there is no title, because setCloseRule
        // centers the icon only while the container is GONE.
        updateContentMargin();
    }

    /**
     * 设置卡片背景Drawable
     */
    public void setCardBackgroundDrawable(Drawable drawable) {
        if (!isNewRom(themeContext)) {
            compatDelegate.setCardBackgroundDrawable(drawable);
            return;
        }
        if (cardLayout != null) {
            // Replaces the rounded drawable; the dynamic day color then skips the card because the
            // background is no longer a FabCircleDrawable.
            cardLayout.setBackground(drawable);
        }
    }

    /**
     * 设置卡片背景由资源id
     */
    public void setCardBackgroundRes(int resid) {
        // Stored before the path check so the compat path, first attach and the night callback all
        // reuse the latest id, including 0.
        cardBackgroundResId = resid;
        if (!isNewRom(themeContext)) {
            compatDelegate.setCardBackgroundRes(resid);
            return;
        }
        // Nothing is changed when cardLayout is missing or the id is 0; debug logging only records
        // it.
        if (cardLayout != null && resid != 0) {
            cardBackgroundResId = resid;
            cardLayout.setBackgroundResource(resid);
        } else {
            if (VLogUtils.debugEnabled) {
                VLogUtils.info(TAG, "setCardBackgroundRes resid is null");
            }
        }
    }

    /**
     * 设置卡片类型
     */
    @Deprecated(since = "仅在外销版本6.0以下生效，高于6.0版本设置无效")
    public void setCardType(boolean isChecked) {
        if (!isNewRom(themeContext)) {
            // On the new path this call has no effect.
            compatDelegate.setCardType(isChecked);
        }
    }

    /**
     * 设置content文本
     */
    public void setContentText(int id) {
        if (!isNewRom(themeContext)) {
            compatDelegate.setContentText(id);
            return;
        }
        if (contentView == null) {
            return;
        }
        // The string is resolved through the view's own resources, not themeContext;
        // updateContentMargin then positions the content and close icon.
        String arg0 = getResources().getString(id);
        contentText = arg0;
        contentView.setText(arg0);
        updateContentMargin();
    }

    /**
     * 设置contentView的文本
     */
    public void setContentText(String text) {
        // Stored before the path check so the value survives until first attach even when
        // contentView is still null.
        contentText = text;
        if (!isNewRom(themeContext)) {
            compatDelegate.setContentText(text);
            return;
        }
        if (contentView == null) {
            return;
        }
        contentText = text;
        contentView.setText(text);
        updateContentMargin();
    }

    /**
     * 设置contentView的文本颜色
     */
    public void setContentTextColor(@ColorInt int color) {
        // Stored first so the value is reapplied on first attach; applyThemeColors and
        // updateCardStyle can overwrite it later.
        contentTextColor = color;
        if (!isNewRom(themeContext)) {
            compatDelegate.setContentTextColor(color);
            return;
        }
        if (contentView != null) {
            contentView.setTextColor(color);
        }
    }

    public void setContentTextSizeWithUnit(int unit, float size) {
        // The unit and size are kept together so first attach calls setTextSize with the same
        // pair.
        contentTextSizeUnit = unit;
        contentTextSize = size;
        if (!isNewRom(themeContext)) {
            compatDelegate.setContentTextSizeWithUnit(unit, size);
            return;
        }
        if (contentView != null) {
            contentView.setTextSize(unit, size);
        }
    }

    /**
     * 设置contentView的文本大小
     */
    public void setContentTextSize(float size) {
        // The unit-less size is saved in sp, the unit TextView uses for it, so the first attach
        // reapplies it.
        contentTextSizeUnit = TypedValue.COMPLEX_UNIT_SP;
        contentTextSize = size;
        if (!isNewRom(themeContext)) {
            compatDelegate.setContentTextSize(size);
            return;
        }
        if (contentView != null) {
            contentView.setTextSize(size);
        }
    }

    /**
     * 设置是否跟随系统色
     */
    public void setFollowSystemColor(boolean follow) {
        // Applies only on the new path, and only there is the flag updated and passed to the
        // buttons.
        if (!isNewRom(themeContext)) {
            compatDelegate.setFollowSystemColor(follow);
            return;
        }
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug(TAG, "follow = " + follow);
        }
        followSystemColor = follow;
        if (mainButton != null) {
            mainButton.setFollowColor(follow);
        }
        if (secondaryButton != null) {
            secondaryButton.setFollowColor(followSystemColor);
        }
        // Colors are recomputed right away with the new flag, subject to the bold-text gate in
        // applyDynamicColor.
        applyDynamicColor();
    }

    /**
     * 设置左侧图标
     */
    @Deprecated(since = "仅在外销版本6.0以下生效，高于6.0版本设置无效")
    public void setLeftIcon(int id) {
        if (!isNewRom(themeContext)) {
            compatDelegate.setLeftIcon(id);
        }
    }

    /**
     * 设置主按钮的字体颜色
     */
    public void setMainButton(@ColorInt int color) {
        if (!isNewRom(themeContext)) {
            compatDelegate.setMainButton(color);
            return;
        }
        // The color is stored only when the button exists; setBottomColor keeps it unless the
        // system theme is on.
        if (mainButton != null) {
            mainButtonColor = color;
            mainButton.setTextColor(color);
        }
    }

    /**
     * 设置模块方向
     */
    public void setOrientation(int orientation) {
        // Stored first so first attach reapplies it; 0 is horizontal and 1 vertical for the
        // container.
        this.orientation = orientation;
        if (!isNewRom(themeContext)) {
            compatDelegate.setOrientation(orientation);
            return;
        }
        if (containerView != null) {
            containerView.setOrientation(orientation);
        }
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        // Padding goes to the inner card layout rather than this FrameLayout; on first attach
        // applyExtraTopPadding may replace it.
        if (!isNewRom(themeContext)) {
            compatDelegate.setPaddingRelative(start, top, end, bottom);
            return;
        }
        if (cardLayout != null) {
            cardLayout.setPaddingRelative(start, top, end, bottom);
        }
    }

    /**
     * 设置次按钮字体颜色
     */
    public void setSecondaryButton(@ColorInt int color) {
        if (!isNewRom(themeContext)) {
            compatDelegate.setSecondaryButton(color);
            return;
        }

        if (secondaryButton != null) {
            secondaryButtonColor = color;
            secondaryButton.setTextColor(color);
        }
    }

    /**
     * 设置标题文本
     */
    public void setTitleText(int id) {
        if (!isNewRom(themeContext)) {
            compatDelegate.setTitleText(id);
            return;
        }
        // The title is hidden when the resolved string is empty, so updateContentMargin sees no
        // title and moves the content next to the close icon.
        if (titleView != null) {
            String arg0 = themeContext.getString(id);
            titleText = arg0;
            if (TextUtils.isEmpty(arg0)) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
            }
            titleView.setText(id);
            updateContentMargin();
        }
    }

    /**
     * 设置标题文本
     */
    public void setTitleText(String text) {
        // Null and empty both hide the title view, and both count as no title for margins.
        titleText = text;
        if (!isNewRom(themeContext)) {
            compatDelegate.setTitleText(text);
            return;
        }
        if (titleView != null) {
            if (TextUtils.isEmpty(text)) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
            }
            titleView.setText(text);
            titleText = text;
            updateContentMargin();
        }
    }

    /**
     * 设置标题文本颜色
     */
    public void setTitleTextColor(@ColorInt int color) {
        // Stored before the path check; a later theme or dynamic color pass may replace the color
        // shown.
        titleTextColor = color;
        if (!isNewRom(themeContext)) {
            compatDelegate.setTitleTextColor(color);
            return;
        }
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setTitleTextSizeWithUnit(int unit, float size) {
        // Kept with its unit so first attach reapplies exactly this pair.
        titleTextSizeUnit = unit;
        titleTextSize = size;
        if (!isNewRom(themeContext)) {
            compatDelegate.setTitleTextSizeWithUnit(unit, size);
            return;
        }

        if (titleView != null) {
            titleView.setTextSize(unit, size);
        }
    }

    /**
     * 设置标题文本大小
     */
    public void setTitleTextSize(float size) {
        // The unit-less TextView.setTextSize uses sp, so sp is stored for reapplying on first
        // attach.
        titleTextSizeUnit = TypedValue.COMPLEX_UNIT_SP;
        titleTextSize = size;
        if (!isNewRom(themeContext)) {
            compatDelegate.setTitleTextSize(size);
            return;
        }

        if (titleView != null) {
            titleView.setTextSize(size);
        }
    }

    /**
     * 更新关闭按钮的图标颜色
     */
    private void updateCloseIconTint() {
        // The base color comes from darkMode first, then from FontScaleUtils' dark mode check,
        // else the no-night color; for example, darkMode false with dark mode on gives the rom14_0
        // close color.
        int closeIconResIdHeaderColor;
        if (darkMode) {
            closeIconResIdHeaderColor = ColorResIds.torviria_tips_close_icon_color_only_rom14_0;
        } else if (FontScaleUtils.isDarkMode(themeContext)) {
            closeIconResIdHeaderColor = ColorResIds.torviria_tips_close_icon_color_rom14_0;
        } else {
            closeIconResIdHeaderColor = ColorResIds.torviria_tips_close_icon_color_no_night_rom14_0;
        }

        // Dark mode with bold text and an extra-large font overrides that choice with the bold
        // color.
        if (DarkModeUtils.isDarkMode(themeContext) && FontScaleUtils.isBoldTextEnabled() && FontScaleUtils.isExtraLargeFont(themeContext)) {
            closeIconResIdHeaderColor = ColorResIds.torviria_tips_close_icon_color_bold_rom14_0;
        }

        // With the system theme, a fill resolving to 0 takes the named system line color, and any
        // other fill takes the detail color resource.
        if (systemThemeEnabled) {
            if (ColorUtils.getColorValue(themeContext, colorRes) == 0) {
                closeIconResIdHeaderColor = VPadUtils.resolveColorByName(themeContext, closeIconResIdHeaderColor, systemThemeEnabled, "vigour_title_horizontal_line_color_light");
            } else {
                closeIconResIdHeaderColor = ColorResIds.torviria_tips_card_detail_color_dark_rom14_id;
            }
        }

        closeIconColor = closeIconResIdHeaderColor;
        int hintColor = ColorUtils.getColorValue(themeContext, closeIconColor);
        if (closeView != null) {
            // The old filter is cleared before SRC_IN tinting, which replaces the drawable's own
            // color with the resolved color.
            closeView.clearColorFilter();
            closeView.setColorFilter(hintColor, PorterDuff.Mode.SRC_IN);
        }
        //同步设置symbol字符的颜色
        if (closeIconHandle != null && (FontSymbolHelper.getInstance().isValid(closeIconHandle) || FontSymbolHelper.readFontVersion() <= 1)) {
            FontSymbolHelper.getInstance().setColor(closeIconHandle, 0, hintColor);
        }
        // Ends by refreshing the icon, which may reset the image or create a new symbol handle
        // after the tint is set; setCloseButton does not call back here, so there is no loop.
        updateCloseButton();
    }

    public void setCloseButtonDrawable(Drawable drawable) {
        if (!isNewRom(themeContext)) {
            compatDelegate.setCloseButtonDrawable(drawable);
            return;
        }
        if (closeView != null) {
            // Setting the id to 0 makes later updateCloseButton passes keep this drawable instead
            // of reloading a resource.
            closeButtonResId = 0;
            closeView.setImageDrawable(drawable);
        }
    }

    public void setCloseButtonClick(View.OnClickListener listener) {
        if (!isNewRom(themeContext)) {
            compatDelegate.setCloseButtonClick(listener);
            return;
        }
        if (closeView != null) {
            // The listener goes on the close icon only; on the new path before inflation the call
            // is dropped.
            closeView.setOnClickListener(listener);
        }
    }

    public void setCloseButton(int resId) {
        if (!isNewRom(themeContext)) {
            compatDelegate.setCloseButton(resId);
            return;
        }
        if (closeView != null) {
            // The id is stored so later updateCloseButton passes reapply it or use it as the
            // symbol fallback, and a ripple is enabled on each call.
            closeButtonResId = resId;
            closeView.setImageResource(resId);
            ViewCompatUtils.enableRipple(closeView);
        }
    }
}
