/*
 * Forwards system accessibility on/off changes to a single callback while one lifecycle owner
 * lives. It must be added as an observer to a Lifecycle. On ON_CREATE it registers itself with the
 * AccessibilityManager, but only if accessibility is already enabled. On ON_DESTROY it unregisters
 * if it had registered, and it ignores other events. The registered flag keeps the two steps
 * paired, so removal is attempted only after an add.
 */
package com.cymerio.powersaving.helper;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.cymerio.powersaving.PowerSavingApplication;

/**
 * 广泛监听 AccessibilityManager，并每个页面都能收到响应事件；
 * 使用 lifecycle 自己管理，不需要 remove。
 *
 */
public class AccessEventGlobalHelper implements LifecycleEventObserver, AccessibilityManager.AccessibilityStateChangeListener {

    /**
     * True only between a registering ON_CREATE and the next ON_DESTROY.
     */
    private boolean registered = false;

    public interface AccessibilityStateCallback {
        void onAccessibilityStateChanged(boolean enabled);
    }

    private final AccessibilityStateCallback callback;

    public AccessEventGlobalHelper(AccessibilityStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAccessibilityStateChanged(boolean enabled) {
        // With a null callback, state changes are received but dropped.
        if (callback != null) {
            callback.onAccessibilityStateChanged(enabled);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // 如果是 ON_DESTROY 事件，尝试 remove 监听
        if (event == Lifecycle.Event.ON_DESTROY && registered) {
            final AccessibilityManager am = (AccessibilityManager) PowerSavingApplication.appContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // The flag is cleared first, so a repeated ON_DESTROY skips removal.
            registered = false;
            am.removeAccessibilityStateChangeListener(this);
            return;
        }

        // ON_CREATE 时仅在无障碍已开启的情况下注册监听
        if (event == Lifecycle.Event.ON_CREATE) {
            final AccessibilityManager am = (AccessibilityManager) PowerSavingApplication.appContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // If accessibility is off at creation, no listener is added, so turning it on later is
            // never reported to this owner.
            if (am.isEnabled()) {
                registered = true;
                am.addAccessibilityStateChangeListener(this);
            }
        }
    }
}
