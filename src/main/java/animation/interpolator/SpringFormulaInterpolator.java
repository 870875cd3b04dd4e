/*
 * Maps an animation fraction to a spring position using the closed-form solution of a damped
 * oscillator, instead of stepping a simulation. A constructor turns one of three parameter pairs
 * into a natural frequency and a damping ratio. initialize then precomputes the roots, the
 * displacement and an estimated duration, and copies them into the fields the solvers read.
 * getInterpolation scales the fraction by that duration to get a time in seconds and picks the
 * overdamped, critical or underdamped formula. It stores each interior fraction's value until an
 * endpoint fraction resets the state, and a second set of live parameters is swapped in only while
 * running is true.
 */
package animation.interpolator;

import android.view.animation.Interpolator;

import java.util.HashMap;

import utils.SpringConverter;
import util.Logger;

public class SpringFormulaInterpolator implements Interpolator {

    private final static String TAG = "SpringFormulaInterpol";
    /**
     * Values of the constructors' modelType: stiffness with damping ratio, duration with bounce,
     * or tension with friction.
     */
    private final static int TYPE_SPRING = 0;
    private final static int TYPE_DURATION = 1;
    private final static int TYPE_REBOUND = 2;

    private float scale = 1f;                                // 衡量收敛标准的尺度

    /**
     * Live frequency and ratio read only by computeRoots, cacheRoots and the running branch of
     * estimateDuration; the constructors leave them at these defaults.
     */
    private float naturalFrequency = (float) Math.sqrt(1500); // 自然频率
    private float dampingRatioLive = 0.5f;                    // 动态阻尼
    // 共轭复根的虚部，应用于欠阻尼的情形,
    // 以defaultMass等于1的情况为基础
    private float dampedFrequency;
    private float firstRoot, secondRoot;       // 当dampingRatio大于1时的特征值
    /**
     * initialize sets this to endValue minus startValue, and every solver measures the remaining
     * distance from it, so each formula yields startValue at t = 0.
     */
    private float displacement = Float.MAX_VALUE;    // 记录当前的位移
    /**
     * Initial velocity fed to every solver, in value units per second because t is in seconds.
     */
    private float startVelocity = 0;
    // 是否需要根据位移的变化来调整初始速度的方向
    private boolean velocityAdjustable = true;
    private int direction = 1;                // 位移方向，1为正向，-1为反向
    private boolean running = false;
    private float angularFrequency = (float) Math.sqrt(1500);            // 角频率
    private float dampingRatio = 0.5f;                                   // 阻尼比
    /**
     * The ratio, frequency and roots the solvers actually read; initialize copies the static
     * values in, and cacheRoots may replace them with the live ones.
     */
    private float dampingCache;
    private float firstRootCache, secondRootCache;
    private float omega;
    private float firstRootActive, secondRootActive;
    private float dampedFrequencyCache;
    private float dampedFrequencyActive;          // 共轭复根虚部
    /**
     * Maps each fraction to its value so a repeated fraction returns the same result without
     * solving again; it is cleared on initialize and at either endpoint.
     */
    private HashMap mValueCache;
    /**
     * Both start at Float.MAX_VALUE; a velocity that large keeps isAtRest false until a solver has
     * run, because initialize resets only the value.
     */
    private float currentValue = Float.MAX_VALUE;
    private float currentVelocity = Float.MAX_VALUE;
    private boolean initialized = false;
    private boolean mRootsCached = false;
    /**
     * Float.MAX_VALUE marks "not computed yet"; computeRoots and estimateDuration fill it in only
     * while it still holds that marker.
     */
    private float settleTime = Float.MAX_VALUE;        // 阻尼振荡的半周期

    //单位为s
    private float estimatedDuration = 0;
    /**
     * The defaults run the spring from 0 to 1; the five-argument constructor replaces them.
     */
    private float startValue = 0, endValue = 1f;

    /**
     * With scale 1 the thresholds are 0.75 and 46.875; setScale recomputes both so they stay
     * proportional to scale.
     */
    private float velocityThreshold = scale * 0.75f;
    private float displacementThreshold = velocityThreshold * 62.5f;

    /**
     * Each model type rejects a non-positive first argument and a negative second one before
     * converting them. For TYPE_SPRING a stiffness k gives the frequency sqrt(k), as for a unit
     * mass, so k = 1500 reproduces the default of about 38.73. The second argument is then used
     * directly as the damping ratio. The other two types leave the conversion to SpringConverter.
     */
    public SpringFormulaInterpolator(float tensionOrStiffnessKOrDuration,
                                     float frictionOrDampingRatio, int modelType) {
        mValueCache = new HashMap<>();

        switch (modelType) {
            case TYPE_SPRING:
                // 刚度常数应大于0
                if (tensionOrStiffnessKOrDuration <= 0) {
                    throw new IllegalArgumentException(
                            "Spring stiffness constant must be positive.");
                }
                if (frictionOrDampingRatio < 0) {
                    throw new IllegalArgumentException("Damping ratio must be non-negative");
                }
                angularFrequency
                        = (float) Math.sqrt(tensionOrStiffnessKOrDuration);
                dampingRatio = frictionOrDampingRatio;
                break;
            case TYPE_DURATION:
                if (tensionOrStiffnessKOrDuration <= 0) {
                    throw new IllegalArgumentException("duration constant must be positive.");
                }
                if (frictionOrDampingRatio < 0) {
                    throw new IllegalArgumentException("bounce must be non-negative");
                }
                dampingRatio
                        = SpringConverter.bounceToDampingRatio(frictionOrDampingRatio);
                angularFrequency = SpringConverter.durationToNaturalFrequency(tensionOrStiffnessKOrDuration,
                        dampingRatio);
                break;
            case TYPE_REBOUND:
                if (tensionOrStiffnessKOrDuration <= 0) {
                    throw new IllegalArgumentException("tension constant must be positive.");
                }
                if (frictionOrDampingRatio < 0) {
                    throw new IllegalArgumentException("friction must be non-negative");
                }
                angularFrequency
                        = SpringConverter.tensionToNaturalFrequency(tensionOrStiffnessKOrDuration);
                dampingRatio
                        = SpringConverter.frictionToDampingRatio(tensionOrStiffnessKOrDuration, frictionOrDampingRatio);
                break;
            default:
                throw new IllegalArgumentException("springType must be one of the TYPE_SPRING, "
                        + "TYPE_DURATION, " + "TYPE_REBOUND constants!");
        }

        // Leaves initialization, the duration and the half period to be computed on first use.
        initialized = false;
        estimatedDuration = 0;
        settleTime = Float.MAX_VALUE;//初始不设置
    }


    /**
     * π / (w·sqrt(1 − z²)); for w ≈ 38.73 and z = 0.5 that is π / 33.54 ≈ 0.094 s. A ratio of
     * exactly 1 divides by zero and gives infinity, and a ratio above 1 takes the root of a
     * negative number and gives NaN.
     */
    private float computeDampedPeriod() {
        return (float) (Math.PI / Math.sqrt((angularFrequency * angularFrequency)
                * (1 - dampingRatio * dampingRatio)));
    }

    /**
     * Remaining distance x(t) = e^(−wt)·(d + t·(v0 + w·d)), with the value endValue − x, so t = 0
     * gives startValue. currentVelocity is the derivative of x, and isAtRest uses only its
     * magnitude.
     */
    private void solveCriticallyDamped(float t) {
        float tmp = (float) Math.pow(Math.E, -omega * t);
        float value = tmp * (displacement + t * (startVelocity + omega * displacement));
        currentValue = endValue - value;
        currentVelocity = value * (-omega) + (startVelocity + omega * displacement) * tmp;
    }

    /**
     * x(t) = c1·e^(r2·t) + c2·e^(r1·t), with coefficients chosen so that c1 + c2 = d, which again
     * gives startValue at t = 0. Both roots are negative, so each term decays. The roots are
     * distinct for any ratio above 1, so the division is defined.
     */
    private void solveOverdamped(float t) {
        float value1 = displacement - (secondRootActive * displacement - startVelocity)
                / (secondRootActive - firstRootActive);
        float value2 = (displacement * secondRootActive - startVelocity)
                / (secondRootActive - firstRootActive);
        currentValue = (float) (endValue - (value1 * Math.pow(Math.E, secondRootActive * t)
                + value2 * Math.pow(Math.E, firstRootActive * t)));
        currentVelocity = (float) (value1 * secondRootActive
                * Math.pow(Math.E, secondRootActive * t) + value2 * firstRootActive *
                Math.pow(Math.E, firstRootActive * t));
    }

    /**
     * 欠阻尼
     */
    private void solveUnderdamped(float t) {
        // x(t) = e^(−z·w·t)·(d·cos(wd·t) + ((z·w·d + v0)/wd)·sin(wd·t)), where wd is the damped
        // frequency; t = 0 gives x = d, so the value starts at startValue.
        float value = (float) Math.pow(Math.E, (-dampingCache * omega * t));
        float cosXT = (float) Math.cos(dampedFrequencyActive * t);
        float sinXT = (float) Math.sin(dampedFrequencyActive * t);
        float nextValue = (dampingCache * omega * displacement + startVelocity)
                * (1 / dampedFrequencyActive);
        float valueSubEndValue = (displacement * cosXT + nextValue * sinXT);
        currentValue = endValue - valueSubEndValue * value;
        currentVelocity = (-omega) * displacement * dampingCache + value * (
                -dampedFrequencyActive * displacement * sinXT
                + dampedFrequencyActive * nextValue * cosXT);
    }

    /**
     * 在可以进行解析求解的情形下，提前将振荡方程解析解的无关项提前算出，
     * 在计算解析解时无需再重复计算，起到优化效果
     */
    private void computeRoots() {
        // Does nothing unless running is true.
        if (!running) {
            return;
        }
        if (approximatelyEqual(settleTime, Float.MAX_VALUE)) {
            settleTime = computeDampedPeriod();
        }
        // 过阻尼
        if (dampingRatioLive > 1) {
            // These are the same roots initialize computes, but taken from the live frequency and
            // ratio; a live ratio of exactly 1 fills neither cache.
            firstRootCache = (float) (-dampingRatioLive * naturalFrequency + naturalFrequency
                    * Math.sqrt(dampingRatioLive * dampingRatioLive - 1));
            secondRootCache = (float) (-dampingRatioLive * naturalFrequency - naturalFrequency
                    * Math.sqrt(dampingRatioLive * dampingRatioLive - 1));
        } else if (dampingRatioLive >= 0 && dampingRatioLive < 1) { // 欠阻尼
            dampedFrequencyCache = (float) (naturalFrequency * Math.sqrt(1 -
                    dampingRatioLive * dampingRatioLive));
        }
        // Clearing the flag lets the next cacheRoots call swap these freshly computed values in.
        mRootsCached = false;
    }

    private void cacheRoots(float t) {
        if (!running || mRootsCached) {
            return;
        }
        // The live values are swapped in only once t passes the first half period, and only once
        // per computeRoots, because mRootsCached then blocks further swaps.
        if (t > settleTime) {
            omega = naturalFrequency;
            dampingCache = dampingRatioLive;

            firstRootActive = firstRootCache;
            secondRootActive = secondRootCache;
            dampedFrequencyActive = dampedFrequencyCache;

            mRootsCached = true;
        }
    }

    private void stopIfOverdampedSettled() {
        if (!running) {
            return;
        }
        // Clears running whenever the static ratio is 1 or more, so the live-parameter path
        // applies only to underdamped springs.
        if (dampingRatio >= 1) {
            running = false;
        }
    }

    private static boolean approximatelyEqual(float value1, float value2) {
        return isApproxEqual(value1, value2, 1e-6f);
    }

    private static boolean isApproxEqual(float value1, float value2, float tolerance) {
        // 兼容Float.NaN
        if (Float.isNaN(value1) && Float.isNaN(value2)) {
            return true;
        }
        if (Float.isNaN(value1) || Float.isNaN(value2)) {
            return false;
        }
        // The exact test also matches equal infinities, whose difference would be NaN and fail the
        // tolerance check.
        if (value1 == value2) {
            return true;
        }
        // With the 1e-6 tolerance from approximatelyEqual, a difference of 0.0000005 counts as
        // equal but 0.000002 does not.
        return Math.abs(value1 - value2) < Math.abs(tolerance);
    }

    /**
     * Time in seconds until the envelope decays to about 1/1000: ln(1000 / sqrt(1 - z^2)) / (z*w).
     * For example z = 0.5 and w = sqrt(1500) give about 0.364 s. Overdamped parameters use the
     * slower root's decay; non-positive parameters give 0.
     */
    private float estimateDuration() {
        // While running, the estimate is the first half period plus the decay time of the live
        // parameters.
        if (running) {
            if (approximatelyEqual(settleTime, Float.MAX_VALUE)) {
                settleTime = computeDampedPeriod();
            }
            float decayTime = (float) (Math.log(1000.0f / (float) Math.sqrt(1
                    - dampingRatioLive * dampingRatioLive)) / (dampingRatioLive * naturalFrequency));
            return settleTime + decayTime;
        }
        // A ratio of 0 passes the constructors' checks but ends here, so the duration is 0 and
        // every fraction maps to t = 0.
        if (dampingRatio <= 0 || angularFrequency <= 0) {
            Logger.e(TAG, "Uninitialized spring model");
            return 0;
        }
        if (dampingRatio < 1) {// 欠阻尼
            return (float) (Math.log(1000.0f / (float) Math.sqrt(1
                    - dampingRatio * dampingRatio)) / (dampingRatio * angularFrequency));  // 单位为s
        } else if (dampingRatio == 1) {                                        // 临界阻尼
            // For w ≈ 38.73 this gives about 0.238 s.
            return 9.232803f / angularFrequency;            //  单位为s
        } else if (dampingRatio > 1) {                                         // 过阻尼
            // For example, z = 2 and w = 10 give 10·(2 − 1.732) = 2.68 and ln 1000 / 2.68 ≈ 2.58
            // s.
            return (float) (Math.log(1000.0f) / (angularFrequency
                    * (dampingRatio - Math.sqrt(dampingRatio * dampingRatio - 1))));
        } else {
            // Reached only for a NaN ratio, since every other value is caught by one of the tests
            // above.
            Logger.e(TAG, "error, estimateDuration is 0");
        }
        return 0;
    }

    @Override
    public float getInterpolation(float fraction) {
        // Initialization happens lazily here, so a reset made at an endpoint is redone on the next
        // call.
        initialize();

        // A fraction seen since the last reset returns its stored value unchanged.
        if (mValueCache.containsKey(fraction)) {
            float value = (float) mValueCache.get(fraction);
            Logger.d(TAG, "fraction: " + fraction + ", cache value =" + value);
            return value;
        }

        // Once at rest, the previous currentValue is kept and only the velocity is zeroed, so
        // later fractions keep returning the settled value.
        if (!isAtRest()) {
            // t is in seconds: with an estimate of 0.364 s, fraction 0.5 gives t = 0.182 s.
            float t = estimatedDuration * fraction;
            cacheRoots(t);
            // The formula is chosen by the static ratio, while the solvers read omega and
            // dampingCache, which cacheRoots may have switched to live values.
            if (dampingRatio > 1) {                   // 过阻尼
                solveOverdamped(t);
            } else if (dampingRatio == 1) { // 临界阻尼
                solveCriticallyDamped(t);
            } else {                       // 欠阻尼
                solveUnderdamped(t);
            }
        } else {                           // 阻尼接近静止状态
            currentVelocity = 0;
        }

        Logger.d(TAG, "getInterpolation: " + fraction + ", value: "
                + currentValue + ", velocity " + currentVelocity);

        // Endpoints return exactly startValue or endValue, whatever the formula gives, and nothing
        // is stored for them.
        if (fraction <= 0 || fraction >= 1) {
            // 重置状态以供下一次动画启动
            initialized = false;
            mValueCache.clear();
            float value = fraction <= 0 ? startValue : endValue;
            Logger.d(TAG, "fraction: " + fraction + ", actual value =" + value);
            return value;
        }
        // 存入缓存
        mValueCache.put(fraction, currentValue);
        return currentValue;
    }

    /**
     * Returns milliseconds, estimating first if needed, so 0.364 s becomes 364 ms. A non-zero
     * estimate is kept from then on, because only the constructors set estimatedDuration back to
     * 0.
     */
    public float getDuration() {
        if (approximatelyEqual(estimatedDuration, 0)) {
            estimatedDuration = estimateDuration();
        }
        return estimatedDuration * 1000;             // 单位为ms
    }

    /**
     * Must run before any solver, because it sets displacement and copies the roots, frequency and
     * ratio into the fields the solvers read. Repeated calls return at once until an endpoint
     * fraction clears initialized.
     */
    public void initialize() {
        if (initialized) {
            return;
        }
        // Rejects only the case where both values are Float.MAX_VALUE; either one alone passes.
        if (startValue == Float.MAX_VALUE && endValue == Float.MAX_VALUE) {
            throw new IllegalArgumentException("Spring start value and end value are disable.");
        }
        if (mValueCache != null) {
            mValueCache.clear();
        }
        // Roots are computed only for the case that uses them; a ratio of exactly 1 needs neither.
        if (dampingRatio > 1) { //过阻尼情况，先算好一些常量
            firstRoot = (float) (-dampingRatio * angularFrequency
                    + angularFrequency * Math.sqrt(dampingRatio * dampingRatio - 1));
            secondRoot = (float) (-dampingRatio * angularFrequency
                    - angularFrequency * Math.sqrt(dampingRatio * dampingRatio - 1));
        } else if (dampingRatio >= 0 && dampingRatio < 1) { // 欠阻尼
            dampedFrequency = (float) (angularFrequency * Math.sqrt(1
                    - dampingRatio * dampingRatio));
        }

        displacement = endValue - startValue;
        currentValue = startValue;
        if (approximatelyEqual(estimatedDuration, 0)) {
            estimatedDuration = estimateDuration();
        }
        omega = angularFrequency;
        dampingCache = dampingRatio;
        firstRootActive = firstRoot;
        secondRootActive = secondRoot;
        dampedFrequencyActive = dampedFrequency;

        // Order matters: stopIfOverdampedSettled may clear running first, and computeRoots then
        // returns without touching the live caches.
        stopIfOverdampedSettled();
        computeRoots();

        // With velocityAdjustable false, a non-zero start velocity over zero distance throws.
        // Otherwise the velocity is scaled by the distance, so 2 over a displacement of 0.5
        // becomes 1.
        if (startVelocity != 0) {
            if (displacement == 0) {
                if (!velocityAdjustable) {
                    throw new IllegalStateException(
                            "Error: displacement is 0, startVelocity must be precise!");
                }
            } else {
                // 调整速度的方向
                if (displacement >= 0) {
                    direction = 1;
                } else {
                    direction = -1;
                }
                if (!velocityAdjustable) {
                    startVelocity = startVelocity * displacement;
                }
            }
        }
        initialized = true;
    }

    /**
     * The spring is at rest when its speed is below displacementThreshold and the remaining
     * distance is below velocityThreshold; with scale 1 that means a speed under 46.875 and a
     * distance under 0.75.
     */
    public boolean isAtRest() {
        return Math.abs(currentVelocity) < displacementThreshold
                && Math.abs(endValue - currentValue) < velocityThreshold;
    }

    public void setScale(float scale) {
        this.scale = scale;
        this.velocityThreshold = scale * 0.75f;
        this.displacementThreshold = velocityThreshold * 62.5f;
    }

    /**
     * Leaves validation and conversion to the three-argument constructor, then sets the range; 0
     * to 100, for example, gives a displacement of 100 at initialize.
     */
    public SpringFormulaInterpolator(float startValue, float endValue, float tensionOrStiffnessKOrDuration,
                              float frictionOrDampingRatio, int modelType) {
        this(tensionOrStiffnessKOrDuration, frictionOrDampingRatio, modelType);
        this.startValue = startValue;
        this.endValue = endValue;
        initialized = false;
        estimatedDuration = 0;
        settleTime = Float.MAX_VALUE;
    }
}
