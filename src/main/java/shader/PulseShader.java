package shader;

import android.content.Context;

import app.lighteffect.ContextRuntimeShader;

/**
 * Ring that spreads from the centre of the area set by setPosition and setSize: progress 0 to 1 grows it to the far corner. Inside the ring the colour shows, outside the base colour; with the paint in DST_IN the alpha masks what lies below. offset below 1 opens a hole at the centre, spread keeps a floor of alpha everywhere.
 */
public class PulseShader extends ContextRuntimeShader {

    public PulseShader(Context context) {
        super(context, AgslStrings.pulseShader);
    }

    /**
     * Shown outside the ring; inside it, the colour from setColor.
     */
    public void setBaseColor(int color) {
        setColorUniform("baseColor", color);
    }

    public void setColor(int color) {
        setColorUniform("color", color);
    }

    public void setWidth(float value) {
        setFloatUniform("width", value);
    }

    public void setSpread(float value) {
        // Keeps a floor of alpha everywhere, outside the ring as well.
        setFloatUniform("spread", value);
    }

    /**
     * Values below 1 open a hole at the centre.
     */
    public void setOffset(float value) {
        setFloatUniform("offset", value);
    }

    public void setPosition(float x, float y) {
        setFloatUniform("position", x, y);
    }

    public void setSize(float x, float y) {
        setFloatUniform("size", x, y);
    }

    /**
     * 0 to 1 grows the ring from the centre to the far corner.
     */
    public void setProgress(float value) {
        setFloatUniform("progress", value);
    }
}
