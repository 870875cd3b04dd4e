/*
 * Gives typed access to one inflated layout: its LinearLayout root and five children found by id,
 * a PowerGearSeekbar, three ListContentTextView items and a VDivider. inflate builds the tree from
 * the layout resource and hands the root to bind, and bind can also bind a root inflated
 * elsewhere. bind resolves the five ids in order and throws on the first missing one, so each
 * field of a returned binding is non-null.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymerio.powersaving.view.ListContentTextView;
import com.cymerio.powersaving.view.PowerGearSeekbar;
import com.torviria.widget.components.divider.VDivider;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class BatteryModeChageUpslideBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final PowerGearSeekbar batterySeekbar;

    @NonNull
    public final ListContentTextView upslideBatteryModeNormal;

    @NonNull
    public final ListContentTextView upslideBatteryModePerformance;

    @NonNull
    public final ListContentTextView upslideBatteryModePowersave;

    @NonNull
    public final VDivider upslideDivider;

    /**
     * Private; instances are built only by bind, after all five children were found.
     */
    private BatteryModeChageUpslideBinding(@NonNull LinearLayout rootView,
            @NonNull PowerGearSeekbar batterySeekbar,
            @NonNull ListContentTextView upslideBatteryModeNormal,
            @NonNull ListContentTextView upslideBatteryModePerformance,
            @NonNull ListContentTextView upslideBatteryModePowersave,
            @NonNull VDivider upslideDivider) {
        this.rootView = rootView;
        this.batterySeekbar = batterySeekbar;
        this.upslideBatteryModeNormal = upslideBatteryModeNormal;
        this.upslideBatteryModePerformance = upslideBatteryModePerformance;
        this.upslideBatteryModePowersave = upslideBatteryModePowersave;
        this.upslideDivider = upslideDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BatteryModeChageUpslideBinding bind(@NonNull View rootView) {
        // Leaving this block means the view with the current id was not found.
        int id;
        // id records the step in progress, so a break leaves it on the absent view. If the seekbar
        // and upslideBatteryModeNormal are found but upslideBatteryModePerformance is not, id
        // equals ViewIds.upslideBatteryModePerformance at the break and only that name appears in
        // the message.
        missingId: {
            id = ViewIds.batterySeekbar;
            PowerGearSeekbar batterySeekbar = (PowerGearSeekbar) ViewBindings.findChildViewById(rootView, id);
            if (batterySeekbar == null) {
                break missingId;
            }

            id = ViewIds.upslideBatteryModeNormal;
            ListContentTextView upslideBatteryModeNormal =
                    (ListContentTextView) ViewBindings.findChildViewById(rootView, id);
            if (upslideBatteryModeNormal == null) {
                break missingId;
            }

            id = ViewIds.upslideBatteryModePerformance;
            ListContentTextView upslideBatteryModePerformance =
                    (ListContentTextView) ViewBindings.findChildViewById(rootView, id);
            if (upslideBatteryModePerformance == null) {
                break missingId;
            }

            id = ViewIds.upslideBatteryModePowersave;
            ListContentTextView upslideBatteryModePowersave =
                    (ListContentTextView) ViewBindings.findChildViewById(rootView, id);
            if (upslideBatteryModePowersave == null) {
                break missingId;
            }

            id = ViewIds.upslideDivider;
            VDivider upslideDivider = (VDivider) ViewBindings.findChildViewById(rootView, id);
            if (upslideDivider == null) {
                break missingId;
            }

            return new BatteryModeChageUpslideBinding((LinearLayout) rootView, batterySeekbar,
                    upslideBatteryModeNormal, upslideBatteryModePerformance,
                    upslideBatteryModePowersave, upslideDivider);
        }
        // Only entered after a break; the resource name of the id left by the failed step goes
        // into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BatteryModeChageUpslideBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is inflated without container layout params and is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BatteryModeChageUpslideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the return value is the layout's root, which bind needs, and
        // not parent; attaching, if wanted, is done just below.
        View root = inflater.inflate(LayoutIds.batteryModeChageUpslide, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent makes this call throw NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }
}
