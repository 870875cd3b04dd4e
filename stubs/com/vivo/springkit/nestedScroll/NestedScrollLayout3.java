// Stand-in for the phone's third-generation spring nested-scroll container (com.vivo.springkit,
// not in android-all); it behaves as the spring container NestedScrollLayout.
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;

public class NestedScrollLayout3 extends NestedScrollLayout {
    public NestedScrollLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
