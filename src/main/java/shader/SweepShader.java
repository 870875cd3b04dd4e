package shader;

import android.content.Context;

import app.lighteffect.ContextRuntimeShader;

/**
 * Vertical light band of a loading indicator: a white band over the base colour whose centre sits offset px from the top, stretched by scale.
 */
public class SweepShader extends ContextRuntimeShader {

    public SweepShader(Context context) {
        super(context, AgslStrings.sweepShader);
    }

    /**
     * Colour beneath the band.
     */
    public void setBaseColor(int color) {
        setColorUniform("baseColor", color);
    }

    /**
     * Distance in px from the top to the band centre.
     */
    public void setOffset(float value) {
        setFloatUniform("offset", value);
    }

    /**
     * Stretches the band.
     */
    public void setScale(float value) {
        setFloatUniform("scale", value);
    }
}
