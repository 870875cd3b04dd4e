package smear;

/**
 * Holds smear tuning values as mutable public static fields: segment, particle, trail and emitter
 * counts, ratios, stroke width, a 4000 timeout, five color ints and scale limits.
 */
public abstract class SmearTuning {
    public static int sweepSegments = 8;
    public static int particleLimit = 10;
    public static float featherRatio = 0.6f;
    public static int trailCount = 20;
    public static int emitterCount = 20;
    public static float dampingRatio = 0.8f;
    public static float maxStrokeWidth = 6.0f;
    public static int timeoutMillis = 4000;
    public static int startColorA = 0xFFFF7474;
    public static int startColorB = 0xFFFFBD87;
    public static int endColorA = 0xFF7FD4FC;
    public static int endColorB = 0xFF5B82FF;
    public static int glowColor = 0xFFBC99FF;
    public static float scaleX = 1.0f;
    public static float scaleY = 1.0f;
    public static float scaleMax = 2.0f;
}
