/*
 * Static helpers that choose resource ids for a linear menu's margins, spacing, widths, heights,
 * icon and text sizes, colors and press-animation values. Most of them first test
 * FoldUtils.isStandardScale against the context's font scale or the given ROM version, then check
 * whether a non-null ResponsiveState reports device type 2, then fall back to large-font, fold or
 * pad-device checks. Many resolve the chosen id through ColorUtils (getColor, getThemeColor,
 * getDimensionPixelSize or a TypedValue) before returning. getMenuBackgroundColor and
 * getMenuItemHeight return the raw id instead, and getStatusBarColor does so in two of its
 * branches. The overloads that take a VLinearMenuView read the ROM version, responsive state and
 * global-theme flag from that view.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.responsive.ResponsiveState;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewCompatUtils;

/**
 * 菜单工具类
 */
public abstract class VLinearMenuUtils extends VMenuUtils {

    /**
     * Only viewType 0 at standard scale returns 0 without a lookup; every other case picks one of
     * four ids by viewType, standard scale and large font. responsiveState is not read. For
     * example, viewType 1 at standard scale with a large font gives colorResP.
     */
    public static int getMenuItemMargin(Context context, ResponsiveState responsiveState, int viewType) {
        float fontSizeScale = FontScaleUtils.getFontScale(context);
        int colRes;
        if (viewType == 0) {
            if (FoldUtils.isStandardScale(fontSizeScale)) {
                return 0;
            } else {
                colRes = VMenuColorIds.colorResM;
            }
        } else {
            if (FoldUtils.isStandardScale(fontSizeScale)) {
                if (FontScaleUtils.isLargeFontScale(context)) {
                    colRes = VMenuColorIds.colorResP;
                } else {
                    colRes = VMenuColorIds.colorResO;
                }
            } else {
                colRes = VMenuColorIds.colorResN;
            }
        }
        // The chosen id is resolved through ColorUtils.getColor, so each branch must hand over an
        // id valid for that lookup.
        return ColorUtils.getColor(context, colRes);
    }

    /**
     * The standard-scale test runs first, so the pad branch (deviceType 2) and isTip matter only
     * off standard scale. isTip only chooses between colorRes19 and colorRes20 when viewType is 1
     * outside pad state. A null responsiveState falls through to the non-pad branch.
     */
    public static int getMenuItemSpacing(Context context, ResponsiveState responsiveState, int viewType, boolean isTip) {
        if (FoldUtils.isStandardScale(FontScaleUtils.getFontScale(context))) { // 标准态
            if (FontScaleUtils.isLargeFontScale(context)) {
                return ColorUtils.getColor(context, VMenuColorIds.colorRes22);
            } else {
                return ColorUtils.getColor(context, VMenuColorIds.colorRes21);
            }
        } else if (responsiveState != null && responsiveState.deviceType == 2) {
            if (viewType == 1) {
                return ColorUtils.getColor(context, VMenuColorIds.colorResPadIconPrimary);
            } else {
                return ColorUtils.getColor(context, VMenuColorIds.colorResPadIconSecondary);
            }
        } else {
            if (viewType == 1) {
                return ColorUtils.getColor(context, isTip ? VMenuColorIds.colorRes19 : VMenuColorIds.colorRes20);
            } else {
                return ColorUtils.getColor(context, VMenuColorIds.colorRes23);
            }
        }
    }

    /**
     * Returns -1 on a fold device and 4 everywhere else; context and responsiveState are not read.
     */
    public static int getMenuMaxLines(Context context, ResponsiveState responsiveState) {
        if (FoldUtils.isFoldDevice()) {
            return -1;
        }
        return 4;
    }

    /**
     * Resolves viewRes02 at standard font scale and viewRes01 otherwise, as theme attributes;
     * responsiveState and viewType are not read.
     */
    public static int getMenuTextColor(Context context, ResponsiveState responsiveState, int viewType) {
        return ColorUtils.getThemeColor(context, (FoldUtils.isStandardScale(FontScaleUtils.getFontScale(context))) ? VMenuViewIds.viewRes02 : VMenuViewIds.viewRes01);
    }

    /**
     * A null TextView is ignored. The style id comes from getTextStyleId and is resolved to a
     * TypedValue. The two parts read by getTypedValueResId and getTypedValueData are then passed
     * to setTextSizeWithUnit. viewType is not read.
     */
    public static void applyMenuTextSize(TextView textView, ResponsiveState responsiveState, int viewType, float version) {
        if (textView == null) return;
        int styleId = getTextStyleId(textView.getContext(), version, responsiveState);

        TypedValue typedValue = ColorUtils.getTypedValue(textView.getContext(), styleId);
        ViewCompatUtils.setTextSizeWithUnit(textView, ColorUtils.getTypedValueResId(typedValue), ColorUtils.getTypedValueData(typedValue));
    }

    /**
     * Three-way choice: a large or normal font at standard scale picks one of two ids, and any
     * non-standard scale picks colorResIconPadding.
     */
    public static int getMenuIconPadding(Context context) {
        final int dimen;
        if (FoldUtils.isStandardScale(FontScaleUtils.getFontScale(context))) { // 标准态
            if (FontScaleUtils.isLargeFontScale(context)) {
                dimen = VMenuColorIds.colorResIconPaddingLarge;
            } else {
                dimen = VMenuColorIds.colorResIconPaddingStandard;
            }
        } else {
            dimen = VMenuColorIds.colorResIconPadding;
        }
        return ColorUtils.getColor(context, dimen);
    }

    /**
     * The margin is applied to the view's parent, not the view, so getParent must return a View or
     * the cast throws ClassCastException. Here the standard-scale test uses the version argument
     * rather than the context's font scale. For viewType 0 or a non-tip item the id is 0, and it
     * still goes through the same ColorUtils.getColor lookup.
     */
    public static void setParentMargin(View view, boolean isTip, ResponsiveState responsiveState, int viewType, float version) {
        final int dimen;
        if (viewType == 0 || !isTip) {
            dimen = 0;
        } else {
            if (FoldUtils.isStandardScale(version)) { // 标准态
                if (FontScaleUtils.isLargeFontScale(view.getContext())) {
                    dimen = VMenuColorIds.colorResS;
                } else {
                    dimen = VMenuColorIds.colorResR;
                }
            } else {
                dimen = VMenuColorIds.colorResQ;
            }
        }
        int margin = ColorUtils.getColor(view.getContext(), dimen);
        ViewCompatUtils.setViewMarginStart((View)view.getParent(), margin);
    }

    /**
     * True when the context's font scale fails FoldUtils.isStandardScale, the same test many
     * helpers here branch on.
     */
    public static boolean isNotStandardRom(Context context) {
        return !FoldUtils.isStandardScale(FontScaleUtils.getFontScale(context));
    }

    /**
     * At standard scale, and off it on a non-fold device with font scale at most 14, the size
     * comes from one of four ids picked by getDimenByStyle. Otherwise getThemeDimen(context, 101,
     * isTip) supplies it, so isTip only matters there. For example, non-standard scale, non-fold,
     * font scale 16 takes getThemeDimen.
     */
    public static int getMenuIconSize(Context context, boolean isTip) {
        float fontScale = FontScaleUtils.getFontScale(context);
        int iconSize;
        if (FoldUtils.isStandardScale(fontScale)) {
            final int dimen = VThemeIconUtils.getDimenByStyle(VMenuColorIds.colorRes12,VMenuColorIds.colorRes13,VMenuColorIds.colorRes14,VMenuColorIds.colorRes15);
            iconSize = ColorUtils.getColor(context, dimen);
        } else {
            if (FoldUtils.isFoldDevice()) {
                iconSize = VThemeIconUtils.getThemeDimen(context, 101, isTip);
            } else {
                if (fontScale <= 14) {
                    final int dimen = VThemeIconUtils.getDimenByStyle(VMenuColorIds.colorRes12,VMenuColorIds.colorRes13,VMenuColorIds.colorRes14,VMenuColorIds.colorRes15);
                    iconSize = ColorUtils.getColor(context, dimen);
                } else {
                    iconSize = VThemeIconUtils.getThemeDimen(context, 101, isTip);
                }
            }
        }
        return iconSize;
    }

    /**
     * Returns 1 when FontScaleUtils.isFontScaleFlexible is true and 0 otherwise; version is not
     * read.
     */
    public static int getLayoutMode(float version) {
        int layoutMode;
        if (FontScaleUtils.isFontScaleFlexible()) {
            layoutMode = 1;
        } else {
            layoutMode = 0;
        }
        return layoutMode;
    }

    /**
     * gauge and menuItem must be non-null. A gauge without a Paint yields menuMinWidth. A
     * non-empty title is measured with the gauge's Paint and truncated to int. An empty or null
     * title uses the icon's intrinsic width, or menuMinWidth when there is no icon. The result is
     * always clamped into [menuMinWidth, menuMaxWidth]; for example, a 37.8 px title with bounds
     * 48 and 200 gives 48.
     */
    protected static int measureItemWidth(VMenuItem menuItem, TextView gauge, int menuMaxWidth, int menuMinWidth) {
        int measureItemWidth;

        final Paint paint = gauge.getPaint();
        if (paint == null) {
            return menuMinWidth;
        }

        String title = menuItem.getTitle();
        if (TextUtils.isEmpty(title)) {
            // 无标题时按图标宽度计算
            Drawable icon = menuItem.getIcon();
            measureItemWidth = icon == null ? menuMinWidth : clampValue(icon.getIntrinsicWidth(), menuMinWidth, menuMaxWidth);
        } else {
            measureItemWidth = (int) paint.measureText(title);
        }

        return clampValue(measureItemWidth, menuMinWidth, menuMaxWidth);
    }

    /**
     * A single lookup with no branching, unlike the scale-dependent helpers around it.
     */
    public static int getMenuCornerRadius(Context context) {
        return ColorUtils.getColor(context, VMenuColorIds.colorResU);
    }

    /**
     * colorResK or colorResL (chosen by large font) is used only on a pad device whose state does
     * not report device type 2; a null responsiveState counts as not type 2. Every other case,
     * including pad state, uses colorResJ. version is not read.
     */
    protected static int getTextStyleId(Context context, float version, ResponsiveState responsiveState) {
        boolean isPadState = responsiveState != null && responsiveState.getDeviceType() == 2;
        int styleId;
        if (DeviceUtils.isPadDevice() && !isPadState) {
            if (FontScaleUtils.isLargeFontScale(context)) {
                styleId = VMenuColorIds.colorResL;
            } else {
                styleId = VMenuColorIds.colorResK;
            }
        } else {
            styleId = VMenuColorIds.colorResJ;
        }
        return styleId;
    }

    /**
     * Returns 0 for a null gauge, a gauge without a Paint, or an empty or null title; otherwise it
     * returns the Paint's measured width of the title, as a float.
     */
    protected static float measureTextWidth(TextView gauge, String title) {
        if (gauge == null) {
            return 0;
        }
        Paint paint = gauge.getPaint();
        if (paint == null) {
            return 0;
        }
        return TextUtils.isEmpty(title) ? 0 : paint.measureText(title);
    }

    /**
     * Assumes min <= max, and the min test runs first. For example, (5, 10, 20) gives 10, (25, 10,
     * 20) gives 20 and (15, 10, 20) stays 15.
     */
    protected static int clampValue(int current, int min, int max) {
        if (current < min) {
            current = min;
        } else if (current > max) {
            current = max;
        }
        return current;
    }

    /**
     * 获取状态栏的颜色
     */
    public static int getStatusBarColor(VLinearMenuView view) {
        // Standard scale of the view's ROM version returns dimenRes04, and device type 2 returns
        // dimenRes16, both as raw ids. Only the remaining branch resolves an id through
        // VPadUtils.getPadColor, with the global-theme flag and a named resource key.
        ResponsiveState state = view.getResponsiveState();
        float statusBarVersion = view.getRomVersion();
        boolean mUseGlobalTheme = view.isGlobalThemeApplied();
        Context context = view.getContext();

        boolean isScreenDevice = FoldUtils.isStandardScale(statusBarVersion);
        if (isScreenDevice) {
            return VMenuDimenIds.dimenRes04;
        } else if (state != null && state.deviceType == 2) {
            return VMenuDimenIds.dimenRes16;
        } else {
            int dimension;
            // At max font scale, shouldUseMaxWidth wins; failing that, a scaled font with linear
            // menu type 0 picks dimenRes10, else dimenRes03. Below max font scale the id is
            // dimenRes02.
            if (FontScaleUtils.isMaxFontScale(view.getContext())) {
                if (shouldUseMaxWidth(view)) {
                    dimension = VMenuDimenIds.dimenRes01;
                } else {
                    if(FontScaleUtils.isFontScaled(view.getContext()) && view.getLinearMenuType()==0){
                        dimension = VMenuDimenIds.dimenRes10;
                    }else {
                        dimension = VMenuDimenIds.dimenRes03;
                    }
                }
            } else {
                dimension = VMenuDimenIds.dimenRes02;
            }
            return VPadUtils.getPadColor(context, dimension, mUseGlobalTheme, "vivo_window_statusbar_bg_color");
        }
    }

    /**
     * 获取菜单项背景颜色
     */
    public static int getMenuBackgroundColor(VLinearMenuView view) {
        // Returns a VMenuDimenIds id, not a resolved value. The order is standard ROM scale
        // (dimenRes08 or 09 by large font), then pad state (dimenRes17 or 18 by isNewRom), then
        // the phone branch. For example, on a phone with the global theme off, no font scaling and
        // a new ROM, the result is dimenRes05.
        ResponsiveState state = view.getResponsiveState();
        float responseRomVersion = view.getRomVersion();
        boolean mUseGlobalTheme = view.isGlobalThemeApplied();

        int dimension;
        boolean isScreenDevice = FoldUtils.isStandardScale(responseRomVersion);
        if (isScreenDevice) {
            if (FontScaleUtils.isLargeFontScale(view.getContext())) {
                dimension = VMenuDimenIds.dimenRes09;
            } else {
                dimension = VMenuDimenIds.dimenRes08;
            }
        } else if (state != null && state.deviceType == 2) {
            if (FontScaleUtils.isNewRom(responseRomVersion)) {
                dimension = VMenuDimenIds.dimenRes17;
            } else {
                dimension = VMenuDimenIds.dimenRes18;
            }
        } else {
            // With the global theme on a non-fold device, dimenRes05 is used regardless of font
            // scaling or ROM age; the same id is also reached on a new ROM without font scaling.
            if (mUseGlobalTheme && !FoldUtils.isFoldDevice()) {
                dimension = VMenuDimenIds.dimenRes05;
            } else {
                if (FontScaleUtils.isFontScaled(view.mContext)) {
                    dimension = VMenuDimenIds.dimenRes07;
                }else {
                    if (FontScaleUtils.isNewRom(responseRomVersion)) {
                        dimension = VMenuDimenIds.dimenRes05;
                    } else {
                        dimension = VMenuDimenIds.dimenRes06;
                    }
                }
            }
        }
        return dimension;
    }

    /**
     * 获取菜单项高度
     */
    public static int getMenuItemHeight(VLinearMenuView view) {
        // Returns a VMenuColorIds id, unresolved. The pad branch returns at once. In the phone
        // branch, colorRes06 is chosen only on a non-pad device with font scale above 15 (for
        // example 16). In the remaining case a super-large font takes precedence over ROM age.
        ResponsiveState state = view.getResponsiveState();
        float responseRomVersion = view.getRomVersion();
        int height = 0;
        if (FoldUtils.isStandardScale(responseRomVersion)) {
            height = VMenuColorIds.colorRes07;
        } else if (state != null && state.deviceType == 2) {
            int padHeight;
            if (FontScaleUtils.isNewRom(responseRomVersion)) {
                padHeight = VMenuColorIds.colorResPadTitlePrimary;
            } else {
                padHeight = VMenuColorIds.colorResPadTitleSecondary;
            }
            return padHeight;
        } else {
            if (DeviceUtils.isPadDevice() || FontScaleUtils.getFontScale(view.mContext) <= 15.0f) {
                if (FontScaleUtils.isSuperLargeFontScale(view.getContext())) {
                    height = VMenuColorIds.colorRes08;
                } else {
                    if (FontScaleUtils.isNewRom(responseRomVersion)) {
                        height = VMenuColorIds.colorRes04;
                    } else {
                        height = VMenuColorIds.colorRes05;
                    }
                }
            } else {
                height = VMenuColorIds.colorRes06;
            }
        }
        return height;
    }

    /**
     * Picks dimenRes13 for a new ROM or a standard-scale version and dimenRes14 otherwise,
     * resolved as a pixel size; listType is not read.
     */
    public static int getMenuTintColor(Context context, float romVersion, int listType) {
        final int dimen;
        if (FontScaleUtils.isNewRom(romVersion)) {
            dimen = VMenuDimenIds.dimenRes13;
        } else {
            if (FoldUtils.isStandardScale(romVersion)) {
                dimen = VMenuDimenIds.dimenRes13;
            } else {
                dimen = VMenuDimenIds.dimenRes14;
            }
        }
        return ColorUtils.getDimensionPixelSize(context, dimen);
    }

    /**
     * At standard scale the result is 0 for list type 1 and 288 otherwise. Off standard scale, a
     * new ROM gives 288 for every list type, and an older ROM gives 0 for list type 1 and 328
     * otherwise. context is not read.
     */
    public static int getMenuOffset(Context context, float romVersion, int mListType) {
        return FoldUtils.isStandardScale(romVersion) ? (mListType == 1 ? 0 : 288) : (FontScaleUtils.isNewRom(romVersion) ? 288 : (mListType == 1 ? 0 : 328));
    }

    /**
     * The start is always 0. The end is 0.1 for a new ROM, 0.13 at standard scale and 0.28
     * otherwise; the new-ROM test runs first, so it wins when both hold. context and listType are
     * not read.
     */
    public static float[] getMenuScaleRange(Context context, float romVersion, int listType) {
        float defaultScaleStart = 0f;
        float defaultScaleEnd;
        if (FontScaleUtils.isNewRom(romVersion)) {
            defaultScaleEnd = 0.1f;
        } else {
            if (FoldUtils.isStandardScale(romVersion)) {
                defaultScaleEnd = 0.13f;
            } else {
                defaultScaleEnd = 0.28f;
            }
        }
        float[] scaleRange = new float[2];
        scaleRange[0] = defaultScaleStart;
        scaleRange[1] = defaultScaleEnd;
        return scaleRange;
    }

    /**
     * Returns {damping, stiffness} in that order, so callers must index by position. Standard
     * scale gives 10000 and 2650, otherwise 1000000 and 265000; both pairs keep the same
     * damping-to-stiffness ratio.
     */
    public static float[] getMenuSpringParams(float romVersion){
        float scalePressDamping;
        float scalePressStiffness;
        if(FoldUtils.isStandardScale(romVersion)){
            scalePressDamping = 10000.0f;
            scalePressStiffness = 2650.0f;
        }else{
            scalePressDamping = 1000000f;
            scalePressStiffness = 265000.0f;
        }
        return new float[]{scalePressDamping, scalePressStiffness};
    }

    /**
     * Uses colorResH at standard font scale and colorResG otherwise.
     */
    public static int getMenuSeparatorHeight(Context context) {
        int separatorDimen;
        if (FoldUtils.isStandardScale(FontScaleUtils.getFontScale(context))) {
            separatorDimen = VMenuColorIds.colorResH;
        } else {
            separatorDimen = VMenuColorIds.colorResG;
        }
        return ColorUtils.getColor(context, separatorDimen);
    }

    /**
     * A positive menuWidth is returned unchanged with no lookup. Otherwise the id is picked by
     * standard scale, then pad state, then list type 0, then a non-pad device with font scale
     * above 15, then super-large font, with colorResA last. For example, listType 1 on a phone at
     * font scale 12 without super-large font gives colorResA.
     */
    public static int getMenuWidth(Context context, ResponsiveState responsiveState, int listType, int menuWidth) {
        int colorId;
        if (menuWidth > 0) {
            return menuWidth;
        } else if (FoldUtils.isStandardScale(FontScaleUtils.getFontScale(context))) { // 标准展示模式
            colorId = VMenuColorIds.colorResC;
        } else if (responsiveState != null && responsiveState.deviceType == 2) {
            colorId = VMenuColorIds.colorResV;
        } else {
            if (listType == 0) {
                colorId = VMenuColorIds.colorResE;
            } else {
                if (!DeviceUtils.isPadDevice() && FontScaleUtils.getFontScale(context) > 15.0f) {
                    colorId = VMenuColorIds.colorResB;
                } else if (FontScaleUtils.isSuperLargeFontScale(context)) {
                    colorId = VMenuColorIds.colorResD;
                } else {
                    colorId = VMenuColorIds.colorResA;
                }
            }
        }
        return ColorUtils.getColor(context, colorId);
    }
}
