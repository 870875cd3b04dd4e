package com.torviria.widget.motiontext.config;

/**
 * Settings of a generate effect: its type (2 reveals each character on its own, others reveal the
 * text from left to right), the time one character takes to appear and the colour of the light at
 * the revealing edge.
 */
public class GenerateTextEffectConfig {
    private final int mGenerateType;
    private final long mCharDuration;
    private final int mLightColor;

    /**
     * lightColor is drawn at full strength at the glow's centre and fades to transparent at its
     * edge.
     */
    public GenerateTextEffectConfig(int generateType, long charDuration, int lightColor) {
        mGenerateType = generateType;
        mCharDuration = charDuration;
        mLightColor = lightColor;
    }

    public int getGenerateType() {
        return mGenerateType;
    }

    public long getCharDuration() {
        return mCharDuration;
    }

    public int getLightColor() {
        return mLightColor;
    }
}
