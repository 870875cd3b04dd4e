package com.torviria.widget.drawable.animated;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.VectorDrawable;
import android.util.ArrayMap;

import com.torviria.core.utils.VLogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * An animated vector drawable whose paths can be recoloured by name. It wraps the platform
 * AnimatedVectorDrawable inflated from an animated-vector resource.
 */
public class VCoordinatorResIds extends DrawableWrapper {
    private static final String TAG = "VCoordinatorResIds";

    /** The animated-vector attribute that names the vector drawable it animates. */
    public static int styleableId = android.R.attr.drawable;

    private VCoordinatorResIds(AnimatedVectorDrawable drawable) {
        super(drawable);
    }

    /**
     * Inflates the animated-vector resource with the context's theme; null when the resource is
     * not an animated vector.
     */
    public static VCoordinatorResIds create(Context context, int resId) {
        // Inflated with the context's theme, so themed colour attributes in the resource resolve.
        Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
        if (drawable instanceof AnimatedVectorDrawable) {
            return new VCoordinatorResIds((AnimatedVectorDrawable) drawable);
        }
        return null;
    }

    private AnimatedVectorDrawable animated() {
        return (AnimatedVectorDrawable) getDrawable();
    }

    @Override
    public VCoordinatorResIds mutate() {
        // Mutating the inner drawable keeps recolouring and animation state off others from the
        // same resource. This wrapper is returned.
        animated().mutate();
        return this;
    }

    public void start() {
        animated().start();
    }

    public void stop() {
        animated().stop();
    }

    public void clearAnimationCallbacks() {
        animated().clearAnimationCallbacks();
    }

    public void registerAnimationCallback(final AnimationCallback callback) {
        // Each call registers a new adapter that is not kept, so only clearAnimationCallbacks
        // removes it. Callbacks receive this wrapper, not the inner drawable.
        animated().registerAnimationCallback(new Animatable2.AnimationCallback() {
            @Override
            public void onAnimationStart(Drawable drawable) {
                callback.onAnimationStart(VCoordinatorResIds.this);
            }

            @Override
            public void onAnimationEnd(Drawable drawable) {
                callback.onAnimationEnd(VCoordinatorResIds.this);
            }
        });
    }

    /**
     * Sets the stroke colour of the named path of the animated vector. The path is reached through
     * the hidden state of the platform drawables; a name that is not a path is logged and left.
     */
    public void setStrokeColorByPathName(String pathName, int color) {
        try {
            // The chain runs from the animated state to its VectorDrawable, then to its state, its
            // targets map, and finally the named path.
            Field animatedState = AnimatedVectorDrawable.class.getDeclaredField("mAnimatedVectorState");
            animatedState.setAccessible(true);
            Object state = animatedState.get(animated());
            Field vectorField = state.getClass().getDeclaredField("mVectorDrawable");
            vectorField.setAccessible(true);
            VectorDrawable vector = (VectorDrawable) vectorField.get(state);
            Field vectorState = VectorDrawable.class.getDeclaredField("mVectorState");
            vectorState.setAccessible(true);
            Object vState = vectorState.get(vector);
            Field targets = vState.getClass().getDeclaredField("mVGTargetsMap");
            targets.setAccessible(true);
            Object path = ((ArrayMap<?, ?>) targets.get(vState)).get(pathName);
            // An unknown name leaves path null, and invoke then throws. A group target fails the
            // same way, since setStrokeColor belongs to VFullPath.
            Method setStrokeColor = Class.forName("android.graphics.drawable.VectorDrawable$VFullPath")
                    .getDeclaredMethod("setStrokeColor", Integer.TYPE);
            setStrokeColor.setAccessible(true);
            setStrokeColor.invoke(path, color);
            // Invalidating redraws with the new stroke colour.
            invalidateSelf();
        } catch (Exception e) {
            // Every failure is only logged, and the colour stays as it was.
            VLogUtils.log(TAG, "setStrokeColorByPathName " + pathName + " error:" + e);
        }
    }
}
