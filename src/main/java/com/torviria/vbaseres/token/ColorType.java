/*
 * Maps each icon color role to a color resource id taken from ResIdsSetOne; getColorRes returns
 * that id unchanged.
 */
package com.torviria.vbaseres.token;

import res.ids.ResIdsSetOne;

/**
 * 颜色角色枚举：每一项对应一个颜色资源 id。
 */
public enum ColorType {
    ICON_G2(ResIdsSetOne.resourceIdFirst),
    ICON_G5(ResIdsSetOne.resourceIdSecond),
    ICON_G6(ResIdsSetOne.resourceIdThird);

    private final int colorRes;

    ColorType(int colorRes) {
        this.colorRes = colorRes;
    }

    public int getColorRes() {
        return colorRes;
    }
}
