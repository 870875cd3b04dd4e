/*
 * Binds one inflated layout to typed fields: a LinearLayout root and six children, which are four
 * AutoScaleTextView texts and two LinearLayout containers. Either inflate overload inflates the
 * layout and passes the result to bind. bind looks up each child by id in a fixed order and throws
 * NullPointerException naming the first id it cannot find. The private constructor then stores the
 * views that were found. The object holds only these view references and keeps no other state.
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

import com.cymerio.powersaving.view.AutoScaleTextView;

import app.res2.LayoutIds;
import app.res2.ViewIds;

/**
 * Wrapper class for View Binding.
 */
public final class HourBatteryScreenUsageLayoutBinding implements ViewBinding {
    /**
     * Root view associated with this binding.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up by its id in bind; like every child field it is set once in the constructor and is
     * never null in a binding that bind returned.
     */
    @NonNull
    public final AutoScaleTextView lightScreenActivityDuration;

    @NonNull
    public final LinearLayout offScreenActivityDurationContainer;

    @NonNull
    public final LinearLayout onScreenActivityDurationContainer;

    @NonNull
    public final AutoScaleTextView screenOffActivityDuration;

    @NonNull
    public final AutoScaleTextView screenOffActivityDurationSummary;

    @NonNull
    public final AutoScaleTextView screenOnActivityDurationSummary;

    /**
     * Private, so bind is the only way to create an instance; it stores the views bind found
     * without checking them again.
     */
    private HourBatteryScreenUsageLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull AutoScaleTextView lightScreenActivityDuration,
            @NonNull LinearLayout offScreenActivityDurationContainer,
            @NonNull LinearLayout onScreenActivityDurationContainer,
            @NonNull AutoScaleTextView screenOffActivityDuration,
            @NonNull AutoScaleTextView screenOffActivityDurationSummary,
            @NonNull AutoScaleTextView screenOnActivityDurationSummary) {
        this.rootView = rootView;
        this.lightScreenActivityDuration = lightScreenActivityDuration;
        this.offScreenActivityDurationContainer = offScreenActivityDurationContainer;
        this.onScreenActivityDurationContainer = onScreenActivityDurationContainer;
        this.screenOffActivityDuration = screenOffActivityDuration;
        this.screenOffActivityDurationSummary = screenOffActivityDurationSummary;
        this.screenOnActivityDurationSummary = screenOnActivityDurationSummary;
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
    public static HourBatteryScreenUsageLayoutBinding bind(@NonNull View rootView) {
        // findChildViewById searches the children of rootView but not rootView itself, so an id
        // set only on the root counts as missing here. Its result type is inferred from this
        // variable, so a view of another class under this id throws ClassCastException at this
        // assignment.
        AutoScaleTextView lightScreenActivityDuration = ViewBindings.findChildViewById(rootView,
                ViewIds.light_screen_activity_duration);
        if (lightScreenActivityDuration == null) {
            // The message ends with the full resource name from getResourceName, in the form
            // package:id/name, so the log shows which child is absent. The checks run in field
            // order and stop at the first failure.
            throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(ViewIds.light_screen_activity_duration)));
        }
        LinearLayout offScreenActivityDurationContainer = ViewBindings.findChildViewById(rootView,
                ViewIds.off_screen_activity_duration_container);
        if (offScreenActivityDurationContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(ViewIds.off_screen_activity_duration_container)));
        }
        LinearLayout onScreenActivityDurationContainer = ViewBindings.findChildViewById(rootView,
                ViewIds.on_screen_activity_duration_container);
        if (onScreenActivityDurationContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(ViewIds.on_screen_activity_duration_container)));
        }
        AutoScaleTextView screenOffActivityDuration = ViewBindings.findChildViewById(rootView,
                ViewIds.screen_off_activity_duration);
        if (screenOffActivityDuration == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(ViewIds.screen_off_activity_duration)));
        }
        AutoScaleTextView screenOffActivityDurationSummary = ViewBindings.findChildViewById(rootView,
                ViewIds.screen_off_activity_duration_summary);
        if (screenOffActivityDurationSummary == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(ViewIds.screen_off_activity_duration_summary)));
        }
        AutoScaleTextView screenOnActivityDurationSummary = ViewBindings.findChildViewById(rootView,
                ViewIds.screen_on_activity_duration_summary);
        if (screenOnActivityDurationSummary == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(ViewIds.screen_on_activity_duration_summary)));
        }

        // The cast requires the inflated root to be a LinearLayout; any other root type throws
        // ClassCastException, and only after all six lookups have passed.
        return new HourBatteryScreenUsageLayoutBinding((LinearLayout) rootView,
                lightScreenActivityDuration, offScreenActivityDurationContainer,
                onScreenActivityDurationContainer, screenOffActivityDuration,
                screenOffActivityDurationSummary, screenOnActivityDurationSummary);
    }

    /**
     * Inflate and bind a view to the binding class.
     * @param inflater layout inflater
     * @return view binding object
     */
    @NonNull
    public static HourBatteryScreenUsageLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a parent and stays
        // detached.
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
    public static HourBatteryScreenUsageLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from the
        // parent without adding the view, so attaching is left to the explicit addView below.
        View root = inflater.inflate(LayoutIds.hour_battery_screen_usage_layout, parent,
                false);
        if (attachToParent) {
            // With attachToParent true this needs a non-null parent; a null parent throws
            // NullPointerException here before bind runs, so nothing is bound.
            parent.addView(root);
        }
        return bind(root);
    }

}
