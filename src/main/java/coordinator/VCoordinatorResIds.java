package coordinator;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.responsive.ResponsiveView;

/**
 * A preference page inside the app's coordinator layout: it lets its list over-scroll with the
 * layout and can draw its rows as cards. It also holds the theme-attribute lookups of the libraries and
 * the view-tag key of the toolbar that owns an action view.
 */
public interface VCoordinatorResIds {
    void enableOverScroll();

    /**
     * Applies to the page's list once it exists and is a responsive view.
     */
    default void setCardStyle(boolean cardStyle) {
        // Only a preference fragment has a list. Before its view exists, getListView gives no
        // responsive view and nothing changes.
        if (this instanceof PreferenceFragmentCompat) {
            RecyclerView list = ((PreferenceFragmentCompat) this).getListView();
            if (list instanceof ResponsiveView) {
                ((ResponsiveView) list).setCardStyle(cardStyle);
            }
        }
    }

    /** Tag key of the toolbar an expanded action view belongs to (pinned in values/public_core.xml). */
    int toolbar_tag = 0x7f081fb0;

    /** The value of the theme attribute, or null when the theme does not set it. */
    static TypedValue resolveAttribute(Context context, int attrResId) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed to the final value. An attribute missing
        // from the theme gives null.
        return context.getTheme().resolveAttribute(attrResId, value, true) ? value : null;
    }

    /** The value of the theme attribute; a theme without it is an error naming the asker. */
    static TypedValue resolveRequiredAttribute(Context context, int attrResId, String name) {
        TypedValue value = resolveAttribute(context, attrResId);
        if (value == null) {
            throw new IllegalArgumentException(name + " requires the theme attribute "
                    + context.getResources().getResourceName(attrResId) + " to be set");
        }
        return value;
    }

    static TypedValue resolveRequiredViewAttribute(View view, int attrResId) {
        return resolveRequiredAttribute(view.getContext(), attrResId, view.getClass().getCanonicalName());
    }

    /** The width in px of an action view given in dp. */
    static int getWidth(int widthDp, Context context) {
        // Rounded to the nearest pixel: 41 dp at density 2.75 is 112.75, so 113 px.
        return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
    }
}
