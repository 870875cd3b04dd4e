/*
 * A ValueAnimator with an effectively endless duration serves only as a frame tick. Each tick
 * hands the seconds since the last one to doFrame, which integrates the spring in fixed sub-steps
 * and reports to the update listener. Once at rest it calls finish, which drops the tick and tells
 * the end listener. The protected state fields are read on every frame, and start does nothing
 * while a tick is already running.
 */
package physics.spring;

import android.animation.ValueAnimator;

/**
 * Runs a spring from a start value toward a final position, one step per animation frame.
 * The spring is given by its response (the period of the undamped oscillation, in seconds)
 * and its bounce (0 = critically damped, no overshoot; above 0 it overshoots).
 */
public class AnimationEngine {

    public interface AnimationUpdateListener {
        void onAnimationUpdate(AnimationEngine animationEngine, float value, float velocity);
    }

    public interface AnimationEndListener {
        void onAnimationEnd(AnimationEngine animationEngine, boolean completed, float value, float velocity);
    }

    /**
     * A 16 ms frame is integrated in about four small steps rather than one large one.
     */
    private static final float STEP_SECONDS = 1.0F / 240.0F;

    protected float value;
    protected float velocity;
    protected float finalPosition;
    protected float response = 0.5F;
    protected float bounce;
    /**
     * The position tolerance; the speed tolerance is this times omega, about 0.126 per second at
     * the default response of 0.5.
     */
    protected float threshold = 0.01F;
    protected AnimationUpdateListener updateListener;
    protected AnimationEndListener endListener;
    private ValueAnimator frameClock;
    private long lastFrameTime;

    public boolean isRunning() {
        return this.frameClock != null;
    }

    public void start() {
        if (this.frameClock != null) {
            return;
        }
        ValueAnimator clock = ValueAnimator.ofFloat(0.0F, 1.0F);
        clock.setDuration(Long.MAX_VALUE / 4);
        // Reset so that the first tick measures from play time 0.
        this.lastFrameTime = 0;
        clock.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = animation.getCurrentPlayTime();
                float seconds = (now - AnimationEngine.this.lastFrameTime) / 1000.0F;
                AnimationEngine.this.lastFrameTime = now;
                AnimationEngine.this.doFrame(seconds);
            }
        });
        this.frameClock = clock;
        clock.start();
    }

    public void cancel() {
        if (this.frameClock != null) {
            this.finish(false);
        }
    }

    private void doFrame(float seconds) {
        if (this.frameClock == null) {
            return;
        }
        // stiffness and damping per unit mass from response and bounce
        double omega = 2.0 * Math.PI / Math.max(this.response, 0.001F);
        double stiffness = omega * omega;
        // Bounce 0 gives 2·omega, which is critical damping; bounce 1 removes damping.
        double damping = 2.0 * (1.0 - this.bounce) * omega;
        float left = seconds;
        while (left > 0.0F) {
            float dt = Math.min(STEP_SECONDS, left);
            left -= dt;
            double force = -stiffness * (this.value - this.finalPosition) - damping * this.velocity;
            // Velocity is updated first, and the new velocity moves the value.
            this.velocity = (float) (this.velocity + force * dt);
            this.value = this.value + this.velocity * dt;
        }
        boolean atRest = Math.abs(this.value - this.finalPosition) < this.threshold
                && Math.abs(this.velocity) < this.threshold * omega;
        if (atRest) {
            // Snapping lets the listeners see the exact final position and zero velocity.
            this.value = this.finalPosition;
            this.velocity = 0.0F;
        }
        if (this.updateListener != null) {
            this.updateListener.onAnimationUpdate(this, this.value, this.velocity);
        }
        if (atRest) {
            // Runs after the update listener, so the last frame is reported before the end.
            this.finish(true);
        }
    }

    protected void finish(boolean completed) {
        ValueAnimator clock = this.frameClock;
        // Cleared before cancelling, so doFrame ignores any late tick and the end listener can
        // call start again.
        this.frameClock = null;
        if (clock != null) {
            clock.cancel();
        }
        if (this.endListener != null) {
            this.endListener.onAnimationEnd(this, completed, this.value, this.velocity);
        }
    }
}
