package app.res2;

/**
 * Styleable arrays (attr ids in ascending order, pinned in res/values/public_app_attrs.xml) and
 * their indices for the custom views that read them.
 */
public abstract class TipsServerConfig {
    public static int[] listContentStyleable = {2130779648, 2130779649, 2130779650};
    /**
     * Indices into listContentStyleable. Each must match its attr's position in that array.
     */
    public static int textStyleAttr = 0;
    public static int enableTypefaceAttr = 1;
    public static int boldTypefaceAttr = 2;
}
