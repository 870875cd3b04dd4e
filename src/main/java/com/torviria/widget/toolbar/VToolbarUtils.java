/*
 * Resolves how the toolbar looks across the platform styles it supports. Most romMerge methods
 * read the style flags from FontScaleUtils, the toolbar's ROM version, the device type and window
 * mode in ResponsiveState, land style and the current theme resource. They then return a dimension
 * or color resource id, return pixel values, or apply text size, font weight, font scale level or
 * collapse animation sizes straight to the given views and CollapsingItem. VOS checks come first
 * in most methods, so the ROM version thresholds only matter in the ROM branch. Menu helpers find
 * the action menu view inside the internal toolbar and map item ids to VMenuItemImpl through view
 * tags or layout params, while the uiMode predicates split the menu UI mode int into icon, text
 * and background kinds.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.Size;
import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.view.VFontLimitedTextView;
import androidx.appcompat.widget.view.VMenuItemImpl;
import androidx.appcompat.widget.view.VToolbarTitleView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ObjectUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ReflectUtils;
import com.torviria.core.utils.ScreenOrientationUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import app.responsive.GridSystemFactory;
import app.responsive.ResponsiveCalculator;
import app.responsive.ResponsiveState;

import app.collapsing.CollapsingItem;

/**
 * Lint limits use of this class to the same library group, so its signatures can change together
 * with the toolbar classes that call it.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolbarUtils {

    /**
     * Selects how generateStateListColorsByColor derives the disabled color. ALPHA passes the main
     * color and 0.3 to ViewCompatUtils.getColorWithAlpha, WHITE blends in 30 percent white through
     * colorPlusWhite, and DARK keeps 30 percent of each RGB channel through colorPlusDark.
     */
    public static final int DISABLE_PLUS_TYPE_ALPHA = 0;
    public static final int DISABLE_PLUS_TYPE_WHITE = 1;
    public static final int DISABLE_PLUS_TYPE_DARK = -1;

    /**
     * Source retention means the annotation only drives lint checks on callers. At runtime the
     * parameter is a plain int, and a value outside the three constants falls through to the
     * main-color case.
     */
    @IntDef({DISABLE_PLUS_TYPE_ALPHA, DISABLE_PLUS_TYPE_WHITE, DISABLE_PLUS_TYPE_DARK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DisablePlusType{}
    public static int MARQUEEN_LOOPERCOUNT = -1 ;
    /**
     * Thresholds compared against float ROM versions. OS_13_5_START is the upper end of the closed
     * window from 13.0 to 13.5 used by the title highlight and title centre rules. OS_14_START is
     * the cut-over for the title weight, title size and highlight choices.
     */
    public static final float OS_13_5_START = 13.5f;
    public static final float OS_14_START = 14.0f;
    public static final float VOS_14_START = 5.0f;
    public static final float VOS_15_START = 6.0f;
    /**
     * Null until romMergeMenuView_canMarqueen first runs its reflection probe. After that the
     * stored answer is reused for the rest of the process, so the lookup of startMarquee happens
     * once.
     */
    public static Boolean isRomApp;

    /**
     * Attaches child to parent at index with params. Nothing happens if parent is not a ViewGroup,
     * or if the child already sits in that parent; in that case its index and layout params stay
     * as they were. A child held by another parent is detached first, because ViewGroup.addView
     * throws IllegalStateException for a view that still has a parent.
     */
    public static void addChild(View parent, View child, int index, ViewGroup.LayoutParams params) {
        if(parent instanceof ViewGroup) {
            if(child.getParent() != parent) {
                removeChild(child);
                ((ViewGroup)parent).addView(child, index, params);
            }
        }
    }

    /**
     * Puts replacement where original was. The index is read before removal. Removing original
     * shifts later children left, so inserting at the same index lands replacement in the old
     * slot: original at index 2 of [a, b, original, c] gives [a, b, replacement, c]. If original
     * is not a child, indexOfChild gives -1, which is clamped to 0, so replacement goes first. If
     * replacement is already in parent, addChild leaves it at its current index.
     */
    public static void replaceChild(View parent, View original, View replacement, ViewGroup.LayoutParams params) {
        if(parent instanceof ViewGroup) {
            int index = ((ViewGroup) parent).indexOfChild(original);
            int childPosition = Math.max(0, index);
            removeChild(original);
            addChild(parent, replacement, childPosition, params);
        }
    }

    /**
     * Detaches child from its current parent. A null child is ignored, and so is a child whose
     * parent is a ViewParent but not a ViewGroup, such as a window root.
     */
    public static void removeChild(View child) {
        if(child!=null) {
            ViewParent groupItem = child.getParent();
            if (groupItem instanceof ViewGroup) {
                ((ViewGroup) groupItem).removeView(child);
            }
        }
    }

    /**
     * A gone or detached child takes no part in layout.
     */
    public static boolean shouldLayout(ViewParent parent, View child) {
        // Only GONE is excluded. An INVISIBLE child still returns true because it keeps its space
        // in layout, and a child attached to another parent returns false.
        return child != null && child.getParent() == parent && child.getVisibility() != View.GONE;
    }

    /**
     * Returns a new Rect copied from the drawable's bounds, so callers may change it without
     * moving the drawable. A null drawable yields an empty Rect of all zeros.
     */
    public static Rect getDrawableBounds(Drawable navIcon) {
        Rect bounds = new Rect();
        if(navIcon==null) return bounds;
        Rect boundSrc = navIcon.getBounds();
        bounds.set(boundSrc);
        return bounds;
    }

    /**
     * If either argument is null this does nothing, and the drawable keeps its previous bounds.
     */
    public static void setDrawableBounds(Drawable navIcon, Rect inBounds) {
        if(navIcon == null
                ||inBounds == null) return;
        navIcon.setBounds(inBounds);
    }

    /**
     * Keeps the view visible to accessibility services but stops it from being announced as
     * actionable. The node is marked as neither clickable nor long-clickable, and both actions are
     * removed. Only the node info changes, so touch handling is untouched. A null view is ignored.
     */
    public static void removeViewAccessibilityButton(View c) {
        if(c==null)return;
        // Each call installs a new anonymous delegate, which replaces any delegate the view
        // already had, including one set by other code.
        c.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                // The super call fills in the default node first. The removals below must come
                // after it, or the default click actions would be put back on top of them.
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(false);
                info.setLongClickable(false);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
            }
        });
    }

    /**
     * Returns title margins in pixels in four slots. For type 62, slots 0 and 1 build on the
     * normal start and end padding and slots 2 and 3 on the edit-mode padding from
     * romMergeVToolBar_PaddingStartEnd. A non-VToolbar argument returns all zeros, and so does a
     * margin type that is neither one of the fixed types nor 62.
     */
    @Size(value = 4)
    public static int[] getTitleMarginDimenPx(ViewGroup v){
        int[] marginPx = new int[4];
        if (v instanceof VToolbar) {
            VToolbar vToolbar = (VToolbar) v;
            Context context = vToolbar.getContext();
            int titleMarginDimenType = vToolbar.getTitleMarginDimenType();
            ResponsiveState responsiveState = vToolbar.getResponsiveState();
            final float mRomVersion = vToolbar.getRomVersion();
            int customPx1 = -1;
            // The fixed types 48 and 50 to 56 each map to one dp value that fills all four slots
            // and is returned at once, without reading any padding. For example, type 52 puts
            // dp2Px of 28 in every slot. Type 49 has no entry here and falls through.
            if(titleMarginDimenType == 48){
                customPx1 = ColorUtils.dp2Px(context,16f);
            }else if(titleMarginDimenType == 50){
                customPx1 = ColorUtils.dp2Px(context,24f);
            } else if(titleMarginDimenType == 51){
                customPx1 = ColorUtils.dp2Px(context,26f);
            } else if(titleMarginDimenType == 52){
                customPx1 = ColorUtils.dp2Px(context,28f);
            } else if(titleMarginDimenType == 53){
                customPx1 = ColorUtils.dp2Px(context,30f);
            } else if(titleMarginDimenType == 54){
                customPx1 = ColorUtils.dp2Px(context,32f);
            } else if(titleMarginDimenType == 55){
                customPx1 = ColorUtils.dp2Px(context,38f);
            }else if (titleMarginDimenType == 56){
                customPx1 = ColorUtils.dp2Px(context,40f);
            }
            // customPx1 stays -1 for types without an entry. The greater-than-zero test also skips
            // a fixed value that converts to 0 pixels.
            if (customPx1>0){
                marginPx[0] = customPx1;
                marginPx[1] = customPx1;
                marginPx[2] = customPx1;
                marginPx[3] = customPx1;
                return marginPx;
            }
            // The paddings are computed before the type is tested, so this call runs for every
            // type that gets this far.
            int[] startEndPadding = romMergeVToolBar_PaddingStartEnd(vToolbar, mRomVersion, responsiveState, context);
            int customPx = -1;
            // Only type 62 fills the array. Each slot is its padding plus a constant: 15dp on VOS
            // and 18dp elsewhere. For example, if dp2Px of 18 gives 54 and the start padding is 40
            // pixels, slot 0 becomes 94.
            if (FontScaleUtils.isVos()) {
                customPx = ColorUtils.dp2Px(context, 15f);
                if (titleMarginDimenType == 62) {
                    marginPx[0] = startEndPadding[0] + customPx;
                    marginPx[1] = startEndPadding[1] + customPx;
                    marginPx[2] = startEndPadding[2] + customPx;
                    marginPx[3] = startEndPadding[3] + customPx;
                }
            } else {
                customPx = ColorUtils.dp2Px(context, 18f);
                if (titleMarginDimenType == 62) {
                    marginPx[0] = startEndPadding[0] + customPx;
                    marginPx[1] = startEndPadding[1] + customPx;
                    marginPx[2] = startEndPadding[2] + customPx;
                    marginPx[3] = startEndPadding[3] + customPx;
                }
            }
        }
        return marginPx;
    }

    /**
     * Computes four paddings in pixels: start, end, edit-mode start and edit-mode end. The base
     * values come from dimension resources chosen by VOS 6, VOS 5 or ROM 13.5 style, and then one
     * of two paths adds a margin. If getMarginStep knows the title margin type, its dp step is
     * added to all four slots and nothing else. For any other type, a default step is picked from
     * device and window state, and the land-style extra and the navigation bar insets are added as
     * well.
     */
    public static int[] romMergeVToolBar_PaddingStartEnd(VToolbar vtoolbar, float mRomVersion, ResponsiveState responsiveState, Context context){
        int titleMarginDimenType = vtoolbar.getTitleMarginDimenType();
        int[] marginStartEndResIds = new int[2];
        int[] marginStartEndEditResIds = new int[2];
        boolean mCanUseLandStyle = vtoolbar.canUseLandStyle();
        int[] marginStartEndPx = new int[4];
        // isAvoidNavigationBar must return a non-null Rect. Its left inset goes into the start
        // slots and its right inset into the end slots, but only on the default-step paths below.
        Rect navigationBarPadding = vtoolbar.isAvoidNavigationBar();
        int navigationBarLeft = navigationBarPadding.left;
        int navigationBarRight = navigationBarPadding.right;
        if (FontScaleUtils.isVos()) {
            if(FontScaleUtils.isVos6Style(context)) {
                marginStartEndResIds[0] = R.dimen.torviria_vtoolbar_padding_start_vos6_0;
                marginStartEndResIds[1] = R.dimen.torviria_vtoolbar_padding_end_vos6_0;
            }else{
                marginStartEndResIds[0] = R.dimen.torviria_vtoolbar_padding_start_vos5_0;
                marginStartEndResIds[1] = R.dimen.torviria_vtoolbar_padding_end_vos5_0;
            }
            // In edit mode, VOS 6 uses one start/end resource for both sides, and VOS 5 does the
            // same with its own resource.
            if (FontScaleUtils.isVos6Style(context)) {
                marginStartEndEditResIds[0] = R.dimen.torviria_vtoolbar_editmode_padding_startend_vos6_0;
                marginStartEndEditResIds[1] = R.dimen.torviria_vtoolbar_editmode_padding_startend_vos6_0;
            }  else {
                marginStartEndEditResIds[0] = R.dimen.torviria_vtoolbar_edit_padding_startend_vos5_0;
                marginStartEndEditResIds[1] = R.dimen.torviria_vtoolbar_edit_padding_startend_vos5_0;
            }
            // A step found here is added as dp to every slot. For example, type 53 on VOS puts 4dp
            // on top of each base value, and type 48 takes 10dp off each.
            int marginStep = getMarginStep(titleMarginDimenType);
            if (marginStep != Integer.MIN_VALUE) {
                marginStartEndPx[0] = ColorUtils.getDimensionPixelSize(context, marginStartEndResIds[0]);
                marginStartEndPx[1] = ColorUtils.getDimensionPixelSize(context, marginStartEndResIds[1]);
                marginStartEndPx[2] = ColorUtils.getDimensionPixelSize(context, marginStartEndEditResIds[0]);
                marginStartEndPx[3] = ColorUtils.getDimensionPixelSize(context, marginStartEndEditResIds[1]);
                int marginPx = ColorUtils.dp2Px(context, marginStep);
                marginStartEndPx[0] += marginPx;
                marginStartEndPx[1] += marginPx;
                marginStartEndPx[2] += marginPx;
                marginStartEndPx[3] += marginPx;
            } else {
                int marginPx;
                // Device type 2 is treated as the tablet width throughout this class, and
                // so is a large screen. Both go to the outer branch.
                if (responsiveState.deviceType != 2 && !ViewCompatUtils.isLargeScreen(context)) {
                    // On a screen that is neither type 2 nor large, device type 8 takes step 51,
                    // and window mode 16 takes step 53 when there is no land style and no split
                    // UI; everything else takes 51. On tablets and large screens, the left pane of
                    // a split UI takes 51 and all other cases take 53. On VOS these steps are 0dp
                    // and 4dp.
                    if (responsiveState.deviceType == 8) {
                        marginPx = ColorUtils.dp2Px(context, getMarginStep(51));
                    } else if (!vtoolbar.canUseLandStyle() && !vtoolbar.isSpliteUI() && responsiveState.windowMode == 16) {
                        marginPx = ColorUtils.dp2Px(context, getMarginStep(53));
                    } else {
                        marginPx = ColorUtils.dp2Px(context, getMarginStep(51));
                    }
                } else if(vtoolbar.isSpliteUI()&&vtoolbar.isLeftSplitScreen()){
                    marginPx = ColorUtils.dp2Px(context, getMarginStep(51));
                }else{
                    marginPx = ColorUtils.dp2Px(context, getMarginStep(53));
                }
                // Land style adds a further 3dp to all four slots on VOS, while the ROM branch
                // below adds 6dp instead. The navigation insets are added last, on the matching
                // side only.
                int udfoldMargin = ColorUtils.dp2Px(context, mCanUseLandStyle ? 3f : 0f);
                marginStartEndPx[0] = ColorUtils.getDimensionPixelSize(context, marginStartEndResIds[0]) + udfoldMargin + marginPx + navigationBarLeft;
                marginStartEndPx[2] = ColorUtils.getDimensionPixelSize(context, marginStartEndEditResIds[0]) + udfoldMargin + marginPx + navigationBarLeft;
                marginStartEndPx[1] = ColorUtils.getDimensionPixelSize(context, marginStartEndResIds[1]) + udfoldMargin + marginPx + navigationBarRight;
                marginStartEndPx[3] = ColorUtils.getDimensionPixelSize(context, marginStartEndEditResIds[1]) + udfoldMargin + marginPx + navigationBarRight;
            }
        } else {
            // ROM style has no separate edit-mode resource, so slots 2 and 3 copy slots 0 and 1
            // before any margin is added.
            marginStartEndResIds[0] = R.dimen.torviria_vtoolbar_padding_start_rom13_5;
            marginStartEndResIds[1] = R.dimen.torviria_vtoolbar_padding_end_rom13_5;
            marginStartEndPx[0] = ColorUtils.getDimensionPixelSize(context, marginStartEndResIds[0]);
            marginStartEndPx[1] = ColorUtils.getDimensionPixelSize(context, marginStartEndResIds[1]);
            marginStartEndPx[2] = marginStartEndPx[0];
            marginStartEndPx[3] = marginStartEndPx[1];
            int marginStep = getMarginStep(titleMarginDimenType);
            if (marginStep != Integer.MIN_VALUE) {
                int marginPx = ColorUtils.dp2Px(context, marginStep);
                marginStartEndPx[0] += marginPx;
                marginStartEndPx[1] += marginPx;
                marginStartEndPx[2] += marginPx;
                marginStartEndPx[3] += marginPx;
            } else {
                int marginPx;
                // The order of the fallback matters. The flip outer screen check wins over device
                // type 8, which wins over the ROM version ladder. On ROM, steps 48, 50, 51 and 53
                // are -8, 0, 2 and 6dp. So version 3.5 takes step 48 and shrinks each padding by
                // 8dp, version 2.8 takes step 50 and adds nothing, and version 12 in window mode
                // 16 without land style adds 6dp.
                if (responsiveState.deviceType != 2 && !ViewCompatUtils.isLargeScreen(context)) {
                    if(FoldUtils.isFlipOuterScreen(context)){
                        marginPx = ColorUtils.dp2Px(context, getMarginStep(51));
                    } else if(responsiveState.deviceType == 8){
                        marginPx = ColorUtils.dp2Px(context, getMarginStep(50));
                    }else if(mRomVersion >= 11){
                        if (!mCanUseLandStyle && !vtoolbar.isSpliteUI() && responsiveState.windowMode == 16){
                            marginPx = ColorUtils.dp2Px(context, getMarginStep(53));
                        }else{
                            marginPx = ColorUtils.dp2Px(context, getMarginStep(50));
                        }
                    }else if(mRomVersion >= 3) {
                        marginPx = ColorUtils.dp2Px(context, getMarginStep(48));
                    }else if(mRomVersion >= 2.6){
                        marginPx = ColorUtils.dp2Px(context, getMarginStep(50));
                    }else{
                        marginPx = ColorUtils.dp2Px(context, getMarginStep(48));
                    }
                } else if(vtoolbar.isSpliteUI()&&vtoolbar.isLeftSplitScreen()){
                    marginPx = ColorUtils.dp2Px(context, getMarginStep(50));
                }else{
                    marginPx = ColorUtils.dp2Px(context, getMarginStep(53));
                }
                // Land style adds dp2Px of 6 here, against 3dp in the VOS branch. The sum then
                // goes into all four slots, each with the navigation inset for its side.
                int marginWithLand = marginPx + (vtoolbar.canUseLandStyle()?ColorUtils.dp2Px(context,3f*2):0);
                marginStartEndPx[0] += marginWithLand+navigationBarLeft;
                marginStartEndPx[2] += marginWithLand+navigationBarLeft;
                marginStartEndPx[1] += marginWithLand+navigationBarRight;
                marginStartEndPx[3] += marginWithLand+navigationBarRight;
            }
        }
        return marginStartEndPx;
    }

    /**
     * Maps title margin types 48 to 61 to a dp offset. Each VOS value is exactly 2 below its ROM
     * value; for example, type 55 gives 12 on VOS and 14 otherwise. Any other type returns
     * Integer.MIN_VALUE as a not-found marker, which callers test for before converting. The
     * fallback paths only pass 48, 50, 51 and 53, so the marker never reaches dp2Px there.
     */
    private static int getMarginStep(int titleMarginDimenType){
        if(titleMarginDimenType == 48){
           return FontScaleUtils.isVos() ? -10 : -8;
        } else if(titleMarginDimenType == 49){
           return FontScaleUtils.isVos() ? -6 : -4;
        } else if(titleMarginDimenType == 50){
            return FontScaleUtils.isVos() ? -2 : 0;
        }else if(titleMarginDimenType == 51){
            return FontScaleUtils.isVos() ? 0 : 2;
        } else if(titleMarginDimenType == 52){
            return FontScaleUtils.isVos() ? 2 : 4;
        } else if(titleMarginDimenType == 53){
            return FontScaleUtils.isVos() ? 4 : 6;
        }else if(titleMarginDimenType == 54){
            return FontScaleUtils.isVos() ? 6 : 8;
        }else if(titleMarginDimenType == 55){
            return FontScaleUtils.isVos() ? 12 : 14;
        }else if (titleMarginDimenType == 56){
            return FontScaleUtils.isVos() ? 14 : 16;
        }else if (titleMarginDimenType == 57){
            return FontScaleUtils.isVos() ? 17 : 19;
        }else if (titleMarginDimenType == 58){
            return FontScaleUtils.isVos() ? 20 : 22;
        }else if (titleMarginDimenType == 59){
            return FontScaleUtils.isVos() ? 74 : 76;
        }else if (titleMarginDimenType == 60){
            return FontScaleUtils.isVos() ? 100 : 102;
        }else if (titleMarginDimenType == 61){
            return FontScaleUtils.isVos() ? 202 : 204;
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Returns the internal toolbar's start and end margins in pixels. Each is a base resource plus
     * mPaddingMarginDP converted from dp, so a negative argument pulls both margins in. On VOS the
     * end base follows land style, but device type 2 replaces it with the tablet resource whatever
     * the land style is. The ROM branch has no tablet case.
     */
    public static int[] romMergeVToolbarInternal_paddingStartEnd(VToolbar v, int mPaddingMarginDP){
        Context context = v.getContext();
        boolean mCanUseLandStyle = v.canUseLandStyle();
        int startPadding = -1;
        int endPadding = -1;
        ResponsiveState responsiveState = v.getResponsiveState();
        final boolean isXLargeType = responsiveState.deviceType == 2;
        int[] marginStartEndPx = new int[2];
        if (FontScaleUtils.isVos()) {
            startPadding = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_internaltoolbar_marginstart_base_vos5_0);
            endPadding = ColorUtils.getDimensionPixelSize(context,
                    mCanUseLandStyle
                            ? R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_landstyle_vos5_0
                            : R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_vos5_0
            );
            if (isXLargeType) {
                endPadding = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_internaltoolbar_marginend_base_vos7_0);
            }

            marginStartEndPx[0] = startPadding + ColorUtils.dp2Px(context, mPaddingMarginDP);
            marginStartEndPx[1] = endPadding + ColorUtils.dp2Px(context, mPaddingMarginDP);
        } else {
            startPadding = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_internaltoolbar_marginstart_base_rom13_5);
            endPadding = ColorUtils.getDimensionPixelSize(context, mCanUseLandStyle
                    ? R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_landstyle_rom13_5
                    : R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_rom13_5
            );
            marginStartEndPx[0] = startPadding + ColorUtils.dp2Px(context, mPaddingMarginDP);
            marginStartEndPx[1] = endPadding + ColorUtils.dp2Px(context, mPaddingMarginDP);
        }
        return marginStartEndPx;
    }

    public static boolean isScreenOrientationPortrait(Context context) {
        return ScreenOrientationUtils.isPortrait(context);
    }

    /**
     * Landscape here is just the negation of ScreenOrientationUtils.isPortrait, so any state that
     * helper does not report as portrait counts as landscape.
     */
    public static boolean isScreenOrientationLand(Context context) {
        return !ScreenOrientationUtils.isPortrait(context);
    }

    /**
     * Blue menu text applies on device type 2, on foldable devices, or from ROM version 14 up. For
     * example, version 13.5 on a phone that does not fold returns false, while 14.0 on the same
     * phone returns true.
     */
    public static boolean isMenuTextColorForBlueMode(float mRomVersion, ResponsiveState responsiveState) {
        if (responsiveState.deviceType == 2) {
            return true;
        }
        if (FoldUtils.isFoldableDevice()) {
            return true;
        }
        return mRomVersion >= 14;
    }

    /**
     * Land style needs level-2 heading, no split UI, merge logic off, landStyle requested, a
     * screen type other than 2 or 8, not type 16 on display 1, no split window, and landscape
     * orientation. Rotation category 2 is landscape.
     */
    public static boolean romMergeLandStyle_canUseLandStyle(final VToolbar vToolbar, boolean canUseMerge65LandStyleLogic, boolean landStyle) {
        // A null responsive state rejects land style at once, before any toolbar flag is read.
        ResponsiveState responsiveState = vToolbar.getResponsiveState();
        if (responsiveState == null) {
            return false;
        }
        if (vToolbar.getHeadingLevel() != 2) {
            return false;
        }
        if (vToolbar.isSpliteUI()) {
            return false;
        }
        if (canUseMerge65LandStyleLogic) {
            return false;
        }
        if (!landStyle) {
            return false;
        }
        if (responsiveState.getDeviceType() == 2) {
            return false;
        }
        if (responsiveState.getDeviceType() == 8) {
            return false;
        }
        // display is read without a null check whenever the device type is 16, so it must be set
        // for that device type.
        if (responsiveState.getDeviceType() == 16 && responsiveState.display.getDisplayId() == 1) {
            return false;
        }
        if (ResponsiveCalculator.isFreeformMode(responsiveState.windowMode)) {
            return false;
        }
        return ResponsiveCalculator.getRotationCategory(responsiveState.rotation) == 2;
    }

    /**
     * Returns a color value, not a resource id. In blue mode the global color is resolved through
     * VPadUtils with base id -1 and the named key. A result of 0 counts as no color and falls back
     * to the theme's edit button color, which in turn defaults to the theme's main color. Outside
     * blue mode that theme lookup is used directly.
     */
    public static int getEditBtnTintForBlueMode(Context ctx, boolean IsBlueSystemColor){
        if(IsBlueSystemColor){
            int buttonTextColorBlack = VPadUtils.getGlobalColorId(ctx, -1,true, "title_btn_text_defualt_normal_light");
            int intBlue = ColorUtils.getColor(ctx,buttonTextColorBlack);
            if(intBlue == 0){
                return VThemeIconUtils.getThemeColor(ctx, "torviria.toolbar.edit_button_text_color",
                        VThemeIconUtils.getThemeMainColor(ctx));
            }
            return intBlue;
        }else{
            return VThemeIconUtils.getThemeColor(ctx, "torviria.toolbar.edit_button_text_color",
                    VThemeIconUtils.getThemeMainColor(ctx));
        }
    }

    /**
     * Returns a color value. In blue mode a base color id is found by name in an external package
     * through VPadUtils and passed to the global color lookup, and the resolved color is returned
     * even when it is 0. Otherwise the theme's menu text color is used, defaulting to the theme's
     * main color.
     */
    public static int getMenuTintForBlueMode(Context ctx, boolean IsBlueSystemColor){
        if(IsBlueSystemColor){
            int identifier = VPadUtils.getIdentifier(ctx,"window_Title_Color_light", "color", "vivo");
            int buttonTextColorBlack = VPadUtils.getGlobalColorId(ctx,identifier,true, "title_btn_text_defualt_normal_light");
            int intBlue = ColorUtils.getColor(ctx,buttonTextColorBlack);
            return intBlue;
        }else{
            return VThemeIconUtils.getThemeColor(ctx, "torviria.toolbar.menu_text_color",
                    VThemeIconUtils.getThemeMainColor(ctx));
        }
    }

    /**
     * Returns the full height of the view's paint font, bottom minus top from its font metrics;
     * for example, top -30 and bottom 8 give 38. The result is 0 for anything but a TextView. It
     * is also 0 unless the context uses ROM 16 style and ColorUtils reports font metrics in use,
     * so 0 means the metrics were not read.
     */
    public static float getFontMetricsHeight(VToolbar vToolbar,View c) {
        if(!(c instanceof TextView))return 0f;
        Context context = vToolbar.getContext();
        if (FontScaleUtils.isRom16Style(context)) {
            if(ColorUtils.isUseFontMetrics(context)){
                TextView c1 = (TextView) c;
                Paint tp = c1.getPaint();
                Paint.FontMetrics fm = tp.getFontMetrics();
                return fm.bottom-fm.top;
            }
        }
        return 0f;
    }

    /**
     * Returns the title's start inset in pixels when there is no navigation view. VOS 7 uses a
     * fixed 13dp, and VOS 6 and VOS 5 each use a resource. ROM 16 style uses a fixed 18dp, and
     * older ROM styles use the ROM 13.5 resource chosen by land style.
     */
    public static int romMergeNoNavigationInsert_TitleView(float romVersion, Context context, boolean canUseLandStyle){
        int paddingMarginStart = -1;
        if (FontScaleUtils.isVos()) {
            if (FontScaleUtils.isVos7Style(context)) {
                paddingMarginStart = ColorUtils.dp2Px(context, 13f);
            } else {
                if(FontScaleUtils.isVos6Style(context)){
                    paddingMarginStart = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_vos6_0);
                }else{
                    paddingMarginStart = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_vos5_0);
                }
            }
        } else {
            if(FontScaleUtils.isRom16Style(context)){
                paddingMarginStart = ColorUtils.dp2Px(context, 18f);
            }else{
                if(canUseLandStyle){
                    paddingMarginStart = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_landstyle_rom13_5);
                }else{
                    paddingMarginStart = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_rom13_5);
                }
            }
        }
        return paddingMarginStart;
    }

    /**
     * Delegates to the menu view's own list with no filtering or copying here.
     */
    public static List<VMenuItemImpl> getCurrentMenuItems(VActionMenuViewInternal mMenuView){
        return mMenuView.getCurrentMenuItems();
    }
    /**
     * Collects the menu items laid out before vMenuItem whose order is not above its own. Only
     * children at indices below the item's view are scanned, and children without item data are
     * skipped. If that view is not a child, indexOfChild gives -1 and the list is empty. For
     * example, children with orders 1, 5 and 2 placed before an item of order 3 yield the items of
     * order 1 and 2, in child order.
     */
    public static List<VMenuItemImpl> getLeftMenuList(VActionMenuViewInternal mMenuView,VMenuItemImpl vMenuItem){
        List<VMenuItemImpl> leftMenuItemList = new ArrayList<>();
        View childView = vMenuItem.getVMenuView();
        int i = mMenuView.indexOfChild(childView);
        for (int j = 0; j < i; j++) {
            View v = mMenuView.getChildAt(j);
            VMenuItemImpl vMenuItem2 = getMenuItemImpl(v);
            if (vMenuItem2 != null) {
                if (vMenuItem2.getOrder() > vMenuItem.getOrder()) {
                    continue;
                }
                leftMenuItemList.add(vMenuItem2);
            }
        }
        return leftMenuItemList;
    }

    /**
     * Picks a min and max text size for the edit-mode title by style, device type 2 and ROM
     * version; single-size cases put the same resource in both slots. The max becomes the text
     * size. With ROM 16 style and autosize allowed by the toolbar, both sizes also become the
     * autosize presets, so the text can shrink to the min.
     */
    public static void romMergeTextSizeResId_titleView_edit(VToolbar vToolbar, VFontLimitedTextView view){
        Context context = vToolbar.getContext();
        float romVersion = vToolbar.getRomVersion();
        int[] resId = new int[2];
        boolean canUsePad = vToolbar.getResponsiveState().deviceType == 2;
        if (FontScaleUtils.isVos()) {
            if (canUsePad) {
                resId[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_min_vos7_0;
                resId[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_max_vos7_0;
            } else {
                if (romVersion >= 7) {
                    resId[0] = R.dimen.torviria_vtoolbar_second_title_text_size_min_vos7_0;
                    resId[1] = R.dimen.torviria_vtoolbar_second_title_text_size_max_vos7_0;
                } else {
                    resId[0] = R.dimen.torviria_vtoolbar_second_title_text_size_vos5_0;
                    resId[1] = resId[0];
                }
            }
        } else {
            if (canUsePad) {
                if (romVersion >= 16) {
                    resId[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_min_rom16_0;
                    resId[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_max_rom16_0;
                } else if (romVersion >= 14) {
                    resId[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
                    resId[1] = resId[0];
                } else {
                    resId[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom13_5;
                    resId[1] = resId[0];
                }
            } else {
                if (romVersion >= 16) {
                    resId[0] = R.dimen.torviria_vtoolbar_editmode_title_text_size_min_rom16_0;
                    resId[1] = R.dimen.torviria_vtoolbar_editmode_title_text_size_max_rom16_0;
                } else if (romVersion >= 15f) {
                    resId[0] = R.dimen.torviria_vtoolbar_editmode_title_text_size_rom15_0;
                    resId[1] = resId[0];
                } else if (romVersion >= 14f) {
                    resId[0] = R.dimen.torviria_vtoolbar_editmode_title_text_size_rom13_5;
                    resId[1] = resId[0];
                } else {
                    resId[0] = R.dimen.torviria_vtoolbar_editmode_title_text_size_rom13_5;
                    resId[1] = resId[0];
                }
            }
        }
        // getDimensionPixelSize gives whole pixels, widened to float so the array can go to the
        // autosize presets.
        float[] size = {ColorUtils.getDimensionPixelSize(context, resId[0]), ColorUtils.getDimensionPixelSize(context, resId[1])};
        // The sizes are used exactly as resolved pixels.
        ViewCompatUtils.setTextSize(view, TypedValue.COMPLEX_UNIT_PX, size[1]);
        if (FontScaleUtils.isRom16Style(context)) {
            if (vToolbar.isAutoSizeTextEnableByRom()) {
                ViewCompatUtils.setAutoSizeTextPresetSizes(view, size, TypedValue.COMPLEX_UNIT_PX);
            }
        }
    }

    /**
     * Menu UI modes: 0 black icon without background, 1 blue icon without, 2 blue icon with
     * stroke, 3 white icon with fill, 4 blue text without, 5 blue text with stroke, 6 text with
     * fill but not blue. The predicates below each select a group of these values.
     */
    public static boolean isUIModeIcon(@MenuViewUIMode int uiMode){
        return isCheckUIModeIcon(uiMode, true);
    }

    public static boolean isUIModeTxt(@MenuViewUIMode  int uiMode){
        return isCheckUIModeIcon(uiMode, false);
    }

    /**
     * Any negative value counts as unknown, not just -1.
     */
    public static boolean isUIModeUnKnown(@MenuViewUIMode int uiMode){
        if (uiMode <= -1)
            return true;
        return false;
    }

    /**
     * True for the four modes that have a background: 2 and 3 for icons, 5 and 6 for text.
     * isUIModeNeedBg_stroke and isUIModeNeedBg_solid decide between outline and fill.
     */
    public static boolean isUIModeNeedBg(@MenuViewUIMode int uiMode){
        if(uiMode == 5
                ||uiMode == 6
                ||uiMode == 2
                ||uiMode == 3)
            return true;
        return false;
    }

    public static boolean isUIModeIconNeedBg(@MenuViewUIMode int uiMode){
        if( uiMode == 3
                ||uiMode == 2)
            return true;
        return false;
    }

    public static boolean isUIModeIconNoBg(@MenuViewUIMode int uiMode){
        if( uiMode == 0
                ||uiMode == 1)
            return true;
        return false;
    }

    public static boolean isUIModeTxtNeedBg(@MenuViewUIMode int uiMode){
        if(uiMode == 6
                ||uiMode == 5)
            return true;
        return false;
    }

    /**
     * Blue text is mode 4 or 5. Mode 6 is text with a fill but is not blue.
     */
    public static boolean isUIModeBlueTxt(@MenuViewUIMode int uiMode){
        if(!isUIModeTxt(uiMode)){
            return false;
        }
        if(uiMode == 4
                ||uiMode == 5)
            return true;
        return false;
    }

    // 0-3 为图标模式，4-6 为文字模式，-1 为未设置
    private static boolean isCheckUIModeIcon(@MenuViewUIMode int uiMode, boolean bIs){
        // -1 is false for both queries. Modes 4 to 6 return true to the text query and 0 to 3 to
        // the icon query, because bIs is true when called for icons and false when called for
        // text.
        if(uiMode == -1)
            return false;
        if(uiMode == 4
                ||uiMode == 5
                ||uiMode == 6)
            return !bIs;
        if(uiMode == 0
                ||uiMode == 1
                ||uiMode == 2
                ||uiMode == 3)
            return bIs;
        return true;
    }

    /**
     * Blue icons are modes 1 and 2. The two methods below cover black, which is mode 0, and white,
     * which is mode 3.
     */
    public static boolean isUIModeBlueIcon(@MenuViewUIMode int uiMode){
        if(!isUIModeIcon(uiMode)){
            return false;
        }
        if(uiMode == 1
                ||uiMode == 2)
            return true;
        return false;
    }
    public static boolean isUIModeBlackIcon(@MenuViewUIMode int uiMode){
        if(!isUIModeIcon(uiMode)){
            return false;
        }
        if(uiMode == 0)
            return true;
        return false;
    }
    public static boolean isUIModeWhiteIcon(@MenuViewUIMode int uiMode){
        if(!isUIModeIcon(uiMode)){
            return false;
        }
        if(uiMode == 3)
            return true;
        return false;
    }

    protected static int romMergeBtnView_MinHeightPx(final Context context){
        int resIdMimWidth = -1;
        if(FontScaleUtils.isVos()) {
            resIdMimWidth = R.dimen.torviria_vtoolbar_editmode_button_min_height_vos7_0;
        }
        resIdMimWidth = R.dimen.torviria_vtoolbar_editmode_button_min_height_rom16_0;
        return ColorUtils.getDimensionPixelSize(context,resIdMimWidth);
    }

    /**
     * Searches two levels. It takes the first direct child that is a VToolbarInternal, then the
     * first direct child of that which is a VActionMenuViewInternal. It returns null when either
     * level has no match. Deeper descendants and any later internal toolbar are not searched.
     */
    @Nullable
    public static VActionMenuViewInternal getActionMenuViewInternal(final VToolbar vToolbar){
        ViewGroup mInternalToolbar = null;
        for (int childIndex = 0, childCount = vToolbar.getChildCount(); childIndex < childCount; childIndex++) {
            View child = vToolbar.getChildAt(childIndex);
            if (child instanceof VToolbarInternal) {
                mInternalToolbar = (VToolbarInternal) child;
                break;
            }
        }
        if(mInternalToolbar==null){
            return null;
        }
        for(int i = 0;i < mInternalToolbar.getChildCount();i++){
            View menuView = mInternalToolbar.getChildAt(i);
            if(menuView instanceof VActionMenuViewInternal){
                return (VActionMenuViewInternal) menuView;
            }
        }
        return null;
    }

    /**
     * Card style counts only when it is requested, the global theme is not applied and the context
     * uses ROM 15 style. A null toolbar gives false.
     */
    public static boolean isCanCardSteyle(final VToolbar vToolbar){
        if(vToolbar==null)return false;
        return vToolbar.isCardStyle()&&!vToolbar.isApplyGlobalTheme()&& FontScaleUtils.isRom15Style(vToolbar.getContext());
    }

    /**
     * Returns the background resource id. It returns 0 when the toolbar does not use its OS
     * background, or when the theme is none of the four known styles. Each path first fixes a
     * black and a white candidate, then the theme switch picks one. The phone path with the global
     * theme applied returns early and skips that switch.
     */
    public static int romMergeBgDrawableResId(VToolbar vToolbar){
        Context context = vToolbar.getContext();
        float mRomVersion = vToolbar.getRomVersion();
        boolean mApplyGlobalTheme = vToolbar.isApplyGlobalTheme();
        boolean mUseVToolbarOSStatusBar = vToolbar.isUseVToolbarOSBackground();
        // In the day-night styles this swaps the black and white backgrounds.
        boolean bNight = vToolbar.getCurrentUiMode() == Configuration.UI_MODE_NIGHT_YES;
        int mCurThemeResId = vToolbar.getVToolbarCurThemeResId();
        int resId = 0;
        ResponsiveState responsiveState = vToolbar.getResponsiveState();
        if(mUseVToolbarOSStatusBar) {
            // -1 marks no choice yet. The phone path replaces any candidate that isResIdValid
            // rejects with a built-in ROM 15 color, so a failed lookup by name still yields a
            // built-in id.
            int bgBlackResId = -1, bgWhiteResId = -1;
            if(responsiveState.deviceType == 2){
                if(!FontScaleUtils.isRom15Style(context)){
                    bgBlackResId = R.color.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5;
                    bgWhiteResId = R.color.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5;
                }else if(isCanCardSteyle(vToolbar)){
                    bgBlackResId = R.color.torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0;
                    bgWhiteResId = R.color.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0;
                }else{
                    bgBlackResId = R.color.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5;
                    bgWhiteResId = R.color.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5;
                }
            }else {
                if (mApplyGlobalTheme) {
                    int mOSColorResId = 0;
                    // Under the global theme the OS resource is looked up by name, as a drawable
                    // for ROM 13.5 and as a color otherwise. If that lookup is invalid, a built-in
                    // color is used.
                    if (FontScaleUtils.isRom13_5(mRomVersion)) {
                        mOSColorResId = VPadUtils.getIdentifier(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
                    } else {
                        mOSColorResId = VPadUtils.getIdentifier(context, "vivo_window_statusbar_bg_color", "color", "vivo");
                    }
                    if (ColorUtils.isResIdValid(mOSColorResId)) {
                        resId = mOSColorResId;
                    } else {
                        resId = R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
                    }
                    return resId;
                }
                if (!FontScaleUtils.isRom15Style(context)) {
                    bgBlackResId = VPadUtils.getIdentifier(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
                    bgWhiteResId = VPadUtils.getIdentifier(context, "vigour_activity_title_bar_bg_dark", "drawable", "vivo");
                } else if(isCanCardSteyle(vToolbar)){
                    bgBlackResId = R.color.torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0;
                    bgWhiteResId = R.color.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0;
                }else {
                    bgBlackResId = R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
                    bgWhiteResId = R.color.torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
                }
                if(!ColorUtils.isResIdValid(bgBlackResId)){
                    bgBlackResId = R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
                }
                if(!ColorUtils.isResIdValid(bgWhiteResId)){
                    bgWhiteResId = R.color.torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
                }
            }
            // BlackStyle and the default style follow night mode, while the NoNight styles always
            // keep their own candidate. For example, BlackStyle at night takes the white
            // candidate, and WhiteStyle at night takes the black one.
            if(mCurThemeResId == R.style.Torviria_VToolBar_BlackStyle
                    ||mCurThemeResId == R.style.Torviria_VToolBar){
                if(bNight){//夜间态
                    resId = bgWhiteResId;
                }else{
                    resId = bgBlackResId;
                }
            }else if(mCurThemeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight){
                resId = bgBlackResId;
            }else if(mCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle){
                if(bNight) {//夜间态
                    resId = bgBlackResId;
                }else{
                    resId = bgWhiteResId;
                }
            }else if(mCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight){
                resId = bgWhiteResId;
            }
        }
        return resId;
    }

    /**
     * Returns the divider height in pixels. On VOS it follows version 7. Elsewhere a null
     * responsive state counts as not a tablet, which leaves only the choice between ROM 13.5 and
     * ROM 15.
     */
    public static int romMergeDividerHeight(final Context context, ResponsiveState responsiveState, float mRomVersion){
        int mHeightRes = -1;
        if(FontScaleUtils.isVos()){
            mHeightRes = mRomVersion >= 7f ? R.dimen.torviria_vtoolbar_horizontal_divider_height_vos7_0 : R.dimen.torviria_vtoolbar_horizontal_divider_height_vos5_0;
        }else {
            boolean isPad = responsiveState != null && responsiveState.deviceType == 2;
            if(isPad){
                mHeightRes = FontScaleUtils.isRom13_5(mRomVersion) ? R.dimen.torviria_vtoolbar_padtablet_horizontal_divider_height_rom13_5 : R.dimen.torviria_vtoolbar_padtablet_horizontal_divider_height_rom15_0;
            }else{
                mHeightRes = FontScaleUtils.isRom13_5(mRomVersion) ? R.dimen.torviria_vtoolbar_horizontal_divider_height_rom13_5 : R.dimen.torviria_vtoolbar_horizontal_divider_height_rom15_0;
            }
        }
        return ColorUtils.getDimensionPixelSize(context, mHeightRes);
    }

    /**
     * Returns a color resource id. Non-ROM style picks between the VOS 6 and VOS 5 families, and
     * ROM style picks between ROM 15 and ROM 13.5 by ROM 15 style. Within each family the four
     * known themes choose their own color, and any other theme keeps the base color set first.
     */
    @ColorRes
    public static int romMergeDividerColorResId(final Context context, float romVersion, int mCurThemeResId){
        int mColorRes = -1;
        if(!FontScaleUtils.isRomStyle(context)){
            boolean isOs60 = FontScaleUtils.isVos6Style(context);
            mColorRes = isOs60 ? R.color.torviria_vtoolbar_divider_color_vos6_0 : R.color.torviria_vtoolbar_divider_color_vos5_0;
            if(mCurThemeResId == R.style.Torviria_VToolBar_BlackStyle
                    || mCurThemeResId == R.style.Torviria_VToolBar){
                mColorRes = isOs60 ? R.color.torviria_vtoolbar_divider_color_vos6_0 : R.color.torviria_vtoolbar_divider_color_vos5_0;
            }else if( mCurThemeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight){
                mColorRes = isOs60 ? R.color.torviria_vtoolbar_divider_color_black_style_nonight_vos6_0 : R.color.torviria_vtoolbar_divider_color_black_style_nonight_vos5_0;
            }else if(mCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle){
                mColorRes = isOs60 ? R.color.torviria_vtoolbar_divider_color_white_style_vos6_0 : R.color.torviria_vtoolbar_divider_color_white_style_vos5_0;
            }else if(mCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight){
                mColorRes = isOs60 ? R.color.torviria_vtoolbar_divider_color_white_style_nonight_vos6_0 : R.color.torviria_vtoolbar_divider_color_white_style_nonight_vos5_0;
            }
        }else{
            mColorRes = R.color.torviria_vtoolbar_divider_color_rom13_5;
            if(mCurThemeResId == R.style.Torviria_VToolBar_BlackStyle
                    || mCurThemeResId == R.style.Torviria_VToolBar){
                mColorRes = FontScaleUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_divider_color_rom15_0 : R.color.torviria_vtoolbar_divider_color_rom13_5;
            }else if( mCurThemeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight){
                mColorRes = FontScaleUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_divider_color_black_style_nonight_rom15_0 : R.color.torviria_vtoolbar_divider_color_black_style_nonight_rom13_5;
            }else if(mCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle){
                mColorRes = FontScaleUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_divider_color_white_style_rom15_0 : R.color.torviria_vtoolbar_divider_color_white_style_rom13_5;
            }else if(mCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight){
                mColorRes = FontScaleUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_divider_color_white_style_nonight_rom15_0 : R.color.torviria_vtoolbar_divider_color_white_style_nonight_rom13_5;
            }
        }
        return mColorRes;
    }
    /**
     * Device type 2 wins over land style. All three choices are ROM 13.5 resources, whatever the
     * version.
     */
    public static int romMergeMarginStartResId_MenuMarginParent(float romVersion, ResponsiveState responsiveState, boolean canUseLandStyleLocal){
        int resId = 0;
        final boolean equalsPadLandScape = responsiveState.deviceType == 2;
        if(equalsPadLandScape){
            resId = R.dimen.torviria_vtoolbar_padtablet_menu_item_margin_parent_rom13_5;
        }else if(canUseLandStyleLocal){
            resId = R.dimen.torviria_vtoolbar_landstyle_menu_item_margin_parent_rom13_5;
        }else{
            resId = R.dimen.torviria_vtoolbar_menu_item_margin_parent_rom13_5;
        }
        return resId;
    }

    /**
     * On VOS the land-style VOS 5 resource is returned in every state. On ROM, device type 2 is
     * checked first and chooses by version 16, then land style, then the default.
     */
    public static int romMergeMenuItemView_MarginStartResId(final Context context, float romVersion, ResponsiveState responsiveState, final boolean canUseLandStyle){
        int resId = 0;
        if(FontScaleUtils.isVos()){
            resId = R.dimen.torviria_vtoolbar_landstyle_menu_item_margin_vos5_0;
        }else{
            final boolean equalsPadLandScape = responsiveState.deviceType == 2;
            if(equalsPadLandScape){
                if(romVersion>=16f){
                    resId = R.dimen.torviria_vtoolbar_padtablet_menu_item_margin_rom16_0;
                }else{
                    resId = R.dimen.torviria_vtoolbar_padtablet_menu_item_margin_rom13_5;
                }
            }else if(canUseLandStyle){
                resId = R.dimen.torviria_vtoolbar_landstyle_menu_item_margin_rom13_5;
            }else{
                resId = R.dimen.torviria_vtoolbar_menu_item_margin_rom13_5;
            }
        }
        return resId;
    }

    /**
     * Returns minimum width and height in pixels. Width comes from the same resource within each
     * family; only height depends on version 7 for VOS or 16 for ROM. Unlike the overload that
     * takes a VToolbar, this one has no tablet case.
     */
    public static int[] romMergeMenuItemView_MinWidthHeightPx(float mRomVersion, final Context context){
        int[] size = new int[2];
        if(FontScaleUtils.isVos()){
            if(mRomVersion >= 7.0) {
                size[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_vos5_0);
                size[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_vos7_0);
            }else{
                size[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_vos5_0);
                size[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_vos5_0);
            }
        }else{
            size[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
            if(mRomVersion >= 16.0) {
                size[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
                size[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_rom16_0);
            }else{
                size[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
                size[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_rom13_5);
            }
        }
        return size;
    }

    /**
     *
     * @return int[menu_item , landStyle_menu_item,needbg_menu_item]
     */
    @Size(value = 3)
    public static int[] romMergeMenuItemView_iconSize_porland_bg(final VToolbar vToolbar){
        Context context = vToolbar.getContext();
        int[] sizes = new int[3];
        if(FontScaleUtils.isVos()){
            sizes[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_vos7_0);
            sizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_vos7_0);
            sizes[2] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_needbg_vos7_0);
        }else{
            // The test is strictly greater than 15, so version 15.0 uses the ROM 13.5 icon sizes
            // while 15.5 and up use the ROM 16 ones. The background icon size uses the ROM 16
            // resource in both cases.
            final double mRomVersion = vToolbar.getRomVersion();
            sizes[0] = ColorUtils.getDimensionPixelSize(context, mRomVersion>15 ? R.dimen.torviria_vtoolbar_menu_item_iconsize_rom16_0 : R.dimen.torviria_vtoolbar_menu_item_iconsize_rom13_5);
            sizes[1] = ColorUtils.getDimensionPixelSize(context, mRomVersion>15 ? R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_rom16_0 : R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_rom13_5);
            sizes[2] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_needbg_rom16_0);
        }
        return sizes;
    }

    /**
     * Returns padding where left equals right and top equals bottom, each read from one resource
     * per family.
     */
    public static Rect romMergeMenuView_PaddingPx_edit(final VToolbar vToolbar){
        Context context = vToolbar.getContext();
        if(FontScaleUtils.isVos()){
            Rect rect = new Rect();
            rect.left = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edit_start_padding_vos5_0);
            rect.right = rect.left;
            rect.top = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_vos5_0);
            rect.bottom = rect.top;
            return rect;
        }
        Rect rect = new Rect();
        rect.left = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5);
        rect.right = rect.left;
        rect.top = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_rom13_5);
        rect.bottom = rect.top;
        return rect;
    }

    /**
     * Returns the fade edge length in pixels that the marquee helper applies to menu text.
     */
    private static int romMergeMenuview_marqueenFadeLength(final VToolbar vToolbar){
        Context context = vToolbar.getContext();
        if(FontScaleUtils.isVos()){
            return ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_txt_marqueen_fade_length_romvos7_0);
        }
        return ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_txt_marqueen_fade_length_rom16_0);
    }

    /**
     * Only VOS has a tablet start/end padding. The ROM branch returns the same values on every
     * device type. Top and bottom always come from one shared resource.
     */
    public static Rect romMergeMenuView_PaddingPx(final VToolbar vToolbar){
        Context context = vToolbar.getContext();
        ResponsiveState responsiveState = vToolbar.getResponsiveState();
        final boolean canUsePad = responsiveState.deviceType == 2;
        if(FontScaleUtils.isVos()){
            Rect rect = new Rect();
            if(canUsePad){
                rect.left = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_menu_item_text_padding_start_end_vos7_0);
                rect.right = rect.left;
            }else {
                rect.left = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_start_end_vos5_0);
                rect.right = rect.left;
            }
            rect.top = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_vos5_0);
            rect.bottom = rect.top;
            return rect;
        }
        Rect rect = new Rect();
        rect.left = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_start_end_rom13_5);
        rect.right = rect.left;
        rect.top = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_rom13_5);
        rect.bottom = rect.top;
        return rect;
    }

    /**
     * Returns background padding in pixels for a menu UI mode. On VOS 7 and up, and on ROM, text
     * and icon modes have separate sets, and an unknown mode such as -1 matches neither, which
     * leaves an all-zero Rect. Older VOS uses one set for every mode. Left equals right, while top
     * and bottom come from separate resources.
     */
    public static Rect romMergeMenuView_UIModeBg_PaddingPx(final VToolbar vToolbar, @MenuViewUIMode int uiMode){
        Context context = vToolbar.getContext();
        float mRomVersion = vToolbar.getRomVersion();
        Rect rect = new Rect();
        if(FontScaleUtils.isVos()){
            if(mRomVersion >= 7.0f){
                if(isUIModeTxt(uiMode)) {
                    rect.left = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_startend_vos7_0);
                    rect.right = rect.left;
                    rect.top = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_top_vos7_0);
                    rect.bottom = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_bottom_vos7_0);
                } else if(isUIModeIcon(uiMode)){
                    rect.left = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_startend_vos7_0);
                    rect.right = rect.left;
                    rect.top = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_top_vos7_0);
                    rect.bottom = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_bottom_vos7_0);
                }
            }else{
                rect.left = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_startend_vos5_0);
                rect.right = rect.left;
                rect.top = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_top_vos5_0);
                rect.bottom = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_bottom_vos5_0);
            }
        }else{
            if(isUIModeTxt(uiMode)) {
                rect.left = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_startend_rom14_0);
                rect.right = rect.left;
                rect.top = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_top_rom14_0);
                rect.bottom = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_bottom_rom14_0);
            } else if(isUIModeIcon(uiMode)){
                rect.left = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_startend_rom14_0);
                rect.right = rect.left;
                rect.top = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_top_rom14_0);
                rect.bottom = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_bottom_rom14_0);
            }
        }
        return rect;
    }

    /**
     * Builds a new rounded background. The radius is dp2Px of 100 in round style, otherwise the
     * theme button radius for argument 102. Stroke modes 2 and 5 get an outline in the given
     * colors with no fill; every other mode gets a fill. A size of -1 means the drawable reports
     * no intrinsic size, so it follows the bounds of the view it is set on.
     */
    public static GradientDrawable getMenuItemViewModeBg_GradientDrawable(Context context, @MenuViewUIMode int uiMode, ColorStateList colors){
        GradientDrawable menuUIModeBg = new GradientDrawable();
        float radius = ReflectUtils.isRoundStyle() ? ColorUtils.dp2Px(context,100f) : VThemeIconUtils.getButtonRadius(context,102, true);
        menuUIModeBg.setCornerRadius(radius);
        menuUIModeBg.setSize(-1,-1);//这里宽高设置为-1
        if(VToolbarUtils.isUIModeNeedBg_stroke(uiMode)){//描边
            int uiModeBgStrokeWidth = ColorUtils.getDimensionPixelSize(context,R.dimen.torviria_vtoolbar_menu_uimode_bg_strokewidth_rom14_0);
            menuUIModeBg.setStroke(uiModeBgStrokeWidth,colors);
        }else{
            menuUIModeBg.setColor(colors);
        }
        return menuUIModeBg;
    }

    /**
     * Recolors an existing background in place for a new mode. mutate() runs first so the changes
     * do not spread to other drawables that share the same constant state. Solid modes clear the
     * stroke and then fill. Stroke modes clear the fill to 0 and draw the outline. Other modes
     * keep their old colors, and only the tint mode changes. A null drawable is ignored.
     */
    public static void tintViewModeBg(Context context, GradientDrawable menuUIModeBg, @MenuViewUIMode int uiMode, ColorStateList colors){
        if(menuUIModeBg==null)return;
        Drawable tintMenuBackground = menuUIModeBg;
        tintMenuBackground.mutate();
        tintMenuBackground.setTintMode(PorterDuff.Mode.SRC_IN);
        if(VToolbarUtils.isUIModeNeedBg_solid(uiMode)){//填充色
            menuUIModeBg.setStroke(0,0);
            menuUIModeBg.setColor(colors);
        }else if(VToolbarUtils.isUIModeNeedBg_stroke(uiMode)){//描边
            menuUIModeBg.setColor(0);
            int uiModeBgStrokeWidth = ColorUtils.getDimensionPixelSize(context,R.dimen.torviria_vtoolbar_menu_uimode_bg_strokewidth_rom14_0);
            menuUIModeBg.setStroke(uiModeBgStrokeWidth,colors);
        }
    }

    public static boolean isUIModeNeedBg_solid(@MenuViewUIMode int uiMode){
        return uiMode == 6
                || uiMode == 3;
    }

    public static boolean isUIModeNeedBg_stroke(@MenuViewUIMode int uiMode){
        return uiMode == 5
                || uiMode == 2;
    }

    /**
     * Forwards the toolbar's follow-system-color flag and material UI mode to
     * VThemeIconUtils.applySystemColor. A null toolbar does nothing.
     */
    public static void refreshSystemColor(final Context context, VToolbar vToolbar, VThemeIconUtils.ISystemColorRom14 iSystemColorRom14){
        if(vToolbar==null)return;
        VThemeIconUtils.applySystemColor(context,vToolbar.isFollowSystemColor(), iSystemColorRom14,vToolbar.getMaterialUIMode());
    }

    /**
     * The same int has another meaning here: 1 is read as check box and, in the method below, 0 as
     * button.
     */
    public static boolean isViewGropUIModeVCheckBox(@MenuViewUIMode int uiMode){
        return uiMode == 1;
    }
    public static boolean isViewGropUIModeBtn(@MenuViewUIMode int uiMode){
        return uiMode == 0;
    }

    /**
     * True when the event point lies inside the sub view's hit rect. getHitRect gives that rect in
     * the parent's coordinates, so the event must use them too. Positions are rounded, so 10.6,
     * 4.4 tests 11, 4. A null view or event gives false.
     */
    public static boolean isClickSubView(MotionEvent event, View titleBtnCheck) {
        if (titleBtnCheck == null
                || event == null) {
            return false;
        }
        Rect bounds = new Rect();
        titleBtnCheck.getHitRect(bounds);
        return bounds.contains(Math.round(event.getX()), Math.round(event.getY()));
    }

    /**
     * Sends a synthetic ACTION_CANCEL at 0, 0 to the view so it drops any gesture it is tracking.
     * With a source event, its down and event times are kept; without one, both are 0. The event
     * comes from the MotionEvent pool, so it is recycled right after dispatch and must not be kept
     * by the receiver.
     */
    public static void sendCancelEventToTarget(View menuView, MotionEvent event) {
        if(menuView==null)return;
        MotionEvent cancelEvent;
        if (event == null) {
            cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
        } else {
            cancelEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                    MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
        }
        menuView.dispatchTouchEvent(cancelEvent);
        cancelEvent.recycle();
    }

    /**
     * Returns width and height in pixels: the minimum size for bitmap drawables and the intrinsic
     * size for others, which is -1 for a drawable that has none. A null drawable gives 0, 0.
     */
    public static int[] getDrawableWidthHeight(final Drawable drawLogoArrow){
        int[] sizes = new int[2];
        if (drawLogoArrow == null) {
            return sizes;
        }
        boolean isBitmap = drawLogoArrow instanceof BitmapDrawable;
        sizes[0] = isBitmap ? drawLogoArrow.getMinimumWidth() : drawLogoArrow.getIntrinsicWidth();
        sizes[1] = isBitmap ? drawLogoArrow.getMinimumHeight() : drawLogoArrow.getIntrinsicHeight();
        return sizes;
    }

    /**
     * Returns the extra line spacing in pixels: the VOS 5 resource outside ROM style, otherwise
     * the ROM 13.5 resource.
     */
    public static int romMergeMenuView_lineSpace(VToolbar vToolbar){
        Context context = vToolbar.getContext();
        if(!FontScaleUtils.isRomStyle(vToolbar.getContext())){
            return ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_text_linespacingextra_vos5_0);
        }
        return ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_text_linespacingextra_rom13_5);
    }

    /**
     * Returns the circle color id, then the dot color id. Non-ROM style always uses the black ROM
     * 15 pair. ROM style maps styleType 0 to black, 2 to black no-night, -1 to white and 1 to
     * white no-night, each picking ROM 15 or ROM 14 by ROM 15 style. Any other styleType leaves
     * both ids at 0.
     */
    public static int[] romMergeLoadingCirclePoint(final Context context, float mRomVersion, int styleType){
        int CircleColorRes = 0;
        int CircleDotColorRes = 0;
        if(!FontScaleUtils.isRomStyle(context)){
            CircleColorRes = R.color.torviria_vtoolbar_circle_color_black_style_rom15_0;
            CircleDotColorRes = R.color.torviria_vtoolbar_point_color_black_style_rom15_0;
        }else{
            if(styleType == 0){
                CircleColorRes = FontScaleUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_circle_color_black_style_rom15_0 : R.color.torviria_vtoolbar_circle_color_black_style_rom14_0;
                CircleDotColorRes = FontScaleUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_point_color_black_style_rom15_0 : R.color.torviria_vtoolbar_point_color_black_style_rom14_0;
            }else if(styleType == 2){
                CircleColorRes = FontScaleUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_circle_color_black_style_nonight_rom15_0 : R.color.torviria_vtoolbar_circle_color_black_style_nonight_rom14_0;
                CircleDotColorRes = FontScaleUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_point_color_black_style_nonight_rom15_0 : R.color.torviria_vtoolbar_point_color_black_style_nonight_rom14_0;
            }else if(styleType == -1){
                CircleColorRes = FontScaleUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_circle_color_white_style_rom15_0 : R.color.torviria_vtoolbar_circle_color_white_style_rom14_0;
                CircleDotColorRes = FontScaleUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_point_color_white_style_rom15_0 : R.color.torviria_vtoolbar_point_color_white_style_rom14_0;
            }else if(styleType == 1){
                CircleColorRes = FontScaleUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_circle_color_white_style_nonight_rom15_0 : R.color.torviria_vtoolbar_circle_color_white_style_nonight_rom14_0;
                CircleDotColorRes = FontScaleUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_point_color_white_style_nonight_rom15_0 : R.color.torviria_vtoolbar_point_color_white_style_nonight_rom14_0;
            }
        }

        return new int[]{CircleColorRes,CircleDotColorRes};
    }

    /**
     * Returns a title text color resource id. In non-ROM style the four known themes map to VOS 5
     * colors, any other theme keeps the caller's color, and the result then goes through
     * romMergeRamLess_TextColor. ROM style picks ROM 16, ROM 15 or ROM 13.5 colors per theme and
     * keeps the caller's color for unknown themes. Only this branch lets the global theme replace
     * the result through VPadUtils.getGlobalThemeResId.
     */
    public static int romMergeTitle_textcolorResId(VToolbar vToolbar, @ColorRes int mTitleNormalTextColor){
        Context context = vToolbar.getContext();
        float mRomVersion = vToolbar.getRomVersion();
        boolean mApplyGlobalTheme = vToolbar.isApplyGlobalTheme();
        int mCurThemeResId = vToolbar.getVToolbarCurThemeResId();
        if(!FontScaleUtils.isRomStyle(context)){
            int titleRes = -1;
            if(mCurThemeResId == R.style.Torviria_VToolBar_BlackStyle
                    || mCurThemeResId == R.style.Torviria_VToolBar){
                titleRes = R.color.torviria_vtoolbar_title_text_color_vos5_0;
            }else if( mCurThemeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight){
                titleRes = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_vos5_0;
            }else if(mCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle){
                titleRes = R.color.torviria_vtoolbar_title_text_color_white_style_vos5_0;
            }else if(mCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight){
                titleRes = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_vos5_0;
            } else{
                titleRes = mTitleNormalTextColor;
            }
            return romMergeRamLess_TextColor(vToolbar,titleRes);
        }else{
            int titleRes = mTitleNormalTextColor;
            if(mCurThemeResId == R.style.Torviria_VToolBar_BlackStyle
                    || mCurThemeResId == R.style.Torviria_VToolBar){
                if(FontScaleUtils.isRom16Style(context)) {
                    titleRes = R.color.torviria_vtoolbar_title_text_color_rom16_0;
                } else {
                    if (FontScaleUtils.isBeforeRom15(mRomVersion)) {
                        titleRes = R.color.torviria_vtoolbar_title_text_color_rom13_5;
                    } else {
                        titleRes = R.color.torviria_vtoolbar_title_text_color_rom15_0;
                    }
                }
            }else if( mCurThemeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight){
                if(FontScaleUtils.isRom16Style(context)) {
                    titleRes = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom16_0;
                }else{
                    if (FontScaleUtils.isBeforeRom15(mRomVersion)) {
                        titleRes = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5;
                    } else {
                        titleRes = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0;
                    }
                }
            }else if(mCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle){
                if(FontScaleUtils.isRom16Style(context)) {
                    titleRes = R.color.torviria_vtoolbar_title_text_color_white_style_rom16_0;
                }else{
                    if (FontScaleUtils.isBeforeRom15(mRomVersion)) {
                        titleRes = R.color.torviria_vtoolbar_title_text_color_white_style_rom13_5;
                    } else {
                        titleRes = R.color.torviria_vtoolbar_title_text_color_white_style_rom15_0;
                    }
                }
            }else if(mCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight){
                if(FontScaleUtils.isRom16Style(context)) {
                    titleRes = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom16_0;
                }else{
                    if (FontScaleUtils.isBeforeRom15(mRomVersion)) {
                        titleRes = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5;
                    } else {
                        titleRes = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0;
                    }
                }
            }
            if(mApplyGlobalTheme){
                titleRes = VPadUtils.getGlobalThemeResId(context, titleRes, mApplyGlobalTheme, "window_Title_Color_light", "color", "vivo");
            }
            return titleRes;
        }
    }

    /**
     * Edit mode shares the normal title color rules unchanged.
     */
    public static int romMergeTitle_textcolorResId_Edit(VToolbar vToolbar, @ColorRes int mTitleNormalTextColor){
        return romMergeTitle_textcolorResId(vToolbar, mTitleNormalTextColor);
    }

    /**
     * Unit 0 is TypedValue.COMPLEX_UNIT_PX, so, as in the other size helpers, the max size is set
     * in pixels and the pair becomes autosize presets under ROM 16 style when allowed. The VOS 7
     * check picks the tablet or the phone min and max, and everything else uses the ROM 13.5 pair.
     */
    public static void romMergeTextSizeResId_subTitle_edit(VToolbar vToolbar, VFontLimitedTextView view){
        Context context = vToolbar.getContext();
        int[] resId = new int[2];
        if(FontScaleUtils.isVos7()) {
            boolean canUsePad = vToolbar.getResponsiveState().deviceType == 2;
            if (canUsePad) {
                resId[0] = R.dimen.torviria_vtoolbar_padtablet_subtitle_text_size_min_vos7_0;
                resId[1] = R.dimen.torviria_vtoolbar_padtablet_subtitle_text_size_max_vos7_0;
            } else {
                resId[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_vos5_0;
                resId[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_vos5_0;
            }
        }else{
            resId[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_rom13_5;
            resId[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_rom13_5;
        }
        float[] size = new float[]{ColorUtils.getDimensionPixelSize(context, resId[0]),ColorUtils.getDimensionPixelSize(context, resId[1])};
        ViewCompatUtils.setTextSize(view, 0, size[1]);
        if (FontScaleUtils.isRom16Style(context)) {
            if (vToolbar.isAutoSizeTextEnableByRom()) {
                ViewCompatUtils.setAutoSizeTextPresetSizes(view, size, 0);
            }
        }
    }

    /**
     * Returns a navigation or menu icon color resource id. Non-ROM style maps themes to VOS 5
     * colors. ROM style uses ROM 16 colors under ROM 16 style, keeps arrayColorRes before ROM 15,
     * and uses ROM 15 colors otherwise. Unknown themes get arrayColorRes in both branches.
     */
    public static int romMergeNavigationIcon_Menuicon_colorResId(VToolbar vToolbar, @ColorRes int arrayColorRes){
        int mCurThemeResId = vToolbar.getVToolbarCurThemeResId();
        float romVersion = vToolbar.getRomVersion();
        Context context = vToolbar.getContext();
        if(!FontScaleUtils.isRomStyle(context)){
            int resId = -1;
            if(mCurThemeResId == R.style.Torviria_VToolBar_BlackStyle
                    || mCurThemeResId == R.style.Torviria_VToolBar) {
                resId = R.color.torviria_vtoolbar_menu_icon_color_vos5_0;
            }else if( mCurThemeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight){
                resId = R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_vos5_0;
            }else if(mCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle){
                resId = R.color.torviria_vtoolbar_menu_icon_color_white_style_vos5_0;
            }else if(mCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight){
                resId = R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_vos5_0;
            }else {
                resId = arrayColorRes;
            }
            return resId;
        }
        int resId = arrayColorRes;
        if(mCurThemeResId == R.style.Torviria_VToolBar_BlackStyle
                || mCurThemeResId == R.style.Torviria_VToolBar){
            if(FontScaleUtils.isRom16Style(context)){
                resId = R.color.torviria_vtoolbar_menu_icon_color_rom16_0;
            }else{
                if (FontScaleUtils.isBeforeRom15(romVersion)) {
                    resId = arrayColorRes;
                } else {
                    resId = R.color.torviria_vtoolbar_menu_icon_color_rom15_0;
                }
            }
        }else if( mCurThemeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight){
            if(FontScaleUtils.isRom16Style(context)){
                resId =  R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom16_0;
            }else{
                if (FontScaleUtils.isBeforeRom15(romVersion)) {
                    resId = arrayColorRes;
                } else {
                    resId =  R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0;
                }
            }
        }else if(mCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle){
            if(FontScaleUtils.isRom16Style(context)){
                resId = R.color.torviria_vtoolbar_menu_icon_color_white_style_rom16_0;
            }else{
                if (FontScaleUtils.isBeforeRom15(romVersion)) {
                    resId = arrayColorRes;
                } else {
                    resId = R.color.torviria_vtoolbar_menu_icon_color_white_style_rom15_0;
                }
            }
        }else if(mCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight){
            if(FontScaleUtils.isRom16Style(context)){
                resId = R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_rom16_0;
            }else{
                if (FontScaleUtils.isBeforeRom15(romVersion)) {
                    resId = arrayColorRes;
                } else {
                    resId = R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_rom15_0;
                }
            }
        }
        return resId;
    }
    /**
     * Returns the minimum width, then height, of the navigation view in pixels, from VOS 5 or ROM
     * 13.5 resources.
     */
    @Size(value = 2)
    public static int[] romMergeNavigationView_minWidthHeight(final VToolbar vToolbar){
        Context context = vToolbar.getContext();
        int[] sizes = new int[2];
        if (FontScaleUtils.isVos()) {
            sizes[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_vos5_0);
            sizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minheight_vos5_0);
        } else {
            sizes[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_rom13_5);
            sizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minheight_rom13_5);
        }
        return sizes;
    }
    /**
     * Same pair as above, taken from the land-style resources of each family.
     */
    @Size(value = 2)
    public static int[] romMergeNavigationView_minWidthHeight_landstyle(final VToolbar vToolbar){
        Context context = vToolbar.getContext();
        int[] sizes = new int[2];
        if (FontScaleUtils.isVos()) {
            sizes[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_landstyle_vos5_0);
            sizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minheight_landstyle_vos5_0);
        } else {
            sizes[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_landstyle_rom13_5);
            sizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minheight_landstyle_rom13_5);
        }
        return sizes;
    }
    /**
     * Sets the weight of the menu text. VOS uses 600 on device type 2 and 500 otherwise. ROM uses
     * 60 only on device type 2 at version 16 or later, and 75 in every other case. All values go
     * through ViewUtils.setFontWeight.
     */
    public static void romMergeTextWeight_MenuText(TextView menuTextView, final VToolbar vToolbar){
        boolean canUsePad = vToolbar.getResponsiveState().deviceType == 2;
        if (FontScaleUtils.isVos()) {
            ViewUtils.setFontWeight(menuTextView, canUsePad ? 600 : 500);
        }else{
            if(canUsePad){
                if (vToolbar.getRomVersion() >= 16f) {
                    ViewUtils.setFontWeight(menuTextView,60);
                }else{
                    ViewUtils.setFontWeight(menuTextView,75);
                }
            }else {
                ViewUtils.setFontWeight(menuTextView, 75);
            }
        }
    }
    /**
     * Same values as the phone case of the overload above: 500 on VOS and 75 on ROM, with no
     * device type check.
     */
    @Deprecated
    public static void romMergeTextWeight_MenuText(TextView menuTextView){
        if (FontScaleUtils.isVos()) {
            ViewUtils.setFontWeight(menuTextView, 500);
        }else{
            ViewUtils.setFontWeight(menuTextView, 75);
        }
    }

    /**
     * Sets the title weight. On VOS, heading level 2 gets 500 and other levels get 600 when the
     * version is 7 or more or the device type is 2; otherwise both get 400. ROM reads the system
     * ROM version, not the toolbar's. There, level 2 gets variation weight 60, except on a tablet
     * below 14, where 75 goes through convertWeight first. Other levels get 70 from 14, the system
     * bold typeface from 13, and DEFAULT_BOLD below 13.
     */
    public static void romMergeTextWeight_title(TextView titleText, final VToolbar vToolbar){
        boolean canUsePad = vToolbar.getResponsiveState().deviceType == 2;
        if (FontScaleUtils.isVos()) {
            float rom = vToolbar.getRomVersion();
            if(vToolbar.getHeadingLevel() == 2) {
                if (rom >= 7.0 || canUsePad) {
                    ViewUtils.setFontWeight(titleText, 500);
                } else {
                    ViewUtils.setFontWeight(titleText, 400);
                }
            }else{
                if (rom >= 7.0 || canUsePad) {
                    ViewUtils.setFontWeight(titleText, 600);
                } else {
                    ViewUtils.setFontWeight(titleText, 400);
                }
            }
        } else {
            final float systemVer = FontScaleUtils.getSystemRomVersion();
            if (canUsePad) {
                if(vToolbar.getHeadingLevel() == 2){
                    if(systemVer >= OS_14_START) {
                        ViewUtils.setVariationWeight(titleText, 60);
                    }else {
                        ViewUtils.setVariationWeight(titleText, ViewUtils.convertWeight(75));
                    }
                }else {
                    if (systemVer >= OS_14_START) {
                        ViewUtils.setVariationWeight(titleText, 70);
                    } else if (systemVer >= 13f) {
                        // getSystemBoldTypeface may return null, in which case DEFAULT_BOLD is
                        // used instead. For example, system version 13.5 at heading level 1 takes
                        // this path.
                        Typeface oldTypeface = ViewUtils.getSystemBoldTypeface(titleText.getContext());
                        if (oldTypeface == null) {
                            oldTypeface = Typeface.DEFAULT_BOLD;
                        }
                        titleText.setTypeface(oldTypeface);
                    } else {
                        titleText.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                }
            } else {
                if(vToolbar.getHeadingLevel() == 2){
                    if(systemVer >= OS_14_START) {
                        ViewUtils.setVariationWeight(titleText,60);
                    }else {
                        ViewUtils.setVariationWeight(titleText,60);
                    }
                }else {
                    if (systemVer >= OS_14_START) {
                        ViewUtils.setVariationWeight(titleText, 70);
                    } else if (systemVer >= 13f) {
                        Typeface oldTypeface = ViewUtils.getSystemBoldTypeface(titleText.getContext());
                        if (oldTypeface == null) {
                            oldTypeface = Typeface.DEFAULT_BOLD;
                        }
                        titleText.setTypeface(oldTypeface);
                    } else {
                        titleText.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                }
            }
        }
    }
    /**
     * Sets the weight of the edit-mode title. VOS uses 700 on device type 2 and 500 otherwise. ROM
     * uses variation weight 60 only on a tablet at version 16 or later and the default weight
     * everywhere else.
     */
    public static void romMergeTextWeight_title_Edit(TextView titleText, final VToolbar vToolbar){
        boolean canUsePad = vToolbar.getResponsiveState().deviceType == 2;
        if(FontScaleUtils.isVos()) {
            ViewUtils.setFontWeight(titleText, canUsePad ? 700 : 500);
        }else{
            if(canUsePad){
                if(vToolbar.getRomVersion()>=16f){
                    ViewUtils.setVariationWeight(titleText,60);
                }else{
                    ViewUtils.setDefaultFontWeight(titleText);
                }
            }else{
                ViewUtils.setDefaultFontWeight(titleText);
            }
        }
    }
    /**
     * Sets the subtitle weight. VOS uses 400. ROM tablets go through setFontWeight: 40 from
     * version 16, and below that 60 in land style or 55 otherwise. ROM phones go through
     * setVariationWeight: 60 in land style and 40 otherwise.
     */
    public static void romMergeTextWeight_subTitle(TextView subTitleText, final VToolbar vToolbar){
        boolean canUsePad = vToolbar.getResponsiveState().deviceType == 2;
        if (FontScaleUtils.isVos()) {
            ViewUtils.setFontWeight(subTitleText, 400);
        }else{
            if(canUsePad){
                if (vToolbar.getRomVersion() >= 16f) {
                    ViewUtils.setFontWeight(subTitleText,40);
                }else{
                    if(vToolbar.canUseLandStyle()){
                        ViewUtils.setFontWeight(subTitleText,60);
                    }else {
                        ViewUtils.setFontWeight(subTitleText, 55);
                    }
                }
            }else {
                if (vToolbar.canUseLandStyle()) {
                    ViewUtils.setVariationWeight(subTitleText, 60);
                } else {
                    ViewUtils.setVariationWeight(subTitleText, 40);
                }
            }
        }
    }

    /**
     * Sets the weight of the edit-mode subtitle: 400 on VOS. On ROM, a tablet at version 16 or
     * later gets setFontWeight 40, and every other case gets setVariationWeight 40.
     */
    public static void romMergeTextWeight_subtitle_Edit(TextView subTitleText, final VToolbar vToolbar){
        boolean canUsePad = vToolbar.getResponsiveState().deviceType == 2;
        if(FontScaleUtils.isVos()) {
            ViewUtils.setFontWeight(subTitleText, 400);
        }else{
            if(canUsePad && vToolbar.getRomVersion()>=16f){
                ViewUtils.setFontWeight(subTitleText,40);
            }else{
                ViewUtils.setVariationWeight(subTitleText,40);
            }
        }
    }
    /**
     * Swaps a text color for its ramless variant only when all three conditions hold: VOS,
     * FoldUtils reports a ramless device, and the given id passes isResIdValid. If any condition
     * fails, or the theme is none of the four known styles, mainScreenValue is returned unchanged.
     */
    public static int romMergeRamLess_TextColor(final VToolbar vToolbar, @ColorRes int mainScreenValue){
        int resIdStr = mainScreenValue;
        if(FontScaleUtils.isVos()&&
                FoldUtils.isRamless()&&
                ColorUtils.isResIdValid(mainScreenValue)){
            if(vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle
                    ||vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar){
                resIdStr = R.color.torviria_vtoolbar_title_text_color_ramless_vos5_0;
            }else if(vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle_NoNight){
                resIdStr = R.color.torviria_vtoolbar_title_text_color_ramless_black_style_nonight_vos5_0;
            }else if(vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle){
                resIdStr = R.color.torviria_vtoolbar_menu_text_color_ramless_vos5_0;
            }else if(vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle_NoNight){
                resIdStr = R.color.torviria_vtoolbar_menu_text_color_ramless_black_style_nonight_vos5_0;
            }
        }
        return resIdStr;
    }
    /**
     * Returns a subtitle color resource id. Under ROM 16 style, VOS 7 style chooses VOS 7 colors
     * and otherwise ROM 16 ones. Outside ROM 16 style, ROM 13.5 colors apply only in ROM style
     * when isRom13_5 accepts the version, and everything else takes ROM 15 colors. Unknown themes
     * keep the caller's color. When the global theme is applied, the caller's color replaces any
     * mapping.
     */
    public static int romMergeSubTitle_textcolorResId(final VToolbar vToolbar,@ColorRes int mSubTitleNormalTextColor){
        Context context = vToolbar.getContext();
        int mTitleColor;
        float mRomVersion = vToolbar.getRomVersion();
        boolean mApplyGlobalTheme = vToolbar.isApplyGlobalTheme();
        int mCurThemeResId = vToolbar.getVToolbarCurThemeResId();
        int titleRes = mSubTitleNormalTextColor;
        if(mCurThemeResId == R.style.Torviria_VToolBar_BlackStyle
                || mCurThemeResId == R.style.Torviria_VToolBar){
            if(FontScaleUtils.isRom16Style(context)){
                titleRes = FontScaleUtils.isVos7Style(context) ? R.color.torviria_vtoolbar_subtitle_text_color_vos7_0 : R.color.torviria_vtoolbar_subtitle_text_color_rom16_0;
            }else {
                if (FontScaleUtils.isRomStyle(context)) {
                    if (FontScaleUtils.isRom13_5(mRomVersion)) {
                        titleRes = R.color.torviria_vtoolbar_subtitle_text_color_rom13_5;
                    } else {
                        titleRes = R.color.torviria_vtoolbar_subtitle_text_color_rom15_0;
                    }
                } else {
                    titleRes = R.color.torviria_vtoolbar_subtitle_text_color_rom15_0;
                }
            }
        }else if( mCurThemeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight){
            if(FontScaleUtils.isRom16Style(context)){
                titleRes = FontScaleUtils.isVos7Style(context) ? R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_vos7_0: R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom16_0;
            }else {
                if (FontScaleUtils.isRomStyle(context)) {
                    if (FontScaleUtils.isRom13_5(mRomVersion)) {
                        titleRes = R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5;
                    } else {
                        titleRes = R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0;
                    }
                } else {
                    titleRes = R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0;
                }
            }
        }else if(mCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle){
            if(FontScaleUtils.isRom16Style(context)){
                titleRes = FontScaleUtils.isVos7Style(context) ? R.color.torviria_vtoolbar_subtitle_text_color_white_style_vos7_0: R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom16_0;
            }else {
                if (FontScaleUtils.isRomStyle(context)) {
                    if (FontScaleUtils.isRom13_5(mRomVersion)) {
                        titleRes = R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom13_5;
                    } else {
                        titleRes = R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom15_0;
                    }
                } else {
                    titleRes = R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom15_0;
                }
            }
        }else if(mCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight){
            if(FontScaleUtils.isRom16Style(context)){
                titleRes =FontScaleUtils.isVos7Style(context) ? R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_vos7_0: R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom16_0;
            }else {
                if (FontScaleUtils.isRomStyle(context)) {
                    if (FontScaleUtils.isRom13_5(mRomVersion)) {
                        titleRes = R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5;
                    } else {
                        titleRes = R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
                    }
                } else {
                    titleRes = R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
                }
            }
        }
        mTitleColor = titleRes;
        if(mApplyGlobalTheme){//跟随全局主题
            mTitleColor = mSubTitleNormalTextColor;
        }
        return mTitleColor;
    }

    /**
     * Returns a color value for menu text without a background. Light mode resolves a named global
     * color. Otherwise, a null responsive state or a setup that is not blue resolves
     * mMenuItemTextColor. Blue mode calls getMenuTintForBlueMode with isLight, which is false on
     * this path, so the theme's menu text color comes back.
     */
    @ColorInt
    public static int romMergeTextColorValue_MenuItem_BgNo(final Context context, float mRomVersion, boolean isLight, ResponsiveState responsiveState, @ColorRes int mMenuItemTextColor){
        int textColorValue = 0;
        if (isLight) {
            int titleTextColor = VPadUtils.getIdentifier(context, "window_Title_Color_light", "color", "vivo");
            int tintColor = VPadUtils.getGlobalColorId(context, titleTextColor, true, "title_btn_text_defualt_normal_light");
            textColorValue = ColorUtils.getColor(context, tintColor);
        } else {
            if(responsiveState==null){
                textColorValue = ColorUtils.getColor(context,mMenuItemTextColor);
            }else {
                boolean isUseVListUIModeTextColorForBlue = isMenuTextColorForBlueMode(mRomVersion, responsiveState);
                if (isUseVListUIModeTextColorForBlue) {
                    int tintForBlueMode = VToolbarUtils.getMenuTintForBlueMode(context, isLight);
                    textColorValue = tintForBlueMode;
                } else {
                    textColorValue = ColorUtils.getColor(context,mMenuItemTextColor);
                }
            }
        }
        return textColorValue;
    }

    /**
     * Returns a menu text color resource id. Non-ROM style hands the caller's color to
     * romMergeRamLess_TextColor. ROM style maps each of the four known themes to a fixed resource
     * and keeps the caller's color for any other theme.
     */
    @ColorRes
    public static int romMergeTextColor_MenuItem_blackcolorResId(VToolbar vToolbar,@ColorRes int mMenuItemTextColor){
        Context context = vToolbar.getContext();
        if(!FontScaleUtils.isRomStyle(context)){
            return romMergeRamLess_TextColor(vToolbar, mMenuItemTextColor);
        }else{
            int resId = -1;
            if(vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle
                    || vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar){
                resId = R.color.torviria_vtoolbar_menu_text_color_rom13_5;
            }else if( vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle_NoNight){
                resId = R.color.torviria_vtoolbar_menu_text_color_black_style_nonight_rom13_5;
            }else if(vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle){
                resId = R.color.torviria_vtoolbar_menu_text_color_white_style_vos5_0;
            }else if(vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle_NoNight){
                resId = R.color.torviria_vtoolbar_menu_text_color_white_style_nonight_vos5_0;
            } else {
                resId = mMenuItemTextColor;
            }
            return resId;
        }
    }

    /**
     * Sizes the menu item title. VOS uses a tablet min/max pair, a VOS 7 pair or a single VOS 6
     * size; ROM uses a ROM 16 min/max pair or a single ROM 13.5 size. The max is set in pixels,
     * and the presets follow under ROM 16 style when the toolbar allows autosize.
     */
    @SuppressLint("RestrictedApi")
    public static void romMergeTextSize_menuItemTitle(final TextView menuItemTitle, final VToolbar vToolbar){
        float rom = vToolbar.getRomVersion();
        Context context = vToolbar.getContext();
        boolean canUsePad = vToolbar.getResponsiveState().deviceType == 2;
        int[] resId = new int[2];
        if (FontScaleUtils.isVos()) {
            if(canUsePad){
                resId[0] = R.dimen.torviria_vtoolbar_padtablet_button_text_size_min_vos7_0;
                resId[1] = R.dimen.torviria_vtoolbar_padtablet_button_text_size_max_vos7_0;
            }else{
                if (rom >= 7.0) {
                    resId[0] = R.dimen.torviria_vtoolbar_button_text_size_min_vos7;
                    resId[1] = R.dimen.torviria_vtoolbar_button_text_size_max_vos7;
                } else {
                    resId[0] = R.dimen.torviria_vtoolbar_button_text_size_vos6;
                    resId[1] = resId[0];
                }
            }
        } else {
            if (rom >= 16.0) {
                resId[0] = R.dimen.torviria_vtoolbar_button_text_size_min_rom16_0;
                resId[1] = R.dimen.torviria_vtoolbar_button_text_size_max_rom16_0;
            } else {
                resId[0] = R.dimen.torviria_vtoolbar_button_text_size_rom13_5;
                resId[1] = resId[0];
            }
        }
        float[] size = new float[]{ColorUtils.getDimensionPixelSize(context, resId[0]),ColorUtils.getDimensionPixelSize(context, resId[1])};
        ViewCompatUtils.setTextSize(menuItemTitle, 0, size[1]);
        if (FontScaleUtils.isRom16Style(context)) {
            if (vToolbar.isAutoSizeTextEnableByRom()) {
                ViewCompatUtils.setAutoSizeTextPresetSizes(menuItemTitle, size, 0);
            }
        }
    }

    /**
     * Sizes the title by family, device type 2, heading level, version, land style and subtitle.
     * Level 1 uses first-title resources and other levels use second-title ones. From version 14
     * up to 16, a subtitle switches to the with-subtitle resources. On phones, land style is
     * checked before any version. The presets also require isUseDefaultTitleTextSize, while the
     * max size is set either way.
     */
    public static void romMergeTextSizeResId_titleView(final VToolbar vToolbar, final VToolbarTitleView titleView, boolean hasSubTitle){
        Context context = vToolbar.getContext();
        float rom = vToolbar.getRomVersion();
        boolean canUsePad = vToolbar.getResponsiveState().deviceType == 2;
        int[] resId = new int[2];
        if (FontScaleUtils.isVos()) {
            if(canUsePad){
                if (vToolbar.getHeadingLevel() == 1) {
                    resId[0] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_min_vos7_0;
                    resId[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_max_vos7_0;
                } else {
                    resId[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_min_vos7_0;
                    resId[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_max_vos7_0;
                }
            }else{
                if (vToolbar.getHeadingLevel() == 1) {
                    if (rom >= 7.0) {
                        resId[0] = R.dimen.torviria_vtoolbar_first_title_text_size_vos7_0;
                        resId[1] = resId[0];
                    } else {
                        resId[0] = R.dimen.torviria_vtoolbar_first_title_text_size_vos5_0;
                        resId[1] = resId[0];
                    }
                } else {
                    if (rom >= 7.0) {
                        resId[0] = R.dimen.torviria_vtoolbar_second_title_text_size_min_vos7_0;
                        resId[1] = R.dimen.torviria_vtoolbar_second_title_text_size_max_vos7_0;
                    } else {
                        resId[0] = R.dimen.torviria_vtoolbar_second_title_text_size_vos5_0;
                        resId[1] = resId[0];
                    }
                }
            }
        } else {
            if(canUsePad){
                if (vToolbar.getHeadingLevel() == 1) {
                    if (rom >= 16.0) {
                        resId[0] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_min_rom16_0;
                        resId[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_max_rom16_0;
                    }else if(rom >= 15.0){
                        resId[0] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom15_0;
                        resId[1] = resId[0];
                    } else if (rom >= 14f) {
                        resId[0] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom14_0;
                        resId[1] = resId[0];
                    } else {
                        resId[0] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom13_5;
                        resId[1] = resId[0];
                    }
                } else {
                    if (rom >= 16f) {
                        resId[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_min_rom16_0;
                        resId[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_max_rom16_0;
                    }else if (rom >= OS_14_START) {
                        resId[0] = hasSubTitle?R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_with_subtitle_rom14_0:R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
                        resId[1] = hasSubTitle?R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_with_subtitle_rom14_0:R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
                    } else {
                        resId[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom13_5;
                        resId[1] = resId[0];
                    }
                }
            }else{
                if (vToolbar.getHeadingLevel() == 1) {
                    if (rom >= OS_14_START) {
                        resId[0] = R.dimen.torviria_vtoolbar_first_title_text_size_rom14_0;
                        resId[1] = resId[0];
                    } else {
                        resId[0] = R.dimen.torviria_vtoolbar_first_title_text_size_rom13_5;
                        resId[1] = resId[0];
                    }
                } else {
                    if(vToolbar.canUseLandStyle()){
                        if (rom >= OS_14_START) {
                            resId[0] = hasSubTitle?R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_with_subtitle_rom14_0:R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom14_0;
                            resId[1] = hasSubTitle?R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_with_subtitle_rom14_0:R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom14_0;
                        } else {
                            resId[0] = R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom13_5;
                            resId[1] = resId[0];
                        }
                    }else{
                        if (rom >= 16f) {
                            resId[0] = R.dimen.torviria_vtoolbar_second_title_text_size_min_rom16_0;
                            resId[1] = R.dimen.torviria_vtoolbar_second_title_text_size_max_rom16_0;
                        }else if (rom >= OS_14_START) {
                            resId[0] = hasSubTitle?R.dimen.torviria_vtoolbar_second_title_text_size_with_subtitle_rom14_0:R.dimen.torviria_vtoolbar_second_title_text_size_rom14_0;
                            resId[1] = hasSubTitle?R.dimen.torviria_vtoolbar_second_title_text_size_with_subtitle_rom14_0:R.dimen.torviria_vtoolbar_second_title_text_size_rom14_0;
                        }else {
                            resId[0] = R.dimen.torviria_vtoolbar_second_title_text_size_rom13_5;
                            resId[1] = resId[0];
                        }
                    }
                }
            }
        }
        float[] size = new float[]{ColorUtils.getDimensionPixelSize(context, resId[0]),ColorUtils.getDimensionPixelSize(context, resId[1])};
        ViewCompatUtils.setTextSize(titleView, 0, size[1]);
        if (FontScaleUtils.isRom16Style(context)) {
            if (vToolbar.isAutoSizeTextEnableByRom()&&vToolbar.isUseDefaultTitleTextSize()) {
                ViewCompatUtils.setAutoSizeTextPresetSizes(titleView, size, 0);
            }
        }
    }

    /**
     * Sizes the subtitle. Outside VOS 7, the tablet check at version 16 runs after the land-style
     * choice and replaces it. For example, a tablet in land style at version 16 gets the tablet
     * ROM 16 pair. The presets need both autosize and the default title size flag.
     */
    public static void romMergeTextSizeResId_subTitle(VToolbar vToolbar, VFontLimitedTextView view){
        float romVersion = vToolbar.getRomVersion();
        Context context = vToolbar.getContext();
        boolean canUsePad = vToolbar.getResponsiveState().deviceType == 2;
        int[] resId = new int[2];
        if(FontScaleUtils.isVos7()) {
            if (canUsePad) {
                resId[1] = resId[0] = R.dimen.torviria_vtoolbar_padtablet_subtitle_text_size_vos7_0;
            } else {
                resId[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_vos5_0;
                resId[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_vos5_0;
            }
        }else{
            if(vToolbar.canUseLandStyle()){
                resId[1] = resId[0] = R.dimen.torviria_vtoolbar_landstyle_second_subtitle_textSize_rom13_5;
            }else {
                resId[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_rom13_5;
                resId[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_rom13_5;
            }

            if (canUsePad && (romVersion >= 16f)) {
                resId[0] = R.dimen.torviria_vtoolbar_padtablet_subtitle_text_size_min_rom16_0;
                resId[1] = R.dimen.torviria_vtoolbar_padtablet_subtitle_text_size_max_rom16_0;
            }
        }
        float[] size = new float[]{ColorUtils.getDimensionPixelSize(context, resId[0]),ColorUtils.getDimensionPixelSize(context, resId[1])};
        ViewCompatUtils.setTextSize(view, 0, size[1]);
        if (FontScaleUtils.isRom16Style(context)) {
            if (vToolbar.isAutoSizeTextEnableByRom()&&vToolbar.isUseDefaultTitleTextSize()) {
                ViewCompatUtils.setAutoSizeTextPresetSizes(view, size, 0);
            }
        }
    }

    /**
     * A split UI allows two lines for the title, and every other layout allows one.
     */
    public static int romMergeExpanded_titleview_maxlines(VToolbar vToolbar){
        if(vToolbar.isSpliteUI()){
            return 2;
        }
        return 1;
    }

    /**
     * True only at heading level 1 with no subtitle, a non-null responsive state whose device type
     * is not 2, a title that is not centred, and no ROM 16 style. The null test comes before the
     * device type read, so a null state returns false without being read.
     */
    public static boolean romMergeFirstTitleVerticalCenter_subTitleAppdend(VToolbar vToolbar, boolean noSubTitle, boolean canCenterTitle){
        if(vToolbar.getHeadingLevel() != 1)return false;//居中只应用到一级标题
        if(!noSubTitle)return false;
        ResponsiveState responsiveState = vToolbar.getResponsiveState();
        if(responsiveState==null||responsiveState.deviceType==2){
            return false;
        }
        if(canCenterTitle)return false;
        if(FontScaleUtils.isRom16Style(vToolbar.getContext()))return false;
        return true;
    }

    /**
     * Decides title highlight by ROM version. Theme type 1 highlights only from 13.0 to 13.5
     * inclusive, and other theme types also highlight from 14.0 up. For example, 13.2 is true for
     * all theme types, 14.0 is true for every theme type except 1, and 12.0 or 13.7 is false for
     * all.
     */
    public static boolean romMergeTitleHighLight(float mRomVersion, int themeType){
        if(themeType == 1){
            if(mRomVersion>=OS_14_START){
                return false;
            }
            return mRomVersion<=OS_13_5_START
                    &&mRomVersion>=13f;
        }
        if(mRomVersion>=OS_14_START){
            return true;
        }
        return mRomVersion<=OS_13_5_START
                &&mRomVersion>=13f;
    }

    /**
     * Builds a state list from one color. The disabled color is derived by disablePlusType and
     * passed twice, ahead of mainColor, to ViewCompatUtils.createColorStateList. For example,
     * 0xFF3366CC with WHITE gives channels 112, 148 and 219, that is 0xFF7094DB. An unknown type
     * uses mainColor in all three places.
     */
    public static ColorStateList generateStateListColorsByColor(int mainColor, @DisablePlusType int disablePlusType) {
        int disableColor = disablePlusType == DISABLE_PLUS_TYPE_ALPHA ? ViewCompatUtils.getColorWithAlpha(mainColor, 0.3f)
                : disablePlusType == DISABLE_PLUS_TYPE_WHITE ? colorPlusWhite(mainColor,0.3f)
                : disablePlusType == DISABLE_PLUS_TYPE_DARK ? colorPlusDark(mainColor,0.3f)
                : mainColor;
        return ViewCompatUtils.createColorStateList(disableColor, disableColor, mainColor);
    }

    /**
     * 按百分比将颜色增加白色的颜色
     *
     * @param percent 0-1 白色百分比
     */
    public static int colorPlusWhite(int color, float percent) {
        // Each channel moves linearly toward 255 and is rounded, and alpha is kept. For example,
        // red 0x33 at 0.3 gives 51 × 0.7 + 255 × 0.3 = 112.2, which rounds to 112. A percent of 0
        // returns the color as it is, and 1 gives white with the original alpha.
        float red = ((float) Color.red(color)) * (1 - percent)
                + ((float) Color.red(Color.WHITE)) * percent;
        float green = ((float) Color.green(color)) * (1 - percent)
                + ((float) Color.green(Color.WHITE)) * percent;
        float blue = ((float) Color.blue(color)) * (1 - percent)
                + ((float) Color.blue(Color.WHITE)) * percent;

        return Color.argb(Color.alpha(color), Math.round(red), Math.round(green),
                Math.round(blue));
    }

    /**
     * 将颜色的RGB通道按比例缩放，透明度不变
     *
     * @param percent 0-1 保留的比例
     */
    public static int colorPlusDark(int color, float percent) {
        // Channels are scaled and then truncated by the int cast, not rounded. 51 × 0.3 = 15.3
        // becomes 15, and 3 × 0.3 = 0.9 becomes 0. Alpha is kept.
        float red = ((float) Color.red(color)) * percent;
        float green = ((float) Color.green(color)) * percent;
        float blue = ((float) Color.blue(color)) * percent;

        return Color.argb(Color.alpha(color), (int)(red), (int)(green),
                (int)(blue));
    }

    /**
     * Returns the vertical title delta in pixels. VOS chooses by VOS 6 style; ROM chooses by
     * whether the title is a first title.
     */
    public static int romMergeTitleDeltaTop(Context context, float romVersion, boolean isFirstTitle) {
        if (FontScaleUtils.isVos()) {
            if(FontScaleUtils.isVos6Style(context)){
                return ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_titieview_delta_veroffset_vos6);
            }else {
                return ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_titieview_delta_veroffset_vos5);
            }
        } else {
            if (isFirstTitle) {
                return ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_titieview_first_delta_veroffset_rom13_5);
            }
            return ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_titieview_delta_veroffset_rom13_5);
        }
    }

    /**
     * Returns the gap between navigation and title in pixels. mIsLand only matters on ROM. VOS
     * picks by version 7 first, then by VOS 6 style.
     */
    public static int romMergeMarginBetweenTitleAndNavigation(final VToolbar vToolbar, boolean mIsLand) {
        Context context = vToolbar.getContext();
        float mRomVersion = vToolbar.getRomVersion();
        if (FontScaleUtils.isVos()) {
            return ColorUtils.getDimensionPixelSize(context, mRomVersion >= 7.0
                    ? R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_vos7_0
                    : FontScaleUtils.isVos6Style(context)?
                    R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_vos6_0
                    :R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_vos5_0
            );
        }
        return ColorUtils.getDimensionPixelSize(context, mIsLand
                ? R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_landstyle_rom13_5
                : R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_rom13_5
        );
    }

    /**
     * Edit mode uses the same vertical margin rules as the normal title.
     */
    public static int romMergeTitleAndSubtitle_verMargin_edit(VToolbar vToolbar, boolean mCanCenterTitle) {
        return romMergeTitleAndSubtitle_verMargin(vToolbar, mCanCenterTitle);
    }

    /**
     * Returns the vertical margin between title and subtitle in pixels, or 0 unless the title is
     * centred. VOS picks the tablet or the phone resource. ROM tablets at heading level 2 choose
     * by version 16, and other tablet levels by 16, 14 or 13.5. ROM phones at level 1 choose by
     * 14, and other phone levels share one resource.
     */
    public static int romMergeTitleAndSubtitle_verMargin(final VToolbar vToolbar, boolean mCanCenterTitle) {
        if(!mCanCenterTitle)return 0;
        ResponsiveState responsiveState = vToolbar.getResponsiveState();
        boolean equalsPadLandScape = responsiveState.deviceType == 2;
        float mRomVersion = vToolbar.getRomVersion();
        Context context = vToolbar.getContext();
        if (FontScaleUtils.isVos()) {
            return ColorUtils.getDimensionPixelSize(context, equalsPadLandScape ? R.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_vos7_0 : R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_vos5_0);
        }
        if (equalsPadLandScape) {
            if (vToolbar.getHeadingLevel() == 2) {
                return ColorUtils.getDimensionPixelSize(context, mRomVersion >= 16f
                        ? R.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom16_0
                        : R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_rom16_0);
            }
            return ColorUtils.getDimensionPixelSize(context, mRomVersion >= 16f
                    ? R.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom16_0
                    : mRomVersion >= OS_14_START
                    ? R.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom14_0
                    : R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom13_5);
        }
        if (vToolbar.getHeadingLevel() == 1) {
            return ColorUtils.getDimensionPixelSize(context, (mRomVersion >= OS_14_START
                    ? R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom14_0
                    : R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom13_5));
        }
        return ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_rom16_0);

    }

    /**
     * On VOS 7 the offset follows the toolbar's version 7 threshold. Every other case passes
     * resource id 0 to ColorUtils.getDimensionPixelOffset and returns whatever it gives for that
     * id.
     */
    public static int romMergeTitleAndSubtitle_verOffset_edit(VToolbar v, boolean canCenterTitle){
        Context context = v.getContext();
        if (FontScaleUtils.isVos7()) {
            return ColorUtils.getDimensionPixelOffset(context, v.getRomVersion()>=7.0
                    ? R.dimen.torviria_vtoolbar_offset_title_and_subtitle_editmode_vos7_0
                    : R.dimen.torviria_vtoolbar_offset_title_and_subtitle_editmode_vos6_0
            );
        }
        return ColorUtils.getDimensionPixelOffset(context, 0);
    }

    /**
     * Returns the offset between title and subtitle in pixels. On VOS 7 a centred title uses its
     * resource, and otherwise id 0 is used. On ROM a centred title uses the offset resource, a
     * level 1 title uses id 0, and other levels use the no-subtitle resource. Id 0 goes to
     * ColorUtils like any other id.
     */
    public static int romMergeTitleAndSubtitle_verOffset(VToolbar v, boolean canCenterTitle){
        boolean isFirstTitle = v.getHeadingLevel()==1;
        Context context = v.getContext();
        if (FontScaleUtils.isVos7()) {
            return ColorUtils.getDimensionPixelOffset(context, canCenterTitle
                    ? R.dimen.torviria_vtoolbar_offset_title_and_subtitle_vos7_0
                    : 0
            );
        }
        int title_and_subtitle_offset = canCenterTitle
                ? R.dimen.torviria_vtoolbar_offset_title_and_subtitle_rom13_5
                : (isFirstTitle ? 0 : R.dimen.torviria_vtoolbar_offset_title_no_subtitle_rom13_5);
        return ColorUtils.getDimensionPixelOffset(context, title_and_subtitle_offset);
    }

    /**
     * Any non-zero defaultLayoutSize, including negative layout constants, is returned unchanged.
     * A value of 0 picks the tablet or the phone logo size in pixels. responsiveState is read only
     * in that case, and must then be non-null.
     */
    public static int romMergeLogoViewWidthHeight(Context context, int defaultLayoutSize,ResponsiveState responsiveState) {
        if(defaultLayoutSize!=0){
            return defaultLayoutSize;
        }
        int sizeValue = 0;
        if (responsiveState.deviceType==2) {
            sizeValue = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_logo_widthheight_rom13_5);
        } else {
            sizeValue = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_logo_widthheight_rom13_5);
        }
        return sizeValue;
    }

    // 溢出菜单按钮（65521）使用默认的无障碍描述
    public static String getMenuItemDefaultContentDees(Context context, int itemId){
        // Every other id passes resource 0 and gets whatever ColorUtils.getString returns for it.
        return ColorUtils.getString(context, itemId == 65521 ? R.string.torviria_vtoolbar_accessibility_more_rom14_0 : 0);
    }

    /**
     * Finds the item by id through the toolbar's action menu view. Returns null when no menu view
     * is found or no item matches.
     */
    @Nullable
    public static VMenuItemImpl getMenuItemImpl(@NonNull VToolbar vToolbar, int itemId){
        VActionMenuViewInternal menuView = getActionMenuViewInternal(vToolbar);
        if(menuView==null){
            return null;
        }
        return getMenuItemImpl(menuView, itemId);
    }

    /**
     * Same lookup, returning the item's view, or null when the item is not found.
     */
    @Nullable
    public static View getMenuItemView(@NonNull VToolbar vToolbar, int itemId){
        VMenuItemImpl menuItem = getMenuItemImpl(vToolbar, itemId);
        if(menuItem==null){
            return null;
        }
        return menuItem.getVMenuView();
    }

    /**
     * Decides whether to centre the title; the order of the checks matters. VOS 7 and device type
     * 2 never centre. Theme type 1 centres only up to version 4.5. Land style and versions from 14
     * never centre, and 13.0 to 13.5 always does. The remaining versions centre except from 11 up
     * to below 13. For example, 12 gives false, 10 true and 13.7 true.
     */
    public static boolean romMergeTitleCenter(Context context, float romVersion, int themeType, boolean canUseLandStyle, ResponsiveState responsiveState){
        if(FontScaleUtils.isVos7()){
            return false;
        }
        if(responsiveState!=null&&responsiveState.deviceType==2){
            return false;
        }
        if(themeType == 1){
            return !(romVersion > 4.5f);
        }
        if(canUseLandStyle){
            return false;
        }
        if(romVersion >= 14f){
            return false;
        }
        if(romVersion <= OS_13_5_START && romVersion >= 13f){
            return true;
        }
        return !(11.0 <= romVersion) || !(romVersion < 13f);
    }

    /**
     * Edit mode centres its title only in ROM style.
     */
    public static boolean romMergeTitleCenter_Edit(Context context){
        if(!FontScaleUtils.isRomStyle(context)){
            return false;
        }
        return true;
    }

    /**
     * Public entry point for the height lookup below, returning the same dimension id.
     */
    @DimenRes
    public static int romMergeTitleHeightDimenResId(VToolbar vToolbar, boolean canUseLandStyle){
        return romMergeTitleHeightDimenResIdInternal(vToolbar, canUseLandStyle);
    }

    /**
     * Returns the toolbar height dimension id. Custom types 84, 60, 56, 49, 45 and 44 win over
     * everything else; other types get -1, which is skipped when isResIdValid rejects it. VOS
     * picks by device type 2, then by version 7. ROM checks in order: land style, device type 2,
     * flip outer screen, ROM 16 style, then versions 13, 12, 11 (split by heading level), 9, and
     * below that 4.5. For example, version 11.5 at heading level 2 on a plain phone gets the
     * level-second ROM 11 height.
     */
    @DimenRes
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    static int romMergeTitleHeightDimenResIdInternal(VToolbar vToolbar, boolean canUseLandStyle){
        Context context = vToolbar.getContext();
        float mRomVersion = vToolbar.getRomVersion();
        int heightCustomType = vToolbar.getToolBarHeightCustomType();
        int customResId;
        if(heightCustomType == 84){
            customResId = R.dimen.torviria_vtoolbar_default_height_rom13_5;
        }else if(heightCustomType == 60){
            customResId = R.dimen.torviria_vtoolbar_default_height_type_60dp_rom14_0;
        }else if(heightCustomType == 56){
            customResId = R.dimen.torviria_vtoolbar_default_height_type_56dp_rom14_0;
        }else if(heightCustomType == 49){
            customResId = R.dimen.torviria_vtoolbar_default_height_type_49dp_rom16_0;
        }else if(heightCustomType == 45){
            customResId = R.dimen.torviria_vtoolbar_default_height_type_45dp_rom16_0;
        }else if(heightCustomType == 44){
            customResId = R.dimen.torviria_vtoolbar_default_height_type_44dp_rom16_0;
        }else{
            customResId = -1;
        }
        if(ColorUtils.isResIdValid(customResId)){
            return customResId;
        }
        if(FontScaleUtils.isVos()){
            if(vToolbar.getResponsiveState().deviceType == 2){
                if(FontScaleUtils.isRom16Style(context)){
                    return R.dimen.torviria_vtoolbar_padtablet_default_height_vos7_0;
                }
                return R.dimen.torviria_vtoolbar_padtablet_default_height_vos5_0;
            }
            if(mRomVersion >= 7f){
                return R.dimen.torviria_vtoolbar_default_height_vos7_0;
            }
            return R.dimen.torviria_vtoolbar_default_height_vos5_0;
        }
        if(canUseLandStyle){
            if(FontScaleUtils.isRom16Style(context)){
                return R.dimen.torviria_vtoolbar_default_height_rom16_0;
            }
            return R.dimen.torviria_vtoolbar_landstyle_vtoolbar_height_rom13_5;
        }
        if(vToolbar.getResponsiveState().deviceType == 2){
            if(mRomVersion >= 16f){
                return R.dimen.torviria_vtoolbar_padtablet_default_height_rom16_0;
            }
            return R.dimen.torviria_vtoolbar_padtablet_default_height_rom14_0;
        }
        if(FoldUtils.isFlipOuterScreen(vToolbar.getContext())){
            return R.dimen.torviria_vtoolbar_xflip_fold_default_height_rom13_5;
        }
        if(FontScaleUtils.isRom16Style(context)){
            return R.dimen.torviria_vtoolbar_default_height_rom16_0;
        }
        if(mRomVersion >= 13.0){
            return R.dimen.torviria_vtoolbar_default_height_rom13_5;
        }
        if(mRomVersion >= 12.0){
            return R.dimen.torviria_vtoolbar_default_height_rom12;
        }
        if(mRomVersion >= 11.0){
            if(vToolbar.getHeadingLevel() == 1){
                return R.dimen.torviria_vtoolbar_default_height_level_first_rom11_0;
            }
            return R.dimen.torviria_vtoolbar_default_height_level_second_rom11_0;
        }
        if(mRomVersion >= 9.0){
            return R.dimen.torviria_vtoolbar_default_height_rom9;
        }
        return R.dimen.torviria_vtoolbar_default_height_rom4_5;
    }

    /**
     * Fills the CollapsingItem autosize steps for the title. The expanded list holds min, then
     * middle only with a split UI, then max; the collapsed list holds one size. When the toolbar
     * asks for collapsed sizes in the expanded state, the expanded list is replaced by a copy of
     * the collapsed one, so both states have one entry. For example, a split UI on a VOS 7 phone
     * gives three expanded steps and one collapsed step.
     */
    public static void romMergeExpandedCollapsed_TitleView_textSize(VToolbar vToolbar, CollapsingItem collapsingItem){
        List<Float> expandedSizes = new ArrayList<>();
        List<Float> collapsedSizes = new ArrayList<>();
        Context context = vToolbar.getContext();
        boolean spliteUI = vToolbar.isSpliteUI();
        if(FontScaleUtils.isVos7()){
            if(vToolbar.getResponsiveState().deviceType == 2){
                expandedSizes.add(ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_expanded_title_text_size_min_vos7_0) * 1.0f);
                if(spliteUI){
                    expandedSizes.add(ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_middle_vos7_0) * 1.0f);
                }
                expandedSizes.add(ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_expanded_title_text_size_max_vos7_0) * 1.0f);
                collapsedSizes.add(ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_collapsed_title_text_size_vos7_0) * 1.0f);
            }else{
                expandedSizes.add(ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_min_vos7_0) * 1.0f);
                if(spliteUI){
                    expandedSizes.add(ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_middle_vos7_0) * 1.0f);
                }
                expandedSizes.add(ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_max_vos7_0) * 1.0f);
                collapsedSizes.add(ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_title_text_size_vos7_0) * 1.0f);
            }
        }else{
            expandedSizes.add(ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_min_rom16_10) * 1.0f);
            if(spliteUI){
                expandedSizes.add(ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_middle_rom16_10) * 1.0f);
            }
            expandedSizes.add(ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_max_rom16_10) * 1.0f);
            collapsedSizes.add(ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_title_text_size_rom16_0) * 1.0f);
        }
        if(vToolbar.isExpandedUseCollapsedTextSizeTitleView()){
            expandedSizes.clear();
            expandedSizes.addAll(collapsedSizes);
        }
        collapsingItem.setAutoSizeSteps(toArrayFloat(expandedSizes), toArrayFloat(collapsedSizes), 0);
    }

    /**
     * The expanded size, doubled into a pair, goes to setTextCenter, and the collapsed pair goes
     * to setExpandedStart. The menu item icon helper fills the same two slots, so code reading the
     * item must take icon sizes from there.
     */
    public static void romMergeExpandedCollapsed_logoview_iconSize(VToolbar vToolbar, CollapsingItem collapsingItem){
        float[] sizes = new float[2];
        Context context = vToolbar.getContext();
        if(FontScaleUtils.isVos7()){
            sizes[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_logoview_icon_size_vos7_0);
            sizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_logoview_icon_size_vos7_0);
        }else{
            sizes[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_logoview_icon_size_rom16_0);
            sizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_logoview_icon_size_rom16_0);
        }
        float expandedSize = sizes[0];
        collapsingItem.setTextCenter(new float[]{expandedSize, expandedSize});
        float collapsedSize = sizes[1];
        collapsingItem.setExpandedStart(new float[]{collapsedSize, collapsedSize});
    }

    /**
     * The expanded width/height pair goes to setCollapsedEnd and the collapsed pair to
     * setCollapsedStart. The menu item width and height helper uses the same two slots.
     */
    public static void romMergeExpandedCollapsed_logoview_widthHeight(VToolbar vToolbar, CollapsingItem collapsingItem){
        float[] sizes = new float[2];
        Context context = vToolbar.getContext();
        if(FontScaleUtils.isVos7()){
            sizes[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_logoview_widthheight_vos7_0);
            sizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_logoview_heightheight_vos7_0);
        }else{
            sizes[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_logoview_widthheight_rom16_0);
            sizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_logoview_heightheight_rom16_0);
        }
        float expandedSize = sizes[0];
        collapsingItem.setCollapsedEnd(new float[]{expandedSize, expandedSize});
        float collapsedSize = sizes[1];
        collapsingItem.setCollapsedStart(new float[]{collapsedSize, collapsedSize});
    }

    /**
     * Only VOS 7 has tablet icon sizes. Both pairs go to the same slots as in the logo icon
     * helper.
     */
    public static void romMergeExpandedCollapsed_menuItemView_iconSize(VToolbar vToolbar, CollapsingItem collapsingItem){
        float[] sizes = new float[2];
        Context context = vToolbar.getContext();
        boolean canUsePad = vToolbar.getResponsiveState().deviceType == 2;
        if(FontScaleUtils.isVos7()){
            if(canUsePad){
                sizes[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_expanded_menuitem_icon_size_vos7_0);
                sizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_collapsed_menuitem_icon_size_vos7_0);
            }else{
                sizes[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_icon_size_vos7_0);
                sizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_icon_size_vos7_0);
            }
        }else{
            sizes[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_icon_size_rom16_0);
            sizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_icon_size_rom16_0);
        }
        float expandedSize = sizes[0];
        collapsingItem.setTextCenter(new float[]{expandedSize, expandedSize});
        float collapsedSize = sizes[1];
        collapsingItem.setExpandedStart(new float[]{collapsedSize, collapsedSize});
    }

    public static void romMergeExpandedCollapsed_menuItemView_symbolFontSize(VToolbar vToolbar, CollapsingItem collapsingItem){
        float[] sizes = new float[2];
        Context context = vToolbar.getContext();
        boolean canUsePad = vToolbar.getResponsiveState().deviceType == 2;
        // Outside ROM 16 style the sizes stay 0. The anchors take the expanded size first.
        if(FontScaleUtils.isRom16Style(context)){
            if(FontScaleUtils.isVos7()){
                if(canUsePad){
                    // Each size goes through FontUtils.getLimitedFontSize with level 3 on VOS 7
                    // and level 4 on the ROM 16 path below.
                    sizes[0] = FontUtils.getLimitedFontSize(context, ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_expanded_symbol_font_size_vos7_0), 3);
                    sizes[1] = FontUtils.getLimitedFontSize(context, ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_collapsed_symbol_font_size_vos7_0), 3);
                }else{
                    sizes[0] = FontUtils.getLimitedFontSize(context, ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_symbol_font_size_vos7_0), 3);
                    sizes[1] = FontUtils.getLimitedFontSize(context, ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_symbol_font_size_vos7_0), 3);
                }
            }else{
                sizes[0] = FontUtils.getLimitedFontSize(context, ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_symbol_font_size_rom16_0), 4);
                sizes[1] = FontUtils.getLimitedFontSize(context, ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_symbol_font_size_rom16_0), 4);
            }
        }
        collapsingItem.setAnchors(sizes[0], sizes[1]);
    }

    /**
     * Fills text steps for the menu item: two expanded and two collapsed sizes, each as min then
     * max. There is no tablet case.
     */
    public static void romMergeExpandedCollapsed_menuItemView_textSize(VToolbar vToolbar, CollapsingItem collapsingItem){
        List<Float> expandedSizes = new ArrayList<>();
        List<Float> collapsedSizes = new ArrayList<>();
        Context context = vToolbar.getContext();
        if(FontScaleUtils.isVos7()){
            expandedSizes.add(ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_min_vos7_0) * 1.0f);
            expandedSizes.add(ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_max_vos7_0) * 1.0f);
            collapsedSizes.add(ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_min_vos7_0) * 1.0f);
            collapsedSizes.add(ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_max_vos7_0) * 1.0f);
        }else{
            expandedSizes.add(ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_min_rom16_0) * 1.0f);
            expandedSizes.add(ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_max_rom16_0) * 1.0f);
            collapsedSizes.add(ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_min_rom16_0) * 1.0f);
            collapsedSizes.add(ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_max_rom16_0) * 1.0f);
        }
        collapsingItem.setAutoSizeSteps(toArrayFloat(expandedSizes), toArrayFloat(collapsedSizes), 0);
    }

    /**
     * Each state gets a width and height pair. An unknown mode such as -1 also takes the wrap
     * branch, because isUIModeIcon is false for it. Icons without a background, modes 0 and 1, get
     * a fixed width and height. Icons with a background, modes 2 and 3, get width -2, which equals
     * WRAP_CONTENT, and a fixed height.
     */
    public static void romMergeExpandedCollapsed_menuItemView_widthHeight(VToolbar vToolbar, @MenuViewUIMode int uiMode, CollapsingItem collapsingItem){
        Context context = vToolbar.getContext();
        float[] expandedSizes = new float[2];
        float[] collapsedSizes = new float[2];
        // Text modes wrap in both states.
        if(!isUIModeIcon(uiMode)){
            expandedSizes[0] = ViewGroup.LayoutParams.WRAP_CONTENT;
            expandedSizes[1] = ViewGroup.LayoutParams.WRAP_CONTENT;
            collapsedSizes[0] = ViewGroup.LayoutParams.WRAP_CONTENT;
            collapsedSizes[1] = ViewGroup.LayoutParams.WRAP_CONTENT;
            collapsingItem.setCollapsedEnd(expandedSizes);
            collapsingItem.setCollapsedStart(collapsedSizes);
            return;
        }
        if(FontScaleUtils.isVos7()){
            if(isUIModeIconNoBg(uiMode)){
                expandedSizes[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_width_vos7_0);
                expandedSizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_height_vos7_0);
            }else{
                expandedSizes[0] = -2f;
                expandedSizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_height_vos7_0);
            }
        }else if(isUIModeIconNoBg(uiMode)){
            expandedSizes[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_width_rom16_0);
            expandedSizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_height_rom16_0);
        }else{
            expandedSizes[0] = -2f;
            expandedSizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_height_rom16_0);
        }
        if(FontScaleUtils.isVos7()){
            if(isUIModeIconNoBg(uiMode)){
                collapsedSizes[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_width_vos7_0);
                collapsedSizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_height_vos7_0);
            }else{
                collapsedSizes[0] = -2f;
                collapsedSizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_height_vos7_0);
            }
        }else if(isUIModeIconNoBg(uiMode)){
            collapsedSizes[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_width_rom16_0);
            collapsedSizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_width_rom16_0);
        }else{
            collapsedSizes[0] = -2f;
            collapsedSizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_width_rom16_0);
        }
        collapsingItem.setCollapsedEnd(expandedSizes);
        collapsingItem.setCollapsedStart(collapsedSizes);
    }

    /**
     * Passes the expanded and collapsed subtitle sizes in pixels, with 0 as the third argument.
     * Only VOS 7 has a tablet case.
     */
    public static void romMergeExpandedCollapsed_subTitleView_textSize(VToolbar vToolbar, CollapsingItem collapsingItem){
        float[] sizes = new float[2];
        Context context = vToolbar.getContext();
        if(FontScaleUtils.isVos7()){
            if(vToolbar.getResponsiveState().deviceType == 2){
                sizes[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_expanded_subtitle_text_size_vos7_0);
                sizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_collapsed_subtitle_text_size_vos7_0);
            }else{
                sizes[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_subtitle_text_size_vos7_0);
                sizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_subtitle_text_size_vos7_0);
            }
        }else{
            sizes[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_subtitle_text_size_rom16_0);
            sizes[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_subtitle_text_size_rom16_0);
        }
        collapsingItem.setBounds(sizes[0], sizes[1], 0);
    }

    /**
     * Returns the font scale level for the menu view. ROM 16 style gives 4 on VOS 7 and 5
     * otherwise. Outside ROM 16 style, the level is 5 when the font level is over 6 and 6
     * otherwise.
     */
    public static int romMergeFontScalLevel_MenuView(VToolbar vToolbar){
        Context context = vToolbar.getContext();
        if(FontScaleUtils.isRom16Style(context)){
            if(FontScaleUtils.isVos7()){
                return 4;
            }
            return 5;
        }
        if(FontUtils.isOverFontLevel(context, 6)){
            return 5;
        }
        return 6;
    }

    /**
     * Sets font scale levels on the edit layout. ROM 16 style sets all four: 3 or 4 for the centre
     * texts and 4 or 5 for the buttons, the lower value in round style. The other paths set only
     * the centre title and the two buttons, and leave the centre subtitle level as it was: 6 on
     * device type 2, 5 when the font level is over 6, and 6 otherwise.
     */
    public static void romMergeFontScaleLevel_edit(VToolbar vToolbar, VEditLayout editLayout){
        if(FontScaleUtils.isRom16Style(vToolbar.getContext())){
            editLayout.setFontScaleLevel_CenterTitle(ReflectUtils.isRoundStyle() ? 3 : 4);
            editLayout.setFontScaleLevel_CenterSubTitle(ReflectUtils.isRoundStyle() ? 3 : 4);
            editLayout.setFontScaleLevel_LeftButton(ReflectUtils.isRoundStyle() ? 4 : 5);
            editLayout.setFontScaleLevel_RightButton(ReflectUtils.isRoundStyle() ? 4 : 5);
            return;
        }
        if(vToolbar.getResponsiveState().deviceType == 2){
            editLayout.setFontScaleLevel_CenterTitle(6);
            editLayout.setFontScaleLevel_LeftButton(6);
            editLayout.setFontScaleLevel_RightButton(6);
            return;
        }
        if(FontUtils.isOverFontLevel(vToolbar.getContext(), 6)){
            editLayout.setFontScaleLevel_CenterTitle(5);
            editLayout.setFontScaleLevel_LeftButton(5);
            editLayout.setFontScaleLevel_RightButton(5);
            return;
        }
        editLayout.setFontScaleLevel_CenterTitle(6);
        editLayout.setFontScaleLevel_LeftButton(6);
        editLayout.setFontScaleLevel_RightButton(6);
    }

    /**
     * Sets toolbar font scale slots 0 and 1. At heading level 1 without a subtitle, outside ROM 16
     * style and tablets, only slot 0 is set, to 7, and slot 1 keeps its earlier value. For
     * example, a level 2 phone title at normal font level gets 6 in both slots, and a tablet
     * without a subtitle gets 7 in both.
     */
    public static void romMergeFontScaleLevel_title(VToolbar vToolbar, boolean hasSubTitle){
        if(FontScaleUtils.isRom16Style(vToolbar.getContext())){
            if(hasSubTitle){
                vToolbar.setFontScaleLevel(0, ReflectUtils.isRoundStyle() ? 2 : 3);
                vToolbar.setFontScaleLevel(1, ReflectUtils.isRoundStyle() ? 2 : 4);
                return;
            }
            vToolbar.setFontScaleLevel(0, ReflectUtils.isRoundStyle() ? 3 : 4);
            vToolbar.setFontScaleLevel(1, ReflectUtils.isRoundStyle() ? 3 : 4);
            return;
        }
        if(vToolbar.getResponsiveState().deviceType == 2){
            if(hasSubTitle){
                vToolbar.setFontScaleLevel(0, 4);
                vToolbar.setFontScaleLevel(1, 4);
                return;
            }
            vToolbar.setFontScaleLevel(0, 7);
            vToolbar.setFontScaleLevel(1, 7);
            return;
        }
        int headingLevel = vToolbar.getHeadingLevel();
        if(FontUtils.isOverFontLevel(vToolbar.getContext(), 6)){
            if(headingLevel == 1){
                if(hasSubTitle){
                    vToolbar.setFontScaleLevel(0, 5);
                    vToolbar.setFontScaleLevel(1, 5);
                    return;
                }
                vToolbar.setFontScaleLevel(0, 7);
                return;
            }
            vToolbar.setFontScaleLevel(0, 5);
            vToolbar.setFontScaleLevel(1, 5);
            return;
        }
        if(headingLevel == 1){
            if(hasSubTitle){
                vToolbar.setFontScaleLevel(0, 5);
                vToolbar.setFontScaleLevel(1, 5);
                return;
            }
            vToolbar.setFontScaleLevel(0, 7);
            return;
        }
        vToolbar.setFontScaleLevel(0, 6);
        vToolbar.setFontScaleLevel(1, 6);
    }

    /**
     * Always limits the view to one line. Marquee is used only when romMergeMenuView_canMarqueen
     * agrees and the toolbar enables it. The view is set selected in both cases, since a marquee
     * runs only while its TextView is selected.
     */
    public static void romMergeMenuView_canMarqueen(VToolbar vToolbar, View view, int repeatLimit){
        ViewCompatUtils.setMaxLines(view, 1);
        if(romMergeMenuView_canMarqueen(vToolbar) && vToolbar.isMarqueenEnableByRom()){
            ViewCompatUtils.setEllipsize(view, TextUtils.TruncateAt.MARQUEE);
            ViewCompatUtils.setSelected(view, true);
            ViewCompatUtils.setMarqueeRepeatLimit(view, repeatLimit);
            // The fade length is reassigned only when it differs from the current one.
            if(view.getFadingEdgeLength() != romMergeMenuview_marqueenFadeLength(vToolbar)){
                view.setFadingEdgeLength(romMergeMenuview_marqueenFadeLength(vToolbar));
            }
            return;
        }
        // Without marquee, text ends in an ellipsis and the fading edge is cleared to 0.
        ViewCompatUtils.setEllipsize(view, TextUtils.TruncateAt.END);
        ViewCompatUtils.setSelected(view, true);
        view.setFadingEdgeLength(0);
    }

    /**
     * Marquee is allowed only when the cached probe found no startMarquee method and the context
     * uses ROM 16 style. A null cache reads as false through ObjectUtils.getBoolean, but it is
     * always filled just before that read.
     */
    private static boolean romMergeMenuView_canMarqueen(VToolbar vToolbar){
        // 找不到 TextView#startMarquee 时视为 ROM 应用环境
        if(isRomApp == null){
            isRomApp = ReflectUtils.getMethod(TextView.class, "startMarquee", new Class[0]) == null;
        }
        if(!ObjectUtils.getBoolean(isRomApp, false)){
            return false;
        }
        if(FontScaleUtils.isRom16Style(vToolbar.getContext())){
            return true;
        }
        return false;
    }

    /**
     * Copies the list into a float array. The size comes from ListUtils.size, and each element
     * goes through ObjectUtils.getFloat with a default of 0f.
     */
    private static float[] toArrayFloat(List<Float> list){
        int size = ListUtils.size(list);
        float[] array = new float[size];
        for(int i = 0; i < size; i++){
            array[i] = ObjectUtils.getFloat(list.get(i), 0f);
        }
        return array;
    }

    /**
     * Searches the visible children first by their item data and stops at the first id match. Only
     * if none matches does it search the menu view's stored items, where the first match is
     * returned. Returns null when neither holds the id. getStoreViews must return a non-null list.
     */
    @Nullable
    public static VMenuItemImpl getMenuItemImpl(VActionMenuViewInternal mMenuView, int itemId){
        VMenuItemImpl menuItem = null;
        for(int i = 0; i < mMenuView.getChildCount(); i++){
            VMenuItemImpl item = getMenuItemImpl(mMenuView.getChildAt(i));
            if(item != null && item.getItemId() == itemId){
                menuItem = item;
                break;
            }
        }
        if(menuItem == null){
            List<VMenuItemImpl> storeViews = mMenuView.getStoreViews();
            for(int i = 0; i < storeViews.size(); i++){
                VMenuItemImpl storeItem = storeViews.get(i);
                if(storeItem.getItemId() == itemId){
                    return storeItem;
                }
            }
        }
        return menuItem;
    }

    /**
     * Same lookup, returning the item's view, or null when no item has the id.
     */
    @Nullable
    public static View getMenuItemView(@NonNull VActionMenuViewInternal mMenuView, int itemId){
        VMenuItemImpl menuItem = getMenuItemImpl(mMenuView, itemId);
        if(menuItem == null){
            return null;
        }
        return menuItem.getVMenuView();
    }

    /**
     * The view tag under the item-data key takes priority over the mMenuItemImpl in the layout
     * params. A null view, or a view with neither source, gives null.
     */
    public static VMenuItemImpl getMenuItemImpl(View view){
        if(view == null){
            return null;
        }
        Object tag = view.getTag(R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0);
        if(tag instanceof VMenuItemImpl){
            return (VMenuItemImpl) tag;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if(layoutParams instanceof VActionMenuViewInternal.LayoutParams){
            VMenuItemImpl mMenuItemImpl = ((VActionMenuViewInternal.LayoutParams) layoutParams).mMenuItemImpl;
            if(mMenuItemImpl != null){
                return mMenuItemImpl;
            }
        }
        return null;
    }

    /**
     * Works like the float overload, but reads the version from the toolbar and gives VOS tablets
     * the tablet width and height before any version check.
     */
    public static int[] romMergeMenuItemView_MinWidthHeightPx(VToolbar vToolbar, final Context context){
        boolean canUsePad = vToolbar.getResponsiveState().deviceType == 2;
        float mRomVersion = vToolbar.getRomVersion();
        int[] size = new int[2];
        if(FontScaleUtils.isVos()){
            if(canUsePad){
                size[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_menu_item_width_vos7_0);
                size[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_menu_item_height_vos7_0);
            }else if(mRomVersion >= 7.0){
                size[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_vos5_0);
                size[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_vos7_0);
            }else{
                size[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_vos5_0);
                size[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_vos5_0);
            }
        }else{
            size[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
            if(mRomVersion >= 16.0){
                size[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
                size[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_rom16_0);
            }else{
                size[0] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
                size[1] = ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_rom13_5);
            }
        }
        return size;
    }

}
