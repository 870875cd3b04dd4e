/*
 * Wraps a platform VectorDrawable so that single named paths can be recoloured. create inflates
 * the resource and wraps it only when it is a VectorDrawable. getTargetByName reads the vector's
 * hidden state by reflection and wraps the matching path object in FullPath, and FullPath's
 * setFillColor calls that path's own hidden setter.
 */
package com.torviria.widget.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.VectorDrawable;
import android.util.ArrayMap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A vector drawable whose named paths can be recolored: getTargetByName reaches the path objects
 * inside the platform VectorDrawable.
 */
public class VectorDrawableCompat extends DrawableWrapper {

    /**
     * One path of the vector.
     */
    public static class FullPath {
        /**
         * The platform's hidden path object, which is reached only through reflection.
         */
        private final Object path;

        FullPath(Object path) {
            this.path = path;
        }

        public void setFillColor(int color) {
            try {
                // The method is looked up on the path's runtime class; when it is missing, the
                // call ends in the IllegalStateException below rather than doing nothing.
                Method method = path.getClass().getDeclaredMethod("setFillColor", int.class);
                method.setAccessible(true);
                method.invoke(path, color);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("path without fill color", e);
            }
        }
    }

    private VectorDrawableCompat(Drawable vector) {
        super(vector);
    }

    public static VectorDrawableCompat create(Resources resources, int resId, Resources.Theme theme) {
        Drawable drawable = resources.getDrawable(resId, theme);
        // Any other drawable type gives null, so callers must check the result.
        return drawable instanceof VectorDrawable ? new VectorDrawableCompat(drawable) : null;
    }

    @Override
    public Drawable mutate() {
        // Mutating the wrapped drawable gives it its own state, so recoloured paths do not show in
        // other drawables loaded from the same resource; returning this keeps the wrapper as the
        // caller's drawable.
        getDrawable().mutate();
        return this;
    }

    /**
     * The path named name, or null for a group or an unknown name.
     */
    public Object getTargetByName(String name) {
        try {
            Field stateField = VectorDrawable.class.getDeclaredField("mVectorState");
            stateField.setAccessible(true);
            Object state = stateField.get(getDrawable());
            Field targetsField = state.getClass().getDeclaredField("mVGTargetsMap");
            targetsField.setAccessible(true);
            Object target = ((ArrayMap<?, ?>) targetsField.get(state)).get(name);
            // Only entries whose class is named VFullPath count as paths; groups and other targets
            // give null.
            return target != null && target.getClass().getSimpleName().equals("VFullPath") ? new FullPath(target) : null;
        } catch (ReflectiveOperationException e) {
            // Any reflection failure also gives null, the same as an unknown name.
            return null;
        }
    }
}
