/*
 * Interface for code that prepares a view and, for a given fraction and offset, updates other
 * content and supplies a CollapsingItem.
 */
package app.collapsing;

import android.view.View;

public interface CollapsingController {
    void collapsingOthers(float fraction, int offset);

    void collapsingPrepare(View view);

    CollapsingItem getCollapsingItem(float fraction, int offset);

}
