/*
 * Implements SearchViewDelegate; it is built from a context, an attribute set and a parent group.
 */
package app.widget.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class SearchViewLegacy implements com.torviria.widget.search.SearchViewDelegate {

    public SearchViewLegacy(Context context, AttributeSet attrs, ViewGroup viewGroup) {
    }
}
