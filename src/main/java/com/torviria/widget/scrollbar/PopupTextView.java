/*
 * A single-line TextView for fast-scroll popup text that restyles itself from the theme each time
 * its visibility changes. The mode field decides what is restyled: 1 updates the text color, 2
 * updates the background, and any other value changes nothing. Both paths pass a callback to
 * VThemeIconUtils.setSystemColor, and each callback method chooses a color for one theme case. The
 * background is a FabCircleDrawable that is created on the first update and adjusted on later
 * ones.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.core.utils.FabCircleDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewModeUtils;
import com.torviria.core.utils.ViewUtils;

import ui.style.LayoutDimens;
import ui.style.SpacingDimens;
import ui.style.ViewDrawableUtils;

public class PopupTextView extends TextView {
    /**
     * Created by the first background update and reused after that.
     */
    private FabCircleDrawable background;
    private Context themeContext;
    private Context secondaryContext;
    /**
     * Written by the background callback; it is read only when the drawable is first created.
     */
    private int backgroundColor;
    private int mode;//1为文字，2为背景

    public PopupTextView(Context context, Context secondaryContext, int mode) {
        super(context);

        // Text stays on one line and is shortened in the middle, so a long label keeps both its
        // start and its end visible.
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
        setIncludeFontPadding(false);
        setSingleLine(true);
        // COMPLEX_UNIT_PX is used because the resource value is already in pixels, so it is not
        // scaled again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(SpacingDimens.dimenEighth));

        ViewUtils.applyTextStyle(this);
        ViewModeUtils.setViewMode(this, 0);

        themeContext = context;
        this.secondaryContext = secondaryContext;
        this.mode = mode;
    }

    /**
     * The drawable uses whatever backgroundColor holds once setSystemColor returns, so the
     * callback method run during that call decides the color.
     */
    private void updateBackground() {
        VThemeIconUtils.setSystemColor(
                this.themeContext, true, new VThemeIconUtils.ISystemColorRom14() {
                    @Override
                    public void setMyDynamicColor() {
                        backgroundColor = VThemeIconUtils.getDynamicColor(themeContext, VThemeIconUtils.DYNAMIC_COLOR_TYPE,
                                VThemeIconUtils.DYNAMIC_BACKGROUND_COLOR);
                    }

                    @Override
                    public void setMyDynamicColorNightMode() {
                        backgroundColor = VThemeIconUtils.getDynamicColor(themeContext, VThemeIconUtils.DYNAMIC_COLOR_TYPE,
                                VThemeIconUtils.DYNAMIC_BACKGROUND_COLOR_NIGHT);
                    }

                    @Override
                    public void setSystemColorByDayModeRom14(int[] systemColor) {
                        // Day mode takes entry 2 of the system color array and night mode takes
                        // entry 1, so the array needs at least three entries in day mode.
                        backgroundColor = systemColor[2];
                    }

                    @Override
                    public void setSystemColorNightModeRom14(int[] systemColor) {
                        backgroundColor =
                                systemColor[1];
                    }

                    @Override
                    public void setViewDefaultColor() {
                        // Uses the custom theme color for this key, and falls back to the resource
                        // color when none is set.
                        backgroundColor = VThemeIconUtils.getCustomThemeColor(themeContext, "torviria.scrollbar.popupview.background_color",
                                themeContext.getResources().getColor(LayoutDimens.dimenFirst));
                    }

                    @Override
                    public void setSystemColorRom13AndLess(float androidVersion) {
                        backgroundColor = VThemeIconUtils.getCustomThemeColor(themeContext, "torviria.scrollbar.popupview.background_color",
                                themeContext.getResources().getColor(LayoutDimens.dimenFirst));
                        // From version 13 on, the system primary color replaces the themed color
                        // only if it is reported valid and is not -1.
                        if (androidVersion >= 13.0f) {
                            boolean l = VThemeIconUtils.isSystemColorValid();
                            int systemColorToO =
                                    VThemeIconUtils.getSystemPrimaryColor();
                            if (l && systemColorToO != -1) {
                                backgroundColor = systemColorToO;
                            }
                        }
                    }
                });
        // A fixed value of 100 is passed to getOpacityColor.
        int alphaPercent = 100;
        int opacityColor = VThemeIconUtils.getOpacityColor(
                themeContext,
                alphaPercent,
                true);
        // Once the drawable exists it only gets the new opacity color; backgroundColor reaches it
        // only when it is created.
        if (background != null) {

            background.setOpacityColor(opacityColor);
        } else {
            background = new FabCircleDrawable(opacityColor,
                    backgroundColor);
        }
        // Set again on every update, even when the same drawable instance is reused.
        setBackground(background);
    }

    private void updateTextColor() {
        VThemeIconUtils.setSystemColor(themeContext, true,
                new VThemeIconUtils.ISystemColorRom14() {
                    @Override
                    public void setMyDynamicColor() {
                        setTextColor(VThemeIconUtils.getDynamicColor(
                                themeContext, VThemeIconUtils.DYNAMIC_COLOR_TYPE,
                                VThemeIconUtils.DYNAMIC_TEXT_COLOR));
                    }

                    @Override
                    public void setMyDynamicColorNightMode() {
                        setTextColor(VThemeIconUtils.getDynamicColor(
                                themeContext, VThemeIconUtils.DYNAMIC_COLOR_TYPE,
                                VThemeIconUtils.DYNAMIC_TEXT_COLOR_NIGHT));
                    }

                    @Override
                    public void setSystemColorByDayModeRom14(int[] systemColor) {
                        // Both Rom14 cases start from the same resource color; night mode switches
                        // to black when the system colors count as light.
                        setTextColor(themeContext.getResources()
                                .getColor(LayoutDimens.dimenThird));
                    }

                    @Override
                    public void setSystemColorNightModeRom14(int[] systemColor) {
                        setTextColor(themeContext.getResources()
                                .getColor(LayoutDimens.dimenThird));
                        if (VThemeIconUtils.isLightSystemColor(
                                systemColor)) {
                            setTextColor(Color.BLACK);
                        }
                    }

                    @Override
                    public void setViewDefaultColor() {
                        // Alternate mode and normal mode fall back to different resource colors
                        // when the theme sets no custom text color.
                        if (ViewModeUtils.isAlternateMode()) {
                            setTextColor(VThemeIconUtils.getCustomThemeColor(themeContext, "torviria.scrollbar.popupview.text_color",
                                    themeContext.getResources().getColor(LayoutDimens.dimenFourth)));
                        } else {
                            setTextColor(VThemeIconUtils.getCustomThemeColor(themeContext, "torviria.scrollbar.popupview.text_color",
                                    themeContext.getResources().getColor(LayoutDimens.dimenSecond)));
                        }
                    }

                    @Override
                    public void setSystemColorRom13AndLess(float androidVersion) {
                        // The text color changes only from version 13 on, with a valid primary
                        // color that is dark at threshold 70 and night mode off; then white is
                        // used, and in every other case the current color stays.
                        if (androidVersion >= 13.0f) {
                            boolean l = VThemeIconUtils.isSystemColorValid();
                            int systemColorToO =
                                    VThemeIconUtils.getSystemPrimaryColor();
                            if (l && systemColorToO != -1) {
                                if (ViewDrawableUtils.isColorDark(
                                        systemColorToO, 70)) {
                                    // 是否是深色模式
                                    boolean nightMode = VThemeIconUtils.isNightMode(themeContext);
                                    if (!nightMode) {
                                        setTextColor(Color.WHITE);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Modes other than 1 and 2 fall through the switch without restyling.
     */
    protected void updateStyle() {
        switch (mode) {
            case 1:
                updateTextColor();
                break;
            case 2:
                updateBackground();
                break;
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Restyles on every visibility change of this view or its ancestors, including when it is
        // hidden.
        updateStyle();
    }
}
