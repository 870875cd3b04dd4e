/*
 * Optional toolbar hooks: each method's default does nothing, returns null or returns false, so an
 * implementer overrides only the ones it needs.
 */
package app.collapsing;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ToolbarCallback {

    default View callbackGetBlurParentView() {
        return null;
    }

    default void callbacksetBlurParentView(View vToolbar, float alpha) {
    }

    default void callbackUpdateVToolbarBackgroundAlpha(float fraction) {
    }

    default boolean callbackUpdateVToolbarBackground(Drawable background) {
        return false;
    }

}
