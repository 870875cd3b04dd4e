/*
 * Animates a ViewGroup while it is touched: on ACTION_DOWN it moves scale, alpha, background tint
 * and stroke width toward pressed values, and on release it runs them back to rest. The
 * constructor reads durations, interpolators, target values and stroke settings from styled
 * attributes. handleTouchEvent picks the animation; each start cancels whatever is running and
 * builds a fresh AnimatorSet from the current effectMask. Listeners on the press animators record
 * the values reached, and the release set starts from them, while drawStroke paints the border on
 * a caller-supplied Canvas at the animated width.
 */
package ui.support;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.VDensityUtils;

public class PressFeedbackEffect {


    /**
     * Both sets are replaced on every touch; before a new one starts, cancelRunningAnimators stops
     * whichever is still running, so two sets do not drive the view at once.
     */
    private AnimatorSet releaseAnimator;
    /**
     * Milliseconds the press set had played when release began, 0 when no press set exists;
     * createReleaseAnimatorSet uses it as the release duration when positive.
     */
    private long savedPlayTime;
    /**
     * Last color produced by a color animator; the release color animation starts from it. It
     * holds 0 until a color animation has run.
     */
    private int currentTintColor;
    private Paint strokePaint;

    /**
     * Press targets: scale falls to 95% and alpha to 0.3 unless attributes override them.
     */
    private float pressScaleX = 0.95f;
    private float pressScaleY = 0.95f;
    private float pressAlpha = 0.3f;
    /**
     * drawStroke paints only when strokeEnabled is set; the stroke-width animation also needs
     * feedbackEnabled and bit 8 of effectMask.
     */
    private boolean strokeEnabled = false;
    private boolean feedbackEnabled = false;
    /**
     * Fully opaque by default; drawStroke uses it at 30% of its alpha while the view is disabled.
     */
    private int strokeColor = 0xFF579CF8;

    /**
     * Default widths in pixels, converted from 3 and 2 by VDensityUtils.dp2Px; styled attributes can override
     * both.
     */
    private int strokeWidth = VDensityUtils.dp2Px(3.0F);
    private int strokeWidthAlt = VDensityUtils.dp2Px(2.0F);
    ViewGroup targetView;
    /**
     * Both durations are in milliseconds, default 200; releaseDuration is used only when
     * savedPlayTime is 0.
     */
    private int pressDuration;
    private int releaseDuration;

    /**
     * Start of the press color animation and end of the release one. It equals tintColor's
     * default, so without a tint attribute the color animation runs between identical colors.
     */
    private static final int defaultBorderColor = Color.parseColor("#B2B2B2");
    private Interpolator pressInterpolator;

    private Interpolator releaseInterpolator;
    private AnimatorSet pressAnimator;
    /**
     * Width drawStroke uses; it starts at strokeWidth and follows the stroke animators.
     */
    private float animatedStrokeWidth;

    /**
     * Read from an attribute with default false, so no touch feedback runs until that attribute or
     * setEffectActive turns it on.
     */
    private boolean effectActive;
    // Bits: 1 = scale, 2 = tint color, 4 = alpha, 8 = stroke width
    private int effectMask;
    /**
     * Values last reached by the press scale and alpha animators, used as starting points of the
     * release animators. They hold 0 until a press has updated them.
     */
    private float pressScaleXValue;
    private float pressScaleYValue;
    private float pressAlphaValue;
    private int tintColor;

    /**
     * Radius for both axes in drawStroke; at 0 the border has square corners.
     */
    private int cornerRadius = 0;
    private boolean hasPadding = false;

    private int paddingValue = 0;
    /**
     * Reads styled attributes through attrIdsSetOne, with the attrIndexLow fields giving positions
     * 0 to 16. Defaults are 200 ms each way, the two AnimatorIds interpolators, scale 0.95, alpha
     * 0.3 and tint #b2b2b2. effectMask keeps its field default of 0 unless the attribute sets it,
     * so only that attribute or setEffectMask enables any effect.
     */
    public PressFeedbackEffect(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, ViewGroup targetView) {
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIndices.attrIdsSetOne, defStyleAttr, defStyleRes);
        pressDuration = a.getInteger(AttrIndices.attrIndexLowE, 200);
        releaseDuration = a.getInteger(AttrIndices.attrIndexLowF, 200);
        this.targetView = targetView;

        // The cast needs the loaded resource to be a PathInterpolator; any other interpolator type
        // throws ClassCastException here.
        PathInterpolator pressInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context, a.getResourceId(AttrIndices.attrIndexLowI, AnimatorIds.interpolatorEnter));
        this.pressInterpolator = pressInterpolator;
        PathInterpolator releaseInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context, a.getResourceId(AttrIndices.attrIndexLowJ, AnimatorIds.interpolatorExit));
        this.releaseInterpolator = releaseInterpolator;
        pressScaleX = a.getFloat(AttrIndices.attrIndexLowK, 0.95f);
        pressScaleY = a.getFloat(AttrIndices.attrIndexLowL, 0.95f);
        effectActive = a.getBoolean(AttrIndices.attrIndexLowG, false);
        pressAlpha = a.getFloat(AttrIndices.attrIndexLowB, pressAlpha);
        tintColor = a.getColor(AttrIndices.attrIndexLowM, Color.parseColor("#b2b2b2"));
        effectMask = a.getInt(AttrIndices.attrIndexLowC, effectMask);
        strokeWidth = a.getDimensionPixelSize(AttrIndices.attrIndexLowR, strokeWidth);
        strokeWidthAlt = a.getDimensionPixelSize(AttrIndices.attrIndexLowQ, strokeWidthAlt);
        strokeEnabled = a.getBoolean(AttrIndices.attrIndexLowP, strokeEnabled);
        feedbackEnabled = a.getBoolean(AttrIndices.attrIndexLowN, feedbackEnabled);
        // Set after strokeWidth is read, so the stroke starts at the styled width rather than the
        // dp default.
        animatedStrokeWidth = strokeWidth;
        hasPadding = a.getBoolean(AttrIndices.attrIndexLowH, hasPadding);
        paddingValue = a.getDimensionPixelSize(AttrIndices.attrIndexLowD, paddingValue);
        strokeColor = a.getColor(AttrIndices.attrIndexLowO, strokeColor);
        // The TypedArray goes back to the system here and must not be read afterwards.
        a.recycle();

    }

    /**
     * Cancels first so only one set drives the view. The new press set always starts scale and
     * alpha from 1, wherever a cancelled release had left them.
     */
    private void startPressAnimation() {
        cancelRunningAnimators();
        pressAnimator = createPressAnimatorSet();

        if (pressAnimator != null) {
            pressAnimator.start();
        }
    }

    /**
     * The play time is read before cancelRunningAnimators stops the press set. For example, a
     * release 120 ms into a 200 ms press gets a 120 ms release. Without a press set, savedPlayTime
     * is 0 and the duration falls back to releaseDuration.
     */
    private void startReleaseAnimation() {

        if (pressAnimator != null) {
            savedPlayTime = pressAnimator.getCurrentPlayTime();
        } else {
            savedPlayTime = 0;
        }
        cancelRunningAnimators();
        releaseAnimator = createReleaseAnimatorSet();

        if (releaseAnimator != null) {
            releaseAnimator.start();
        }
    }

    /**
     * Keeps the RGB bits and scales only the alpha byte, truncating. For example, 0xFF579CF8 with
     * 0.3 gives alpha 76 (0x4C), so the result is 0x4C579CF8. Factors from 0 to 1 keep the alpha
     * within 0 to 255.
     */
    private int blendColorAlpha(int color, float factor) {
        int originalAlpha = Color.alpha(color);
        int newAlpha = (int) (originalAlpha * factor);
        return (color & 0x00FFFFFF) | (newAlpha << 24);
    }

    private void cancelRunningAnimators() {
        if (pressAnimator != null && pressAnimator.isRunning()) {
            pressAnimator.cancel();
        }
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            releaseAnimator.cancel();
        }
    }

    /**
     * Builds all five animators but adds only those whose effectMask bit is set; the stroke
     * animator also needs strokeEnabled and feedbackEnabled. Animators left out are never started,
     * so their listeners never fire and the matching fields keep their earlier values.
     */
    protected AnimatorSet createPressAnimatorSet() {
        AnimatorSet set = new AnimatorSet();

        ValueAnimator colorAnimator = ValueAnimator.ofArgb(defaultBorderColor, tintColor);

        ValueAnimator strokeWidthAnimator = ValueAnimator.ofFloat(strokeWidth, strokeWidthAlt);
        ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", 1f, pressScaleX);
        ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", 1f, pressScaleY);
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 1f, pressAlpha);

        if ((effectMask & 1) != 0) {
            // Each single-animator playTogether call adds a node with no ordering, so every chosen
            // animator starts when the set starts; setDuration and setInterpolator below apply to
            // all of them.
            set.playTogether(scaleXAnimator);
            set.playTogether(scaleYAnimator);
        }
        if ((effectMask & 4) != 0) {
            set.playTogether(alphaAnimator);
        }
        if ((2 & effectMask) != 0) {
            set.playTogether(colorAnimator);
        }
        if ((effectMask & 8) != 0) {
            if (strokeEnabled && feedbackEnabled) {
                set.playTogether(strokeWidthAnimator);
            }
        }

        set.setDuration(pressDuration);
        set.setInterpolator(pressInterpolator);
        // Each frame goes through applyTintColor, replacing the background tint list with the new
        // color.
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PressFeedbackEffect.this.currentTintColor = (Integer) animation.getAnimatedValue();
                PressFeedbackEffect.this.applyTintColor(PressFeedbackEffect.this.currentTintColor);
            }
        });

        strokeWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedStrokeWidth = (float) animation.getAnimatedValue();
                // The redraw lets drawStroke pick up the new width. Scale and alpha need no such
                // call because ObjectAnimator sets them on the view itself.
                targetView.invalidate();
            }
        });

        // These listeners only record values, which ObjectAnimator already applies to targetView;
        // the release set starts from what they record.
        scaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pressScaleXValue = (float) animation.getAnimatedValue();
            }
        });
        scaleYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pressScaleYValue = (float) animation.getAnimatedValue();
            }
        });
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pressAlphaValue = (float) animation.getAnimatedValue();
            }
        });
        return set;
    }

    /**
     * Mirrors the press set, with each animator running from the last recorded value back to rest:
     * tint to defaultBorderColor, width to strokeWidth, and scale and alpha to 1. It reads
     * savedPlayTime, so startReleaseAnimation sets that first. The scale and alpha animators here
     * get no listeners, so their fields keep the pressed values after release.
     */
    protected AnimatorSet createReleaseAnimatorSet() {
        AnimatorSet set = new AnimatorSet();
        ValueAnimator colorAnimator = ValueAnimator.ofArgb(currentTintColor, defaultBorderColor);

        ValueAnimator strokeWidthAnimator = ValueAnimator.ofFloat(animatedStrokeWidth, strokeWidth);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", pressScaleXValue, 1.0F);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", pressScaleYValue, 1.0F);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(targetView, "alpha", pressAlphaValue, 1.0F);

        if ((effectMask & 1) != 0) {
            set.playTogether(scaleXAnimator);
            set.playTogether(scaleYAnimator);
        }
        if ((effectMask & 4) != 0) {
            set.playTogether(alphaAnimator);
        }
        if ((2 & effectMask) != 0) {
            set.playTogether(colorAnimator);
        }
        if ((effectMask & 8) != 0) {
            if (strokeEnabled && feedbackEnabled) {
                set.playTogether(strokeWidthAnimator);
            }
        }

        // Reverse for as long as the press animation had run, if it ran at all
        if (savedPlayTime > 0) {
            set.setDuration(savedPlayTime);
        } else {
            set.setDuration(releaseDuration);
        }

        set.setInterpolator(releaseInterpolator);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PressFeedbackEffect.this.currentTintColor = (int) animation.getAnimatedValue();
                PressFeedbackEffect.this.applyTintColor(PressFeedbackEffect.this.currentTintColor);
            }
        });

        strokeWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedStrokeWidth = (float) animation.getAnimatedValue();
                targetView.invalidate();
            }
        });
        return set;
    }


    /**
     * Does nothing while the view is disabled, effectActive is false or none of the four
     * effectMask bits is set. ACTION_UP, ACTION_CANCEL and ACTION_OUTSIDE all release, so a
     * gesture a parent cancels still returns the view to rest; other actions, such as ACTION_MOVE,
     * are ignored.
     */
    public void handleTouchEvent(MotionEvent event) {
        if (!targetView.isEnabled() || !effectActive || (effectMask & 0xf) == 0) {
            return;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startPressAnimation();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                startReleaseAnimation();
                break;
        }
    }

    /**
     * The rectangle is inset by half the rest strokeWidth because a stroke is centred on its path;
     * integer division makes a 9 px width give a 4 px inset. The inset stays fixed while
     * animatedStrokeWidth changes. The Paint is created on the first call and reused afterwards.
     */
    public void drawStroke(Canvas canvas) {
        if (strokeEnabled) {
            if (strokePaint == null) {
                strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(targetView.isEnabled() ? strokeColor : blendColorAlpha(strokeColor, 0.3f));
            strokePaint.setStrokeWidth(animatedStrokeWidth);
            canvas.drawRoundRect(strokeWidth / 2, strokeWidth / 2, targetView.getWidth() - strokeWidth / 2, targetView.getHeight() - strokeWidth / 2, cornerRadius, cornerRadius, strokePaint);
        }
    }

    public void setEffectActive(boolean active) {
        effectActive = active;
    }

    /**
     * Takes effect at the next touch, when a new set is built; a set already running keeps the
     * effects it was built with.
     */
    public void setEffectMask(int type) {
        effectMask = type;
    }

    /**
     * MULTIPLY combines the background with the color, so an opaque white tint leaves the
     * background unchanged.
     */
    public void applyTintColor(int color) {
        targetView.setBackgroundTintList(ColorStateList.valueOf(color));
        targetView.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    }

}
