/*
 * Configures the light, blur and material effects of a floating action button. The constructor
 * builds a five-layer MaterialConfig, sets it as the default, and creates the vibrancy helper.
 * applyBackgroundBlur later reads that default back, recolors one layer and hands the layers to
 * the button's layout through reflective calls. Three LightEffectBuilder fields drive the visuals:
 * two border highlights built by initPrimaryEffect and initShadowEffect, and an ambient-light
 * effect built by bindEffect. The toggles and updates null-check these fields and do nothing
 * before the builder exists. Flags set beforehand (mEnableEffect, mAnimating, mNeedsRevert) are
 * read only when the builders are created or bound.
 */
package com.torviria.widget.button.fab;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.RegionUtils;
import com.torviria.core.utils.TipsServerConfig;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;

import material.MaterialConfig;
import material.MaterialLayer;
import material.VibrancyEffectHelper;

import java.util.ArrayList;

import app.lighteffect2.LightEffectBuilder;

public class FabButtonHelper {
    /**
     * Position in the default layer list of the fourth layer added by initMaterials.
     * applyBackgroundBlur overwrites its RGB with the gradient color.
     */
    private static final int COLOR_INDEX_PRIMARY = 3;

    /**
     * Passed only as the first argument of setEffectDrawOrder in bindEffect.
     */
    private static final int COLOR_INDEX_MATERIAL = 4;

    private Context mContext;

    /**
     * Read only when initPrimaryEffect or initShadowEffect builds its highlight. Changing it later
     * affects existing builders only after those methods run again.
     */
    private boolean mEnableEffect;

    /**
     * bindEffect reads this to apply ambient blur at once. Both setAnimating and setEnabledEffect
     * write it.
     */
    private boolean mAnimating;

    private int mBorderColor = Color.parseColor("#dedede");

    private int mWhiteColor = Color.parseColor("#ffffff");

    private int mBackgroundColor = Color.parseColor("#f2f2f2");

    private int mAlpha = 125;

    /**
     * When true, bindEffect sets ambient color style 0 on the new effect.
     */
    private boolean mNeedsRevert;

    // 是否能使用带有模糊效果的背景色
    private Boolean mSupportBlurMaterial = null;

    /**
     * Null until bindEffect runs; every ambient-light method checks for null first.
     */
    private LightEffectBuilder mMaterialEffect;

    private LightEffectBuilder mShadowEffect;

    private LightEffectBuilder mPrimaryEffect;

    private VibrancyEffectHelper mBlurHelper;

    public FabButtonHelper(Context context) {
        this.mContext = context;
        initMaterials();
    }

    /**
     * Layer order matters because COLOR_INDEX_PRIMARY addresses a layer by position in this
     * five-entry list.
     */
    private void initMaterials() {
        MaterialConfig builder = new MaterialConfig();
        ArrayList<MaterialLayer> list = new ArrayList<>();
        list.add(new MaterialLayer(6, new int[]{153, 153, 153}, 0.99f));
        list.add(new MaterialLayer(13, new int[]{255, 255, 255}, 0.99f));
        list.add(new MaterialLayer(0, new int[]{255, 255, 255}, 0.5f));
        list.add(new MaterialLayer(11, new int[]{0, 122, 255}, 0.99f));
        list.add(new MaterialLayer(4, new int[]{255, 255, 255}, 0.1f));
        builder.layers = list;
        MaterialConfig.setDefault(builder);
        mBlurHelper = new VibrancyEffectHelper(mContext);
    }

    /**
     * Call setEnableEffect first, because the vibrancy flag is captured here.
     */
    public void initPrimaryEffect(View view) {
        mPrimaryEffect = LightEffectBuilder.create(view).addBorderHighLight().useBorderHighLightMeshNode().setBorderHighLightShapeType(1, 2, 2, 0).setBorderHighLightClipPath(true).enableBorderLightVibrancy(mEnableEffect, 3);
    }

    public void initShadowEffect(View view) {
        // Blur radius is 22dp converted to pixels, used as the soft edge of the shadow highlight.
        BlurMaskFilter filter = new BlurMaskFilter(VDensityUtils.dp2px(mContext, 22.0f), BlurMaskFilter.Blur.NORMAL);
        mShadowEffect = LightEffectBuilder.create(view).addBorderHighLight().useBorderHighLightMeshNode().setBorderHighLightShapeType(1, 0, 1, 0).setBorderHighLightInnerAlpha(240).setBorderHighLightBlurFilter(filter).setBorderHighLightInnerColor(mBackgroundColor).setBorderHighLightClipPath(true).enableBorderLightVibrancy(mEnableEffect, 3);
    }

    public void bindEffect(View view, float alpha, int gradientColor, int size, float translationX, float translationY) {
        // Corner radius is half of size scaled by VFabButton.DEFAULT_SCALE_RATIO.
        float radius = size * VFabButton.DEFAULT_SCALE_RATIO / 2f;
        mMaterialEffect =
                LightEffectBuilder.create(view).setEffectDrawOrder(COLOR_INDEX_MATERIAL, 0).addAmbientLight();
        mMaterialEffect.setAmbientLightConfig(view.getId(), size, size, radius,
                view.getWidth() / 2f + translationY, size / 2f + translationX);
        mMaterialEffect.setAmbientLightAlphaStyle(view.getId(), alpha);
        if (mNeedsRevert) {
            mMaterialEffect.setAmbientLightColorStyle(view.getId(), 0);
        }
        // Runs after mMaterialEffect is assigned, so updateGradient's null check passes and the
        // gradient is always applied on bind.
        updateGradient(view, gradientColor);
        // Applies an animating state that was requested before the effect existed.
        if (mAnimating) {
            mMaterialEffect.setAmbientLightBlur(view.getId());
        }
    }

    /**
     * Drops the alpha byte of a packed ARGB color and returns [red, green, blue]. For example,
     * 0xFF007AFF gives {0, 122, 255}.
     */
    public int[] splitRgb(int color) {
        return new int[]{(color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff};
    }

    /**
     * The Boolean is null until the first call, which queries TipsServerConfig and caches the
     * answer. Later calls reuse it.
     */
    protected boolean isBlurMaterialSupported() {
        if (mSupportBlurMaterial == null) {
            mSupportBlurMaterial = TipsServerConfig.isSupportTransparentColor(mContext);
            if (VLogUtils.DEBUG) {
                VLogUtils.debug("AbsFabButtonHelper", "isLoadBlurMaterial,mIsSupportTransparentColor = " + mSupportBlurMaterial);
            }
        }
        return mSupportBlurMaterial;
    }

    public void applyBackgroundBlur(View fabLayout, int gradientColor, int gradientMaterial, Drawable drawable) {
        try {
            MaterialConfig materials = MaterialConfig.getDefault();
            // The layer object is changed in place, so anything else holding the default config
            // sees the new color.
            MaterialLayer material3 = materials.layers.get(COLOR_INDEX_PRIMARY);
            material3.setRgb(splitRgb(gradientColor));
            // 模糊背景
            ReflectionUtils.invoke(fabLayout, "setMaterial", new Object[]{0, 1 /*材质处理选项：模糊*/});
            // A radius of half the size rounds the corners fully; for example, 120 gives 60.
            ReflectionUtils.invoke(fabLayout, "setMaterialCornerRadius", new Object[]{gradientMaterial / 2f});

            // The helper is attached and given layers and size before createEffect, so the effect
            // is built from this configuration.
            mBlurHelper.attach(fabLayout);
            mBlurHelper.setLayers(materials.layers);
            mBlurHelper.setSize(gradientMaterial / 2f, gradientMaterial, gradientMaterial);

            ReflectionUtils.invoke(fabLayout, "setVibrancyEffect", new Object[]{mBlurHelper.createEffect(), 1});
        } catch (Exception e) {
            if (VLogUtils.DEBUG) {
                VLogUtils.debug("AbsFabButtonHelper", "serBackGroundBlur error" + e.getMessage());
            }
            // 不支持则设置 Drawable
            fabLayout.setBackground(drawable);
        }
    }

    /**
     * Skipped entirely when blur material is unsupported. The positional arguments are interpreted
     * by the view's setMaterialCustomized, and failures are only logged in debug builds.
     */
    public void applyWhiteMaterial(View view) {
        if (isBlurMaterialSupported()) {
            try {
                ReflectionUtils.invoke(view, "setMaterialCustomized", new Object[]
                        {
                                0.1f, 0.4f,
                                mWhiteColor, 0.4f,
                                6,

                                0, 0f,

                                0,

                                0, 0f,
                                0, 1.0f,
                                0, 1,
                        });
            } catch (Exception e) {
                if (VLogUtils.DEBUG) {
                    VLogUtils.debug("AbsFabButtonHelper", "serBackGroundBlur error" + e.getMessage());
                }
            }
        }
    }

    /**
     * Does nothing until initPrimaryEffect has created the builder.
     */
    public void setPrimaryAnimating(boolean animating) {
        if (mPrimaryEffect != null) {
            if (animating) {
                mPrimaryEffect.showBorderHighLight();
            } else {
                mPrimaryEffect.hideBorderHighLight();
            }
        }
    }

    public void setShadowAnimating(boolean animating) {
        if (mShadowEffect != null) {
            if (animating) {
                mShadowEffect.showBorderHighLight();
            } else {
                mShadowEffect.hideBorderHighLight();
            }
        }
    }

    /**
     * Stores the flag even without an effect, so a later bindEffect still applies the blur.
     */
    public void setEnabledEffect(View view, boolean animating) {
        mAnimating = animating;
        if (mMaterialEffect != null) {
            if (animating) {
                mMaterialEffect.setAmbientLightBlur(view.getId());
            } else {
                mMaterialEffect.hideAmbientLight(view.getId());
            }
        }
    }

    /**
     * Same call shape as applyWhiteMaterial, but with the background color and different numeric
     * values.
     */
    public void applyGrayMaterial(View view) {
        if (isBlurMaterialSupported()) {
            try {
                ReflectionUtils.invoke(view, "setMaterialCustomized", new Object[]
                        {
                                0.22f, 0f,
                                mBackgroundColor, 0.99f,
                                11,

                                0, 0f,

                                0,

                                0, 0f,
                                0, 1.0f,
                                0, 1,
                        });
            } catch (Exception e) {
                if (VLogUtils.DEBUG) {
                    VLogUtils.debug("AbsFabButtonHelper", "serBackGroundBlur error" + e.getMessage());
                }
            }
        }
    }

    public void setNeedsRevert(boolean enable) {
        mNeedsRevert = enable;
    }

    /**
     * Both gradient stops use the same color. Only the location pair changes: {0.2, 0.6} in
     * special regions, otherwise {0.7, 1}.
     */
    public void updateGradient(View view, int gradientColor) {
        if (mMaterialEffect != null) {
            int[] colors = new int[2];
            colors[0] = gradientColor;
            colors[1] = gradientColor;
            float[] location;
            if (RegionUtils.isSpecialRegion(mContext)) {
                location = new float[]{0.2f, 0.6f};
            } else {
                location = new float[]{0.7f, 1f};
            }
            mMaterialEffect.setAmbientLightGradient(view.getId(), colors, location,
                    new float[]{0f, 1f});
        }
    }

    /**
     * Only records the flag; the effect sees it on the next bindEffect.
     */
    public void setAnimating(boolean animating) {
        mAnimating = animating;
    }

    public void setEnableEffect(boolean enable) {
        mEnableEffect = enable;
    }

    /**
     * Each center coordinate is translation + size / 2. For example, size 56 and translationX 4
     * give x = 32.
     */
    public void updateEffectBounds(View view,
                                   float spread, float alpha,
                                   float size, float translationX, float translationY) {
        if (mMaterialEffect != null) {
            mMaterialEffect.setAmbientLightAlphaStyle(view.getId(), alpha);
            mMaterialEffect.setAmbientLightSpread(view.getId(),
                    spread, spread, spread,
                    translationX + size / 2f, translationY + size / 2f);
        }
    }

    /**
     * Only the ambient alpha style is changed here.
     */
    public void setEffectRadius(View view, float alpha) {
        if (mMaterialEffect != null) {
            mMaterialEffect.setAmbientLightAlphaStyle(view.getId(), alpha);
        }
    }

    public interface FabCallback {
    }
}
