package res;

/**
 * Resource ids read by the library code (pinned in values/public_core.xml).
 */
public abstract class ShaderResources {

    /**
     * A resource id, not shader source or a GL program handle.
     */
    public static int outlineShader = 2131632016;
}
