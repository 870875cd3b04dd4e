/*
 * Cancels a runnable posted on a handler once the observed lifecycle is destroyed, then removes
 * itself from that lifecycle.
 */
package com.torviria.widget.commonlayout.blur.viewpager.adapter.viewpager2internal;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

class FragmentStateAdapter$5 implements LifecycleEventObserver {
    Handler handler;
    Runnable pendingRunnable;

    @Override // androidx.lifecycle.LifecycleEventObserver
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Other events are ignored, so the pending runnable stays queued until destruction.
        if (event == Lifecycle.Event.ON_DESTROY) {
            this.handler.removeCallbacks(this.pendingRunnable);
            source.getLifecycle().removeObserver(this);
        }
    }
}
