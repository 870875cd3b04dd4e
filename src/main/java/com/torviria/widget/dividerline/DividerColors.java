package com.torviria.widget.dividerline;

/**
 * 分割线色值id
 */
public abstract class DividerColors {
    /**
     * 15版本以下分割线色值
     */
    public static int colorDividerLegacy = 2131035022;

    /**
     * 15版本及以上分割线色值
     */
    public static int colorDividerDefault = 2131035023;

    /**
     * Vos版本默认分割线色值
     */
    public static int colorDividerVosDefault = 2131035024;

    /**
     * Vos版本备选分割线色值
     */
    public static int colorDividerVosAlt = 2131035025;

}
