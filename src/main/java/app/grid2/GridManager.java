/*
 * Keeps a process-wide registry that binds Views to GridRule configurations through GridDelegate
 * objects and refreshes them when their Activity's configuration changes. applyAttributes turns
 * layout attributes into a GridRule and calls bindView. bindView records the delegate and rule per
 * view and lazily registers one GridLifecycleCallbacks per Activity, keyed by identity hash code.
 * A configuration change schedules a debounced refresh that reaches each delegate through
 * onViewConfigChanged. Activity destruction unbinds that Activity's views, and once no view
 * mapping remains anywhere, reset clears everything and drops the singleton. filterBreakPoint fans
 * out to every bound delegate.
 */
package app.grid2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ArrayRes;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewTagUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import app.responsive.ResponsiveView;
import app.responsive.GridContainerDelegate;
import app.responsive.GridStyleable;
import app.responsive.ResponsiveState;
import app.responsive.GridDelegate;

import app.grid.ViewBreakPointListener;
import grid.rule.GridRule;

/**
 * 网格布局管理入口。
 *
 * 可用的方法包括：bindView；在需要卸载指定界面时调用 unbindView；在需要释放全部资源时
 * 调用 releaseAll 或 reset。
 */
public final class GridManager implements GridContainerDelegate {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager; reset
     * sets it back to null.
     */
    private static volatile GridManager instance;
    // key 为 Activity 的 identityHashCode，value 为对应的生命周期回调
    private final Map lifecycleCallbacks = new ConcurrentHashMap();
    /**
     * Every delegate created by bindView, in bind order, including repeated binds of the same
     * view; filterBreakPoint walks this list.
     */
    private final ArrayList containers = new ArrayList();
    /**
     * Delegate from the latest bindView call; null before the first bind and after reset.
     */
    private GridDelegate gridContainer;
    private GridManager() {
    }
    public static GridManager getInstance() {
        // The unlocked first check skips locking once the manager exists. The second check inside
        // the lock stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (GridManager.class) {
                if (instance == null) {
                    instance = new GridManager();
                }
            }
        }
        return instance;
    }


    /**
     * 根据上下文查找所属的 Activity
     */
    public static Activity findActivity(Context context) {
        // 1. 如果本身就是 Activity，直接返回
        if (context instanceof Activity) {
            return (Activity) context;
        }

        // 2. 如果是 ContextWrapper，沿着 baseContext 链向上递归查找
        if (context instanceof ContextWrapper) {
            // Activity is itself a ContextWrapper, so the direct check above must come first. Here
            // the base chain is walked: a ContextThemeWrapper around an Activity yields that
            // Activity after one step. A null context matches neither test and returns null.
            return (Activity) (findActivityFrom((ContextWrapper) context, new HashSet<>(), new GridFilter() {
                @Override
                public boolean accept(Object elem) {
                    return isActivity((Context) elem);
                }

                public boolean isActivity(Context context) {
                    return context instanceof Activity;
                }
            }));
        }

        // 3. 其他情况（如 Application），拿不到 Activity
        return null;
    }

    /**
     * Registers callbacks for the view's Activity on first use, so every caller shares the single
     * per-Activity instance. Returns null when the context is null or no Activity is in its chain.
     * unbindView also goes through here, so it can register callbacks for an Activity that has
     * none.
     */
    private synchronized GridLifecycleCallbacks findLifecycleCallbacks(Context context) {
        if (context == null) {
            return null;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            return null;
        }

        registerLifecycleCallbacks(activity);
        return (GridLifecycleCallbacks) lifecycleCallbacks.get(System.identityHashCode(activity));
    }

    /**
     * Tests the base context before recording the current wrapper. The set holds describeObject
     * strings of wrappers already visited, and meeting one again ends the walk with null instead
     * of recursing forever. A null base context fails the filter and ends the walk.
     */
    private static Context findActivityFrom(ContextWrapper context, Set set, GridFilter filter) {
        Context mBaseContext = context.getBaseContext();
        if (filter.accept(mBaseContext)) {
            return mBaseContext;
        }

        String identify = describeObject(context);
        if (set.contains(identify)) {
            // ohh, recursive ...
            return null;
        }
        set.add(identify);

        if (mBaseContext instanceof ContextWrapper) {
            return findActivityFrom((ContextWrapper) mBaseContext, set, filter);
        } else {
            return null;
        }
    }

    /**
     * Builds a class-name@hex-hashCode string, the same shape as Object.toString, used only as the
     * visited-set key.
     */
    private static String describeObject(Object object) {
        if (object != null) {
            Class<?> cls = object.getClass();
            int hash = object.hashCode();
            return cls.getName() + '@' + Integer.toHexString(hash);
        }

        return "";
    }

    /**
     * Returns the pixel offset of the last dimension-typed entry, or 0 when the id is 0 or no
     * entry is a dimension. For example, entries 3, 12dp, 1 yield 24 on a density-2 screen. The
     * TypedArray is recycled before returning.
     */
    private int readDimensionOffset(Context context, @ArrayRes int arrayResId) {
        if (arrayResId == 0) {
            return 0;
        }
        int optionalIndex = 0;
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayResId);
        for (int i = 0; i < typedArray.length(); i++) {
            if (typedArray.getType(i) == TypedValue.TYPE_DIMENSION) {
                optionalIndex = typedArray.getDimensionPixelOffset(i, 0);
            }
        }
        typedArray.recycle();

        return optionalIndex;
    }

    /**
     * 注册view绑定的生命周期
     */
    private synchronized void registerLifecycleCallbacks(Activity activity) {
        if (activity == null) {
            return;
        }

        int identityHashCode = System.identityHashCode(activity);
        // Keeps one callbacks object per Activity, so later binds in the same Activity reuse the
        // stored one.
        if (lifecycleCallbacks.containsKey(identityHashCode)) {
            return;
        }

        GridLifecycleCallbacks callbacks = new GridLifecycleCallbacks();
        // Weak, so the stored callbacks do not keep the Activity alive; releaseAll reads it to
        // unregister.
        callbacks.activityRef = new WeakReference<>(activity);
        try {
            // Registered on the Activity, not the Application, so only that Activity's events
            // arrive. The map entry is written only after this call succeeds, so a failure logs,
            // leaves no entry, and lets the next call retry.
            activity.registerActivityLifecycleCallbacks(callbacks);
            lifecycleCallbacks.put(identityHashCode, callbacks);
        } catch (Exception e) {
            VLogUtils.e("GridManager", "registerActivityLifecycleCallbacks error=", e);
        }
    }

    /**
     * Called from the debounced refresh. Views that were never bound, or were unbound or reset,
     * have no delegate and are skipped.
     */
    public void onViewConfigChanged(View view) {
        if (view == null) {
            return;
        }

        GridDelegate delegate = (GridDelegate) this.viewContainers.get(view);
        if (delegate != null) {
            delegate.onConfigurationChanged(view.getContext().getResources().getConfiguration());
        }
    }

    public void bindView(View view, GridRule gridRule, boolean isAddBreakPointListener) {


        // view must not be null, because its context is read below. gridRule must not be null when
        // isAddBreakPointListener is true. A repeat bind of the same view appends another delegate
        // to containers but replaces its map entries.
        gridContainer = new GridDelegate(view);
        if (isAddBreakPointListener) {
            gridRule.addBreakPointListener(new ViewBreakPointListener(view));
        }
        gridContainer.bindGridRule(gridRule);
        containers.add(gridContainer);


        if (view != null) {
            viewContainers.put(view, gridContainer);
        }

        // A null rule is not stored, so getViewRule returns null for that view.
        if (view != null && gridRule != null) {
            viewRules.put(view, gridRule);
        }

        // Joins the Activity's weak view set so a configuration change refreshes the view and
        // destruction unbinds it. A view whose context has no Activity is bound but never
        // refreshed automatically.
        GridLifecycleCallbacks callbacks = findLifecycleCallbacks(view.getContext());
        if (callbacks != null) {
            callbacks.addView(view);
        }
        ViewTagUtils.setViewTag(view, false, "GridView");
        ViewTagUtils.setViewTag(view, true, "GridView");
    }

    /**
     * 释放所有生命周期回调
     */
    public void releaseAll() {
        // Iterates a copy so removals from the live map do not disturb iteration. The final clear
        // drops entries added meanwhile. Each callbacks object is unregistered from its Activity
        // while that Activity is still reachable, and its view set is emptied.
        Map copyedCallbacks = new ConcurrentHashMap(lifecycleCallbacks);
        Iterator<Map.Entry> iterator = copyedCallbacks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry next = iterator.next();
            Integer key = (Integer) next.getKey();
            GridLifecycleCallbacks callbacks = (GridLifecycleCallbacks) next.getValue();
            if (callbacks != null) {
                // Emptying the set means a refresh already posted on the handler finds no views to
                // update.
                callbacks.clear();
                Activity activity = callbacks.activityRef != null ? callbacks.activityRef.get() : null;
                if (activity != null) {
                    activity.unregisterActivityLifecycleCallbacks(callbacks);
                }
            }
            lifecycleCallbacks.remove(key);
        }
        lifecycleCallbacks.clear();
    }

    /**
     * Predicate that decides which base context ends the walk in findActivityFrom.
     */
    static interface GridFilter {
        boolean accept(Object obj);
    }

    /**
     * Forwards the breakpoint to every delegate in bind order, ignores their results, and always
     * reports true.
     */
    @Override
    public boolean filterBreakPoint(int oldConfig, Configuration curConfig, ResponsiveState curStat, Object tag) {
        for (int size = 0; size < this.containers.size(); ++size) {
            GridDelegate responsiveView = (GridDelegate) this.containers.get(size);
            if (responsiveView != null) {
                responsiveView.filterBreakPoint(oldConfig, curConfig, curStat, tag);
            }
        }
        return true;
    }

    /**
     * Returns only the latest bound delegate, not one per view.
     */
    @Override
    public ResponsiveView getGridContainer() {
        return this.gridContainer;
    }

    /**
     * Hold strong references from each bound View until unbindView or reset. ConcurrentHashMap
     * rejects null keys and values, which is why bindView checks view and rule before putting.
     */
    private final Map viewRules = new ConcurrentHashMap();
    private final Map viewContainers = new ConcurrentHashMap();

    public GridRule getViewRule(View view) {
        return (GridRule) viewRules.get(view);
    }

    /**
     * If none of the attributes is present, no builder is created and nothing is bound. A null
     * view returns before anything is read.
     */
    public void applyAttributes(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (view == null) return;
        Context context = view.getContext();

        // 读取布局中设置到 View 自身上的网格属性，自动 bindView
        // 任意一个属性即可触发绑定（不要求完整配置）
        TypedArray ta = context.obtainStyledAttributes(attrs, GridStyleable.ATTRS, defStyleAttr, defStyleRes);
        GridRule.GridRuleBuilder builder = null;
        if (ta.hasValue(GridStyleable.ADAPTER)) {
            builder = new GridRule.GridRuleBuilder();
            int adapterIndex = ta.getInt(GridStyleable.ADAPTER, 0);
            // Index 1 selects permut and 2 selects indent; 0 and every other value select spring.
            switch (adapterIndex) {
                case 1:
                    builder.withAdapter("permut");
                    break;
                case 2:
                    builder.withAdapter("indent");
                    break;
                default:
                    builder.withAdapter("spring");
                    break;
            }
        }
        if (ta.hasValue(GridStyleable.REFERENCE)) {
            if (builder == null) builder = new GridRule.GridRuleBuilder();
            int referenceIndex = ta.getInt(GridStyleable.REFERENCE, 0);
            // 1 selects component; 0 and every other value select window.
            switch (referenceIndex) {
                case 1:
                    builder.setReference("component");
                    break;
                default:
                    builder.setReference("window");
                    break;
            }
        }
        if (ta.hasValue(GridStyleable.OP1_SCALE)) {
            if (builder == null) builder = new GridRule.GridRuleBuilder();
            int resId = ta.getResourceId(GridStyleable.OP1_SCALE, 0);
            // A value that is not a resource reference gives id 0. It still creates the builder,
            // so the view is bound with whatever the other attributes set.
            if (resId != 0) {
                // A non-zero dimension anywhere in the array replaces the second entry. For
                // example, ints 4, 2, 1 call (4, 2, 1), but if a dimension resolves to 24px the
                // call becomes (4, 24, 1).
                int optionalValue = readDimensionOffset(context, resId);
                int[] values = context.getResources().getIntArray(resId);
                // The array length picks the setter: 3 entries set scale, rule and level; 2 set
                // scale and rule; 1 sets scale only; any other length sets nothing.
                switch (values.length) {
                    case 3:
                        builder.setOp1ScaleRuleAndLevel(values[0], optionalValue == 0 ? values[1] : optionalValue, values[2]);
                        break;
                    case 2:
                        builder.setOp1ScaleAndRule(values[0], optionalValue == 0 ? values[1] : optionalValue);
                        break;
                    case 1:
                        builder.setOp1Scale(values[0]);
                        break;
                }
            }
        }
        if (ta.hasValue(GridStyleable.OP2_SCALE)) {
            if (builder == null) builder = new GridRule.GridRuleBuilder();
            int resId = ta.getResourceId(GridStyleable.OP2_SCALE, 0);
            if (resId != 0) {
                int optionalValue = readDimensionOffset(context, resId);
                int[] values = context.getResources().getIntArray(resId);
                // Same length dispatch and dimension override as OP1_SCALE.
                switch (values.length) {
                    case 3:
                        builder.setOp2ScaleRuleAndLevel(values[0], optionalValue == 0 ? values[1] : optionalValue, values[2]);
                        break;
                    case 2:
                        builder.setOp2ScaleAndRule(values[0], optionalValue == 0 ? values[1] : optionalValue);
                        break;
                    case 1:
                        builder.setOp2Scale(values[0]);
                        break;
                }
            }
        }
        if (ta.hasValue(GridStyleable.OP_SCALE)) {
            if (builder == null) builder = new GridRule.GridRuleBuilder();
            int resId = ta.getResourceId(GridStyleable.OP_SCALE, 0);
            if (resId != 0) {
                int optionalValue = readDimensionOffset(context, resId);
                int[] values = context.getResources().getIntArray(resId);
                // Same length dispatch and dimension override as OP1_SCALE.
                switch (values.length) {
                    case 3:
                        builder.setOpScaleRuleAndLevel(values[0], optionalValue == 0 ? values[1] : optionalValue, values[2]);
                        break;
                    case 2:
                        builder.setOpScaleAndRule(values[0], optionalValue == 0 ? values[1] : optionalValue);
                        break;
                    case 1:
                        builder.setOpScale(values[0]);
                        break;
                }
            }
        }
        if (ta.hasValue(GridStyleable.LARGE_SCALE)) {
            if (builder == null) builder = new GridRule.GridRuleBuilder();
            int resId = ta.getResourceId(GridStyleable.LARGE_SCALE, 0);
            if (resId != 0) {
                int optionalValue = readDimensionOffset(context, resId);
                int[] values = context.getResources().getIntArray(resId);
                // Same length dispatch and dimension override as OP1_SCALE.
                switch (values.length) {
                    case 3:
                        builder.setLargeScaleRuleAndLevel(values[0], optionalValue == 0 ? values[1] : optionalValue, values[2]);
                        break;
                    case 2:
                        builder.setLargeScaleAndRule(values[0], optionalValue == 0 ? values[1] : optionalValue);
                        break;
                    case 1:
                        builder.setLargeScale(values[0]);
                        break;
                }
            }
        }
        if (ta.hasValue(GridStyleable.LAST_SCALE)) {
            if (builder == null) builder = new GridRule.GridRuleBuilder();
            int resId = ta.getResourceId(GridStyleable.LAST_SCALE, 0);
            if (resId != 0) {
                int optionalValue = readDimensionOffset(context, resId);
                int[] values = context.getResources().getIntArray(resId);
                // Like OP1_SCALE, except that 3 and 2 entries both use the scale-and-rule setter.
                switch (values.length) {
                    case 3:
                        builder.setLastScaleAndRule(values[0], optionalValue == 0 ? values[1] : optionalValue);
                        break;
                    case 2:
                        builder.setLastScaleAndRule(values[0], optionalValue == 0 ? values[1] : optionalValue);
                        break;
                    case 1:
                        builder.setLastScale(values[0]);
                        break;
                }
            }
        }
        if (ta.hasValue(GridStyleable.START_VALUES)) {
            if (builder == null) builder = new GridRule.GridRuleBuilder();
            int resId = ta.getResourceId(GridStyleable.START_VALUES, 0);
            if (resId != 0) {
                int[] values = context.getResources().getIntArray(resId);
                // Only 5 entries (all values) or 3 entries (short form) are applied; other lengths
                // are ignored.
                switch (values.length) {
                    case 5:
                        builder.setAllStartValues(values[0], values[1], values[2], values[3], values[4]);
                        break;
                    case 3:
                        builder.setStartValues(values[0], values[1], values[2]);
                        break;
                }
            }
        }
        if (ta.hasValue(GridStyleable.END_VALUES)) {
            if (builder == null) builder = new GridRule.GridRuleBuilder();
            int resId = ta.getResourceId(GridStyleable.END_VALUES, 0);
            if (resId != 0) {
                int[] values = context.getResources().getIntArray(resId);
                // Same 5-or-3 rule as START_VALUES.
                switch (values.length) {
                    case 5:
                        builder.setAllEndValues(values[0], values[1], values[2], values[3], values[4]);
                        break;
                    case 3:
                        builder.setEndValues(values[0], values[1], values[2]);
                        break;
                }
            }
        }
        if (ta.hasValue(GridStyleable.MID_VALUES)) {
            if (builder == null) builder = new GridRule.GridRuleBuilder();
            int resId = ta.getResourceId(GridStyleable.MID_VALUES, 0);
            if (resId != 0) {
                int[] values = context.getResources().getIntArray(resId);
                // Same 5-or-3 rule as START_VALUES.
                switch (values.length) {
                    case 5:
                        builder.setAllMidValues(values[0], values[1], values[2], values[3], values[4]);
                        break;
                    case 3:
                        builder.setMidEndValues(values[0], values[1], values[2]);
                        break;
                }
            }
        }
        // Released here because everything needed has already been copied into the builder.
        ta.recycle();

        if (builder != null) {
            // This path always attaches a breakpoint listener.
            this.bindView(view, builder.build(), true);
        }
    }

    /**
     * Inner class, so each instance reaches the manager that created it for viewContainers,
     * unbindView and reset, while the refresh goes through getInstance.
     */
    public class GridLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        // View 弱引用，避免持有已销毁界面的 View 造成泄漏
        private final Set<View> weakViews;
        /**
         * Main-looper handler, so refreshes run on the UI thread.
         */
        private final Handler handler;
        /**
         * Created once and reused so removeCallbacks can cancel a pending refresh by identity.
         */
        private final Runnable refreshRunnable;
        private WeakReference<Activity> activityRef;

        public GridLifecycleCallbacks() {
            this.weakViews = Collections.newSetFromMap(new WeakHashMap<>());
            this.handler = new Handler(Looper.getMainLooper());
            this.refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    // getInstance is consulted per view, so after reset the views are looked up in
                    // the new manager, where they have no delegate. Views already
                    // garbage-collected drop out of the weak set and are not visited.
                    Iterator iterator = weakViews.iterator();
                    while (iterator.hasNext()) {
                        View view = (View) iterator.next();
                        if (view != null) {
                            GridManager.getInstance().onViewConfigChanged(view);
                        }
                    }
                }
            };
        }

        void addView(View view) {
            // Duplicate adds leave one entry, and the view stays only while something else
            // strongly references it.
            weakViews.add(view);
        }

        void clear() {
            weakViews.clear();
        }

        /**
         * 只移除 view 和生命周期观察者的绑定关系，如需完全卸载请执行 unbindView
         */
        void removeView(View view) {
            weakViews.remove(view);
        }

        /**
         * 延迟 100ms 后刷新已绑定的 View
         */
        @Override
        public void onActivityConfigurationChanged(Activity activity) {
            // Removing before posting debounces: changes at 0 ms and 60 ms give a single refresh
            // at 160 ms.
            this.handler.removeCallbacks(this.refreshRunnable);
            this.handler.postDelayed(this.refreshRunnable, 100L);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            VLogUtils.d("WeakActivityLifecycleCallbacks", "onActivityCreated activity=" + activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            VLogUtils.d("WeakActivityLifecycleCallbacks", "onActivityDestroyed activity=" + activity);
            // Drops this Activity's registration first, then unbinds each view still reachable in
            // the weak set.
            unbindActivity(activity);
            Iterator iterator = this.weakViews.iterator();
            while (iterator.hasNext()) {
                unbindView((View) iterator.next());
            }
            // viewContainers spans every Activity, so reset, which also clears the singleton, runs
            // only when no bound view remains anywhere.
            if (viewContainers.isEmpty()) {
                reset();
            }
        }

    }

    /**
     * 卸载指定view的观察操作，删除内部数据
     *
     * @param view
     */
    public void unbindView(View view) {
        if (view != null) {
            viewRules.remove(view);
            // The delegate is looked up before its mapping is removed; in the other order,
            // containers.remove would receive null and leave the delegate in the list.
            containers.remove(viewContainers.get(view));
            viewContainers.remove(view);
            GridLifecycleCallbacks callbacks = findLifecycleCallbacks(view.getContext());
            if (callbacks != null) {
                callbacks.removeView(view);
            }
        }
    }

    /**
     * 卸载指定activity的观察操作，删除内部数据
     *
     * @param activity
     */
    public void unbindActivity(Activity activity) {
        // Uses the same identity-hash key as registerLifecycleCallbacks. A null activity maps to
        // 0, skips unregistering, and still removes key 0.
        int activityId = System.identityHashCode(activity);
        VLogUtils.d("GridManager", "unbindActivity activity=" + activity + ",activityId=" + activityId);
        GridLifecycleCallbacks callbacks = (GridLifecycleCallbacks) lifecycleCallbacks.get(activityId);

        if (activity != null) {
            activity.unregisterActivityLifecycleCallbacks(callbacks);
        }
        lifecycleCallbacks.remove(activityId);
    }

    /**
     * 把所有东西都重置，包括当前页面的数据和单例本身
     */
    public void reset() {
        // Each collection is locked while cleared; releaseAll then unregisters every Activity's
        // callbacks.
        synchronized (viewRules) {
            viewRules.clear();
        }
        synchronized (viewContainers) {
            viewContainers.clear();
        }

        synchronized (containers) {
            containers.clear();
        }
        releaseAll();
        gridContainer = null;
        // The next getInstance builds a fresh manager; anyone still holding this object keeps an
        // emptied one.
        instance = null;
    }
}
