/*
 * Swaps the platform AnimatedVectorDrawable for a VCoordinatorResIds drawable and supports
 * recolouring individual paths. Because the base constructor calls the overridden init method,
 * every instance stores a VCoordinatorResIds drawable. The class adds per-path stroke colours, a
 * looping start, and clearAnimated, which stops the drawable and removes the looping callback.
 */
package com.torviria.widget.components.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;

import androidx.annotation.ColorInt;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.drawable.animated.AnimationCallback;
import com.torviria.widget.drawable.animated.VCoordinatorResIds;

class VCustomAnimatedVectorDrawableCompat extends CustomAnimatedVectorDrawableCompat{
    private static final String TAG = "VCustomAnimatedVectorDrawableCompat";

    public VCustomAnimatedVectorDrawableCompat(Context context, int currentStyleResId, int resId){
        super(context, currentStyleResId, resId);
    }

    @Override
    protected Drawable initCustomAnimatedVectorDrawable(Context context, int currentStyleResId, int resId) {
        ContextThemeWrapper vigourContext = new ContextThemeWrapper(context, currentStyleResId);
        // Creates the drawable under the style's themed context and mutates it, so per-path colour
        // changes stay in this instance.
        return VCoordinatorResIds.create(vigourContext, resId).mutate();
    }

    @Override
    public Drawable mutate() {
        return (VCoordinatorResIds) mAnimatedVectorDrawable.mutate();
    }

    /**
     * 通过该接口设置视效下发颜色以及颜色透明度
     */
    @Override
    public void setAnimatorStrokeColorByPathName(String pathName, @ColorInt int color){
        // Forwards the path name and colour to the drawable and does nothing when the drawable is
        // not a VCoordinatorResIds.
        if(mAnimatedVectorDrawable != null && mAnimatedVectorDrawable instanceof VCoordinatorResIds)
            ((VCoordinatorResIds)mAnimatedVectorDrawable).setStrokeColorByPathName(pathName, color);
    }

    @Override
    public void clearAnimated(Drawable d) {
        // Stops the drawable and removes the callback registered by setAnimatedCallBack, which
        // ends the restart loop; other drawable types are ignored.
        if (d instanceof VCoordinatorResIds) {
            VCoordinatorResIds vd = (VCoordinatorResIds) d;
            vd.stop();
            vd.clearAnimationCallbacks();
        }
    }


    @Override
    public void setAnimatedCallBack(Drawable animatedVectorDrawable) {
        VLogUtils.log(TAG,"setAnimatedCallBack drawable="+animatedVectorDrawable);
        // Same start, clear and restart-on-end loop as the base class, but on the coordinator
        // drawable, and each restart is logged.
        if (animatedVectorDrawable instanceof VCoordinatorResIds) {
            VCoordinatorResIds vd = (VCoordinatorResIds) animatedVectorDrawable;

            vd.start();
            vd.clearAnimationCallbacks();

            vd.registerAnimationCallback(new AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable d) {
                    super.onAnimationEnd(d);
                    ((VCoordinatorResIds)d).start();
                    VLogUtils.log(TAG,"onAnimationEnd drawable="+d);
                }
            });

        }
    }

}
