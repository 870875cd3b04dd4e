/*
 * Renders one tab item as a button. The constructor settles which context supplies resources: the
 * caller's own context when ROM style applies, otherwise one remapped by ROM version. applyStyle
 * then reads colors and dimensions through that context and applies them in one pass: colors,
 * minimum size, padding, text size and accessibility flags. setSelected switches font weight and
 * selected or normal styling before passing the state to the base class. setColors and
 * setTextMetrics only update stored values, and most indicator and icon methods have empty bodies.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;
import ui.support.ResIdResolver;

public class VTabItemButtonStyleImpl extends VButton implements TabItemView {
    /**
     * Defaults to 100 and is only written by setTabLayoutArea; nothing in this class reads it.
     */
    protected int tabLayoutArea = 100;
    /**
     * Holds either the constructor's context or its ROM-remapped copy, and every resource lookup
     * in applyStyle goes through this field.
     */
    private Context context;

    private int accentColor;

    /**
     * These four colors are always passed to setTextColors in the order normal, selected, border,
     * accent.
     */
    private int selectedColor;
    private int normalColor;
    private int borderColor;

    private float textSize;
    /**
     * Written by setTextMetrics and not read anywhere in this class.
     */
    private float secondarySize;

    protected boolean useRomStyle = false;
    private TextView buttonText;

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, TabStyles.tabItemButtonStyle);
        //按 ROM 版本映射资源
        this.context = context;
        // The context is remapped only when ROM style is off, so ROM-style builds read resources
        // from the caller's context unchanged.
        useRomStyle = VPadUtils.isRomStyle(context);
        if (!useRomStyle) {
            this.context = ResMapManager.byRomVer(context);
        }
        applyStyle(this.context);
    }

    /**
     * The ROM-style check uses the parameter while the lookups use the field; the constructor
     * passes the field, so both refer to the same context.
     */
    private void applyStyle(Context context) {
        buttonText = getButtonTextView();
        borderColor = ColorUtils.getColor(this.context, TabColorRes.borderColor);
        accentColor = VThemeIconUtils.getThemeColor(this.context);
        normalColor = ColorUtils.getColor(this.context, TabColorRes.normalColor);
        // The default selected color is the theme accent at 15% alpha, and the ROM-style branch
        // below may replace it.
        selectedColor = ViewCompatUtils.getColorWithAlpha(accentColor, 0.15f);
        if (VPadUtils.isRomStyle(context)) {
            accentColor = ColorUtils.getColor(this.context, ResIdResolver.getLinkColorRes());
            // When the link color equals this fixed value, accent and border come from named
            // platform color identifiers, and selected and normal become accent and border at 20%
            // alpha. Any other link color takes all three colors from the resolver's resources.
            if (accentColor == Color.parseColor("#579CF8")) {
                accentColor = ColorUtils.getColor(this.context, VPadUtils.getIdentifier(this.context, "title_btn_text_defualt_normal_light", "color", "vivo"));
                borderColor = ColorUtils.getColor(this.context, VPadUtils.getIdentifier(this.context, "text_menu_color", "color", "vivo"));

                selectedColor = ViewCompatUtils.getColorWithAlpha(accentColor, 0.2f);
                normalColor = ViewCompatUtils.getColorWithAlpha(borderColor, 0.2f);
            } else {
                borderColor = ColorUtils.getColor(this.context, ResIdResolver.getSurfaceRes());
                normalColor = ColorUtils.getColor(this.context, ResIdResolver.getHeaderDimenRes());
                selectedColor = ColorUtils.getColor(this.context, ResIdResolver.getInfoColorRes());
            }
        }
        // The dimension is read in pixels, which is why updateTextSize is later called with unit
        // 0.
        textSize = ColorUtils.getDimensionPixelSize(this.context, TabDimenRes.textSize);
        setTextColors(normalColor, selectedColor, borderColor, accentColor);
        // Foldable devices use minWidthFold in place of minWidth.
        setMinWidth(ColorUtils.getDimensionPixelSize(this.context, FoldUtils.isFoldable() ? TabDimenRes.minWidthFold : TabDimenRes.minWidth));
        setMinHeight(ColorUtils.getDimensionPixelSize(this.context, TabDimenRes.minHeight));
        setMarqueeIsCoverCN(true);
        setClickable(false);
        setRippleEnabled(true);
        setIsInterceptStateColorComp(false);
        int padding = ColorUtils.getDimensionPixelSize(this.context, TabDimenRes.padding);
        // At large font scale the padding goes on all four sides; otherwise only start and end
        // change, and the existing top and bottom are kept.
        if (FontScaleUtils.isLargeScale(this.context)) {
            setPaddingRelative(padding, padding, padding, padding);
        } else {
            setPaddingRelative(padding, getPaddingTop(), padding, getPaddingBottom());
        }
        // 单位 0 为 px
        updateTextSize(0, textSize);
        // Both the button and its inner text view are hidden from accessibility services.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        buttonText.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public void setIndicatorVisible(boolean visible) {
    }

    @Override
    public void setTabHighlighted(boolean highlighted) {
    }

    @Override
    public void setIndicatorOffset(float currentPositionOffset, float offset) {
    }

    @Override
    public void setAnimType(int animType) {
    }

    @Override
    public void setTextMetrics(float normalSize, float selectedSize) {
        // Stores the sizes without calling updateTextSize, so the text drawn right now does not
        // change.
        textSize = normalSize;
        secondarySize = selectedSize;
    }

    @Override
    public ImageView getIconView() {
        // There is no icon view, so callers must accept null.
        return null;
    }

    @Override
    public TextView getTextView() {
        return super.getButtonTextView();
    }

    @Override
    public void setColors(ColorStateList colorStateList) {
        // Border takes the enabled-state color and accent the enabled-plus-selected color, each
        // falling back to the current text color. Normal and selected keep their earlier values.
        borderColor = colorStateList.getColorForState(LinearLayout.ENABLED_STATE_SET, buttonText.getCurrentTextColor());
        accentColor = colorStateList.getColorForState(LinearLayout.ENABLED_SELECTED_STATE_SET, buttonText.getCurrentTextColor());
        setTextColors(normalColor, selectedColor, borderColor, accentColor);
    }

    @Override
    public void setFollowNightSystemColor(boolean autoUseSystemNightMode) {
        super.setFollowNightSystemColor(autoUseSystemNightMode);
    }

    @Override
    public void setFollowSystemColor(boolean autoUseSystemColor) {
        super.setFollowSystemColor(autoUseSystemColor);
    }

    public void setIcon(Drawable select) {
    }

    @Override
    public void setIndicatorColor(int color) {
    }

    @Override
    public void setIndicatorHeight(int indicatorHeight) {
    }

    @Override
    public void setIndicatorOffsetY(int mIndicatorOffsetY) {
    }

    public void setLineWidth(int mIndicatorWidth) {

    }

    @Override
    public void setSelected(boolean selected) {
        // editMode runs first and super.setSelected runs last, after the weight and style are set.
        // Standard font weight uses 600 and 400; the other path uses 70 and 60.
        editMode();
        if (FontScaleUtils.useStandardFontWeight()) {
            if (selected) {
                prepareSelected();
                setFontWeight(600);
                applySelectedStyle();
            } else {
                setFontWeight(400);
                applyNormalStyle();
            }
        } else {
            if (selected) {
                prepareSelected();
                setFontWeight(70);
                applySelectedStyle();
            } else {
                setFontWeight(60);
                applyNormalStyle();
            }
        }
        super.setSelected(selected);
    }

    @Override
    public void setTabLayoutArea(int mTabLayoutArea) {
        // Stored only; no layout in this class uses it.
        this.tabLayoutArea = mTabLayoutArea;
    }

    @Override
    public void setText(CharSequence text) {
        super.setText(text);
    }
}
