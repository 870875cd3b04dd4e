/*
 * Binds the views of the power_main_fragment layout to typed fields, either by inflating that
 * layout or by wrapping a view tree that is already inflated. Both inflate overloads end in bind,
 * which looks up each required child ID in a fixed order and builds an instance only when every
 * one is found. The first ID that is absent stops the lookup with a NullPointerException naming
 * that resource. The root must be a BatteryCoordinateLayout, and it is exposed both through
 * getRoot() and as batteryMainContainer. Instances hold only final view references and keep no
 * other state.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cymerio.powersaving.fulscroll.BatteryCoordinateLayout;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.responsive.VGridFrameLayout;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tipscard.TipsCard;
import com.torviria.widget.toolbar.VToolbar;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class PowerMainFragmentBinding implements ViewBinding {
    /**
     * Top of the inflated tree, returned by getRoot(). bind fills it with the same object it
     * stores in batteryMainContainer.
     */
    @NonNull
    private final BatteryCoordinateLayout rootView;

    /**
     * Holds the ViewStub placeholder, not the content it inflates. Once a stub is inflated,
     * Android swaps it out of the hierarchy, so this reference then points at a detached stub and
     * the inflated view must be taken from the return value of inflate().
     */
    @NonNull
    public final ViewStub batterManageContainerOs40;

    @NonNull
    public final ViewStub batterViewModeOld;

    @NonNull
    public final ViewStub batterViewModeUpslide;

    @NonNull
    public final CollapsingToolbarLayout batteryCollapsingToolbarLayout;

    @NonNull
    public final VGridLinearLayout batteryGridLayout;

    /**
     * Not looked up by ID: bind fills it by casting the root view itself, so it is the same object
     * as rootView.
     */
    @NonNull
    public final BatteryCoordinateLayout batteryMainContainer;

    @NonNull
    public final VBlurLinearLayout batteryMainLayout;

    @NonNull
    public final TextView batteryManagement;

    @NonNull
    public final ViewStub batteryPercentContentVsub;

    @NonNull
    public final ViewStub batteryPercentContentVsubPredict;

    @NonNull
    public final VGridFrameLayout mainPageViewLoading;

    @NonNull
    public final ViewPager2 mainPageViewPager2;

    @NonNull
    public final VProgressBar mainPageViewPager2Progress;

    @NonNull
    public final TextView modeChange;

    @NonNull
    public final VListContent spsStartContent;

    @NonNull
    public final FrameLayout spsStartContentContainer;

    @NonNull
    public final VBlurLinearLayout substituteHead;

    @NonNull
    public final VTabLayout substituteTabLayout;

    @NonNull
    public final VToolbar substituteTitleview;

    @NonNull
    public final TipsCard suggestTipsCard;

    @NonNull
    public final LinearLayout switchModeLl;

    @NonNull
    public final ImageView syncFailed;

    @NonNull
    public final VTabLayout tabLayoutTitleNoIcon;

    @NonNull
    public final VToolbar titleview;

    @NonNull
    public final AppBarLayout toolbarAppBarLayout;

    /**
     * Private, so bind is the only way to create an instance, and it calls this only after every
     * lookup has returned a non-null view.
     */
    private PowerMainFragmentBinding(@NonNull BatteryCoordinateLayout rootView,
                                     @NonNull ViewStub batterManageContainerOs40,
                                     @NonNull ViewStub batterViewModeOld,
                                     @NonNull ViewStub batterViewModeUpslide,
                                     @NonNull CollapsingToolbarLayout batteryCollapsingToolbarLayout,
                                     @NonNull VGridLinearLayout batteryGridLayout,
                                     @NonNull BatteryCoordinateLayout batteryMainContainer,
                                     @NonNull VBlurLinearLayout batteryMainLayout,
                                     @NonNull TextView batteryManagement,
                                     @NonNull ViewStub batteryPercentContentVsub,
                                     @NonNull ViewStub batteryPercentContentVsubPredict,
                                     @NonNull VGridFrameLayout mainPageViewLoading,
                                     @NonNull ViewPager2 mainPageViewPager2,
                                     @NonNull VProgressBar mainPageViewPager2Progress,
                                     @NonNull TextView modeChange,
                                     @NonNull VListContent spsStartContent,
                                     @NonNull FrameLayout spsStartContentContainer,
                                     @NonNull VBlurLinearLayout substituteHead,
                                     @NonNull VTabLayout substituteTabLayout,
                                     @NonNull VToolbar substituteTitleview,
                                     @NonNull TipsCard suggestTipsCard,
                                     @NonNull LinearLayout switchModeLl,
                                     @NonNull ImageView syncFailed,
                                     @NonNull VTabLayout tabLayoutTitleNoIcon,
                                     @NonNull VToolbar titleview,
                                     @NonNull AppBarLayout toolbarAppBarLayout) {
        this.rootView = rootView;
        this.batterManageContainerOs40 = batterManageContainerOs40;
        this.batterViewModeOld = batterViewModeOld;
        this.batterViewModeUpslide = batterViewModeUpslide;
        this.batteryCollapsingToolbarLayout = batteryCollapsingToolbarLayout;
        this.batteryGridLayout = batteryGridLayout;
        this.batteryMainContainer = batteryMainContainer;
        this.batteryMainLayout = batteryMainLayout;
        this.batteryManagement = batteryManagement;
        this.batteryPercentContentVsub = batteryPercentContentVsub;
        this.batteryPercentContentVsubPredict = batteryPercentContentVsubPredict;
        this.mainPageViewLoading = mainPageViewLoading;
        this.mainPageViewPager2 = mainPageViewPager2;
        this.mainPageViewPager2Progress = mainPageViewPager2Progress;
        this.modeChange = modeChange;
        this.spsStartContent = spsStartContent;
        this.spsStartContentContainer = spsStartContentContainer;
        this.substituteHead = substituteHead;
        this.substituteTabLayout = substituteTabLayout;
        this.substituteTitleview = substituteTitleview;
        this.suggestTipsCard = suggestTipsCard;
        this.switchModeLl = switchModeLl;
        this.syncFailed = syncFailed;
        this.tabLayoutTitleNoIcon = tabLayoutTitleNoIcon;
        this.titleview = titleview;
        this.toolbarAppBarLayout = toolbarAppBarLayout;
    }

    /**
     * Returns the stored root without a cast, as the BatteryCoordinateLayout type that bind has
     * already checked.
     */
    @Override
    @NonNull
    public BatteryCoordinateLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so LayoutInflater cannot build layout params for the root and
     * ignores its layout_ attributes; the caller must attach the root and set its params.
     */
    @NonNull
    public static PowerMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, or addView throws a
     * NullPointerException after inflation has already taken place.
     */
    @NonNull
    public static PowerMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root's layout_ attributes are resolved against it, but
        // attaching is left to the explicit addView below. Either way inflate returns the layout's
        // own root rather than the parent, and that root is what bind expects.
        View root = inflater.inflate(LayoutIds.power_main_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so when a required ID is missing the root has already been
        // added to the parent before the exception is thrown.
        return bind(root);
    }

    /**
     * Works on any view tree, not only one built by inflate, as long as the tree holds every ID
     * below. Lookups stop at the first view that is not found. For example, if the first four
     * views are found and battery_grid_layout is absent, id still holds battery_grid_layout when
     * the block is left, and the message names that resource.
     */
    @NonNull
    public static PowerMainFragmentBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the throw after it can read the last ID that was
        // tried.
        int id;
        // The labeled block turns each failed lookup into a jump to the single throw below,
        // instead of repeating the error code for every view.
        missingId: {
            id = ViewIds.batter_manage_container_os40;
            // findChildViewById searches only the descendants of rootView, never rootView itself,
            // which is why the root is cast below rather than looked up. The generic result is not
            // type-checked here, so a view of a different class under this ID fails at this
            // assignment with a ClassCastException, not with the missing-view error.
            ViewStub batterManageContainerOs40 = ViewBindings.findChildViewById(rootView, id);
            if (batterManageContainerOs40 == null) {
                break missingId;
            }

            id = ViewIds.batter_view_mode_old;
            ViewStub batterViewModeOld = ViewBindings.findChildViewById(rootView, id);
            if (batterViewModeOld == null) {
                break missingId;
            }

            id = ViewIds.batter_view_mode_upslide;
            ViewStub batterViewModeUpslide = ViewBindings.findChildViewById(rootView, id);
            if (batterViewModeUpslide == null) {
                break missingId;
            }

            id = ViewIds.battery_collapsing_toolbar_layout;
            CollapsingToolbarLayout batteryCollapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (batteryCollapsingToolbarLayout == null) {
                break missingId;
            }

            id = ViewIds.battery_grid_layout;
            VGridLinearLayout batteryGridLayout = ViewBindings.findChildViewById(rootView, id);
            if (batteryGridLayout == null) {
                break missingId;
            }

            // A root that is not a BatteryCoordinateLayout fails here with a ClassCastException,
            // and only after the five lookups above have succeeded.
            BatteryCoordinateLayout batteryMainContainer = (BatteryCoordinateLayout) rootView;

            id = ViewIds.battery_main_layout;
            VBlurLinearLayout batteryMainLayout = ViewBindings.findChildViewById(rootView, id);
            if (batteryMainLayout == null) {
                break missingId;
            }

            id = ViewIds.battery_management;
            TextView batteryManagement = ViewBindings.findChildViewById(rootView, id);
            if (batteryManagement == null) {
                break missingId;
            }

            id = ViewIds.battery_percent_content_vsub;
            ViewStub batteryPercentContentVsub = ViewBindings.findChildViewById(rootView, id);
            if (batteryPercentContentVsub == null) {
                break missingId;
            }

            id = ViewIds.battery_percent_content_vsub_predict;
            ViewStub batteryPercentContentVsubPredict = ViewBindings.findChildViewById(rootView, id);
            if (batteryPercentContentVsubPredict == null) {
                break missingId;
            }

            id = ViewIds.main_page_view_loading;
            VGridFrameLayout mainPageViewLoading = ViewBindings.findChildViewById(rootView, id);
            if (mainPageViewLoading == null) {
                break missingId;
            }

            id = ViewIds.main_page_view_pager2;
            ViewPager2 mainPageViewPager2 = ViewBindings.findChildViewById(rootView, id);
            if (mainPageViewPager2 == null) {
                break missingId;
            }

            id = ViewIds.main_page_view_pager2_progress;
            VProgressBar mainPageViewPager2Progress = ViewBindings.findChildViewById(rootView, id);
            if (mainPageViewPager2Progress == null) {
                break missingId;
            }

            id = ViewIds.mode_change;
            TextView modeChange = ViewBindings.findChildViewById(rootView, id);
            if (modeChange == null) {
                break missingId;
            }

            id = ViewIds.sps_start_content;
            VListContent spsStartContent = ViewBindings.findChildViewById(rootView, id);
            if (spsStartContent == null) {
                break missingId;
            }

            id = ViewIds.sps_start_content_container;
            FrameLayout spsStartContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (spsStartContentContainer == null) {
                break missingId;
            }

            id = ViewIds.substitute_head;
            VBlurLinearLayout substituteHead = ViewBindings.findChildViewById(rootView, id);
            if (substituteHead == null) {
                break missingId;
            }

            id = ViewIds.substitute_tab_layout;
            VTabLayout substituteTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (substituteTabLayout == null) {
                break missingId;
            }

            id = ViewIds.substitute_titleview;
            VToolbar substituteTitleview = ViewBindings.findChildViewById(rootView, id);
            if (substituteTitleview == null) {
                break missingId;
            }

            id = ViewIds.suggest_tips_card;
            TipsCard suggestTipsCard = ViewBindings.findChildViewById(rootView, id);
            if (suggestTipsCard == null) {
                break missingId;
            }

            id = ViewIds.switch_mode_ll;
            LinearLayout switchModeLl = ViewBindings.findChildViewById(rootView, id);
            if (switchModeLl == null) {
                break missingId;
            }

            id = ViewIds.sync_failed;
            ImageView syncFailed = ViewBindings.findChildViewById(rootView, id);
            if (syncFailed == null) {
                break missingId;
            }

            id = ViewIds.tab_layout_title_no_icon;
            VTabLayout tabLayoutTitleNoIcon = ViewBindings.findChildViewById(rootView, id);
            if (tabLayoutTitleNoIcon == null) {
                break missingId;
            }

            id = ViewIds.titleview;
            VToolbar titleview = ViewBindings.findChildViewById(rootView, id);
            if (titleview == null) {
                break missingId;
            }

            id = ViewIds.toolbar_app_bar_layout;
            AppBarLayout toolbarAppBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarAppBarLayout == null) {
                break missingId;
            }

            // The root is cast a second time for the rootView parameter and is also passed as
            // batteryMainContainer, so both fields refer to one object.
            return new PowerMainFragmentBinding((BatteryCoordinateLayout) rootView, batterManageContainerOs40,
                    batterViewModeOld, batterViewModeUpslide, batteryCollapsingToolbarLayout, batteryGridLayout,
                    batteryMainContainer, batteryMainLayout, batteryManagement, batteryPercentContentVsub,
                    batteryPercentContentVsubPredict, mainPageViewLoading, mainPageViewPager2,
                    mainPageViewPager2Progress, modeChange, spsStartContent, spsStartContentContainer, substituteHead,
                    substituteTabLayout, substituteTitleview, suggestTipsCard, switchModeLl, syncFailed,
                    tabLayoutTitleNoIcon, titleview, toolbarAppBarLayout);
        }
        // Reached only through a break, with id holding the missing view's ID. getResourceName
        // throws Resources.NotFoundException instead if that ID has no resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
