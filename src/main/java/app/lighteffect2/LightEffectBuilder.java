/*
 * Attaches light effects to one View and drives them through chained calls that each return the
 * builder. create holds the view weakly, gives the builder a log id and records 60 fps. The add*
 * methods attach an effect through EffectAttacher at most once and keep only a weak reference to
 * it. The set*, show* and hide* methods forward values to whichever of those effects are still
 * reachable. Those forwards go through the apply* helpers, so they do nothing while FeatureFlags
 * is disabled or before the matching add* call, and draw order values are read when an effect is
 * attached.
 */
package app.lighteffect2;

import android.content.Context;
import android.graphics.MaskFilter;
import android.view.View;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.base.BaseInnerLightEffect;
import com.vivo.systemlighteffect.base.BaseOuterGrowEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;

import app.animation2.AnimationDispatcher;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.function.Consumer;

import app.effect2.BaseEffect;
import app.effect2.EffectAttacher;

import com.vivo.systemlighteffect.base.BaseLightEffect;

import app.common.FeatureFlags;
import util.Logger;
import util.PaintEffectUtils;

import app.ui.AmbientLightUtils;
import app.ui.SystemEffectConfig;
import app.ui.VibrancyUtils;

/**
 * 视觉效果构建器（链式构造），可动态配置视图素材
 * 
 */
public class LightEffectBuilder {
    // 引用
    private static int sViewCounter = 0;
    /**
     * The view is held weakly; once it is collected, applyToView skips its consumer, so add* calls
     * and setEffectDrawOrder stop having any effect while the builder itself stays callable.
     */
    private WeakReference viewRef;
    private WeakReference surfaceEffectRef;
    private WeakReference innerEffectRef;
    private WeakReference outerGrowEffectRef;
    /**
     * Only one of borderEffectRef and trailEffectRef is ever filled, chosen by the cached
     * borderVersion in addBorderHighLight. A non-null reference blocks another attach even if its
     * effect has since been collected.
     */
    private WeakReference borderEffectRef;
    private WeakReference trailEffectRef;
    private WeakReference ambientEffectRef;
    /**
     * Weak reference to the AnimationDispatcher shared by bound effects. The first effect passed
     * to bindFpsController supplies it and later effects are switched to it, so setFps can retime
     * them through one object.
     */
    private WeakReference fpsControllerRef = null;
    // 属性
    private int fps = 0;
    /**
     * Draw order values; setEffectDrawOrder key 0 to 5 writes the field named for that number, and
     * no key writes effectOrderSix. effectOrderThree is used when the border or trail effect is
     * attached. effectOrderFour is used for the ambient effect and for the material type in
     * setAmbientLightBlur and hideAmbientLight.
     */
    private int effectOrderZero = 0;
    private int effectOrderTwo = 2;
    private int effectOrderOne = 3;
    private int effectOrderThree = 2;
    private int effectOrderFour = 1;

    private int effectOrderSix = 1;
    private int effectOrderFive = 1;
    // 缓存
    private WeakReference unusedRef = null;
    private final int[] location = new int[2];
    /**
     * Set by create to "[LightEffect]" plus the view's simple class name plus the static counter,
     * e.g. "[LightEffect]Button0" for the first builder made over a Button. It is used in log
     * lines and as the prefix of each attached effect's name.
     */
    private String builderId = null;
    /**
     * -1 means not read yet; addBorderHighLight fetches SystemEffectConfig.getBorderVersion() on
     * its first call while borders are enabled and reuses that value afterwards.
     */
    private int borderVersion = -1;

    private LightEffectBuilder() {
    }

    /**
     * PaintEffectUtils.init runs with the view's context before the builder exists, and a null
     * view fails there. setFps(60) runs with no dispatcher and no effects yet, so it only records
     * 60 as the rate bindFpsController applies later.
     */
    public static LightEffectBuilder create(View view) {
        PaintEffectUtils.init(view.getContext());
        LightEffectBuilder builder = new LightEffectBuilder();
        builder.viewRef = new WeakReference<>(view);
        builder.builderId = "[LightEffect]" + view.getClass().getSimpleName() + sViewCounter++;
        Logger.debug("ViewEffect", "builder id:" + builder.builderId);
        builder.setFps(60);
        return builder;
    }

    /**
     * Each apply* helper runs its consumer only when the reference has been set, FeatureFlags
     * reports enabled and the referent is still alive. Any other case is a silent no-op, so
     * setters called before the matching add* method are lost rather than queued.
     */
    private void applyAmbientEffect(Consumer<AmbientLightEffect> consumer) {
        if (this.ambientEffectRef != null && FeatureFlags.getInstance().isEnabled()) {
            AmbientLightEffect effect = (AmbientLightEffect)this.ambientEffectRef.get();
            if (effect != null) {
                consumer.accept(effect);
            }
        }
    }

    private void applyBorderEffect(Consumer<BorderHighLightEffect> consumer) {
        if (this.borderEffectRef != null && FeatureFlags.getInstance().isEnabled()) {
            BorderHighLightEffect effect = (BorderHighLightEffect)this.borderEffectRef.get();
            if (effect != null) {
                consumer.accept(effect);
            }
        }
    }

    private void applyInnerEffect(Consumer<BaseInnerLightEffect> consumer) {
        if (this.innerEffectRef != null && FeatureFlags.getInstance().isEnabled()) {
            BaseInnerLightEffect effect = (BaseInnerLightEffect)this.innerEffectRef.get();
            if (effect != null) {
                consumer.accept(effect);
            }
        }
    }

    private void applyTrailEffect(Consumer<TrailInnerStrokeEffect> consumer) {
        if (this.trailEffectRef != null && FeatureFlags.getInstance().isEnabled()) {
            TrailInnerStrokeEffect effect = (TrailInnerStrokeEffect)this.trailEffectRef.get();
            if (effect != null) {
                consumer.accept(effect);
            }
        }
    }

    private void applyOuterGrowEffect(Consumer<BaseOuterGrowEffect> consumer) {
        if (this.outerGrowEffectRef != null && FeatureFlags.getInstance().isEnabled()) {
            BaseOuterGrowEffect effect = (BaseOuterGrowEffect)this.outerGrowEffectRef.get();
            if (effect != null) {
                consumer.accept(effect);
            }
        }
    }

    private void applySurfaceEffect(Consumer<BaseSurfaceLightEffect> consumer) {
        if (this.surfaceEffectRef != null && FeatureFlags.getInstance().isEnabled()) {
            BaseSurfaceLightEffect effect = (BaseSurfaceLightEffect)this.surfaceEffectRef.get();
            if (effect != null) {
                consumer.accept(effect);
            }
        }
    }

    private void applyToView(Consumer<View> consumer) {
        if (this.viewRef != null && FeatureFlags.getInstance().isEnabled()) {
            View view = (View)this.viewRef.get();
            if (view != null) {
                consumer.accept(view);
            }
        }
    }

    /**
     * On the first bind there is no shared dispatcher, so the effect's own listener becomes the
     * shared one and gets the current fps. On later binds the stored dispatcher is installed on
     * the new effect; if it has been collected, the effect keeps its own listener and the stored
     * reference is not replaced. The last step sets the rate on whichever listener the effect ends
     * up with.
     */
    private LightEffectBuilder bindFpsController(BaseEffect baseEffect) {
       applyToView(view -> {
            Reference ref = this.fpsControllerRef;
            AnimationDispatcher dispatcher;
            if (ref == null) {
                dispatcher = baseEffect.getListener();
                dispatcher.setFrameRate(this.fps);
                this.fpsControllerRef = new WeakReference(dispatcher);
            } else {
                dispatcher = (AnimationDispatcher)ref.get();
            }

            if (dispatcher != null) {
                baseEffect.setListener(dispatcher);
            }

            baseEffect.getListener().setFrameRate(this.fps);
        });
        return this;
    }

    public LightEffectBuilder addAmbientLight() {
        return this.addAmbientLightMode(false);
    }

    /**
     * Attaches at most one ambient effect, clipped to the view with the haveBg flag and draw order
     * effectOrderFour. When realtime blur is off the reference stays null, so a later call can try
     * again. This effect is not bound to the fps controller and setFps does not reach it.
     */
    public LightEffectBuilder addAmbientLightMode(boolean haveBg) {
        Logger.debug("ViewEffect", "addAmbientLight id:" + this.builderId);
        this.applyToView(view -> {
            if (this.ambientEffectRef == null) {
                Context context = view.getContext();
                if (AmbientLightUtils.isRealtimeBlurEnabled(context)) {
                    BaseEffect effect = (AmbientLightEffect) EffectAttacher.attachClipped(view, new AmbientLightEffect(context), this.effectOrderFour, haveBg);
                    effect.setName(this.builderId + "#" + effect.getClass().getSimpleName());
                    this.ambientEffectRef = new WeakReference(effect);
                } else {
                    Logger.debug("ViewEffect", "addAmbientLight: 当前环境不支持环境光 id:" + this.builderId);
                }
            }
        });
        return this;
    }

    /**
     * Nothing is attached while borders are disabled. Version 1 attaches a BorderHighLightEffect
     * and version 2 a clipped TrailInnerStrokeEffect, while any other version attaches nothing.
     * Both kinds use effectOrderThree and are bound to the shared fps controller.
     */
    public LightEffectBuilder addBorderHighLight() {
        if (SystemEffectConfig.isBorderEnabled()) {
            if (this.borderVersion == -1) {
                this.borderVersion = SystemEffectConfig.getBorderVersion();
            }

            Logger.debug("ViewEffect", "addBorderHL id:" + this.builderId + ", Version:" + this.borderVersion);
            if (1 == this.borderVersion) {
                this.applyToView(view -> {
                    if (this.borderEffectRef == null && SystemEffectConfig.isBorderEnabled()) {
                        Context context = view.getContext();
                        BorderHighLightEffect effect = (BorderHighLightEffect) EffectAttacher.attach(view, new BorderHighLightEffect(context), this.effectOrderThree);
                        effect.setName(this.builderId + "#" + effect.getClass().getSimpleName());
                        this.borderEffectRef = new WeakReference(effect);
                        this.bindFpsController(effect);
                    }

                });
            } else if (2 == this.borderVersion) {
                this.applyToView(view -> {
                    if (this.trailEffectRef == null) {
                        Context context = view.getContext();
                        TrailInnerStrokeEffect effect = (TrailInnerStrokeEffect) EffectAttacher.attachClipped(view, new TrailInnerStrokeEffect(context), this.effectOrderThree, false);
                        effect.setName(this.builderId + "#" + effect.getClass().getSimpleName());
                        this.trailEffectRef = new WeakReference(effect);
                        this.bindFpsController(effect);
                    }

                });
            }
        }

        return this;
    }

    public LightEffectBuilder setAmbientLightConfig(int state, float x, float y, float width, float height, float cornerRadius) {
        this.applyAmbientEffect(effect -> effect.addOvalEffect(state, x, y, width, height, cornerRadius));
        return this;
    }

    public LightEffectBuilder enableBorderLightVibrancy(boolean open, int type) {
        Logger.debug("ViewEffect", "enableBorderLightVibrancy supportVibrancy:" + open + " id:" + this.builderId);
        this.enableBorderLightVibrancyMode(open, type, 0);
        return this;
    }

    /**
     * Returns without touching either effect when vibrancy is unsupported. The border effect
     * receives the arguments unchanged, while the trail effect gets a derived mode: open false
     * gives 0, open with mode 0 gives 1, and open with any other mode gives 2. So
     * enableBorderLightVibrancy(true, type) leads to trail mode 1. Both steps also need the view
     * alive.
     */
    public LightEffectBuilder enableBorderLightVibrancyMode(boolean open, int type, int mode) {
        Logger.debug("ViewEffect", "enableBorderLightVibrancy2 supportVibrancy:" + open + " id:" + this.builderId);
        if (!AmbientLightUtils.isVibrancySupported()) {
            Logger.warn("ViewEffect", "enableBorderLightVibrancy: 当前设备不支持透彩色");
            return this;
        } else {
            this.applyToView(v -> this.applyBorderEffect(e -> e.setVibrancyMode(v, open, type, mode)));
            this.applyToView(v -> this.applyTrailEffect(effect -> {
                int trailMode;
                if (open) {
                    if (mode == 0) {
                        trailMode = 1;
                    } else {
                        trailMode = 2;
                    }
                } else {
                    trailMode = 0;
                }
                effect.onOrientationChanged(v, type, trailMode);
            }));
            return this;
        }
    }

    /**
     * The callback handed to hideEffect clears vibrancy only when the effect's layer is enabled.
     * It uses the material type mapped from effectOrderFour, the same mapping setAmbientLightBlur
     * uses to apply it.
     */
    public LightEffectBuilder hideAmbientLight(int duration) {
        this.applyAmbientEffect(effect -> effect.hideEffect(duration, () -> {
            if (effect.isLayerEnabled()) {
                this.applyToView(view -> VibrancyUtils.clearVibrancy(view, VibrancyUtils.mapMaterialType(effectOrderFour), 1));
            }
        }));
        return this;
    }

    public LightEffectBuilder hideBorderHighLight() {
        Logger.debug("ViewEffect", "hideBorderHL id:" + this.builderId);
        this.applyBorderEffect(effect -> effect.setVisible(false));
        this.applyTrailEffect(effect -> effect.setVisible(false));
        return this;
    }

    public LightEffectBuilder setAmbientLightColorStyle(int state, int duration) {
        this.applyAmbientEffect(effect -> effect.setAnimationDuration(state, duration));
        return this;
    }

    public LightEffectBuilder setAmbientLightAlphaStyle(int state, float alpha) {
        this.applyAmbientEffect(effect -> effect.setBlurRadius(state, alpha));
        return this;
    }

    public LightEffectBuilder setAmbientLightGradient(int state, int[] gradient, float[] inpathAlpha, float[] outpathAlpha) {
        this.applyAmbientEffect(effect -> effect.setColorStops(state, gradient, inpathAlpha, outpathAlpha));
        return this;
    }

    public LightEffectBuilder setBorderHighLightInnerAlpha(int alpha) {
        Logger.debug("ViewEffect", "setBorderHLInnerAlpha id:" + this.builderId);
        this.applyBorderEffect(effect -> effect.setInnerAlpha(alpha));
        // The trail effect takes a fraction of 255 instead: 255 becomes 1.0 and 128 about 0.502.
        // The 255f literal keeps this a float division, so values below 255 do not truncate to 0.
        this.applyTrailEffect(effect -> effect.setIntensity(alpha / 255f, 0));
        return this;
    }

    public LightEffectBuilder setBorderHighLightBlurFilter(MaskFilter filter) {
        Logger.debug("ViewEffect", "setBorderHLInnerBlurMaskFilter id:" + this.builderId);
        this.applyBorderEffect(effect -> effect.setInnerMaskFilter(filter));
        return this;
    }

    public LightEffectBuilder setBorderHighLightInnerColor(int color) {
        Logger.debug("ViewEffect", "setBorderHLInnerColor id:" + this.builderId);
        this.applyBorderEffect(effect -> effect.setInnerColor(color));
        this.applyTrailEffect(effect -> effect.setColor(color, 1));
        return this;
    }

    public LightEffectBuilder setBorderHighLightClipPath(boolean clipAble) {
        Logger.debug("ViewEffect", "setBorderHLOpenClipPath id:" + this.builderId);
        this.applyBorderEffect(effect -> effect.setEnabled(clipAble));
        return this;
    }

    public LightEffectBuilder setBorderHighLightShapeType(int shape, int effectLevel, int effectInner, int gradient) {
        Logger.debug("ViewEffect", "setBorderHLShapeType id:" + this.builderId + " shapeType: " + shape + " edgeConfig:" + effectLevel + " innerConfig:" + effectInner + " gradientConfig:" + gradient);
        this.applyBorderEffect(effect -> effect.setShapeType(shape, effectLevel, effectInner, gradient));
        this.applyTrailEffect(effect -> effect.setEffectModes(shape, effectLevel, effectInner, gradient));
        return this;
    }

    /**
     * The order changes only while the view is alive and FeatureFlags is enabled, and keys outside
     * 0 to 5 are ignored. Effects already attached keep their order. Only later add* calls and,
     * for key 4, the material type in setAmbientLightBlur and hideAmbientLight see the new value.
     */
    public LightEffectBuilder setEffectDrawOrder(int key, int order) {
        Logger.debug("ViewEffect", "setEffectDrawOrder effectType:" + key + " drawOrder:" + order + " id:" + this.builderId);
        this.applyToView(view -> {
            switch (key) {
                case 0:
                    this.effectOrderZero = order;
                    break;
                case 1:
                    this.effectOrderOne = order;
                    break;
                case 2:
                    this.effectOrderTwo = order;
                    break;
                case 3:
                    this.effectOrderThree = order;
                    break;
                case 4:
                    this.effectOrderFour = order;
                    break;
                case 5:
                    this.effectOrderFive = order;
            }

        });
        return this;
    }

    /**
     * The shared dispatcher is updated directly, without the FeatureFlags check the apply* helpers
     * make, and fps is stored for later binds. The remaining steps reach effects through their own
     * listeners, and only the surface, inner, border and outer-grow effects are listed. A trail
     * effect therefore follows the new rate only if it was switched to the shared dispatcher when
     * bound.
     */
    public LightEffectBuilder setFps(int fps) {
        Logger.debug("ViewEffect", "setFPS fps:" + fps + " id:" + this.builderId);
        Reference ref = this.fpsControllerRef;
        if (ref != null) {
            AnimationDispatcher animationDispatcher = (AnimationDispatcher)ref.get();
            if (animationDispatcher != null) {
                animationDispatcher.setFrameRate(fps);
            }
        }

        this.fps = fps;
        this.applySurfaceEffect(effect -> effect.getListener().setFrameRate(fps));
        this.applyInnerEffect(effect -> effect.getListener().setFrameRate(fps));
        this.applyBorderEffect(effect -> effect.getListener().setFrameRate(fps));
        this.applyOuterGrowEffect(effect -> effect.getListener().setFrameRate(fps));
        return this;
    }

    /**
     * Vibrancy is applied before showEffect, and only when the view is alive and the effect's
     * layer is enabled; showEffect itself still runs without a live view.
     */
    public LightEffectBuilder setAmbientLightBlur(int effectType) {
        this.applyAmbientEffect(effect -> {
            this.applyToView(view -> {
                if (effect.isLayerEnabled()) {
                    VibrancyUtils.applyVibrancyEffect(view, effect.getLayerType(), VibrancyUtils.mapMaterialType(effectOrderFour), 1, effect.getType());
                }
            });
            effect.showEffect(effectType);
        });
        return this;
    }

    public LightEffectBuilder showBorderHighLight() {
        Logger.debug("ViewEffect", "showBorderHL id:" + this.builderId);
        this.applyBorderEffect(effect -> effect.setVisible(true));
        this.applyTrailEffect(effect -> effect.setVisible(true));
        return this;
    }

    public LightEffectBuilder setAmbientLightSpread(int state, float x, float y, float width, float height, float cornerRadius) {
        this.applyAmbientEffect(effect -> effect.updateCircleOvalSize(state, x, y, width, height, cornerRadius));
        return this;
    }

    /**
     * Like the blur filter and clip path setters, this reaches only the version-1 border effect,
     * so with a trail effect it does nothing.
     */
    public LightEffectBuilder useBorderHighLightMeshNode() {
        Logger.debug("ViewEffect", "useBorderHLMeshNode id:" + this.builderId);
        this.applyBorderEffect(effect -> effect.enableBlur(1));
        return this;
    }
}
