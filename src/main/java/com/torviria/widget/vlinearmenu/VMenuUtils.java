/*
 * Static helpers that turn the menu view's state, a responsive state, a column type, an
 * orientation and a font scale into resource lookups and layout settings. Most methods branch on
 * small integer codes and return a pixel size, a resource id or a drawable obtained through
 * ColorUtils. The gravity and orientation helpers write a new value only when it differs from the
 * current one.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.responsive.ResponsiveCalculator;
import app.responsive.ResponsiveState;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FabCircleDrawable;
import com.torviria.core.utils.FontScaleUtils;

public abstract class VMenuUtils {

    /**
     * Resolves the icon drawable for a menu item.
     * <p>
     * Returns null for an invalid resource id. Without the default background the
     * resource drawable is returned, otherwise a circle drawable built from the
     * menu view's colors and radius.
     */
    public static Drawable getIconDrawable(VLinearMenuView menuView, int iconId) {
        if (!ColorUtils.isValidResId(iconId)) {
            return null;
        }

        Context context = menuView.getContext();

        if (!menuView.isDefaultBackgroundSet()) {
            return ColorUtils.getDrawable(context, iconId);
        }
        // Otherwise, create the icon with the background color
        int circleColor = ColorUtils.getColor(context, VLinearMenuUtils.getStatusBarColor(menuView));
        int cornerRadius = ColorUtils.getDimensionPixelSize(context, VLinearMenuUtils.getMenuItemHeight(menuView));
        int menuBgColor = ColorUtils.getColor(context, VLinearMenuUtils.getMenuBackgroundColor(menuView));
        return new FabCircleDrawable(
                0,
                circleColor,
                menuBgColor,
                cornerRadius
        );
    }

    /**
     * Returns true only for a card-style menu without the global theme on a large screen. A null
     * view gives false.
     */
    public static boolean shouldUseMaxWidth(VLinearMenuView menuView) {
        if (menuView == null) {
            return false;
        }
        if (menuView.isCardStyle() && !menuView.isGlobalThemeApplied()) {
            return FontScaleUtils.isLargeScreen(menuView.getContext());
        }
        return false;
    }

    /**
     * Column type 4 uses viewRes05 when deviceType is 2 and viewRes04 otherwise, including when
     * state is null. Column type 8 uses viewRes05, and any other value uses viewRes03.
     */
    public static int getItemPadding(Context context, ResponsiveState state, int columnType) {
        if (columnType == 4) {
            if (state != null && state.deviceType == 2) {
                return ColorUtils.getDimensionPixelOffset(context, VMenuViewIds.viewRes05);
            }
            return ColorUtils.getDimensionPixelOffset(context, VMenuViewIds.viewRes04);
        }
        if (columnType == 8) {
            return ColorUtils.getDimensionPixelOffset(context, VMenuViewIds.viewRes05);
        }
        return ColorUtils.getDimensionPixelOffset(context, VMenuViewIds.viewRes03);
    }

    /**
     * A positive itemWidth is returned unchanged, so callers pass 0 or a negative value to get the
     * default. For example, itemWidth 0 with orientation 1 returns the size read from colorResT.
     */
    public static int resolveItemWidth(Context context, int itemWidth, int orientation) {
        if (itemWidth > 0) {
            return itemWidth;
        }
        if (orientation == 1) {
            return ColorUtils.getDimensionPixelSize(context, VMenuColorIds.colorResT);
        }
        return ColorUtils.getDimensionPixelSize(context, VMenuColorIds.colorResA0);
    }

    /**
     * The checks run in order, and the first one that fails returns false. For example,
     * orientation 3, column type 1, hover enabled and kept visible, deviceType 4 and a
     * non-freeform window still return true only when the rotation category is 2.
     */
    public static boolean isHoverEligible(
            float hoverInactiveTimeout,
            boolean keepHoverVisible,
            ResponsiveState responsiveState,
            int columnType,
            int orientation,
            boolean hoverEnabled
    ) {
        if(responsiveState == null){
            return false;
        }

        if (!hoverEnabled) {
            return false;
        }

        if (orientation != 3) {
            return false;
        }

        if (columnType != 1) {
            return false;
        }

        if (!keepHoverVisible) {
            return false;
        }

        if (responsiveState.getDeviceType() == 2) {
            return false;
        }

        if (responsiveState.getDeviceType() == 8) {
            return false;
        }

        // Device type 16 is rejected only when its display id is 1, and in that case display must
        // not be null.
        if (responsiveState.getDeviceType() == 16
                && responsiveState.display.getDisplayId() == 1) {
            return false;
        }

        if (ResponsiveCalculator.isFreeformMode(responsiveState.windowMode)) {
            return false;
        }

        return ResponsiveCalculator.getRotationCategory(responsiveState.rotation) == 2;
    }

    /**
     * For deviceType 2, column type 1 is checked before itemRadiusType. The thresholds are then
     * tested from high to low, so itemRadiusType 6 gives colorResG0 and values below 1 give -2
     * instead of a pixel size, which callers must handle.
     */
    public static int getItemRadius(Context context, ResponsiveState responsiveState, int columnType, int itemRadiusType) {
        if (responsiveState != null && responsiveState.deviceType == 2) {
            if (columnType == 1) {
                return ColorUtils.getDimensionPixelSize(context, VMenuColorIds.colorResI0);
            }
            if (itemRadiusType >= 7) {
                return ColorUtils.getDimensionPixelSize(context, VMenuColorIds.colorResH0);
            }
            if (itemRadiusType >= 5) {
                return ColorUtils.getDimensionPixelSize(context, VMenuColorIds.colorResG0);
            }
            if (itemRadiusType >= 1) {
                return ColorUtils.getDimensionPixelSize(context, VMenuColorIds.colorResF0);
            }
            return -2;
        }
        if (columnType == 1) {
            return ColorUtils.getDimensionPixelSize(context, VMenuColorIds.colorResJ0);
        }
        return ColorUtils.getDimensionPixelSize(context, VMenuColorIds.colorResK0);
    }

    /**
     * Only the default top-radius id is adjusted. Any other id is returned unchanged, and
     * dimenRes11 becomes dimenRes12 when the font scale is not the default.
     */
    public static int resolveTopCorner(Context context, float fontScale, int topRadiusRes) {
        if (topRadiusRes != VMenuDimenIds.dimenRes11) {
            return topRadiusRes;
        }
        if (FontScaleUtils.isDefaultFontScale(fontScale)) {
            return VMenuDimenIds.dimenRes11;
        }
        return VMenuDimenIds.dimenRes12;
    }

    /**
     * Applies the same rule to the bottom radius: only dimenRes19 can change, becoming dimenRes20
     * under a non-default font scale.
     */
    public static int resolveBottomCorner(Context context, float fontScale, int bottomRadiusRes) {
        if (bottomRadiusRes != VMenuDimenIds.dimenRes19) {
            return bottomRadiusRes;
        }
        if (FontScaleUtils.isDefaultFontScale(fontScale)) {
            return VMenuDimenIds.dimenRes19;
        }
        return VMenuDimenIds.dimenRes20;
    }

    /**
     * 设置内部 view 的 gravity
     *
     * @param view        内部view
     * @param isCard      是否卡片模式
     * @param layoutStyle 布局样式,非 0 且为卡片模式时仅水平居中,否则完全居中
     */
    public static void setCenterGravity(View view, boolean isCard, int layoutStyle) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams vlp = view.getLayoutParams();
        if (vlp instanceof FrameLayout.LayoutParams) {
            int gravity = (layoutStyle == 0 || !isCard) ? Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL : Gravity.CENTER_HORIZONTAL;
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) vlp;
            // The layout params are written back only when the gravity changes, because
            // setLayoutParams requests a new layout. Params that are not FrameLayout params are
            // left alone.
            if (flp.gravity != gravity) {
                flp.gravity = gravity;
                view.setLayoutParams(flp);
            }
        }
    }

    /**
     * 设置子view的排列方向
     *
     * @param view        内部view
     * @param orientation 排列方向 为Linearlayout.VERTICAL 或Linearlayout.HORIZONTAL
     */
    public static void setOrientation(View view, int orientation) {
        // Views that are not LinearLayouts, including null, are ignored.
        if (!(view instanceof LinearLayout)) {
            return;
        }
        LinearLayout layout = (LinearLayout) view;
        if (layout.getOrientation() == orientation) {
            return;
        }
        layout.setOrientation(orientation);
    }
}
