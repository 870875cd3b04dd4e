/*
 * Animates a scroll position on two axes, each driven by its own physics spring that is
 * reconfigured for fling, bounce-back, fling-snap, water-back or two-stage cubic-back motion.
 * ReboundOverScroller sends each start call to one AxisScroller per axis. For flings it first
 * boosts velocity over a chain of quick repeated flings, then clamps it. The caller polls
 * computeScrollOffset once per frame and reads getCurrX/getCurrY until it returns false. Each
 * AxisScroller sets its Spring's config, start value, velocity and end value, and asks an
 * estimator for the expected duration. updateScroll then steps the spring by a frame delta
 * smoothed toward the display's frame period, and a fling that crosses its bounds turns into a
 * bounce. Spring configs, rest thresholds and the frame period are static, so all instances share
 * them.
 */
package app.timing;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.airbnb.lottie.i_2;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;

import t4.CubicSpringSolver;
import t4.FlingEstimator;
import spring.Spring;
import spring.SpringConfig;
import spring.SpringListenerAdapter;
import spring.SpringUpdateListener;
import app.sybenix.SybeNixLog;
import app.sybenix.SystemUtils;

/**
 * Holds an X and a Y AxisScroller plus the flywheel state shared by successive flings. A start or
 * fling call must come before polling, because a new scroller reads as finished.
 */
public class ReboundOverScroller {

    /**
     * Reflective handle to AnimationUtils.currentAnimationTimeMillis, looked up on first use by
     * getCurrentAnimationTimeMillis and then reused by every instance.
     */
    public static Method sCurrentTimeMethod;
    /**
     * Read by initConfig from a system property; its default is 24000 when sFlywheelDefault is
     * true and 30000 otherwise.
     */
    private static int mFlingVelocityThreshold;
    private static int mFlywheelVelocityThreshold;
    /**
     * When true, clampVelocity limits each fling velocity to sMaxVelocity in magnitude; initConfig
     * sets it to true again on every construction.
     */
    private static boolean sClampVelocity;
    private static boolean sFlywheelDefault;
    private static int sMaxVelocity;
    /**
     * Integer rest thresholds used by fling, water-back and fling-snap when the axis's own
     * threshold is not positive; bounce and cubic back use AxisScroller's float defaults instead.
     */
    private static int sDefaultRestVelocity;
    private static int sDefaultRestDisplacement;
    private static int mDefaultFlywheelCount;
    /**
     * Nominal frame period in ms that updateScroll substitutes for measured frame gaps. It is
     * static, so whichever instance last started an animation sets it for all of them.
     */
    private static int mDeltaTime;
    /**
     * Global switch: when false, updateScroll keeps the measured frame delta even when it lies
     * close to the nominal period.
     */
    protected static boolean sSmoothEnabled;
    /**
     * Guards mCachedReference in clearCachedReference.
     */
    private final Object mLock;
    private final boolean mFlywheelEnabled;
    private final AxisScroller mScrollerX;
    private final AxisScroller mScrollerY;
    private Interpolator mInterpolator;
    /**
     * Wall-clock time of the previous fling. Flings closer together than
     * TimingConstants.pressDelay form a flywheel chain; the initial 0 makes the first fling always
     * start a new chain.
     */
    private long mLastFlingTime;
    /**
     * Length of the current fling chain per axis, reset to 1 when a chain breaks and written back
     * by applyFlywheel.
     */
    private int mFlywheelCountX;
    private int mFlywheelCountY;
    private SoftReference mCachedReference;
    /**
     * Picks how computeScrollOffset advances. 1 steps the springs through updateScroll; 0
     * interpolates over mScrollerX's duration. Every start method sets 1, and the field starts at
     * 0.
     */
    private int mState;
    private Context mContext;

    public ReboundOverScroller(Context context) {
        this(context, null);
    }

    static {
        // Default values; initConfig overwrites the two fling thresholds and sClampVelocity when
        // an instance is built.
        sClampVelocity = true;
        sMaxVelocity = TimingConstants.longTimeout;
        sDefaultRestVelocity = 25;
        sDefaultRestDisplacement = 5;
        sFlywheelDefault = true;
        mDefaultFlywheelCount = 1;
        mFlingVelocityThreshold = 24000;
        mFlywheelVelocityThreshold = 30000;
        mDeltaTime = 16;
        ReboundOverScroller.sSmoothEnabled = true;
    }

    /**
     * Keeps the sign and caps the magnitude. With sMaxVelocity = M, a velocity of -2M becomes -M
     * and 0.5M is returned unchanged; nothing is capped if sClampVelocity is false.
     */
    private int clampVelocity(int velocity) {
        if (sClampVelocity && Math.abs(velocity) > sMaxVelocity)
            return (int) Math.signum(velocity) * sMaxVelocity;
        // Within the cap, or with clamping off, the velocity is returned unchanged.
        return velocity;
    }

    /**
     * Boosts a repeated fling on one axis. axisCurrVelocity is the spring velocity still left from
     * the previous fling. The returned velocity replaces the caller's, and the updated chain count
     * is stored in mFlywheelCountX or mFlywheelCountY according to flag.
     */
    private int applyFlywheel(int axisFlywheelCount, float axisCurrVelocity, int velocity, String flag) {
        int mFlywheelCount = axisFlywheelCount;
        SybeNixLog.verbose("ReboundOverScroller", flag + "-> " + Math.abs(axisCurrVelocity) + " >" + TimingConstants.shortTimeout + ":" +
                (Math.abs(axisCurrVelocity) > TimingConstants.shortTimeout) + "-> " +
                Math.abs(velocity) + " >" + TimingConstants.mediumTimeout + ":" +
                (Math.abs(velocity) > TimingConstants.mediumTimeout));
        // Math.signum gives 0 for zero, so a zero velocity on either side also counts as a
        // direction change. That restarts the chain and leaves the velocity untouched.
        if (Math.signum(velocity) != Math.signum(axisCurrVelocity)) {
            SybeNixLog.verbose("ReboundOverScroller", "Signum mFlywheelCount" + flag + " = 1!");
            mFlywheelCount = 1;
        } else if (Math.abs(axisCurrVelocity) > TimingConstants.shortTimeout
                && Math.abs(velocity) > TimingConstants.mediumTimeout) {
            // The count rises before the switch, so case 8 is the eighth fling in a chain. For
            // example, count 7, leftover 5000 and new 6000 with the same sign and both above their
            // thresholds give count 8 and velocity (5000+6000)*minScale.
            mFlywheelCount++;
            // Compound assignment adds the leftover float velocity and truncates the sum back to
            // int.
            velocity += axisCurrVelocity;
            switch (mFlywheelCount) {
                case 8:
                    velocity = (int) (velocity * TimingConstants.minScale);
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    // Counts 9 through 13 use maxScale; counts above 13 and below 8 leave the
                    // summed velocity unscaled.
                    velocity = (int) (velocity * TimingConstants.maxScale);
                    break;
                default:
                    break;
            }
            SybeNixLog.verbose("ReboundOverScroller", "Satisfied mFlywheelCount" + flag + " = " + mFlywheelCount + "!");
        } else {
            SybeNixLog.verbose("ReboundOverScroller", "Unsatisfied mFlywheelCount" + flag + " = 1!");
            mFlywheelCount = 1;
        }
        // Only the exact flags "X" and "Y" store the count; any other flag leaves both fields as
        // they were.
        if (flag.equals("X")) {
            mFlywheelCountX = mFlywheelCount;
        } else if (flag.equals("Y")) {
            mFlywheelCountY = mFlywheelCount;
        }
        return velocity;
    }

    /**
     * Returns the animation clock through the cached reflective method. Any failure, including a
     * lookup failure on the first call, falls back to SystemClock.uptimeMillis for that call.
     */
    private static long getCurrentAnimationTimeMillis() {
        long millis;
        try {
            // The lookup is retried on every call until it succeeds, because a failed lookup
            // leaves the field null.
            if (sCurrentTimeMethod == null) {
                sCurrentTimeMethod = Class.forName("android.view.animation.AnimationUtils").getMethod("currentAnimationTimeMillis");
            }
            millis = (Long) sCurrentTimeMethod.invoke(null);
        } catch (Exception e) {
            SybeNixLog.error("ReboundOverScroller", "getCurrentAnimationTimeMillis error: " + e.getMessage());
            millis = SystemClock.uptimeMillis();
        }
        return millis;
    }

    /**
     * Maps the refresh-rate level reported by SystemUtils to a frame period in whole ms, about
     * 1000/rate; for example 90 gives 11 and 144 gives 7.
     */
    private int getDeltaTimeForRefreshRate() {
        if (this.mContext != null) {
            int rate = SystemUtils.getRefreshRateLevel(this.mContext);
            SybeNixLog.verbose("ReboundOverScroller", "getDeltaCurrTime rate = " + rate);
            switch (rate) {
                case 30:
                    return 33;
                case 60:
                    return 16;
                case 72:
                    return 14;
                case 90:
                    return 11;
                case 120:
                    return 8;
                case 144:
                    return 7;
            }
        }
        // An unlisted rate or a null context falls back to the 60 Hz period.
        return 16;
    }

    /**
     * Reads a float tunable from a system property, with def as its default. A non-numeric value
     * makes parseFloat throw, and here that happens while AxisScroller's static fields are
     * initialized.
     */
    private static float getDebugFloat(String key, float def) {
        return Float.parseFloat(SystemUtils.getSystemProperty("persis.debug." + key, String.valueOf(def)));
    }

    /**
     * Sets the per-axis mSmooth flag, which turns the distance-based friction curve during flings
     * on or off. This is separate from the frame-delta smoothing in updateScroll.
     */
    public void setSmoothEnabled(boolean mSmoothEnabled) {
        this.mScrollerX.setSmoothEnabled(mSmoothEnabled);
        this.mScrollerY.setSmoothEnabled(mSmoothEnabled);
    }

    /**
     * Both axes take the same value. The spring start methods apply it only when it is positive,
     * so 0 or a negative value falls back to the defaults.
     */
    public void setRestDisplacementThreshold(int mRestDisplacementThreshold) {
        this.mScrollerX.setRestDisplacement(mRestDisplacementThreshold);
        this.mScrollerY.setRestDisplacement(mRestDisplacementThreshold);
        SybeNixLog.verbose("ReboundOverScroller", "mRestDisplacementThreshold = " + mRestDisplacementThreshold);
    }

    /**
     * A negative value is made positive first, but 0 still counts as unset and falls back to the
     * defaults at spring start.
     */
    public void setRestVelocityThreshold(int mRestVelocityThreshold) {
        if (mRestVelocityThreshold < 0) {
            mRestVelocityThreshold = Math.abs(mRestVelocityThreshold);
        }
        this.mScrollerX.setRestVelocity(mRestVelocityThreshold);
        this.mScrollerY.setRestVelocity(mRestVelocityThreshold);
        SybeNixLog.verbose("ReboundOverScroller", "mRestVelocityThreshold = " + mRestVelocityThreshold);
    }

    /**
     * Each single-axis start sets the outer state to spring stepping and refreshes the shared
     * frame period. Mode 2 is a bounce-back whose spring switches to the stiffer end config once
     * the velocity reverses. It returns true because the bounce starter marks the axis unfinished.
     */
    public boolean startXBounceBack(int startX, int endX, int velocity) {
        this.mState = 1;
        mDeltaTime = getDeltaTimeForRefreshRate();
        return this.mScrollerX.startScrollMode(startX, endX, velocity, 2);
    }

    public boolean startYBounceBack(int startY, int endY, int velocity) {
        this.mState = 1;
        mDeltaTime = getDeltaTimeForRefreshRate();
        return this.mScrollerY.startScrollMode(startY, endY, velocity, 2);
    }

    /**
     * Mode 3 is a fling-snap: one spring run with the rebound tension and friction straight to
     * endX.
     */
    public boolean startXFlingSnap(int startX, int endX, int velocity) {
        this.mState = 1;
        mDeltaTime = getDeltaTimeForRefreshRate();
        return this.mScrollerX.startScrollMode(startX, endX, velocity, 3);
    }

    public boolean startYFlingSnap(int startY, int endY, int velocity) {
        this.mState = 1;
        mDeltaTime = getDeltaTimeForRefreshRate();
        return this.mScrollerY.startScrollMode(startY, endY, velocity, 3);
    }

    /**
     * Mode 1 is a two-stage cubic back: a first config aims short of endX, then a second config
     * takes over partway and finishes at endX.
     */
    public boolean startXCubicBack(int startX, int endX, int mCurrVelocity) {
        this.mState = 1;
        mDeltaTime = getDeltaTimeForRefreshRate();
        return this.mScrollerX.startScrollMode(startX, endX, mCurrVelocity, 1);
    }

    public boolean startYCubicBack(int startY, int endY, int currVelocity) {
        this.mState = 1;
        mDeltaTime = getDeltaTimeForRefreshRate();
        return this.mScrollerY.startScrollMode(startY, endY, currVelocity, 1);
    }

    /**
     * Mode 0 is a water back: a single spring with the cubic config straight to endX.
     */
    public boolean startXWaterBack(int startX, int endX, int currVelocity) {
        this.mState = 1;
        mDeltaTime = getDeltaTimeForRefreshRate();
        return this.mScrollerX.startScrollMode(startX, endX, currVelocity, 0);
    }

    public boolean startYWaterBack(int startY, int endY, int currVelocity) {
        this.mState = 1;
        mDeltaTime = getDeltaTimeForRefreshRate();
        return this.mScrollerY.startScrollMode(startY, endY, currVelocity, 0);
    }

    /**
     * Jumps both axes to their final positions, marks them finished and resets their springs, then
     * drops the cached reference.
     */
    public void abortAnimation() {
        mScrollerX.finishAnimation();
        mScrollerY.finishAnimation();
        clearCachedReference();
    }

    /**
     * Holding mLock keeps the null check and the clear together as one step across threads.
     */
    public void clearCachedReference() {
        synchronized (mLock) {
            if (mCachedReference != null) {
                mCachedReference.clear();
                mCachedReference = null;
            }
        }
    }

    /**
     * Returns false only once both axes are finished. The call that finishes them still returns
     * true, so the caller renders the final position once before getting false on the next call.
     */
    public boolean computeScrollOffset() {
        SybeNixLog.verbose("test_log >>", "computeScrollOffset");
        if (isFinished()) {
            return false;
        }
        switch (mState) {
            case 1:
                // When updateScroll returns false, the axis snaps to its mFinal through
                // finishAnimation, overwriting whatever position updateScroll left.
                if (!mScrollerX.mFinished && !mScrollerX.updateScroll()) {
                    mScrollerX.finishAnimation();
                }
                if (!mScrollerY.mFinished && !mScrollerY.updateScroll()) {
                    mScrollerY.finishAnimation();
                }
                break;
            case 0:
                // The Y axis shares X's start time and duration in this mode. A duration of 0
                // fails the comparison at once and aborts, which jumps both axes to their final
                // positions.
                final long systemClock = AnimationUtils.currentAnimationTimeMillis() - mScrollerX.mStartTime;
                if (systemClock < mScrollerX.mDuration) {
                    final float n = systemClock / (float) mScrollerX.mDuration;
                    final float interpolation = mInterpolator.getInterpolation(n);
                    if (!mScrollerX.mFinished) {
                        mScrollerX.updateInterpolated(interpolation);
                    }
                    if (!mScrollerY.mFinished) {
                        mScrollerY.updateInterpolated(interpolation);
                    }
                    break;
                }
                abortAnimation();
                break;
        }
        return true;
    }

    /**
     * Passes zero overfling distances, so the axes' overscroll range becomes 0 and a bounce is
     * pinned right at min or max.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        flingInternal(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    /**
     * Starts a fling on both axes with bounds and overfling distances. The sequence is: the
     * flywheel boost when enabled, then clamping, then a refresh of the frame period, and finally
     * each axis's startFling.
     */
    public void flingInternal(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overflingDistanceX, int overflingDistanceY) {
        SybeNixLog.verbose("ReboundOverScroller", "fling: Vx=" + velocityX + " , Vy=" + velocityY + " , minVel=" + 750 + " , sX=" + startX + " , sY=" + startY);
        // Only when both components are below 750 are both zeroed and the axes pinned to the
        // start. For example (500, -600) becomes (0, 0), but (500, 900) is kept as it is.
        if (Math.abs(velocityX) < 750 && Math.abs(velocityY) < 750) {
            setStartX(startX);
            setStartY(startY);
            velocityX = 0;
            velocityY = 0;
        }
        // The flywheel interval uses the wall clock, not the animation clock the springs run on.
        long systemClock = System.currentTimeMillis();
        SybeNixLog.verbose("ReboundOverScroller", "mFlywheel=" + mFlywheelEnabled);
        if (mFlywheelEnabled) {
            // The leftover spring velocities are read before startFling overwrites them; they are
            // what the new fling adds onto.
            float mScrollerXCurrVelocity = mScrollerX.mVelocity;
            float mScrollerYCurrVelocity = mScrollerY.mVelocity;
            // A gap longer than pressDelay ends the chain: counts go back to 1 and the velocities
            // are not boosted.
            if (Math.abs(systemClock - mLastFlingTime) > TimingConstants.pressDelay) {
                mFlywheelCountX = 1;
                mFlywheelCountY = 1;
                SybeNixLog.verbose("ReboundOverScroller", "> sMaxWheelFlingInterval mFlywheelCountX/Y = 1!");
            } else {
                velocityX = applyFlywheel(mFlywheelCountX, mScrollerXCurrVelocity, velocityX, "X");
                velocityY = applyFlywheel(mFlywheelCountY, mScrollerYCurrVelocity, velocityY, "Y");
            }
        }
        // Stored whether or not flywheel is enabled, so turning it on later measures from the most
        // recent fling.
        mLastFlingTime = systemClock;
        // Clamping comes after the boost, so a summed flywheel velocity is still capped.
        velocityX = clampVelocity(velocityX);
        velocityY = clampVelocity(velocityY);
        SybeNixLog.verbose("ReboundOverScroller", "mFlywheelCountX=" + mFlywheelCountX + " ,velocityX=" + velocityX);
        SybeNixLog.verbose("ReboundOverScroller", "mFlywheelCountY=" + mFlywheelCountY + " ,velocityY=" + velocityY);
        mDeltaTime = getDeltaTimeForRefreshRate();
        mState = 1;
        mScrollerX.startFling(startX, velocityX, minX, maxX, overflingDistanceX);
        mScrollerY.startFling(startY, velocityY, minY, maxY, overflingDistanceY);
    }

    /**
     * Marks both axes finished without moving them or resetting their springs, unlike
     * abortAnimation, which also snaps to the final positions.
     */
    public final void setFinished(boolean mFinished) {
        this.mScrollerX.mFinished = this.mScrollerY.mFinished = mFinished;
        this.clearCachedReference();
    }

    /**
     * The spring velocity recorded at the last updateScroll step, or the starting velocity just
     * after a start.
     */
    public float getCurrVelocityX() {
        return mScrollerX.mCurrVelocity;
    }

    public float getCurrVelocityY() {
        return mScrollerY.mCurrVelocity;
    }

    /**
     * Position last computed by updateScroll, updateInterpolated or finishAnimation, rounded to
     * int.
     */
    public final int getCurrX() {
        return mScrollerX.mCurrentPosition;
    }

    public final int getCurrY() {
        return mScrollerY.mCurrentPosition;
    }

    /**
     * Reloads the static thresholds from system properties on each construction. Both
     * fling-threshold branches read the same key and differ only in the default. Integer.valueOf
     * throws NumberFormatException for a non-integer value.
     */
    void initConfig() {
        mFlingVelocityThreshold = Integer.valueOf(sFlywheelDefault ?
                SystemUtils.getSystemProperty("persist.debug.threshold_fling_velocity", String.valueOf(24000)) :
                SystemUtils.getSystemProperty("persist.debug.threshold_fling_velocity", String.valueOf(30000)));
        SybeNixLog.verbose("ReboundOverScroller", "THRESHOLD_FLING_VELOCITY=" + mFlingVelocityThreshold);
        mFlywheelVelocityThreshold = Integer.valueOf(SystemUtils.getSystemProperty("persist.debug.threshold_fling_velocity_flywheel", String.valueOf(30000)));
        SybeNixLog.verbose("ReboundOverScroller", "THRESHOLD_FLING_VELOCITY_FLYWHEEL=" + mFlywheelVelocityThreshold);
        sClampVelocity = true;
    }

    /**
     * Replaces the static cubic config for every AxisScroller. It takes effect at the next
     * water-back start, and the cubic-back duration estimate also uses it; springs already running
     * keep their old config.
     */
    public void setCubicConfig(double tension, double friction) {
        AxisScroller.mCubicConfig = new SpringConfig(tension, friction);
    }

    /**
     * True only when both axes are finished; a new instance is finished because each AxisScroller
     * starts that way.
     */
    public final boolean isFinished() {
        return this.mScrollerX.mFinished && this.mScrollerY.mFinished;
    }

    /**
     * -1 is not positive, so the spring start methods fall back to their defaults.
     */
    public void resetRestDisplacementThreshold() {
        this.mScrollerX.setRestDisplacement(-1);
        this.mScrollerY.setRestDisplacement(-1);
        SybeNixLog.verbose("ReboundOverScroller", "mRestDisplacementThreshold = " + -1);
    }

    public void resetRestVelocityThreshold() {
        this.mScrollerX.setRestVelocity(-1);
        this.mScrollerY.setRestVelocity(-1);
        SybeNixLog.verbose("ReboundOverScroller", "mRestVelocityThreshold = " + -1);
    }

    /**
     * Moves the axis position and target without touching its spring or finished flag.
     */
    public void setStartX(int x) {
        this.mScrollerX.mCurrentPosition = x;
        this.mScrollerX.mFinal = x;
    }

    public void setStartY(int y) {
        this.mScrollerY.mCurrentPosition = y;
        this.mScrollerY.mFinal = y;
    }

    /**
     * Uses the static flywheel default, which is true.
     */
    public ReboundOverScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, ReboundOverScroller.sFlywheelDefault);
    }

    /**
     * Main constructor; the other two delegate to it. A null interpolator gets
     * ReboundInterpolator, which drives computeScrollOffset's interpolated state 0.
     */
    public ReboundOverScroller(Context context, Interpolator interpolator, boolean flywheel) {
        this.mLastFlingTime = 0L;
        this.mFlywheelCountX = 1;
        this.mFlywheelCountY = 1;
        this.mLock = new Object();
        SybeNixLog.verbose("ReboundOverScroller", "flywheel=" + flywheel);
        if (interpolator == null) {
            this.mInterpolator = new ReboundInterpolator();
        } else {
            this.mInterpolator = interpolator;
        }
        this.mFlywheelEnabled = flywheel;
        this.mScrollerX = new AxisScroller(context);
        this.mScrollerY = new AxisScroller(context);
        // Only the Y spring is explicitly enabled; X's keeps whatever Spring's initial setting is.
        this.mScrollerY.mSpring.setSpringEnabled(true);
        this.mContext = context;
        // Runs last and rewrites static thresholds shared by every instance.
        this.initConfig();
    }

    /**
     * Eases a 0..1 fraction with a curve built from exponentials over an input stretched by 8,
     * scaled so that an input of 1 maps to 1.
     */
    static class ReboundInterpolator implements Interpolator {
        /**
         * Because SPLINE_SCALE is 1/splineValue(1), the product in SPLINE_OFFSET equals 1 up to
         * float rounding, so the offset is zero or nearly so.
         */
        private static final float SPLINE_SCALE = 1.0F / splineValue(1.0F);
        private static final float SPLINE_OFFSET = 1.0F - (SPLINE_SCALE * splineValue(1.0F));

        /**
         * Stretches the input by 8 and uses one exponential branch below 1 and another above it.
         * For example v=0.0625 gives 0.5-(1-e^-0.5) ≈ 0.1065, and v=1 gives about 0.9996 before
         * scaling.
         */
        private static float splineValue (float v) {
            float v1 = 8.0F * v;
            if (v1 < 1.0F) {
                return v1 - (1.0F - (float) Math.exp(-v1));
            }
            return (1.0F - (float) Math.exp(1.0F - v1)) * 0.63212055F + 0.36787945F;
        }

        /**
         * Input 0 returns 0, since the offset is added only to positive values; input 1 returns
         * SPLINE_SCALE*splineValue(1)+SPLINE_OFFSET, which is 1.
         */
        @Override
        public float getInterpolation (float v) {
            v = (SPLINE_SCALE * splineValue(v));
            if (v > 0.0F) {
                return v + SPLINE_OFFSET;
            }
            return v;
        }
    }

    /**
     * Animates one axis. mState selects the update rule in updateScroll: 0 fling, 1 one of the
     * spring-back modes, 3 bounce after a fling crossed its bounds, 4 time-based interpolation
     * through mSplineInterpolator. The spring object and its listeners persist across animations,
     * so each start removes listeners left by earlier modes.
     */
    public static class AxisScroller {
        /**
         * Each tension and friction is read once, when AxisScroller is first initialized; changing
         * the property later does not affect a running process.
         */
        protected static final float BOUNCE_TENSION = getDebugFloat("test_bounceconfig_tension", 120.0f);
        protected static final float BOUNCE_FRICTION = getDebugFloat("test_bounceconfig_friction", 26.0f);
        protected static final float BOUNCE_END_TENSION = getDebugFloat("test_bounceendconfig_tension", 260.0f);
        protected static final float BOUNCE_END_FRICTION = getDebugFloat("test_bounceendconfig_friction", 45.0f);
        protected static final float CUBIC_TENSION = getDebugFloat("test_cubicconfig_tension", 176.0f);
        protected static final float CUBIC_FRICTION = getDebugFloat("test_cubicconfig_friction", 26.0f);
        protected static final float SCROLL_TENSION = getDebugFloat("test_scroll_config_tension", 15.5f);
        protected static final float SCROLL_FRICTION = getDebugFloat("test_scroll_config_friction", 8.0f);
        protected static final float RELAY1_TENSION = getDebugFloat("test_cubic_relay_config1_tension", 600.0f);
        protected static final float RELAY1_FRICTION = getDebugFloat("test_cubic_relay_config1_friction", 56.0f);
        protected static final float RELAY2_TENSION = getDebugFloat("test_cubic_relay_config2_tension", 196.0f);
        protected static final float RELAY2_FRICTION = getDebugFloat("test_cubic_relay_config2_friction", 28.0f);
        protected static final float REBOUND_TENSION = getDebugFloat("test_scroll_config_tension_rebound", TimingConstants.reboundTension);
        protected static final float REBOUND_FRICTION = getDebugFloat("test_scroll_config_friction_rebound", TimingConstants.reboundFriction);

        /**
         * Static config objects; the same instances go to every axis's spring, so they act as
         * shared presets.
         */
        private static SpringConfig mBounceConfig = new SpringConfig(BOUNCE_TENSION, BOUNCE_FRICTION);
        private static SpringConfig mBounceEndConfig = new SpringConfig(BOUNCE_END_TENSION, BOUNCE_END_FRICTION);
        private static SpringConfig mCubicConfig = new SpringConfig(CUBIC_TENSION, CUBIC_FRICTION);
        private static SpringConfig mScrollConfig = new SpringConfig(SCROLL_TENSION, SCROLL_FRICTION);
        /**
         * Used for flings and as the base friction that computeFriction adjusts.
         */
        private static SpringConfig mFlingConfig = new SpringConfig(0.0D, 2.0D);
        /**
         * Splits a cubic back by the start-to-end distance: the first stage aims at 90% of it and
         * hands over to the second stage once 70% is passed. For start 0 and end 100 the stages
         * are target 90 and switch point 70.
         */
        private static float mSpringBackRatioStart = 0.9F;
        private static float mSpringBackRatioEnd = 0.7F;
        private static SpringConfig mRelay1Config = new SpringConfig(RELAY1_TENSION, RELAY1_FRICTION);
        private static SpringConfig mRelay2Config = new SpringConfig(RELAY2_TENSION, RELAY2_FRICTION);
        /**
         * Float rest thresholds used by bounce, cubic back and edge bounces when the axis has no
         * positive threshold of its own.
         */
        private static float mDefaultRestDisplacement = 0.5F;
        private static float mDefaultRestVelocity = 10.0F;
        private static SpringConfig mFlingSnapConfig = new SpringConfig(REBOUND_TENSION, REBOUND_FRICTION);

        /**
         * Scales each starting velocity before it reaches the spring; at 1.0 it only truncates the
         * value to int.
         */
        private static double mDurationScale = 1.0D;
        private static float SCROLL_DECAY_RATIO = (float) (Math.log(0.78D) / Math.log(0.9D));

        /**
         * Drives updateScroll's state 4 over mDuration.
         */
        private Interpolator mSplineInterpolator;
        private SoftReference mCachedReference;
        /**
         * Enables the distance-based friction curve during flings; set through setSmoothEnabled.
         */
        private boolean mSmooth;
        private boolean mFinished;
        private float mDeceleration;
        /**
         * mVelocity is the latest spring velocity. mVelocityRaw is the sign baseline that the
         * bounce listener compares it against.
         */
        private float mVelocity;
        private float mVelocityRaw;
        private long mLastTime;
        private int mStart;
        private int mFinal;
        /**
         * Fling bounds, defaulting to 0 and Integer.MAX_VALUE; startFling updates them only when
         * the start lies inside the new bounds.
         */
        private int mFlingMax;
        private int mFlingMin;
        /**
         * Distance past a bound that a fling may travel before the bounce is pinned; startFling
         * overwrites the initial 1000.
         */
        private int mOverRange;
        private int mDuration;
        private int mState;
        private int mCurrentPosition;
        private float mCurrVelocity;
        /**
         * Signed estimated fling distance and estimated duration from FlingEstimator.
         */
        private int mDistance;
        private int mEstimatedDuration;
        private Spring mSpring;
        private float mFriction;
        private CubicSpringSolver mCubicSolver;
        private FlingEstimator mFlingSolver;
        private int mRestDisplacement;
        private int mOriginalEnd;
        private int mRestVelocity;
        /**
         * Cubic-back stage-one target and the switch point for stage two, both absolute positions.
         */
        private int mIntermediatePosition;
        private int mEndRelay;
        private SpringConfig mCurveConfig;
        /**
         * Displacement span over which computeFriction varies fling friction.
         */
        private double mMaxDistance;
        private boolean mReset;
        /**
         * Frame-timing state for updateScroll: the step used last time, and the elapsed time at
         * the previous update. None of these is reset when a new animation starts.
         */
        private long mSmoothDelta;
        private long mSpareTime;
        private long mLastUpdateTime;
        private long mStartTime;
        /**
         * Allows updateScroll to replace measured frame gaps with the nominal period.
         */
        private boolean mSmoothEnabled;
        /**
         * Reversal listener for bounces. When the spring velocity changes sign relative to
         * mVelocityRaw, it switches to the stiffer end config and restarts the spring.
         */
        private SpringUpdateListener mSpringListener;
        private SpringUpdateListener mRelayListener;

        /**
         * A new axis starts finished and in fling state 0, with unset (-1) rest thresholds and the
         * cubic and fling estimators ready.
         */
        AxisScroller(Context context) {
            this.mSmooth = true;
            this.mLastTime = 0L;
            this.mReset = false;
            this.mOverRange = 1000;
            this.mFriction = ViewConfiguration.getScrollFriction();
            this.mState = 0;
            this.mFlingMax = Integer.MAX_VALUE;
            this.mFlingMin = 0;
            this.mSplineInterpolator = new DecelerateInterpolator();
            this.mRestDisplacement = -1;
            this.mRestVelocity = -1;
            this.mMaxDistance = 2000.0D;
            this.mCurveConfig = new SpringConfig(0.0D, 2.0D);
            this.mSmoothDelta = 0L;
            this.mSpareTime = 0L;
            this.mLastUpdateTime = 0L;
            this.mSmoothEnabled = true;
            this.mSpringListener = new SpringListenerAdapter() {
                @Override
                public void onSpringUpdate(Spring mSpring) {
                    AxisScroller.this.mVelocity = (float) mSpring.getVelocity();
                    // Because signum(0) differs from ±1, reaching exactly zero velocity also
                    // counts as a reversal. Updating mVelocityRaw makes the switch fire once per
                    // sign change rather than on every frame.
                    if (Math.signum(AxisScroller.this.mVelocity) != Math.signum(AxisScroller.this.mVelocityRaw)) {
                        AxisScroller.this.mSpring.setSpringConfig(AxisScroller.mBounceEndConfig);
                        SybeNixLog.verbose("ReboundOverScroller", "When velocity begin reverse.");
                        AxisScroller.this.mVelocityRaw = AxisScroller.this.mVelocity;
                        AxisScroller.this.mSpring.start();
                    }
                }
            };
            this.mSpring = new Spring();
            this.mSpring.init(context);
            this.mCubicSolver = new CubicSpringSolver(context);
            this.mFlingSolver = new FlingEstimator();
            this.mFinished = true;
            this.mDeceleration = context.getResources().getDisplayMetrics().density * 160.0F * 386.0878F * 0.84F;
        }

        /**
         * Bounce-back with the reversal listener attached. The duration is estimated with
         * mBounceConfig alone, although the listener may swap in the end config partway through.
         */
        private void startBounceBack(int startX, int endX, int velocity) {
            SybeNixLog.info("ReboundOverScroller", "start bound back , tension=" + mBounceConfig.tension + " , friction=" + mBounceConfig.friction + " , endtension=" + mBounceEndConfig.tension + " , endfriction=" + mBounceEndConfig.friction);
            this.mFinished = false;
            this.mVelocity = velocity;
            this.mCurrVelocity = this.mVelocity;
            this.mState = 1;
            this.mStart = startX;
            this.mCurrentPosition = startX;
            this.mFinal = endX;
            this.mStartTime = ReboundOverScroller.getCurrentAnimationTimeMillis();
            this.mSpring.setSpringConfig(mBounceConfig);
            this.mSpring.setCurrentValue(startX);
            int vel = (int) (velocity * mDurationScale);
            this.mSpring.setVelocity(vel);
            this.mSpring.setOvershootClampingEnabled(true);
            this.mSpring.setRestDisplacementThreshold(this.mRestDisplacement > 0 ? this.mRestDisplacement : mDefaultRestDisplacement);
            this.mSpring.setRestVelocityThreshold(this.mRestVelocity > 0 ? this.mRestVelocity : mDefaultRestVelocity);
            this.mSpring.setEndValue(endX);
            this.mSpring.start();
            // startScrollMode removes this listener before calling here, so repeated bounce-backs
            // through it register it only once.
            this.mSpring.addListener(this.mSpringListener);
            this.mCubicSolver.start((float) startX, (float) endX, vel, mBounceConfig, (this.mRestDisplacement > 0 ? this.mRestDisplacement : mDefaultRestDisplacement), (this.mRestVelocity > 0 ? this.mRestVelocity : mDefaultRestVelocity));
            this.mDuration = (int) this.mCubicSolver.getDuration();
        }

        /**
         * Fling-snap to endX with the rebound config and the outer integer rest defaults. Its
         * start time comes from SystemClock.uptimeMillis directly, not the reflective animation
         * clock.
         */
        private void startFlingSnapBack(int startX, int endX, int velocity) {
            SybeNixLog.verbose("ReboundOverScroller", "start flingSnap back");
            this.mFinished = false;
            this.mVelocity = velocity;
            this.mCurrVelocity = this.mVelocity;
            this.mState = 1;
            this.mStart = startX;
            this.mCurrentPosition = startX;
            this.mFinal = endX;
            this.mStartTime = SystemClock.uptimeMillis();
            this.mSpring.setSpringConfig(mFlingSnapConfig);
            SybeNixLog.verbose("ReboundOverScroller", "mCubicConfig:" + mFlingSnapConfig.tension + " / " + mFlingSnapConfig.friction);
            this.mSpring.setCurrentValue(startX);
            int vel = (int) (velocity * mDurationScale);
            this.mSpring.setVelocity(vel);
            this.mSpring.setOvershootClampingEnabled(true);
            this.mSpring.setRestDisplacementThreshold(this.mRestDisplacement > 0 ? this.mRestDisplacement : ReboundOverScroller.sDefaultRestDisplacement);
            this.mSpring.setRestVelocityThreshold(this.mRestVelocity > 0 ? this.mRestVelocity : ReboundOverScroller.sDefaultRestVelocity);
            this.mSpring.setEndValue(endX);
            this.mCubicSolver.start((float) startX, (float) endX, vel, mFlingSnapConfig, (this.mRestDisplacement > 0 ? this.mRestDisplacement : ReboundOverScroller.sDefaultRestDisplacement), (this.mRestVelocity > 0 ? this.mRestVelocity : ReboundOverScroller.sDefaultRestVelocity));
            this.mDuration = (int) this.mCubicSolver.getDuration();
        }

        /**
         * Two-stage spring back with zero overshoot. It is also reached from startFling and
         * springBackIfOutOfRange without going through startScrollMode, which is why it removes
         * stale listeners itself.
         */
        private void startCubicBack(final int start, final int end, int velocity) {
            SybeNixLog.info("ReboundOverScroller", "startSpringback Cubic back");
            // Int casts truncate toward zero. Start 0 and end -25 give -22.5 → -22 for the target
            // and -17.5 → -17 for the switch point.
            this.mIntermediatePosition = (int) (mSpringBackRatioStart * (end - start)) + start;
            this.mEndRelay = (int) (mSpringBackRatioEnd * (end - start)) + start;
            this.mOriginalEnd = end;

            this.mFinished = false;
            this.mVelocity = velocity;
            this.mCurrVelocity = this.mVelocity;
            this.mState = 1;
            this.mStart = start;
            this.mCurrentPosition = start;
            this.mFinal = end;
            this.mStartTime = ReboundOverScroller.getCurrentAnimationTimeMillis();
            this.mSpring.setSpringConfig(mRelay1Config);
            SybeNixLog.info("ReboundOverScroller", "startSpringback startRelay1, friction = " + mRelay1Config.friction + ", tension = " + mRelay1Config.tension);
            this.mSpring.setCurrentValue(start);
            final int vel = (int) (velocity * mDurationScale);
            this.mSpring.setVelocity(vel);
            this.mSpring.setOvershootClampingEnabled(true);
            this.mSpring.setRestDisplacementThreshold(this.mRestDisplacement > 0 ? this.mRestDisplacement : mDefaultRestDisplacement);
            this.mSpring.setRestVelocityThreshold(this.mRestVelocity > 0 ? this.mRestVelocity : mDefaultRestVelocity);
            this.mSpring.setEndValue(this.mIntermediatePosition);
            this.mSpring.start();
            // A new listener is added on every cubic start and replaces the previous one; the
            // bounce reversal listener is dropped too.
            if (this.mRelayListener != null) {
                this.mSpring.removeListener(this.mRelayListener);
            }
            this.mSpring.removeListener(this.mSpringListener);
            this.mRelayListener = new SpringListenerAdapter() {
                @Override
                public void onSpringUpdate(Spring mSpring) {
                    int v = (int) Math.round(mSpring.getCurrentValue());
                    // Once past the relay point, continue towards the real end with the second config
                    if (((start > end) && v < mEndRelay) || ((start < end) && v > mEndRelay)) {
                        // For start 0 and end 100, the first spot above 70 moves the target from
                        // 90 to 100 under the second config. The listener then removes itself, so
                        // the switch happens once.
                        AxisScroller.this.mSpring.setSpringConfig(mRelay2Config);
                        AxisScroller.this.mSpring.setEndValue(mOriginalEnd);
                        AxisScroller.this.mSpring.start();
                        SybeNixLog.info("ReboundOverScroller", "startSpringback startRelay2, friction = " + mRelay2Config.friction + ", tension = " + mRelay2Config.tension);
                        mLastTime = SystemClock.elapsedRealtime();
                        AxisScroller.this.mSpring.removeListener(this);
                        if (AxisScroller.this.mRelayListener == this) {
                            AxisScroller.this.mRelayListener = null;
                        }
                    }
                }
            };
            this.mSpring.addListener(this.mRelayListener);

            // The duration is estimated as one spring with mCubicConfig over the full distance,
            // not from the two relay configs actually used.
            this.mCubicSolver.start((float) start, (float) end, vel, mCubicConfig, (this.mRestDisplacement > 0 ? this.mRestDisplacement : mDefaultRestDisplacement), (this.mRestVelocity > 0 ? this.mRestVelocity : mDefaultRestVelocity));
            this.mDuration = (int) this.mCubicSolver.getDuration();
        }

        /**
         * One spring with the cubic config straight to endX; rest thresholds fall back to the
         * outer integer defaults.
         */
        private void startWaterBack(int startX, int endX, int velocity) {
            SybeNixLog.verbose("ReboundOverScroller", "start water back");
            this.mFinished = false;
            this.mVelocity = velocity;
            this.mCurrVelocity = this.mVelocity;
            this.mState = 1;
            this.mStart = startX;
            this.mCurrentPosition = startX;
            this.mFinal = endX;
            this.mStartTime = ReboundOverScroller.getCurrentAnimationTimeMillis();
            this.mSpring.setSpringConfig(mCubicConfig);
            SybeNixLog.verbose("ReboundOverScroller", "mCubicConfig:" + mCubicConfig.tension + " / " + mCubicConfig.friction);
            this.mSpring.setCurrentValue(startX);
            int vel = (int) (velocity * mDurationScale);
            this.mSpring.setVelocity(vel);
            this.mSpring.setOvershootClampingEnabled(true);
            this.mSpring.setRestDisplacementThreshold(this.mRestDisplacement > 0 ? this.mRestDisplacement : ReboundOverScroller.sDefaultRestDisplacement);
            this.mSpring.setRestVelocityThreshold(this.mRestVelocity > 0 ? this.mRestVelocity : ReboundOverScroller.sDefaultRestVelocity);
            this.mSpring.setEndValue(endX);
            this.mCubicSolver.start((float) startX, (float) endX, vel, mCubicConfig, (this.mRestDisplacement > 0 ? this.mRestDisplacement : ReboundOverScroller.sDefaultRestDisplacement), (this.mRestVelocity > 0 ? this.mRestVelocity : ReboundOverScroller.sDefaultRestVelocity));
            this.mDuration = (int) this.mCubicSolver.getDuration();
        }

        /**
         * Friction grows linearly as the remaining displacement shrinks: base +
         * 0.0006*(mMaxDistance - distance). With base 2 and max 2000, distance 2000 gives 2, 1000
         * gives 2.6 and 0 gives 3.2.
         */
        private float computeFriction(double distance) {
            return (float) ((distance - this.mMaxDistance) * -0.0006 + mFlingConfig.friction);
        }

        void setRestDisplacement(int threshold) {
            this.mRestDisplacement = threshold;
        }

        void setRestVelocity(int threshold) {
            this.mRestVelocity = threshold;
        }

        /**
         * Pins the axis at current, finished and at rest, unless current is outside [min, max]. In
         * that case a zero-velocity cubic back starts toward the nearer bound. For example min 0,
         * max 500 and current -40 animate back to 0 and return true.
         */
        boolean springBackIfOutOfRange(int current, int min, int max) {
            this.mFinished = true;
            this.mFinal = this.mStart = current;
            this.mCurrVelocity = 0.0f;
            mDuration = 0;
            if (current < min) {
                startCubicBack(current, min, 0);
            } else if (current > max) {
                startCubicBack(current, max, 0);
            }
            return !this.mFinished;
        }

        /**
         * Common entry for the four spring-back modes, keyed by type. mFinal is set to start only
         * until the chosen starter replaces it with the end. An unknown type leaves the spring
         * without listeners and returns the previous finished flag.
         */
        boolean startScrollMode(int start, int end, int velocity, int type) {
            mFinal = start;
            this.mStart = start;
            mCurrVelocity = velocity;
            mDuration = 0;
            // Listeners left by an earlier animation must not steer this one.
            if (mRelayListener != null) {
                mSpring.removeListener(mRelayListener);
                mRelayListener = null;
            }
            mSpring.removeListener(mSpringListener);
            // 0: water back, 1: cubic back, 2: bounce back, 3: fling snap
            switch (type) {
                case 0:
                    startWaterBack(start, end, velocity);
                    break;
                case 1:
                    startCubicBack(start, end, velocity);
                    break;
                case 2:
                    startBounceBack(start, end, velocity);
                    break;
                case 3:
                    startFlingSnapBack(start, end, velocity);
            }
            return !this.mFinished;
        }

        /**
         * Advances one frame and returns false when the axis is done; computeScrollOffset then
         * snaps it to mFinal. Time is measured from mStartTime, and the step is the gap since the
         * previous update.
         */
        boolean updateScroll() {
            long time = ReboundOverScroller.getCurrentAnimationTimeMillis();
            long timeSinceStart = time - this.mStartTime;
            // State 4 ignores the spring and interpolates from mStart to mFinal by elapsed
            // fraction; at or past mDuration it finishes.
            if (mState == 4) {
                if (timeSinceStart >= mDuration) {
                    finishAnimation();
                    return false;
                }
                float k = (float) timeSinceStart / mDuration;
                if (!mFinished) {
                    updateInterpolated(mSplineInterpolator.getInterpolation(k));
                }
                return true;
            }
            long deltaTime = timeSinceStart - mLastUpdateTime;
            // A negative gap keeps the previous step. That happens on the first frame of a new
            // animation, because mLastUpdateTime still holds the larger elapsed time of the
            // previous one.
            mSmoothDelta = (deltaTime < 0L) ? mSmoothDelta : deltaTime;
            mLastUpdateTime = timeSinceStart;
            boolean shouldUseDefaultTime = true;
            if (mSmoothEnabled) {
                int refreshDefTime = mDeltaTime;
                // With a 16 ms period, gaps in (8, 24] ms are replaced by exactly 16 when
                // sSmoothEnabled is on. A 30 ms or 5 ms gap is kept as measured, so long stalls
                // still advance the spring by real time.
                if (mSmoothDelta <= 0L || refreshDefTime <= 0
                        || mSmoothDelta > 1.5d * refreshDefTime || mSmoothDelta <= 0.5d * refreshDefTime) {
                    SybeNixLog.info("ReboundOverScroller", "update, disable smooth deltatime = " + mSmoothDelta + " mState = " + mState);
                    shouldUseDefaultTime = false;
                }
                if (shouldUseDefaultTime) {
                    if (sSmoothEnabled) {
                        mSmoothDelta = refreshDefTime;
                    }
                }
            }
            // Spring time is in seconds, so a 16 ms step advances it by 0.016.
            mSpring.advance(mSmoothDelta / 1000.0);
            mCurrVelocity = mVelocity = (float) mSpring.getVelocity();
            SybeNixLog.verbose("test_log >>", "UPDATE : mVelocity=" + mCurrVelocity);
            switch (mState) {
                case 0: {
                    if (mSmooth && !mReset) {
                        double displacement = mSpring.getDisplacement();
                        if (Math.abs(displacement) <= mMaxDistance) {
                            // The per-axis mCurveConfig is mutated and then reassigned, which
                            // raises friction as the spring nears its end value.
                            mCurveConfig.friction = computeFriction(Math.abs(displacement));
                            mSpring.setSpringConfig(mCurveConfig);
                        }
                    }
                    mCurrentPosition = (int) Math.round(mSpring.getCurrentValue());
                    // checkOverfling may already have turned this into a bounce (state 3). mFinal
                    // is updated only when the fling stops inside its bounds.
                    if (!checkOverfling() && mSpring.isAtRest()) {
                        mFinal = mCurrentPosition;
                    }
                    SybeNixLog.verbose("test_log >>", "SPLINE : mCurrentPosition=" + mCurrentPosition);
                    return !mSpring.isAtRest();
                }
                case 1:
                    // Cubic back and the other spring-back modes report done once the spring is at
                    // rest. The 0 written below is then overwritten by finishAnimation, which
                    // moves to mFinal.
                    mCurrentPosition = (int) Math.round(mSpring.getCurrentValue());
                    SybeNixLog.verbose("test_log >>", "CUBIC : mCurrentPosition=" + mCurrentPosition);
                    if (mSpring.isAtRest()) {
                        long reachTime = SystemClock.elapsedRealtime();
                        SybeNixLog.verbose("ReboundOverScroller", "case CUBIC : spring is reset. deltaTime:" + (reachTime - mLastTime));
                        mCurrentPosition = 0;
                        if (!mSpring.isAtRest()) {
                            mSpring.reset();
                        }
                        return false;
                    }
                    return true;
                // Bounce after a fling crossed a bound. A spring that runs past the overscroll
                // range is reset and pinned exactly mOverRange past the bound, then a cubic back
                // toward the bound starts and switches the axis to state 1.
                case 3: {
                    mCurrentPosition = (int) Math.round(mSpring.getCurrentValue());
                    SybeNixLog.verbose("test_log >>", "BOUNCE : mCurrentPosition=" + mCurrentPosition);
                    if (isOverScrolled()) {
                        SybeNixLog.error("ReboundOverScroller", "case BOUNCE : current position is too over, rest current spring");
                        if (!mSpring.isAtRest()) {
                            mSpring.reset();
                        }

                        // For example min 0 and over 100 with position -130 pin to -100, then
                        // animate back to 0. With over 0 the pinned position equals the bound, so
                        // no cubic back starts.
                        if (mCurrentPosition < mFlingMin) {
                            mCurrentPosition = mFlingMin - mOverRange;
                            springBackIfOutOfRange(mCurrentPosition, mFlingMin, mFlingMax);
                        } else if (mCurrentPosition > mFlingMax) {
                            mCurrentPosition = mFlingMax + mOverRange;
                            springBackIfOutOfRange(mCurrentPosition, mFlingMin, mFlingMax);
                        }
                    }
                    // Done once the spring rests without overshooting; computeScrollOffset then
                    // snaps to mFinal.
                    if (mSpring.isAtRest() && !mSpring.isOvershooting()) {
                        SybeNixLog.verbose("ReboundOverScroller", "case BOUNCE : spring is reset");
                        mCurrentPosition = 0;
                        if (!mSpring.isAtRest()) {
                            mSpring.reset();
                        }
                        return false;
                    }
                    return true;
                }
            }
            return true;
        }

        /**
         * Linear blend by pc. For mStart 100, mFinal 300 and pc 0.25, the position becomes 150.
         */
        void updateInterpolated(float pc) {
            mCurrentPosition = mStart + Math.round(pc * (mFinal - mStart));
        }

        /**
         * Only in fling state: hands the fling off to a bounce once it passes a bound, and returns
         * true when it did. Below min always triggers; above max triggers only while the velocity
         * is nonzero.
         */
        boolean checkOverfling() {
            if (mState != 0)
                return false;
            if (mCurrentPosition >= mFlingMin && (mCurrentPosition <= mFlingMax || mCurrVelocity == 0.0f)) {
                return false;
            }
            SybeNixLog.verbose("ReboundOverScroller", "over fling need to spring back");
            if (mCachedReference != null && mCachedReference.get() != null) {
                i_2.a(this.mCachedReference.get());
                throw null;
            }
            SybeNixLog.verbose("ReboundOverScroller", "mOverflingMinRange=" + mFlingMin + " , mOverflingMaxRange=" + mFlingMax + " , mCurrentPosition=" + mCurrentPosition + " , mOver=" + mOverRange);
            // The farthest position a bounce may start from past max; positions beyond it start
            // the bounce from this value.
            int mOverflingMaxRange = mFlingMax + mOverRange;
            if (mCurrentPosition < mFlingMin) {
                //  if scroller already scroll to some impossible position.
                if (mCurrentPosition > mOverflingMaxRange) {
                    notifyEdgeReached(mOverflingMaxRange,
                            mFlingMin, mOverRange);
                } else {
                    notifyEdgeReached(mCurrentPosition, mFlingMin, mOverRange);
                }
            }
            // min ≤ max means at most one of the two branches applies to a given position.
            if (mCurrentPosition > mFlingMax) {
                //  if scroller already scroll to some impossible position.
                if (mCurrentPosition > mOverflingMaxRange) {
                    notifyEdgeReached(mOverflingMaxRange, mFlingMax,
                            mOverRange);
                } else {
                    notifyEdgeReached(mCurrentPosition, mFlingMax,
                            mOverRange);
                }
            }
            return true;
        }

        /**
         * Snaps to the final position, marks the axis finished and stops the spring.
         */
        void finishAnimation() {
            mCurrentPosition = mFinal;
            mFinished = true;
            mSpring.reset();
        }

        /**
         * Starts a fling from start within [min, max]. A start outside the bounds becomes a cubic
         * back toward the nearer bound, and the stored fling bounds stay as they were.
         */
        void startFling(int start, int velocity, int min, int max, int over) {
            SybeNixLog.info("ReboundOverScroller", "start fling");
            int vel = (int) (velocity * mDurationScale);
            mOverRange = over;
            mFinished = false;
            mCurrVelocity = mVelocity = vel;
            mDuration = 0;
            mStart = start;
            mCurrentPosition = start;
            if (start > max || start < min) {
                startCubicBack(start, start > max ? max : min, vel);
            } else {
                mFlingMax = max;
                mFlingMin = min;
                mState = 0;
                if (mRelayListener != null) {
                    mSpring.removeListener(mRelayListener);
                    mRelayListener = null;
                }
                mSpring.removeListener(mSpringListener);
                // The estimator uses the fling config's friction and the rest velocity to predict
                // the duration and travel.
                mFlingSolver.start(start, vel, (mRestVelocity > 0 ? mRestVelocity : sDefaultRestVelocity), (float) mFlingConfig.friction);
                SybeNixLog.verbose("ReboundOverScroller", "fling mFlingConfig==================");
                double estimateDistance = 0.0;
                // With zero velocity, duration and distance stay 0 and mFinal equals start.
                if (vel != 0) {
                    mDuration = mEstimatedDuration = (int) mFlingSolver.getDuration();
                    estimateDistance = Math.abs(mFlingSolver.getDistance());
                    SybeNixLog.verbose("ReboundOverScroller", "EstimatedDuration=" + mDuration + " , EstimatedDistance=" + estimateDistance);
                }
                mDistance = (int) (estimateDistance * Math.signum(vel));
                // Example: start 100, velocity 3000 and an estimated distance of 1200 give mFinal
                // 1300, which is then clamped to max 1000.
                mFinal = start + mDistance;
                if (mFinal < min) {
                    mFinal = min;
                }
                if (mFinal > max) {
                    mFinal = max;
                }

                mStartTime = ReboundOverScroller.getCurrentAnimationTimeMillis();
                mSpring.setCurrentValue(start);
                mSpring.setVelocity(vel);
                mSpring.setSpringConfig(mFlingConfig);
                mSpring.start();
                mSpring.setOvershootClampingEnabled(true);
                mSpring.setRestVelocityThreshold(mRestVelocity > 0 ? mRestVelocity : sDefaultRestVelocity);
                mSpring.setRestDisplacementThreshold(mRestDisplacement > 0 ? mRestDisplacement : sDefaultRestDisplacement);
                SybeNixLog.verbose("ReboundOverScroller", "sRestThresholdVelocity=" + sDefaultRestVelocity + " , mRestDisplacementThreshold=" + mRestDisplacement);
                // The spring's end value is a bound (max, or min when start is already at or above
                // max), not the estimated stop held in mFinal.
                double endValue = start >= max ? min : max;
                mSpring.setEndValue(endValue);
                mReset = false;
            }
        }

        /**
         * In fling state, restarts the spring from start toward end with the bounce config,
         * keeping the spring's current velocity. It seeds mVelocityRaw with that velocity so the
         * reversal listener switches to the end config when the motion turns. In state 4 it pins
         * the axis at 0 and finishes.
         */
        void notifyEdgeReached(int start, int end, int over) {
            SybeNixLog.verbose("ReboundOverScroller", "start notify edge reached. mState=" + mState);
            if (mState == 0) {
                mOverRange = over;
                float velocity = (float) mSpring.getVelocity();
                SybeNixLog.info("ReboundOverScroller", "notifyEdgeReached, start bounce, tension = " + mBounceConfig.tension + ", friction = " + mBounceConfig.friction);
                mVelocityRaw = velocity;
                mSpring.setSpringConfig(mBounceConfig);
                mState = 3;
                mStart = start;
                mStartTime = ReboundOverScroller.getCurrentAnimationTimeMillis();
                mSpring.setCurrentValue(start);
                mSpring.setVelocity(velocity);
                mSpring.setOvershootClampingEnabled(true);
                mSpring.start();
                mSpring.addListener(mSpringListener);
                mSpring.setRestDisplacementThreshold(mDefaultRestDisplacement);
                mSpring.setRestVelocityThreshold(mDefaultRestVelocity);
                mSpring.setEndValue(end);
                mFinal = end;
            } else if (mState == 4) {
                mCurrentPosition = mFinal = 0;
                mFinished = true;
            }
        }

        protected boolean isOverScrolled() {
            SybeNixLog.verbose("ReboundOverScroller", "overScrollBy, mCurrentPosition = " + mCurrentPosition + ", mOver = " + mOverRange + ", mFlingMaxRange = " + mFlingMax);
            // For min 0, max 500 and over 100, only positions below -100 or above 600 count as
            // overscrolled.
            return mCurrentPosition > (mFlingMax + mOverRange)
                    || mCurrentPosition < (mFlingMin - mOverRange);
        }

        /**
         * Sets mSmooth, which controls the fling friction curve, not mSmoothEnabled.
         */
        public void setSmoothEnabled(boolean mSmoothEnabled) {
            mSmooth = mSmoothEnabled;
        }
    }
}
