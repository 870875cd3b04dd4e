/*
 * Keeps a BaseSurfaceLightEffect in a final public field and acts as an effect listener without
 * overriding any interface methods.
 */
package app.lighteffect;

import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class SurfaceLightEffectHolder implements BaseLightEffect.EffectListener {

    public final BaseSurfaceLightEffect effect;

    public SurfaceLightEffectHolder(BaseSurfaceLightEffect effect) {
        this.effect = effect;
    }
}
