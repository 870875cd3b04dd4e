/*
 * Implements SearchViewCallback; it is built from a context, an attribute set, a default style
 * attribute and a parent group.
 */
package app.widget.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class SearchViewCompat implements com.torviria.widget.search.SearchViewCallback {

    public SearchViewCompat(Context appContext, AttributeSet attrs, int defStyleAttr, ViewGroup viewGroup) {
    }
}
