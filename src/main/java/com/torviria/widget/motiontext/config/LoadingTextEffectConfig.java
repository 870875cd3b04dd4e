package com.torviria.widget.motiontext.config;

/**
 * Settings of a loading effect: the time a light band takes to sweep across the text once, its
 * colour, and the time the new text takes to fade in when loading ends.
 */
public class LoadingTextEffectConfig {
    private final long mSweepDuration;
    private final int mLightColor;
    private final long mReplaceDuration;

    /**
     * sweepDuration is one pass of the band, repeated until loading ends. replaceDuration is the
     * fade-in length, in milliseconds as ValueAnimator takes.
     */
    public LoadingTextEffectConfig(long sweepDuration, int lightColor, long replaceDuration) {
        mSweepDuration = sweepDuration;
        mLightColor = lightColor;
        mReplaceDuration = replaceDuration;
    }

    public long getSweepDuration() {
        return mSweepDuration;
    }

    public int getLightColor() {
        return mLightColor;
    }

    public long getReplaceDuration() {
        return mReplaceDuration;
    }
}
