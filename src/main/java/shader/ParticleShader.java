package shader;

import android.content.Context;

import app.lighteffect.ContextRuntimeShader;

/**
 * Sparkles: a fixed pseudo-random field of small bright dots, at intensity.
 */
public class ParticleShader extends ContextRuntimeShader {

    public ParticleShader(Context context) {
        super(context, AgslStrings.particleShader);
    }

    /**
     * The dot field is fixed; only its intensity can be set.
     */
    public void setIntensity(float value) {
        setFloatUniform("intensity", value);
    }
}
