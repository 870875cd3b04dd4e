package shader;

import android.content.Context;

import app.lighteffect.ContextRuntimeShader;

/**
 * Ambient glow around a point (setSize gives its position): colour stops (inner alpha, middle, outer alpha and their positions) fade out with the distance, grown by progress.
 */
public class AmbientShader extends ContextRuntimeShader {

    public AmbientShader(Context context) {
        super(context, AgslStrings.ambientShader);
    }

    public void setProgress(float value) {
        setFloatUniform("progress", value);
    }

    /**
     * stopsA takes the three alphas and stopsB their three positions, in matching order.
     */
    public void setColorStops(float a0, float a1, float a2, float p0, float p1, float p2) {
        setFloatUniform("stopsA", a0, a1, a2);
        setFloatUniform("stopsB", p0, p1, p2);
    }

    /**
     * Sets the glow centre, not a size.
     */
    public void setSize(float x, float y) {
        setFloatUniform("centre", x, y);
    }
}
