package popup.theme;

/**
 * Holds drawable resource ids for popup icons, backgrounds and the scrollbar as public static int
 * fields. Because they are not final, assigning a new id here changes it for all code that reads
 * the field afterwards.
 */
public abstract class DrawableResIds {
    public static int iconBackgroundRes = 2131231044;
    public static int arrowIconRes = 2131231170;
    public static int badgeIconRes = 2131231171;
    public static int checkIconRes = 2131231172;
    public static int emptyIconRes = 2131231173;
    public static int markerIconRes = 2131231176;
    public static int selectIconRes = 2131231194;
    public static int shadowIconRes = 2131231518;
    public static int tipIconRes = 2131231520;
    public static int toastIconRes = 2131231835;
    public static int popupBackground = 2131180032;
    public static int scrollbarThumb = 2131180033;
}
