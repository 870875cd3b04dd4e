/*
 * Keeps a ColorPlateBasedOuterGrowLightEffect in a final public field and acts as an effect
 * listener without overriding any of the interface's methods.
 */
package app.lighteffect;

import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

public final class OuterGrowLightEffectHolder implements BaseLightEffect.EffectListener {

    public final ColorPlateBasedOuterGrowLightEffect effect;

    public OuterGrowLightEffectHolder(ColorPlateBasedOuterGrowLightEffect effect) {
        this.effect = effect;
    }
}
