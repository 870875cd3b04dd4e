package t4;

import android.content.Context;

import spring.SpringConfig;

/**
 * Closed-form damped spring (mass 1) from a start value towards a target. The Rebound tension and
 * friction of the config give stiffness = (tension - 30) * 3.62 + 194 and
 * damping = (friction - 8) * 3 + 25. The spring is at rest once it is within the rest
 * displacement of the target and slower than the rest velocity.
 */
public class CubicSpringSolver {
    // Frame step used to find the settle time, and the longest time searched
    private static final float FRAME_SECONDS = 1f / 60f;
    /**
     * A spring that never settles stops the search at this limit, so its duration is about 10000
     * ms.
     */
    private static final float MAX_SECONDS = 10f;

    private float startValue;
    private float targetValue;
    private float startVelocity;
    private float restDisplacement;
    private float restVelocity;
    private double omega;
    private double zeta;
    private float velocity;
    private float durationMs;

    public CubicSpringSolver(Context context) {
    }

    public void start(float start, float end, float velocity, SpringConfig config, float restDisplacement, float restVelocity) {
        this.startValue = start;
        this.targetValue = end;
        this.startVelocity = velocity;
        this.velocity = velocity;
        this.restDisplacement = restDisplacement;
        this.restVelocity = restVelocity;
        // Same Rebound mapping as the converters: tension 45.47 gives stiffness 250. Tension must
        // stay above about -23.6 so stiffness is positive and omega and zeta are finite.
        double stiffness = (config.tension - 30.0) * 3.62 + 194.0;
        double damping = (config.friction - 8.0) * 3.0 + 25.0;
        this.omega = Math.sqrt(stiffness);
        // zeta below 1 oscillates, exactly 1 is critical, above 1 creeps to the target without
        // overshoot.
        this.zeta = damping / (2.0 * omega);
        float t = 0f;
        // Steps by one frame until both rest limits hold, so the duration is a whole number of
        // frames.
        while (t < MAX_SECONDS && !isSettled(t)) {
            t += FRAME_SECONDS;
        }
        this.durationMs = t * 1000f;
    }

    /**
     * Moves to the given time (seconds) and returns the distance travelled from the start value.
     */
    public float step(float seconds) {
        double[] state = solve(seconds);
        velocity = (float) state[1];
        // state[0] is measured from the target, so adding target - start gives the distance from
        // the start: start 0, target 100, displacement -20 returns 80.
        return (float) (state[0] + targetValue - startValue);
    }

    public boolean isSettled(float seconds) {
        double[] state = solve(seconds);
        // Both limits must hold: a spring passing through the target at speed is not settled.
        return Math.abs(state[0]) <= restDisplacement && Math.abs(state[1]) <= restVelocity;
    }

    /** Time to rest in milliseconds, from the last start. */
    public float getDuration() {
        return durationMs;
    }

    /** Velocity at the last step. */
    public float getVelocity() {
        return velocity;
    }

    /** Velocity the spring was started with. */
    public float getVelocityValue() {
        return startVelocity;
    }

    public float getTargetValue() {
        return targetValue;
    }

    /**
     * Returns the start value, not the position at the last step.
     */
    public float getCurrentOffset() {
        return startValue;
    }

    // {displacement from the target, velocity} at time t
    private double[] solve(double t) {
        double x0 = startValue - targetValue;
        double v0 = startVelocity;
        double x;
        double v;
        if (zeta < 1.0) {
            // Underdamped: wd is the damped frequency, and b is chosen so the velocity at t = 0
            // equals v0.
            double wd = omega * Math.sqrt(1.0 - zeta * zeta);
            double a = x0;
            double b = (v0 + zeta * omega * x0) / wd;
            double e = Math.exp(-zeta * omega * t);
            double cos = Math.cos(wd * t);
            double sin = Math.sin(wd * t);
            x = e * (a * cos + b * sin);
            v = e * ((b * wd - zeta * omega * a) * cos - (a * wd + zeta * omega * b) * sin);
        } else if (zeta == 1.0) {
            double b = v0 + omega * x0;
            double e = Math.exp(-omega * t);
            x = e * (x0 + b * t);
            v = e * (b - omega * (x0 + b * t));
        } else {
            double s = omega * Math.sqrt(zeta * zeta - 1.0);
            double r1 = -zeta * omega + s;
            double r2 = -zeta * omega - s;
            // c1 and c2 fit x(0) = x0 and v(0) = v0; r1 is the slower-decaying root.
            double c2 = (v0 - r1 * x0) / (r2 - r1);
            double c1 = x0 - c2;
            x = c1 * Math.exp(r1 * t) + c2 * Math.exp(r2 * t);
            v = c1 * r1 * Math.exp(r1 * t) + c2 * r2 * Math.exp(r2 * t);
        }
        return new double[]{x, v};
    }
}
