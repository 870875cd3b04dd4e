/*
 * Extends ThemeIconDrawable for Lottie animations, wrapping either a LottieDrawable loaded from an
 * asset name or an existing drawable. It recolors by Lottie key paths instead of by vector
 * tinting. Maps passed to setColorMap are applied at once, while theme color callbacks reach
 * applyColor, which gives every key in colorList the same color. Animation start goes to the
 * LottieDrawable when there is one, stop does so only while it is running, and both otherwise fall
 * back to the base class.
 */
package com.torviria.widget.blank;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.airbnb.lottie.LottieCompositionFactory;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ListUtils;

import app.lottie.LottieValueUtils;
import com.airbnb.lottie.model.KeyPath;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LottieThemeIconDrawable extends ThemeIconDrawable {

    /**
     * super(null) leaves context and drawable null in the base constructor, so both are set here.
     * The drawable stays empty until the asset's composition finishes loading.
     */
    public LottieThemeIconDrawable(Context context, String themeIcons) {
        super(null);
        this.context = context;
        drawable = loadLottie(context, themeIcons);
    }

    /**
     * Each key must be a String[] path, which is turned into a KeyPath, and each value an Integer
     * color; other types fail with ClassCastException. Nothing happens unless drawable is a
     * LottieDrawable.
     */
    private void applyLottieColors(HashMap map){
        if (drawable instanceof LottieDrawable && map != null) {
            for (Object path : map.keySet()) {
                final KeyPath colorProperty = new KeyPath((String[])path);
                LottieValueUtils.setColorValue(
                        (LottieDrawable) drawable,
                        colorProperty,
                        (Integer) map.get(path));
            }
        }
    }

    private void applyLottieList(List list){
        if (drawable instanceof LottieDrawable && list != null) {
            Iterator iterator = list.iterator();
            if (iterator.hasNext()) {
                com.airbnb.lottie.i_2.a(iterator.next());
                throw null;
            }
        }
    }

    /**
     * Unlike the base method, this has no same-color check, so each call reapplies. A non-null
     * colorMap or a null context blocks this path, and colorList entries must be String[] paths.
     * Example: colorList [p1, p2] with color C gives {p1: C, p2: C}.
     */
    @Override
    protected void applyColor(int color) {
        if (!FontScaleUtils.isColorChangeSupported(context)) {
            return;
        }
        if (context != null && colorMap == null && !ListUtils.isEmpty(colorList)) {
            final HashMap map = new HashMap();
            for (Object key : colorList) {
                map.put(key, color);
            }
            applyLottieColors(map);
        }
    }

    @Override
    public void setColorMap(HashMap map) {
        super.setColorMap(map);
        applyLottieColors(map);
    }

    @Override
    public void setExtraKeys(List keys) {
        super.setExtraKeys(keys);
        applyLottieList(keys);
    }

    /**
     * On cancel or on end, the listener sets progress to 1, leaving the last frame shown.
     */
    @Override
    public void startAnimation() {
        if (drawable instanceof LottieDrawable) {
            ((LottieDrawable)drawable).start();
            ((LottieDrawable)drawable).addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    ((LottieDrawable)drawable).setProgress(1f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ((LottieDrawable)drawable).setProgress(1f);
                }
            });
        } else {
            super.startAnimation();
        }
    }

    @Override
    public void stopAnimation() {
        if (drawable instanceof LottieDrawable && ((LottieDrawable)drawable).isRunning()) {
            ((LottieDrawable)drawable).stop();
        } else {
            super.stopAnimation();
        }
    }

    /**
     * Returns at once with an empty drawable; setComposition runs later in the listener, once the
     * named asset has loaded.
     */
    public LottieDrawable loadLottie(Context context, String source) {
        final LottieDrawable drawable = new LottieDrawable();
        LottieCompositionFactory.fromAsset(context, source);
        LottieComposition.Factory.fromAssetFileName(context, source, new OnCompositionLoadedListener() {
           @Override
            public void onCompositionLoaded(LottieComposition composition) {
                drawable.setComposition(composition);
            }
        });

        return drawable;
    }

    public LottieThemeIconDrawable(Context context, Drawable drawable) {
        super(null);
        this.context = context;
        this.drawable = drawable;
    }
}
