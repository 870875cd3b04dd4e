/*
 * Adapts the platform BbkMoveBoolButton widget to BaseHelper. initView builds the widget from a
 * themed style resource. Checked state, enabled state, clicks and listeners are passed on as
 * direct calls. Loading, animation, color and system-color calls go through ReflectUtils by method
 * name and parameter types. Calls for wait listeners, callback type, UI mode, diffuse light, blur,
 * night mode, focus and accessibility announcement are accepted and dropped. If initView found no
 * style, the field stays null and the null-checked methods do nothing, returning false where they
 * return a value.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.BbkMoveBoolButton;

import com.torviria.core.utils.ReflectUtils;

public class FuntouchMoveBoolButtonHelper implements BaseHelper {
    /**
     * Null until initView finds the style resource, and it stays null if the lookup returns 0.
     */
    BbkMoveBoolButton bbkMoveBoolButton;

    @Override
    public void initView(Context context) {
        // getIdentifier returns 0 when no matching resource exists, so the button is built only
        // for a non-zero id, with that style passed as defStyleRes and no attribute set.
        int identifier = context.getResources().getIdentifier("vivo:style/Vigour.MoveBoolButton.Light", "null", context.getPackageName());
        if (identifier != 0) {
            this.bbkMoveBoolButton = new BbkMoveBoolButton(context, null, 0, identifier);
        }
    }

    @Override
    public void setCheckedDirectly(boolean checked) {
        BbkMoveBoolButton bbkMoveBoolButton = this.bbkMoveBoolButton;
        if (bbkMoveBoolButton != null) {
            bbkMoveBoolButton.setChecked(checked);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        BbkMoveBoolButton bbkMoveBoolButton = this.bbkMoveBoolButton;
        if (bbkMoveBoolButton != null) {
            bbkMoveBoolButton.setChecked(checked);
        }
    }

    /**
     * Does nothing in this helper; only MoveBoolButtonHelper passes this call on to its button.
     */
    @Override
    public void setCheckedCallBack(boolean checked) {
    }

    /**
     * Precondition: initView must have created the widget, since this reads the field without a
     * null check; isEnabled below has the same requirement.
     */
    @Override
    public boolean isChecked() {
        return this.bbkMoveBoolButton.isChecked();
    }

    @Override
    public void toggle() {
        BbkMoveBoolButton bbkMoveBoolButton = this.bbkMoveBoolButton;
        if (bbkMoveBoolButton != null) {
            bbkMoveBoolButton.toggle();
        }
    }

    @Override
    public boolean isEnabled() {
        return this.bbkMoveBoolButton.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        View view = this.bbkMoveBoolButton;
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    @Override
    public View getView() {
        return this.bbkMoveBoolButton;
    }

    @Override
    public boolean performClick() {
        View view = this.bbkMoveBoolButton;
        if (view != null) {
            view.performClick();
            return false;
        }
        return false;
    }

    /**
     * A listener of any other type, or a call before initView, is ignored without error.
     */
    @Override
    public void setOnBBKCheckedChangeListener(Object listener) {
        if (this.bbkMoveBoolButton != null && (listener instanceof BbkMoveBoolButton.OnCheckedChangeListener)) {
            this.bbkMoveBoolButton.setOnBBKCheckedChangeListener((BbkMoveBoolButton.OnCheckedChangeListener) listener);
        }
    }

    /**
     * The wrapper reads the captured listener on each event and skips it when null, so passing
     * null still installs a wrapper, which then does nothing.
     */
    @Override
    public void setOnCheckedChangedListener(final OnCheckedChangedListener onCheckedChangedListener) {
        BbkMoveBoolButton bbkMoveBoolButton = this.bbkMoveBoolButton;
        if (bbkMoveBoolButton != null) {
            bbkMoveBoolButton.setOnBBKCheckedChangeListener(new BbkMoveBoolButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(BbkMoveBoolButton button, boolean checked) {
                    OnCheckedChangedListener listener = onCheckedChangedListener;
                    if (listener != null) {
                        listener.onCheckChanged(button, checked);
                    }
                }
            });
        }
    }

    @Override
    public void setOnWaitListener(Object listener) {
    }

    /**
     * Invokes the widget's method reflectively with a primitive int parameter type and unboxes the
     * returned Boolean as the result; without a widget it returns false.
     */
    @Override
    public boolean setLoadingType(int type) {
        BbkMoveBoolButton bbkMoveBoolButton = this.bbkMoveBoolButton;
        if (bbkMoveBoolButton != null) {
            return ((Boolean) ReflectUtils.invokeMethod(bbkMoveBoolButton, "setLoadingType", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(type)})).booleanValue();
        }
        return false;
    }

    /**
     * The two-argument form is not passed to the widget and always reports false.
     */
    @Override
    public boolean setLoadingType(int type, int extra) {
        return false;
    }

    @Override
    public boolean startLoading() {
        BbkMoveBoolButton bbkMoveBoolButton = this.bbkMoveBoolButton;
        if (bbkMoveBoolButton != null) {
            return ((Boolean) ReflectUtils.invokeMethod(bbkMoveBoolButton, "startLoading", null, null)).booleanValue();
        }
        return false;
    }

    @Override
    public boolean endLoading() {
        BbkMoveBoolButton bbkMoveBoolButton = this.bbkMoveBoolButton;
        if (bbkMoveBoolButton != null) {
            return ((Boolean) ReflectUtils.invokeMethod(bbkMoveBoolButton, "endLoading", null, null)).booleanValue();
        }
        return false;
    }

    @Override
    public boolean isLoading() {
        BbkMoveBoolButton bbkMoveBoolButton = this.bbkMoveBoolButton;
        if (bbkMoveBoolButton != null) {
            return ((Boolean) ReflectUtils.invokeMethod(bbkMoveBoolButton, "isLoading", null, null)).booleanValue();
        }
        return false;
    }

    @Override
    public void removeAnimation() {
        BbkMoveBoolButton bbkMoveBoolButton = this.bbkMoveBoolButton;
        if (bbkMoveBoolButton != null) {
            ReflectUtils.invokeMethod(bbkMoveBoolButton, "removeAnimation", null, null);
        }
    }

    /**
     * The varargs array must hold at least six entries. Only the first six are passed, in order,
     * to the widget's six-parameter setSwitchColors. With fewer entries, indexing throws
     * ArrayIndexOutOfBoundsException, but only when the widget exists, because the array is read
     * inside the null check.
     */
    @Override
    public void setSwitchColors(ColorStateList... colors) {
        BbkMoveBoolButton bbkMoveBoolButton = this.bbkMoveBoolButton;
        if (bbkMoveBoolButton != null) {
            ReflectUtils.invokeMethod(bbkMoveBoolButton, "setSwitchColors", new Class[]{ColorStateList.class, ColorStateList.class, ColorStateList.class, ColorStateList.class, ColorStateList.class, ColorStateList.class}, new Object[]{colors[0], colors[1], colors[2], colors[3], colors[4], colors[5]});
        }
    }

    @Override
    public void setOpenDiffuseLight(boolean open) {
    }

    @Override
    public void setCallbackType(int type) {
    }

    @Override
    public void setUiModeStatus(VMoveBoolButton.UiModeStatus uiModeStatus) {
    }

    @Override
    public void setTouchIntercept(boolean intercept) {
    }

    /**
     * The loading flag is forwarded to the wrapped widget by reflection.
     */
    @Override
    public void setLoadingStatu(boolean loading) {
        BbkMoveBoolButton bbkMoveBoolButton = this.bbkMoveBoolButton;
        if (bbkMoveBoolButton != null) {
            ReflectUtils.invokeMethod(bbkMoveBoolButton, "setLoadingStatu", new Class[]{Boolean.TYPE}, new Object[]{Boolean.valueOf(loading)});
        }
    }

    @Override
    public void setSwitchColors(ColorStateList colors1, ColorStateList colors2, ColorStateList colors3, ColorStateList colors4, ColorStateList colors5, ColorStateList colors6) {
        BbkMoveBoolButton bbkMoveBoolButton = this.bbkMoveBoolButton;
        if (bbkMoveBoolButton != null) {
            ReflectUtils.invokeMethod(bbkMoveBoolButton, "setSwitchColors", new Class[]{ColorStateList.class, ColorStateList.class, ColorStateList.class, ColorStateList.class, ColorStateList.class, ColorStateList.class}, new Object[]{colors1, colors2, colors3, colors4, colors5, colors6});
        }
    }

    /**
     * Routed through setOnBBKCheckedChangeListener, so it installs only once initView has built
     * the widget. comptCheckedChangedListener must be non-null, since the wrapper calls it
     * directly on each change.
     */
    @Override
    public void setComptCheckedChangedListener(final VLoadingMoveBoolButton.ComptCheckedChangedListener comptCheckedChangedListener) {
        setOnBBKCheckedChangeListener(new BbkMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(BbkMoveBoolButton button, boolean checked) {
                comptCheckedChangedListener.onCheckedChanged(button, checked);
            }
        });
    }

    @Override
    public void setColorFromSystem() {
        BbkMoveBoolButton bbkMoveBoolButton = this.bbkMoveBoolButton;
        if (bbkMoveBoolButton != null) {
            ReflectUtils.invokeMethod(bbkMoveBoolButton, "setColorFromSystem", null, null);
        }
    }

    /**
     * Reports false whether or not a widget exists, and setNotWait below stores nothing, so this
     * value never changes.
     */
    @Override
    public boolean isNotWait() {
        return false;
    }

    @Override
    public void setNotWait(boolean notWait) {
    }

    @Override
    public void setAnnounceStatusForAccessibility(boolean announce) {
    }

    @Override
    public void setOpenBlurMaterial(boolean open) {
    }

    /**
     * Forwarded reflectively with a primitive boolean parameter type, the same way setLoadingStatu
     * looks up its method.
     */
    @Override
    public void enableFollowSystemColor(boolean enable) {
        BbkMoveBoolButton bbkMoveBoolButton = this.bbkMoveBoolButton;
        if (bbkMoveBoolButton != null) {
            ReflectUtils.invokeMethod(bbkMoveBoolButton, "enableFollowSystemColor", new Class[]{Boolean.TYPE}, new Object[]{Boolean.valueOf(enable)});
        }
    }

    @Override
    public void setAdaptNightMode(boolean adapt) {
    }

    @Override
    public void setFocusable(boolean focusable) {
    }
}
