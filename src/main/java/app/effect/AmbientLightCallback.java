package app.effect;

import android.view.View;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode;

import java.util.function.Consumer;

import app.ui.VibrancyUtils;

/**
 * 环境光动画结束回调：结束时清除 View 上的 vibrancy 效果。
 */
class AmbientLightCallback
        implements AmbientEffectNode.AnimationEndListener {

    final AmbientLightDrawable drawable;
    final AmbientLightEffect effect;

    AmbientLightCallback(AmbientLightDrawable drawable, AmbientLightEffect effect) {
        this.drawable = drawable;
        this.effect = effect;
    }

    @Override
    public void onAnimationEnd() {
        // This checks the same isLayerEnabled() as startAnimation, so vibrancy is cleared only when it was set,
        // using the same 2 and 1 arguments.
        if (effect.isLayerEnabled()) {
            // If the View is already gone, there is nothing left to clear, so this step is
            // skipped.
            drawable.withViewIfAlive(new Consumer<View>() {
                public void accept(View view) {
                    VibrancyUtils.clearVibrancy(view, 2, 1);
                }
            });
        }
    }
}
