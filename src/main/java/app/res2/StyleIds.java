/*
 * Holds public static int resource identifiers, some named after their own numeric value and some
 * after preference screens. The fields are not final, so they are read at runtime rather than
 * inlined as compile-time constants, and any code can reassign them.
 */
package app.res2;

/**
 * 样式ID映射值常量
 * 将实际的样式ID转换为十进制常量
 */
public abstract class StyleIds {

    /**
     * Each field named res followed by digits holds exactly the number in its name.
     */
    public static int res2131886080 = 2131886080;
    public static int res2131886082 = 2131886082;
    public static int res2131886083 = 2131886083;
    public static int res2131886086 = 2131886086;
    public static int res2131886087 = 2131886087;
    public static int res2131886093 = 2131886093;
    public static int res2131886094 = 2131886094;
    public static int res2131886095 = 2131886095;
    public static int res2131886096 = 2131886096;

    // Named preference screens of the app, pinned in res/values/public_app.xml.
    public static int batteryStylePreferences = 2131889668;
    public static int battery_health_and_charge_preferences = 2131889669;
    public static int lastServiceSearchable = 2131889670;
    public static int power_rank_searchable = 2131889671;
    public static int power_saving_manager_preferences = 2131889672;
    public static int power_saving_settings = 2131889673;
    public static int ralsaNoPreferences = 2131889674;
    public static int smart_charge_settings = 2131889675;
}
