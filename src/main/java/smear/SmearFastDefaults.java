package smear;

/**
 * Holds a single mutable static default duration of 60 for the fast smear.
 */
public abstract class SmearFastDefaults {
    public static int defaultDurationFrames = 60;
}
