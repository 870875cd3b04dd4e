/*
 * Creates and configures the child views a list item can host: a VButton with a fixed text size,
 * font weight and themed text colour, a VLoadingMoveBoolButton and a VProgressBar, each built from
 * the given Context. The setters take a plain View and act only when it is the matching widget
 * type, so a null or any other view is ignored without error. The four getters return CardColorIds
 * fields for the click drawable and card colours.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.vclickdrawable.CardColorIds;

public abstract class ListItemViewFactory {

    /**
     * 创建VButton实例
     */
    protected static View createButton(Context context) {
        VButton button = new VButton(context);
        // A fixed 13sp text size is applied to the button's text view. The theme color under
        // "torviria.button.text_color" wins over the resource color when it is set.
        button.setDrawType(1);
        button.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        button.setFontWeight(65);
        //文字显示的颜色
        int textColor = ColorUtils.getColor(context, ListItemColorRes.buttonTextColor);
        // ColorUtils.getColor runs on every call, before the theme is consulted, and its result is
        // the value getThemeColor falls back to.
        button.setTextColor(VThemeIconUtils.getThemeColor(context, "torviria.button.text_color", textColor));

        return button;
    }

    /**
     * 创建VLoadingMoveBoolButton实例
     */
    protected static View createLoadingButton(Context context) {
        return new VLoadingMoveBoolButton(context);
    }

    /**
     * 创建VProgressBar实例
     */
    protected static ProgressBar createProgressBar(Context context) {
        return new VProgressBar(context);
    }

    /**
     * 设置按钮跟随系统颜色
     */
    protected static void setFollowSystemColor(View button, boolean follow) {
        // Only a VLoadingMoveBoolButton is affected; any other view, or null, is left unchanged.
        if (button instanceof VLoadingMoveBoolButton) {
            ((VLoadingMoveBoolButton) button).enableFollowSystemColor(follow);
        }
    }

    public static int getClickDrawableStyleRes() {
        return CardColorIds.clickDrawableStyle;
    }

    public static int getClickDrawableAlphaRes() {
        return CardColorIds.clickDrawableAlpha;
    }

    public static int getCardNormalColorRes() {
        return CardColorIds.cardNormalColor;
    }

    public static int getCardPressedColorRes() {
        return CardColorIds.cardPressedColor;
    }

    /**
     * 设置按钮文本
     */
    protected static void setButtonText(View button, String text) {
        // Anything that is not a VButton, including null, is skipped without error.
        if (button instanceof VButton) {
            ((VButton) button).setText(text);
        }
    }

    /**
     * 设置按钮文本颜色
     */
    protected static void setButtonTextColor(View button, ColorStateList color) {
        if (button instanceof VButton) {
            ((VButton) button).setTextColor(color);
        }
    }
}
