/*
 * Wraps a layout whose root is itself an UpSlideModeView and has no child views looked up by id,
 * so bind only casts the root and stores it in both rootView and upslideBatteryModeContainer.
 * inflate builds the layout and passes its root to bind.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cymerio.powersaving.view.UpSlideModeView;

import app.res2.LayoutIds;

public final class BatteryModeChageOs40Binding implements ViewBinding {
    @NonNull
    private final UpSlideModeView rootView;

    @NonNull
    public final UpSlideModeView upslideBatteryModeContainer;

    private BatteryModeChageOs40Binding(@NonNull UpSlideModeView rootView,
            @NonNull UpSlideModeView upslideBatteryModeContainer) {
        this.rootView = rootView;
        this.upslideBatteryModeContainer = upslideBatteryModeContainer;
    }

    @Override
    @NonNull
    public UpSlideModeView getRoot() {
        return rootView;
    }

    @NonNull
    public static BatteryModeChageOs40Binding bind(@NonNull View rootView) {
        // Without child lookups there is no missing-id path, so the only failures are a null
        // rootView here or a ClassCastException below when the root is not an UpSlideModeView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        UpSlideModeView upslideBatteryModeContainer = (UpSlideModeView) rootView;

        return new BatteryModeChageOs40Binding((UpSlideModeView) rootView,
                upslideBatteryModeContainer);
    }

    @NonNull
    public static BatteryModeChageOs40Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BatteryModeChageOs40Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the layout root that bind
        // casts; attaching is done by addView when asked, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.batteryModeChageOs40, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
