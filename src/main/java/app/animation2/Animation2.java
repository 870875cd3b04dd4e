/*
 * Holds the settings and live flags of one time-based animation: start delay, duration in
 * milliseconds, an Interpolator, repeat mode and count, and optional start, end and per-frame
 * listeners. AnimationGroup reads these public fields on every frame, turns elapsed time into an
 * interpolated value for the value or update listener, and writes started and progress. The
 * constructors differ only in the listeners and interpolator they take; those without an
 * interpolator use LinearInterpolator, and every chain ends in one of three constructors that
 * assign the fields.
 */
package app.animation2;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

public class Animation2 {
    public int duration;
    public Interpolator interpolator;
    public StartListener startListener;
    public EndListener endListener;
    /**
     * Only one per-frame listener fires: when both this and updateListener are set,
     * AnimationGroup.advance calls this one and skips updateListener.
     */
    public ValueListener valueListener;
    public UpdateListener updateListener;
    public float progress = 0F;
    /**
     * RESTART starts each cycle again from 0; AnimationGroup.applyRepeat treats any other value as
     * REVERSE.
     */
    public int repeatMode = ValueAnimator.RESTART;
    public int repeatCount = 0; //-1代表永不停止
    /**
     * Milliseconds of group elapsed time during which advance reports a raw progress of 0.
     */
    public int startDelay = 0;
    /**
     * Set by AnimationGroup.start and cleared once the animation finishes; advance skips
     * animations whose flag is false.
     */
    public boolean started = false;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Delegates to the seven-argument constructor with a null BaseListener.
     */
    public Animation2(int startDelay, int duration, @NonNull Interpolator interpolator, @NonNull StartListener startListener, @NonNull ValueListener valueListener, EndListener endListener) {
        this(startDelay, duration, interpolator, startListener, valueListener, endListener, null);
    }

    public Animation2(int startDelay, int duration, @NonNull ValueListener valueListener) {
        this(startDelay, duration, new LinearInterpolator(), valueListener, null);
    }

    public Animation2(int startDelay, int duration, @NonNull UpdateListener updateListener) {
        this(startDelay, duration, new LinearInterpolator(), updateListener, null);
    }

    public Animation2(int startDelay, int duration, @NonNull ValueListener valueListener, @NonNull EndListener endListener) {
        this(startDelay, duration, new LinearInterpolator(), valueListener, endListener);
    }

    public Animation2(int startDelay, int duration, @NonNull UpdateListener updateListener, @NonNull EndListener endListener) {
        this(startDelay, duration, new LinearInterpolator(), updateListener, endListener);
    }

    public Animation2(int startDelay, int duration, @NonNull StartListener startListener, @NonNull UpdateListener updateListener, @NonNull EndListener endListener) {
        this(startDelay, duration, new LinearInterpolator(), startListener, updateListener, endListener);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public Animation2(int startDelay, int duration, @NonNull Interpolator interpolator, @NonNull ValueListener valueListener) {
        this(startDelay, duration, interpolator, valueListener, null);
    }

    public Animation2(int startDelay, int duration, @NonNull Interpolator interpolator, @NonNull UpdateListener updateListener) {
        this(startDelay, duration, interpolator, updateListener, null);
    }

    /**
     * Sets only valueListener among the per-frame listeners and leaves startListener null, so no
     * start callback fires for animations built through this chain.
     */
    public Animation2(int startDelay, int duration, @NonNull Interpolator interpolator, @NonNull ValueListener valueListener, EndListener endListener) {
        this.startDelay = startDelay;
        this.duration = duration;
        this.interpolator = interpolator;
        this.valueListener = valueListener;
        this.endListener = endListener;
    }

    public Animation2(int startDelay, int duration, @NonNull Interpolator interpolator, @NonNull UpdateListener updateListener, EndListener endListener) {
        this(startDelay, duration, interpolator, null, updateListener, endListener);
    }

    /**
     * Sets only updateListener among the per-frame listeners; that callback also gets the
     * milliseconds since the previous group frame, which is 0 on the first frame.
     */
    public Animation2(int startDelay, int duration, @NonNull Interpolator interpolator, StartListener startListener, @NonNull UpdateListener updateListener, EndListener endListener) {
        this.startDelay = startDelay;
        this.duration = duration;
        this.interpolator = interpolator;
        this.startListener = startListener;
        this.updateListener = updateListener;
        this.endListener = endListener;
    }

    ///@param repeatMode 设置动画的重复模式，RESTART(从头开始)或REVERSE(往返播放)
    ///@param repeatCount 设置动画将运行的次数。0表示播放一次，-1播放无限次，其余正数表示动画播放的次数
    public void setRepeat(int repeatMode, int repeatCount) {
        this.repeatMode = repeatMode;
        this.repeatCount = repeatCount;
    }

    public Animation2(int startDelay, int duration, @NonNull Interpolator interpolator, @NonNull StartListener startListener, @NonNull ValueListener valueListener, EndListener endListener, BaseListener baseListener) {
        this.startDelay = startDelay;
        this.duration = duration;
        this.interpolator = interpolator;
        this.startListener = startListener;
        this.valueListener = valueListener;
        this.endListener = endListener;
    }

    public interface BaseListener {
        ;
    }

    public interface StartListener {
        void onStart();
    }

    public interface EndListener {
        void onEnd();
    }

    /**
     * Receives the interpolated fraction, normally 0 to 1 unless the interpolator overshoots.
     */
    public interface ValueListener {
        void onValue(float value);
    }

    /**
     * deltaMs is the whole milliseconds between this group frame and the previous one, truncated
     * from nanoseconds.
     */
    public interface UpdateListener {
        void onUpdate(float value, int deltaMs);
    }
}
