/*
 * Android image button that serves as the toolbar's back control. Every constructor chains to the
 * four-argument one, which sets a localized accessibility description. Each time the view becomes
 * visible, its current drawable is passed to VToolbarSymbolBaseUtils.invalidSymbolDrawable.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.torviria.core.utils.ColorUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbarSymbolBaseUtils;

public class VToolbarNavigationBackView extends ImageButton {

    public VToolbarNavigationBackView(Context context) {
        this(context, null);
    }

    public VToolbarNavigationBackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbarNavigationBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VToolbarNavigationBackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Because every constructor chains here, each instance gets this description, including
        // one built in code with only a Context.
        setContentDescription(ColorUtils.getString(context, R.string.torviria_vtoolbar_accessibility_back_rom14_0));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires when an ancestor's visibility changes. Only a change to
        // VISIBLE refreshes the drawable; changes to INVISIBLE or GONE skip it.
        if (visibility == View.VISIBLE) {
            VToolbarSymbolBaseUtils.invalidSymbolDrawable(getDrawable());
        }
    }
}
