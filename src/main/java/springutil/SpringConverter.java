package springutil;

/**
 * Turns physical spring parameters (stiffness, damping ratio, for a mass of 1) into the
 * Rebound-style tension and friction that spring.SpringConfig holds: stiffness =
 * (tension - 30) * 3.62 + 194 and damping = (friction - 8) * 3 + 25, with damping =
 * 2 * ratio * sqrt(stiffness).
 */
public abstract class SpringConverter {

    /**
     * Stiffness 250 gives tension (250 - 194) / 3.62 + 30 = 45.47.
     */
    public static double tensionFromStiffness(double stiffness) {
        // Inverse of stiffness = (tension - 30) * 3.62 + 194, so a stiffness below 194 gives a
        // tension below 30.
        return (stiffness - 194.0) / 3.62 + 30.0;
    }

    /**
     * Ratio 0.95 at stiffness 250 gives damping 30.04 and friction (30.04 - 25) / 3 + 8 = 9.68.
     */
    public static double frictionFromDampingRatio(double dampingRatio, double stiffness) {
        // Critical damping for a mass of 1 is 2 sqrt(stiffness), scaled here by the ratio; a
        // negative stiffness makes the result NaN.
        double damping = 2.0 * dampingRatio * Math.sqrt(stiffness);
        return (damping - 25.0) / 3.0 + 8.0;
    }
}
