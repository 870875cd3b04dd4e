/*
 * A TextView subclass whose two overrides only call the superclass, so it behaves like a plain
 * TextView. Both constructors take an attribute set, so it can be inflated from XML.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.TextView;

public class VMenuTextView extends TextView {

    public VMenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VMenuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
