package shader;

import android.content.Context;

import app.lighteffect.ContextRuntimeShader;

/**
 * Glow that follows the trail of TrailShader: same head and tail, in colour (or the start to end colours), softened by softness and faded by fade.
 */
public class TrailGlowShader extends ContextRuntimeShader {

    public TrailGlowShader(Context context) {
        super(context, AgslStrings.trailGlowShader);
    }

    /**
     * Progress, phase and trailRatio need the same values as on the TrailShader it follows, or the
     * glow drifts off the trail.
     */
    public void setProgress(float value) {
        setFloatUniform("progress", value);
    }

    public void setPhase(float value) {
        setFloatUniform("phase", value);
    }

    public void setTrailRatio(float value) {
        setFloatUniform("trailRatio", value);
    }

    /**
     * A single glow colour; the start and end colours below give a gradient instead.
     */
    public void setColor(int color) {
        setColorUniform("color", color);
    }

    public void setStartColor(float[] values) {
        setFloatUniform("startColor", values);
    }

    public void setEndColor(float[] values) {
        setFloatUniform("endColor", values);
    }

    public void setHighlightColor(float[] values) {
        setFloatUniform("highlightColor", values);
    }

    public void setSoftness(float value) {
        setFloatUniform("softness", value);
    }

    public void setFade(float value) {
        setFloatUniform("fade", value);
    }
}
