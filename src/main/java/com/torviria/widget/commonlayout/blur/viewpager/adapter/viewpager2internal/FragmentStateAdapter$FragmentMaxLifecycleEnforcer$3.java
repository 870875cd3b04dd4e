/*
 * Implements the lifecycle event observer callback so an instance can be added to a lifecycle and
 * be called on each of its state changes.
 */
package com.torviria.widget.commonlayout.blur.viewpager.adapter.viewpager2internal;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

class FragmentStateAdapter$FragmentMaxLifecycleEnforcer$3 implements LifecycleEventObserver {
    @Override // androidx.lifecycle.LifecycleEventObserver
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        throw null;
    }
}
