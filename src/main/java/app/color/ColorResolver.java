/*
 * Resolves colors from theme attributes and does alpha, luminance and compositing arithmetic on
 * ARGB ints. Lookups go through VCoordinatorResIds to a TypedValue, and resolveTypedColor prefers
 * a referenced color resource over the inline data word. The Or variants return the caller's
 * default when the lookup gives null, while getThemeColor and getViewColor use the required
 * lookups and take no default.
 */
package app.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import coordinator.VCoordinatorResIds;

/**
 * 颜色解析工具。
 *
 * <p>从主题属性解析颜色，并提供透明度调整、颜色合成等纯颜色运算。</p>
 */
public abstract class ColorResolver {
    /** 调整颜色透明度（0-255） */
    public static int withAlpha(int color, int alpha) {
        int originalAlpha = Color.alpha(color);
        // Scales rather than replaces alpha, using integer division: an original alpha of 200 with
        // alpha 128 gives 25600 / 255 = 100.
        return ColorUtils.setAlphaComponent(color, originalAlpha * alpha / 255);
    }

    // ========== 1. 基础：通过Context获取主题颜色 ==========
    public static int getColorOr(Context context, @AttrRes int attrResId, @ColorInt int defaultColor) {
        Integer color = resolveColorOrNull(context, attrResId);
        return color != null ? color : defaultColor;
    }

    public static int getThemeColor(Context context, @AttrRes int attrResId, String name) {
        return resolveTypedColor(context, VCoordinatorResIds.resolveRequiredAttribute(context, attrResId, name));
    }

    // ========== 2. 进阶：通过View直接获取主题颜色 ==========
    // 适用场景：View内部直接调用，无需手动传Context
    public static int getViewColor(View view, int attrResId) {
        return resolveTypedColor(view.getContext(), VCoordinatorResIds.resolveRequiredViewAttribute(view, attrResId));
    }

    // 带默认值的View颜色获取
    public static int getViewColorOr(View view, @AttrRes int attrResId, @ColorInt int defaultColor) {
        // Uses the Context lookup, not the view-specific lookup that getViewColor uses.
        return getColorOr(view.getContext(), attrResId, defaultColor);
    }

    private static Integer resolveColorOrNull(Context context, @AttrRes int attrResId) {
        TypedValue typedValue = VCoordinatorResIds.resolveAttribute(context, attrResId);
        if (typedValue == null) {
            return null;
        }
        return resolveTypedColor(context, typedValue);
    }

    // ========== 3. 补充：获取ColorStateList（适用于按钮、列表项等选中状态） ==========
    // 返回可适配多状态的ColorStateList（如按钮的点击/禁用状态）
    public static ColorStateList getColorStateList(Context context, @AttrRes int attrResId) {
        TypedValue typedValue = VCoordinatorResIds.resolveAttribute(context, attrResId);
        if (typedValue == null) return null;

        // 尝试从资源ID获取ColorStateList（支持选中状态）
        if (typedValue.resourceId != 0) {
            // A reference, such as a selector, keeps its per-state colors.
            return ContextCompat.getColorStateList(context, typedValue.resourceId);
        }

        // 兜底：若只是颜色值，包装成默认ColorStateList（无状态区分）
        if (typedValue.data != 0) {
            // Inline data 0 is treated like a missing value, so a fully transparent inline color
            // returns null.
            return ColorStateList.valueOf(typedValue.data);
        }

        return null;
    }



    // ==================== 颜色亮度计算 ====================
    /** 判断颜色是否为亮色系（luminance > 0.5） */
    public static boolean isLight(@ColorInt int color) {
        // Transparent is never light. Otherwise luminance runs from 0 to 1, so grey 0xFF808080
        // (about 0.22) counts as dark.
        return color == Color.TRANSPARENT ? false : ColorUtils.calculateLuminance(color) > 0.5;
    }

    // ==================== 颜色混合（Compose/Blend）====================
    /** 将 overlayColor 合成到 baseColor 上 */
    public static int compositeColor(int baseColor, int overlayColor) {
        // ColorUtils takes the foreground first, which is why the order is swapped here: overlay
        // is drawn over base.
        return ColorUtils.compositeColors(overlayColor, baseColor);
    }

    /** 将 overlayColor * alpha 合成到 baseColor 上 */
    public static int blendColors(int baseColor, int overlayColor, float alpha) {
        // alpha scales the overlay's own alpha with rounding, so 200 at 0.5 gives 100. Keep alpha
        // within 0 to 1 so the result stays a valid channel.
        int adjustedColor = ColorUtils.setAlphaComponent(overlayColor, Math.round(Color.alpha(overlayColor) * alpha));
        return compositeColor(baseColor, adjustedColor);
    }

    /** 从 View 取色并混合 */
    public static int blendViewColors(View view, int baseColorAttr, int overlayColorAttr, float alpha) {
        int baseColor = getViewColor(view, baseColorAttr);
        int overlayColor = getViewColor(view, overlayColorAttr);
        return blendColors(baseColor, overlayColor, alpha);
    }

    // 优先按资源 ID 取色，否则直接使用 data 中的颜色值
    private static int resolveTypedColor(Context context, TypedValue typedValue) {
        // getColor resolves the reference against this context's theme. For an inline value, the
        // data word is returned unchanged.
        return typedValue.resourceId != 0
                ? ContextCompat.getColor(context, typedValue.resourceId)
                : typedValue.data;
    }
}
