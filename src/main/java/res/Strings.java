/*
 * String ids rising by one per field in list order from animation_apk_tips_title to
 * v_settings_dialog_cancel, except the two calibrate entries, which sit lower; the fields are
 * non-final, so they can be reassigned at run time.
 */
package res;

/**
 * String ids of the app's preferences and dialogs, pinned in res/values/public_app.xml.
 * As in app.res2.ResourceIds, the fields are not final, so they are read at run time.
 */
public abstract class Strings {
    public static int animation_apk_tips_title = 2131693393;
    /**
     * calibrateHint and calibrateLink hold neighbouring ids apart from the rest, so moving them in
     * the list changes no value.
     */
    public static int calibrateHint = 2131693126;
    public static int calibrateLink = 2131693127;
    public static int cancelLabel = 2131693394;
    public static int capacityAction = 2131693395;
    public static int capacityFair = 2131693396;
    public static int capacityGood = 2131693397;
    public static int capacityNeedCalibrate = 2131693398;
    public static int capacityPoor = 2131693399;
    public static int check_title = 2131693400;
    public static int close = 2131693401;
    public static int confirmDialogMessage = 2131693402;
    public static int confirmDialogTitle = 2131693403;
    public static int confirmLabel = 2131693404;
    public static int fingerprint_power_dialog_content = 2131693405;
    public static int fingerprint_power_dialog_content4 = 2131693406;
    public static int fingerprint_power_dialog_content5 = 2131693407;
    public static int fingerprint_power_permission_hint = 2131693408;
    public static int fingerprint_super_power_dialog_content = 2131693409;
    public static int fingerprint_super_power_dialog_discharge_content = 2131693410;
    public static int fingerprint_super_power_permission_hint = 2131693411;
    public static int iknown = 2131693412;
    public static int levelUnit = 2131693413;
    public static int onstep_super_power_save = 2131693414;
    public static int powerManagerDesc = 2131693415;
    public static int powerManagerDescLifeMode = 2131693416;
    public static int power_gradient_key_security = 2131693417;
    public static int recommended_close_fingerprint = 2131693418;
    public static int super_power_save_message = 2131693419;
    public static int super_power_save_mode = 2131693420;
    public static int v_msg_need_check = 2131693421;
    /**
     * Last of the run; the next id up is taken by the first field of StringIds, so a new field
     * here must not use it.
     */
    public static int v_settings_dialog_cancel = 2131693422;
}
