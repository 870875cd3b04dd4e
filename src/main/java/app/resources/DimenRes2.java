/*
 * Int ids held in public static fields that are not final, so they can be reassigned at runtime.
 * ArrowIconHelper passes several of them to ColorUtils.getColor, so at least those are used as
 * color ids whatever the class name suggests.
 */
package app.resources;

/**
 * @apiNote  资源文件类
 */
public abstract class DimenRes2 {
    public static int dimenA = 2131035426;
    public static int dimenB = 2131035427;
    public static int dimenC = 2131035428;
    public static int dimenD = 2131035429;
    public static int dimenE = 2131035430;
    public static int dimenF = 2131035431;
    /**
     * dimenG and dimenL are chosen by getArrowIconResId for roundLevel 0 and other levels. dimenH
     * and dimenM replace them in night mode with the font scale feature on.
     */
    public static int dimenG = 2131035432;
    public static int dimenH = 2131035433;
    public static int dimenI = 2131035434;
    public static int dimenJ = 2131035436;
    public static int dimenK = 2131035440;
    public static int dimenL = 2131035441;
    public static int dimenM = 2131035442;
    public static int dimenN = 2131035443;
    public static int dimenO = 2131035444;
    public static int arrowHeight = 2131107735;
    public static int arrowHeightCompact = 2131107736;
    public static int arrowWidth = 2131107737;
    public static int arrowWidthCompact = 2131107738;
    public static int buttonText = 2131042194;
    public static int buttonTextAlt = 2131042195;
    public static int buttonTextLegacy = 2131042196;
    public static int scrollBarColor = 2131042197;
    public static int tipsBackground = 2131042198;
    public static int tipsBackgroundLegacy = 2131042199;
    public static int tipsStroke = 2131042200;
    public static int tipsTextColor = 2131042201;
    public static int typeOneBackground = 2131042202;
    public static int typeOneText = 2131042203;
}
