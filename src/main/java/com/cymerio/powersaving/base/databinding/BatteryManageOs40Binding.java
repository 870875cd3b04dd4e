/*
 * Gives typed access to the views of one inflated layout whose root is a LinearLayout, with seven
 * VListContent children found by id. inflate builds the tree from the layout resource and passes
 * the root to bind, which may also receive a root inflated elsewhere. bind checks the seven ids in
 * order and throws NullPointerException naming the first one missing, so every field of a returned
 * binding is set.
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

import com.torviria.widget.listitem.VListContent;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class BatteryManageOs40Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final VListContent backgroundPowerManageContent;

    @NonNull
    public final VListContent batteryHealthAndCharge;

    @NonNull
    public final VListContent batteryLevelShowContent;

    @NonNull
    public final LinearLayout batteryManageContainer;

    @NonNull
    public final VListContent batteryTip;

    @NonNull
    public final VListContent healthPowerLayout;

    @NonNull
    public final VListContent optimizeChargeLayout;

    @NonNull
    public final VListContent savingManageContent;

    private BatteryManageOs40Binding(@NonNull LinearLayout rootView,
            @NonNull VListContent backgroundPowerManageContent,
            @NonNull VListContent batteryHealthAndCharge,
            @NonNull VListContent batteryLevelShowContent,
            @NonNull LinearLayout batteryManageContainer, @NonNull VListContent batteryTip,
            @NonNull VListContent healthPowerLayout, @NonNull VListContent optimizeChargeLayout,
            @NonNull VListContent savingManageContent) {
        this.rootView = rootView;
        this.backgroundPowerManageContent = backgroundPowerManageContent;
        this.batteryHealthAndCharge = batteryHealthAndCharge;
        this.batteryLevelShowContent = batteryLevelShowContent;
        this.batteryManageContainer = batteryManageContainer;
        this.batteryTip = batteryTip;
        this.healthPowerLayout = healthPowerLayout;
        this.optimizeChargeLayout = optimizeChargeLayout;
        this.savingManageContent = savingManageContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BatteryManageOs40Binding bind(@NonNull View rootView) {
        // Leaving this block means the view with the current id was not found.
        int id;
        // The ids are tried in the order of the steps below, and the first null stops the search.
        // With backgroundPowerManageContent absent, id is still its id at the break, so that name
        // is reported and the six later ids are not checked even if some of them are also absent.
        missingId: {
            id = ViewIds.backgroundPowerManageContent;
            VListContent backgroundPowerManageContent = (VListContent) ViewBindings.findChildViewById(rootView, id);
            if (backgroundPowerManageContent == null) {
                break missingId;
            }

            id = ViewIds.batteryHealthAndCharge;
            VListContent batteryHealthAndCharge = (VListContent) ViewBindings.findChildViewById(rootView, id);
            if (batteryHealthAndCharge == null) {
                break missingId;
            }

            id = ViewIds.batteryLevelShowContent;
            VListContent batteryLevelShowContent = (VListContent) ViewBindings.findChildViewById(rootView, id);
            if (batteryLevelShowContent == null) {
                break missingId;
            }

            // The root serves as this container, so no lookup or null check is needed.
            LinearLayout batteryManageContainer = (LinearLayout) rootView;

            id = ViewIds.batteryTip;
            VListContent batteryTip = (VListContent) ViewBindings.findChildViewById(rootView, id);
            if (batteryTip == null) {
                break missingId;
            }

            id = ViewIds.healthPowerLayout;
            VListContent healthPowerLayout = (VListContent) ViewBindings.findChildViewById(rootView, id);
            if (healthPowerLayout == null) {
                break missingId;
            }

            id = ViewIds.optimizeChargeLayout;
            VListContent optimizeChargeLayout = (VListContent) ViewBindings.findChildViewById(rootView, id);
            if (optimizeChargeLayout == null) {
                break missingId;
            }

            id = ViewIds.savingManageContent;
            VListContent savingManageContent = (VListContent) ViewBindings.findChildViewById(rootView, id);
            if (savingManageContent == null) {
                break missingId;
            }

            return new BatteryManageOs40Binding((LinearLayout) rootView,
                    backgroundPowerManageContent, batteryHealthAndCharge, batteryLevelShowContent,
                    batteryManageContainer, batteryTip, healthPowerLayout, optimizeChargeLayout,
                    savingManageContent);
        }
        // Runs only after a break, turning the failed id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BatteryManageOs40Binding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BatteryManageOs40Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed so inflate returns the layout's root rather than parent, which bind
        // needs; a given parent still shapes the root's layout params.
        View root = inflater.inflate(LayoutIds.batteryManageOs40, parent, false);
        if (attachToParent) {
            // parent must be non-null here, since addView is called on it whenever attachToParent
            // is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
