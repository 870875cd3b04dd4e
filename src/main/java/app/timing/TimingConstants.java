package app.timing;

/**
 * Timeouts and pressDelay look like milliseconds; fields without public are visible only inside
 * app.timing.
 */
public abstract class TimingConstants {

    static int shortTimeout = 2300;
    static int mediumTimeout = 12000;
    static int longTimeout = 180000;


    public static float minDistance = 27f;
    public static float maxDistance = 230f;
    static long pressDelay = 700;

    static float minScale = 1.5f;
    static float maxScale = 2.0f;
    public static float scaleFactor = 1f;

    // Tension and friction of the spring that snaps a fling to its target (just under critical damping).
    static float reboundTension = 200f;
    static float reboundFriction = 28f;
}
