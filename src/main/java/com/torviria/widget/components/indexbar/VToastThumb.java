package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Index bar placed in layouts; VToastThumbEx shows the letter popup for it.
 */
public class VToastThumb extends VThumbSelector {

    /**
     * The constructors only forward to VThumbSelector; this class adds no behaviour of its own.
     */
    public VToastThumb(Context context) {
        super(context);
    }

    public VToastThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VToastThumb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
