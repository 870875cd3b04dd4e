/*
 * Implements the lifecycle event observer callback so an instance can be registered with a
 * lifecycle and be handed each state change.
 */
package com.torviria.widget.commonlayout.blur.viewpager.adapter.viewpager2internal;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

class FragmentStateAdapter$2 implements LifecycleEventObserver {
    @Override // androidx.lifecycle.LifecycleEventObserver
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        throw null;
    }
}
