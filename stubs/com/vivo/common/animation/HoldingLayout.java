package com.vivo.common.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the phone framework's holding layout (com.vivo.common.animation), the container
 * that hosts a title bar and its content on large-screen devices. Here it is a plain frame.
 */
public class HoldingLayout extends FrameLayout {
    public HoldingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
