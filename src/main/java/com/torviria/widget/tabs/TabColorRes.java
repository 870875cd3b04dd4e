/*
 * Holds static int ids of color resources, plus one dimension id, that widget code resolves
 * through ColorUtils and similar helpers. VTabLayoutWithIcon picks cardBackgroundColor or
 * normalBackgroundColor by card style for its background when blur is off or fails. It hands
 * dividerColor to VPadUtils.getSystemResId to get the divider color id, and reads iconTintColor
 * when it builds its icons and again on each uiMode change.
 */
package com.torviria.widget.tabs;

public abstract class TabColorRes {
    // 卡片样式背景色
    public static int cardBackgroundColor = 2131035377;
    // 非卡片样式背景色
    public static int normalBackgroundColor = 2131035378;
    /**
     * The fields are non-final statics, so reassigning one at runtime changes the id that every
     * later lookup resolves.
     */
    public static int color7f0504f6 = 2131035382;
    public static int color7f0504f7 = 2131035383;
    public static int color7f0504f8 = 2131035384;
    public static int color7f0504f9 = 2131035385;
    public static int color7f0504fa = 2131035386;
    // 分割线颜色
    public static int dividerColor = 2131035388;
    // 图标颜色
    public static int iconTintColor = 2131035392;
    public static int color7f050501 = 2131035393;
    public static int color7f050502 = 2131035394;
    public static int color7f050504 = 2131035396;
    public static int color7f050505 = 2131035397;
    public static int color7f050507 = 2131035399;
    public static int color7f050508 = 2131035400;
    public static int color7f050509 = 2131035401;
    public static int color7f05050a = 2131035402;
    // Text and segment colours read by VTabLayout
    public static int normalTextColor = 2131037184;
    public static int selectedTextColor = 2131037185;
    public static int segmentIndicatorColor = 2131037186;
    public static int segmentBackgroundColor = 2131037187;
    public static int segmentNormalTextColor = 2131037188;
    public static int segmentSelectedTextColor = 2131037189;
    // Colours of the tab items; tabMinimumWidth is a dimen
    public static int borderColor = 2131037190;
    public static int normalColor = 2131037191;
    public static int indicatorColor = 2131037192;
    public static int tabMinimumWidth = 2131102754;
}
