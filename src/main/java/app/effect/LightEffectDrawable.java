/*
 * Wraps a LightEffectApi delegate in an Android Drawable. Draw, alpha, colour filter, opacity and
 * bounds changes go to the delegate, and each chainable setter forwards its arguments, ignores the
 * delegate's return value and returns this. The delegate is built by BaseEffectDrawable.create
 * from a style id and the View, so create or bind must run before any other call, or the null
 * delegate throws. After that, enableLight (ambient) or initEffect (border) must run before
 * setters have any effect.
 */
package app.effect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * LightEffectDrawable —— 所有光效 Drawable 的顶层门面。
 *
 * <p>Drawable 回调与链式配置方法均转发给 LightEffectApi 委托；配置方法返回自身以便链式调用。
 */
public class LightEffectDrawable
        extends Drawable {

    /** 实际执行光效的委托 */
    protected LightEffectApi delegate;

    /**
     * 为指定 View 创建委托。
     * @param view      effect 从属的 View
     * @param viewStyle 光效类型
     */
    public void bind(View view, int viewStyle) {
        // create takes the style first and the View second, the reverse of this method's
        // parameters. Calling bind again replaces the delegate, dropping the previous one.
        this.delegate = BaseEffectDrawable.create(viewStyle, view);
    }

    /**
     * 静态工厂：创建并绑定到指定 View。
     */
    public static LightEffectDrawable create(View view, int viewStyle) {
        LightEffectDrawable drawable = new LightEffectDrawable();
        drawable.bind(view, viewStyle);
        return drawable;
    }

    /**
     * Calls enable(), which in AmbientLightDrawable builds the effect that all ambient setters
     * need. BorderHighLightDrawable's matching step is init(), reached through initEffect.
     */
    public LightEffectDrawable enableLight() {
        delegate.enable();
        return this;
    }

    public LightEffectDrawable initEffect() {
        delegate.init();
        return this;
    }

    public LightEffectDrawable setShaderParams(int id, float r, float g, float b, float a, float radius) {
        delegate.setShaderParams(id, r, g, b, a, radius);
        return this;
    }

    public LightEffectDrawable setFullConfig(int id, float w, float h, float blur, float shadow, float spread, float radius, float cornerRatio, float shadowAlpha) {
        delegate.setFullConfig(id, w, h, blur, shadow, spread, radius, cornerRatio, shadowAlpha);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // All painting is done by the delegate's draw2. This class draws nothing itself.
        delegate.draw2(canvas);
    }

    public LightEffectDrawable setLoop(boolean enabled, int repeatMode) {
        delegate.setLoop(enabled, repeatMode);
        return this;
    }

    public LightEffectDrawable setListener(int id) {
        delegate.setListener(id);
        return this;
    }

    @Override
    public int getOpacity() {
        return delegate.getEffectOpacity();
    }

    public LightEffectDrawable hide() {
        delegate.hide();
        return this;
    }

    public LightEffectDrawable setMode(int idg, int duration) {
        delegate.setMode(idg, duration);
        return this;
    }

    public LightEffectDrawable setSpeed(int id, float speed) {
        delegate.setSpeed(id, speed);
        return this;
    }

    public LightEffectDrawable setGradientStops(int id, int[] colors, float[] alphas, float[] stops) {
        delegate.setGradientStops(id, colors, alphas, stops);
        return this;
    }

    public LightEffectDrawable setColors(int[] colors, float[] positions) {
        delegate.setColors(colors, positions);
        return this;
    }

    public LightEffectDrawable setEnabled(boolean enabled) {
        delegate.setEnabled(enabled);
        return this;
    }

    public LightEffectDrawable setScale(float scale, float angle) {
        delegate.setScale(scale, angle);
        return this;
    }

    public LightEffectDrawable setPadding(int left, int top, int right, int bottom) {
        delegate.setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * This forwards to setOffset. The border implementation passes width and height to updateSize
     * with zero offsets.
     */
    public LightEffectDrawable setSize(int width, int height) {
        delegate.setOffset(width, height);
        return this;
    }

    public LightEffectDrawable setCornerRadius(float rx, float ry) {
        delegate.setCornerRadius(rx, ry);
        return this;
    }

    public LightEffectDrawable setWidth(float width) {
        delegate.setWidth(width);
        return this;
    }

    public LightEffectDrawable startAnimation(int id) {
        delegate.startAnimation(id);
        return this;
    }

    public LightEffectDrawable show() {
        delegate.show();
        return this;
    }

    public LightEffectDrawable setBlurParams(int id, float sigma, float k) {
        delegate.setBlurParams(id, sigma, k);
        return this;
    }

    public LightEffectDrawable setFlowParams(int id, float x, float y, float w, float h) {
        delegate.setFlowParams(id, x, y, w, h);
        return this;
    }

    public LightEffectDrawable setGradientRect(int id, float x, float y, float w, float h, float radius) {
        delegate.setGradientRect(id, x, y, w, h, radius);
        return this;
    }

    @Override
    public void setAlpha(int alpha) {
        delegate.setAlpha2(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter color) {
        delegate.applyColorFilter(color);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The super call keeps Drawable's base handling of the change, and the delegate then
        // receives the same Rect to size its effect layer.
        super.onBoundsChange(bounds);
        delegate.updateBounds(bounds);
    }
}
