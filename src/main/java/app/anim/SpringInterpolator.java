/*
 * Maps animation progress to an output fraction in one of three ways: by stepping a spring solver
 * (mode 0), by a fixed eased curve (mode 1), or, for any other mode, by returning input unchanged.
 * Every constructor and target setter ends in configure. configure restarts the solver toward the
 * target and stores the solver duration plus 20 in currentValue, which getSpringInterpolation then
 * uses to turn input into solver time. An optional ScrollEndListener is called when input reaches
 * 1, or when the solver reports it has settled.
 */
package app.anim;

import android.view.animation.Interpolator;

import app.sybenix.SybeNixLog;

import spring.SpringConfig;

import t4.CubicSpringSolver;

public class SpringInterpolator implements Interpolator {

    private float velocity;
    private SpringConfig springParams;
    private CubicSpringSolver solver;
    /**
     * Not the value given to the constructors: configure overwrites it with the solver duration
     * plus 20.
     */
    protected float currentValue;
    private float value;
    private static float defaultDamping = 10.0f;
    private static float defaultStiffness = 1.0f;
    private int mode = 0;//0:spring 1:curve
    /**
     * Makes the curve end exactly at 1: computeCurve(1) is slightly below 1, and multiplying by
     * its reciprocal lifts it to 1.
     */
    private static final float scaleFactor = 1f / computeCurve(1f);
    /**
     * Zero in exact arithmetic; it only absorbs float rounding left after scaling.
     */
    private static final float offset = 1.0f - scaleFactor * computeCurve(1.0f);
    private ScrollEndListener endListener;

    public SpringInterpolator() {
        this(1000f);
    }

    public SpringInterpolator(float value) {
        this(value, 0, 90, 20);
    }

    /**
     * The value argument is the spring target, passed to the solver as to; configure replaces the
     * 90 and 20 at once.
     */
    public SpringInterpolator(float value, int from, double tension, double friction) {
        this.velocity = 0.0f;
        this.springParams = new SpringConfig(90d, 20d);
        this.solver = new CubicSpringSolver(null);
        configure(value, from, tension, friction, defaultStiffness, defaultDamping);
    }

    public SpringInterpolator(float value, int from, double tension, double friction, float stiffness, float damping) {
        this.velocity = 0.0f;
        this.springParams = new SpringConfig(90d, 20d);
        this.solver = new CubicSpringSolver(null);
        configure(value, from, tension, friction, stiffness, damping);
    }

    /**
     * Piecewise ease over input times 8. Below input 0.125 it is nx - (1 - e^-nx), which gives 0
     * at input 0. Above that it approaches 1 exponentially.
     */
    private static float computeCurve(float x) {
        float nx = x * 8.0f;
        if (nx < 1.0f) {
            return nx - (1.0f - (float) Math.exp(-nx));
        }
        return (1.0f - (float) Math.exp(1.0f - nx)) * 0.63212055f + 0.36787945f;
    }

    public float getCurrentValue() {
        return currentValue;
    }

    public float getVelocity() {
        if (this.mode == 0) {
            return this.solver.getVelocity();
        }
        return 0.0f;
    }

    public float getSpringInterpolation(float input) {
        if (Float.compare(input, 1.0f) == 0) {
            if (endListener != null) {
                endListener.endScroll();
            }
            return 1.0f;
        }
        // Example: currentValue 520 and input 0.5 give time 0.26.
        float time = this.currentValue * input / 1000.0f;
        float velocityY = this.solver.step(time);
        // Checked on every call, so the listener may be notified on several frames after settling,
        // and again at input 1.
        if (this.solver.isSettled(time)) {
            SybeNixLog.verbose("VPInterpolator2", "equilibrium at" + time);
            if (endListener != null) {
                endListener.endScroll();
            }
        }
        float dis = Math.abs(this.solver.getVelocityValue());
        float dis2 = this.solver.getTargetValue() - this.solver.getCurrentOffset();
        float totalDis = dis + dis2;
        // Near-zero remaining distance would make the division below blow up, so the result is
        // taken relative to the velocity-plus-distance sum instead.
        if (Math.abs(dis2) < 1.0E-5f) {
            return (velocityY + totalDis) / totalDis;
        }
        this.value = velocityY / dis2;
        SybeNixLog.verbose("VPInterpolator2", "getInterpolation mValue=" + this.value);
        return this.value;
    }

    public float getCurveInterpolation(float input) {
        if (Float.compare(input, 1.0f) == 0) {
            if (endListener != null) {
                endListener.endScroll();
            }
        }
        // Input 0 gives x = 0 with no offset added. Input 1 gives x = 1, so the result stays 1.
        float x = scaleFactor * computeCurve(input);
        return x > 0.0f ? x + offset : x;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setEndListener(ScrollEndListener listener) {
        this.endListener = listener;
    }

    /**
     * Copies into the held config without restarting the solver; the values take effect on the
     * next setTargetDistance.
     */
    public void setSpringParams(SpringConfig springParams) {
        this.springParams.tension = springParams.tension;
        this.springParams.friction = springParams.friction;
    }

    public interface ScrollEndListener {
        void endScroll();
    }

    @Override
    public float getInterpolation(float input) {
        if (mode == 0) {
            return getSpringInterpolation(input);
        }
        if (mode == 1) {
            return getCurveInterpolation(input);
        }
        return input;
    }

    public void setTargetDistance(float to, int from) {
        SybeNixLog.verbose("VPInterpolator2", "setValue distance=" + to + " , tension=" + springParams.tension +
                ", friction=" + springParams.friction);
        setTensionFriction(to, from, springParams.tension, springParams.friction);
    }

    public void setTensionFriction(float to, int from, double tension, double friction) {
        configure(to, from, tension, friction, defaultStiffness, defaultDamping);
    }

    /**
     * Overwrites springParams in place, so values from setSpringParams survive only if passed back
     * in.
     */
    public void configure(float to, int from, double tension, double friction, float stiffness, float damping) {
        this.springParams.tension = tension;
        this.springParams.friction = friction;
        SybeNixLog.verbose("VPInterpolator2", "tension=" + tension + " , friction=" + friction);
        this.solver.start(0.0f, to, from, this.springParams, stiffness, damping);
        // The extra 20 is added to the solver duration to form the duration used in
        // getSpringInterpolation.
        this.currentValue = this.solver.getDuration() + 20f;
    }

}
