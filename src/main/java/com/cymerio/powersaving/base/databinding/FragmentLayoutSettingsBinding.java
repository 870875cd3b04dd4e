package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import app.res2.LayoutIds;
import app.res2.ViewIds;

/**
 * Wrapper class for View Binding.
 */
public final class FragmentLayoutSettingsBinding implements ViewBinding {
    /**
     * Root view associated with this binding.
     */
    @NonNull
    private final NestedScrollLayout rootView;

    /**
     * Same object as the root view; the layout root carries this id.
     */
    @NonNull
    public final NestedScrollLayout recyclerViewNestedLayoutContainer;

    @NonNull
    public final VRecyclerView recyclerViewSetting;

    private FragmentLayoutSettingsBinding(@NonNull NestedScrollLayout rootView,
            @NonNull NestedScrollLayout recyclerViewNestedLayoutContainer,
            @NonNull VRecyclerView recyclerViewSetting) {
        this.rootView = rootView;
        this.recyclerViewNestedLayoutContainer = recyclerViewNestedLayoutContainer;
        this.recyclerViewSetting = recyclerViewSetting;
    }

    @Override
    @NonNull
    public NestedScrollLayout getRoot() {
        return rootView;
    }

    /**
     * Binds an inflated layout to this binding class.
     *
     * @param rootView root view of the layout
     */
    @NonNull
    public static FragmentLayoutSettingsBinding bind(@NonNull View rootView) {
        // The container field is the root cast again, so a root of another type fails here with
        // ClassCastException before any lookup.
        NestedScrollLayout rootView2 = (NestedScrollLayout) rootView;
        // Only direct descendants of the root are searched; a missing view is reported by its
        // resource name rather than its numeric id.
        VRecyclerView recyclerViewSetting = ViewBindings.findChildViewById(rootView,
                ViewIds.recycler_view_setting);
        if (recyclerViewSetting == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(ViewIds.recycler_view_setting)));
        }

        return new FragmentLayoutSettingsBinding((NestedScrollLayout) rootView,
                rootView2,
                recyclerViewSetting);
    }

    /**
     * Inflate and bind a view to the binding class.
     * @param inflater layout inflater
     * @return view binding object
     */
    @NonNull
    public static FragmentLayoutSettingsBinding inflate(
            @NonNull LayoutInflater inflater) {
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
    public static FragmentLayoutSettingsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent while not attaching lets the inflater apply the parent's layout
        // params; attaching happens below so bind sees the root.
        View root = inflater.inflate(LayoutIds.fragment_layout_settings, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }
}
