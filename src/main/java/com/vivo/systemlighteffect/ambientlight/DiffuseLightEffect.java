/*
 * Keeps an id-keyed node map, the context, and two five-entry float tables, scales and alphas; its
 * only behavior is passing bounds to BaseEffect and logging them.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;

import app.effect2.BaseEffect;
import util.Logger;

import java.util.HashMap;

public class DiffuseLightEffect extends BaseEffect {
    private HashMap<Integer, AmbientEffectNode> effects = new HashMap<>(2);
    private Context context;
    private final static float[] scales = {0.2f, 0.08f,0.2f, 0.2f, 0.4f};
    private final static float[] alphas = {0.4f, 0.3f,0.9f, 0.7f, 0.2f};


    public DiffuseLightEffect(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setBounds(int w, int h, int oldw, int oldh) {
        super.setBounds(w, h, oldw, oldh);
        Logger.d("DiffuseLightEffect", "onSizeChanged:" + w + " h" + h + "oldw " + oldw + " oldh" + oldh);
    }
}
