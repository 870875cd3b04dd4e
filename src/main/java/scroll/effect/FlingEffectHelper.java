/*
 * Turns OverScroller's fling effect on or off by reflection. applyFlingEffect picks a path by view
 * type. Each path looks up OverScroller.setFlingEffect(Context, boolean) into a static field,
 * reads the view's private scroller object and, if it is an OverScroller, invokes the cached
 * method on it. The result is true when that call succeeds. When the scroller is not an
 * OverScroller, the result is only whether the method lookup worked.
 */
package scroll.effect;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.sybenix.SybeNixLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 滑动效果设置辅助类
 * 用于设置OverScroller的setFlingEffect方法
 */
public abstract class FlingEffectHelper {
    /**
     * Shared by every call. It stays null until a lookup succeeds, and a later failed lookup does
     * not clear it.
     */
    static private Method setFlingEffectMethod;

    /**
     * 初始化滑动效果方法
     * 通过反射获取OverScroller的setFlingEffect方法
     *
     * @return 是否初始化成功
     */
    private static boolean initFlingEffectMethod() {
        // Runs on every apply call. getMethod only finds public methods, so a non-public
        // setFlingEffect makes this fail and return false.
        try {
            // 通过反射获取OverScroller类
            Class<?> overScrollerClass = Class.forName("android.widget.OverScroller");
            // 获取setFlingEffect方法
            setFlingEffectMethod = overScrollerClass.getMethod("setFlingEffect", Context.class, boolean.class);
            return true;
        } catch (Exception e) {
            Log.e("FlingEffectHelper", "initMethod fail e: " + e.getMessage());
        }
        return false;
    }

    /**
     * 应用滑动效果到视图（RecyclerView或NestedScrollView）
     *
     * @param context 上下文对象
     * @param view       目标视图
     * @param isEnabled 是否启用效果
     * @return 是否设置成功
     */
    public static boolean applyFlingEffect(Context context ,View view, boolean isEnabled) {
        // Only these two types are handled; any other view, and null, returns false without any
        // reflection.
        if (view instanceof RecyclerView) {
            return applyToRecyclerView(context ,(RecyclerView) view, isEnabled);
        } else if (view instanceof NestedScrollView) {
            return applyToNestedScrollView(context ,(NestedScrollView) view, isEnabled);
        }
        return false;
    }

    /**
     * 应用滑动效果到RecyclerView
     *
     * @param context       上下文对象
     * @param recyclerView  RecyclerView实例
     * @param isEnabled     是否启用效果
     * @return 是否设置成功
     */
    private static boolean applyToRecyclerView(Context context, RecyclerView recyclerView, boolean isEnabled) {
        if (recyclerView == null) return false;

        // 初始化方法
        boolean success = initFlingEffectMethod();
        // success is used only below, when the scroller found is not an OverScroller.
        Log.d("FlingEffectHelper", "initOverScrollerMethod: success=" + success);

        boolean result = false;
        // Reads RecyclerView's private mViewFlinger field from the RecyclerView class itself, so
        // subclasses of RecyclerView are handled as well.
        try {
            // 获取RecyclerView的滚动器字段
            Field flingerField = RecyclerView.class
                    .getDeclaredField("mViewFlinger");
            flingerField.setAccessible(true);
            Object flinger = flingerField.get(recyclerView);

            // 尝试获取OverScroller或Scroller对象
            Field scrollerField;
            try {
                // The flinger's own class is searched for mScroller first, then mOverScroller. If
                // neither exists, or flinger is null, the exception reaches the outer catch and
                // result stays false.
                scrollerField = flinger.getClass().getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                scrollerField = flinger.getClass().getDeclaredField("mOverScroller");
            }
            scrollerField.setAccessible(true);
            Object scroller = scrollerField.get(flinger);

            // 如果是OverScroller则设置弹性效果
            if (scroller instanceof OverScroller) {
                // Here the result depends only on whether the invoke succeeds, not on the lookup
                // above.
                result = applyFlingEffectToScroller(context, (OverScroller) scroller, isEnabled);
            } else {
                // A scroller of another type gets no effect, yet this returns true whenever the
                // method lookup worked.
                result = success;
            }
        } catch (Exception e) {
            Log.e("FlingEffectHelper", "flinger exception : " + e);
        }
        Log.d("FlingEffectHelper", "hookOverScroller: success=" + result);
        return result;
    }

    /**
     * 应用滑动效果到ScrollView
     *
     * @param context    上下文对象
     * @param scrollView ScrollView实例
     * @param isEnabled  是否启用效果
     * @return 是否设置成功
     */
    private static boolean applyToNestedScrollView(Context context, NestedScrollView scrollView, boolean isEnabled) {
        if (scrollView == null) return false;

        // 初始化方法
        boolean success = initFlingEffectMethod();

        boolean result = false;
        // Same field lookup as the RecyclerView path, read from the NestedScrollView class, so
        // subclasses are handled as well.
        try {
            // 尝试获取不同版本的滚动器字段
            Field scrollerField;
            try {
                // The same two field names are tried on NestedScrollView.class. A missing field
                // ends in the catch below with result false.
                scrollerField = NestedScrollView.class
                        .getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                scrollerField = NestedScrollView.class
                        .getDeclaredField("mOverScroller");
            }
            scrollerField.setAccessible(true);
            Object scroller = scrollerField.get(scrollView);

            // 如果是OverScroller则设置弹性效果
            if (scroller instanceof OverScroller) {
                result = applyFlingEffectToScroller(context, (OverScroller) scroller, isEnabled);
            } else {
                // As in the RecyclerView path, a scroller of another type only reports the lookup
                // result.
                result = success;
            }
        } catch (Exception e) {
            SybeNixLog.error("FlingEffectHelper", "nestedScrollView exception : " + e.getMessage());
        }

        return result;
    }

    /**
     * 应用滑动效果到OverScroller
     *
     * @param context   上下文对象
     * @param scroller  OverScroller实例
     * @param isEnabled 是否启用效果
     * @return 是否设置成功
     */
    private static boolean applyFlingEffectToScroller(Context context, OverScroller scroller, boolean isEnabled) {
        if (scroller == null) return false;

        boolean methodSuccess = false;
        // A null method, from a lookup that failed or never ran, gives false without throwing.
        if (setFlingEffectMethod != null) {
            try {
                // Arguments follow the (Context, boolean) signature used in the lookup. Any
                // failure, including an exception thrown inside the target, is logged and false is
                // returned.
                setFlingEffectMethod.invoke(scroller, context, isEnabled);
                methodSuccess = true;
            } catch (Exception e) {
                Log.e("FlingEffectHelper", "setSpringEffect e: " + e);
            }
        }
        
        return methodSuccess;
    }
}
