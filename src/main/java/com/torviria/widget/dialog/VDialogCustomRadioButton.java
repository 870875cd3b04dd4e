/*
 * A dialog radio button that can take its text color from a theme color resource looked up by
 * name. Each constructor records the current uiMode. When theme text color is enabled and the
 * lookup finds an id, the constructor applies that color and keeps textColorResId as the color to
 * restore. The color is applied again after setTextAppearance, which can replace the text color,
 * and after a uiMode change, where resetDefaultColor resets the base colors first.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.torviria.core.utils.VPadUtils;
import com.torviria.widget.selection.VRadioButton;

import widget.WidgetUtils;

public class VDialogCustomRadioButton extends VRadioButton {

    private int uiMode = 0;
    /**
     * 0 means no theme text color, and every use of it is then skipped, so the button keeps the
     * color it inherits.
     */
    private int textColorResId = 0;

    public VDialogCustomRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        uiMode = context.getResources().getConfiguration().uiMode;
        if (WidgetUtils.isThemeTextColorEnabled(context)) {
            textColorResId = VPadUtils.getResourceId(context, "dialog_text_color", "color", "vivo");
            if (textColorResId != 0) {
                setTextColor(context.getResources().getColor(textColorResId));
            }
        }
    }

    public VDialogCustomRadioButton(Context context, int themeId) {
        super(context, themeId);
        uiMode = context.getResources().getConfiguration().uiMode;
        if (WidgetUtils.isThemeTextColorEnabled(context)) {
            textColorResId = VPadUtils.getResourceId(context, "dialog_text_color", "color", "vivo");
            if (textColorResId != 0) {
                setTextColor(context.getResources().getColor(textColorResId));
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (WidgetUtils.isUiModeAdaptive()) {
            // Acts only when the mode really changed, for example from day to night. The base
            // colors are reset first and the theme text color goes on top, so the reset does not
            // overwrite it.
            if (uiMode != newConfig.uiMode) {
                uiMode = newConfig.uiMode;
                resetDefaultColor(getContext(), true, true, true);
                if (textColorResId != 0) {
                    setTextColor(getResources().getColor(textColorResId));
                }
            }
        }
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (textColorResId != 0) {
            setTextColor(context.getResources().getColor(textColorResId));
        }
    }

    /**
     * 设置文字颜色资源id
     * @param resId
     */
    public void setTextColorResId(int resId) {
        // Only stores the id. It takes effect at the next setTextAppearance call or uiMode change,
        // and 0 turns the override off.
        textColorResId = resId;
    }

}
