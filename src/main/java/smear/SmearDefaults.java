/*
 * Holds default smear sizes, counts and timings as mutable public static fields with no units
 * stated; a reassignment is seen by every later reader.
 */
package smear;

public abstract class SmearDefaults {
    public static float bladeWidth = 15.0f;
    public static float bladeHeight = 15.0f;
    public static float bladeSpacing = 15.0f;
    public static int pointCount = 10;
    public static float tailLength = 5.0f;
    public static float fadeDuration = 60.0f;
    public static float scaleFactor = 1.5f;
    public static float strokeMinWidth = 3.0f;
    public static float strokeMaxWidth = 4.0f;
    public static float glowWidth = 8.0f;
    public static float edgeSoftness = 2.0f;
}
