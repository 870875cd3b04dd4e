/*
 * Builds a grid cell on top of VGridContentBaseLayout. The constructor reads styled attributes and
 * passes most of them to the same public setters that callers use. Title, subtitle, icon and arrow
 * views are created lazily by the ensure methods, added with default grid layout params and kept
 * GONE until a setter gives them content. Background state lives in a single ClickDrawable held in
 * selectorDrawable, together with the fillColor and strokeColor resource ids that
 * setBackgroundSelector records. Corner radius, selector state and text baselines are refreshed
 * when the view becomes visible or when the configuration or language changes.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.tint.FontSymbolHelper;

import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VSystemUtils;
import com.torviria.core.utils.VTextUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.widget.vclickdrawable.CardColorIds;
import com.torviria.widget.vclickdrawable.ClickDrawable;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import java.util.Locale;

/**
 * Grid-cell variant of the list item: title, optional subtitle, icon and, unless mLayoutMode is 1,
 * an arrow and a widget. Most setters return early when shouldUseNewStyle(context) is false, so on that
 * path nothing is built or changed.
 */
public class VGridContent extends VGridContentBaseLayout {
    public VGridContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int fillColor = 0;
    private int strokeColor = 0;
    private int titleBottomPadding = 0;
    private boolean selectable = true;
    private String currentLanguage;

    public VGridContent(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGridContent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Read once here and used only by updateTitlePosition, which puts this gap under the title
        // while the title and the subtitle are both visible.
        titleBottomPadding = ColorUtils.getDimensionPixelSize(context, ListItemDimenRes.titleBottomPadding);
        // Recorded so that onConfigurationChanged adjusts the text baselines again only when the
        // language really changes, not on every configuration change.
        currentLanguage = Locale.getDefault().getLanguage();
        TypedArray a = context.obtainStyledAttributes(attrs, ListItemStyleable.attrsPrimary, defStyleAttr, 0);
        // The layout mode is read before any widget attribute because setWidgetType,
        // setWidgetLayout, setWidget and setCustomWidgetView all do nothing when mLayoutMode is 1.
        // updateTitleTextSize then changes the title only in mode 2, and only if a title view
        // already exists.
        if (a.hasValue(ListItemStyleable.styleLowerJ)) {
            mLayoutMode = a.getInt(ListItemStyleable.styleLowerJ, 1);
            updateTitleTextSize();
        }
        if (a.hasValue(ListItemStyleable.styleLowerH)) {
            int resourceId = a.getResourceId(ListItemStyleable.styleLowerH, 0);
            Drawable d = ColorUtils.getDrawable(this.context, resourceId);
            setIcon(d);
        }
        if (a.hasValue(ListItemStyleable.styleLowerC)) {
            // setIconSize treats the value as dp, and only positive sizes are applied. The default
            // of -1 and any zero or negative value leave the icon size unchanged.
            int iconSize = a.getInt(ListItemStyleable.styleLowerC, -1);
            if (iconSize > 0) {
                setIconSize(iconSize);
            }
        }
        if (a.hasValue(ListItemStyleable.styleLowerG)) {
            CharSequence title = a.getText(ListItemStyleable.styleLowerG);
            setTitle(title);
        }
        if (a.hasValue(ListItemStyleable.styleLowerF)) {
            CharSequence subTitle = a.getText(ListItemStyleable.styleLowerF);
            setSubtitle(subTitle);
        }
        if (a.hasValue(ListItemStyleable.styleLowerI)) {
            int typeValue = a.getInt(ListItemStyleable.styleLowerI, 1);
            // Type 4 needs a layout resource as well. If that attribute is missing, no widget is
            // set at all, and setWidgetType is not called as a fallback.
            if (typeValue == 4) {
                if (a.hasValue(ListItemStyleable.styleLowerK)) {
                    int layoutId = a.getResourceId(ListItemStyleable.styleLowerK, 0);
                    setWidgetLayout(typeValue, layoutId);
                }
            } else {
                setWidgetType(typeValue);
            }
        }
        if (a.hasValue(ListItemStyleable.styleLowerD)) {
            // When the attribute is false, the field becomes false and no selector is shown here.
            // Later calls to showListItemSelector or showSelectorIfSelectable then clear the
            // background instead.
            selectable = a.getBoolean(ListItemStyleable.styleLowerD, false);
            if (selectable) {
                showSelectorIfSelectable();
            }
        }
        if (a.hasValue(ListItemStyleable.styleLowerL)) {
            // The default of -1 is the same int as Color.WHITE (0xFFFFFFFF), so a selected color
            // that cannot be read leads showListItemSelector to use the plain ClickDrawable
            // constructor.
            int selectedColor = a.getColor(ListItemStyleable.styleLowerL, -1);
            showListItemSelector(selectedColor);
        }
        if (a.hasValue(ListItemStyleable.styleLowerB)) {
            int type = a.getInt(ListItemStyleable.styleLowerB, 0);
            if (type != 0) {
                // hasPaint is cleared for card-styled cells, so onConfigurationChanged skips
                // recoloring the paint for them.
                hasPaint = false;
                setCardStyle(type);
            }
        }
        if (a.hasValue(ListItemStyleable.styleLowerE)) {
            nativeId = a.getBoolean(ListItemStyleable.styleLowerE, false);
            if (nativeId) {
                setNativeId(true);
            }
        }
        // Recycled only after the last attribute read; any new attribute must be read above this
        // line.
        a.recycle();
    }

    @Override
    protected void ensureSummaryView() {
        // Intentionally empty.
    }

    private float defaultRadius;

    @Override
    protected void initSubviews() {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        // The default is kept separately from targetRadius. This lets updateCornerRadius tell
        // whether another radius was requested, and it leaves corner flags alone in that case.
        defaultRadius = ColorUtils.getDimensionPixelSize(context, ListItemDimenRes.cornerRadius);
        currentRadius = defaultRadius;
        targetRadius = defaultRadius;
        ensureTitleView();
        ensureArrowView();
    }

    private void updateCornerRadius() {
        if (shouldUseNewStyle(context) && followFillet) {
            int newRadius;
            // Large text takes the system fillet radius at level 100. That is either a font scale
            // of at least 15 on a device that is not a pad, or large font mode. Otherwise the
            // fillet level maps to a fixed size: 0 to 4dp, 2 to 17dp, 3 to 24dp, and any other
            // level, including 1, to 12dp. For example, level 3 where 1dp is 2px gives 48px.
            if ((!VSystemUtils.isPad() && FontScaleUtils.getFontScale(context) >= 15f) || FontScaleUtils.isLargeFont(context)) {
                newRadius = VThemeIconUtils.getSystemFilletRadius(context, 100, followFillet);
            } else {
                int baseRoundMode = VThemeIconUtils.getSystemFilletLevel();
                switch (baseRoundMode) {
                    case 0:
                        newRadius = VDensityUtils.dp2px(context, 4.0f);
                        break;
                    case 2:
                        newRadius = VDensityUtils.dp2px(context, 17.0f);
                        break;
                    case 3:
                        newRadius = VDensityUtils.dp2px(context, 24.0f);
                        break;
                    default:
                        newRadius = VDensityUtils.dp2px(context, 12.0f);
                        break;
                }
            }
            if (VLogUtils.isDebugEnabled) {
                VLogUtils.debug("vlistitem_6.1.0.1", "newRadius:" + newRadius + " mCurrentRadius:" + currentRadius + " mCardStyle:" + cardStyle);
            }
            // The int result is compared with the float currentRadius, so nothing is redrawn when
            // the radius stays the same.
            if (newRadius != currentRadius) {
                currentRadius = newRadius;
                // Corner flags are set only for a card style and only while targetRadius is still
                // the default. Style 1 rounds all four corners, style 2 sets only the first two
                // flags, and style 3 sets only the last two.
                if (cardStyle != 0 && targetRadius == defaultRadius) {
                    setCornerFlags(newRadius,
                            cardStyle == 2 || cardStyle == 1,
                            cardStyle == 2 || cardStyle == 1,
                            cardStyle == 3 || cardStyle == 1,
                            cardStyle == 3 || cardStyle == 1);
                }
            }
        }
    }

    private void setAutoTextChange(TextView vTextView) {
        if (vTextView != null) {
            vTextView.post(() -> {
                float textSize = vTextView.getTextSize();
                float fontSize = VDensityUtils.px2sp(context, textSize);
                if (fontSize <= 1) {
                    return;
                }
                VTextUtils.setAutoSizeText(vTextView, fontSize - 1, fontSize, 1, false);
            });
        }
    }

    @Override
    protected void ensureIconView() {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        // Created once. It stays GONE until setIcon gets a non-null drawable. The disabled alpha
        // is applied at creation because the cell may already be disabled when the view is added.
        if (iconView == null) {
            iconView = new ImageView(context);
            iconView.setId(android.R.id.icon);
            iconView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabledAlpha(iconView, isEnabled());
            }
            GridLayoutParams layoutParams = generateDefaultLayoutParams();
            addView(iconView, layoutParams);
        }
    }

    @Override
    public void setCustomIconView(ImageView iv) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        // ensureIconView runs first so that there is always a built-in icon to remove before the
        // caller's view takes its place.
        ensureIconView();
        if (iconView == null) {
            return;
        }
        removeView(iconView);
        iconView = iv;
        // The caller's id is kept when it has one. Otherwise android.R.id.icon is used, so lookups
        // by the platform icon id still find the view.
        iconView.setId(iconView.getId() == View.NO_ID ? android.R.id.icon : iconView.getId());
        // Unlike the built-in icon, a custom icon view is shown at once.
        iconView.setVisibility(VISIBLE);
        GridLayoutParams layoutParams = generateDefaultLayoutParams();
        addView(iconView, layoutParams);
    }

    @Override
    protected void ensureNaviIconView() {
        // Intentionally empty.
    }

    private void ensureArrowView() {
        // Mode 1 cells never get an arrow, so getArrowView stays whatever the base class holds.
        if (!shouldUseNewStyle(context) || mLayoutMode == 1) {
            return;
        }
        if (arrowView == null) {
            arrowView = new ImageView(context);
            arrowView.setId(ListItemIconRes.arrowViewId);
            arrowView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabledAlpha(arrowView, isEnabled());
            }
            int resId;
            // The drawable is chosen in this order: large font uses the themed arrow, new style
            // uses the material arrow, and everything else uses the default arrow.
            if (FontScaleUtils.isLargeFont(context)) {
                resId = ListItemDrawableRes.arrowThemed;
            } else if (FontScaleUtils.isNewStyle(context)) {
                resId = ListItemDrawableRes.arrowMaterial;
            } else {
                resId = ListItemDrawableRes.arrowDefault;
            }
            // In dark mode, or without the new style, the resource goes through the theme lookup
            // and is set as a resource id. Otherwise the drawable is tinted with the secondary
            // text color, unless a custom theme is active, and is then used as the fallback for a
            // symbol drawable.
            if (FontScaleUtils.isDarkMode(context) || !FontScaleUtils.isNewStyle(context)) {
                arrowIconRes = VPadUtils.getThemeResId(context, resId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                arrowView.setImageResource(arrowIconRes);
            } else {
                arrowIconRes = resId;
                Drawable drawable = ColorUtils.getDrawable(context, arrowIconRes);
                if (!FontScaleUtils.isCustomTheme(context)) {
                    arrowTintColorRes = ListItemColorRes.secondaryTextColor;
                    drawable = ViewCompatUtils.tintDrawable(drawable, ColorStateList.valueOf(ColorUtils.getColor(context, arrowTintColorRes)), PorterDuff.Mode.SRC_IN);
                }
                drawable = (Drawable) FontSymbolHelper.getInstance().createDrawable(context, new FontSymbolHelper.SymbolParams()
                                .setSymbolResId(1074472)
                                .setSymbolType(SymbolType.VLISTITEM_ARROW)
                                .setColorType(ColorType.ICON_G6)
                                .setIsFixedDrawableSize(true)
                                .setAutoMirror(true)
                                .setFallbackDrawable(drawable),
                        false, false);
                arrowView.setImageDrawable(drawable);
            }

            GridLayoutParams layoutParams = generateDefaultLayoutParams();
            addView(arrowView, layoutParams);
        }
    }

    @Override
    protected void ensureBadgeView() {
        // Intentionally empty.
    }

    protected void ensureTitleView() {
        if (titleView == null) {
            titleView = new ClickableSpanTextView(context);
            // The platform title id is used when the nativeId field or the flag read from the
            // context asks for it. setNativeId can switch the id later on an existing view.
            if (nativeId || readNativeIdFlag(context)) {
                titleView.setId(android.R.id.title);
            } else {
                titleView.setId(ListItemIconRes.titleId);
            }
            titleView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabledAlpha(titleView, isEnabled());
            }
            // These are the base sizes: 14sp on a pad and 12sp otherwise. In mode 2,
            // updateTitleTextSize raises them to 16sp and 14sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, VSystemUtils.isPad() ? 14 : 12);
            int titleColor;
            // Narrow screens and the new style use the pressedColor resource. Any other case uses
            // dividerColor, and the theme lookup may still replace either one.
            if (FoldUtils.isNarrowScreen() || FontScaleUtils.isNewStyle(context)) {
                titleColor = ListItemColorRes.pressedColor;
            } else {
                titleColor = ListItemColorRes.dividerColor;
            }
            titleColorRes = VPadUtils.getThemeResId(context, titleColor, FontScaleUtils.isDarkMode(context), "vigour_text_color_primary_light", "color", "vivo");
            titleView.setTextColor(ColorUtils.getColor(context, titleColorRes));
            VTextUtils.adjustBaseline(context, titleView, 4.5f);
            if (VSystemUtils.isPad()) {
                ViewUtils.setFontWeight(titleView, 500);
            } else {
                ViewUtils.setTitleWeight(titleView);
            }
            titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            titleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            GridLayoutParams layoutParams = generateDefaultLayoutParams();
            addView(titleView, layoutParams);
        }
    }

    /**
     * Does nothing unless the mode is 2 and the title view exists. In that case it sets the mode-2
     * text size and weight, which replace the values from ensureTitleView.
     */
    private void updateTitleTextSize() {
        if (mLayoutMode == 2) {
            if (titleView != null) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, VSystemUtils.isPad() ? 16 : 14);
                if (VSystemUtils.isPad()) {
                    ViewUtils.setFontWeight(titleView, 500);
                } else {
                    ViewUtils.setTitleWeight(titleView);
                }
            }
        }
    }

    @Override
    protected void ensureSubtitleView() {
        // Only setSubtitle calls this, and only with non-empty text, so a cell that never had a
        // subtitle has no subtitle view.
        if (subtitleView == null) {
            subtitleView = new ClickableSpanTextView(context);
            subtitleView.setId(ListItemIconRes.subtitleId);
            subtitleView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabledAlpha(subtitleView, isEnabled());
            }
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, VSystemUtils.isPad() ? 12 : 10);
            int subTitleColor = ListItemColorRes.selectedColor;
            subtitleColorRes = VPadUtils.getThemeResId(context, subTitleColor, FontScaleUtils.isDarkMode(context), "vigour_preference_summary_ex_text_color", "color", "vivo");
            subtitleView.setTextColor(ColorUtils.getColor(context, subtitleColorRes));
            VTextUtils.adjustBaseline(context, subtitleView, 4.5f);
            if (VSystemUtils.isPad()) {
                ViewUtils.setFontWeight(subtitleView, 400);
            } else {
                ViewUtils.setTextWeight(subtitleView);
            }
            subtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            subtitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);

            GridLayoutParams layoutParams = generateDefaultLayoutParams();
            addView(subtitleView, layoutParams);
        }
    }

    @Override
    protected void updateTitlePosition() {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        if (VLogUtils.isDebugEnabled) {
            VLogUtils.debug("vlistitem_6.1.0.1", "updateTitlePosition " + titleView.getText() + ",mSubtitleView=" + subtitleView);
        }
        // When there is no subtitle view, the title keeps normal font padding and no extra gap,
        // just as when the subtitle is hidden.
        if (titleView == null || subtitleView == null) {
            if (titleView != null) {
                titleView.setIncludeFontPadding(true);
                titleView.setPadding(0, 0, 0, 0);
            }
            return;
        }
        boolean allShow = false;
        if (titleView.getVisibility() == VISIBLE && subtitleView.getVisibility() == VISIBLE) {
            allShow = true;
        }
        if (VLogUtils.isDebugEnabled) {
            VLogUtils.debug("vlistitem_6.1.0.1", "updateTitlePosition " + titleView.getText() + " allShow");
        }
        // With both lines visible, the title drops its font padding and gets titleBottomPadding
        // underneath as the gap before the subtitle. Any other visibility state resets this, so
        // hiding the subtitle also removes the gap.
        if (allShow) {
            titleView.setIncludeFontPadding(false);
            titleView.setPadding(0, 0, 0, titleBottomPadding);
        } else {
            titleView.setIncludeFontPadding(true);
            titleView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void setWidgetLayout(int type, @LayoutRes int layoutResId) {
        // Mode 1 cells have no widget, so the call is dropped without any feedback.
        if (mLayoutMode == 1) {
            return;
        }
        super.setWidgetLayout(type, layoutResId);
    }

    @Override
    public void setWidgetType(int widgetType) {
        if (mLayoutMode == 1) {
            return;
        }
        super.setWidgetType(widgetType);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!shouldUseNewStyle(context)) {
            return;
        }
        // The radius and drawable state are refreshed each time the view becomes visible. The selected
        // state is reapplied to the selector only when it is the background and selectable is
        // true.
        if (visibility == View.VISIBLE) {
            updateCornerRadius();
            refreshDrawableState();
            if (isSelected() && getBackground() != null && selectorDrawable != null && selectable) {
                selectorDrawable.setSelectorActive(isSelected());
            }
        }
    }

    @Override
    public void showSelectorIfSelectable() {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        // Color.WHITE is passed as the "no custom color" value. showListItemSelector then builds a
        // default ClickDrawable instead of a tinted one.
        if (selectable) {
            showListItemSelector(Color.WHITE);
        } else {
            setBackground(null);
        }
    }

    private ClickDrawable selectorDrawable;

    /**
     * A single drawable is reused. The first call picks its constructor from the color, and later
     * calls retint it only in light mode and only for a color other than white. The press color is
     * reset to the default on every call.
     */
    public void showListItemSelector(int selectedColor) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        if (selectable) {
            setClickable(true);
            if (selectorDrawable == null) {
                selectorDrawable = Color.WHITE == selectedColor ? new ClickDrawable(context) : new ClickDrawable(context, selectedColor);
            } else {
                if (!FontScaleUtils.isDarkMode(context) && Color.WHITE != selectedColor) {
                    selectorDrawable.setTintColors(ColorStateList.valueOf(selectedColor));
                }
            }
            selectorDrawable.setPressColor(ColorStateList.valueOf(ColorUtils.getColor(context, CardColorIds.PRESS_COLOR_DEFAULT)));
            setBackground(selectorDrawable);
        } else {
            if (VLogUtils.isDebugEnabled) {
                VLogUtils.debug("vlistitem_6.1.0.1", "showListItemSelector, but mIsSelectable is false");
            }
            setBackground(null);
        }
    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt where) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        if (titleView != null) {
            // Ellipsizing needs a line limit, so the title is forced to one line whenever this is
            // called.
            titleView.setMaxLines(1);
            titleView.setEllipsize(where);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!shouldUseNewStyle(context)) {
            // Without the new style, the configuration change goes only to compatDelegate, and the
            // colors and baselines below are left alone.
            compatDelegate.onConfigChanged(newConfig);
            return;
        }
        // The colors are reapplied only once per pending configuration change, and not at all when
        // skipColorUpdate is set. Fill and stroke colors the caller set take precedence over the card
        // defaults.
        if (needsDividerUpdate) {
            needsDividerUpdate = false;
            if (!skipColorUpdate) {
                if (selectorDrawable != null) {
                    // The stored fields are resource ids and are resolved again for the new
                    // configuration. These locals shadow the fields of the same name.
                    int fillColor = ColorUtils.getColor(context, this.fillColor);
                    int strokeColor = ColorUtils.getColor(context, this.strokeColor);
                    // In light mode, colors the caller set win if either one resolves to non-zero.
                    // Otherwise, with themes enabled and a card style, the factory card colors are
                    // used. In dark mode neither applies, and only updateThemeColors runs.
                    if (!FontScaleUtils.isDarkMode(context) && (fillColor != 0 || strokeColor != 0)) {
                        selectorDrawable.setTintColors(ColorStateList.valueOf(fillColor));
                        selectorDrawable.setPressColor(ColorStateList.valueOf(strokeColor));
                    } else if (!FontScaleUtils.isDarkMode(context) && FontScaleUtils.isThemeEnabled(context) && cardStyle != 0) {
                        selectorDrawable.setTintColors(ColorStateList.valueOf(ColorUtils.getColor(context, ListItemViewFactory.getCardNormalColorRes())));
                        selectorDrawable.setPressColor(ColorStateList.valueOf(ColorUtils.getColor(context, ListItemViewFactory.getCardPressedColorRes())));
                    }
                    selectorDrawable.updateThemeColors(context);
                    setBackground(selectorDrawable);
                }
                if (hasPaint) {
                    paint.setColor(ColorUtils.getColor(context, paintColorRes));
                }
            }
        }
        // An empty language never replaces currentLanguage, and baselines are adjusted again only
        // when the language differs from the recorded one.
        String newLanguage = newConfig.locale.getLanguage();
        if (VStringUtils.isNotEmpty(newLanguage) && !newLanguage.equals(currentLanguage)) {
            currentLanguage = newLanguage;
            VTextUtils.adjustBaseline(context, titleView, 4.5f);
            VTextUtils.adjustBaseline(context, subtitleView, 4.5f);
            VTextUtils.adjustBaseline(context, summaryView, 4.5f);
        }
    }

    @Override
    public void setNaviIcon(Drawable drawable) {
        //此父类方法在GridContent中无效
    }

    @Override
    public void setNaviIconSize(int px) {
        //此父类方法在GridContent中无效
    }

    @Override
    public void setIcon(@Nullable Drawable icon) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        ensureIconView();
        // A null drawable hides the icon instead of leaving an empty view taking up space.
        ViewCompatUtils.setVisibility(iconView, icon == null ? View.GONE : VISIBLE);
        ViewCompatUtils.setImageDrawable(iconView, icon);
    }

    @Override
    public void setIconSize(int px) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        ensureIconView();
        // The argument goes through dp2px, so 24 becomes 48 pixels where 1dp is 2px. Both sides
        // get the same size, and FIT_CENTER keeps the drawable's aspect ratio.
        int scaleSize = VDensityUtils.dp2px(context, px);
        ViewCompatUtils.setSize(iconView, scaleSize, scaleSize);
        ViewCompatUtils.setScaleType(iconView, ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void setTitle(CharSequence text) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        super.setTitle(text);
    }

    @Override
    public void setSubtitle(CharSequence text) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        // Empty or null text does not create a subtitle view. An existing one is hidden and
        // cleared, and updateTitlePosition then removes the title gap.
        if (!TextUtils.isEmpty(text)) {
            ensureSubtitleView();
        }
        if (this.subtitleView != null) {
            this.subtitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : VISIBLE);
            this.subtitleView.setText(text);
            updateTitlePosition();
        }
    }

    @Override
    public void setSubTitleColorResId(int subTitleColorResId) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        super.setSubTitleColorResId(subTitleColorResId);
    }

    @Override
    public void setTitleColorResId(int titleColorResId) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        super.setTitleColorResId(titleColorResId);
    }

    public void setIconSizeWithPadding(int px, int padding) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        ensureIconView();
        // Converted from dp just as in setIconSize. The padding is passed through unchanged to
        // ViewCompatUtils.setSizeWithPadding.
        int scaleSize = VDensityUtils.dp2px(context, px);
        ViewCompatUtils.setSizeWithPadding(iconView, scaleSize, scaleSize, padding);
        ViewCompatUtils.setScaleType(iconView, ImageView.ScaleType.FIT_CENTER);
    }

    public void setSymbolIconSize(int px) {
        // Same as setIconSizeWithPadding with -1 as the padding argument.
        setIconSizeWithPadding(px, -1);
    }

    @Override
    public void setWidget(int widgetType, View view) {
        if (mLayoutMode == 1) {
            return;
        }
        super.setWidget(widgetType, view);
    }

    @Override
    public void setCustomWidgetView(View view) {
        if (mLayoutMode == 1) {
            return;
        }
        super.setCustomWidgetView(view);
    }

    @Override
    public void setBackgroundSelector(int fillColor, int strokeColor, boolean stroked) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        // The resource ids are stored so that onConfigurationChanged can resolve them again after
        // a theme or mode change.
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        int fillClickColor = ColorUtils.getColor(context, fillColor);
        int strokeClickColor = ColorUtils.getColor(context, this.strokeColor);
        // The first call builds the drawable from the current cardStyle and stroked value. Later
        // calls only update its mode, so a stroked value passed later does not reach the
        // constructor; it still reaches setStateChangeEnabled below.
        if (selectorDrawable == null) {
            setClickable(true);
            selectorDrawable = new ClickDrawable(context, cardStyle, stroked);
        } else {
            selectorDrawable.setMode(cardStyle);
        }
        // Colors are applied only in light mode and only when at least one resolves to non-zero,
        // the same rule that onConfigurationChanged uses.
        if (!FontScaleUtils.isDarkMode(context) && (fillClickColor != 0 || strokeClickColor != 0)) {
            selectorDrawable.setTintColors(ColorStateList.valueOf(fillClickColor));
            selectorDrawable.setPressColor(ColorStateList.valueOf(strokeClickColor));
        }
        selectorDrawable.setStateChangeEnabled(stroked);
        setBackground(selectorDrawable);
    }

    @Override
    public void setBackgroundColorRes(int fillColor, int strokeColor) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        // The current selectable value is passed as the stroked flag, so state changes on the
        // background follow whether the cell can be selected.
        setBackgroundSelector(fillColor, strokeColor, selectable);
    }

    @Override
    public void resetBackgroundColor() {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        setBackgroundColorRes(-1, -1);
    }

    public void setSelectable(boolean selectable) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        // The background is rebuilt only when the value really changes. resetBackgroundColor leads
        // to setBackgroundSelector, which passes the new value on to setStateChangeEnabled.
        if (this.selectable != selectable) {
            this.selectable = selectable;
            resetBackgroundColor();
        }
    }

    @Override
    public void setFollowFillet(boolean followFillet) {
        if (!shouldUseNewStyle(context)) {
            return;
        }
        // updateCornerRadius runs only on a change. It also does nothing while followFillet is
        // false, so turning it off keeps the last radius.
        if (this.followFillet != followFillet) {
            this.followFillet = followFillet;
            updateCornerRadius();
        }
    }

    @Override
    public View getSwitchView() {
        // Returns accessoryView, so a custom or switch widget from the base class is what callers
        // receive here.
        return accessoryView;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public TextView getSubtitleView() {
        return super.getSubtitleView();
    }

    @Override
    public ImageView getArrowView() {
        return super.getArrowView();
    }

    @Override
    public TextView getSummaryView() {
        return super.getSummaryView();
    }

    @Override
    public View getCustomWidget() {
        return super.getCustomWidget();
    }

    /**
     * Works without the new-style check. It renames existing title and summary views, and a title
     * view created later reads the stored flag in ensureTitleView.
     */
    public void setNativeId(boolean nativeId) {
        this.nativeId = nativeId;
        if (titleView != null) {
            titleView.setId(nativeId ? android.R.id.title : ListItemIconRes.titleId);
        }
        if (summaryView != null) {
            summaryView.setId(nativeId ? android.R.id.summary : ListItemIconRes.summaryId);
        }
    }

    public float getWidgetMaxWidth() {
        // Half of the width left after marginMinor, minus marginEnd. Example: a measured width of
        // 400 with marginMinor 40 and marginEnd 20 gives 160.
        return (getMeasuredWidth() - marginMinor) * 0.5f - marginEnd;
    }
}
