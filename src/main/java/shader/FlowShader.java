package shader;

import android.content.Context;

import app.lighteffect.ContextRuntimeShader;

/**
 * Band of colour flowing along a path mesh (x: 0 to 1 along the path, y: 0 at the rims to 1 on the path): the colours at the stops move with progress and the time advanced; flowWidth of solid colour fading over glowWidth toward the rims.
 */
public class FlowShader extends ContextRuntimeShader {
    /**
     * Running total of advanceTime; nothing resets it, so it grows for the shader's lifetime.
     */
    private float time;

    public FlowShader(Context context) {
        super(context, AgslStrings.flowShader);
    }

    public void setAlpha(float value) {
        setFloatUniform("alpha", value);
    }

    public void setProgress(float value) {
        setFloatUniform("progress", value);
    }

    /**
     * Pass the frame delta, not a timestamp; the total is what the shader sees.
     */
    public void advanceTime(float deltaMs) {
        time += deltaMs;
        setFloatUniform("time", time);
    }

    public void setPadding(float value) {
        setFloatUniform("padding", value);
    }

    public void setFlowWidth(float value) {
        setFloatUniform("flowWidth", value);
    }

    public void setColors(float[] values) {
        setFloatUniform("colors", values);
    }

    public void setBrightness(float value) {
        setFloatUniform("brightness", value);
    }

    public void setGlowWidth(float value) {
        setFloatUniform("glowWidth", value);
    }

    /**
     * These stops pair with the colours passed to setColors.
     */
    public void setColorStops(float[] values) {
        setFloatUniform("stops", values);
    }
}
