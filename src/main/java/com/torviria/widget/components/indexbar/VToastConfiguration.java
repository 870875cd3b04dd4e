/*
 * Holds the index bar toast's size, position, corner radius, text size and colors, reading each
 * one lazily from dimension and color resources the first time it is requested. Sizes and colors
 * use 0 to mean "not yet resolved", and the show position uses Integer.MAX_VALUE for that. This
 * means setDensity only has to reset these fields for the next getter to reload them. Colors come
 * in layers: initToastTextColor and initToastBgColor fill the global-theme and default values, and
 * custom setters override them. The getters then take the global theme first, then custom, then
 * default, and the text color can also be derived from the current background.
 */
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VCommonUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * @功能 指示条Toast样式控制类
 */
@SuppressWarnings("deprecation")
public class VToastConfiguration extends VBaseThumbConfiguration {
    //是否自动适配夜间模式，默认为是
    private boolean isAutoAdaptNightMode = true;

    //当前toast高度，默认取值toast_height
    private int mToastHeight;
    //当前toast宽度，默认取值toast_width
    private int mToastWidth;
    //当前toast显示位置x,相对右侧屏幕宽度；
    private int mToastShowX = Integer.MAX_VALUE;
    //当前toast显示位置y,相对右侧屏幕宽度；
    private int mToastShowY = Integer.MAX_VALUE;

    //当前toast背景圆角的等级
    private int mCurrentToastBgRadiusLevel;

    //当前toast背景颜色
    private int mCurrentToastBgColor;
    //系统主题（非夜间模式）下toast背景颜色
    private int mGlobalThemeToastBgColor;
    //自定义toast背景颜色
    private int mCustomToastBgColor;
    //默认toast背景颜色
    private int mDefaultToastBgColor;

    //当前toast背景圆角大小
    private int mCurrentToastBgRadius;
    //默认toast背景圆角大小
    private int mDefaultToastBgRadius;

    //当前toast背景的字体颜色(主要用于有背景色的场景)，对于数字，字体颜色一致
    private int mCurrentToastTxtColor;
    //系统主题（非夜间模式）下toast背景字体颜色
    private int mGlobalThemeToastTxtColor;
    //自定义toast 背景字体颜色
    private int mCustomToastTxtColor;//对于数字，字体颜色一致
    //默认toast 背景字体颜色
    private int mDefaultToastTxtColor;//对于数字，字体颜色一致

    //当前toast背景字体大小
    private float mCurrentToastTextSize;
    //自定义toast 背景字体size
    private float mCustomToastTextSize;
    //默认toast 背景字体大小
    private float mDefaultToastTextSize;

    /**
     * Returns the night-mode variant of lightColor only when auto adaptation is on and the context
     * is in night mode; otherwise lightColor comes back unchanged.
     */
    protected int getThemeColor(Context mContext, int lightColor) {
        return (isAutoAdaptNightMode && VThemeIconUtils.isNightMode(mContext)) ? VThemeIconUtils.getNightModeColor(lightColor) : lightColor;
    }

    /**
     * Only a real change of the flag rebuilds the theme-dependent default background and resets
     * the current colors; the return value tells the caller whether anything changed.
     */
    public boolean setAutoAdaptNightMode(boolean isAutoAdaptNightMode) {
        if (this.isAutoAdaptNightMode != isAutoAdaptNightMode) {
            this.isAutoAdaptNightMode = isAutoAdaptNightMode;
            initToastBgColor();
            resetToDefaultColor();
            return true;
        }
        return false;
    }

    private int getDefaultToastBgRadius() {
        if (mDefaultToastBgRadius == 0) {
            mDefaultToastBgRadius = (int) getDimension(R.dimen.vigour_tmbtoast_default_radius);
        }
        return mDefaultToastBgRadius;
    }

    private float getDefaultToastTextSize() {
        if (0 == mDefaultToastTextSize) {
            mDefaultToastTextSize = getDimension(R.dimen.vigour_tmbtoast_text_size);
        }
        return mDefaultToastTextSize;
    }

    /**
     * 0 marks the height as unresolved, so after setDensity clears it the next call reloads the
     * dimension for the new density.
     */
    public int getToastHeight() {
        if (mToastHeight == 0) {
            mToastHeight = (int) getDimension(R.dimen.vigour_tmbtoast_height);
        }
        return mToastHeight;
    }

    public int getToastWidth() {
        if (mToastWidth == 0) {
            mToastWidth = (int) getDimension(R.dimen.vigour_tmbtoast_width);
        }
        return mToastWidth;
    }

    /**
     * Integer.MAX_VALUE rather than 0 marks the position as unresolved, so a zero offset given to
     * setToastShowX is kept. Passing Integer.MAX_VALUE to the setter makes the next read fall back
     * to the dimension.
     */
    public  int getToastShowX(){
        if(Integer.MAX_VALUE == mToastShowX){
            mToastShowX = (int) getDimension(R.dimen.vigour_tmbtoast_show_x_rom16_0);
        }
        return mToastShowX;
    }

    public  int getToastShowY(){
        if(Integer.MAX_VALUE == mToastShowY){
            mToastShowY = (int) getDimension(R.dimen.vigour_tmbtoast_show_y_rom16_0);
        }
        return mToastShowY;
    }

    public void setToastShowX(int showX){
        mToastShowX = showX;
    }

    public void setToastShowY(int showY){
        mToastShowY = showY;
    }

    /**
     * The global-theme color is written only when that theme is enabled; otherwise it keeps its
     * earlier value, and getCurrentToastBgColor skips it while it is 0.
     */
    private void initToastBgColor() {
        if (VPadUtils.isGlobalThemeEnabled(mContext)) {
            mGlobalThemeToastBgColor = ColorUtils.getColor(mContext, R.color.torviria_vindexbar_tmbtoast_bground_color);
        }
        // A theme main color of -1 is treated as unavailable. Otherwise the theme main color is
        // used as the default background color.
        if((VThemeIconUtils.isThemeColorEnabled) && (VThemeIconUtils.getThemeMainColor(mContext) != -1)){
            //优先使用主题颜色
            mDefaultToastBgColor = VThemeIconUtils.getThemeMainColor(mContext);
        }else {
            int mDefaultBgColor = ColorUtils.getColor(mContext, R.color.torviria_vindexbar_tmbtoast_bground_color_rom_15_0);
            // On a non-custom ROM with a high ROM version, the default follows the night-adapted
            // background resource instead of the fixed rom 15 color.
            if (!VCommonUtils.isCustomRom() && FontScaleUtils.isHighRomVersion(mRomVersion)) {
                //受系统主题的影响变化
                mDefaultBgColor = getThemeColor(mContext,
                        ColorUtils.getColor(mContext, R.color.torviria_vindexbar_tmbtoast_bground_color));
            }
            mDefaultToastBgColor = mDefaultBgColor;
        }

        // Derives the text color from whatever getCurrentToastBgColor returns now; that getter
        // caches its result if the current background was still 0.
        setCurrentToastTxtColorFromBg(false);
    }

    /**
     * Only the default text color is fixed here (white); the global-theme text color is loaded
     * only when that theme is enabled.
     */
    private void initToastTextColor() {
        if (VPadUtils.isGlobalThemeEnabled(mContext)) {
            mGlobalThemeToastTxtColor = ColorUtils.getColor(mContext, R.color.torviria_vindexbar_tmbtoast_text_color);
        }
        int mDefaultTxtColor;
        mDefaultTxtColor = Color.parseColor("#FFFFFF");
        mDefaultToastTxtColor = mDefaultTxtColor;
    }

    /**
     * The default text color is set before the background colors are initialised.
     */
    public void resetToDefaultColor() {
        // Text defaults come first so they exist before initToastBgColor derives text from the
        // background. The last call then clears the background cached during that step back to 0,
        // so the next read resolves it from the new layers and the text color is derived again
        // from that result.
        initToastTextColor();
        initToastBgColor();
        //以系统默认颜色初始化当前toast背景颜色
        setCurrentToastBgAndTextColor(0, false);
    }

    /**
     * 初始化字体颜色、字体大小、背景颜色等属性
     */
    public void initAttr(Context mContext, TypedArray typedArray, float density) {
        super.initAttr(mContext, density);
    }

    @Override
    public boolean setDensity(float density) {
        // A density change resets only the resource-derived caches; mCurrentToastBgRadius and
        // mCurrentToastTextSize keep their values.
        boolean changeDensity = super.setDensity(density);
        if (changeDensity) {
            mToastWidth = 0;
            mToastHeight = 0;
            mToastShowX = Integer.MAX_VALUE;
            mToastShowY = Integer.MAX_VALUE;
            mDefaultToastTextSize = 0;
            mDefaultToastBgRadius = 0;
        }
        return changeDensity;
    }

    public int getCurrentToastBgRadius() {
        if (mCurrentToastBgRadius == 0) {
            mCurrentToastBgRadius = getDefaultToastBgRadius();
        }
        return mCurrentToastBgRadius;
    }

    /**
     * The custom size wins when non-zero, otherwise the default is used. The result is cached, so
     * a later change only takes effect through setCurrentToastTextSize or setCustomToastTextSize.
     */
    public float getCurrentToastTextSize() {
        if (0 == mCurrentToastTextSize) {
            float toastTextSize = mCustomToastTextSize;
            mCurrentToastTextSize = (0 == toastTextSize) ? getDefaultToastTextSize() : toastTextSize;
        }
        return mCurrentToastTextSize;
    }

    /**
     * Always makes the custom size current; passing 0 sets the current size to 0, so the next
     * getCurrentToastTextSize falls back to the default.
     */
    public boolean setCustomToastTextSize(float textSize) {
        if (mCustomToastTextSize != textSize) {
            mCustomToastTextSize = textSize;
        }
        return setCurrentToastTextSize(mCustomToastTextSize);
    }

    public boolean setCurrentToastTextSize(float textSize) {
        if (mCurrentToastTextSize != textSize) {
            mCurrentToastTextSize = textSize;
            return true;
        }
        return false;
    }

    /**
     * Acts only in domestic style and only while the stored level or radius is still 0, so once
     * both are set later calls return false. Following the system radius ignores level. Otherwise
     * a changed level maps 0 to 4dp, 2 or 3 to 17dp, and any other value to 13dp, converted with
     * mDensity.
     */
    public boolean setCurrentToastBgRadiusLevel(int level, boolean isAutoMode) {
        // -1 means no new radius was chosen, and it fails the check at the end.
        int toastRadius = -1;
        if (isDomesticStyle() && (mCurrentToastBgRadiusLevel == 0 || mCurrentToastBgRadius == 0)) {
            if (FontScaleUtils.isFollowSystemRadius(mContext)) {
                //跟随系统圆角设置
                toastRadius = VThemeIconUtils.getSystemRadius(mContext, 100, isAutoMode);
            } else {
                // With level 0 and the stored level still 0, nothing is chosen, and
                // getCurrentToastBgRadius keeps using the default radius.
                if (level != mCurrentToastBgRadiusLevel) {
                    mCurrentToastBgRadiusLevel = level;
                    if (level == 0) {
                        toastRadius = VConfigurationUtil.dp2Px(4.0f, mDensity);
                    } else if (level == 2 || level == 3) {
                        toastRadius = VConfigurationUtil.dp2Px(17.0f, mDensity);
                    } else {
                        toastRadius = VConfigurationUtil.dp2Px(13.0f, mDensity);
                    }
                }
            }
        }
        // Returns true only when a radius was chosen and differs; for example, level 2 gives the
        // 17dp value when the stored radius is 0.
        if (toastRadius >= 0 && toastRadius != mCurrentToastBgRadius) {
            mCurrentToastBgRadius = toastRadius;
            return true;
        }
        return false;
    }

    /**
     * Changes only the background; unlike setCurrentToastBgAndTextColor, the text color is left as
     * it is.
     */
    public boolean setCurrentToastBgColor(int bgColor) {
        if (bgColor != mCurrentToastBgColor) {
            mCurrentToastBgColor = bgColor;
            return true;
        }
        return false;
    }


    /**
     * Passing 0 clears the current background so the next getter resolves it from the layers. The
     * text color is then derived from that value, or set to black when isDark.
     */
    public boolean setCurrentToastBgAndTextColor(int bgColor, boolean isDark) {
        if (bgColor != mCurrentToastBgColor) {
            mCurrentToastBgColor = bgColor;
            setCurrentToastTxtColorFromBg(isDark);
            return true;
        }
        return false;
    }

    /**
     * 自定义toast背景颜色属性
     *
     * @param bgColor 颜色值
     */
    public boolean setCustomToastBgColor(int bgColor) {
        // Stores the custom color and makes it current without deriving the text color again.
        if (bgColor != mCustomToastBgColor) {
            mCustomToastBgColor = bgColor;
        }
        return setCurrentToastBgColor(mCustomToastBgColor);
    }

    /**
     * 自定义toast背景字体颜色属性
     * 对于数字，字体颜色一致
     *
     * @param mCustomTxtColor 颜色值
     */
    public boolean setCustomToastTxtColor(int mCustomTxtColor) {
        // Stores the custom text color and makes it current directly, bypassing any
        // background-based choice.
        if (mCustomTxtColor != mCustomToastTxtColor) {
            mCustomToastTxtColor = mCustomTxtColor;
        }
        return setCurrentToastTxtColor(mCustomToastTxtColor);
    }

    public boolean setCurrentToastTxtColor(int mTxtColor) {
        if (mTxtColor != mCurrentToastTxtColor) {
            mCurrentToastTxtColor = mTxtColor;
            return true;
        }
        return false;
    }

    /**
     * 0 means unresolved. The getter picks the global-theme color if set, else the custom one,
     * else the default; for example, global 0 and custom 0xFF112233 give 0xFF112233. A resolved 0
     * stays 0 and is looked up again on the next call.
     */
    public int getCurrentToastBgColor() {
        if (mCurrentToastBgColor == 0) {
            int bgColor;
            bgColor = mGlobalThemeToastBgColor != 0 ? mGlobalThemeToastBgColor : ((mCustomToastBgColor != 0) ? mCustomToastBgColor : mDefaultToastBgColor);
            mCurrentToastBgColor = bgColor;
        }
        return mCurrentToastBgColor;
    }

    /**
     * Same precedence for text: global theme, then custom, then the default white set in
     * initToastTextColor.
     */
    public int getCurrentToastTxtColor() {
        if (mCurrentToastTxtColor == 0) {
            int txtColor;
            txtColor = mGlobalThemeToastTxtColor != 0 ? mGlobalThemeToastTxtColor : ((mCustomToastTxtColor != 0) ? mCustomToastTxtColor : mDefaultToastTxtColor);
            mCurrentToastTxtColor = txtColor;
        }
        return mCurrentToastTxtColor;
    }

    /**
     * isDark forces black text. On a high ROM version the light text color resource is used only
     * when the background equals the night-adapted compare color; every other case gets white.
     */
    public boolean setCurrentToastTxtColorFromBg(boolean isDark) {
        if (isDark) {
            return setCurrentToastTxtColor(Color.parseColor("#000000"));
        }


        if (FontScaleUtils.isHighRomVersion(mRomVersion)) {
            int bgColor = getCurrentToastBgColor();
            if (bgColor == getThemeColor(mContext, ColorUtils.getColor(mContext, R.color.torviria_vindexbar_tmbtoast_bground_color_compare))) {
                return setCurrentToastTxtColor(ColorUtils.getColor(mContext, R.color.vigour_tmbtoast_text_color_light));
            } else {
                return setCurrentToastTxtColor(Color.parseColor("#ffffff"));
            }
        } else {
            return setCurrentToastTxtColor(Color.parseColor("#ffffff"));
        }
    }
}
