package tipsres;

/**
 * Resource map the tips card loads when the system theme is on.
 */
public abstract class XmlResIds {
    /**
     * A resource id, not the map's content; load it through Resources.
     */
    public static int res_map = 2131889152;
}
