/*
 * Static pickers that map a font scale, device kind and theme state to resource ids for the
 * navigation bar. The resolve methods swap an incoming value only when it equals one specific
 * default and return every other input unchanged. The get methods choose between two or three ids
 * using FoldUtils and FontScaleUtils checks.
 */
package com.torviria.widget.navigation;

import android.content.Context;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.VPadUtils;

public abstract class NavBarResolver extends NavBarUtils {
    /**
     * resId is compared with a pixel size, not an id. Only a value equal to dimenTextSmall's pixel
     * size is replaced, by the pixel size of getTextAppearanceRes(scale); for example, on a
     * non-pad foldable at scale 16 that is dimenTextLarge.
     */
    public static int resolvePixelSize(int resId, Context context) {
        float scale = FontScaleUtils.getScale(context);
        return resId == context.getResources().getDimensionPixelSize(DimenRes.dimenTextSmall) ? context.getResources().getDimensionPixelSize(NavBarResolver.getTextAppearanceRes(scale)) : resId;
    }

    public static int resolveResIdByFloat(int resId, float scale) {
        return resId == StyleRes2.styleLabelAlt ? resolveTextStyle(scale) : resId;
    }

    public static int resolveResIdAltByFloat(int resId, float scale) {
        return resId == StyleRes2.styleIconDefault ? resolveIconSizeRes(scale) : resId;
    }

    /**
     * Only widthNormal is remapped, and getDimenRes may hand back widthNormal itself.
     */
    public static int resolveWidthRes(int resId, Context context) {
        float scale = FontScaleUtils.getScale(context);
        return resId == ResourceColors.widthNormal ? getDimenRes(scale) : resId;
    }

    public static int resolveBackgroundRes(com.torviria.widget.navigation.VBottomNavigationView bottomNavigationView, int resId) {
        // Checked first, so it overrides even a background the caller set explicitly.
        if (FoldUtils.isLegacyRom(bottomNavigationView.getRomversion())) {
            return ResourceColors.bgRomFallback;
        }
        // An explicitly set background whose id is not a default resource is returned as given.
        if (bottomNavigationView.isBackgroundSet() && !ColorUtils.isDefaultResource(resId)) {
            return resId;
        }
        bottomNavigationView.getRomversion();
        // With the theme off the result is bgDefault. With it on, a light bar gets bgLightMode and
        // any other bar gets bgDefault.
        int finalRes = !FontScaleUtils.isThemeEnabled(bottomNavigationView.getContext()) ? ResourceColors.bgDefault
                : isLightBottomBar(bottomNavigationView) ? ResourceColors.bgLightMode
                : ResourceColors.bgDefault;
        // Looks up a named drawable as the global-theme replacement, with finalRes as the
        // fallback. The flag is true only when the global theme is both applied and enabled.
        return VPadUtils.getGlobalIdentifier(bottomNavigationView.getContext(), finalRes,
                VPadUtils.isApplyGlobalTheme(bottomNavigationView.getContext()) && VPadUtils.isGlobalThemeEnabled(bottomNavigationView.getContext()),
                "vigour_bottom_bar_bg_light", "drawable", "vivo");
    }

    public static int getActiveIndicatorRes(float scale) {
        if (FoldUtils.isLegacyRom(scale)) {
            return ResourceColors.indicatorSmall;
        }
        return ResourceColors.indicatorLarge;
    }

    public static int getTextAppearanceRes(float scale) {
        if (isLargeFontScale(scale)) {
            return DimenRes.dimenTextLarge;
        }
        if (FoldUtils.isLegacyRom(scale)) {
            return DimenRes.dimenTextMedium;
        }
        return DimenRes.dimenTextSmall;
    }

    public static int getLabelStyleRes(float scale) {
        if (FoldUtils.isLegacyRom(scale)) {
            return StyleRes2.styleLabelLarge;
        }
        return StyleRes2.styleLabelAlt;
    }

    public static int getLabelStyleAltRes(float scale) {
        if (FoldUtils.isLegacyRom(scale)) {
            return StyleRes2.styleIconLarge;
        }
        return StyleRes2.styleIconDefault;
    }

    public static int getIconStyleRes(float scale) {
        if (FoldUtils.isLegacyRom(scale)) {
            return ResourceColors.radiusMedium;
        }
        return ResourceColors.radiusLarge;
    }

    public static int getDimenRes(float scale) {
        if (FoldUtils.isLegacyRom(scale)) {
            return ResourceColors.widthLarge;
        }
        return ResourceColors.widthNormal;
    }

    public static int resolveTextStyle(float scale) {
        if (FoldUtils.isFoldable()) {
            return getIndicatorSizeRes(scale);
        }
        return getLabelStyleRes(scale);
    }

    public static int resolveIconSizeRes(float scale) {
        if (FoldUtils.isFoldable()) {
            return getIndicatorSizeRes(scale);
        }
        return getLabelStyleAltRes(scale);
    }

    public static int getSpacingRes(float scale) {
        if (FoldUtils.isLegacyRom(scale)) {
            return ResourceColors.paddingLarge;
        }
        return ResourceColors.paddingSmall;
    }

    /**
     * Ignores scale and always returns radiusDefault.
     */
    public static int getRadiusRes(float scale) {
        return ResourceColors.radiusDefault;
    }

    /**
     * Non-foldable devices get dimenIconB at every scale.
     */
    public static int getPaddingRes(float scale) {
        if (FoldUtils.isFoldable()) {
            if (FontScaleUtils.isLargeScale(scale)) {
                return DimenRes.dimenRadiusA;
            }
            return DimenRes.dimenRadiusB;
        }
        return DimenRes.dimenIconB;
    }

    /**
     * Returns 0 rather than a style id when isLegacyRom(scale) holds, so on a foldable
     * resolveTextStyle and resolveIconSizeRes can return 0.
     */
    public static int getIndicatorSizeRes(float scale) {
        if (FoldUtils.isLegacyRom(scale)) {
            return 0;
        }
        return StyleRes2.styleLabelDefault;
    }

    /**
     * Always false on non-foldable devices. Otherwise the threshold is 7 on a pad and 16
     * elsewhere, so scale 10 counts as large on a pad but not on a non-pad foldable.
     */
    public static boolean isLargeFontScale(float scale) {
        if (!FoldUtils.isFoldable()) {
            return false;
        }
        return scale >= ((float) (FoldUtils.isPad() ? 7 : 16));
    }
}
