/*
 * Contract for a view that takes shadow padding and a background drawable, and reports
 * canDrawShadow.
 */
package shadow;

import android.graphics.drawable.Drawable;

public interface ShadowView {

    void setShadowPadding(int left, int top, int right, int bottom);

    void setBackgroundDrawable(Drawable background);

    boolean canDrawShadow();
}
