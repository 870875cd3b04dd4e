package search.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.widget.support.DrawableIds;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.DrawableTintUtils;
import com.torviria.core.utils.FontScaleUtils;

import java.util.HashMap;

/**
 * Holder of one part of the search bar whose view is created on first need; the subclass keeps
 * its settings in fields and puts them on the view in restoreState once it exists.
 */
public abstract class VCoordinatorResIds<T extends View> {
    protected Context context;
    protected ViewGroup parentView;
    protected boolean isFold;
    protected boolean isTransparent;
    protected boolean isDark;
    protected View.OnClickListener clickListener;
    protected StateListener stateListener;
    protected int state;
    protected T view;

    public VCoordinatorResIds(Context context, ViewGroup parentView, boolean isFold, boolean isTransparent,
                              View.OnClickListener clickListener, StateListener stateListener) {
        this.context = context;
        this.parentView = parentView;
        this.isFold = isFold;
        this.isTransparent = isTransparent;
        this.clickListener = clickListener;
        this.stateListener = stateListener;
        // Night mode is read once, from the night bits of uiMode; this constructor does not follow
        // a later switch.
        this.isDark = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * createViewIfNeeded calls this once, then runs restoreState on the result.
     */
    protected abstract T createView();

    /**
     * Puts the settings kept in fields while no view existed onto the new view; the default has
     * none.
     */
    protected void restoreState() {
    }

    /**
     * The default ignores state changes.
     */
    public void onStateChanged(int newState, boolean withAnimation) {
    }

    public boolean isViewCreated() {
        return view != null;
    }

    /**
     * Creates the view once and puts the kept settings on it.
     */
    public void createViewIfNeeded() {
        if (view == null) {
            view = createView();
            // Runs after view is assigned, so restoreState can use view.
            restoreState();
        }
    }

    public boolean isAttached() {
        // A created view counts as attached only once it has a parent.
        return isViewCreated() && view.getParent() != null;
    }

    /**
     * Gives the path named by key of a vector drawable the theme's tint colour, where the theme
     * allows it (as LazyViewHolder.applyDrawableColor).
     */
    protected void setAccessibilityPath(Drawable drawable, String key) {
        // Tints only in dark mode with symbol support, for a VectorDrawable and a non-empty key;
        // any other drawable is left as it is.
        if (FontScaleUtils.isDarkMode(context) && FontScaleUtils.isSupportSymbol(context) && drawable instanceof VectorDrawable && !TextUtils.isEmpty(key)) {
            HashMap map = new HashMap();
            // The one path named by key gets the vector tint colour.
            map.put(key, ColorUtils.getColor(context, DrawableIds.vectorTint));
            DrawableTintUtils.tintPaths(drawable, map);
        }
    }
}
