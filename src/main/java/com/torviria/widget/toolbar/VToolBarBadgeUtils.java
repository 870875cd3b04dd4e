/*
 * Manages mark badges on toolbar views. A BadgeDrawable gets its offsets applied, is attached to a
 * target view together with any earlier badge, and is recorded under a fixed view tag key;
 * detaching hides it and resets that key to null. It also builds a top-end important badge or a
 * plain mark drawable, and places a plain drawable near the end corner of a given width, mirrored
 * for RTL.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.RtlUtils;
import com.torviria.widget.vbadgedrawable.BadgeDrawable;
import com.torviria.widget.vbadgedrawable.BadgeUtils;

import res.BadgeDimens;
import res.PowerModeController;

/**
 * Utils class for managing {@link VToolBar}'s internalized badges.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class VToolBarBadgeUtils {
    /**
     * 替换已有的badge或者给targetView加上新的badge，并把它记录在targetView的tag上
     *
     * @param existedDrawables
     * @param drawableIcon
     * @param targetView
     * @param customBadgeContainer
     * @param gravity              mark 的位置
     */
    public static void replaceOrAttachBadgeDrawable(
            @Nullable Drawable existedDrawables, Drawable drawableIcon, View targetView, @Nullable FrameLayout customBadgeContainer, int gravity) {
        // drawableIcon must be a BadgeDrawable or this cast throws ClassCastException; a null
        // existedDrawables casts to null.
        BadgeDrawable newBadgeDrawable = (BadgeDrawable) drawableIcon;
        BadgeUtils.applyBadgeOffsets(newBadgeDrawable, targetView.getResources());
        BadgeUtils.attachBadge((BadgeDrawable) existedDrawables, newBadgeDrawable, targetView, customBadgeContainer, gravity);
        ViewCompatUtils.setViewTag(targetView, R.id.torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0, drawableIcon);
    }

    public static void detachVBadgeDrawableVToolBar(Drawable depandDrawable, View targetView, int gravity) {
        BadgeDrawable badgeDrawable = (BadgeDrawable) depandDrawable;
        BadgeUtils.hideBadgeDrawable(badgeDrawable, targetView, gravity);
        ViewCompatUtils.setViewTag(targetView, R.id.torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0, null);
    }

    /**
     * False for null and for any tag that is not a badge.
     */
    static boolean isVBadgeDrawable(Object tag) {
        return tag instanceof BadgeDrawable;
    }

    static Drawable getBadgeMarkImportant(@NonNull Context context) {
        BadgeDrawable badgeDrawable = BadgeUtils.createBadgeDrawable(context, 1);
        badgeDrawable.setBadgeGravity(Gravity.TOP | Gravity.END);
        return badgeDrawable;
    }

    static Drawable getDrawableMarkImportant(@NonNull Context context) {
        Drawable drawable = ColorUtils.getDrawable(context, PowerModeController.markImportant);
        return drawable;
    }

    static void setVBadgeDrawableRect(Context context, Drawable depandDrawable, int bound) {
        int size = ColorUtils.getDimensionPixelSize(context, BadgeDimens.markRadius);
        // A square of side twice the mark radius, centred z below the top and y plus half the
        // offset width in from bound (LTR) or from 0 (RTL). For example, size 4, x 3, y 10, z 8
        // and bound 100 give (83,4,91,12) in LTR and (9,4,17,12) in RTL.
        Rect rect = new Rect(0, 0, size * 2, size * 2);
        int x = ColorUtils.getDimensionPixelSize(context, BadgeDimens.markOffsetWidth) / 2;
        int y = ColorUtils.getDimensionPixelSize(context, BadgeDimens.markHorizontalMargin);
        int z = ColorUtils.getDimensionPixelSize(context, BadgeDimens.markVerticalMargin);
        if (RtlUtils.isRtl(context)) {
            //左
            rect.offset(y - size + x, z - size);
        } else {
            //右
            rect.offset(bound + (-y - size - x), z - size);
        }
        depandDrawable.setBounds(rect);

    }
}
