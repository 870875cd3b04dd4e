/*
 * Drives the press and release feedback of a VFabButton with two lazily built ValueAnimators that
 * share one set of named float properties. Each frame scales the button about its centre, blends a
 * white/black colour whose RGB channels go into the global filter at index 4 along with a global
 * edge softness, and passes shadow offsets, blur and radius ratio to the button. Press and release
 * hand off to each other: a running opposite animator is cancelled and its current scale becomes
 * the new start, so the scale never jumps.
 */
package fab;

import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.button.fab.VFabButton;

import app.filter.GlobalConfig;
import app.filter.FilterParam;

import java.util.Arrays;
import java.util.List;

public class VTouchFeedbackHelper {

    /**
     * Target scale at full press; release also starts from these values when no press is still
     * running.
     */
    private float pressScaleX = 0.9f, pressScaleY = 0.9f;
    /**
     * Created on first use and then reused; each start replaces their property holders through
     * setValues.
     */
    private ValueAnimator pressAnimator, releaseAnimator;

    // 按下与释放动画的插值器
    private final Interpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    /**
     * Both directions use the same cubic Bézier curve; control points (0.25, 0.45) and (0.3, 1)
     * give a fast start that eases into the end value.
     */
    private final Interpolator releaseInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);

    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    /**
     * 动画应用到按钮的颜色参数
     */
    private void applyColorAnimation(VFabButton button, ValueAnimator valueAnimator, boolean isPressed) {
        // With no helper on the button, all colour work is skipped and the global filter and edge
        // softness are left as they were.
        if (button.getAbsFabButtonHelper() != null) {
            // The filter list and edgeSoftness belong to the GlobalConfig singleton, not to this
            // button, and the list must hold a FilterParam at index 4.
            List filters = GlobalConfig.getInstance().filters;
            // 模拟颜色变化
            float alphaAnimator = (float) valueAnimator.getAnimatedValue("alphaAnimator");
            float blurAnimator = (float) valueAnimator.getAnimatedValue("blurAnimator");
            float mArgbEvaluatorOffset = (float) valueAnimator.getAnimatedValue("mArgbEvaluatorOffset");

            // 生成颜色变化
            int colorAnimator;
            // The offset runs from 0 to 1 in both animators, so a press fades white to black and a
            // release black to white; at offset 0 a press gives 0xFFFFFFFF, which splits to [255,
            // 255, 255].
            if (isPressed) {
                colorAnimator = (int) colorEvaluator.evaluate(mArgbEvaluatorOffset, Color.WHITE, Color.BLACK);
            } else {
                colorAnimator = (int) colorEvaluator.evaluate(mArgbEvaluatorOffset, Color.BLACK, Color.WHITE);
            }
            if (VLogUtils.DEBUG) {
                VLogUtils.d("VFabAnimUtils", "colorAnimator:" + Integer.toHexString(colorAnimator));
                VLogUtils.d("VFabAnimUtils", "int[]:" + Arrays.toString(splitColorChannels(colorAnimator))
                        + "---blurAnimator" + blurAnimator + "----mArgbEvaluatorOffset" + mArgbEvaluatorOffset + "----alphaAnimator" + alphaAnimator);
            }
            ((FilterParam) filters.get(4)).setColors(splitColorChannels(colorAnimator));

            // edgeSoftness follows blurAnimator: 0.04 to 0.03 on press, and back to 0.04 on
            // release.
            GlobalConfig.getInstance().edgeSoftness = blurAnimator;
            button.applyAbsHelperBackground();

        }
    }

    /**
     * 执行阴影参数更新
     */
    private void applyLimitAnimation(VFabButton button, ValueAnimator valueAnimator, float scaleX) {
        // 更新动画变化
        float mLimitX = (float) valueAnimator.getAnimatedValue("mLimitX");
        float mLimitY = (float) valueAnimator.getAnimatedValue("mLimitY");
        float mRadiusBlur = (float) valueAnimator.getAnimatedValue("mRadiusBlur");
        float mRadiusProportional = (float) valueAnimator.getAnimatedValue("mRadiusProportional");
        if (VLogUtils.DEBUG) {
            VLogUtils.d("VFabAnimUtils", "mLimitX:" + mLimitX + "---mLimitY:" + mLimitY + "---mRadiusBlur:" + mRadiusBlur + "---mRadiusProportional:" + mRadiusProportional + "-----scaleX:" + scaleX);
        }
        // The current scaleX is passed along with the shadow values; mLimitX stays at 1.0 in both
        // animators, while the Y limit, blur and radius ratio move between the rest and pressed
        // values.
        button.updateShadowParams(mRadiusProportional, mRadiusBlur, mLimitX, mLimitY, scaleX);
    }

    // 按下动画
    public void animatePress(VFabButton button) {
        // A null button does nothing, and in that case the animator is not created either.
        if (button == null) return;
        // The listener is built only once and captures this first button, so later calls with
        // another button still drive the first button's views.
        if (pressAnimator == null) {
            pressAnimator = new ValueAnimator();
            pressAnimator.setDuration(200);

            pressAnimator.setInterpolator(pressInterpolator);
            pressAnimator.addUpdateListener(animator -> {
                // The pivot is reset each frame to the integer centre (a width of 101 gives 50),
                // so scaling stays centred even if the size has changed.
                button.setPivotX(button.getWidth() >> 1);
                button.setPivotY(button.getHeight() >> 1);
                float scaleX = (float) animator.getAnimatedValue("scaleX");
                float scaleY = (float) animator.getAnimatedValue("scaleY");
                button.setScaleX(scaleX);
                button.setScaleY(scaleY);
                // invalidate comes only after the scale, colour and shadow for this frame have all
                // been set.
                applyColorAnimation(button, animator, true);
                applyLimitAnimation(button, animator, scaleX);
                button.invalidate();
            });
        }

        float startX = 1f, startY = 1f;
        // When a release is interrupted, the press starts from its current scale, for example 0.95
        // to 0.9 rather than jumping back to 1; the colour and shadow values still restart from
        // their fixed values.
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            startX = (float) releaseAnimator.getAnimatedValue("scaleX");
            startY = (float) releaseAnimator.getAnimatedValue("scaleY");
            // Cancelling stops both listeners from writing scale, colour and shadow in the same
            // frames.
            releaseAnimator.cancel();
        }

        PropertyValuesHolder p_sx = PropertyValuesHolder.ofFloat("scaleX", startX, pressScaleX);
        PropertyValuesHolder p_sy = PropertyValuesHolder.ofFloat("scaleY", startY, pressScaleY);

        // These are the rest-to-pressed ranges, and animateRelease mirrors them.
        PropertyValuesHolder pAlpha = PropertyValuesHolder.ofFloat("alphaAnimator", 0.1f, 0.15f);
        PropertyValuesHolder pBlur = PropertyValuesHolder.ofFloat("blurAnimator", 0.04f, 0.03f);
        PropertyValuesHolder pLimitX = PropertyValuesHolder.ofFloat("mLimitX", 1.0f, 1.0f);
        PropertyValuesHolder pLimitY = PropertyValuesHolder.ofFloat("mLimitY", 8.0f, 5.0f);
        PropertyValuesHolder pRadiusBlur = PropertyValuesHolder.ofFloat("mRadiusBlur", 15.0f, 12.0f);
        PropertyValuesHolder pRadiusProp = PropertyValuesHolder.ofFloat("mRadiusProportional", 0.7f, 0.82f);
        PropertyValuesHolder pArgbOffset = PropertyValuesHolder.ofFloat("mArgbEvaluatorOffset", 0.0f, 1.0f);

        // All nine names must match the keys that the listener and both apply methods read;
        // otherwise getAnimatedValue returns null and the float unboxing fails.
        pressAnimator.setValues(p_sx, p_sy, pAlpha, pBlur, pLimitX, pLimitY, pRadiusBlur, pRadiusProp, pArgbOffset);
        pressAnimator.start();

    }


    // 释放动画
    public void animateRelease(VFabButton button) {
        // Built only once and capturing the first button passed, just like pressAnimator.
        if (releaseAnimator == null) {
            releaseAnimator = new ValueAnimator();
            releaseAnimator.setDuration(250);

            releaseAnimator.setInterpolator(releaseInterpolator);
            releaseAnimator.addUpdateListener(animator -> {
                button.setPivotX(button.getWidth() >> 1);
                button.setPivotY(button.getHeight() >> 1);
                float scaleX = (float) animator.getAnimatedValue("scaleX");
                float scaleY = (float) animator.getAnimatedValue("scaleY");
                button.setScaleX(scaleX);
                button.setScaleY(scaleY);
                applyColorAnimation(button, animator, false);
                applyLimitAnimation(button, animator, scaleX);
                button.invalidate();
            });
        }

        // The default start assumes the press finished at pressScaleX and pressScaleY; a running
        // press is cancelled and its live scale is used instead.
        float startX = pressScaleX, startY = pressScaleY;
        if (pressAnimator != null && pressAnimator.isRunning()) {
            startX = (float) pressAnimator.getAnimatedValue("scaleX");
            startY = (float) pressAnimator.getAnimatedValue("scaleY");
            pressAnimator.cancel();
        }

        PropertyValuesHolder r_sx = PropertyValuesHolder.ofFloat("scaleX", startX, 1f);
        PropertyValuesHolder r_sy = PropertyValuesHolder.ofFloat("scaleY", startY, 1f);
        PropertyValuesHolder pAlpha = PropertyValuesHolder.ofFloat("alphaAnimator", 0.15f, 0.1f);
        PropertyValuesHolder pBlur = PropertyValuesHolder.ofFloat("blurAnimator", 0.03f, 0.04f);
        PropertyValuesHolder pLimitX = PropertyValuesHolder.ofFloat("mLimitX", 1.0f, 1.0f);
        PropertyValuesHolder pLimitY = PropertyValuesHolder.ofFloat("mLimitY", 5.0f, 8.0f);
        PropertyValuesHolder pRadiusBlur = PropertyValuesHolder.ofFloat("mRadiusBlur", 12.0f, 15.0f);
        PropertyValuesHolder pRadiusProp = PropertyValuesHolder.ofFloat("mRadiusProportional", 0.82f, 0.7f);
        // The offset again runs from 0 to 1, and applyColorAnimation reverses the direction by
        // swapping the two colours.
        PropertyValuesHolder pArgbOffset = PropertyValuesHolder.ofFloat("mArgbEvaluatorOffset", 0.0f, 1.0f);

        releaseAnimator.setValues(r_sx, r_sy, pAlpha, pBlur, pLimitX, pLimitY, pRadiusBlur, pRadiusProp, pArgbOffset);
        releaseAnimator.start();
    }

    /**
     * 将 int 类型的颜色值拆分为红、绿、蓝三个通道的值。
     *
     * @param color 包含颜色信息的 int 值，格式为 ARGB
     * @return 一个包含红、绿、蓝三个通道值的int数组
     */
    public int[] splitColorChannels(int color) {
        // The alpha byte is dropped; for example, 0xFF336699 gives [51, 102, 153].
        int red = (color >> 16) & 0xFF; // 取红色通道
        int green = (color >> 8) & 0xFF; // 取绿色通道
        int blue = color & 0xFF; // 取蓝色通道
        return new int[]{red, green, blue}; // 返回包含红、绿、蓝通道值的数组
    }
}
