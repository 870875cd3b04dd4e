package androidx.recyclerview.widget;

/**
 * A snap helper that drives its snap scroll through an interpolator whose current velocity the
 * caller can read.
 */
public interface IVivoHelper {

    /**
     * The velocity the snap interpolator has now, 0 before the helper is attached.
     */
    float getVPInterpolatorVel();
}
