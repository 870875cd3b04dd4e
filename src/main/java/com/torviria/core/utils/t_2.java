package com.torviria.core.utils;

import android.app.Activity;

/** Short-named: b = the bottom navigation height of the activity (see TaskbarUtils). */
public class t_2 {

    public static int b(Activity activity) {
        return activity == null ? 0 : TaskbarUtils.getNavigationHeight(activity);
    }
}
