package com.torviria.widget.motiontext.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.torviria.widget.motiontext.callback.GeneratedTextStateCallback;
import com.torviria.widget.motiontext.config.GenerateTextEffectConfig;

/**
 * Reveals a text in a TextView from left to right: the characters not reached yet are transparent
 * and the one at the edge fades in. Kind 0 appends the text to what the view shows, kind 1 replaces it.
 */
public class GenerateEffectAnimateTask {

    /** Told how many characters the view shows once a task has been interrupted. */
    public interface IGenerateInterruptHandler {
        void onInterrupting(int shownLength);
    }

    protected final int mKind;
    protected final CharSequence mText;
    protected final GenerateTextEffectConfig mConfig;
    protected final TextView mTextView;
    protected final GeneratedTextStateCallback mCallback;
    protected int mStart;
    protected CharSequence mFullText;
    protected float mProgress;
    private ValueAnimator mAnimator;
    private boolean mDone;

    public GenerateEffectAnimateTask(int kind, CharSequence text, GenerateTextEffectConfig config, TextView textView, GeneratedTextStateCallback callback) {
        mKind = kind;
        mText = text;
        mConfig = config;
        mTextView = textView;
        mCallback = callback;
    }

    public GenerateTextEffectConfig getConfig() {
        return mConfig;
    }

    /** Starts the reveal; onEnd runs when the whole text has been shown, not after an interrupt. */
    public void start(Runnable onEnd) {
        // Kind 0 keeps the view's current text as an untouched prefix, and any other kind starts
        // from empty. mStart is where the new text begins in mFullText.
        CharSequence base = mKind == 0 ? mTextView.getText() : "";
        mStart = base.length();
        mFullText = new SpannableStringBuilder(base).append(mText);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        // The time is per character, and the max keeps an empty text at one character's time so
        // the animation still runs and ends. For example, 40 ms per character and 25 characters
        // gives 1000 ms.
        mAnimator.setDuration(mConfig.getCharDuration() * Math.max(1, mText.length()));
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            applyText();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end work runs once. interrupt sets mDone before cancelling, and cancel also
                // ends the animation, so an interrupt never shows the full text here or runs
                // onEnd.
                if (mDone) {
                    return;
                }
                mDone = true;
                mTextView.setText(mFullText);
                if (mCallback != null) {
                    mCallback.onGeneratedTextFinished();
                }
                onEnd.run();
            }
        });
        // Applying once before start hides the new characters from the first drawn frame, before
        // any update arrives.
        applyText();
        mAnimator.start();
    }

    /**
     * Stops the reveal. With fillResetData the whole text is shown, otherwise the text is cut after
     * the characters already revealed. The handler, if any, is told the length left in the view.
     */
    public void interrupt(IGenerateInterruptHandler interruptHandler, boolean fillResetData) {
        // This must come before cancel so that the end listener returns early.
        mDone = true;
        mAnimator.cancel();
        // Without fill, the cut lands at the first character that is not fully opaque, so a
        // half-faded one is dropped.
        int shown = fillResetData ? mFullText.length() : getRevealIndex();
        mTextView.setText(mFullText.subSequence(0, shown));
        if (interruptHandler != null) {
            interruptHandler.onInterrupting(shown);
        }
    }

    /** Index in the view's text of the first character not fully shown. */
    public int getRevealIndex() {
        int count = mText.length();
        int shown = 0;
        // The scan stops at the first character below full opacity. This counts only the revealed
        // prefix because later characters never fade in ahead of earlier ones.
        while (shown < count && charAlpha(shown, count) >= 1f) {
            shown++;
        }
        return mStart + shown;
    }

    /** Opacity of the new text's character at index, 0..1, for the current progress. */
    protected float charAlpha(int index, int count) {
        // Character i is fully shown once mProgress * count >= i + 1. For example, with 10
        // characters at progress 0.35, characters 0 to 2 are opaque, 3 is at 0.5 and the rest are
        // at 0.
        return Math.max(0f, Math.min(1f, mProgress * count - index));
    }

    private void applyText() {
        // A fresh copy every frame keeps spans from earlier frames from piling up on mFullText.
        SpannableStringBuilder builder = new SpannableStringBuilder(mFullText);
        int color = mTextView.getCurrentTextColor();
        int count = mText.length();
        for (int i = 0; i < count; i++) {
            float alpha = charAlpha(i, count);
            if (alpha < 1f) {
                // The fade scales the colour's own alpha, so an already translucent text colour
                // fades from 0 to that alpha, never to full opacity.
                int charColor = Color.argb((int) (Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
                builder.setSpan(new ForegroundColorSpan(charColor), mStart + i, mStart + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        mTextView.setText(builder);
    }
}
