/*
 * Drives an Interpolator with a SpringAnimator model that is stepped forward in time rather than
 * solved in closed form. The constructor or setSpringConfig configures the model. Each
 * getInterpolation call turns the change in fraction since the last call into a step in
 * milliseconds, sized by the estimated duration, and updates the shared MassState. A fraction that
 * moves backwards counts as a reverse pass, which reinitializes the model toward the start value
 * and retargets in the middle of a step. Endpoint fractions return the exact start or end value
 * and mark the interpolator for reinitialization.
 */
package animation.interpolator;

import android.view.animation.Interpolator;

import physics.spring.PhysicalModel;
import physics.spring.SpringAnimator;
import util.Logger;

/**
 * 此类是为了提供一种可自定义弹性的动画插值效果，用法如下：
 * <p>mSpringInterpolator = new SpringInterpolator(startValue, endValue, param1, param2, type)
 * 传入动画的起始和终点值、两个弹性参数和模型类型，自定义出一个弹性系统，接着在动画中使用该插值器，即可实现
 * 弹性动画的效果。
 * type取值：0 为刚度与阻尼比，1 为时长与回弹，2 为张力与摩擦。
 */
public class SpringInterpolator implements Interpolator {
    /**
     * Clamp range applied to each stepped position. The fields are package-private, so code in
     * this package can narrow them from the default, which is the whole float range.
     */
    float upperBound = Float.MAX_VALUE;
    float lowerBound = -Float.MAX_VALUE;

    private boolean initialized = false;

    /**
     * In pendingTarget, Float.MAX_VALUE means no retarget is waiting; getInterpolation uses a
     * pending value once and then resets it.
     */
    private float targetValue = Float.MAX_VALUE;
    private float pendingTarget = Float.MAX_VALUE;
    private boolean directionChanged = false;
    private boolean lastReverse = false;

    private SpringAnimator springModel;
    /**
     * Current position and velocity; getInterpolation replaces this with each state that update
     * returns.
     */
    private PhysicalModel.MassState state = new PhysicalModel.MassState();

    private float startValue = 0, endValue = 1f;

    private float startVelocity = 0;

    /**
     * Fraction from the previous call, used both to size the time step and to detect reverse
     * motion.
     */
    private float lastFraction = 0f;

    /**
     * Estimated duration in milliseconds, including delay; 0 means not yet estimated.
     */
    private float estimatedDurationCache = 0;

    public SpringInterpolator(float startValue, float endValue,
                              float tensionOrStiffnessKOrDuration, float frictionOrDampingRatio, int modelType) {

        // Each model type calls a different setter on the model; any other modelType throws before
        // the start and end values are set.
        switch (modelType) {
            case TYPE_SPRING:
                springModel = new SpringAnimator();
                springModel.setStiffnessAndDamping(tensionOrStiffnessKOrDuration,
                        frictionOrDampingRatio);
                break;
            case TYPE_DURATION:
                springModel = new SpringAnimator();
                springModel.setDurationAndBounce(tensionOrStiffnessKOrDuration,
                        frictionOrDampingRatio);
                break;
            case TYPE_REBOUND:
                springModel = new SpringAnimator();
                springModel.setReboundConstants(tensionOrStiffnessKOrDuration,
                        frictionOrDampingRatio);
                break;
            default:
                throw new IllegalArgumentException("springType must be one of the TYPE_SPRING, "
                        + "TYPE_DURATION, " + "TYPE_REBOUND constants!");
        }
        setStartValue(startValue);
        setEndValue(endValue);

        // Defers initialization to the first getInterpolation call and the duration estimate to
        // first use.
        initialized = false;
        estimatedDurationCache = 0;
    }

    private final static int TYPE_SPRING = 0;
    private final static int TYPE_DURATION = 1;
    private final static int TYPE_REBOUND = 2;

    /**
     * Returns milliseconds including delay. While the spring is running it adds one period to the
     * decay time; otherwise it uses the static ratio and frequency, overdamped with the slower
     * root's decay.
     */
    private float estimateDuration() {
        float duration = 0;
        if (springModel != null) {
            if (springModel.isRunning()) {
                long stiffnessDuration = springModel.getPeriod();
                float dampingRatio = springModel.getInitialDampingRatio();
                float naturalFreq = springModel.getInitialNaturalFrequency();

                // The decay time in seconds is converted to milliseconds and truncated to a whole
                // number.
                long dumpingDuration = (long) ((Math.log(1000.0f / (float) Math.sqrt(1
                        - dampingRatio * dampingRatio)) / (dampingRatio * naturalFreq)) * 1000);

                duration = stiffnessDuration + dumpingDuration;
            } else {
                float dampingRatio = springModel.getDampingRatio();
                float naturalFreq = springModel.getNaturalFrequency();
                // A non-positive ratio or frequency returns 0 without adding delay, so getDuration
                // tries again on each call.
                if (dampingRatio <= 0 || naturalFreq <= 0) {
                    Logger.e(TAG, "Uninitialized spring model");
                    return 0;
                }
                if (dampingRatio < 1) {// 欠阻尼
                    duration = (float) (Math.log(1000.0f / (float) Math.sqrt(1
                            - dampingRatio * dampingRatio)) / (dampingRatio * naturalFreq)) * 1000;  // 单位为ms
                } else if (dampingRatio == 1) {                                        // 临界阻尼
                    // With a frequency of about 38.73, this is about 238 ms.
                    duration = criticalDampingFactor / naturalFreq * 1000;            //  单位为ms
                } else {                                                               // 过阻尼
                    duration = (float) (Math.log(1000.0f) / (naturalFreq
                            * (dampingRatio - Math.sqrt(dampingRatio * dampingRatio - 1)))) * 1000;
                }
            }
        }
        // delay is in the same millisecond unit, so a 100 ms delay would stretch a 364 ms estimate
        // to 464 ms.
        float result = duration + delay;
        Logger.info(TAG, "estimateDuration is :" + result);
        return result;
    }

    private boolean percentMode = false;
    private float valueScale = -1;
    private float ratio = 1f;
    /**
     * Runs only on the first call after a reset or when the direction flips. It points the model
     * from one end toward the other, restarts it, and fixes the scale used in percent mode.
     */
    private void initInterpolation(float currentValue, boolean reverse) {
        if (this.initialized && !directionChanged) {
            return;
        }

        // Rejects only the case where both values are 0; any other pair passes.
        if (startValue == 0 && endValue == 0) {
            throw new IllegalArgumentException("Spring start value and end value are disable.");
        }
        Logger.d(TAG, "initInterpolation: mStartValue" + startValue
                + ", mEndValue:" + endValue
                + ", mStartVelocity:" + startVelocity
                + ", mLastReverse:" + lastReverse
                + ", mDirectionChanged:" + directionChanged
        );


        // A reverse pass starts from endValue and heads back to startValue.
        if (reverse) {
            state.position = endValue;
            targetValue = startValue;
        } else {
            state.position = startValue;
            targetValue = endValue;
        }

        /// 方向改变后，记录待切换的目标值
        if (directionChanged) {
            pendingTarget = targetValue;
        }

        // This velocity is replaced by what start returns, and that value becomes the velocity for
        // the first step.
        state.velocity = startVelocity;
        springModel.setUseExactVelocity(allowOvershoot);
        springModel.setFinalPosition(targetValue);
        springModel.reset();
        state.velocity = (float) springModel.start(startValue, startVelocity);

        // For start 100 and end 300 this is 0.005, so position 200 maps to 0.5 in percent mode;
        // equal non-zero start and end values give an infinite scale.
        valueScale = 1f / (endValue - startValue);

        // Records the incoming fraction so the first step is measured from here.
        lastFraction = currentValue;

        if (estimatedDurationCache == 0) {
            estimatedDurationCache = estimateDuration();
        }

        this.initialized = true;
    }

    /**
     * Returns milliseconds, estimated once and cached. Only the constructor and setSpringConfig
     * reset the cache, so setStartValue and setEndValue keep the old estimate.
     */
    public float getDuration() {
        if (estimatedDurationCache == 0) {
            estimatedDurationCache = estimateDuration();
        }
        return estimatedDurationCache;
    }

    /**
     * The rest test is left to the model, using the current state.
     */
    public boolean isSettled() {
        return springModel.isAtRest(state.position, state.velocity);
    }

    /**
     * 此方法可重新设置弹性参数，参数按时长与回弹的模型解释，设置后会在下次动画时重新初始化。
     *
     * @param stiffness    第一个弹性参数
     * @param dampingRatio 第二个弹性参数
     */
    public void setSpringConfig(float stiffness, float dampingRatio) {
        // Creates the model if it is absent, so configuration can come before the first animation;
        // clearing the cache forces a new duration estimate.
        if (springModel == null) {
            springModel = new SpringAnimator();
        }
        springModel.setDurationAndBounce(stiffness, dampingRatio);
        initialized = false;
        estimatedDurationCache = 0;
    }

    /**
     * 此方法设置动画的起始值
     *
     * @param startValue 动画的起始值
     */
    public SpringInterpolator setStartValue(float startValue) {
        // Returns this for chaining; the new value takes effect at the next initInterpolation.
        this.startValue = startValue;
        initialized = false;
        return this;
    }

    /**
     * 此方法设置动画的终点值
     *
     * @param endValue 动画的终点值
     */
    public SpringInterpolator setEndValue(float endValue) {
        this.endValue = endValue;
        initialized = false;
        return this;
    }

    /**
     * Passed to the model's setUseExactVelocity on each initialization.
     */
    private boolean allowOvershoot = true;

    /**
     * Extra milliseconds added to every duration estimate.
     */
    private float delay = 0;

    private float criticalDampingFactor = 9.232803f;

    /**
     * @param input a value between 0 and 1.0 indicating our current point
     *              in the animation where 0 represents the start and 1.0 represents
     *              the end
     */
    @Override
    public float getInterpolation(float input) {
        // A call counts as reverse only strictly inside (0, 1) and only when the fraction drops:
        // after 0.6, an input of 0.4 is reverse, and the endpoints never are.
        boolean reverse = (input > 0f && input < 1f) && input < lastFraction;

        // A change of direction since the previous call makes initInterpolation run again even
        // though initialized is true.
        directionChanged = (reverse != lastReverse);
        lastReverse = reverse;

        initInterpolation(input, reverse);

        // The step is in milliseconds and truncated: with 364 ms estimated, going from 0.1 to 0.2
        // gives 36 ms. The absolute difference means a reverse pass also moves forward in model
        // time.
        long deltaT = (long) (Math.abs(input - lastFraction) * estimatedDurationCache);

        lastFraction = input;

        // A settled spring snaps to the model's final position with zero velocity instead of
        // stepping.
        if (isSettled()) {
            state.position = springModel.getFinalPosition();
            state.velocity = 0;
        } else if (pendingTarget != Float.MAX_VALUE) {
            // After a direction change the step is split into two integer halves, with the pending
            // target set as the final position in between; 37 ms runs as 18 then 18.
            PhysicalModel.MassState tmpState = springModel.update(
                    state.position, state.velocity, deltaT / 2L);
            springModel.setFinalPosition(pendingTarget);
            pendingTarget = Float.MAX_VALUE;
            state = springModel.update(tmpState.position, tmpState.velocity, deltaT / 2L);

            /// 控制回弹范围
            state.position = Math.min(state.position, upperBound);
            state.position = Math.max(state.position, lowerBound);

        } else {
            // Normal case: one step of deltaT, then the position is clamped to the bounds.
            state = springModel.update(state.position, state.velocity, deltaT);
            /// 控制回弹范围
            state.position = Math.min(state.position, upperBound);
            state.position = Math.max(state.position, lowerBound);
        }

        // reverse is always false here, so an input of 0 or below yields startValue and 1 or above
        // yields endValue.
        if (input <= 0 || input >= 1) { // 重置状态以供下一次动画启动
            this.initialized = false;
            float value = (reverse ? ((input >= 1) ? endValue : startValue)
                    : ((input <= 0) ? startValue : endValue));
            Logger.d(TAG, "fraction: " + input + ", Endpoints actual value =" + value);
            return value;
        }

        /// 百分比模式下返回相对起点的进度
        if (percentMode) {
            Logger.d(TAG, "fraction: " + input + ", percent value =" + ((state.position - startValue)
                    * valueScale));
            return (state.position - startValue) * valueScale;
        } else {
            Logger.d(TAG, "fraction: " + input + ", actual value =" + state.position);
            return state.position;
        }
    }

    private static final String TAG = "SpringInterpolator";

    /**
     * The value is stored as the start velocity used on the next initialisation.
     */
    public void setCurrentVelocity(double currentVelocity) {
        // Creates the model if it is absent; the double is narrowed to float.
        if (springModel == null) {
            springModel = new SpringAnimator();
        }
        startVelocity = (float) currentVelocity;
    }
}
