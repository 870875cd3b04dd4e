/*
 * Receives the inflated layout id and the resulting view from AsyncViewInflater.
 */
package ui.asyncinflate;

import android.view.View;

public interface ViewInflateCallback {
    void onViewInflated(int layoutId, View view);
}
