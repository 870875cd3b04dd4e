package smear;

/**
 * Circle-to-search smear in dark mode: a wider brush that lives until the circle closes; the other
 * values are those of SmearDefaultParams (getField finds inherited fields).
 */
public abstract class SmearSearchParams extends SmearDefaultParams {
    /**
     * These hide the parent fields of the same name, so a by-name read of this class finds these
     * values first.
     */
    public static int TailReduceTime = 3000;
    public static float BrushWidth = 32.0f;
    public static float ColorBrushWidthDp = 28.0f;
    public static int FeatherTime = 1000;
}
