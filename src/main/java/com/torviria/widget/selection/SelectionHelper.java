/*
 * Static helpers for selection controls that return fixed flags, mode values and ids, and choose
 * which CheckBoxDrawableRes table to build. Every method takes a Context, but only
 * createStateTable, getGlobalThemeFrameColor, isFollowGlobalTheme and getTextPaddingStart use it;
 * the rest ignore it.
 */
package com.torviria.widget.selection;

import android.content.Context;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VPadUtils;

public abstract class SelectionHelper {

    /**
     * Answers false for every input, as isEnabledByDefault does; getDefaultStyle and
     * getDefaultMode likewise return 0.
     */
    public static boolean isStateSupported(Context context, CheckBoxDrawableRes resourceCreator){
        return false;
    }
    public static boolean isEnabledByDefault(Context context){
        return false;
    }
    public static int getDefaultStyle(Context context){
        return 0;
    }

    /**
     * Each color getter returns the raw id from ColorResources without resolving it against the
     * context.
     */
    public static int getCheckedColor(Context context){
        return ColorResources.checkedColor;
    }
    public static int getUncheckedColor(Context context){
        return ColorResources.uncheckedColor;
    }
    public static int getPressedColor(Context context){
        return ColorResources.pressedColor;
    }
    public static int getDisabledColor(Context context){
        return ColorResources.disabledColor;
    }
    public static int getFocusedColor(Context context){
        return ColorResources.focusedColor;
    }
    public static int getHaloColor(Context context){
        return ColorResources.haloColor;
    }
    public static int getDefaultMode(Context context){
        return 0;
    }

    public static int getTintColor(Context context){
        // The id, as its neighbours give theirs: VCheckBox resolves it. The foldable check is evaluated again on every call.
        return FoldUtils.isFoldable() ? ColorResourcesAlt.tintColorA : ColorResourcesAlt.tintColorB;
    }

    public static CheckBoxDrawableRes createStateTable(Context context, int compatMode) {
        // A font scale of 12 with any compat mode other than VCheckBox.COMPAT_LATEST gives
        // StateTableProvider, while a scale of 14 or more, or COMPAT_LATEST, gives
        // StateTableDefault. Because the test is a negated >=, a NaN scale also takes the provider
        // branch. Each call builds a new instance.
        if(!(FontScaleUtils.getFontScale(context) >= 14.0F) && compatMode != VCheckBox.COMPAT_LATEST){
            return new StateTableProvider();
        }
        return new StateTableDefault();
    }

    /**
     * Ignores both arguments and builds a fresh StateTableAlt on each call.
     */
    public static CheckBoxDrawableRes createAltStateTable(Context context, int compatMode) {
        return new StateTableAlt();
    }

    public static int getTextColorResId(Context context){
        return ColorResources.textColor;
    }

    /**
     * The frame color a global theme gives the radio button.
     */
    public static int getGlobalThemeFrameColor(Context context){
        // Unlike the color getters above, this passes the id to ColorUtils.getColor with the
        // context instead of returning it.
        return ColorUtils.getColor(context, ColorResources.globalThemeFrameColor);
    }

    public static boolean isFollowGlobalTheme(Context context){
        return VPadUtils.isGlobalTheme(context);
    }

    public static int getTextPaddingStart(Context context){
        return ColorUtils.getDimensionPixelSize(context, DimenResources.textPaddingStart);
    }
}
