package material;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the vibrancy effect of a view from material layers: the layers laid over one another,
 * bottom first, each colour at its own opacity, in a rounded rectangle of the given size. The
 * blend modes are not applied; every layer is laid on plainly.
 */
public class VibrancyEffectHelper {
    private View mView;
    private List<MaterialLayer> mLayers = new ArrayList<>();
    private float mCornerRadius;
    private int mWidth;
    private int mHeight;

    /**
     * The context is not kept: the effect needs nothing from it.
     */
    public VibrancyEffectHelper(Context context) {
    }

    public void attach(View view) {
        mView = view;
    }

    public void setLayers(List<MaterialLayer> layers) {
        // The list is kept by reference. Later changes to it show in the next createEffect.
        mLayers = layers;
    }

    public void setSize(float cornerRadius, int width, int height) {
        mCornerRadius = cornerRadius;
        mWidth = width;
        mHeight = height;
    }

    /**
     * Without a size of its own the effect takes the attached view's size.
     */
    public Object createEffect() {
        int color = Color.TRANSPARENT;
        for (MaterialLayer layer : mLayers) {
            // An opacity of 0..1 is scaled to 0..255: 0.5 gives 128.
            int layerColor = Color.argb(Math.round(layer.alpha * 255), layer.rgb[0], layer.rgb[1], layer.rgb[2]);
            // Each layer goes over the ones before it, so order matters. An empty list gives a
            // transparent colour.
            color = ColorUtils.compositeColors(layerColor, color);
        }
        // A new drawable is built on every call.
        GradientDrawable effect = new GradientDrawable();
        effect.setColor(color);
        effect.setCornerRadius(mCornerRadius);
        // An explicit size is used only above 0. Otherwise the view's size is used, which is 0
        // before layout. Without a view, the stored value stays even if it is 0.
        int width = mWidth > 0 || mView == null ? mWidth : mView.getWidth();
        int height = mHeight > 0 || mView == null ? mHeight : mView.getHeight();
        effect.setSize(width, height);
        return effect;
    }
}
