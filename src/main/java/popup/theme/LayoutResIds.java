package popup.theme;

/**
 * Holds popup layout resource ids as mutable public static int fields.
 */
public abstract class LayoutResIds {
    public static int emptyLayoutRes = 2131427521;
    public static int footerLayoutRes = 2131427522;
    public static int headerLayoutRes = 2131427523;
    public static int itemLayoutRes = 2131427524;
    public static int popupLayoutRes = 2131427525;
}
