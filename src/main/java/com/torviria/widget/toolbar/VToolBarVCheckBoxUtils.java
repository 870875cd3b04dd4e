/*
 * Creates and finds a checkbox menu item on the toolbar under one fixed item id.
 * addMenuItemVCheckBox builds a FrameLayout holding a VToolbarCheckBox on the first call and
 * reuses it on later calls. The other methods find the checkbox by its view id inside that item.
 * When no checkbox is found, they do nothing, or return null or -1.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.VActionMenuViewInternal;

import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.widget.toolbar.annotation.VCheckboxSelectType;

/**
 * Toolbar多选菜单点击策略
 */

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolBarVCheckBoxUtils {
    private static final String TAG = "VToolBarVCheckBoxUtils";

    public static int addMenuItemVCheckBox(VToolbar toolbar) {
        // The same fixed id is used in getMenuItemVCheckBox, and the two must match for lookups to
        // find the item.
        int itemId = 65519;
        VToolbarCheckBox checkBox = null;
        ViewGroup itemView = null;
        View item = toolbar.getMenuItemView(itemId);
        if (item == null) {
            Context context = toolbar.getContext();
            FrameLayout frameLayout = new FrameLayout(context);
            itemView = frameLayout;

            // The frame color must be preloaded before construction, because the constructor's
            // init reads the static tint id it sets.
            VToolbarCheckBox.preLoadCheckFrameColor(toolbar);
            VToolbarCheckBox vCheckBox = new VToolbarCheckBox(context, toolbar);
            vCheckBox.setId(R.id.torviria_vtoolbar_menu_vcheckbox_rom14_0);
            vCheckBox.setMaxLines(1);
            checkBox = vCheckBox;
            // A click on the checkbox goes to the toolbar's menu item click listener, with the
            // menu item for itemId, like a normal menu item.
            vCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vCheckBox.getVToolbar() != null) {
                        VActionMenuViewInternal.OnMenuItemClickListener listener = vCheckBox.getVToolbar().getOnMenuItemClickListener();
                        if (listener != null) {
                            listener.onMenuItemClick(vCheckBox.getVToolbar().getMenuItemImpl(itemId));
                        }
                    }
                }
            });
            FrameLayout.LayoutParams vCheckBoxLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vCheckBoxLayoutParams.gravity = Gravity.CENTER;
            frameLayout.addView(vCheckBox, vCheckBoxLayoutParams);
            // Registered as a menu view under itemId so that getMenuItemView(itemId) finds it
            // later.
            toolbar.addMenuView(frameLayout, itemId);
            item = frameLayout;
        } else {
            // On an existing item the checkbox is found by view id; if it is not a
            // VToolbarCheckBox, the id is returned with no further setup.
            View mMenuVCheckBox = item.findViewById(R.id.torviria_vtoolbar_menu_vcheckbox_rom14_0);
            if (mMenuVCheckBox instanceof VToolbarCheckBox) {
                checkBox = (VToolbarCheckBox) mMenuVCheckBox;
            }
        }
        if (checkBox == null) {
            return itemId;
        }
        // The item is made square, using one dimension for both width and height.
        int widthAndHeight = ColorUtils.getDimensionPixelSize(toolbar.getContext(), R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
        ViewCompatUtils.setViewSize(itemView, widthAndHeight, widthAndHeight);
        VToolbarCheckBox finalVCheckBox = checkBox;
        // A click anywhere on the item runs performClick on the checkbox, which reaches the
        // checkbox's own listener. This is set on both paths, so a reused item gets it again.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalVCheckBox.performClick();
            }
        });
        return itemId;
    }

    public static VToolbarCheckBox getMenuItemVCheckBox(VToolbar toolbar) {
        int itemId = 65519;
        View item = toolbar.getMenuItemView(itemId);
        if (item == null) {
            return null;
        }
        View mMenuVCheckBox = item.findViewById(R.id.torviria_vtoolbar_menu_vcheckbox_rom14_0);
        if (!(mMenuVCheckBox instanceof VToolbarCheckBox)) {
            return null;
        }
        return (VToolbarCheckBox) mMenuVCheckBox;
    }

    public static int getMenuItemVCheckBoxType(VToolbar toolbar) {
        // Returns -1 when there is no checkbox, otherwise its current multi status.
        VToolbarCheckBox checkBox = getMenuItemVCheckBox(toolbar);
        if (checkBox == null) {
            return -1;
        }
        return checkBox.getVCheckBoxSelectType();
    }

    public static void setMenuItemVCheckBoxSelectType(VToolbar toolbar, @VCheckboxSelectType int selectType, VToolbarCheckBox.OnCheckTypeChangedListener onCheckTypeChangedListener) {
        // The checkbox itself ignores a type equal to its current one.
        VToolbarCheckBox checkBox = getMenuItemVCheckBox(toolbar);
        if (checkBox == null) {
            return;
        }
        checkBox.setVCheckBoxSelectType(selectType, onCheckTypeChangedListener);
    }

    public static void setMenuItemVCheckBoxStatusChanged(VToolbar toolbar, VToolbarCheckBox.OnCheckTypeChangedListener onCheckTypeChangedListener) {
        // Replaces only the listener and leaves the current status unchanged.
        VToolbarCheckBox checkBox = getMenuItemVCheckBox(toolbar);
        if (checkBox == null) {
            return;
        }
        checkBox.setCheckTypeChangedListener(onCheckTypeChangedListener);
    }
}
