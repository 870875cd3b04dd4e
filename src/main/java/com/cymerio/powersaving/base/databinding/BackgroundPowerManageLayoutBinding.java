/*
 * Gives typed access to the views of one inflated layout: the root RelativeLayout and nine child
 * views found by id, one of which is a ViewStub. The inflate overloads build the view tree from
 * the layout resource and hand its root to bind, which can also be used on a root inflated
 * elsewhere. bind checks the nine ids in a fixed order and throws on the first one absent from the
 * tree, so a returned binding always has all eleven references set.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.components.indexbar.VToastThumb;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class BackgroundPowerManageLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout activityRootView;

    @NonNull
    public final VGridLinearLayout batteryGridLayout;

    /**
     * Holds the ViewStub itself; ViewStub.inflate removes the stub from the tree and returns the
     * new view, so code needing that view must keep the return value rather than read this field.
     */
    @NonNull
    public final ViewStub batteryGridSpinner;

    @NonNull
    public final VBlankView emptyImageView;

    @NonNull
    public final LinearLayout gridParentLayout;

    @NonNull
    public final VProgressBar progress;

    @NonNull
    public final VRecyclerView recyclerView;

    @NonNull
    public final NestedScrollLayout recyclerViewNestedLayoutContainer;

    @NonNull
    public final VToolbar titleView;

    @NonNull
    public final VToastThumb toastThumb;

    private BackgroundPowerManageLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout activityRootView, @NonNull VGridLinearLayout batteryGridLayout,
            @NonNull ViewStub batteryGridSpinner, @NonNull VBlankView emptyImageView,
            @NonNull LinearLayout gridParentLayout, @NonNull VProgressBar progress,
            @NonNull VRecyclerView recyclerView,
            @NonNull NestedScrollLayout recyclerViewNestedLayoutContainer,
            @NonNull VToolbar titleView, @NonNull VToastThumb toastThumb) {
        this.rootView = rootView;
        this.activityRootView = activityRootView;
        this.batteryGridLayout = batteryGridLayout;
        this.batteryGridSpinner = batteryGridSpinner;
        this.emptyImageView = emptyImageView;
        this.gridParentLayout = gridParentLayout;
        this.progress = progress;
        this.recyclerView = recyclerView;
        this.recyclerViewNestedLayoutContainer = recyclerViewNestedLayoutContainer;
        this.titleView = titleView;
        this.toastThumb = toastThumb;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BackgroundPowerManageLayoutBinding bind(@NonNull View rootView) {
        // Leaving this block means the view with the current id was not found.
        int id;
        // id is updated before every lookup, so after a break it names the absent view. If
        // batteryGridLayout and batteryGridSpinner are found but emptyImageView is not, id is
        // ViewIds.emptyImageView at the break and the thrown message carries that resource's name;
        // the later ids are never checked.
        missingId: {
            // Taken straight from the root with no null check, because the root is the view being
            // bound.
            RelativeLayout activityRootView = (RelativeLayout) rootView;

            id = ViewIds.batteryGridLayout;
            VGridLinearLayout batteryGridLayout = (VGridLinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (batteryGridLayout == null) {
                break missingId;
            }

            id = ViewIds.batteryGridSpinner;
            ViewStub batteryGridSpinner = (ViewStub) ViewBindings.findChildViewById(rootView, id);
            if (batteryGridSpinner == null) {
                break missingId;
            }

            id = ViewIds.emptyImageView;
            VBlankView emptyImageView = (VBlankView) ViewBindings.findChildViewById(rootView, id);
            if (emptyImageView == null) {
                break missingId;
            }

            id = ViewIds.gridParentLayout;
            LinearLayout gridParentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (gridParentLayout == null) {
                break missingId;
            }

            id = ViewIds.progress;
            VProgressBar progress = (VProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = ViewIds.recyclerView;
            VRecyclerView recyclerView = (VRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.recyclerViewNestedLayoutContainer;
            NestedScrollLayout recyclerViewNestedLayoutContainer =
                    (NestedScrollLayout) ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewNestedLayoutContainer == null) {
                break missingId;
            }

            id = ViewIds.titleView;
            VToolbar titleView = (VToolbar) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ViewIds.toastThumb;
            VToastThumb toastThumb = (VToastThumb) ViewBindings.findChildViewById(rootView, id);
            if (toastThumb == null) {
                break missingId;
            }

            return new BackgroundPowerManageLayoutBinding((RelativeLayout) rootView, activityRootView,
                    batteryGridLayout, batteryGridSpinner, emptyImageView, gridParentLayout,
                    progress, recyclerView, recyclerViewNestedLayoutContainer, titleView,
                    toastThumb);
        }
        // Only reachable via break; the resource name is looked up from the id left by the failed
        // step.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BackgroundPowerManageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment: the caller adds the returned root to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BackgroundPowerManageLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the call returns the inflated root, not parent; when
        // attaching is wanted it is done by addView below, with layout params already built from
        // parent.
        View root = inflater.inflate(LayoutIds.backgroundPowerManageLayout, parent, false);
        // A true attachToParent needs a non-null parent; with null, addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
