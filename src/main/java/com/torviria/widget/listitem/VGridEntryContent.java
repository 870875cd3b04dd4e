/*
 * A grid entry list item that creates its title, subtitle, icon, delete icon and function button
 * only when content for them arrives. It also keeps one shared ClickDrawable background whose
 * tint, press color and corner radius follow the theme, dark mode and the system fillet level. The
 * constructor reads styled attributes and sends each one through the same public setters that
 * callers use, so the order of those calls matters. Most public methods return at once when
 * shouldUseNewStyle(context) is false. In that mode, configuration changes go to compatDelegate
 * instead. The stored color resource ids, selectorDrawable and the three radius fields are state
 * shared across the setters, onConfigurationChanged and onVisibilityChanged.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.LanguageUtils;
import com.torviria.core.utils.TextAdjustUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VRomUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.vclickdrawable.CardColorIds;
import com.torviria.widget.vclickdrawable.ClickDrawable;

import ui.support.MiscIds;

import java.util.Locale;

/**
 * 网格入口内容组件
 */

public class VGridEntryContent extends VGridEntryContentBaseLayout {
    /**
     * Read in initSubviews. updateCornerRadius applies a fillet-driven radius to a card only while
     * targetRadius still equals this value.
     */
    private float defaultRadius;//默认圆角

    /**
     * Created lazily by setBackgroundSelector or showListItemSelector and reused after that.
     * onConfigurationChanged re-tints it and sets it as the background again.
     */
    private ClickDrawable selectorDrawable;//点击选择器
    /**
     * Holds color resource ids rather than resolved colors, so onConfigurationChanged can resolve
     * them again against the new theme. resetBackgroundColor stores -1 in both.
     */
    private int normalColor = 0;//正常背景色
    private int pressedColor = 0;//按压背景色
    /**
     * Read once in the constructor. updateTitlePosition applies it only while the title and
     * subtitle are both visible.
     */
    private int bottomPadding = 0;//标题与子标题同时显示时标题的底部内边距
    /**
     * Starts as true, but when the attribute is present without a boolean value the fallback is
     * false.
     */
    private boolean selectable = true;//是否显示选择器
    /**
     * Compared in onConfigurationChanged so the per-language text adjustment runs again only when
     * the language code really differs.
     */
    private String currentLanguage;

    /**
     * The two shorter constructors pass zero for the missing style arguments and end in the
     * four-argument constructor.
     */
    public VGridEntryContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridEntryContent(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGridEntryContent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Read before the attributes below are applied, because setSubtitle calls
        // updateTitlePosition, which uses this padding.
        bottomPadding = ColorUtils.getDimensionPixelSize(context, ListItemDimenRes.titleBottomPadding);
        currentLanguage = Locale.getDefault().getLanguage();
        // Attributes are handled in a fixed order. Each one calls a public setter, so in the old
        // style every one of them does nothing.
        TypedArray a = context.obtainStyledAttributes(attrs, ListItemStyleable.attrsExtended, defStyleAttr, 0);
        if (a.hasValue(ListItemStyleable.styleUpperS)) {
            int resourceCompat = a.getResourceId(ListItemStyleable.styleUpperS, 0);
            setIcon(ColorUtils.getDrawable(this.context, resourceCompat));
        }
        if (a.hasValue(ListItemStyleable.styleUpperW)) {
            // The size is in dp. A missing attribute gives -1, and any value of zero or less
            // leaves the icon size unchanged.
            int wh = a.getInt(ListItemStyleable.styleUpperW, -1);
            if (wh > 0) {
                setIconSize(wh);
            }
        }
        if (a.hasValue(ListItemStyleable.styleUpperX)) {
            setTitle(a.getText(ListItemStyleable.styleUpperX));
        }
        if (a.hasValue(ListItemStyleable.styleUpperV)) {
            setSubtitle(a.getText(ListItemStyleable.styleUpperV));
        }
        if (a.hasValue(ListItemStyleable.styleUpperU)) {
            // Only a true value shows the selector here. False only stores the flag and does not
            // clear a background.
            selectable = a.getBoolean(ListItemStyleable.styleUpperU, false);
            if (selectable) {
                showSelectorIfSelectable();
            }
        }
        if (a.hasValue(ListItemStyleable.styleUpperY)) {
            // getColor returns a resolved color value here, not a resource id.
            // showListItemSelector treats -1 as asking for the default ClickDrawable.
            int colorResId = a.getColor(ListItemStyleable.styleUpperY, -1);
            showListItemSelector(colorResId);
        }
        if (a.hasValue(ListItemStyleable.styleUpperP)) {
            // A nonzero style turns off useCustomColor before the card style is applied. A zero
            // style leaves both unchanged.
            int style = a.getInt(ListItemStyleable.styleUpperP, 0);
            if (style != 0) {
                useCustomColor = false;
                setCardStyle(style);
            }
        }
        if (a.hasValue(ListItemStyleable.styleUpperT)) {
            // A true value also renames any title or summary view that already exists. A false
            // value only stores the flag.
            useNativeId = a.getBoolean(ListItemStyleable.styleUpperT, false);
            if (useNativeId) {
                setNativeId(true);
            }
        }
        if (a.hasValue(ListItemStyleable.styleUpperQ)) {
            setDeleteViewVisible(a.getBoolean(ListItemStyleable.styleUpperQ, false));
        }
        if (a.hasValue(ListItemStyleable.styleUpperR)) {
            setFunctionButtonTitle(a.getText(ListItemStyleable.styleUpperR));
        }
        // Recycled only after every attribute has been read. Reading from the TypedArray after
        // this point is not allowed.
        a.recycle();
    }

    /**
     * 确保删除图标view存在
     */
    private void ensureDeleteView() {
        // In the new style the view is created once, hidden, and sized as a square whose side is
        // iconStrokeWidth. Later calls reuse it.
        if (!shouldUseNewStyle(context)) {
            return;
        }
        if (iconView == null) {
            iconView = new ImageView(context);
            iconView.setId(ListItemIdRes.deleteView);
            iconView.setVisibility(GONE);
            // Applying the disabled alpha at creation keeps a view added while the item is
            // disabled consistent with its siblings.
            if (!isEnabled()) {
                setViewEnabledAlpha(iconView, false);
            }
            iconView.setImageDrawable(ColorUtils.getDrawable(context, ListItemDrawableRes.deleteIcon));
            int defIconSize = iconStrokeWidth;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(defIconSize, defIconSize);
            addView(iconView, layoutParams);
        }
    }

    /**
     * 确保功能按钮存在
     */
    private void ensureFunctionButton() {
        // Same lazy pattern as the delete view. The button starts hidden with default layout
        // params until setFunctionButtonTitle gives it text.
        if (!shouldUseNewStyle(context)) {
            return;
        }
        if (actionButton == null) {
            actionButton = new VButton(context, null, 0, MiscIds.functionButtonStyle);
            actionButton.setId(ListItemIdRes.functionButton);
            actionButton.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabledAlpha(actionButton, false);
            }
            LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(actionButton, layoutParams);
        }
    }

    @Override
    protected void ensureBadgeView() {

    }

    /**
     * Ignores both width and height, so item size changes made through this method have no effect
     * on this layout.
     */
    @Override
    public void setItemSize(int width, int height) {

    }

    @Override
    protected void ensureIconView() {
        // Uses android.R.id.icon as the id. The view stays hidden until setIcon gets a non-null
        // drawable.
        if (!shouldUseNewStyle(context)) {
            return;
        }
        if (customIconView == null) {
            customIconView = new ImageView(context);
            customIconView.setId(android.R.id.icon);
            customIconView.setVisibility(GONE);
            if (!isEnabled()) {
                // This branch runs only when isEnabled() is false, so passing it matches the false
                // used by the other ensure methods.
                setViewEnabledAlpha(customIconView, isEnabled());
            }
            LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(customIconView, layoutParams);
        }
    }

    /**
     * Not guarded by shouldUseNewStyle, and runs at most once. The id depends on useNativeId or
     * the flag read from the context.
     */
    protected void ensureTitleView() {
        if (titleView != null) {
            return;
        }
        titleView = new ClickableSpanTextView(context);
        if (useNativeId || readNativeIdFlag(context)) {
            titleView.setId(android.R.id.title);
        } else {
            titleView.setId(ListItemIconRes.titleId);
        }

        titleView.setVisibility(View.GONE);
        if (!isEnabled()) {
            setViewEnabledAlpha(titleView, false);
        }
        // The text is 14 sp on the new ROM and 12 sp otherwise. The subtitle uses the same split
        // one size smaller.
        int sp = VRomUtils.isNewRom() ? 14 : 12;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        // A narrow screen or the new font-scale style picks the compact title color. titleColorRes
        // keeps the resolved id for the base layout.
        int colorResid = (FoldUtils.isNarrowScreen() || FontScaleUtils.isNewStyle(context))
                ? ListItemColorRes.titleColorCompact : ListItemColorRes.titleColor;
        titleColorRes = VPadUtils.getThemeResId(context, colorResid,
                FontScaleUtils.isDarkMode(context), "vigour_text_color_primary_light", "color", "vivo");
        int titleColor = ColorUtils.getColor(context, titleColorRes);
        titleView.setTextColor(titleColor);
        // The same 4.5F adjustment runs again in onConfigurationChanged when the language changes.
        TextAdjustUtils.applyLanguageAdjust(context, titleView, 4.5F);
        if (VRomUtils.isNewRom()) {
            ViewUtils.setFontWeight(titleView, 500);
        } else {
            ViewUtils.setMediumFontWeight(titleView);
        }
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        titleView.setTextDirection(TEXT_DIRECTION_LOCALE);
        LayoutParams layoutParams = generateDefaultLayoutParams();
        addView(titleView, layoutParams);
    }

    @Override
    protected void ensureSubtitleView() {
        if (subtitleView != null) {
            return;
        }
        // Created only from setSubtitle with non-empty text, so an item that never gets a subtitle
        // never adds this view.
        subtitleView = new ClickableSpanTextView(context);
        subtitleView.setId(ListItemIconRes.subtitleId);
        subtitleView.setVisibility(View.GONE);
        if (!isEnabled()) {
            setViewEnabledAlpha(subtitleView, false);
        }
        // The text is 12 sp on the new ROM and 10 sp otherwise. The font weight follows the same
        // ROM check.
        int sp = VRomUtils.isNewRom() ? 12 : 10;
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        subtitleColorRes = VPadUtils.getThemeResId(context, ListItemColorRes.subtitleColor,
                FontScaleUtils.isDarkMode(context), "vigour_preference_summary_ex_text_color", "color", "vivo");
        int subTitleColor = ColorUtils.getColor(context, subtitleColorRes);
        subtitleView.setTextColor(subTitleColor);
        TextAdjustUtils.applyLanguageAdjust(context, subtitleView, 4.5F);
        if (VRomUtils.isNewRom()) {
            ViewUtils.setFontWeight(subtitleView, 400);
        } else {
            ViewUtils.setRegularFontWeight(subtitleView);
        }
        subtitleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        subtitleView.setTextDirection(TEXT_DIRECTION_LOCALE);
        LayoutParams layoutParams = generateDefaultLayoutParams();
        addView(subtitleView, layoutParams);
    }

    @Override
    protected void updateTitlePosition() {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        if (VLogUtils.DEBUG) {
            VLogUtils.d("vlistitem_6.1.0.1", "updateTitlePosition " + titleView.getText() + ",mSubtitleView=" + subtitleView);
        }
        // With only one of the two views present, the title goes back to default font padding and
        // no bottom padding.
        if (titleView == null || subtitleView == null) {
            if (titleView != null) {
                titleView.setIncludeFontPadding(true);
                titleView.setPadding(0, 0, 0, 0);
            }
            return;
        }
        // Example: with both views visible, the title loses its font padding and gets
        // bottomPadding below it. If the subtitle is hidden with GONE, the padding goes back to 0.
        boolean allShow = (titleView.getVisibility() == VISIBLE && subtitleView.getVisibility() == VISIBLE);
        if (VLogUtils.DEBUG) {
            VLogUtils.d("vlistitem_6.1.0.1", "updateTitlePosition " + titleView.getText() + " allShow");
        }
        if (allShow) {
            titleView.setIncludeFontPadding(false);
            titleView.setPadding(0, 0, 0, bottomPadding);
        } else {
            titleView.setIncludeFontPadding(true);
            titleView.setPadding(0, 0, 0, 0);
        }

    }

    @Override
    protected void ensureNaviIconView() {

    }

    @Override
    protected void initSubviews() {
        // The three radius fields are reset to the dimension default. Only the title is created
        // eagerly; other children appear on first use.
        if (!shouldUseNewStyle(context)) {
            return;
        }
        defaultRadius = ColorUtils.getDimensionPixelSize(context, ListItemDimenRes.cornerRadius);
        currentRadius = defaultRadius;
        targetRadius = defaultRadius;
        ensureTitleView();
    }

    @Override
    protected void ensureSummaryView() {

    }

    @Override
    public void setCustomViewAt(int position, View child) {

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!shouldUseNewStyle(context)) {
            // The old style hands the whole change to compatDelegate and skips the recolor and
            // language logic below.
            compatDelegate.onConfigChanged(newConfig);
            return;
        }
        if (needsDividerUpdate) {
            // The flag is cleared before recoloring, so the block runs once each time the flag is
            // raised.
            needsDividerUpdate = false;
            if (!skipColorUpdate) {
                if (selectorDrawable != null) {
                    // Resolves the stored resource ids again so the new theme's values are used.
                    int normal = ColorUtils.getColor(context, normalColor);
                    int pressed = ColorUtils.getColor(context, pressedColor);
                    // In light mode, custom colors win if either is nonzero. Otherwise a
                    // theme-enabled card style uses the factory card colors. In dark mode neither
                    // branch runs and updateThemeColors decides the colors.
                    if (!FontScaleUtils.isDarkMode(context) && (normal != 0 || pressed != 0)) {
                        selectorDrawable.setTintColors(ColorStateList.valueOf(normal));
                        selectorDrawable.setPressColor(ColorStateList.valueOf(pressed));
                    } else if (!FontScaleUtils.isDarkMode(context) && FontScaleUtils.isThemeEnabled(context) && cardStyle != 0) {
                        selectorDrawable.setTintColors(ColorStateList.valueOf(
                                ColorUtils.getColor(context, ListItemViewFactory.getCardNormalColorRes())));
                        selectorDrawable.setPressColor(ColorStateList.valueOf(
                                ColorUtils.getColor(context, ListItemViewFactory.getCardPressedColorRes())));
                    }
                    selectorDrawable.updateThemeColors(context);
                    // The drawable is set as the background again after its colors change.
                    setBackground(selectorDrawable);
                }
                if (useCustomColor) {
                    int colorBackground = ColorUtils.getColor(context, customColor);
                    // Only runs while useCustomColor is set. A nonzero card style from the
                    // constructor turns it off.
                    paint.setColor(colorBackground);
                }
            }
        }
        String newLanguage = newConfig.locale.getLanguage();
        // Runs only for languages that need adjustment. currentLanguage is updated only in this
        // branch, so a change to a language without adjustment leaves the old code stored.
        if (LanguageUtils.isAdjustLanguage(newLanguage) && !newLanguage.equals(currentLanguage)) {
            currentLanguage = newLanguage;
            TextAdjustUtils.applyLanguageAdjust(context, titleView, 4.5F);
            TextAdjustUtils.applyLanguageAdjust(context, subtitleView, 4.5F);
            TextAdjustUtils.applyLanguageAdjust(context, summaryView, 4.5F);
        }
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        super.setTitle(title);
    }

    @Override
    public void setTitleColorResId(int titleColorResId) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        super.setTitleColorResId(titleColorResId);
    }

    @Override
    public TextView getSummaryView() {
        return super.getSummaryView();
    }

    @Override
    public TextView getSubtitleView() {
        return super.getSubtitleView();
    }

    @Override
    public void setSubTitleColorResId(int subTitleColorResId) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        super.setSubTitleColorResId(subTitleColorResId);
    }

    /**
     * 设置自定义图标
     *
     * @param icon 图标
     */
    @Override
    public void setIcon(Drawable icon) {
        // A null drawable hides the icon view. A non-null one makes it visible, creating the view
        // first if needed.
        if (!shouldUseNewStyle(context)) {
            return;
        }
        ensureIconView();
        ViewCompatUtils.setVisibility(customIconView, icon == null ? GONE : VISIBLE);
        ViewCompatUtils.setImageDrawable(customIconView, icon);
    }

    /**
     * 设置自定义图标宽高
     *
     * @param iconWH dp
     */
    @Override
    public void setIconSize(int iconWH) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        ensureIconView();
        // The value is in dp and is converted to pixels for a square icon. FIT_CENTER scales the
        // drawable to fit inside that square.
        int size = VDensityUtils.dp2Px(context, iconWH);
        ViewCompatUtils.setSize(customIconView, size, size);
        ViewCompatUtils.setScaleType(customIconView, ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * 设置自定义图标宽高
     *
     * @param iconWH dp
     * @param color  图标颜色
     */
    public void setCustomIconSize(int iconWH, int color) {
        // Like setIconSize, but the color goes to setSizeWithPadding. setSymbolIconSize passes -1
        // as the color.
        if (!shouldUseNewStyle(context)) {
            return;
        }
        ensureIconView();
        int size = VDensityUtils.dp2Px(context, iconWH);
        ViewCompatUtils.setSizeWithPadding(customIconView, size, size, color);
        ViewCompatUtils.setScaleType(customIconView, ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * 设置子标题文本
     *
     * @param title 文本
     */
    @Override
    public void setSubtitle(CharSequence title) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        // Empty text never creates the view. If the view already exists, it is hidden and its text
        // is cleared.
        if (!TextUtils.isEmpty(title)) {
            ensureSubtitleView();
        }
        if (subtitleView == null) {
            return;
        }
        subtitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        subtitleView.setText(title);
        // Called after every visibility change of the subtitle, so the title padding matches
        // whether one or two lines are shown.
        updateTitlePosition();
    }

    @Override
    public View getCustomWidget() {
        return super.getCustomWidget();
    }

    @Override
    public ImageView getArrowView() {
        return super.getArrowView();
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!shouldUseNewStyle(context)) {
            return;
        }
        // Each time the item becomes visible, the corner radius is recomputed and the drawable
        // state is refreshed. The selector's active state is restored only when the item is
        // selected, has a background and is selectable.
        if (visibility == VISIBLE) {
            updateCornerRadius();
            refreshDrawableState();
            if (isSelected() && getBackground() != null) {
                if (selectorDrawable != null && selectable) {
                    selectorDrawable.setSelectorActive(isSelected());
                }
            }
        }

    }

    /**
     * 更新圆角
     */
    private void updateCornerRadius() {
        // Does nothing unless the item follows the system fillet. In that case it works out a new
        // radius and applies it to the card corners only when the radius changed.
        if (!shouldUseNewStyle(context)) {
            return;
        }
        if (!followFillet) {
            return;
        }
        int newRadius;
        // Because of operator precedence, a large font scale picks this path on any ROM. A font
        // level of 15 or more picks it only on the old ROM.
        if (!VRomUtils.isNewRom() && FontScaleUtils.getFontLevel(context) >= 15.0F
                || FontScaleUtils.isLargeFontScale(context)) {
            newRadius = VThemeIconUtils.getSystemFilletRadius(context, 100, followFillet);
        } else {
            // Maps the fillet level to a radius in dp: level 0 gives 4, level 2 gives 17, level 3
            // gives 24, and any other level (including 1) gives 12.
            switch (VThemeIconUtils.getSystemFilletLevel()) {
                case 0:
                    newRadius = VDensityUtils.dp2Px(context, 4);
                    break;
                case 2:
                    newRadius = VDensityUtils.dp2Px(context, 17);
                    break;
                case 3:
                    newRadius = VDensityUtils.dp2Px(context, 24);
                    break;
                default:
                    newRadius = VDensityUtils.dp2Px(context, 12);
                    break;
            }
        }
        if (VLogUtils.DEBUG) VLogUtils.d("vlistitem_6.1.0.1", "newRadius:" + newRadius + " mCurrentRadius:" + currentRadius + " mCardStyle:" + cardStyle);
        if (newRadius != currentRadius) {
            currentRadius = newRadius;
            // A card style of 0 only records the new radius. The corners are reshaped only while
            // targetRadius is still the default.
            if (cardStyle != 0) {
                if (targetRadius == defaultRadius) {
                    // Style 1 rounds all four corners, style 2 only the top ones and style 3 only
                    // the bottom ones. For example, style 2 gives setCornerFlags(r, true, true,
                    // false, false).
                    boolean topRoundChanged = cardStyle == 2 || cardStyle == 1;
                    boolean bottomRoundChanged = cardStyle == 3 || cardStyle == 1;
                    setCornerFlags(newRadius, topRoundChanged, topRoundChanged, bottomRoundChanged, bottomRoundChanged);
                }
            }
        }
    }

    /**
     * 根据当前字号设置文字自动缩放范围
     */
    private void setAutoTextChange(TextView view) {
        // Posted so the size is read after pending view work has run. For example, 14 sp text gets
        // an auto-size range of 13 to 14 sp in steps of 1. Sizes of 1 sp or less are left as they
        // are, so the minimum is never zero or negative.
        if (view != null) {
            view.post(() -> {
                float textSizeSp = VDensityUtils.px2Sp(context, view.getTextSize());
                if (textSizeSp <= 1.0F) {
                    return;
                }
                TextAdjustUtils.setAutoTextSize(view, textSizeSp - 1.0F, textSizeSp, 1, false);
            });
        }
    }

    @Override
    public void showSelectorIfSelectable() {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        // A selectable item gets the default selector through -1. Otherwise the background is
        // removed completely.
        if (this.selectable) {
            showListItemSelector(-1);
        } else {
            setBackground(null);
        }
    }

    /**
     * 显示水波纹
     *
     * @param normalColor  正常颜色
     * @param pressedColor 按压颜色
     * @param selectable   是否可选择
     */
    @Override
    public void setBackgroundSelector(int normalColor, int pressedColor, boolean selectable) {
        // Only the first call creates the drawable and makes the item clickable. Later calls just
        // switch it to the current cardStyle. In dark mode, or when both resolved colors are 0,
        // the drawable keeps its own colors.
        if (!shouldUseNewStyle(context)) {
            return;
        }
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        int normal = ColorUtils.getColor(context, this.normalColor);
        int pressed = ColorUtils.getColor(context, this.pressedColor);
        if (selectorDrawable == null) {
            setClickable(true);
            selectorDrawable = new ClickDrawable(context, cardStyle, selectable);
        } else {
            selectorDrawable.setMode(cardStyle);
        }
        if (!FontScaleUtils.isDarkMode(context) && (normal != 0 || pressed != 0)) {
            selectorDrawable.setTintColors(ColorStateList.valueOf(normal));
            selectorDrawable.setPressColor(ColorStateList.valueOf(pressed));
        }
        // Toggles the drawable's state change handling on every call, including when the drawable
        // is reused.
        selectorDrawable.setStateChangeEnabled(selectable);
        setBackground(selectorDrawable);
    }

    /**
     * 显示水波纹
     *
     * @param normalColor  正常颜色
     * @param pressedColor 按压颜色
     */
    @Override
    public void setBackgroundColorRes(int normalColor, int pressedColor) {
        // Uses the stored selectable flag, so callers cannot change selectability through this
        // method.
        if (!shouldUseNewStyle(context)) {
            return;
        }
        setBackgroundSelector(normalColor, pressedColor, selectable);
    }

    /**
     * 重置水波纹
     */
    @Override
    public void resetBackgroundColor() {
        // Passes -1 for both resource ids. Those stored values are what onConfigurationChanged
        // resolves again later.
        if (!shouldUseNewStyle(context)) {
            return;
        }
        setBackgroundColorRes(-1, -1);
    }

    /**
     * 显示选择器
     */
    public void showListItemSelector(int color) {
        // Here color is a color value, and -1 means the default. An existing drawable is re-tinted
        // only in light mode with a real color. The press color is always set back to the default
        // card press color, which replaces any pressed color set by setBackgroundSelector.
        if (!shouldUseNewStyle(context)) {
            return;
        }
        if (selectable) {
            setClickable(true);
            if (selectorDrawable == null) {
                if (color == -1) {
                    selectorDrawable = new ClickDrawable(context);
                } else {
                    selectorDrawable = new ClickDrawable(context, color);
                }
            } else {
                //不忽略系统背景颜色时，单独处理背景颜色
                if (!FontScaleUtils.isDarkMode(context) && color != -1) {
                    selectorDrawable.setTintColors(ColorStateList.valueOf(color));
                }
            }
            selectorDrawable.setPressColor(ColorStateList.valueOf(ColorUtils.getColor(context, CardColorIds.PRESS_COLOR_DEFAULT)));
            setBackground(selectorDrawable);
        } else {
            if (VLogUtils.DEBUG) {
                VLogUtils.d("vlistitem_6.1.0.1", "showListItemSelector, but mIsSelectable is false");
            }
            setBackground(null);
        }
    }

    /**
     * 设置是否可选择
     *
     * @param selectable 是否可选择
     */
    public void setSelectable(boolean selectable) {
        // Acts only when the value changes. It then rebuilds the background through
        // resetBackgroundColor, which also replaces any stored custom color ids with -1.
        if (!shouldUseNewStyle(context)) {
            return;
        }
        if (this.selectable != selectable) {
            this.selectable = selectable;
            resetBackgroundColor();
        }
    }

    /**
     * 设置自定义view(左边图标)
     *
     * @param view 图标view
     */
    @Override
    public void setCustomIconView(ImageView view) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        // The default icon view is created first, so there is always an old view to remove before
        // the caller's view takes its place.
        ensureIconView();
        if (customIconView == null) {
            return;
        }
        removeView(customIconView);
        customIconView = view;
        int id = view.getId();
        // A view with no id (-1) gets android.R.id.icon. The new view is always made visible,
        // whatever state it arrived in.
        if (id == -1) {
            id = android.R.id.icon;
        }
        customIconView.setId(id);
        customIconView.setVisibility(VISIBLE);
        LayoutParams layoutParams = generateDefaultLayoutParams();
        addView(customIconView, layoutParams);
    }

    /**
     * 设置自定义view（右边控件），此组件中为空实现
     */
    @Override
    public void setCustomWidgetView(View view) {

    }

    /**
     * 设置删除图标是否显示
     *
     * @param visible 是否显示
     */
    public void setDeleteViewVisible(boolean visible) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        // Hiding never creates the view. Showing it creates the view on first use, and only in the
        // new style.
        if (visible) {
            ensureDeleteView();
        }
        if (iconView != null) {
            iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置功能按钮文本
     *
     * @param title 按钮文本
     */
    public void setFunctionButtonTitle(CharSequence title) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        // Same pattern as setSubtitle: empty text never creates the button, and an existing button
        // is hidden with its text cleared.
        if (!TextUtils.isEmpty(title)) {
            ensureFunctionButton();
        }
        if (actionButton == null) {
            return;
        }
        actionButton.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        actionButton.setText(title);
    }

    /**
     * 设置标题单行
     *
     * @param at 单行模式类型
     */
    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt at) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        // Forces a single line on an existing title. Before the title exists, this call has no
        // effect.
        if (titleView != null) {
            titleView.setMaxLines(1);
            titleView.setEllipsize(at);
        }
    }

    /**
     * 设置矩形/符号图标大小
     *
     * @param symbolSize dp
     */
    public void setSymbolIconSize(int symbolSize) {
        setCustomIconSize(symbolSize, -1);
    }

    /**
     * 设置使用原生id
     *
     * @param useNativeId 是否使用系统原生ID
     */
    public void setNativeId(boolean useNativeId) {
        // Not guarded by the style check. It renames views that already exist, and ensureTitleView
        // reads the flag for a title created later.
        this.useNativeId = useNativeId;
        if (titleView != null) {
            titleView.setId(useNativeId ? android.R.id.title : ListItemIconRes.titleId);
        }
        if (summaryView != null) {
            summaryView.setId(useNativeId ? android.R.id.summary : ListItemIconRes.summaryId);
        }
    }

    /**
     * 设置跟随圆角切换
     *
     * @param followFillet 是否跟随系统圆角
     */
    @Override
    public void setFollowFillet(boolean followFillet) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        // Recomputes the radius only when the flag changes. Turning it off keeps the current
        // radius, because updateCornerRadius then returns early.
        if (this.followFillet != followFillet) {
            this.followFillet = followFillet;
            updateCornerRadius();
        }
    }

    /**
     * 设置导航图标
     */
    @Override

    public void setNaviIcon(Drawable drawable) {

    }

    /**
     * 设置导航图标大小
     */
    @Override
    public void setNaviIconSize(int sizeDp) {

    }
    /**
     * 设置控件类型
     */
    @Override
    public void setWidgetType(int widgetType) {
    }

    /**
     * Returns null until setDeleteViewVisible(true) runs in the new style.
     */
    public ImageView getDeleteView() {
        return iconView;
    }

    /**
     * Returns null until setFunctionButtonTitle gets non-empty text in the new style.
     */
    public VButton getFunctionButton() {
        return actionButton;
    }

    @Override
    public View getSwitchView() {
        return accessoryView;
    }
    /**
     * 获取控件最大宽度
     */
    public float getWidgetMaxWidth() {
        // Half of the measured width minus marginMinor, then minus marginEnd. For example, (1000 -
        // 40) * 0.5 - 20 gives 460. Before measurement the result is negative.
        return (getMeasuredWidth() - marginMinor) * 0.5f - marginEnd;
    }
}
