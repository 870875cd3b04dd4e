package physics;

import physics.spring.PhysicalModel.MassState;
import physics.spring.SpringAnimator;

/**
 * A spring from a start value to an end value, solved in closed form: advance(t) puts the value
 * where the spring is t seconds after it started from the current value and velocity.
 */
public class Spring {
    // Distance from the end value (and the matching speed) below which the spring is at rest.
    private static final double REST_THRESHOLD = 0.005d;

    private final SpringAnimator animator = new SpringAnimator(0f);
    private float startValue;
    private float startVelocity;
    private float currentValue;
    private float velocity;

    public Spring() {
        animator.setValueThreshold(REST_THRESHOLD);
    }

    public void setSpringConfig(SpringConfig config) {
        animator.setReboundConstants(config.tension, config.friction);
    }

    public void setCurrentValue(float value) {
        startValue = value;
        currentValue = value;
        animator.reset();
    }

    public void setEndValue(float value) {
        animator.setFinalPosition(value);
        animator.reset();
    }

    public void setVelocity(float velocity) {
        startVelocity = velocity;
        this.velocity = velocity;
        animator.reset();
    }

    /**
     * @param seconds time since the spring started
     */
    public void advance(float seconds) {
        // Solved from the start value and velocity, not the last frame. So seconds is total time,
        // truncated to whole ms: 0.0167 s gives 16 ms.
        MassState state = animator.update(startValue, startVelocity, (long) (seconds * 1000));
        currentValue = state.position;
        velocity = state.velocity;
    }

    public float getCurrentValue() {
        return currentValue;
    }

    public boolean isAtRest() {
        // Uses the rest threshold of 0.005.
        return animator.isAtRest(currentValue, velocity);
    }

    /**
     * Stops the spring where it is: the current value becomes the end value.
     */
    public void setAtRest() {
        // The end value is set first, so the spring then holds at the current value with zero
        // velocity.
        setEndValue(currentValue);
        setCurrentValue(currentValue);
        setVelocity(0);
    }
}
