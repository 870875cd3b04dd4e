/*
 * Gives typed access to the views of one inflated layout: the root RelativeLayout plus eight child
 * views found by id. inflate turns the layout resource into a view tree and passes its root to
 * bind, and bind can also be called directly on a root inflated elsewhere. bind looks the children
 * up in a fixed order and either returns a binding with every field set or throws on the first id
 * it cannot find, so the public fields are never null once an instance exists.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cymerio.powersaving.view.ListContentTextView;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.responsive.VGridRelativeLayout;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.toolbar.VToolbar;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class AppPowerDetailLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView appIcon;

    @NonNull
    public final VGridRelativeLayout appLayout;

    @NonNull
    public final ListContentTextView appName;

    @NonNull
    public final RelativeLayout holdingLayout;

    @NonNull
    public final VTabLayout tabLayoutTitleNoIcon;

    @NonNull
    public final VToolbar titleview;

    @NonNull
    public final VBlurLinearLayout topBlurView;

    @NonNull
    public final ViewPager2 viewPager2;

    @NonNull
    public final ScrollView viewPager2Container;

    /**
     * Private, so instances come only from bind, after every argument has passed its null check.
     */
    private AppPowerDetailLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appIcon,
            @NonNull VGridRelativeLayout appLayout, @NonNull ListContentTextView appName,
            @NonNull RelativeLayout holdingLayout, @NonNull VTabLayout tabLayoutTitleNoIcon,
            @NonNull VToolbar titleview, @NonNull VBlurLinearLayout topBlurView,
            @NonNull ViewPager2 viewPager2, @NonNull ScrollView viewPager2Container) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.appLayout = appLayout;
        this.appName = appName;
        this.holdingLayout = holdingLayout;
        this.tabLayoutTitleNoIcon = tabLayoutTitleNoIcon;
        this.titleview = titleview;
        this.topBlurView = topBlurView;
        this.viewPager2 = viewPager2;
        this.viewPager2Container = viewPager2Container;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppPowerDetailLayoutBinding bind(@NonNull View rootView) {
        // Leaving this block means the view with the current id was not found.
        int id;
        // Each step writes its id into id before searching, so when a break leaves the block, id
        // still holds the view that was missing. For example, if appIcon is found but appLayout is
        // not, the block exits with id set to ViewIds.appLayout and the message names that
        // resource.
        missingId: {
            id = ViewIds.appIcon;
            ImageView appIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (appIcon == null) {
                break missingId;
            }

            id = ViewIds.appLayout;
            VGridRelativeLayout appLayout = (VGridRelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (appLayout == null) {
                break missingId;
            }

            id = ViewIds.appName;
            ListContentTextView appName = (ListContentTextView) ViewBindings.findChildViewById(rootView, id);
            if (appName == null) {
                break missingId;
            }

            RelativeLayout holdingLayout = (RelativeLayout) rootView;

            id = ViewIds.tabLayoutTitleNoIcon;
            VTabLayout tabLayoutTitleNoIcon = (VTabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayoutTitleNoIcon == null) {
                break missingId;
            }

            id = ViewIds.titleview;
            VToolbar titleview = (VToolbar) ViewBindings.findChildViewById(rootView, id);
            if (titleview == null) {
                break missingId;
            }

            id = ViewIds.topBlurView;
            VBlurLinearLayout topBlurView = (VBlurLinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (topBlurView == null) {
                break missingId;
            }

            id = ViewIds.viewPager2;
            ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (viewPager2 == null) {
                break missingId;
            }

            id = ViewIds.viewPager2Container;
            ScrollView viewPager2Container = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (viewPager2Container == null) {
                break missingId;
            }

            return new AppPowerDetailLayoutBinding((RelativeLayout) rootView, appIcon, appLayout,
                    appName, holdingLayout, tabLayoutTitleNoIcon, titleview, topBlurView, viewPager2,
                    viewPager2Container);
        }
        // Reached only through a break; getResourceName turns the numeric id into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AppPowerDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are not turned into layout params, and
        // the view stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppPowerDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the layout's own root instead of parent, which
        // bind needs; a non-null parent still supplies the root's layout params, and attaching
        // happens below.
        View root = inflater.inflate(LayoutIds.appPowerDetailLayout, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }
}
