package shader;

import android.content.Context;

import app.lighteffect.ContextRuntimeShader;

/**
 * Glow over a keyboard panel: the gradient colours from the top edge down to radius, glowWidth wide; mode 1 scans within scanRange and tints by the tint values, mode 0 follows the input range; strength scales the whole.
 */
public class KeyboardShader extends ContextRuntimeShader {

    public KeyboardShader(Context context) {
        super(context, AgslStrings.keyboardShader);
    }

    public void setSize(float x, float y) {
        setFloatUniform("size", x, y);
    }

    public void setColors(float[] values) {
        setFloatUniform("colors", values);
    }

    public void setRadius(float value) {
        setFloatUniform("radius", value);
    }

    public void setGlowWidth(float value) {
        setFloatUniform("glowWidth", value);
    }

    /**
     * Sent as a float: 1 scans within scanRange and uses the tint, 0 follows inputRange.
     */
    public void setMode(int value) {
        setFloatUniform("mode", value);
    }

    /**
     * Used in mode 1.
     */
    public void setTint(float a, float b, float c) {
        setFloatUniform("tint", a, b, c);
    }

    /**
     * Used in mode 1.
     */
    public void setScanRange(float a, float b, float c) {
        setFloatUniform("scanRange", a, b, c);
    }

    public void setStrength(float value) {
        setFloatUniform("strength", value);
    }

    /**
     * Used in mode 0.
     */
    public void setInputRange(float x, float y) {
        setFloatUniform("inputRange", x, y);
    }
}
