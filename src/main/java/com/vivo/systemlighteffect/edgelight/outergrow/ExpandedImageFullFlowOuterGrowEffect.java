/*
 * A full-flow outer glow variant that widens the margin to 200, uses a flow blur radius of 10 and
 * adds a vertical blur offset of 1.54.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;

public class ExpandedImageFullFlowOuterGrowEffect extends FullFlowOuterGrowEffect {

    public ExpandedImageFullFlowOuterGrowEffect(Context context) {
        super(context);
        setBlurOffsetY(1.54f);
    }

    /**
     * Runs inside the parent constructor before setupShader, so these values are already in place
     * for the first-draw mesh build and the draw layer.
     */
    @Override
    protected void configure() {
        super.configure();
        setMargin(200f);
        setFlowBlurRadius(10f);
    }
}
