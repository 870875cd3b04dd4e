package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.listitem.ClickableSpanTextView;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.recommend.VRecommendView;

import app.res2.LayoutIds;
import app.res2.ViewIds;

/**
 * Wrapper class for View Binding.
 */
public final class LastManageLayoutBinding implements ViewBinding {
    /**
     * Root view associated with this binding.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final ImageView ivLastService;

    @NonNull
    public final VListContent lastSwitch;

    @NonNull
    public final VRecommendView recommendView;

    @NonNull
    public final ClickableSpanTextView tvLastServiceDescription;

    private LastManageLayoutBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull ImageView ivLastService, @NonNull VListContent lastSwitch,
            @NonNull VRecommendView recommendView,
            @NonNull ClickableSpanTextView tvLastServiceDescription) {
        this.rootView = rootView;
        this.ivLastService = ivLastService;
        this.lastSwitch = lastSwitch;
        this.recommendView = recommendView;
        this.tvLastServiceDescription = tvLastServiceDescription;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Binds an inflated layout to this binding class.
     *
     * @param rootView root view of the layout
     */
    @NonNull
    public static LastManageLayoutBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id, which is reported below.
        int id;
        // Lookups run in field order and stop at the first missing view; id then names that view
        // in the exception.
        missingId: {
            id = ViewIds.iv_last_service;
            ImageView ivLastService = ViewBindings.findChildViewById(rootView, id);
            if (ivLastService == null) {
                break missingId;
            }

            id = ViewIds.last_switch;
            VListContent lastSwitch = ViewBindings.findChildViewById(rootView, id);
            if (lastSwitch == null) {
                break missingId;
            }

            id = ViewIds.recommend_view;
            VRecommendView recommendView = ViewBindings.findChildViewById(rootView, id);
            if (recommendView == null) {
                break missingId;
            }

            id = ViewIds.tv_last_service_description;
            ClickableSpanTextView tvLastServiceDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvLastServiceDescription == null) {
                break missingId;
            }

            // The root cast happens only after all four children are found, so a root that is not
            // a LinearLayoutCompat fails after the id checks.
            return new LastManageLayoutBinding((LinearLayoutCompat) rootView, ivLastService,
                    lastSwitch, recommendView, tvLastServiceDescription);
        }
        // Only reachable via break, so id is always the id of a view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate and bind a view to the binding class.
     * @param inflater layout inflater
     * @return view binding object
     */
    @NonNull
    public static LastManageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static LastManageLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the returned view is the layout root that bind
        // expects.
        View root = inflater.inflate(LayoutIds.last_manage_layout, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }
}
