/*
 * Keeps one ComponentCallbacks per registered context. On each configuration change it walks the
 * view tree of the context's activity from the decor view and passes every view that has a
 * recorded BaseViewAttr to ConfigAttrParser. Contexts are held weakly, both as map keys and inside
 * the callback, so a registration does not by itself keep a context alive. registerConfigChange
 * and unregisterConfigChange are synchronized on the singleton and should be called in pairs.
 */
package com.torviria.resmap;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.resmap.attr.ConfigAttrParser;
import com.torviria.resmap.attr.ParserUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches configuration changes of registered contexts and lets every view of the context's activity
 * that recorded its attributes reapply them.
 */
public class ConfigMonitor {

    private static final ConfigMonitor INSTANCE = new ConfigMonitor();

    /**
     * The callback may hold its context only weakly, because a strong reference from a WeakHashMap
     * value would keep its own key alive.
     */
    private final Map<Context, ComponentCallbacks> callbacks = new WeakHashMap<>();

    public static ConfigMonitor get() {
        return INSTANCE;
    }

    public synchronized void registerConfigChange(final Context context) {
        // A second registration of the same context does nothing, so a context never gets two
        // callbacks.
        if (callbacks.containsKey(context)) {
            return;
        }
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        ComponentCallbacks cb = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Context ctx = contextRef.get();
                if (ctx == null) {
                    return;
                }
                Activity activity = ParserUtil.getActivity(ctx);
                // Contexts not tied to an activity, and activities without a window, are skipped.
                if (activity != null && activity.getWindow() != null) {
                    apply(activity.getWindow().getDecorView());
                }
            }

            @Override
            public void onLowMemory() {
            }
        };
        callbacks.put(context, cb);
        // The callback stays registered on the context until unregisterConfigChange removes it.
        context.registerComponentCallbacks(cb);
    }

    public synchronized void unregisterConfigChange(Context context) {
        ComponentCallbacks cb = callbacks.remove(context);
        if (cb != null) {
            context.unregisterComponentCallbacks(cb);
        }
    }

    private static void apply(View view) {
        // Only views with a recorded attribute object are updated, but the walk always descends,
        // since a child can have a record when its parent does not.
        if (ParserUtil.getBaseViewAttr(view) != null) {
            ConfigAttrParser.onConfigurationChanged(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth first: each view is handled before its children, in child order.
                apply(group.getChildAt(i));
            }
        }
    }
}
