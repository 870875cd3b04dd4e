/*
 * Wraps an animated drawable loaded from a resource under a given theme style, and adds
 * start-and-loop and recolouring hooks. The static factory first tries the subclass backed by
 * VCoordinatorResIds. If touching that class throws, it falls back to this base class, which is
 * built on the platform AnimatedVectorDrawable, and it returns null if both attempts fail. The
 * constructor calls the overridable initCustomAnimatedVectorDrawable, so the chosen class decides
 * which kind of drawable is stored. In this base class the path recolouring and clearAnimated do
 * nothing.
 */
package com.torviria.widget.components.progress;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import androidx.annotation.ColorInt;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.drawable.animated.VCoordinatorResIds;

public class CustomAnimatedVectorDrawableCompat{
    private static final String TAG = "CustomAnimatedVectorDrawableCompat";

    public Drawable mAnimatedVectorDrawable;

    public Context mContext;

    /**
     * The drawable is created here through the overridable init method, so a subclass gets its own
     * drawable type.
     */
    public CustomAnimatedVectorDrawableCompat(Context context, int currentStyleResId, int resId){
        mContext = context;
        mAnimatedVectorDrawable = initCustomAnimatedVectorDrawable(context, currentStyleResId, resId);
    }


    /**
     * 优先使用VCoordinatorResIds实现，不可用时回退为系统AnimatedVectorDrawable
     */
    public static CustomAnimatedVectorDrawableCompat createCustomAnimatedVectorDrawableCompat(Context context, int currentStyleResId, int resId) {
        CustomAnimatedVectorDrawableCompat compat = null;
        try {
            // 访问VCoordinatorResIds，校验该类是否可用
            int styleableId = VCoordinatorResIds.styleableId;
            String className = VCoordinatorResIds.class.getName();
            if(!TextUtils.isEmpty(className))
                compat = new VCustomAnimatedVectorDrawableCompat(context, currentStyleResId, resId);
        } catch (Exception | NoClassDefFoundError e) {
            VLogUtils.logMessage("VCustomAnimatedVectorDrawableCompat createCustomAnimatable2Compat error:"+e);
            //使用反射方式校验系统是否支持AnimatedVectorDrawable
            try{
                Class<?> AnimatedVectorDrawableClass = Class.forName("android.graphics.drawable.AnimatedVectorDrawable");
                String clsName = AnimatedVectorDrawableClass.getName();
                if(!TextUtils.isEmpty(clsName))
                    compat = new CustomAnimatedVectorDrawableCompat(context, currentStyleResId, resId);
            }catch (Exception exception){
                VLogUtils.logMessage("CustomAnimatable2Compat createCustomAnimatable2Compat error:"+e);
            }
        }
        return compat;
    }

    /**
     * The style resource supplies the theme that the drawable's attributes resolve against, and
     * mutate gives this instance its own state, so changes to it do not reach other drawables
     * loaded from the same resource.
     */
    protected Drawable initCustomAnimatedVectorDrawable(Context context, int currentStyleResId, int resId) {
        ContextThemeWrapper vigourContext = new ContextThemeWrapper(context, currentStyleResId);
        return (AnimatedVectorDrawable) ((AnimatedVectorDrawable) context.getResources().getDrawable(resId, vigourContext.getTheme())).mutate();
    }

    public Drawable mutate() {
        return (AnimatedVectorDrawable) mAnimatedVectorDrawable.mutate();
    }

    public void setAnimatorStrokeColorByPathName(String pathName, @ColorInt int color){

    }

    public void clearAnimated(Drawable d) {

    }

    /**
     * Starts the drawable, drops earlier callbacks, then registers one that restarts it on every
     * end, which makes it loop without stopping; clearing first keeps repeated calls from stacking
     * extra restarts. Drawables that are not AnimatedVectorDrawable are ignored.
     */
    public void setAnimatedCallBack(Drawable animatedVectorDrawable) {
        VLogUtils.log(TAG,"setAnimatedCallBack drawable="+animatedVectorDrawable);
        if (animatedVectorDrawable instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable vd = (AnimatedVectorDrawable) animatedVectorDrawable;

            vd.start();
            vd.clearAnimationCallbacks();

            vd.registerAnimationCallback(new Animatable2.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable d) {
                    super.onAnimationEnd(d);
                    ((AnimatedVectorDrawable)d).start();
                }
            });

        }
    }

    public Drawable getAnimatedVectorDrawable() {
        return mAnimatedVectorDrawable;
    }

}
