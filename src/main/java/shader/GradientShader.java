package shader;

import android.content.Context;

import app.lighteffect.ContextRuntimeShader;

/**
 * Gradient along a path mesh (x along the path): low, high and base colours times the base colour, moved by progress and offset, stretched by scale, at intensity.
 */
public class GradientShader extends ContextRuntimeShader {

    public GradientShader(Context context) {
        // Loads meshGradientShader, not AgslStrings.gradientShader.
        super(context, AgslStrings.meshGradientShader);
    }

    public void setIntensity(float value) {
        setFloatUniform("intensity", value);
    }

    /**
     * Takes a packed colour int, unlike the float-array colour setters below.
     */
    public void setBaseColor(int color) {
        setColorUniform("baseColor", color);
    }

    public void setColorsLow(float[] values) {
        setFloatUniform("colorsLow", values);
    }

    public void setColorsHigh(float[] values) {
        setFloatUniform("colorsHigh", values);
    }

    public void setColorsBase(float[] values) {
        setFloatUniform("colorsBase", values);
    }

    public void setScale(float value) {
        setFloatUniform("scale", value);
    }

    public void setProgress(float value) {
        setFloatUniform("progress", value);
    }

    /**
     * Shifts the gradient along the path together with progress.
     */
    public void setOffset(float value) {
        setFloatUniform("offset", value);
    }
}
