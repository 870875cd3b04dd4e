package com.vivo.systemlighteffect.base;

import android.content.Context;

/**
 * Base of the effects that glow inward from the edge of the effect shape.
 */
public abstract class BaseInnerLightEffect extends BaseLightEffect {

    /**
     * Adds no state of its own; the drawing comes from BaseLightEffect and the subclasses.
     */
    public BaseInnerLightEffect(Context context) {
        super(context);
    }
}
