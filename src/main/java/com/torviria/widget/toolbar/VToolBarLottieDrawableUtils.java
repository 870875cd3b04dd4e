/*
 * Loads Lottie animations from assets as menu item icons and fits them to the item's icon size
 * limit. setLottieDrawable returns an empty drawable at once and completes it when the
 * asynchronous composition load reports a result. When a file replaces the same file, the old
 * progress and running state carry over. Both loading and the orientation update scale through
 * setScaleLottieDrawable, which keeps the aspect ratio.
 */
package com.torviria.widget.toolbar;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.VMenuItemView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.torviria.core.utils.VStringUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolBarLottieDrawableUtils {

    // 设置Lottie
    public static LottieDrawable setLottieDrawable(VMenuItemView view, final String lottieDrawableFileName, final int repeatCount, final boolean canuseLandStyle) {
        if (view == null || VStringUtils.isEmpty(lottieDrawableFileName)) {
            return null;
        }
        // Progress 0 and not running unless the old icon is a LottieDrawable loaded from the same
        // non-empty file name.
        float targetProcess = 0;
        boolean wasRunning = false;
        Drawable oldDrawable = view.getIcon();
        if (oldDrawable instanceof LottieDrawable && !VStringUtils.isEmpty(view.getItemData().getLottieDrawableFileName()) && TextUtils.equals(lottieDrawableFileName, view.getItemData().getLottieDrawableFileName())) {
            LottieDrawable oldLottieDrawable = (LottieDrawable)oldDrawable;
            targetProcess = oldLottieDrawable.getProgress();
            wasRunning = oldLottieDrawable.isRunning();
        }
        // Returned before loading finishes, so the caller holds a drawable without a composition
        // until onResult runs.
        final LottieDrawable lottieDrawable = new LottieDrawable();
        final float finalToDrawableProcess = targetProcess;
        final boolean finalToDrawableRuning = wasRunning ;
        LottieCompositionFactory.fromAsset(view.getContext(), lottieDrawableFileName).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                int w = composition.getBounds().width();
                int h = composition.getBounds().height();
                // Scales from the composition's own bounds against the item's size limit for the
                // requested orientation.
                setScaleLottieDrawable(view.getRealIconSizeLimited(canuseLandStyle), w, h, lottieDrawable);
                lottieDrawable.setComposition(composition);
                // A repeat count of 0 or below leaves the drawable's default repeat setting.
                if (repeatCount > 0) {
                    lottieDrawable.setRepeatCount(repeatCount);
                }
                lottieDrawable.setProgress(finalToDrawableProcess);
                view.getItemData().setIcon(lottieDrawable, canuseLandStyle);
                // Starts only if the replaced drawable was running, so the animation continues
                // across the swap.
                if (finalToDrawableRuning && !lottieDrawable.isRunning()) {
                    lottieDrawable.start();
                }
            }
        });
        return lottieDrawable;
    }

    // 设置scale属性
    public static void setScaleLottieDrawable(int limitSizeIn, int w, int h, LottieDrawable lottieDrawable) {
        // Bounds are left untouched when both sides fit or the drawable is null.
        if ((w > limitSizeIn || h > limitSizeIn) && lottieDrawable != null) {
            // Scales only when a side exceeds the limit. Example: limit 24, w 48, h 32 gives
            // min(0.5, 0.75) = 0.5.
            float maxValue = Math.min(limitSizeIn / (float) w, limitSizeIn / (float) h);
            lottieDrawable.setBounds(0, 0, Math.round(w * maxValue), Math.round(h * maxValue));
        }
    }

    // lottie横竖屏支持
    public static void updateLottieDrawableLandstyle(VMenuItemView itemView, final String lottieDrawableFileName, boolean canuseLandStyle) {
        // If the icon is not yet a Lottie drawable, it is loaded from the file with the default
        // repeat count; otherwise the existing one is rescaled from its current bounds and set
        // again for the new orientation.
        if (!(itemView.getIcon() instanceof LottieDrawable)) {
            setLottieDrawable(itemView, lottieDrawableFileName, 0, canuseLandStyle);
        } else {
            final LottieDrawable lottieDrawable = (LottieDrawable)itemView.getIcon();
            int w = lottieDrawable.getBounds().width();
            int h = lottieDrawable.getBounds().height();
            setScaleLottieDrawable(itemView.getRealIconSizeLimited(canuseLandStyle), w, h, lottieDrawable);
            itemView.getItemData().setIcon(lottieDrawable, canuseLandStyle);
        }
    }

}
