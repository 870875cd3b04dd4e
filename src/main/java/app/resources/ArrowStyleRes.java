/*
 * getArrowStyleResId returns LayoutRes2.layoutB on every call and never reads its context
 * argument.
 */
package app.resources;

import android.content.Context;

public abstract class ArrowStyleRes {

    // 获取箭头使用的布局资源id
    public static int getArrowStyleResId(
        Context mContext
    ) {
        int resId;
        resId = LayoutRes2.layoutB;
        return resId;
    }

}
