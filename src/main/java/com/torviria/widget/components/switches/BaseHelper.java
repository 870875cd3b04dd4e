/*
 * Defines what a switch component needs from a backing switch widget, and picks one of two
 * implementations in createBaseHelper. The helper it returns holds no widget yet: the caller must
 * call initView before getView or any state query, and setters then forward to the widget that
 * initView built. The default methods for focus in touch mode, accessibility importance and
 * six-color setSwitchColors do nothing unless an implementation overrides them.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.FontScaleUtils;

public interface BaseHelper {
    void enableFollowSystemColor(boolean enable);

    boolean endLoading();

    View getView();

    void initView(Context context);

    boolean isChecked();

    boolean isEnabled();

    boolean isLoading();

    boolean isNotWait();

    boolean performClick();

    void removeAnimation();

    void setAdaptNightMode(boolean adapt);

    void setAnnounceStatusForAccessibility(boolean announce);

    void setCallbackType(int type);

    void setChecked(boolean checked);

    void setCheckedCallBack(boolean checked);

    void setCheckedDirectly(boolean checked);

    void setColorFromSystem();

    void setComptCheckedChangedListener(VLoadingMoveBoolButton.ComptCheckedChangedListener comptCheckedChangedListener);

    void setEnabled(boolean enabled);

    void setFocusable(boolean focusable);

    /**
     * No-op unless overridden; FuntouchMoveBoolButtonHelper keeps this default and the one below,
     * so both calls have no effect there.
     */
    default void setFocusableInTouchMode(boolean focusable) {
    }

    default void setImportantForAccessibility(int mode) {
    }

    void setLoadingStatu(boolean loading);

    boolean setLoadingType(int type);

    boolean setLoadingType(int type, int extra);

    void setNotWait(boolean notWait);

    void setOnBBKCheckedChangeListener(Object listener);

    void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener);

    void setOnWaitListener(Object listener);

    void setOpenBlurMaterial(boolean open);

    void setOpenDiffuseLight(boolean open);

    default void setSwitchColors(ColorStateList colors1, ColorStateList colors2, ColorStateList colors3, ColorStateList colors4, ColorStateList colors5, ColorStateList colors6) {
    }

    void setSwitchColors(ColorStateList... colors);

    void setTouchIntercept(boolean intercept);

    void setUiModeStatus(VMoveBoolButton.UiModeStatus uiModeStatus);

    boolean startLoading();

    void toggle();

    static boolean isLessRom16AndEx(Context context) {
        return FoldUtils.isLessThanRom16(FontScaleUtils.getRomVersion(context));
    }

    static boolean isGreaterThanVos6_0(Context context) {
        return FontScaleUtils.isGreaterThanVos6(context);
    }

    /**
     * Returns a helper without a widget, so initView must follow. The forced default style check
     * comes first. On a non-vendor device isCompatible is cleared. Only a vendor device with
     * romVersion below 13 and isCompatible set gets FuntouchMoveBoolButtonHelper. Example: 12.5 on
     * a compatible vendor device gives the wrapper, while 13.0 gives MoveBoolButtonHelper because
     * the test is strictly less-than.
     */
    static BaseHelper createBaseHelper(Context context, float romVersion, boolean isCompatible) {
        // The diagnostic line is built and logged only when debug logging is on.
        if (VLogUtils.isDebug) {
            VLogUtils.log("vcomponents_6.0.2.1 romVersion=" + romVersion + " isCompatible=" + isCompatible + " isVivoPhone=" + FoldUtils.isVendorDevice());
        }
        if (FontScaleUtils.isForcedDefaultStyle()) {
            return new MoveBoolButtonHelper();
        }
        if (!FoldUtils.isVendorDevice()) {
            isCompatible = false;
        }
        // Older compatible ROMs wrap the system switch widget
        if (romVersion < 13.0f && isCompatible) {
            return new FuntouchMoveBoolButtonHelper();
        }
        return new MoveBoolButtonHelper();
    }
}
