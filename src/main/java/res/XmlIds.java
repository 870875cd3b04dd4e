package res;

/**
 * Preference screen (xml) ids of the app, pinned in res/values/public_app.xml.
 * As in app.res2.ResourceIds, the fields are not final, so they are read at run time.
 */
public abstract class XmlIds {
    /**
     * Preference screen ids; the "2" suffixes are part of the pinned names.
     */
    public static int power_health_settings2 = 2131889664;
    public static int power_health_settings_boostup2 = 2131889665;
    public static int recommend_background_high_usage_settings = 2131889666;
    public static int sleep_mode_settings_adapter2 = 2131889667;
}
