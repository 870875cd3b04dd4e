/*
 * Holds a view of type V that subclasses build in inflateView. The view is created only on the
 * first getOrCreateView or ensureInflated call, and onViewCreated runs once right after. The
 * constructor stores the context, parent, enabled flag and click listener for subclasses to use
 * when building or updating the view. Helpers measure a view's natural width, detect ellipsized
 * text and tint vector drawable paths in dark mode. setAccessibilityImportance and isAttached do
 * nothing, or report false, until the view exists.
 */
package app.view.lazy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.widget.support.DrawableIds;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.DrawableTintUtils;
import com.torviria.core.utils.FontScaleUtils;

import java.util.HashMap;

/**
 * Holder whose view is created lazily on first request.
 */
public abstract class LazyViewHolder<V extends View> {

    protected boolean enabled;
    protected V contentView;
    protected Context context;
    protected ViewGroup parent;
    protected View.OnClickListener clickListener;

    public LazyViewHolder(Context context, ViewGroup parent, boolean enabled, View.OnClickListener clickListener) {
        this.context = context;
        this.parent = parent;
        this.enabled = enabled;
        this.clickListener = clickListener;
    }

    /**
     * Creates the view if it has not been created yet.
     */
    public void ensureInflated() {
        if (!isCreated()) {
            getOrCreateView();
        }
    }

    protected int measureWidth(View view) {
        ViewGroup.LayoutParams layoutParams;
        layoutParams = view.getLayoutParams();
        // Wrap-content params are assigned only when the view has none, so existing params are
        // kept; this permanently sets params on an unattached view.
        view.setLayoutParams(layoutParams == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : layoutParams);
        // UNSPECIFIED in both directions lets the view take its full content width, unbounded by
        // the parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    protected abstract V inflateView();

    public View getOrCreateView() {
        if (contentView == null) {
            contentView = inflateView();
            // Runs after contentView is assigned, so subclasses can use it inside onViewCreated.
            onViewCreated();
        }
        return contentView;
    }

    protected void onViewCreated() {}

    public boolean isAttached() {
        // Attached means created and currently inside some parent.
        return isCreated() && contentView.getParent() != null;
    }

    public boolean isCreated() {
        return contentView != null;
    }

    protected boolean isEllipsized(TextView textView) {
        Layout layout = textView.getLayout();
        // Only the last line is checked. Before the first layout pass getLayout() is null, so this
        // reports false.
        return layout != null && layout.getLineCount() > 0 && layout.getEllipsisCount((layout.getLineCount() - 1)) > 0;
    }

    protected void applyDrawableColor(Drawable drawable, String color) {
        // Tinting happens only when all four conditions hold. The path colour named by the color
        // string is then mapped to the vectorTint colour; in any other case the drawable is left
        // unchanged.
        if (FontScaleUtils.isDarkMode(context) && FontScaleUtils.isSupportSymbol(context) && drawable instanceof VectorDrawable && !TextUtils.isEmpty(color)){
            HashMap map = new HashMap();
            map.put(color, ColorUtils.getColor(context, DrawableIds.vectorTint));
            DrawableTintUtils.tintPaths(drawable, map);
        }
    }

    public void setAccessibilityImportance(int importance) {
        // Before the view exists this does nothing, and the value is not kept for later creation.
        if (isCreated()) {
            contentView.setImportantForAccessibility(importance);
        }
    }

}
