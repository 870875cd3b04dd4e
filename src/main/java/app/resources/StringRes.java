package app.resources;

/**
 * @apiNote  资源文件类
 */
public abstract class StringRes {
    /**
     * String resource ids; they must match the packaged resources.
     */
    public static int stringA = 2131755953;
    public static int stringB = 2131755954;
}
