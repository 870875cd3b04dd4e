package utils;

/**
 * Turns the designers' spring parameters into the physical ones: natural frequency (rad/s) and
 * damping ratio, for a mass of 1.
 */
public abstract class SpringConverter {

    /**
     * Bounce 0 is critically damped (ratio 1); bounce 0.3 gives a ratio of 0.7.
     */
    public static float bounceToDampingRatio(float bounce) {
        // Bounce 1 gives ratio 0, undamped; a bounce above 1 gives a negative ratio.
        return 1.0F - bounce;
    }

    /**
     * The frequency whose damped oscillation lasts the duration (ms): for duration 500 and ratio 0
     * it is 2 pi / 0.5 s = 12.57 rad/s. At ratio 1 or more the undamped period is used.
     */
    public static float durationToNaturalFrequency(float duration, float dampingRatio) {
        // duration is in milliseconds; 0 gives an infinite frequency.
        double omega = 2 * Math.PI * 1000.0 / duration;
        if (dampingRatio < 1.0F) {
            // Raised so the damped period equals the duration: ratio 0.6 at 500 ms gives 12.57 /
            // 0.8 = 15.71 rad/s.
            omega /= Math.sqrt(1.0 - dampingRatio * dampingRatio);
        }
        return (float) omega;
    }

    /**
     * Rebound tension to frequency: stiffness = (tension - 30) * 3.62 + 194, frequency = its
     * square root. Tension 40 gives sqrt(230.2) = 15.17 rad/s.
     */
    public static float tensionToNaturalFrequency(float tension) {
        return (float) Math.sqrt(tensionToStiffness(tension));
    }

    /**
     * Rebound friction to ratio: damping = (friction - 8) * 3 + 25, ratio = damping / (2 sqrt(k)).
     */
    public static float frictionToDampingRatio(float tension, float friction) {
        double damping = (friction - 8) * 3.0 + 25;
        // Tension 40 and friction 10 give damping 31 and ratio 31 / (2 * 15.17) = 1.02.
        return (float) (damping / (2 * Math.sqrt(tensionToStiffness(tension))));
    }

    private static double tensionToStiffness(float tension) {
        return (tension - 30) * 3.62 + 194;
    }
}
