package spring;

import springutil.SpringConverter;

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
     * Builds a config from physical parameters for a mass of 1: stiffness 250 and ratio 0.95 give
     * tension 45.47 and friction 9.68.
     */
    public static SpringConfig fromDampingRatioAndStiffness(double dampingRatio, double stiffness) {
        return new SpringConfig(SpringConverter.tensionFromStiffness(stiffness),
                SpringConverter.frictionFromDampingRatio(dampingRatio, stiffness));
    }
}
