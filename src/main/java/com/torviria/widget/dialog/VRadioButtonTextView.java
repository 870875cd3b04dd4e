package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * Text row of a single-choice dialog list; it carries the row's checked state.
 */
public class VRadioButtonTextView extends CheckedTextView {

    /**
     * Only the XML constructor exists, so this view comes from layouts only.
     */
    public VRadioButtonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
