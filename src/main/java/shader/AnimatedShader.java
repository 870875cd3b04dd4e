package shader;

import android.content.Context;

import app.lighteffect.ContextRuntimeShader;

/**
 * Smear particles: soft white noise that grows brighter with intensity.
 */
public class AnimatedShader extends ContextRuntimeShader {

    public AnimatedShader(Context context) {
        super(context, AgslStrings.animatedShader);
    }

    /**
     * Higher values make the noise brighter.
     */
    public void setIntensity(float value) {
        setFloatUniform("intensity", value);
    }
}
