package popup.theme;

/**
 * Holds popup style resource ids, including one animation style per drop direction, as mutable
 * public static int fields.
 */
public abstract class StyleResIds {
    public static int popupStyleRes = 2131689792;
    public static int defaultPopupStyle = 2131769856;
    public static int dropDownAnimStyle = 2131769857;
    public static int dropUpAnimStyle = 2131769858;
    public static int leftDownAnimStyle = 2131769859;
    public static int leftUpAnimStyle = 2131769860;
    public static int rightDownAnimStyle = 2131769861;
    public static int rightUpAnimStyle = 2131769862;
}
