package com.vivo.systemlighteffect.base;

import android.content.Context;

/**
 * Base of the effects that glow outward from the effect shape (name contains "OuterGrow", which
 * BaseLightEffect uses to place their debug text at the shape's own origin).
 */
public abstract class BaseOuterGrowEffect extends BaseLightEffect {

    /**
     * Adds no state; only its class name sets it apart from other effects for BaseLightEffect.
     */
    public BaseOuterGrowEffect(Context context) {
        super(context);
    }
}
