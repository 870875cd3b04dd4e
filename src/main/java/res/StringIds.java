/*
 * String ids rising by one per field in name order, continuing directly after the last id in
 * Strings.
 */
package res;

/**
 * String ids of the app's tips, notifications and titles, pinned in res/values/public_app.xml.
 * As in app.res2.ResourceIds, the fields are not final, so they are read at run time.
 */
public abstract class StringIds {
    /**
     * Each value must equal the id the built resources give this name; a wrong one makes getString
     * return another text or throw Resources.NotFoundException.
     */
    public static int app_optimization_close_message = 2131693423;
    public static int battery_charge_title_mm = 2131693424;
    public static int battery_health_settings_title = 2131693425;
    public static int disable = 2131693426;
    public static int exit_boost_mode_title_v2 = 2131693427;
    public static int exit_dialog_cancel = 2131693428;
    public static int exit_monster_mode_title = 2131693429;
    public static int exit_power_mode_title = 2131693430;
    public static int exit_tip = 2131693431;
    public static int iqop_258_issue_alert_des = 2131693432;
    public static int iqop_258_issue_alert_title = 2131693433;
    public static int last_instruct_title_text = 2131693434;
    public static int pm_app_optimization = 2131693435;
    public static int power_battery_control_tip_1_content = 2131693436;
    public static int power_battery_control_tip_1_title = 2131693437;
    public static int power_battery_control_tip_2_content = 2131693438;
    public static int power_battery_control_tip_2_title = 2131693439;
    public static int power_brightness_tip_car_content = 2131693440;
    public static int power_brightness_tip_car_title = 2131693441;
    public static int power_charge_tip_card_content = 2131693442;
    public static int power_charge_tip_card_title = 2131693443;
    /**
     * The entered and exited subtitles are separate resources with neighbouring ids; swapping
     * their values swaps the texts shown.
     */
    public static int power_health_pad_notification_entered_subtitle_1 = 2131693444;
    public static int power_health_pad_notification_exited_subtitle_1 = 2131693445;
    public static int power_night_mode_tip_content = 2131693446;
    /**
     * The old and current night mode tip contents are two distinct ids under one shared title id.
     */
    public static int power_night_mode_tip_old_content = 2131693447;
    public static int power_night_mode_tip_title = 2131693448;
    public static int power_pad_notification_title_new = 2131693449;
    public static int power_turnon_screen_card_content = 2131693450;
    public static int power_turnon_screen_card_content_new = 2131693451;
    public static int power_turnon_screen_card_title = 2131693452;
    public static int sleep_mode_all_places = 2131693453;
    public static int sleep_pad_sub_content = 2131693454;
    public static int sleep_power_pad_notification_title = 2131693455;
    public static int torviria_vtipscard_cancel_rom14_0 = 2131693456;
    /**
     * Last of the run; a field added here needs an id that no field of Strings or this class
     * already holds, because one id names one resource.
     */
    public static int vivo_ok = 2131693457;
}
