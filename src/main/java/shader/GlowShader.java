package shader;

import android.content.Context;

import app.lighteffect.ContextRuntimeShader;

/**
 * White glow on a path mesh that fades out between fadeEnd and fadeStart of the way from the path to the rims.
 */
public class GlowShader extends ContextRuntimeShader {

    public GlowShader(Context context) {
        // Loads meshGlowShader, not AgslStrings.glowShader.
        super(context, AgslStrings.meshGlowShader);
    }

    /**
     * Fractions of the distance from the path to the rims.
     */
    public void setFadeStart(float value) {
        setFloatUniform("fadeStart", value);
    }

    public void setFadeEnd(float value) {
        setFloatUniform("fadeEnd", value);
    }
}
