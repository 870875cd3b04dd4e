package res;

/**
 * Resource ids read by the library code (pinned in values/public_core.xml).
 */
public abstract class Attrs {

    /**
     * An attr id: it is read through the theme, not as a style resource.
     */
    public static int rightButtonStyle = 2130780058;
}
