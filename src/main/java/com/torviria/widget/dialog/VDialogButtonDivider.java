/*
 * Draws a dialog button divider whose background follows the system dynamic color scheme.
 * onConfigurationChanged records the new uiMode and, when system color following is on, passes
 * this view as the callback to VThemeIconUtils.applySystemColor, which picks among
 * setMyDynamicColor, setMyDynamicColorNightMode and setViewDefaultColor. uiMode holds the latest
 * configuration mode and appliedUiMode the mode the current color was set for. The dynamic setters
 * bring the two into line, so setViewDefaultColor reloads the resource color only when the mode
 * has changed since the last color was applied.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewUtils;

import app.widget.DimenIds;
import widget.WidgetUtils;

public class VDialogButtonDivider extends View implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Both start at 0 and uiMode is set only on a configuration change, so setViewDefaultColor
     * does nothing before the first one.
     */
    private int uiMode, appliedUiMode;

    public VDialogButtonDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDialogButtonDivider(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public VDialogButtonDivider(
            Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        ViewUtils.setNightMode(this, 0);
        // Keeps the platform's force-dark pass from recoloring this background, since the
        // callbacks choose every color explicitly.
        setForceDarkAllowed(false);
    }

    private int applyAlpha(int color, int alphaValue) {
        if (alphaValue < 0 || alphaValue > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        } else {
            // Keeps the low 24 RGB bits and puts alphaValue in the top byte; for example
            // 0xFF123456 with 51 gives 0x33123456.
            return color & 16777215 | alphaValue << 24;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLogUtils.log("VDialogButtonDivider", "onConfigurationChanged newConfig = " + newConfig);
        uiMode = newConfig.uiMode;
        if (VThemeIconUtils.isFollowSystemColor()) {
            VThemeIconUtils.applySystemColor(getContext(), VThemeIconUtils.isFollowSystemColor(), this);
        }
    }

    @Override
    public void setMyDynamicColor() {
        appliedUiMode = uiMode;
        int bgColor =
                VThemeIconUtils.getThemeColor(
                        getContext(),
                        VThemeIconUtils.SYSTEM_PALETTE,
                        VThemeIconUtils.DAY_BUTTON_DIVIDER_TONE);
        setBackgroundColor(bgColor);
    }

    @Override
    public void setMyDynamicColorNightMode() {
        appliedUiMode = uiMode;
        int bgColor =
                VThemeIconUtils.getThemeColor(
                        getContext(),
                        VThemeIconUtils.SYSTEM_PALETTE,
                        VThemeIconUtils.NIGHT_DIVIDER_TONE);
        // 20%
        setBackgroundColor(this.applyAlpha(bgColor, 51));
    }

    @Override
    public void setViewDefaultColor() {
        VLogUtils.log("VDialogButtonDivider", "setViewDefaultColor uiMode = " + appliedUiMode + ", newUiMode = " + uiMode);
        if (WidgetUtils.isUiModeAdaptive()) {
            if (appliedUiMode != uiMode) {
                appliedUiMode = uiMode;
                setBackgroundColor(getResources().getColor(DimenIds.buttonDividerColor));
            }
        }
    }

}
