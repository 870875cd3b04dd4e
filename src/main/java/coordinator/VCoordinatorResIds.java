package coordinator;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.responsive.ResponsiveView;

/**
 * A preference page inside the app's coordinator layout: it lets its list over-scroll with the
 * layout and can draw its rows as cards.
 */
public interface VCoordinatorResIds {
    void enableOverScroll();

    /**
     * Applies to the page's list once it exists and is a responsive view.
     */
    default void setCardStyle(boolean cardStyle) {
        if (this instanceof PreferenceFragmentCompat) {
            RecyclerView list = ((PreferenceFragmentCompat) this).getListView();
            if (list instanceof ResponsiveView) {
                ((ResponsiveView) list).setCardStyle(cardStyle);
            }
        }
    }
}
