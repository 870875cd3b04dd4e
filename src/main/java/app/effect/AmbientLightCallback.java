package app.effect;

import android.view.View;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.a;

import java.util.function.Consumer;

import app.ui.VibrancyUtils;

/**
 * 环境光动画结束回调：结束时清除 View 上的 vibrancy 效果。
 */
class AmbientLightCallback
        implements a.a_2 {

    final AmbientLightDrawable drawable;
    final AmbientLightEffect effect;

    AmbientLightCallback(AmbientLightDrawable drawable, AmbientLightEffect effect) {
        this.drawable = drawable;
        this.effect = effect;
    }

    @Override
    public void a() {
        // This checks the same z() as startAnimation, so vibrancy is cleared only when it was set,
        // using the same 2 and 1 arguments.
        if (effect.z()) {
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
