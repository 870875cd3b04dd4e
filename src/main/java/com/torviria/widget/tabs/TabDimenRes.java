/*
 * Holds static int ids of dimension resources that tab widgets resolve to pixel sizes through
 * ColorUtils. VTabLayoutWithIcon picks the divider height by font style first and fold state
 * second, so a large-style device uses dividerHeightElder even when folded. Its icon container's
 * right margin is rightMarginFold or rightMarginDefault minus the icon start margin; for example,
 * 24 px and 8 px give 16 px. The icon size ids set the start and end points of its collapse
 * scaling and the width of each icon slot. Large-style ids replace their default counterparts
 * whenever FontScaleUtils reports large style.
 */
package com.torviria.widget.tabs;

/**
 * Declared abstract and made only of static fields, so callers read the ids directly without an
 * instance.
 */
public abstract class TabDimenRes {
    //折叠图标距离屏幕右侧的间距大小
    public static int rightMarginFold = 2131101653;
    //图标终点间距
    public static int iconMarginEnd = 2131101656;
    public static int dimen7f0607d9 = 2131101657;
    public static int dimen7f0607da = 2131101658;
    public static int dimen7f0607db = 2131101659;
    public static int dimen7f0607dc = 2131101660;
    public static int dimen7f0607dd = 2131101661;
    public static int dimen7f0607de = 2131101662;
    public static int dimen7f0607e2 = 2131101666;
    public static int dimen7f0607e6 = 2131101670;
    public static int dimen7f0607e7 = 2131101671;
    public static int dimen7f0607e8 = 2131101672;
    public static int dimen7f0607e9 = 2131101673;
    public static int dimen7f0607ea = 2131101674;
    public static int dimen7f0607eb = 2131101675;
    public static int dimen7f0607ec = 2131101676;
    public static int dimen7f0607ef = 2131101679;
    public static int dimen7f0607f0 = 2131101680;
    public static int dimen7f0607f1 = 2131101681;
    public static int dimen7f0607f3 = 2131101683;
    public static int dimen7f0607fd = 2131101693;
    public static int dimen7f0607ff = 2131101695;
    public static int dimen7f060800 = 2131101696;
    public static int dimen7f060803 = 2131101699;
    public static int dimen7f060804 = 2131101700;
    public static int dimen7f060808 = 2131101704;
    public static int dimen7f0607a4 = 2131101604;
    public static int dimen7f060809 = 2131101705;
    public static int dimen7f0607a7 = 2131101607;
    public static int dimen7f060810 = 2131101712;
    public static int dimen7f0607a8 = 2131101608;
    public static int dimen7f060811 = 2131101713;
    public static int dimen7f0607aa = 2131101610;
    public static int dimen7f060813 = 2131101715;
    public static int dimen7f0607ac = 2131101612;
    public static int dimen7f060815 = 2131101717;
    public static int dimen7f0607b1 = 2131101617;
    //非文本样式下图标尺寸
    public static int iconHeightLarge = 2131101718;
    public static int dimen7f0607b9 = 2131101625;
    public static int dimen7f060817 = 2131101719;
    public static int dimen7f0607ba = 2131101626;
    //图标起始间距
    public static int iconMarginStart = 2131101722;
    public static int dimen7f0607bd = 2131101629;
    //大字体样式下图标起始间距
    public static int iconMarginStartLarge = 2131101723;
    public static int dimen7f0607be = 2131101630;
    public static int dimen7f06081f = 2131101727;
    public static int dimen7f0607bf = 2131101631;
    public static int dimen7f060a05 = 2131102213;
    public static int dimen7f0607c0 = 2131101632;
    public static int dimen7f0607c1 = 2131101633;
    public static int dimen7f0607c2 = 2131101634;
    public static int dimen7f0607c3 = 2131101635;
    public static int dimen7f0607c4 = 2131101636;
    public static int dimen7f0607c5 = 2131101637;
    //单图标默认尺寸
    public static int iconSizeDefault = 2131101638;
    /**
     * Start size of icon scaling for type 10 tabs in large style; iconSizeDefault takes its place
     * otherwise. It is resolved with getDimension, so fractional pixels last until updateIconScale
     * truncates the interpolated width to int.
     */
    public static int iconMaxWidth = 2131101639;
    //特大字体时图标高度
    public static int largeFontIconHeight = 2131101641;
    // 折叠屏时分割线高
    public static int dividerHeightLarge = 2131101644;
    //默认模式，分割线高
    public static int dividerHeightDefault = 2131101645;
    //大字体样式，分割线高
    public static int dividerHeightElder = 2131101646;
    /**
     * End size of icon scaling for type 10 tabs outside large style. It is also the width of each
     * icon's layout params and the divisor of the scale factor, so a resolved value of 0 would
     * turn the factor into infinity or NaN.
     */
    public static int iconWidth = 2131101648;
    //大字体样式下图标的宽度
    public static int iconWidthLarge = 2131101649;
    //默认图标距离屏幕右侧的间距大小
    public static int rightMarginDefault = 2131101652;
    // Sizes read by VTabLayout
    public static int indicatorOffsetY = 2131102720;
    public static int indicatorOffsetYPad = 2131102721;
    public static int indicatorHeightMin = 2131102722;
    public static int indicatorHeight = 2131102723;
    public static int normalTextSize = 2131102724;
    public static int selectedTextSize = 2131102725;
    public static int segmentNormalTextSize = 2131102726;
    public static int segmentSelectedTextSize = 2131102727;
    public static int subNormalTextSize = 2131102728;
    public static int subSelectedTextSize = 2131102729;
    public static int collapsingExpandedTextSize = 2131102730;
    public static int collapsedSelectedTextSize = 2131102731;
    public static int collapsedNormalTextSize = 2131102732;
    public static int selectedTextSizeRom14 = 2131102733;
    public static int normalTextSizeRom14 = 2131102734;
    public static int tabPaddingLandscape = 2131102735;
    public static int fadingEdgeLength = 2131102736;
    // Sizes read by the tab items and helpers; the button "colors" are corner radii
    public static int indicatorPadding = 2131102737;
    public static int defaultIndicatorWidth = 2131102738;
    public static int indicatorMarginTop = 2131102739;
    public static int indicatorPaddingEnd = 2131102740;
    public static int indicatorPaddingStart = 2131102741;
    public static int minHeight = 2131102742;
    public static int minWidth = 2131102743;
    public static int minWidthFold = 2131102744;
    public static int padding = 2131102745;
    public static int textSize = 2131102746;
    public static int ambientFlowHeight = 2131102747;
    public static int indicatorMaxWidth = 2131102748;
    public static int tabHeight = 2131102749;
    public static int romZeroButtonColor = 2131102750;
    public static int romTwoButtonColor = 2131102751;
    public static int romThreeButtonColor = 2131102752;
    public static int defaultButtonColor = 2131102753;
}
