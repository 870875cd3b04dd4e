package shader;

import android.content.Context;

import app.lighteffect.ContextRuntimeShader;

/**
 * Arc of light rising from the bottom edge of the area (setSize or setBounds): an ellipse of the given radius, scaled and spread, with a soft edge of width and softness, its colour at alpha over baseAlpha, faded by opacity. progress moves it up while moving; params and offsets shift the arc centre.
 */
public class ArcShader extends ContextRuntimeShader {

    public ArcShader(Context context) {
        super(context, AgslStrings.arcShader);
    }

    public void setSize(float x, float y) {
        setFloatUniform("size", x, y);
    }

    /**
     * Writes the same uniform as setSize; whichever runs last wins.
     */
    public void setBounds(float x, float y) {
        setFloatUniform("size", x, y);
    }

    /**
     * Goes to arcColor as given.
     */
    public void setColors(float[] values) {
        setFloatUniform("arcColor", values);
    }

    public void setScale(float value) {
        setFloatUniform("scale", value);
    }

    public void setSpread(float value) {
        setFloatUniform("spread", value);
    }

    public void setSoftness(float value) {
        setFloatUniform("softness", value);
    }

    public void setWidth(float value) {
        setFloatUniform("width", value);
    }

    public void setProgress(float value) {
        setFloatUniform("progress", value);
    }

    /**
     * The uniform is a float, so the flag is sent as 1 or 0.
     */
    public void setMoving(boolean value) {
        setFloatUniform("moving", value ? 1.0F : 0.0F);
    }

    public void setAlpha(float value) {
        setFloatUniform("alpha", value);
    }

    public void setBaseAlpha(float value) {
        setFloatUniform("baseAlpha", value);
    }

    public void setRadius(float value) {
        setFloatUniform("radius", value);
    }

    public void setOpacity(float value) {
        setFloatUniform("opacity", value);
    }

    /**
     * Only the first two entries of each array are read, so each needs at least two; sent as
     * first[0], first[1], second[0], second[1].
     */
    public void setParams(float[] first, float[] second) {
        setFloatUniform("params", first[0], first[1], second[0], second[1]);
    }

    public void setOffsets(float[] values) {
        setFloatUniform("offsets", values);
    }
}
