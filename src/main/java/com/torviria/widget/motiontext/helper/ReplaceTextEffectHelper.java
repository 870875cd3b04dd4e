/*
 * Runs the loading effect of one TextView in two phases. startLoading starts an endlessly
 * repeating animator whose value drives mSweep and a redraw, and it returns replace as the
 * LoadingInterceptor. replace stops the sweep and starts a second animator that fades the final
 * text in by raising the alpha of a colour span, then sets the plain text. onDraw draws the band
 * only while the loading animator exists, while isLoading covers both phases.
 */
package com.torviria.widget.motiontext.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.torviria.widget.motiontext.callback.LoadingInterceptor;
import com.torviria.widget.motiontext.callback.ReplacingTextStateCallback;
import com.torviria.widget.motiontext.config.LoadingTextEffectConfig;

/**
 * Loading effect of one TextView: a light band sweeps over the glyphs again and again until the
 * returned interceptor gets the final text, which then fades in in place of the loading text.
 */
public class ReplaceTextEffectHelper {

    private final TextView mTextView;
    /**
     * SRC_IN keeps the band only where the layer already has text pixels.
     */
    private final Paint mSweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LoadingTextEffectConfig mConfig;
    private ValueAnimator mLoadingAnimator;
    private ValueAnimator mReplaceAnimator;
    /**
     * Sweep position from 0 to 1, taken from the loading animator on each frame.
     */
    private float mSweep;

    public ReplaceTextEffectHelper(TextView textView) {
        mTextView = textView;
        mSweepPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /** True while the band sweeps and while the new text fades in. */
    public boolean isLoading() {
        return mLoadingAnimator != null || mReplaceAnimator != null;
    }

    public LoadingInterceptor startLoading(LoadingTextEffectConfig config) {
        // A second call restarts the sweep with the new config instead of leaving two animators
        // running.
        if (mLoadingAnimator != null) {
            mLoadingAnimator.cancel();
        }
        mConfig = config;
        mLoadingAnimator = ValueAnimator.ofFloat(0f, 1f);
        mLoadingAnimator.setDuration(config.getSweepDuration());
        mLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mLoadingAnimator.setInterpolator(new LinearInterpolator());
        mLoadingAnimator.addUpdateListener(animation -> {
            mSweep = (float) animation.getAnimatedValue();
            mTextView.invalidate();
        });
        mLoadingAnimator.start();
        // The returned interceptor calls replace with the final text, so loading ends only through
        // it.
        return this::replace;
    }

    private void replace(CharSequence text, ReplacingTextStateCallback callback) {
        if (mLoadingAnimator != null) {
            mLoadingAnimator.cancel();
            mLoadingAnimator = null;
        }
        if (mReplaceAnimator != null) {
            // end is used rather than cancel so that an earlier fade still runs its end listener,
            // which sets its text and tells its callback before the new fade starts.
            mReplaceAnimator.end();
        }
        // Taken before any fade span is set; the fade runs from alpha 0 up to this colour's alpha.
        int color = mTextView.getCurrentTextColor();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        mReplaceAnimator = animator;
        animator.setDuration(mConfig.getReplaceDuration());
        animator.addUpdateListener(animation -> setFadedText(text, color, animation.getAnimatedFraction()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the current fade clears the field, so an older animator ended by a later
                // replace does not clear the field the newer one owns.
                if (mReplaceAnimator == animator) {
                    mReplaceAnimator = null;
                }
                // The final text is set without the span, so it takes the view's own colour again.
                mTextView.setText(text);
                if (callback != null) {
                    callback.onReplacingTextFinished();
                }
            }
        });
        // Shows the text fully transparent at once, before the first animation frame.
        setFadedText(text, color, 0f);
        animator.start();
        if (callback != null) {
            // The interceptor ends the fade at once, and end runs the end listener, which sets the
            // final text and reports that replacing has finished.
            callback.onStartReplacing(animator::end);
        }
    }

    private void setFadedText(CharSequence text, int color, float fraction) {
        SpannableString faded = new SpannableString(text);
        // Only alpha is scaled; for example, colour alpha 255 at fraction 0.5 gives alpha 127,
        // because the cast truncates 127.5.
        int fadedColor = Color.argb((int) (Color.alpha(color) * fraction), Color.red(color), Color.green(color), Color.blue(color));
        faded.setSpan(new ForegroundColorSpan(fadedColor), 0, faded.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(faded);
    }

    /** Draws the band over the glyphs only: the text is drawn into a layer and the band kept where it has ink. */
    public void onDraw(Canvas canvas) {
        Layout layout = mTextView.getLayout();
        if (mLoadingAnimator == null || layout == null) {
            return;
        }
        float left = mTextView.getCompoundPaddingLeft();
        float top = mTextView.getExtendedPaddingTop();
        float width = layout.getWidth();
        float height = layout.getHeight();
        float band = width / 3f;
        // The band's centre moves from one band width left of the text to one band width past its
        // right edge. For example, width 300 gives a band of 100 and a centre of -100 at sweep 0,
        // 150 at 0.5 and 400 at 1, so the gradient is fully off the text at both ends.
        float center = -band + (width + 2 * band) * mSweep;
        int color = mConfig.getLightColor();
        mSweepPaint.setShader(new LinearGradient(center - band, 0, center + band, 0,
                new int[]{color & 0x00FFFFFF, color, color & 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        // The layer holds only the text, so SRC_IN has glyph pixels to mask against;
        // restoreToCount then composites the layer back onto the canvas.
        int save = canvas.saveLayer(left, top, left + width, top + height, null);
        // Layout coordinates start at 0, so the canvas is moved to the text's padded origin before
        // drawing.
        canvas.translate(left, top);
        layout.draw(canvas);
        canvas.drawRect(0, 0, width, height, mSweepPaint);
        canvas.restoreToCount(save);
    }
}
