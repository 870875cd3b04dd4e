/*
 * String resource ids: PowerSaveManagerImpl and ServiceWebImpl resolve them with
 * Context.getString, and PowerRankImpl returns some of them as raw ids.
 */
package powersave.impl;

public abstract class StringRes {
    public static int titleBatteryMode = 2131689525;
    public static int summaryBatteryMode = 2131689526;


    public static int labelCharging = 2131689973;

    public static int labelBackground = 2131690085;

    public static int titlePsm = 2131689620;
    public static int summaryPsm = 2131689621;

    /**
     * ServiceWebImpl.getSettingValue returns the summary at or above the low threshold and the
     * title below it.
     */
    public static int titleSlideNormal = 2131689611;
    public static int summarySlideNormal = 2131689612;



    public static int titleRankBoost = 2131689725;
    public static int summaryRankBoost = 2131689726;

    public static int rankTitle = 2131690169;
    public static int rankDescription = 2131690171;

    public static int labelDisabled = 2131690165;
    public static int titleSaveMode = 2131689783;
}
