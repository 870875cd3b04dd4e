/*
 * Ease-out curve 1 − (1 − t)^4.5 scaled by scale (1), so 0 maps to 0 and 1 to 1.
 */
package app.animation;

import android.view.animation.Interpolator;

public class EaseOutInterpolator implements Interpolator {

    private float scale = 1f;
    private final float power = 1.5f;

    @Override
    public float getInterpolation(float t) {
        // For example t = 0.5 gives 1 − 0.5^4.5 ≈ 1 − 0.044 = 0.956.
        return scale * (1f - (float) Math.pow(1f - t, 4.5));
    }
}
