package shader;

import android.content.Context;

import app.lighteffect.ContextRuntimeShader;

/**
 * Bubble light over a panel: bright in the middle, faded toward the side edges (edgeFade of the half width, from edgeStart) and toward the bottom (bottomFade of the height, from bottomStart).
 */
public class BubbleShader extends ContextRuntimeShader {

    public BubbleShader(Context context) {
        super(context, AgslStrings.bubbleShader);
    }

    public void setSize(float x, float y) {
        setFloatUniform("size", x, y);
    }

    /**
     * One two-value uniform: the side fade as a share of the half width, and where it starts.
     */
    public void setEdgeFade(float x, float y) {
        setFloatUniform("edgeFade", x, y);
    }

    /**
     * The same for the bottom, as shares of the height.
     */
    public void setBottomFade(float x, float y) {
        setFloatUniform("bottomFade", x, y);
    }
}
