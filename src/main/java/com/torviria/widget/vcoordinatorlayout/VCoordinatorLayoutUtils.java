/*
 * Static helpers for collapsing-toolbar layouts. collapseLayout starts a depth-first walk through
 * collapseViewTree, which asks each CollapsingController in the tree for a CollapsingItem built
 * from the current fraction and offset. collapsingChildViewInternal then uses that item to resize
 * the view and to scale or re-size its text. The remaining methods pick resource values by font
 * scale, font level, density, foldability or pad mode. They forward toolbar and blur settings only
 * when the view is a VToolbar or a VBlurLinearLayout, and they compare floats with or without a
 * tolerance. No method keeps state between calls; each works only on its arguments and the static
 * checks it queries.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.ClassNameUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.widget.toolbar.VToolbar;

import app.collapsing.CollapsingConfig;
import app.collapsing.CollapsingController;
import app.collapsing.CollapsingItem;
import app.collapsing.CollapsingTextLayout;

import java.util.Arrays;

public abstract class VCoordinatorLayoutUtils {
    /**
     * Does nothing for a null item or one whose expandable flag is off. Otherwise it resizes the
     * view when expanding is enabled, then updates the text size when collapsing is enabled and
     * the view is a TextView. Both steps can apply to the same view in one call.
     */
    private static void collapsingChildViewInternal(CollapsingItem collapsingItem, float fraction) {
        if (collapsingItem != null && collapsingItem.isExpandableFlag()) {
            View view = collapsingItem.getView();
            // The buffer is created on every call but filled only when debug logging is on, in
            // which case the whole item state goes into one log line.
            StringBuffer stringBuffer = new StringBuffer();
            if (CollapsingConfig.DEBUG_ENABLED) {
                VLogUtils.debug("VCoordinatorLayoutUtils", "collapsingChildViewInternal: sb = " + stringBuffer.append("view  = " + ClassNameUtils.getSimpleName(view) + "@" + view.hashCode() + ",id=" + ColorUtils.getIdName(view) + ";").append("percentF  = " + fraction + ";").append("【isCollapseViewWidthHeightEnable  = " + collapsingItem.isExpandingEnabled() + ";").append("lerpViewWidthHeight  = " + Arrays.toString(collapsingItem.getLayoutSizes()) + "】;").append("【isCollapseTextSizeEnable  = " + collapsingItem.isCollapsingEnabled() + ";").append("getLerpTextSizeScaleRadio  = " + collapsingItem.getAutoSizeScale() + ";").append("getCloseTextSize  = " + collapsingItem.getCurrentValue() + ";").append("getExpandedTextSize  = " + collapsingItem.getCollapsedY() + ";").append("getCollapsedTextSize  = " + collapsingItem.getExpandedY() + ";").append("isCloseCollapsed  = " + collapsingItem.isCollapsed() + ";").append("isCloseExpanded  = " + collapsingItem.isExpanded() + ";").append("getLerpTextSize  = " + collapsingItem.getRoundedCollapsedScale() + ";】"));
                // These are exact float comparisons, so only a fraction of exactly 0 or exactly -1
                // logs its extra message; values near them do not.
                if (fraction == 0.0f) {
                    VLogUtils.debug("VCoordinatorLayoutUtils", "collapsingChildViewInternal: 展开完毕");
                } else if (fraction == -1.0f) {
                    VLogUtils.debug("VCoordinatorLayoutUtils", "collapsingChildViewInternal: 折叠完毕");
                }
            }
            if (collapsingItem.isExpandingEnabled()) {
                float[] layoutSizes = collapsingItem.getLayoutSizes();
                // Needs at least two entries: index 0 is the width and index 1 the height. Each is
                // truncated toward zero by the int cast, so 120.7 becomes 120.
                if (ListUtils.getSize(layoutSizes) >= 2) {
                    ViewCompatUtils.setWidthHeight(view, (int) layoutSizes[0], (int) layoutSizes[1]);
                }
            }
            if (collapsingItem.isCollapsingEnabled() && (view instanceof TextView)) {
                TextView textView = (TextView) view;
                // Text without the collapsing layout is only scaled
                if (!(textView.getLayout() instanceof CollapsingTextLayout)) {
                    CollapsingConfig.applyTextSize(collapsingItem, collapsingItem.getRoundedCollapsedScale());
                    return;
                }
                // With auto-size steps, the current sizes and their count are handed over
                // together. Otherwise the auto-size type is set to 0 first, so the single size
                // from getCurrentValue applies.
                if (collapsingItem.hasAutoSizeSteps()) {
                    CollapsingConfig.applyAutoSizes(collapsingItem, collapsingItem.getCurrentSizes(), collapsingItem.getCount());
                } else {
                    ViewCompatUtils.setAutoSizeTextType(textView, 0);
                    CollapsingConfig.applyTextSize(collapsingItem, collapsingItem.getCurrentValue());
                }
            }
        }
    }

    /**
     * Walks the whole subtree depth-first, letting every CollapsingController apply the fraction
     * with the offset.
     */
    public static void collapseViewTree(View view, float fraction, int offset) {
        if (view instanceof CollapsingController) {
            CollapsingController collapsingController = (CollapsingController) view;
            // The returned item is used without a null check, so a controller must always return
            // one. The fraction is stored on it before the expandable test below.
            CollapsingItem collapsingItem = collapsingController.getCollapsingItem(fraction, offset);
            collapsingItem.setFraction(fraction);
            if (!collapsingItem.isExpandableFlag()) {
                // Returning here also skips this view's children, so nothing below a
                // non-expandable controller is visited.
                return;
            }
            // The order is: prepare the view, resize and restyle it, let the controller update
            // anything else, then invalidate so the changes are drawn.
            collapsingController.collapsingPrepare(view);
            collapsingChildViewInternal(collapsingItem, fraction);
            collapsingController.collapsingOthers(fraction, offset);
            view.invalidate();
        }
        // Views that are not controllers are still descended into when they are groups, so a
        // controller nested at any depth is reached. Recursion depth equals tree depth.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int childIndex = 0; childIndex < viewGroup.getChildCount(); childIndex++) {
                collapseViewTree(viewGroup.getChildAt(childIndex), fraction, offset);
            }
        }
    }

    public static CoordinatorLayout.Behavior getBehavior(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Also covers null layout params, since instanceof is false for null. A null return can
        // also come from CoordinatorLayout params that carry no behavior.
        if (!(layoutParams instanceof CoordinatorLayout.LayoutParams)) {
            return null;
        }
        CoordinatorLayout.LayoutParams coordinatorParams = (CoordinatorLayout.LayoutParams) layoutParams;
        CoordinatorLayout.Behavior behavior = coordinatorParams.getBehavior();
        return behavior;
    }

    /**
     * Views other than VToolbar are ignored, and the first argument passed to the toolbar is
     * always null.
     */
    public static void setSideNavigationIcon(View view, boolean sideNavigationIcon) {
        if (view instanceof VToolbar) {
            ((VToolbar) view).setIsSideNavigationIcon(null, sideNavigationIcon);
        }
    }

    public static void applyTitleCenter(View view) {
        if ((view instanceof VToolbar) && (view.getLayoutParams() instanceof VCollapsingToolbarLayout.LayoutParams)) {
            VCollapsingToolbarLayoutBase.LayoutParams layoutParams = (VCollapsingToolbarLayout.LayoutParams) view.getLayoutParams();
            // Mode 0 leaves the title alignment as it is, 1 centers it, 2 uncenters it, and any
            // other mode changes nothing.
            if (layoutParams.getCollapseMode() == 0) {
                return;
            }
            if (layoutParams.getCollapseMode() == 1) {
                ((VToolbar) view).setTitleCenter(true);
            } else if (layoutParams.getCollapseMode() == 2) {
                ((VToolbar) view).setTitleCenter(false);
            }
        }
    }

    /**
     * Always compares with the tolerance. For example, 1.0 and 1.5 with tolerance 0.5 gives 0.5 ≤
     * 0.5, which is true.
     */
    public static boolean isFloatWithinTolerance(float a, float b, float tolerance) {
        return isFloatWithinToleranceOrEqual(a, b, tolerance, true);
    }

    /**
     * With useTolerance false this is an exact float comparison. Otherwise the tolerance's absolute
     * value is used, so a negative tolerance behaves like a positive one. Example: 10 and 13.5
     * with tolerance 4 gives |−3.5| ≤ 4, which is true.
     */
    public static boolean isFloatWithinToleranceOrEqual(float a, float b, float tolerance, boolean useTolerance) {
        if (!useTolerance) {
            return a == b;
        }
        // NaN never matches in either mode: a == b is false for NaN, and Math.abs of a NaN
        // difference fails the ≤ test.
        return Math.abs(a - b) <= Math.abs(tolerance);
    }

    /**
     * Uses a fixed tolerance of 4, so 10 and 14 match while 10 and 14.1 do not. With useTolerance
     * false, the 4 has no effect.
     */
    public static boolean isFloatWithinDefaultTolerance(float a, float b, boolean useTolerance) {
        return isFloatWithinToleranceOrEqual(a, b, 4.0f, useTolerance);
    }

    /**
     * The density argument is not used; the result is just the inverse of FontScaleUtils.isPad.
     */
    public static boolean isNotPad(Context context, float density) {
        return !FontScaleUtils.isPad(context);
    }

    public static void collapseLayout(VCollapsingToolbarLayout vCollapsingToolbarLayout, float fraction, int offset) {
        // A null layout, or one with collapsing disabled, is left untouched.
        if (vCollapsingToolbarLayout == null || !vCollapsingToolbarLayout.isCollapseEnabled()) {
            return;
        }
        // The tree walk runs only when the context is a pad. It starts at the layout itself, so
        // the layout is handled first if it is a controller.
        if (FontScaleUtils.isPad(vCollapsingToolbarLayout.getContext())) {
            collapseViewTree(vCollapsingToolbarLayout, fraction, offset);
        }
    }

    public static void setHeadingLevelForToolbar(VCoordinatorLayout vCoordinatorLayout, View view) {
        // Nothing is set for a view that is not a VToolbar or when the coordinator layout is null.
        // Otherwise the toolbar gets heading level 1.
        if ((view instanceof VToolbar) && vCoordinatorLayout != null) {
            if (vCoordinatorLayout.hasCollapsingToolbarLayout()) {
                ((VToolbar) view).setHeadingLevel(1);
            } else {
                ((VToolbar) view).setHeadingLevel(1);
            }
        }
    }

    public static int getToolbarTextColor(Context context, float density) {
        if (FontScaleUtils.isFontScaleSupported()) {
            // A foldable device takes precedence over density. Otherwise density at or above 7
            // selects the large color.
            return ColorUtils.getResourceValue(context, FoldUtils.isFoldable() ? CoordinatorLayoutDimens.toolbarTextFoldable : density >= 7.0d ? CoordinatorLayoutDimens.toolbarTextScaledLarge : CoordinatorLayoutDimens.toolbarTextScaledSmall);
        }
        // Without font-scale support the threshold is 16: a density of 16 reads toolbarTextLarge,
        // while 15.9 reads toolbarTextSmall.
        return ColorUtils.getResourceValue(context, density >= 16.0d ? CoordinatorLayoutDimens.toolbarTextLarge : CoordinatorLayoutDimens.toolbarTextSmall);
    }

    /**
     * fontScale is not used. Returns false when font scaling is unsupported or the context is at
     * the default scale; otherwise it reports whether the scale is large.
     */
    public static boolean isSpecialDarkMode(Context context, float fontScale) {
        if (FontScaleUtils.isFontScaleSupported()) {
            if (FontScaleUtils.isDefaultFontScale(context)) {
                return false;
            }
            return FontScaleUtils.isLargeFontScale(context);
        }
        return false;
    }

    public static int[] getTitleColorPair(float density, Context context) {
        // A new two-element array is built on each call, with index 0 from the first resource and
        // index 1 from the second. density is not used.
        int[] colors = new int[2];
        if (FontScaleUtils.isLargeFontScale(context)) {
            colors[0] = ColorUtils.getResourceValue(context, CoordinatorLayoutDimens.titleFirstLarge);
            colors[1] = ColorUtils.getResourceValue(context, CoordinatorLayoutDimens.titleSecondLarge);
        } else {
            colors[0] = ColorUtils.getResourceValue(context, CoordinatorLayoutDimens.titleFirstNormal);
            colors[1] = ColorUtils.getResourceValue(context, CoordinatorLayoutDimens.titleSecondNormal);
        }
        return colors;
    }

    public static int getSubtitleColor(float density, Context context) {
        // Uses the same large-font-scale test as getTitleColorPair but returns one value instead
        // of a pair.
        return ColorUtils.getResourceValue(context, FontScaleUtils.isLargeFontScale(context) ? CoordinatorLayoutDimens.subtitleLarge : CoordinatorLayoutDimens.subtitleNormal);
    }

    /**
     * True when a is within tolerance of b (inclusive).
     */
    public static boolean isNear(float a, float b, float tolerance) {
        // Unlike isFloatWithinToleranceOrEqual, the tolerance is not made absolute. A negative
        // tolerance therefore never matches, even for equal values, because 0 ≤ -1 is false.
        return Math.abs(a - b) <= tolerance;
    }

    /**
     * Gives the same answer as FontScaleUtils.isPad for the context.
     */
    public static boolean isPadMode(Context context) {
        return FontScaleUtils.isPad(context);
    }

    public static int getCollapsedHeightPadding(Context context) {
        // Both checks come down to FontScaleUtils.isPad, so the padding resource is read on a pad
        // and 0 is returned otherwise.
        if (FontScaleUtils.isPad(context) && isPadMode(context)) {
            return ColorUtils.getResourceValue(context, CoordinatorLayoutDimens.collapsedHeightPadding);
        }
        return 0;
    }

    public static int[] getIconColorPair(Context context, float density) {
        int[] colors = new int[2];
        // The small-level pair is used only when font levels are supported and the level is below
        // 7, as with level 6. A level of 7 or higher, or no font-level support, selects the normal
        // pair.
        if (FontScaleUtils.isFontLevelSupported() && FontScaleUtils.getFontLevel(context) < 7.0d) {
            colors[0] = ColorUtils.getResourceValue(context, CoordinatorLayoutDimens.iconFirstSmallLevel);
            colors[1] = ColorUtils.getResourceValue(context, CoordinatorLayoutDimens.iconSecondSmallLevel);
        } else {
            colors[0] = ColorUtils.getResourceValue(context, CoordinatorLayoutDimens.iconFirstNormal);
            colors[1] = ColorUtils.getResourceValue(context, CoordinatorLayoutDimens.iconSecondNormal);
        }
        return colors;
    }

    public static void invalidateToolbarDrawable(View view, boolean invalidate) {
        // Views other than VToolbar are ignored.
        if (view instanceof VToolbar) {
            ((VToolbar) view).setDrawableChildInvalidate(invalidate);
        }
    }

    public static void setToolbarLayoutMode(View view, int collapseMode) {
        // Only views with VCollapsingToolbarLayout layout params are changed, and a null view is
        // skipped.
        if (view != null && (view.getLayoutParams() instanceof VCollapsingToolbarLayout.LayoutParams)) {
            VCollapsingToolbarLayout.LayoutParams layoutParams = (VCollapsingToolbarLayout.LayoutParams) view.getLayoutParams();
            // The params are reassigned only when the mode differs, so an unchanged mode does not
            // request a new layout. setLayoutParams is what makes the view pick up the new mode.
            if (layoutParams.getCollapseMode2() != collapseMode) {
                layoutParams.setCollapseMode(collapseMode);
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /** Switches the blur behind a blur bar (a VBlurLinearLayout, such as VAppBarLayout) on or off. */
    public static void setBlurEnabled(View view, boolean enabled) {
        // Like the other blur helpers below, this does nothing for null or for a view that is not
        // a VBlurLinearLayout.
        if (view instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) view).setBlurEnabled(enabled);
        }
    }

    /** The blur material (type) a blur bar asks for on its next blur. */
    public static void setBlurType(View view, int type) {
        if (view instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) view).setMaterial(type);
        }
    }

    /** Blurs the bar again with the parameters set so far. */
    public static void applyBlurParams(View view) {
        if (view instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) view).updateBlur();
        }
    }

    /** With full coverage the bar clears its children's backgrounds so the blur shows over its whole area. */
    public static void setBlurCoverage(View view, boolean full) {
        if (view instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) view).setNeedClearAllChildBackground(full);
        }
    }
}
