/*
 * Keyframe holding a start and end value over a frame range of a composition, with either one
 * interpolator or a separate X and Y pair. Its frame range is turned into progress fractions of
 * the composition, computed lazily and cached, so containsProgress can test a progress value
 * against the half-open span. Start and end values are also unboxed lazily to int or float and
 * cached, with marker constants meaning not yet read. Without a composition the keyframe covers
 * progress 0 to 1.
 */
package app.animation4;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

public class Keyframe {
    public final float startFrame;
    /**
     * Null means the keyframe runs to the end of the composition; getEndProgress then reports 1.
     */
    public Float endFrame;
    public PointF controlPoint1 = null;
    public PointF controlPoint2 = null;
    public final Interpolator interpolator;
    public final Interpolator interpolatorX;
    public final Interpolator interpolatorY;
    public final Object startValue;
    public Object endValue;
    private final LottieComposition composition;
    /**
     * Float.MIN_VALUE marks a progress not yet computed; getStartProgress and getEndProgress fill
     * these on first use.
     */
    private float endProgress;
    private float startProgress;
    /**
     * The initial constants set in every constructor are markers for not yet unboxed; the getters
     * compare against them before casting.
     */
    private float cachedStartValueFloat;
    private float cachedEndValueFloat;
    private int cachedStartValueInt;
    private int cachedEndValueInt;

    /**
     * Single-interpolator form; interpolatorX and interpolatorY stay null.
     */
    public Keyframe(LottieComposition composition, Object startValue, Object endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.cachedStartValueFloat = -3987645.8F;
        this.cachedEndValueFloat = -3987645.8F;
        this.cachedStartValueInt = 784923401;
        this.cachedEndValueInt = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.interpolatorX = null;
        this.interpolatorY = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Split form, easing X and Y separately; the single interpolator stays null.
     */
    public Keyframe(LottieComposition composition, Object startValue, Object endValue, Interpolator interpolatorX, Interpolator interpolatorY, float startFrame, Float endFrame) {
        this.cachedStartValueFloat = -3987645.8F;
        this.cachedEndValueFloat = -3987645.8F;
        this.cachedStartValueInt = 784923401;
        this.cachedEndValueInt = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.interpolatorX = interpolatorX;
        this.interpolatorY = interpolatorY;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    protected Keyframe(LottieComposition composition, Object startValue, Object endValue, Interpolator interpolator, Interpolator interpolatorX, Interpolator interpolatorY, float startFrame, Float endFrame) {
        this.cachedStartValueFloat = -3987645.8F;
        this.cachedEndValueFloat = -3987645.8F;
        this.cachedStartValueInt = 784923401;
        this.cachedEndValueInt = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.interpolatorX = interpolatorX;
        this.interpolatorY = interpolatorY;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Static keyframe: start and end hold the same value, and with no composition its progress
     * span is 0 to 1.
     */
    public Keyframe(Object value) {
        this.cachedStartValueFloat = -3987645.8F;
        this.cachedEndValueFloat = -3987645.8F;
        this.cachedStartValueInt = 784923401;
        this.cachedEndValueInt = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.interpolatorX = null;
        this.interpolatorY = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Called only by copyWithValues; like the static form it has no composition, no interpolators
     * and the widest frame range.
     */
    private Keyframe(Object startValue, Object endValue) {
        this.cachedStartValueFloat = -3987645.8F;
        this.cachedEndValueFloat = -3987645.8F;
        this.cachedStartValueInt = 784923401;
        this.cachedEndValueInt = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.composition = null;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.interpolatorX = null;
        this.interpolatorY = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * The copy keeps none of this keyframe's composition, frames or interpolators, so it spans
     * progress 0 to 1 and hasNoInterpolator is true for it.
     */
    public Keyframe copyWithValues(Object startValue, Object endValue) {
        return new Keyframe(startValue, endValue);
    }

    /**
     * Half-open test: progress equal to the end progress is outside, so a keyframe without
     * composition rejects 1.0.
     */
    public boolean containsProgress(float progress) {
        return progress >= this.getStartProgress() && progress < this.getEndProgress();
    }

    public float getStartProgress() {
        if (this.composition == null) {
            return 0.0F;
        } else {
            if (this.startProgress == Float.MIN_VALUE) {
                // Example: a composition starting at frame 0 with 100 duration frames and
                // startFrame 25 gives 25 / 100 = 0.25.
                this.startProgress = (this.startFrame - this.composition.getStartFrame()) / this.composition.getDurationFrames();
            }

            return this.startProgress;
        }
    }

    public float getEndProgress() {
        if (this.composition == null) {
            return 1.0F;
        } else {
            if (this.endProgress == Float.MIN_VALUE) {
                // A null endFrame means the keyframe lasts to the end, so progress 1.
                if (this.endFrame == null) {
                    this.endProgress = 1.0F;
                } else {
                    float startProgress = this.getStartProgress();
                    // Continuing the example, endFrame 75 gives 0.25 + 50 / 100 = 0.75.
                    float durationFrames = this.endFrame - this.startFrame;
                    float durationProgress = durationFrames / this.composition.getDurationFrames();
                    this.endProgress = startProgress + durationProgress;
                }
            }

            return this.endProgress;
        }
    }

    public int getStartValueInt() {
        if (this.cachedStartValueInt == 784923401) {
            // The cast throws ClassCastException if startValue is not an Integer, and unboxing
            // null throws NullPointerException; a value equal to the marker is simply re-read on
            // each call.
            this.cachedStartValueInt = (Integer)this.startValue;
        }

        return this.cachedStartValueInt;
    }

    public int getEndValueInt() {
        if (this.cachedEndValueInt == 784923401) {
            this.cachedEndValueInt = (Integer)this.endValue;
        }

        return this.cachedEndValueInt;
    }

    public float getStartValueFloat() {
        if (this.cachedStartValueFloat == -3987645.8F) {
            // Same rule for floats: startValue must be a non-null Float.
            this.cachedStartValueFloat = (Float)this.startValue;
        }

        return this.cachedStartValueFloat;
    }

    public float getEndValueFloat() {
        if (this.cachedEndValueFloat == -3987645.8F) {
            this.cachedEndValueFloat = (Float)this.endValue;
        }

        return this.cachedEndValueFloat;
    }

    /**
     * True only when none of the three interpolators is set.
     */
    public boolean hasNoInterpolator() {
        return this.interpolator == null && this.interpolatorX == null && this.interpolatorY == null;
    }

    @Override
    public String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }
}
