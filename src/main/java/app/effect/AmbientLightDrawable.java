/*
 * Binds an AmbientLightEffect to a View and offers chainable setters that forward to that effect
 * by group id. ofView only records the View. enable must run first to build the effect, wrap it in
 * an EffectDrawable and hook redraws, because every setter goes through withEffect and does
 * nothing while effectRef is still null. startAnimation applies vibrancy to the View before
 * showing the group, and setListener installs an AmbientLightCallback that clears it when the
 * animation ends. Both the effect and the View are held weakly, so any step can quietly do nothing
 * once either is gone.
 */
package app.effect;

import android.view.View;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import app.effect2.EffectDrawable;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

import app.common.FeatureFlags;
import util.Logger;

import app.ui.AmbientLightUtils;
import app.ui.VibrancyUtils;

/**
 * AmbientLightDrawable - 将 AmbientLightEffect（环境光效）绑定到 View。
 *
 * <p>使用链式调用进行配置；效果未创建或功能未开启时，配置方法只记录日志。
 */
public class AmbientLightDrawable
        extends BaseEffectDrawable {

    /** AmbientLightEffect 使用 WeakReference 持有，防止 Drawable 持有强引用导致Effect无法回收 */
    protected WeakReference<AmbientLightEffect> effectRef;

    /**
     * 静态工厂方法：创建绑定到指定 View 的 AmbientLightDrawable。
     */
    public static AmbientLightDrawable ofView(final View view) {
        // No effect is created here. effectRef stays null until enable() succeeds, so setters
        // called straight after ofView only log and return this.
        AmbientLightDrawable drawable = new AmbientLightDrawable();
        drawable.viewRef = new WeakReference<View>(view);
        return drawable;
    }

    /** 带保护的 effect 访问方法：效果不可用时记录日志 */
    private void withEffect(Consumer<AmbientLightEffect> consumer) {
        // A missing effect (enable not yet called, or realtime blur unsupported) and a disabled
        // global feature flag both take this path and log the same message, although its text
        // mentions only the null reference.
        if (effectRef == null || !FeatureFlags.getInstance().isEnabled()) {
            Logger.d("AmbientLightDrawable", "ifAmbientLightEffectNotNUll: mMultipleAmbientEffectRef is null");
            return;
        }
        // The effect may have been collected since enable(). Then get() returns null and the call
        // is dropped without any log line, unlike the branch above.
        AmbientLightEffect effect = effectRef.get();
        if (effect != null) {
            consumer.accept(effect);
        }
    }

    public AmbientLightDrawable setAmbientTone(final int idg, final float cx, final float cy,
                                       final float radius) {
        withEffect(new Consumer<AmbientLightEffect>() {
            @Override
            public void accept(AmbientLightEffect effect) {
                effect.addCircleEffect(idg, cx, cy, radius);
            }
        });
        return this;
    }

    /**
     * Like every setter here, this returns this even when nothing was applied, so a chain never
     * breaks on a missing effect.
     */
    public AmbientLightDrawable setAmbientSpeed(final int idg, final float intensity) {
        withEffect(new Consumer<AmbientLightEffect>() {
            @Override
            public void accept(AmbientLightEffect effect) {
                effect.setIntensity(idg, intensity);
            }
        });
        return this;
    }

    @Override
    public AmbientLightDrawable setBlurParams(final int idg , final float sigma, final float scaleK) {
        withEffect(new Consumer<AmbientLightEffect>() {
            @Override
            public void accept(AmbientLightEffect effect) {
                effect.updateRoundRectSize(idg, sigma, scaleK);
            }
        });
        return this;
    }

    @Override
    public AmbientLightDrawable setGradientRect(final int idg, final float ox, final float oy,
                                        final float w, final float h, final float cornerRatio) {
        withEffect(new Consumer<AmbientLightEffect>() {
            @Override
            public void accept(AmbientLightEffect effect) {
                effect.updateCircleOvalSize(idg, ox, oy, w, h, cornerRatio);
            }
        });
        return this;
    }

    @Override
    public AmbientLightDrawable setFlowParams(final int idg, final float ox, final float oy,
                                      final float w, final float h) {
        withEffect(new Consumer<AmbientLightEffect>() {
            @Override
            public void accept(AmbientLightEffect effect) {
                effect.updateSizeAndPosition(idg, ox, oy, w, h);
            }
        });
        return this;
    }

    /**
     * The speed argument is handed to the effect's setBlurRadius for group idg, so changing this
     * value changes what that method controls.
     */
    @Override
    public AmbientLightDrawable setSpeed(final int idg, final float speed) {
        withEffect(new Consumer<AmbientLightEffect>() {
            @Override
            public void accept(AmbientLightEffect effect) {
                effect.setBlurRadius(idg, speed);
            }
        });
        return this;
    }

    /**
     * 设置循环；仅在支持时生效
     */
    @Override
    public AmbientLightDrawable setLoop(final boolean enabled, final int repeatMode) {
        // This support check runs before withEffect, so when vibrancy is unsupported the call
        // returns without even the log line that a missing effect would produce.
        if (!AmbientLightUtils.isVibrancySupported()) {
            return this;
        }
        withEffect(new Consumer<AmbientLightEffect>() {
            @Override
            public void accept(AmbientLightEffect effect) {
                // setLayerMode takes no group id, so enabled and repeatMode are not tied to any
                // single idg.
                effect.setLayerMode(enabled, repeatMode);
            }
        });
        return this;
    }

    @Override
    public AmbientLightDrawable setShaderParams(final int idg, final float r, final float g,
                                        final float b, final float a, final float radius) {
        withEffect(new Consumer<AmbientLightEffect>() {
            @Override
            public void accept(AmbientLightEffect effect) {
                effect.addOvalEffect(idg, r, g, b, a, radius);
            }
        });
        return this;
    }

    /**
     * 启用环境光效果：环境支持时创建 AmbientLightEffect，并在效果更新时刷新 View
     */
    @Override
    public AmbientLightDrawable enable() {
        // The effect is built inside the View callback because its constructor needs the View's
        // Context.
        final AmbientLightDrawable self = this;
        self.withViewIfAlive(new Consumer<View>() {
            @Override
            public void accept(View view) {
                // The null check means a second enable() keeps the existing effect and does not
                // register duplicate redraw hooks.
                if (self.effectRef == null) {
                    // When realtime blur is off for this Context, no effect is built and effectRef
                    // stays null, so every later setter logs and returns. A later enable() call
                    // checks again.
                    if (AmbientLightUtils.isRealtimeBlurEnabled(view.getContext())) {
                        AmbientLightEffect effect = new AmbientLightEffect(view.getContext());

                        // The new EffectDrawable goes in the inherited drawable field and is given
                        // the effect. effectRef itself is only a weak handle to that same
                        // instance.
                        self.drawable = new EffectDrawable();
                        self.drawable.setEffect(effect);
                        self.effectRef = new WeakReference<AmbientLightEffect>(effect);

                        // Both the invalidate callback and the frame listener look up viewRef when
                        // they fire and capture self rather than the View, so they never hold the
                        // View strongly. postInvalidate may be called off the UI thread, and
                        // nothing happens once the View is collected.
                        effect.setInvalidateCallback(() -> {
                            View attachedView = self.viewRef.get();
                            if (attachedView != null) {
                                attachedView.postInvalidate();
                            }
                        });

                        effect.addFrameListener(frame -> {
                            View attachedView = self.viewRef.get();
                            if (attachedView != null) {
                                attachedView.postInvalidate();
                            }
                        });
                    } else {
                        Logger.info("AmbientLightDrawable", "addAmbientLight: 当前环境不支持环境光");
                    }
                }
            }
        });
        return this;
    }

    @Override
    public AmbientLightDrawable setMode(final int idg, final int duration) {
        withEffect(new Consumer<AmbientLightEffect>() {
            @Override
            public void accept(AmbientLightEffect effect) {
                effect.setAnimationDuration(idg, duration);
            }
        });
        return this;
    }

    /**
     * 注册动画结束监听器
     */
    @Override
    public AmbientLightDrawable setListener(final int idg) {
        // Each call builds a new AmbientLightCallback and passes it to hideEffect for group idg.
        // That callback later clears the vibrancy set by startAnimation, gated by the same
        // isLayerEnabled check.
        final AmbientLightDrawable self = this;
        withEffect(new Consumer<AmbientLightEffect>() {
            @Override
            public void accept(AmbientLightEffect effect) {
                effect.hideEffect(idg, new AmbientLightCallback(self, effect));
            }
        });
        return this;
    }

    @Override
    public AmbientLightDrawable setGradientStops(final int idg, final int[] colors, final float[] alphas, final float[] positions) {
        withEffect(new Consumer<AmbientLightEffect>() {
            @Override
            public void accept(AmbientLightEffect effect) {
                // The three arrays are passed as given, and no lengths are compared here.
                effect.setColorStops(idg, colors, alphas, positions);
            }
        });
        return this;
    }

    /**
     * 开始动画：效果满足条件时先为 View 设置 vibrancy 效果
     */
    @Override
    public AmbientLightDrawable startAnimation(final int idg) {
        // When withEffect finds no effect, neither the vibrancy step nor showEffect runs, so the
        // whole call is a no-op.
        final AmbientLightDrawable self = this;
        withEffect(new Consumer<AmbientLightEffect>() {
            @Override
            public void accept(final AmbientLightEffect effect) {
                // The vibrancy is set on the View before showEffect starts the animation. If the View is
                // gone, this step is skipped but the animation still starts.
                self.withViewIfAlive(new Consumer<View>() {
                    public void accept(View view) {
                        // Vibrancy is applied only when isLayerEnabled() is true; AmbientLightCallback checks
                        // the same condition before clearing it.
                        if (effect.isLayerEnabled()) {
                            VibrancyUtils.setVibrancyEffect(view, effect.getLayerType(), 2, 1);
                        }
                    }
                });
                effect.showEffect(idg);
            }
        });
        return this;
    }

    /**
     * Nine values reach addRoundRectEffect by position. LightEffectApi and the facade name
     * positions four to eight shadow, spread, radius, cornerRatio and shadowAlpha, while this
     * method names them cornerRatio, shadowOffset, shadowRadius, shadowAlpha and topAlpha, so
     * match arguments by order, not by name.
     */
    @Override
    public AmbientLightDrawable setFullConfig(final int idg, final float w, final float h, final float blur, final float cornerRatio,
                                      final float shadowOffset, final float shadowRadius, final float shadowAlpha, final float topAlpha) {
        withEffect(new Consumer<AmbientLightEffect>() {
            @Override
            public void accept(AmbientLightEffect effect) {
                effect.addRoundRectEffect(idg, w, h, blur, cornerRatio, shadowOffset, shadowRadius, shadowAlpha, topAlpha);
            }
        });
        return this;
    }
}
