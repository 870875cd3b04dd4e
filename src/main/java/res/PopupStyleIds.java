package res;

/**
 * Resource ids read by the library code (pinned in values/public_core.xml).
 */
public abstract class PopupStyleIds {

    /**
     * Each End variant belongs with its start animation; keep both pairs on their pinned ids.
     */
    public static int dropDownAnimation = 2131763090;

    public static int dropDownAnimationEnd = 2131763091;

    public static int dropUpAnimation = 2131763092;

    public static int dropUpAnimationEnd = 2131763093;

    public static int popupWindowStyle = 2131763094;
}
