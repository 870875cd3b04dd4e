package shader;

import android.content.Context;

import app.lighteffect.ContextRuntimeShader;

/**
 * Trail on a path mesh (x along the path): a head at progress + phase whose tail of trailRatio of the path fades from the start colour to the end colour, with a highlight at the head.
 */
public class TrailShader extends ContextRuntimeShader {

    public TrailShader(Context context) {
        super(context, AgslStrings.trailShader);
    }

    /**
     * The head sits at progress + phase along the path.
     */
    public void setProgress(float value) {
        setFloatUniform("progress", value);
    }

    public void setPhase(float value) {
        setFloatUniform("phase", value);
    }

    /**
     * Length of the tail as a share of the whole path.
     */
    public void setTrailRatio(float value) {
        setFloatUniform("trailRatio", value);
    }

    public void setStartColor(float[] values) {
        setFloatUniform("startColor", values);
    }

    public void setEndColor(float[] values) {
        setFloatUniform("endColor", values);
    }

    /**
     * Colour of the highlight at the head.
     */
    public void setHighlightColor(float[] values) {
        setFloatUniform("highlightColor", values);
    }
}
