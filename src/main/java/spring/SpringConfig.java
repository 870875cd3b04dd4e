package spring;

/**
 * Rebound-style spring constants: tension and friction, read and changed in place by the
 * interpolators and scrollers that hold one.
 */
public class SpringConfig {
    public double tension;
    public double friction;

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }

    /**
     * The inverse of utils.SpringConverter: stiffness = (tension - 30) * 3.62 + 194 and
     * damping = (friction - 8) * 3 + 25, with damping = 2 * ratio * sqrt(stiffness) for a mass of 1.
     */
    public static SpringConfig fromDampingRatioAndStiffness(double dampingRatio, double stiffness) {
        double damping = 2.0 * dampingRatio * Math.sqrt(stiffness);
        return new SpringConfig((stiffness - 194.0) / 3.62 + 30.0, (damping - 25.0) / 3.0 + 8.0);
    }
}
