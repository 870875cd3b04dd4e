/*
 * Adapts the library's own VMoveBoolButton to BaseHelper and forwards almost every call straight
 * to it. initView decides which concrete button class to build. After that, methods that touch the
 * button check the field for null, except isChecked and isEnabled. Calls made before initView
 * therefore do nothing and return false, except isNotWait, which returns true. The listener
 * setters accept Object or wrapper listeners and turn them into
 * VMoveBoolButton.OnCheckedChangeListener instances. These pass on both the checked change and the
 * perform-click callback.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import com.torviria.core.utils.ReflectUtils;
import com.torviria.core.utils.FontScaleUtils;

public class MoveBoolButtonHelper implements BaseHelper {
    /**
     * Holds either a VMoveBoolButton or its VOS5MoveBoolButton subtype; null until initView runs.
     */
    VMoveBoolButton vMoveBoolButton;

    @Override
    public void initView(Context context) {
        // Both conditions must hold for the older variant. On such a device, ROM 5.5 builds
        // VOS5MoveBoolButton, while ROM 6.0 already gets VMoveBoolButton because the test is
        // strictly less than 6.0.
        if (ReflectUtils.isOs5Device() && FontScaleUtils.getRomVersion(context) < 6.0f) {
            this.vMoveBoolButton = new VOS5MoveBoolButton(context);
        } else {
            this.vMoveBoolButton = new VMoveBoolButton(context);
        }
    }

    @Override
    public void setCheckedDirectly(boolean checked) {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setCheckedDirectly(checked);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setChecked(checked);
        }
    }

    @Override
    public void setCheckedCallBack(boolean checked) {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setCheckedCallBack(checked);
        }
    }

    /**
     * Reads the field without a null check, so initView must run first; isEnabled below has the
     * same requirement.
     */
    @Override
    public boolean isChecked() {
        return this.vMoveBoolButton.isChecked();
    }

    @Override
    public void toggle() {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            vMoveBoolButton.toggle();
        }
    }

    @Override
    public boolean isEnabled() {
        return this.vMoveBoolButton.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setEnabled(enabled);
        }
    }

    /**
     * This method, setFocusableInTouchMode and setImportantForAccessibility act on the button as a
     * plain View, so standard View behaviour applies; the other helper leaves all three inert.
     */
    @Override
    public void setFocusable(boolean focusable) {
        View view = this.vMoveBoolButton;
        if (view != null) {
            view.setFocusable(focusable);
        }
    }

    @Override
    public void setFocusableInTouchMode(boolean focusable) {
        View view = this.vMoveBoolButton;
        if (view != null) {
            view.setFocusableInTouchMode(focusable);
        }
    }

    @Override
    public View getView() {
        return this.vMoveBoolButton;
    }

    /**
     * Returns the button's own performClick result, or false when no button exists.
     */
    @Override
    public boolean performClick() {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            return vMoveBoolButton.performClick();
        }
        return false;
    }

    /**
     * Only a VMoveBoolButton.OnCheckedChangeListener reaches the button; any other object,
     * including null, is ignored because instanceof fails.
     */
    @Override
    public void setOnBBKCheckedChangeListener(Object listener) {
        if (this.vMoveBoolButton != null && (listener instanceof VMoveBoolButton.OnCheckedChangeListener)) {
            this.vMoveBoolButton.setOnBBKCheckedChangeListener((VMoveBoolButton.OnCheckedChangeListener) listener);
        }
    }

    @Override
    public void setAdaptNightMode(boolean adapt) {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setAdaptNightMode(adapt);
        }
    }

    /**
     * The wrapper reads the captured listener on each event and skips it when null, so passing
     * null still installs a wrapper that does nothing. Both onCheckedChanged and
     * onPerformClickCheckedChanged are relayed to the caller's listener.
     */
    @Override
    public void setOnCheckedChangedListener(final OnCheckedChangedListener onCheckedChangedListener) {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setOnBBKCheckedChangeListener(new VMoveBoolButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(VMoveBoolButton button, boolean checked) {
                    OnCheckedChangedListener listener = onCheckedChangedListener;
                    if (listener != null) {
                        listener.onCheckChanged(button, checked);
                    }
                }

                @Override
                public void onPerformClickCheckedChanged(boolean checked) {
                    OnCheckedChangedListener listener = onCheckedChangedListener;
                    if (listener != null) {
                        listener.onPerformClickCheckedChanged(checked);
                    }
                }
            });
        }
    }

    /**
     * Uses the same type filter as setOnBBKCheckedChangeListener: only a
     * VMoveBoolButton.OnWaitListener reaches the button.
     */
    @Override
    public void setOnWaitListener(Object listener) {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null && (listener instanceof VMoveBoolButton.OnWaitListener)) {
            vMoveBoolButton.setOnWaitListener((VMoveBoolButton.OnWaitListener) listener);
        }
    }

    @Override
    public boolean setLoadingType(int type) {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            return vMoveBoolButton.setLoadingType(type);
        }
        return false;
    }

    /**
     * Unlike FuntouchMoveBoolButtonHelper, both setLoadingType forms reach the button, and the
     * result is whatever the button returns.
     */
    @Override
    public boolean setLoadingType(int type, int extra) {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            return vMoveBoolButton.setLoadingType(type, extra);
        }
        return false;
    }

    @Override
    public boolean startLoading() {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            return vMoveBoolButton.startLoading();
        }
        return false;
    }

    @Override
    public boolean endLoading() {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            return vMoveBoolButton.endLoading();
        }
        return false;
    }

    @Override
    public boolean isLoading() {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            return vMoveBoolButton.isLoading();
        }
        return false;
    }

    @Override
    public void removeAnimation() {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            vMoveBoolButton.removeAnimation();
        }
    }

    @Override
    public void setImportantForAccessibility(int mode) {
        View view = this.vMoveBoolButton;
        if (view != null) {
            view.setImportantForAccessibility(mode);
        }
    }

    @Override
    public void setTouchIntercept(boolean intercept) {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setTouchIntercept(intercept);
        }
    }

    @Override
    public void setOpenDiffuseLight(boolean open) {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setOpenDiffuseLight(open);
        }
    }

    /**
     * UI mode status and callback type are passed through here, whereas
     * FuntouchMoveBoolButtonHelper drops both.
     */
    @Override
    public void setUiModeStatus(VMoveBoolButton.UiModeStatus uiModeStatus) {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setUiModeStatus(uiModeStatus);
        }
    }

    @Override
    public void setCallbackType(int type) {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setCallbackType(type);
        }
    }

    @Override
    public void setLoadingStatu(boolean loading) {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setLoadingStatu(loading);
        }
    }

    /**
     * The varargs array is handed over unchanged, so its length rules are those of
     * VMoveBoolButton.setSwitchColors, not the six-entry indexing the other helper applies.
     */
    @Override
    public void setSwitchColors(ColorStateList... colors) {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setSwitchColors(colors);
        }
    }

    @Override
    public void setSwitchColors(ColorStateList colors1, ColorStateList colors2, ColorStateList colors3, ColorStateList colors4, ColorStateList colors5, ColorStateList colors6) {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setSwitchColors(colors1, colors2, colors3, colors4, colors5, colors6);
        }
    }

    /**
     * Goes through setOnBBKCheckedChangeListener, so it takes effect only after initView.
     * comptCheckedChangedListener must be non-null, because both callbacks call it directly.
     */
    @Override
    public void setComptCheckedChangedListener(final VLoadingMoveBoolButton.ComptCheckedChangedListener comptCheckedChangedListener) {
        setOnBBKCheckedChangeListener(new VMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(VMoveBoolButton button, boolean checked) {
                comptCheckedChangedListener.onCheckedChanged(button, checked);
            }

            @Override
            public void onPerformClickCheckedChanged(boolean checked) {
                comptCheckedChangedListener.onPerformClickCheckedChanged(checked);
            }
        });
    }

    /**
     * With no button this reports true, the opposite default from the other boolean getters here
     * and from FuntouchMoveBoolButtonHelper, which always reports false.
     */
    @Override
    public boolean isNotWait() {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            return vMoveBoolButton.isNotWait();
        }
        return true;
    }

    @Override
    public void setNotWait(boolean notWait) {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setNotWait(notWait);
        }
    }

    @Override
    public void setAnnounceStatusForAccessibility(boolean announce) {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setAnnounceStatusForAccessibility(announce);
        }
    }

    @Override
    public void setColorFromSystem() {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setColorFromSystem();
        }
    }

    @Override
    public void setOpenBlurMaterial(boolean open) {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setOpenBlurMaterial(open);
        }
    }

    /**
     * Calls the button's method directly, where FuntouchMoveBoolButtonHelper reaches the same
     * method by reflection.
     */
    @Override
    public void enableFollowSystemColor(boolean enable) {
        VMoveBoolButton vMoveBoolButton = this.vMoveBoolButton;
        if (vMoveBoolButton != null) {
            vMoveBoolButton.enableFollowSystemColor(enable);
        }
    }
}
