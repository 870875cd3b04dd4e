/*
 * Wraps a layout whose root is itself a BatteryModeView and has no children looked up by id; bind
 * casts that root and stores it as both rootView and batteryModeView, and inflate builds the
 * layout and passes its root to bind.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cymerio.powersaving.view.BatteryModeView;

import app.res2.LayoutIds;

public final class BatteryModeChangeViewBinding implements ViewBinding {
    @NonNull
    private final BatteryModeView rootView;

    @NonNull
    public final BatteryModeView batteryModeView;

    private BatteryModeChangeViewBinding(@NonNull BatteryModeView rootView,
            @NonNull BatteryModeView batteryModeView) {
        this.rootView = rootView;
        this.batteryModeView = batteryModeView;
    }

    @Override
    @NonNull
    public BatteryModeView getRoot() {
        return rootView;
    }

    @NonNull
    public static BatteryModeChangeViewBinding bind(@NonNull View rootView) {
        // With no id lookups there is no missing-view path; bind fails only here on a null
        // rootView or on the cast when the root is not a BatteryModeView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        BatteryModeView batteryModeView = (BatteryModeView) rootView;

        return new BatteryModeChangeViewBinding((BatteryModeView) rootView, batteryModeView);
    }

    @NonNull
    public static BatteryModeChangeViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BatteryModeChangeViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the layout root as the return value for bind; with attachToParent true,
        // parent must be non-null for addView.
        View root = inflater.inflate(LayoutIds.batteryModeChangeView, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
