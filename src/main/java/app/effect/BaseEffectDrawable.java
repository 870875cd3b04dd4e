/*
 * Wraps an optional inner EffectDrawable and passes drawing, alpha, color filter, opacity and
 * bounds to it, skipping each step while it is null. The LightEffectApi configuration methods here
 * return null and change nothing. That makes this class the inert fallback that create hands out
 * for any type other than 0 or 1. Subclasses reach their host view through withViewIfAlive, which
 * reads a weak reference, so the drawable does not keep the view alive.
 */
package app.effect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.effect2.EffectDrawable;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

import app.common.EffectConfig;
import util.Logger;

public class BaseEffectDrawable extends Drawable implements LightEffectApi {
    /**
     * Weak, so an effect attached to a view does not stop that view from being garbage-collected;
     * it stays null until a subclass sets it.
     */
    protected WeakReference<View> viewRef;
    /**
     * Target of every forwarding call below; while it is null, drawing, alpha, color filter and
     * bounds updates are silently skipped.
     */
    protected EffectDrawable drawable;

    /**
     * Type 0 gives the ambient light effect and 1 the border highlight; any other value, including
     * negatives, gives a plain BaseEffectDrawable with no inner drawable and no view.
     */
    public static LightEffectApi create(int type, View view) {
        if (type == 0) {
            return AmbientLightDrawable.ofView(view);
        }else if (type == 1) {
            return BorderHighLightDrawable.ofView(view);
        } else {
            return new BaseEffectDrawable();
        }
    }

    /**
     * Runs the consumer only when a reference exists, effects are enabled in the global
     * EffectConfig, and the view is still alive. A collected view is skipped without logging,
     * while a missing reference or a disabled config both take the logging branch.
     */
    protected void withViewIfAlive(Consumer consumer){
        if(viewRef != null && EffectConfig.getInstance().isEnabled()) {
            View view = viewRef.get();
            if(view != null) {
                consumer.accept(view);
            }
        }else{
            Logger.d("BaseEffectDrawable", "ifViewNotNUll: mViewRef is null");
        }
    }

    /**
     * Returns null, so a fluent chain started on a base instance cannot continue past this call.
     */
    @Override
    public AmbientLightDrawable setMode(int AMBIENT_LIGHT_MODE, int of) {
        return null;
    }

    @Override
    public AmbientLightDrawable setGradientStops(int effectType, int[] colors, float[] positions, float[] alphas) {
        return null;
    }

    /**
     * Goes through setColorFilter, so the filter reaches the inner drawable only when one exists.
     */
    @Override
    public void applyColorFilter(ColorFilter colorFilter) {
        setColorFilter(colorFilter);
    }

    @Override
    public BorderHighLightDrawable init() {
        return null;
    }

    @Override
    public BorderHighLightDrawable setEnabled(boolean enabled) {
        return null;
    }

    @Override
    public BorderHighLightDrawable show() {
        return null;
    }

    @Override
    public BorderHighLightDrawable hide() {
        return null;
    }

    @Override
    public AmbientLightDrawable setBlurParams(int effectType, float blurRadius, float opacity) {
        return null;
    }

    @Override
    public BorderHighLightDrawable setColors(int[] colors, float[] positions) {
        return null;
    }

    @Override
    public BorderHighLightDrawable setWidth(float widthDp) {
        return null;
    }

    @Override
    public BorderHighLightDrawable setPadding(int left, int top, int right, int bottom) {
        return null;
    }

    @Override
    public BorderHighLightDrawable setOffset(int slideOffset, int alphaOffset) {
        return null;
    }

    @Override
    public BorderHighLightDrawable setScale(float width, float height) {
        return null;
    }

    @Override
    public BorderHighLightDrawable setCornerRadius(float rx, float ry) {
        return null;
    }

    @Override
    public AmbientLightDrawable enable() {
        return null;
    }

    @Override
    public AmbientLightDrawable startAnimation(int effectType) {
        return null;
    }

    @Override
    public AmbientLightDrawable setFlowParams(int effectType, float speed, float duration, float waveDoubleSpeed, float waveWidth) {
        return null;
    }

    @Override
    public AmbientLightDrawable setGradientRect(int effectType, float x, float y, float radius, float size, float angle) {
        return null;
    }

    @Override
    public AmbientLightDrawable setShaderParams(int effectType, float opacity, float wavePower, float strength, float whiteCoreRatio, float cycleBrightness) {
        return null;
    }

    @Override
    public AmbientLightDrawable setFullConfig(int effectType, float blurRadius, float opacity, float intensity, float scale, float offsetX, float offsetY, float regionWidth, float regionHeight) {
        return null;
    }

    @Override
    public AmbientLightDrawable setSpeed(int AMBIENT_LIGHT_SPEED, float of) {
        return null;
    }

    @Override
    public AmbientLightDrawable setListener(int viewType) {
        return null;
    }

    @Override
    public AmbientLightDrawable setLoop(boolean enable, int count) {
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    /**
     * The draw2, setAlpha2, getEffectOpacity and updateBounds aliases let callers typed as
     * LightEffectApi reach the standard Drawable methods.
     */
    @Override
    public void draw2(Canvas canvas) {
        draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public void setAlpha2(int alpha) {
        setAlpha(alpha);
    }

    @Override
    public int getOpacity() {
        if (drawable != null) {
            return drawable.getOpacity();
        }else{
            return PixelFormat.UNKNOWN;
        }
    }

    /**
     * Drawable.setBounds has already stored the rectangle before calling this; copying it keeps
     * the inner drawable the same size.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public int getEffectOpacity() {
        return getOpacity();
    }

    /**
     * Calls onBoundsChange directly rather than setBounds, so the inner drawable is resized while
     * this drawable's own getBounds keeps its previous value.
     */
    @Override
    public void updateBounds(Rect bounds) {
        onBoundsChange(bounds);
    }
}
