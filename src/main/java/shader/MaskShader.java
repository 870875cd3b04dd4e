package shader;

import android.content.Context;

import app.lighteffect.ContextRuntimeShader;

/**
 * Mask over the whole surface: alpha fades from the top edge over fadeInner to fadeOuter of the height (setFade); mode 1 colours it with the three colour values, mode 0 with the colour range.
 */
public class MaskShader extends ContextRuntimeShader {

    public MaskShader(Context context) {
        super(context, AgslStrings.maskShader);
    }

    public void setSize(float x, float y) {
        setFloatUniform("size", x, y);
    }

    /**
     * Sent as a float: 1 colours the mask with setColors, 0 with setColorRange.
     */
    public void setMode(int value) {
        setFloatUniform("mode", value);
    }

    public void setColors(float a, float b, float c) {
        setFloatUniform("colors", a, b, c);
    }

    /**
     * Three values of one uniform: the fade from the top edge over fadeInner to fadeOuter of the
     * height.
     */
    public void setFade(float a, float b, float c) {
        setFloatUniform("fade", a, b, c);
    }

    public void setColorRange(float x, float y) {
        setFloatUniform("colorRange", x, y);
    }
}
