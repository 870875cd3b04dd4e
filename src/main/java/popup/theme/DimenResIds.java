package popup.theme;

/**
 * Generated dimension resource ids.
 */
public abstract class DimenResIds {
    public static int dividerMarginRes = 2131165818;
    public static int dividerHeightRes = 2131165819;
}
