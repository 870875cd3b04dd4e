package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymerio.powersaving.view.ListContentTextView;

import app.res2.LayoutIds;
import app.res2.ViewIds;

/**
 * Wrapper class for View Binding.
 */
public final class LastServiceSettingsHeadBinding implements ViewBinding {
    /**
     * Root view associated with this binding.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivLastService;

    @NonNull
    public final ListContentTextView tvLastServiceDescription;

    private LastServiceSettingsHeadBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivLastService,
            @NonNull ListContentTextView tvLastServiceDescription) {
        this.rootView = rootView;
        this.ivLastService = ivLastService;
        this.tvLastServiceDescription = tvLastServiceDescription;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Binds an inflated layout to this binding class.
     *
     * @param rootView root view of the layout
     */
    @NonNull
    public static LastServiceSettingsHeadBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id, which is reported below.
        int id;
        // Both children are required; the first one missing leaves its id in id for the message
        // below.
        missingId: {
            id = ViewIds.iv_last_service;
            ImageView ivLastService = ViewBindings.findChildViewById(rootView, id);
            if (ivLastService == null) {
                break missingId;
            }

            id = ViewIds.tv_last_service_description;
            ListContentTextView tvLastServiceDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvLastServiceDescription == null) {
                break missingId;
            }

            // The root cast is done last, so a root that is not a LinearLayout fails only after
            // both lookups succeed.
            return new LastServiceSettingsHeadBinding((LinearLayout) rootView, ivLastService,
                    tvLastServiceDescription);
        }
        // Only reachable through a break, so id is always a missing view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate and bind a view to the binding class.
     * @param inflater layout inflater
     * @return view binding object
     */
    @NonNull
    public static LastServiceSettingsHeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate and bind a view to the binding class.
     * @param inflater layout inflater
     * @param parent parent view group
     * @param attachToParent whether to add the inflated view to <code>parent</code>
     * @return view binding object
     */
    @NonNull
    public static LastServiceSettingsHeadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the layout root.
        View root = inflater.inflate(LayoutIds.last_service_settings_head, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
