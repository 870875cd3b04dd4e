package com.torviria.widget.motiontext.task;

import android.widget.TextView;

import com.torviria.widget.motiontext.callback.GeneratedTextStateCallback;
import com.torviria.widget.motiontext.config.GenerateTextEffectConfig;

/**
 * Replaces the view's text and lets each character fade in on its own, the fades starting one after
 * another and overlapping. Characters before the valid start show at once.
 */
public class PerTextGenerateEffectAnimateTask extends GenerateEffectAnimateTask {

    // Share of the whole run that one character's fade takes.
    private static final float FADE_SHARE = 0.3f;
    private int mValidStart;

    public PerTextGenerateEffectAnimateTask(CharSequence text, GenerateTextEffectConfig config, TextView textView, GeneratedTextStateCallback callback) {
        super(1, text, config, textView, callback);
    }

    public void setValidStart(int validStart) {
        mValidStart = validStart;
    }

    @Override
    protected float charAlpha(int index, int count) {
        // These characters are not counted in the stagger either, so the fades spread over the
        // rest.
        if (index < mValidStart) {
            return 1f;
        }
        int effectCount = count - mValidStart;
        // Starts are spread evenly over the first 70% of the run and each fade lasts 30%, so the
        // last character finishes at progress 1. With 8 effect characters, character k begins at k
        // * 0.1. A single character starts at 0.
        float begin = effectCount <= 1 ? 0f : (index - mValidStart) * (1f - FADE_SHARE) / (effectCount - 1);
        return Math.max(0f, Math.min(1f, (mProgress - begin) / FADE_SHARE));
    }
}
