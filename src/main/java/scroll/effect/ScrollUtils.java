/*
 * Stateless scroll and screen helpers. The direction checks send ListView through
 * ListViewCompat.canScrollList and other views through View's canScroll methods. The screen-size
 * getters read the default display's metrics. When a reading is zero, they convert a fixed dp size
 * with dpToPx.
 */
package scroll.effect;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.core.widget.ListViewCompat;

/**
 * 滚动工具类
 * 提供各种滚动相关的工具方法
 */
public abstract class ScrollUtils {

    /**
     * 判断视图是否可以向上滚动
     *
     * @param view 目标视图
     * @return 是否可以向上滚动
     */
    public static boolean  canScrollUp(View view){
        if (view instanceof ListView){
            // -1 asks whether content can still move toward its start, i.e. the list is not at its
            // top.
            return ListViewCompat.canScrollList((ListView) view,-1);
        }
        // A null view throws NullPointerException here.
        return  view.canScrollVertically(-1);
    }

    /**
     * 判断视图是否可以向右滚动
     *
     * @param view 目标视图
     * @return 是否可以向右滚动
     */
    public static boolean  canScrollRight(View view){
        if (view instanceof ListView){
            return ListViewCompat.canScrollList((ListView) view,1);
        }
        return  view.canScrollHorizontally(1);
    }

    /**
     * 判断视图是否可以向左滚动
     *
     * @param view 目标视图
     * @return 是否可以向左滚动
     */
    public static boolean  canScrollLeft(View view){
        if (view instanceof ListView){
            return ListViewCompat.canScrollList((ListView) view,-1);
        }
        return  view.canScrollHorizontally(-1);
    }

    /**
     * 判断视图是否可以向下滚动
     *
     * @param view 目标视图
     * @return 是否可以向下滚动
     */
    public static boolean  canScrollDown(View view){
        if (view instanceof ListView){
            return ListViewCompat.canScrollList((ListView) view,1);
        }
        return  view.canScrollVertically(1);
    }

    /**
     * 将dp值转换为像素值
     *
     * @param context 上下文对象
     * @param dp 需要转换的dp值
     * @return 转换后的像素值
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics =context.getApplicationContext().getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 is 27.5 + 0.5 = 28.0, so 28 px.
        return (int) ((dp * displayMetrics.density) + 0.5f);
    }

    /**
     * 获取屏幕高度
     *
     * @param context 上下文对象
     * @return 屏幕高度（像素值）
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A null WindowManager leaves outMetrics at its zero defaults, which the fallback below
        // replaces.
        if (wm != null) {
        	wm.getDefaultDisplay().getMetrics(outMetrics);
        }
		if (outMetrics.heightPixels == 0) {
			// The fallback is 2400 dp at the current density, e.g. 7200 px at density 3.
			outMetrics.heightPixels = dpToPx(context, 2400);
		}
        return outMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context 上下文对象
     * @return 屏幕宽度（像素值）
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
        	wm.getDefaultDisplay().getMetrics(outMetrics);
        }
		if (outMetrics.widthPixels == 0) {
			// Same fallback scheme, with 1080 dp as the width.
			outMetrics.widthPixels = dpToPx(context, 1080);
		}
        return outMetrics.widthPixels;
    }

}
