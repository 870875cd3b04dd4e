package androidx.appcompat.widget.view;

import android.content.Context;

import com.torviria.widget.toolbar.VToolbar;

/**
 * Base of the toolbar's title view: a font-limited text view that knows the toolbar it belongs
 * to, so the title can read the toolbar's settings.
 */
public class VToolbarTextViewMergeLumin extends VFontLimitedTextView {
    protected final Context mContext;
    protected final VToolbar mVToolbar;

    /**
     * The context and the toolbar are kept for subclasses; the toolbar is fixed at construction.
     */
    public VToolbarTextViewMergeLumin(Context context, VToolbar vToolbar) {
        super(context);
        mContext = context;
        mVToolbar = vToolbar;
    }
}
