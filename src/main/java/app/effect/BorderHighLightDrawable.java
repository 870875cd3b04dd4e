/*
 * Binds a BorderHighLightEffect to a View and forwards chainable setters for padding, size, corner
 * radius, stroke width, sweep colours and visibility. ofView only stores the View weakly. init
 * must run first to create the effect, attach it to an EffectDrawable and hook View redraws, since
 * withEffect skips every setter while effectRef is null, the feature flag is off, or the weakly
 * held effect has been collected. Unlike the ambient drawable, these skips are silent, and init
 * has no platform support check.
 */
package app.effect;

import android.view.View;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import app.effect2.EffectDrawable;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

import app.common.FeatureFlags;

/**
 * BorderHighLightDrawable - 将 BorderHighLightEffect（边框高光效果）绑定到 View。
 *
 * <p>效果未创建或功能未开启时，各配置方法不做任何操作。
 */
public class BorderHighLightDrawable
        extends BaseEffectDrawable {

    /** BorderHighLightEffect 使用 WeakReference 持有，防止 Drawable 持有强引用导致Effect无法回收 */
    private WeakReference<BorderHighLightEffect> effectRef;

    /**
     * 静态工厂方法：创建绑定到指定 View 的 BorderHighLightDrawable。
     */
    public static BorderHighLightDrawable ofView(final View view) {
        // effectRef starts null here, so setters called before init() return this without touching
        // any effect.
        BorderHighLightDrawable drawable = new BorderHighLightDrawable();
        drawable.viewRef = new WeakReference<View>(view);
        return drawable;
    }

    /** 带保护的 effect 访问方法：仅在效果存在且功能开启时执行 */
    private void withEffect(Consumer<BorderHighLightEffect> consumer) {
        // No log on this path: a call made before init(), or with the feature flag off, leaves no
        // trace.
        if (effectRef == null || !FeatureFlags.getInstance().isEnabled()) {
            return;
        }
        BorderHighLightEffect effect = effectRef.get();
        if (effect != null) {
            consumer.accept(effect);
        }
    }

    @Override
    public BorderHighLightDrawable setPadding(final int left, final int top,
                                         final int right, final int bottom) {
        withEffect(new Consumer<BorderHighLightEffect>() {
            @Override
            public void accept(BorderHighLightEffect effect) {
                effect.setPadding(left, top, right, bottom);
            }
        });
        return this;
    }

    /**
     * 隐藏边框
     */
    @Override
    public BorderHighLightDrawable hide() {
        // hide and show only toggle setVisible and leave effectRef as it is, so the same effect
        // instance is reused after show().
        withEffect(new Consumer<BorderHighLightEffect>() {
            @Override
            public void accept(BorderHighLightEffect effect) {
                effect.setVisible(false);
            }
        });
        return this;
    }

    /**
     * 显示边框
     */
    @Override
    public BorderHighLightDrawable show() {
        withEffect(new Consumer<BorderHighLightEffect>() {
            @Override
            public void accept(BorderHighLightEffect effect) {
                effect.setVisible(true);
            }
        });
        return this;
    }

    @Override
    public BorderHighLightDrawable setScale(final float w, final float h) {
        // Both floats become the arguments of setSweepRotation. LightEffectApi names them scale
        // and angle, and this method names them w and h.
        withEffect(new Consumer<BorderHighLightEffect>() {
            @Override
            public void accept(BorderHighLightEffect effect) {
                effect.setSweepRotation(w, h);
            }
        });
        return this;
    }

    @Override
    public BorderHighLightDrawable setEnabled(final boolean enabled) {
        // This is passed straight to the effect's setEnabled. It is separate from hide() and
        // show(), which use setVisible.
        withEffect(new Consumer<BorderHighLightEffect>() {
            @Override
            public void accept(BorderHighLightEffect effect) {
                effect.setEnabled(enabled);
            }
        });
        return this;
    }

    @Override
    public BorderHighLightDrawable setOffset(final int ox, final int oy) {
        withEffect(new Consumer<BorderHighLightEffect>() {
            @Override
            public void accept(BorderHighLightEffect effect) {
                // The two integers are the border's width and height; the offsets passed after them
                // are always 0.
                effect.updateSize(ox, oy, 0.0F, 0.0F);
            }
        });
        return this;
    }

    @Override
    public BorderHighLightDrawable setCornerRadius(final float rx, final float ry) {
        withEffect(new Consumer<BorderHighLightEffect>() {
            @Override
            public void accept(BorderHighLightEffect effect) {
                effect.setCornerRadius(rx, ry);
            }
        });
        return this;
    }

    @Override
    public BorderHighLightDrawable setWidth(final float w) {
        withEffect(new Consumer<BorderHighLightEffect>() {
            @Override
            public void accept(BorderHighLightEffect effect) {
                effect.setStrokeWidth(w);
            }
        });
        return this;
    }

    /**
     * 初始化边框高光效果（创建 BorderHighLightEffect 实例，并在效果更新时刷新 View）。
     */
    @Override
    public BorderHighLightDrawable init() {
        final BorderHighLightDrawable self = this;
        self.withViewIfAlive(new Consumer<View>() {
            @Override
            public void accept(View view) {
                // The null check makes repeated init() calls reuse the first effect instead of
                // stacking redraw listeners. The effect is constructed without any support check.
                if (self.effectRef == null) {
                    BorderHighLightEffect effect = new BorderHighLightEffect(view.getContext());
                    // The effect is attached to a new EffectDrawable in the inherited drawable
                    // field, while effectRef keeps only a weak handle to it.
                    self.drawable = new EffectDrawable();
                    self.drawable.setEffect(effect);
                    self.effectRef = new WeakReference<BorderHighLightEffect>(effect);

                    // Both hooks look up the View when they fire and post an invalidate, so effect
                    // updates and frames trigger a redraw without the hooks holding the View
                    // strongly.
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
                }
            }
        });
        return this;
    }

    /**
     * 设置边框渐变色数组和停止位置。
     * @param colors    颜色数组
     * @param positions 位置数组
     */
    @Override
    public BorderHighLightDrawable setColors(final int[] colors, final float[] positions) {
        withEffect(new Consumer<BorderHighLightEffect>() {
            @Override
            public void accept(BorderHighLightEffect effect) {
                // colors and positions are forwarded to setSweepStops unchanged, and no lengths
                // are compared here.
                effect.setSweepStops(colors, positions);
            }
        });
        return this;
    }
}
