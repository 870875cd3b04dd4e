package spring;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A Rebound-style damped spring (Hooke's law with friction, mass 1) that its owner steps with
 * advance(seconds), typically once per frame. The state is integrated with fourth-order
 * Runge-Kutta in fixed 1 ms steps; the time left over is carried to the next advance.
 */
public class Spring {
    /**
     * One fourth-order Runge-Kutta step per whole millisecond gathered by advance.
     */
    private static final double SOLVER_TIMESTEP_SEC = 0.001;

    private SpringConfig springConfig;
    private double startValue;
    private double endValue;
    private double position;
    private double velocity;
    /**
     * Rest thresholds, in the units of the value and of value per second.
     */
    private double restDisplacementThreshold = 0.005;
    private double restVelocityThreshold = 0.005;
    private boolean overshootClampingEnabled;
    private boolean enabled = true;
    /**
     * Starts true, so advance does nothing until the spring is moved or start is called.
     */
    private boolean wasAtRest = true;
    /**
     * Time left over, less than one solver step, kept for the next advance. Example: 16.7 ms gives
     * 16 steps and keeps 0.7 ms.
     */
    private double timeAccumulator;
    // Longest time one advance may cover; longer gaps (a stalled frame) are cut to this.
    private double maxDeltaTimeSec = 0.064;
    /**
     * Copy-on-write, so a listener may add or remove listeners inside onSpringUpdate without
     * breaking the loop.
     */
    private final CopyOnWriteArrayList<SpringUpdateListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Sizes the longest step to four frames of the default display, so a stalled frame does not
     * make the spring jump.
     */
    public void init(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
        if (display != null && display.getRefreshRate() > 0) {
            // Example: 60 Hz gives 4 / 60, about 0.0667 s; 120 Hz gives 0.0333 s. Without a
            // display the 0.064 s default stays.
            this.maxDeltaTimeSec = 4.0 / display.getRefreshRate();
        }
    }

    public void setSpringConfig(SpringConfig springConfig) {
        this.springConfig = springConfig;
    }

    /**
     * Puts the spring at this value, at rest in place, and takes it as the start for the
     * overshoot test.
     */
    public void setCurrentValue(double currentValue) {
        // startValue equals endValue, so isOvershooting stays false until a new end value is set.
        this.startValue = currentValue;
        this.position = currentValue;
        this.endValue = currentValue;
        this.velocity = 0;
    }

    public double getCurrentValue() {
        return this.position;
    }

    public void setEndValue(double endValue) {
        // Overshoot is judged from where the spring is now. An end value beyond the rest threshold
        // makes isAtRest false, so the next advance moves it even without start.
        this.startValue = this.position;
        this.endValue = endValue;
    }

    /**
     * A velocity above the rest threshold also wakes the spring on the next advance.
     */
    public void setVelocity(double velocity) {
        this.velocity = velocity;
    }

    public double getVelocity() {
        return this.velocity;
    }

    /**
     * Distance still to go to the end value.
     */
    public double getDisplacement() {
        return Math.abs(this.endValue - this.position);
    }

    public void setRestDisplacementThreshold(double restDisplacementThreshold) {
        this.restDisplacementThreshold = restDisplacementThreshold;
    }

    public void setRestVelocityThreshold(double restVelocityThreshold) {
        this.restVelocityThreshold = restVelocityThreshold;
    }

    /**
     * With clamping, the spring stops at the end value the first time it passes it.
     */
    public void setOvershootClampingEnabled(boolean overshootClampingEnabled) {
        this.overshootClampingEnabled = overshootClampingEnabled;
    }

    public void setSpringEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addListener(SpringUpdateListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(SpringUpdateListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Sets the spring moving from its current value and velocity; the next advance steps it.
     */
    public void start() {
        this.wasAtRest = false;
        // Leftover time is dropped so the first step counts from now.
        this.timeAccumulator = 0;
    }

    /**
     * Stops the spring where it is: the end value becomes the current value, the velocity 0.
     */
    public void reset() {
        this.endValue = this.position;
        this.velocity = 0;
        this.timeAccumulator = 0;
        this.wasAtRest = true;
    }

    public boolean isAtRest() {
        // Resting means slow enough and near the end; with no config or zero tension there is no
        // pull, so velocity alone decides.
        return Math.abs(this.velocity) <= this.restVelocityThreshold
                && (getDisplacement() <= this.restDisplacementThreshold || this.springConfig == null || this.springConfig.tension == 0);
    }

    /**
     * True when the spring has passed its end value on the far side from where it started.
     */
    public boolean isOvershooting() {
        // Needs a pull; zero tension never overshoots, nor does a spring whose start equals its
        // end.
        return this.springConfig != null && this.springConfig.tension > 0
                && ((this.startValue < this.endValue && this.position > this.endValue)
                || (this.startValue > this.endValue && this.position < this.endValue));
    }

    /**
     * realDeltaTime is in seconds. Listeners are called on every advance that passes the early
     * returns, including the one that brings the spring to rest.
     */
    public void advance(double realDeltaTime) {
        if (!this.enabled || this.springConfig == null) {
            return;
        }
        boolean isAtRest = isAtRest();
        // Skips only when at rest both now and after the previous advance; start clears wasAtRest,
        // so the spring always gets one pass that settles it and notifies listeners.
        if (isAtRest && this.wasAtRest) {
            return;
        }
        // One stalled frame moves the spring at most maxDeltaTimeSec. Example: a 0.5 s pause at 60
        // Hz counts as 0.0667 s.
        this.timeAccumulator += Math.min(realDeltaTime, this.maxDeltaTimeSec);
        double tension = this.springConfig.tension;
        double friction = this.springConfig.friction;
        // Steps run on locals; the fields are written once after the loop.
        double x = this.position;
        double v = this.velocity;
        while (this.timeAccumulator >= SOLVER_TIMESTEP_SEC) {
            this.timeAccumulator -= SOLVER_TIMESTEP_SEC;
            double aVelocity = v;
            // Mass 1: acceleration is tension times the distance to the end, less friction times
            // velocity.
            double aAcceleration = tension * (this.endValue - x) - friction * v;
            double tempX = x + aVelocity * SOLVER_TIMESTEP_SEC * 0.5;
            double tempV = v + aAcceleration * SOLVER_TIMESTEP_SEC * 0.5;
            double bVelocity = tempV;
            double bAcceleration = tension * (this.endValue - tempX) - friction * tempV;
            tempX = x + bVelocity * SOLVER_TIMESTEP_SEC * 0.5;
            tempV = v + bAcceleration * SOLVER_TIMESTEP_SEC * 0.5;
            double cVelocity = tempV;
            double cAcceleration = tension * (this.endValue - tempX) - friction * tempV;
            tempX = x + cVelocity * SOLVER_TIMESTEP_SEC;
            tempV = v + cAcceleration * SOLVER_TIMESTEP_SEC;
            double dVelocity = tempV;
            double dAcceleration = tension * (this.endValue - tempX) - friction * tempV;
            // Fourth-order Runge-Kutta weights the four estimates 1, 2, 2, 1 and divides by 6.
            x += (aVelocity + 2.0 * (bVelocity + cVelocity) + dVelocity) / 6.0 * SOLVER_TIMESTEP_SEC;
            v += (aAcceleration + 2.0 * (bAcceleration + cAcceleration) + dAcceleration) / 6.0 * SOLVER_TIMESTEP_SEC;
        }
        this.position = x;
        this.velocity = v;
        // Settled or clamped: snap so that no small residue keeps the spring moving.
        if (isAtRest() || (this.overshootClampingEnabled && isOvershooting())) {
            // With a pull the spring lands on the end value; without one it stops where it is, and
            // that becomes the end value.
            if (tension > 0) {
                this.startValue = this.endValue;
                this.position = this.endValue;
            } else {
                this.endValue = this.position;
                this.startValue = this.endValue;
            }
            this.velocity = 0;
            isAtRest = true;
        }
        // Read by the early return on the next advance.
        this.wasAtRest = isAtRest;
        // Listeners run once the state is final.
        for (SpringUpdateListener listener : this.listeners) {
            listener.onSpringUpdate(this);
        }
    }
}
