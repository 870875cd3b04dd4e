/*
 * A read-only view of a refresh layout, giving its spinner value and its ViewGroup.
 */
package refresh;

import android.view.ViewGroup;

public interface RefreshLayout {
    int getSpinner();

    ViewGroup getLayout();
}
