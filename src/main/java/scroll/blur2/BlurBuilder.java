/*
 * Holds blur settings that are read back through getters; each setter stores one value and returns
 * the builder, so calls can be chained. Only eight values have setters: blur alpha, tint colour,
 * content type, padding, layer type, material type, priority and frozen. Every other getter
 * returns its field's initial value, which is -1 for the fields declared with it and otherwise 0,
 * false or null. setBlurAlpha, setContentType and setMaterialType also log when VLogUtils.DEBUG is
 * set.
 */
package scroll.blur2;

import android.graphics.RectF;

import com.torviria.core.utils.VLogUtils;

public class BlurBuilder {

    /**
     * Shape, corner, border, shadow, level, mask and stroke settings have no setter here, so they
     * stay 0 or 0f.
     */
    private int shapeMode;
    private float cornerRadius;
    private int borderMode;
    private float borderWidth;
    private int shadowMode;
    private float shadowRadius;
    private int blurLevel;
    private int maskMode;
    private int strokeMode;  // 描边模式
    private boolean enabled;            // 是否启用模糊效果
    /**
     * blurRadius and blurSpread start at -1, and no method here changes them.
     */
    private float blurRadius = -1;       // 模糊半径
    private float blurSpread = -1;       // 模糊扩散范围
    private float strokeWidth;    // 描边宽度
    private int tintColor = -1;         // 模糊区域的着色颜色
    private int scrollMode = -1;        // 模糊滚动模式
    private int opacityMode;
    private float alphaFactor = -1;      // 透明度系数
    private int materialType = -1;       // 材质类型
    private int blurMode = -1;           // 模糊模式
    private int contentType = -1;        // 内容类型
    /**
     * Null until setPadding is called, so getPadding can return null.
     */
    private Padding padding;          // 内边距
    private float scrollOffset;   // 滚动偏移量
    private boolean compact = false; // 是否使用紧凑型控件
    private boolean dark = false; // 是否使用暗黑模式
    private float blurAlpha = -1; // 模糊的透明度
    private boolean clipEnabled = false; // 是否启用模糊框裁剪，默认为false
    private int tintMode = -1; // 颜色模式，没有使用到
    private int layerType = -1; // 图层类型
    private int roundMode = -1; // 圆角模式
    /**
     * No setter assigns bounds, so getBounds returns null.
     */
    private RectF bounds; // 模糊框的位置大小
    private int priority = -1; // 模糊优先级
    private boolean frozen = false; // 是否冻结模糊效果
    //透明度变化：模糊的透明度
    public BlurBuilder setBlurAlpha(float alpha) {
        // Stored as given; the 0 to 1 range named in its comment is not enforced.
        this.blurAlpha = alpha;
        if (VLogUtils.DEBUG) {
            VLogUtils.d("VBlurUtils", "setBlurAlpha:" + alpha);
        }
        return this;
    }

    //颜色变化：模糊区域的着色颜色
    public BlurBuilder setTintColor(int color) {
        this.tintColor = color;
        return this;
    }

    //背景内容类型
    public BlurBuilder setContentType(int type) {
        this.contentType = type;
        // Logged at error level, unlike the debug-level logs of the other setters.
        if (VLogUtils.DEBUG) {
            VLogUtils.e("VBlurUtils", "setContentType：" + type);
        }
        return this;
    }

    //内边距
    public BlurBuilder setPadding(Padding padding) {
        this.padding = padding;
        return this;
    }

    //图层级别
    public BlurBuilder setLayerType(int layerType) {
        this.layerType = layerType;
        return this;
    }

    //背景材质
    public BlurBuilder setMaterialType(int type) {
        this.materialType = type;
        if (VLogUtils.DEBUG) {
            // Logs only that the call happened, not the type value.
            VLogUtils.d("VBlurUtils", "setMaterialType");
        }
        return this;
    }

    // 设置模糊框的优先级
    public BlurBuilder setPriority(int priority) {
        // No range check; the value stays -1 until this is called.
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    // 设置是否冻结模糊效果
    public BlurBuilder setFrozen(boolean frozen) {
        // Stored only; within this code it is read back through isFrozen.
        this.frozen = frozen;
        return this;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public float getBlurAlpha() {
        return blurAlpha;
    }

    public int getTintColor() {
        return tintColor;
    }

    public float getBlurRadius() {
        return blurRadius;
    }

    public int getBlurMode() {
        return blurMode;
    }

    public RectF getBounds() {
        return bounds;
    }

    public float getScrollOffset() {
        return scrollOffset;
    }

    public float getBlurSpread() {
        return blurSpread;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getLayerType() {
        return layerType;
    }

    public boolean isClipEnabled() {
        return clipEnabled;
    }

    // 未提供模糊源，始终返回空
    public BlurSource getBlurSource() {
        return null;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getRoundMode() {
        return roundMode;
    }

    // 是否压缩
    public boolean isCompact() {
        return compact;
    }

    // 是否深色主题
    public boolean isDark() {
        return dark;
    }

    public int getContentType() {
        return contentType;
    }

    public Padding getPadding() {
        return padding;
    }

    public float getAlphaFactor() {
        return alphaFactor;
    }

    public int getOpacityMode() {
        return opacityMode;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getTintMode() {
        return tintMode;
    }

    public int getScrollMode() {
        return scrollMode;
    }

    public int getShapeMode() {
        return shapeMode;
    }

    public int getBorderMode() {
        return borderMode;
    }

    public int getShadowMode() {
        return shadowMode;
    }

    public int getBlurLevel() {
        return blurLevel;
    }

    public int getMaskMode() {
        return maskMode;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public int getStrokeMode() {
        return strokeMode;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

}
