/*
 * Applies default tab layout settings: mode, a height chosen by font scale, zero start and end
 * padding, and gravity. It also sets the four corners of each button-style tab item according to
 * the tab's place in its row. The colour values are kept in static package-level fields shared
 * across calls. Each applyTabButtonBorders call overwrites selectedButtonColor from the current
 * theme level before using it.
 */
package com.torviria.widget.tabs;

import android.content.Context;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

public abstract class TabStyleHelper {
    /**
     * Shared by every call and every layout in the process, so the last resolved value is what
     * later corner calls read.
     */
    static int selectedButtonColor = 0;
    static int unselectedButtonColor = 0;

    // 应用默认TabLayout样式
    public static void applyDefaultTabLayoutStyle(Context context, VTabLayout tabLayout) {
        tabLayout.setTabMode(1);
        // A normal font scale gets the default height. A large scale gets the medium height, or
        // the large height at the maximum scale.
        if (!FontScaleUtils.isLargeFontScale(context)) {
            tabLayout.setDefaultHeight(ColorUtils.getDimensionPixelOffset(context,
                    TabDimens.defaultTabHeight));
        } else {
            tabLayout.setDefaultHeight(ColorUtils.getDimensionPixelOffset(context,
                    FontScaleUtils.isMaxFontScale() ? TabDimens.largeTabHeight
                            : TabDimens.mediumTabHeight));
        }
        tabLayout.setTabPaddingStart(0);
        tabLayout.setTabPaddingEnd(0);
        tabLayout.setTabGravity(1);
    }

    // 根据系统主题样式取值
    private static void resolveButtonColor(Context context) {
        // Levels 0, 2 and 3 get their own resource. Level 1 and any other value, including
        // negative ones, fall back to the default resource.
        int style = VThemeIconUtils.getThemeStyleLevel();
        switch (style){
            case 0:
                selectedButtonColor = ColorUtils.getDimensionPixelSize(context, TabDimenRes.romZeroButtonColor);
                break;
            case 1:
                selectedButtonColor = ColorUtils.getDimensionPixelSize(context, TabDimenRes.defaultButtonColor);
                break;
            case 2:
                selectedButtonColor = ColorUtils.getDimensionPixelSize(context, TabDimenRes.romTwoButtonColor);
                break;
            case 3:
                selectedButtonColor = ColorUtils.getDimensionPixelSize(context, TabDimenRes.romThreeButtonColor);
                break;
            default:
                selectedButtonColor = ColorUtils.getDimensionPixelSize(context, TabDimenRes.defaultButtonColor);
                break;
        }
    }

    // 应用标签按钮边框样式
    public static void applyTabButtonBorders(Context context,VTabLayoutInternal.Tab tab,TabItemView view){
        resolveButtonColor(context);

        // The cast requires the passed view to be a VTabItemButtonStyleImpl; any other TabItemView
        // implementation throws ClassCastException.
        VTabItemButtonStyleImpl tabButton = (VTabItemButtonStyleImpl) view;

        // A single tab gets selectedButtonColor on all four corners. The first tab gets it on
        // corners 1 and 2, the last on 3 and 4, and middle tabs on none. For example, with three
        // tabs, position 1 gets unselectedButtonColor everywhere.
        if (tab.parent.getTabCount() == 1){
            tabButton.setCornerRadius(1, selectedButtonColor);
            tabButton.setCornerRadius(2, selectedButtonColor);
            tabButton.setCornerRadius(3, selectedButtonColor);
            tabButton.setCornerRadius(4, selectedButtonColor);
        }else {
            if (tab.getPosition() == 0){
                tabButton.setCornerRadius(1, selectedButtonColor);
                tabButton.setCornerRadius(2, selectedButtonColor);
                tabButton.setCornerRadius(3, unselectedButtonColor);
                tabButton.setCornerRadius(4, unselectedButtonColor);
            } else if (tab.getPosition() == tab.parent.getTabCount() - 1){
                tabButton.setCornerRadius(1, unselectedButtonColor);
                tabButton.setCornerRadius(2, unselectedButtonColor);
                tabButton.setCornerRadius(3, selectedButtonColor);
                tabButton.setCornerRadius(4, selectedButtonColor);
            }else{
                tabButton.setCornerRadius(1, unselectedButtonColor);
                tabButton.setCornerRadius(2, unselectedButtonColor);
                tabButton.setCornerRadius(3, unselectedButtonColor);
                tabButton.setCornerRadius(4, unselectedButtonColor);
            }
        }
    }
}
