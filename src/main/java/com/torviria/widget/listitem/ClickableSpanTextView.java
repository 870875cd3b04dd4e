package com.torviria.widget.listitem;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The text view of the list items under the name layouts use; all behaviour is in
 * com.torviria.widget.vclickdrawable.ClickableSpanTextView.
 */
public class ClickableSpanTextView extends com.torviria.widget.vclickdrawable.ClickableSpanTextView {

    public ClickableSpanTextView(Context context) {
        // This is the same as the two-argument constructor with no attributes.
        super(context, null);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getsystemcolor() {
        return getSystemColor();
    }
}
