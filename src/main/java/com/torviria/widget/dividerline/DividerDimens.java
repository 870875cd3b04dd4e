/*
 * Resource ids of divider thickness dimensions. VDivider.updateDefaults picks among them by VOS
 * style or rom version, and by narrow or wide screen.
 */
package com.torviria.widget.dividerline;

/**
 * 分割线高度id
 */
public abstract class DividerDimens {
    // 普通
    /**
     * 15版本以下分割线高度
     */
    public static int heightDividerLegacy = 2131101053;

    /**
     * 15版本及以上分割线高度
     */
    public static int heightDividerDefault = 2131101054;

    // VOS
    public static int heightDividerVosDefault = 2131101055;

    /**
     * Used by VDivider when the VOS alternate style is active.
     */
    public static int heightDividerVosAlt = 2131101056;

    /**
     * Used by VDivider when the VOS night style is active.
     */
    public static int heightDividerVosNight = 2131101057;

    /**
     * 15版本以下分割线厚度
     */
    public static int heightDividerLegacyNarrow = 2131101393;

    /**
     * 15版本及以上分割线厚度
     */
    public static int heightDividerDefaultNarrow = 2131101394;

    /**
     * 15版本以下分割线厚度
     */
    public static int heightDividerLegacyWide = 2131101395;

    /**
     * 15版本及以上分割线厚度
     */
    public static int heightDividerDefaultWide = 2131101396;

}
