package popup.theme;

/**
 * Holds popup resource ids that ThemeStyleHelper uses in two ways: some are resolved with
 * ColorUtils.getColor, while getPopupBackgroundRes and getBackgroundRes return them unresolved as
 * ids.
 */
public abstract class PopupResIds {
    public static int popupItemRes = 2131035290;
    public static int popupMarginRes = 2131035287;
    public static int popupOffsetRes = 2131035297;
    public static int popupPaddingRes = 2131035288;
    public static int popupShadowRes = 2131035033;
    public static int popupTextRes = 2131035291;
    public static int popupAnimRes = 2131035298;
    public static int popupDividerRes = 2131035293;
    public static int popupMaxHeightRes = 2131035295;
    public static int popupMinHeightRes = 2131035294;
    public static int popupSpaceRes = 2131035296;
    public static int popupElevationRes = 2131035299;
    public static int popupRadiusRes = 2131035289;
}
