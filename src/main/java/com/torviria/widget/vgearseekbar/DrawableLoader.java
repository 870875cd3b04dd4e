/*
 * Static helper whose loadDrawable returns null for any context and resource id.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.drawable.Drawable;

abstract class DrawableLoader {

    static Drawable loadDrawable(Context context, int drawableRes) {
        return null;
    }
}
