package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymerio.powersaving.fulscroll.BatteryRecycleView;
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import app.res2.LayoutIds;
import app.res2.ViewIds;

/**
 * Wrapper class for View Binding.
 */
public final class MainListLeftLayoutBinding implements ViewBinding {
    /**
     * Root view associated with this binding.
     */
    @NonNull
    private final NestedScrollRefreshLoadMoreLayout rootView;

    /**
     * Same object as the root view; the root carries this id.
     */
    @NonNull
    public final NestedScrollRefreshLoadMoreLayout toolbarRecyclerViewNestedLayoutContainer;

    @NonNull
    public final BatteryRecycleView toolbarRecyclerview;

    private MainListLeftLayoutBinding(@NonNull NestedScrollRefreshLoadMoreLayout rootView,
            @NonNull NestedScrollRefreshLoadMoreLayout toolbarRecyclerViewNestedLayoutContainer,
            @NonNull BatteryRecycleView toolbarRecyclerview) {
        this.rootView = rootView;
        this.toolbarRecyclerViewNestedLayoutContainer = toolbarRecyclerViewNestedLayoutContainer;
        this.toolbarRecyclerview = toolbarRecyclerview;
    }

    @Override
    @NonNull
    public NestedScrollRefreshLoadMoreLayout getRoot() {
        return rootView;
    }

    /**
     * Binds an inflated layout to this binding class.
     *
     * @param rootView root view of the layout
     */
    @NonNull
    public static MainListLeftLayoutBinding bind(@NonNull View rootView) {
        // Cast before the lookup, so a root of the wrong type fails with ClassCastException rather
        // than the missing-view error.
        NestedScrollRefreshLoadMoreLayout rootView2 = (NestedScrollRefreshLoadMoreLayout) rootView;
        // The only required child; its absence throws, naming the resource.
        BatteryRecycleView toolbarRecyclerview = ViewBindings.findChildViewById(rootView,
                ViewIds.toolbar_recyclerview);
        if (toolbarRecyclerview == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(ViewIds.toolbar_recyclerview)));
        }

        return new MainListLeftLayoutBinding((NestedScrollRefreshLoadMoreLayout) rootView,
                rootView2,
                toolbarRecyclerview);
    }

    /**
     * Inflate and bind a view to the binding class.
     * @param inflater layout inflater
     * @return view binding object
     */
    @NonNull
    public static MainListLeftLayoutBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static MainListLeftLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind gets the layout root; a null parent with attachToParent true
        // throws at addView.
        View root = inflater.inflate(LayoutIds.main_list_left_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
