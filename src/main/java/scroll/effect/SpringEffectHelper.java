/*
 * Switches the spring (overscroll bounce) effect on or off by reflection. setSpringEffectSafely
 * wraps setSpringEffect, which picks a path by view type. Platform list and scroll views get a
 * view-level setSpringEffect(boolean). RecyclerView and NestedScrollView get
 * OverScroller.setSpringEffect(Context, boolean) on their inner scroller, plus
 * setSpringEffectParam with the static spring constants once that method has been looked up. Both
 * paths store their lookup in the same setSpringEffectMethod field, so each path looks the method
 * up again right before invoking it.
 */
package scroll.effect;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.sybenix.SybeNixLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 弹性效果设置辅助类
 * 用于设置AbsListView和ScrollView的setSpringEffect方法
 * 以及OverScroller的setSpringEffect方法
 */
public abstract class SpringEffectHelper {
    
    // Spring effect related fields - 仅用于ScrollView/ListView/HorizontalScrollView
    private static Method setSpringEffectViewMethod;
    
    // setSpringEffect方法（视图或OverScroller共用）
    private static Method setSpringEffectMethod;
    /**
     * Filled only by initOverScrollerSpringMethod while initialized is true; while it stays null,
     * no spring parameters are pushed.
     */
    private static Method setSpringEffectParamMethod;
    /**
     * Gates the one-time lookup of setSpringEffectParam and is cleared once that lookup succeeds.
     */
    private static boolean initialized;

    // 弹簧物理参数
    private static double springMass = 1.0;           // 弹簧质量
    /**
     * These six values reach setSpringEffectParam in the order tension, mass, damping, velocity
     * limit, period, distance, not in declaration order.
     */
    private static double springTension = 2.2;     // 弹簧张力
    private static double springDamping = 26.0;       // 弹簧阻尼
    private static double springVelocityLimit = 176.0; // 弹簧速度限制
    private static double springPeriod = 28.0;        // 弹簧周期
    private static double springDistance = 176.0;   // 弹簧距离

    // 并发控制 - 防止重复设置
    private static boolean isProcessing = false;
    /**
     * One monitor for the whole class, so every setSpringEffectSafely call, on any view, runs one
     * at a time.
     */
    private static final Object LOCK = new Object();

    /**
     * 安全设置弹性效果
     * 防止重复设置和异常情况
     * 
     * @param context 上下文
     * @param view    目标视图
     * @param enabled 是否启用弹性效果
     * @return 设置是否成功
     */
    public static boolean setSpringEffectSafely(Context context, View view, boolean enabled) {
        // The lock is held for the whole call, so other threads block rather than see
        // isProcessing. Only the same thread re-entering, which the reentrant monitor allows,
        // finds it true. That nested call is skipped and reported as success.
        synchronized (LOCK) {
            // 防止重复处理
            if (isProcessing) {
                SybeNixLog.verbose("SpringEffectHelper", "SpringEffect is processing, skip duplicate call");
                return true;
            }
            
            isProcessing = true;
            
            try {
                // Exceptions are caught and turned into false, and the finally below resets the
                // flag even then.
                return setSpringEffect(context, view, enabled);
            } catch (Exception e) {
                // 捕获所有异常，避免影响父类代码
                SybeNixLog.error("SpringEffectHelper", "safeSetSpringEffect unexpected error: " + e.getMessage());
                return false;
            } finally {
                // 确保处理状态被重置
                isProcessing = false;
            }
        }
    }

    /**
     * 应用弹性效果到视图
     *
     * @param context 上下文对象
     * @param view       目标视图
     * @param isEnabled 是否启用效果
     * @return 是否设置成功
     */
    public static boolean setSpringEffect(Context context ,View view, boolean isEnabled) {
        // Platform list and scroll views take the view-level reflective call; the two
        // support-library types go through their inner OverScroller.
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof HorizontalScrollView) {
            return setSpringEffectOnView(view, isEnabled);
        } else if (view instanceof RecyclerView) {
            return applyToRecyclerView(context ,(RecyclerView) view, isEnabled);
        } else if (view instanceof NestedScrollView) {
            return applyToNestedScrollView(context ,(NestedScrollView) view, isEnabled);
        }
        // Any other view, and null, is left untouched and counted as success.
        return true;
    }

    /**
     * 初始化View的弹性效果方法
     * 通过反射获取AbsListView、ScrollView或HorizontalScrollView的setSpringEffect方法
     *
     * @param view 目标视图
     * @return 设置是否成功
     */
    private static boolean initSpringMethods(View view) {
        try {
            // 获取setSpringEffect方法
            if (view instanceof AbsListView) {
                // The lookup runs on the platform base class, so subclasses resolve too. It
                // overwrites the field the OverScroller path also uses.
                setSpringEffectMethod = Class.forName("android.widget.AbsListView").getMethod("setSpringEffect", boolean.class);
                return true;
            } else if (view instanceof ScrollView) {
                setSpringEffectMethod = Class.forName("android.widget.ScrollView").getMethod("setSpringEffect", boolean.class);
                return true;

            } else if (view instanceof HorizontalScrollView) {
                setSpringEffectMethod = Class.forName("android.widget.HorizontalScrollView").getMethod("setSpringEffect", boolean.class);
            }
            // The HorizontalScrollView branch also reaches this return true. A failed lookup
            // leaves the field holding its previous method.
            return true;
        } catch (Exception e) {
            SybeNixLog.error("SpringEffectHelper","initMethod fail e: " + e.getMessage());
        }
        return false;
    }

    /**
     * 设置弹性效果到视图
     *
     * @param view       目标视图
     * @param isEnabled 是否启用效果
     * @return 是否设置成功
     */
    private static boolean setSpringEffectOnView(View view, boolean isEnabled) {
        // 通过反射获取并设置setSpringEffect方法
        boolean success = initSpringMethods(view);
        // Invokes whatever the lookup left in the shared field. If that is the two-argument
        // OverScroller method, invoke throws, and the call is logged and reported as false.
        if (setSpringEffectMethod != null) {
            try {
                setSpringEffectMethod.invoke(view, isEnabled);
            } catch (Exception e) {
                SybeNixLog.error("SpringEffectHelper","setSpringEffect e: " + e.getMessage());
                success = false;
            }
        }
        if (setSpringEffectViewMethod != null) {
            try {
                setSpringEffectViewMethod.invoke(view, !isEnabled);
            } catch (Exception e) {
                SybeNixLog.error("SpringEffectHelper","setSpringEffect e: " + e.getMessage());
                success = false;
            }
        }

        return success;
    }

    /**
     * 应用弹性效果到RecyclerView
     *
     * @param context       上下文对象
     * @param recyclerView  RecyclerView实例
     * @param isEnabled     是否启用效果
     * @return 是否设置成功
     */
    private static boolean applyToRecyclerView(Context context, RecyclerView recyclerView, boolean isEnabled) {
        if (recyclerView == null) return false;

        // 初始化方法
        boolean success = initOverScrollerSpringMethod();

        boolean result = false;
        try {
            // 获取RecyclerView的滚动器字段
            Field flingerField = RecyclerView.class
                    .getDeclaredField("mViewFlinger");
            flingerField.setAccessible(true);
            Object flinger = flingerField.get(recyclerView);
                
            // 尝试获取OverScroller或Scroller对象
            Field scrollerField;
            try {
                // mScroller is tried on the flinger's own class, then mOverScroller. A missing
                // field or a null flinger ends in the outer catch with result false.
                scrollerField = flinger.getClass().getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                scrollerField = flinger.getClass().getDeclaredField("mOverScroller");
            }
            scrollerField.setAccessible(true);
            Object scroller = scrollerField.get(flinger);

            // 如果是OverScroller则设置弹性效果
            if (scroller instanceof OverScroller) {
                result = applySpringEffectToScroller(context,(OverScroller) scroller, isEnabled);
            } else {
                // A scroller of another type gets no effect. This then returns the lookup result,
                // which is true only when the parameter lookup ran.
                result = success;
            }
        } catch (Exception e) {
            SybeNixLog.error("SpringEffectHelper", "flinger exception : " + e.getMessage());
        }
        
        return result;
    }

    /**
     * 应用弹性效果到ScrollView
     *
     * @param context    上下文对象
     * @param nestedScrollView ScrollView实例
     * @param isEnabled  是否启用效果
     * @return 是否设置成功
     */
    private static boolean applyToNestedScrollView(Context context, NestedScrollView nestedScrollView, boolean isEnabled) {
        if (nestedScrollView == null) return false;

        // 初始化方法
        boolean success = initOverScrollerSpringMethod();

        boolean result = false;
        try {
            // 尝试获取不同版本的滚动器字段
            Field scrollerField;
            try {
                // Same two-name fallback, searched on NestedScrollView.class.
                scrollerField = NestedScrollView.class
                        .getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                scrollerField = NestedScrollView.class
                        .getDeclaredField("mOverScroller");
            }
            scrollerField.setAccessible(true);
            Object scroller = scrollerField.get(nestedScrollView);

            // 如果是OverScroller则设置弹性效果
            if (scroller instanceof OverScroller) {
                result = applySpringEffectToScroller(context, (OverScroller) scroller, isEnabled);
            } else {
                // As in the RecyclerView path, only the lookup result is reported.
                result = success;
            }
        } catch (Exception e) {
            SybeNixLog.error("SpringEffectHelper", "nestedScrollView exception : " + e.getMessage());
        }
        
        return result;
    }

    /**
     * 应用弹性效果到OverScroller
     *
     * @param context   上下文对象
     * @param scroller  OverScroller实例
     * @param isEnabled 是否启用效果
     * @return 是否设置成功
     */
    public static boolean applySpringEffectToScroller(Context context, OverScroller scroller, boolean isEnabled) {
        // Expects setSpringEffectMethod to hold the OverScroller variant set by
        // initOverScrollerSpringMethod. If it holds a view variant, invoke throws and this first
        // step yields false.
        if (scroller == null) return false;

        boolean methodSuccess = false;
        if (setSpringEffectMethod != null) {
            try {
                setSpringEffectMethod.invoke(scroller, context, isEnabled);
                methodSuccess = true; // 如果到这里没有异常，说明方法调用成功
            } catch (Exception e) {
                SybeNixLog.error("SpringEffectHelper", "setSpringEffect e: " + e);
            }
        }
        // Parameters are pushed only when enabling; turning the effect off relies on the plain
        // setSpringEffect call alone.
        if (setSpringEffectParamMethod != null && isEnabled) {
            try {
                // The argument order must match the six double parameters in the getDeclaredMethod
                // lookup; reordering these arguments changes which value lands in each slot.
                setSpringEffectParamMethod.invoke(scroller, context,springTension,springMass,springDamping,springVelocityLimit,springPeriod,springDistance);
                methodSuccess = true; // 如果到这里没有异常，说明方法调用成功
            } catch (Exception e) {
                SybeNixLog.error("SpringEffectHelper", "setSpringEffect e: " + e.getMessage());
                methodSuccess = false;
            }
        }

        // 启用且参数方法可用时，以参数方法的结果为准
        return methodSuccess;
    }

    /**
     * 初始化OverScroller的弹性效果方法
     * 通过反射获取OverScroller的setSpringEffect方法
     *
     * @return 是否初始化成功
     */
    private static boolean initOverScrollerSpringMethod() {
        try {
            // 通过反射获取OverScroller类
            Class<?> overScrollerClass = Class.forName("android.widget.OverScroller");
            // 获取setSpringEffect方法
            setSpringEffectMethod = overScrollerClass.getMethod("setSpringEffect", Context.class, boolean.class);

            // getDeclaredMethod also finds non-public methods, but only those declared directly on
            // OverScroller. The method returns true only when this branch runs; otherwise it
            // returns false even though setSpringEffectMethod was found.
            if (initialized) {
                setSpringEffectParamMethod = overScrollerClass
                        .getDeclaredMethod("setSpringEffectParam", Context.class, double.class, double.class, double.class, double.class, double.class, double.class);
                initialized = false;
                return true;
            }
            return false;
        } catch (Exception e) {
            SybeNixLog.error("SpringEffectHelper", "initMethod fail e: " + e);
        }
        return false;
    }
}
