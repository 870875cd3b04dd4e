package plate;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.basecolorplate.BallColorShaderHelper;

import shader.AgslStrings;
import util.ResourceLoader;

/**
 * Shader of a colour plate: soft colour balls moving on their orbits over a base colour, as
 * BallColorShaderHelper computes them for the plate id. The screen-sized ball field is stretched
 * over the node size. refresh() moves the balls to the current time and uploads them.
 */
public class ColorPlate extends RuntimeShader {
    private final BallColorShaderHelper helper;
    /**
     * Drives ball motion. The int cast in refresh wraps after about 24.8 days.
     */
    private final long startTime = System.currentTimeMillis();
    private boolean enabled = true;

    public ColorPlate(Context context, int colorPlateId, float colorScale) {
        super(ResourceLoader.readRawResource(context, AgslStrings.colorPlate));
        helper = new BallColorShaderHelper(context, colorPlateId, colorScale);
        // Both sizes start at 1, so the uniforms have values before the first setSize.
        setFloatUniform("size", 1.0F, 1.0F);
        setFloatUniform("screenSize", 1.0F, 1.0F);
        refresh();
    }

    /**
     * The glow reaches this far, in dp of the plate's own scale.
     */
    public float getRadius() {
        return helper.getRadius();
    }

    public void setSize(float width, float height) {
        // A size of 0 from an unlaid-out node becomes 1.
        setFloatUniform("size", Math.max(1.0F, width), Math.max(1.0F, height));
    }

    public void setScreenSize(int width, int height) {
        // The helper is told first so the balls are laid out for the new screen.
        helper.onSizeChanged(width, height);
        setFloatUniform("screenSize", Math.max(1, width), Math.max(1, height));
    }

    /**
     * While disabled the balls stay where they are.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void refresh() {
        if (enabled) {
            // The clock keeps running while disabled, so on re-enabling the balls jump to the
            // current time.
            helper.update((int) (System.currentTimeMillis() - startTime));
        }
        // 24 floats hold at most 8 balls of three values. Unused slots stay 0.
        float[] balls = new float[24];
        float[] colors = new float[24];
        int count = helper.getBallCount();
        System.arraycopy(helper.getScaledColors(), 0, balls, 0, count * 3);
        System.arraycopy(helper.getRgbColors(), 0, colors, 0, count * 3);
        setFloatUniform("balls", balls);
        setFloatUniform("colors", colors);
        setFloatUniform("count", count);
        float[] base = helper.getBaseColor();
        setFloatUniform("baseColor", base[0], base[1], base[2]);
        // Without a colour filter, neutral values of 1 are used.
        setFloatUniform("brightness", helper.getColorFilter() != null ? helper.getColorFilter().brightness : 1.0F);
        setFloatUniform("saturation", helper.getColorFilter() != null ? helper.getColorFilter().saturation : 1.0F);
    }
}
