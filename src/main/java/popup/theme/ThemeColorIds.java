package popup.theme;

/**
 * Holds the theme color and value resource ids that ThemeStyleHelper resolves. The themeLevel
 * fields are mostly resolved as single colors or sizes; the themeToken fields feed arrays or
 * day/night lookups. All are mutable public static ints.
 */
public abstract class ThemeColorIds {
    /**
     * Read by getDisabledColor through ResValueUtils.getDayNightValue.
     */
    public static int themeLevelA = 2131101566;
    public static int themeLevelB = 2131101567;
    public static int themeLevelC = 2131101568;
    public static int themeLevelD = 2131101569;
    public static int themeLevelE = 2131101570;
    public static int themeLevelF = 2131101571;
    public static int themeLevelG = 2131101572;
    public static int themeLevelH = 2131101573;
    public static int themeLevelI = 2131101574;
    /**
     * Read as a float threshold by getMinWidth and getWarningColor for any state whose deviceType
     * is not 2.
     */
    public static int themeLevelJ = 2131101576;
    public static int themeLevelK = 2131101577;
    public static int themeLevelL = 2131101578;
    public static int themeLevelM = 2131101579;
    public static int themeLevelN = 2131101580;
    public static int themeLevelO = 2131101581;
    public static int themeLevelP = 2131101583;
    public static int themeLevelQ = 2131101584;
    /**
     * The float threshold for deviceType 2, in both getMinWidth and getWarningColor.
     */
    public static int themeLevelR = 2131101585;
    public static int themeLevelS = 2131101586;
    public static int themeLevelT = 2131101587;
    public static int themeLevelU = 2131101588;
    /**
     * themeTokenA to themeTokenD are passed together to VThemeIconUtils.getDimenByStyle in
     * getThemeColorSet.
     */
    public static int themeTokenA = 2131101538;
    public static int themeTokenB = 2131101539;
    public static int themeTokenC = 2131101540;
    public static int themeTokenD = 2131101541;
    public static int themeTokenE = 2131101542;
    public static int themeTokenF = 2131101543;
    public static int themeTokenG = 2131101544;
    public static int themeTokenH = 2131101545;
    public static int themeTokenI = 2131101546;
    public static int themeTokenJ = 2131101547;
    public static int themeTokenK = 2131101548;
    public static int themeTokenL = 2131101549;
    public static int themeTokenM = 2131101550;
    public static int themeTokenN = 2131101551;
    public static int themeTokenO = 2131101552;
    public static int themeTokenP = 2131101553;
    public static int themeTokenQ = 2131101554;
    public static int themeTokenR = 2131101555;
    public static int themeTokenS = 2131101558;
    public static int themeTokenT = 2131101559;
    public static int themeTokenU = 2131101560;
    public static int themeTokenV = 2131101561;
    public static int themeTokenW = 2131101562;
    public static int themeTokenX = 2131101563;
    public static int themeTokenY = 2131101564;
    public static int themeTokenZ = 2131101565;
}
