/*
 * Holds a Paint, an unset color array, stops 0, 0.7 and 1, and a radius of 350, but adds no
 * children and defines no other methods.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;

import app.effect2.BaseEffect;

public class AmbientLightEffectTest extends BaseEffect {
    private Paint paint;

    public AmbientLightEffectTest(Context context) {
        super(context);
        paint = new Paint();
    }

    private int[] colorStops = null;
    private float[] stops = new float[]{0, 0.7f, 1};
    private float radius = 350;
}
