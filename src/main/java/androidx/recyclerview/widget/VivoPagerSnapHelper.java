/*
 * Snaps a RecyclerView one page at a time, as PagerSnapHelper does, but drives each snap with a
 * SpringInterpolator whose behaviour depends on fling speed. attachToRecyclerView registers a
 * scroll listener and sets this helper as the fling listener. onFling records the velocity and
 * starts a ReboundSmoothScroller toward the page chosen by findTargetSnapPosition; its
 * onTargetFound then picks either a fixed-length viscous-fluid scroll for slow flings or a spring
 * scroll whose duration comes from the interpolator. The spring parameters, the velocity
 * thresholds and an optional ScrollerListener for idle, start and end events are shared state that
 * the setters change between scrolls.
 */
package androidx.recyclerview.widget;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.springkit.snap.ReboundSmoothScroller;

import app.anim.SpringInterpolator;
import app.sybenix.SybeNixLog;
import spring.SpringConfig;

public class VivoPagerSnapHelper extends PagerSnapHelper implements IVivoHelper {
    private static final String TAG = "VivoPagerSnapHelper";
    public static final float MILLISECONDS_PER_INCH = 100.0f;
    public static final int MIN_SNAP_VELOCITY = 15000;
    public static final int MAX_SNAP_VELOCITY = 24000;
    /**
     * Below this fling speed, in pixels per second as RecyclerView reports flings, the fixed
     * viscous-fluid duration is used instead of the spring.
     */
    public static final int MIN_VELOCITY = 7000;
    public static final float SPRING_STIFFNESS = 250.0f;
    public static final float SPRING_DAMPINGRATIO = 0.95f;
    public static final int DEFAULT_VISCOUSFLUID_DURATION = 550;
    private RecyclerView.OnFlingListener mOtherOnFlingListener;
    private int mMinimumVelocity;
    private int mMinSnapVelocity;
    private int mMaxSnapVelocity;
    private int mVelocityX;
    private int mVelocityY;
    private SpringInterpolator mVPInterpolator;
    private ScrollerListener mScrollerListener;
    private float mFriction = 0;
    private SpringConfig mSpringConfig;
    private float mSpringDampingRatio = SPRING_DAMPINGRATIO;
    private float mSpringStiffness = SPRING_STIFFNESS;
    private int mViscousfluidDuration = DEFAULT_VISCOUSFLUID_DURATION;
    /**
     * Mode given to the interpolator for spring scrolls; setInterPolatorMode keeps it at 0 or 1.
     */
    private int mInterPolatorMode;

    public VivoPagerSnapHelper() {
        // These are the same damping ratio and stiffness as SPRING_DAMPINGRATIO and
        // SPRING_STIFFNESS, widened from float to double.
        mSpringConfig = SpringConfig.fromDampingRatioAndStiffness(0.949999988079071D, 250.0D);
        mInterPolatorMode = 0;
    }

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        // Set by any non-zero movement, so only an idle state reached after real scrolling
        // triggers a snap; zero-delta callbacks, such as those RecyclerView sends after a layout
        // pass, are ignored.
        boolean mScrolled = false;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dx == 0 && dy == 0) {
                return;
            }
            mScrolled = true;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The flag is reset before snapping, so the next idle snap needs fresh movement; the
            // listener's idle callback runs after the snap has been requested.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                mScrolled = false;
                snapToTargetExistingView();
                SybeNixLog.verbose(TAG, "SCROLL_STATE_IDLE");
                if (mScrollerListener != null) {
                    mScrollerListener.idle();
                }
            }
        }
    };

    @Override
    void snapToTargetExistingView() {
        SybeNixLog.verbose(TAG, "snapToTargetExistingView");
        super.snapToTargetExistingView();
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        SybeNixLog.verbose(TAG, "findSnapView");
        return super.findSnapView(layoutManager);
    }

    @Override
    public int[] calculateScrollDistance(int velocityX, int velocityY) {
        SybeNixLog.verbose(TAG, "calculateScrollDistance" + " velocityX=" + velocityX + " , velocityY=" + velocityY);
        return super.calculateScrollDistance(velocityX, velocityY);
    }

    private void setupCallbacks() {
        // A RecyclerView holds only one fling listener. To receive flings alongside this helper,
        // pass the other listener to this class's setOnFlingListener instead of setting it on the
        // view.
        if (mRecyclerView.getOnFlingListener() != null) {
            throw new IllegalStateException("An instance of OnFlingListener already set.");
        } else {
            mRecyclerView.addOnScrollListener(mScrollListener);
            mRecyclerView.setOnFlingListener(this);
        }
    }

    private void destroyCallbacks() {
        mRecyclerView.removeOnScrollListener(mScrollListener);
        mRecyclerView.setOnFlingListener(null);
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        // Re-attaching to the same view does nothing; attaching to a different view first removes
        // the callbacks from the old one.
        if (mRecyclerView != recyclerView) {
            if (mRecyclerView != null) {
                destroyCallbacks();
            }
            mRecyclerView = recyclerView;
            if (mRecyclerView != null) {
                setupCallbacks();
                // Each attach resets the velocity thresholds to their defaults, overwriting any
                // earlier setMinVelocity, setSnapMinVelocity and setSnapMaxVelocity calls, and
                // builds a fresh interpolator from the current mSpringConfig.
                mMinimumVelocity = MIN_VELOCITY;
                mMinSnapVelocity = MIN_SNAP_VELOCITY;
                mMaxSnapVelocity = MAX_SNAP_VELOCITY;
                mVPInterpolator = new SpringInterpolator();
                mVPInterpolator.setSpringParams(mSpringConfig);
                // Aligns whatever is on screen right away, so the list starts on a page boundary.
                snapToTargetExistingView();
            }
        }
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        SybeNixLog.verbose(TAG, "fling begin");
        // The extra listener is told about every fling first; its return value does not affect
        // whether this helper handles the fling.
        if (mOtherOnFlingListener != null) {
            mOtherOnFlingListener.onFling(velocityX, velocityY);
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }
        int minFlingVelocity = mRecyclerView.getMinFlingVelocity();
        mVelocityX = velocityX;
        mVelocityY = velocityY;
        // Velocities are stored before the threshold check so that onTargetFound and getVelocity
        // see the latest fling. The fling is consumed only when either axis exceeds the view's
        // minimum fling velocity and a snap scroll actually starts.
        return (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity)
                && snapFromFling(layoutManager, velocityX, velocityY);
    }

    private boolean snapFromFling(@NonNull RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        } else {
            RecyclerView.SmoothScroller smoothScroller = createScroller(layoutManager);
            if (smoothScroller == null) {
                return false;
            } else {
                int targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY);
                // Returning false here lets RecyclerView carry on with its normal fling.
                if (targetPosition == RecyclerView.NO_POSITION) {
                    return false;
                } else {
                    smoothScroller.setTargetPosition(targetPosition);
                    layoutManager.startSmoothScroll(smoothScroller);
                    return true;
                }
            }
        }
    }

    @Nullable
    @Override
    protected RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        } else {
            return new ReboundSmoothScroller(mRecyclerView.getContext()) {
                @Override
                protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                    if (VivoPagerSnapHelper.this.mRecyclerView != null) {
                        int dx;
                        int dy;
                        int dxy;
                        int v;
                        // Distances from the target view to its snapped position, as {dx, dy};
                        // only the component along the scroll axis is fed to the spring, but both
                        // go to the action.
                        int[] snapDistances = calculateDistanceToFinalSnap(VivoPagerSnapHelper.this.mRecyclerView.getLayoutManager(), targetView);
                        dx = snapDistances[0];
                        dy = snapDistances[1];
                        if (layoutManager.canScrollHorizontally()) {
                            dxy = dx;
                            v = mVelocityX;
                        } else if (layoutManager.canScrollVertically()) {
                            dxy = dy;
                            v = mVelocityY;
                        } else {
                            // A layout manager that scrolls on neither axis gets a zeroed spring
                            // target and no action update.
                            setValue(0, 0);
                            return;
                        }

                        int time;
                        // Example with the defaults: v = 5000 takes the viscous-fluid path and
                        // lasts 550 ms; v = -9000 gives direction -1 with its magnitude raised to
                        // 15000, so snapVelocity = -15000; v = 30000 is capped at 24000.
                        if (Math.abs(v) < mMinimumVelocity) {
                            mVPInterpolator.setMode(1); // 1 = viscous-fluid mode
                            SybeNixLog.verbose(TAG, "VISCOUSFLUID_MODE: velocity=" + v);
                            time = mViscousfluidDuration;
                        } else {
                            int absVelocity = Math.abs(v);
                            int direction = (int) Math.signum(v);
                            int snapVelocity = direction * Math.min(Math.max(mMinSnapVelocity, absVelocity), mMaxSnapVelocity);
                            setValue(dxy, snapVelocity);
                            mVPInterpolator.setMode(mInterPolatorMode);
                            SybeNixLog.verbose(TAG, "SPRING_MODE: velocity=" + snapVelocity + ", dxy=" + dxy);
                            // In spring mode, the interpolator's current value, read after
                            // setTargetDistance, becomes the scroll duration in milliseconds
                            // passed to the action.
                            time = (int) mVPInterpolator.getCurrentValue();
                        }

                        // A non-positive duration sends no startScroll and leaves the action
                        // unchanged.
                        if (time > 0) {
                            if (mScrollerListener != null) {
                                mScrollerListener.startScroll(time);
                            }
                            SybeNixLog.verbose("ReboundSmoothScroller", "onTargetFound : dx=" + dx + " , dy=" + dy);
                            action.update(dx, dy, time, mVPInterpolator);
                        }
                    }
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Gives milliseconds per pixel as 100 ms per inch divided by dots per inch; at
                    // 480 dpi, for example, one pixel takes about 0.21 ms.
                    return MILLISECONDS_PER_INCH / (float) displayMetrics.densityDpi;
                }
            };
        }
    }

    private void setValue(int distance, int velocity) {
        SybeNixLog.verbose(TAG, "setValue" + " distance=" + distance);
        // The distance and velocity together set the spring's target; here the velocity is the
        // clamped snap velocity from onTargetFound.
        mVPInterpolator.setTargetDistance(distance, velocity);
    }

    public void setOnFlingListener(@Nullable RecyclerView.OnFlingListener onFlingListener) {
        mOtherOnFlingListener = onFlingListener;
    }

    public void setScrollerListener(ScrollerListener listener) {
        mScrollerListener = listener;
        // The end listener can only be installed on an existing interpolator, which
        // attachToRecyclerView creates, so endScroll is forwarded only when this is called after
        // attaching. The installed listener reads mScrollerListener on each call, so
        // removeScrollerListener silences it as well.
        if (mVPInterpolator != null) {
            mVPInterpolator.setEndListener(new SpringInterpolator.ScrollEndListener() {
                @Override
                public void endScroll() {
                    if (mScrollerListener != null) {
                        mScrollerListener.endScroll();
                    }
                }
            });
        }
    }

    public void removeScrollerListener() {
        mScrollerListener = null;
    }

    public void setMinVelocity(int velocity) {
        mMinimumVelocity = velocity;
    }

    public int getMinVelocity() {
        return mMinimumVelocity;
    }

    public void setSnapMinVelocity(int velocity) {
        mMinSnapVelocity = velocity;
    }

    public int getSnapMinVelocity() {
        return mMinSnapVelocity;
    }

    public void setSnapMaxVelocity(int velocity) {
        mMaxSnapVelocity = velocity;
    }

    public int getSnapMaxVelocity() {
        return mMaxSnapVelocity;
    }

    public int getVelocity() {
        // Magnitude of the last recorded fling; for example, velocities of 3000 and 4000 give
        // 5000.
        return (int) Math.hypot(mVelocityX, mVelocityY);
    }

    @Override
    public float getVPInterpolatorVel() {
        // Returns 0 before any attach, when no interpolator exists yet.
        return mVPInterpolator != null ? mVPInterpolator.getVelocity() : 0;
    }

    public void setSpringConfig(SpringConfig config) {
        mSpringConfig = config;
    }

    public void setSpringConfig(double stiffness, double dampingRatio) {
        // Writes both values directly into tension and friction without conversion, unlike
        // setDampingRatioSpringConfig.
        mSpringConfig.tension = stiffness;
        mSpringConfig.friction = dampingRatio;
    }

    public SpringConfig getSpringConfig() {
        return mSpringConfig;
    }

    public void setInterPolatorMode(int mode) {
        // Values other than 0 and 1 fall back to 0; the mode is applied at the next spring-mode
        // snap.
        mInterPolatorMode = (mode == 0 || mode == 1) ? mode : 0;
    }

    public void setDampingRatioSpringConfig(double stiffness, double dampingRatio) {
        // Converts stiffness and damping ratio into the config's tension and friction; the
        // friction depends on both inputs.
        mSpringConfig.tension = springutil.SpringConverter.tensionFromStiffness(stiffness);
        mSpringConfig.friction = springutil.SpringConverter.frictionFromDampingRatio(dampingRatio, stiffness);
    }

    public void setSpringStiffness(float stiffness) {
        mSpringStiffness = stiffness;
        // Only tension is recomputed here; friction keeps the value derived from the previous
        // stiffness until setSpringDampingRatio is called again.
        mSpringConfig.tension = springutil.SpringConverter.tensionFromStiffness(stiffness);
    }

    public float getSpringStiffness() {
        return mSpringStiffness;
    }

    public void setSpringDampingRatio(float dampingRatio) {
        mSpringDampingRatio = dampingRatio;
        // Friction is computed from the stored stiffness, so calling setSpringStiffness before
        // this keeps the two consistent.
        mSpringConfig.friction = springutil.SpringConverter.frictionFromDampingRatio(dampingRatio, mSpringStiffness);
    }

    public float getSpringDampingRatio() {
        return mSpringDampingRatio;
    }

    public void setViscousfluidDuration(int duration) {
        // Zero or negative durations are ignored and the previous value stays.
        if (duration > 0) {
            mViscousfluidDuration = duration;
        }
    }

    /**
     * Receives idle after a snap that follows a scroll, startScroll with the chosen duration in
     * milliseconds when a snap scroll begins, and endScroll when the interpolator reports the end.
     */
    public interface ScrollerListener {
        void idle();
        void startScroll(int duration);
        void endScroll();
    }
}
