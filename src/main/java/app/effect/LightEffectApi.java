/*
 * Declares the one contract that LightEffectDrawable forwards to. It covers drawing hooks synced
 * with the Android Drawable, the creation steps, and configuration setters for both the
 * ambient-light and border-highlight effects. Each setter's return type names the drawable class
 * whose version of that method is shown, AmbientLightDrawable for ambient setters and
 * BorderHighLightDrawable for border ones.
 */
package app.effect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

/**
 * 统一光效接口 —— LightEffectDrawable 的内部委托协议
 *
 * <p>LightEffectDrawable 将所有调用转发给该接口的实现（AmbientLightDrawable、BorderHighLightDrawable）。
 *
 * <p>通过 BaseEffectDrawable.create(id, view) 静态工厂创建实例。
 */
public interface LightEffectApi {

    // ── 绘制生命周期 ────────────────────────────────────────────────────────────

    /** 绘制光效（在 LightEffectDrawable.draw() 中调用） */
    void draw2(Canvas canvas);

    /** 同步Drawable边界到效果层 */
    void updateBounds(Rect bounds);

    /** 同步 alpha */
    void setAlpha2(int alpha);

    /** 同步 ColorFilter */
    void applyColorFilter(ColorFilter colorFilter);

    // ── 启用与初始化 ────────────────────────────────────────────────────────────

    /** 启用环境光效 */
    AmbientLightDrawable enable();

    /** 初始化边框高光效果 */
    BorderHighLightDrawable init();

    // ── AmbientLight ──────────────────────────────────────────────────────────

    AmbientLightDrawable setMode(int idg, int duration);

    /**
     * In AmbientLightDrawable this speed reaches the effect's setBlurRadius.
     */
    AmbientLightDrawable setSpeed(int id, float speed);

    AmbientLightDrawable setGradientStops(int id, int[] colors, float[] alphas, float[] stops);

    /**
     * Implementations bind these values by position. AmbientLightDrawable names the slots after id
     * w, h, blur, cornerRatio, shadowOffset, shadowRadius, shadowAlpha and topAlpha.
     */
    AmbientLightDrawable setFullConfig(int id, float w, float h, float blur, float shadow, float spread, float radius, float cornerRatio, float shadowAlpha);

    AmbientLightDrawable setShaderParams(int id, float r, float g, float b, float a, float radius);

    AmbientLightDrawable setFlowParams(int id, float x, float y, float w, float h);

    AmbientLightDrawable setGradientRect(int id, float x, float y, float w, float h, float radius);

    AmbientLightDrawable setBlurParams(int id, float sigma, float k);

    /**
     * There is no id, so the setting is not tied to any group. AmbientLightDrawable applies it
     * only where vibrancy is supported.
     */
    AmbientLightDrawable setLoop(boolean enabled, int repeatMode);

    /**
     * 设置动画结束回调
     * @param id 动画ID
     */
    AmbientLightDrawable setListener(int id);

    /**
     * 开始指定光效的动画
     * @param id 某个指定光效的ID
     */
    AmbientLightDrawable startAnimation(int id);

    // ── BorderHighLight ─────────────────────────────────────────────────────────

    /** 返回 Drawable 的不透明度 */
    int getEffectOpacity();

    BorderHighLightDrawable setEnabled(boolean enabled);

    /**
     * BorderHighLightDrawable passes these two floats to setSweepRotation.
     */
    BorderHighLightDrawable setScale(float scale, float angle);

    BorderHighLightDrawable setPadding(int left, int top, int right, int bottom);

    BorderHighLightDrawable setWidth(float width);

    BorderHighLightDrawable setColors(int[] colors, float[] positions);

    /**
     * BorderHighLightDrawable treats dx and dy as width and height for updateSize with zero
     * offsets. LightEffectDrawable.setSize calls this method.
     */
    BorderHighLightDrawable setOffset(int dx, int dy);

    BorderHighLightDrawable setCornerRadius(float rx, float ry);

    /** 隐藏效果 */
    BorderHighLightDrawable hide();

    /** 显示效果（与 hide 对偶） */
    BorderHighLightDrawable show();
}
