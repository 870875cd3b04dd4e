package popup.theme;

/**
 * Generated style resource id.
 */
public abstract class StyleResIds {
    public static int popupStyleRes = 2131689792;
}
