/*
 * Binds one inflated LinearLayout layout to typed fields: the root itself, also exposed as
 * seekBarLayout, and six children. They include a gear seek bar, a divider, two plain TextView
 * labels and two ListContentTextView texts, one of them found under the framework id
 * android.R.id.title. The inflate overloads inflate the layout and call bind, which checks the
 * children in a fixed order inside a labeled block and throws NullPointerException naming the
 * first id not found. The binding keeps only these view references.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymerio.powersaving.view.ListContentTextView;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.vgearseekbar.VGearSeekbarCompat;

import app.res2.LayoutIds;
import app.res2.ViewIds;

/**
 * Wrapper class for View Binding.
 */
public final class LastPowerSeekBarLayoutBinding implements ViewBinding {
    /**
     * Root view associated with this binding.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Like each child field, assigned once in the constructor and never null in a binding that
     * bind returned.
     */
    @NonNull
    public final ListContentTextView currentProgress;

    @NonNull
    public final VGearSeekbarCompat lastPowerSeekbar;

    @NonNull
    public final VDivider lastPowerSeekbarDivider;

    @NonNull
    public final TextView maximumText;

    @NonNull
    public final TextView minimumText;

    @NonNull
    public final LinearLayout seekBarLayout;

    @NonNull
    public final ListContentTextView title;

    /**
     * Private, so instances are made only by bind, after every lookup has passed.
     */
    private LastPowerSeekBarLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ListContentTextView currentProgress,
            @NonNull VGearSeekbarCompat lastPowerSeekbar,
            @NonNull VDivider lastPowerSeekbarDivider, @NonNull TextView maximumText,
            @NonNull TextView minimumText, @NonNull LinearLayout seekBarLayout,
            @NonNull ListContentTextView title) {
        this.rootView = rootView;
        this.currentProgress = currentProgress;
        this.lastPowerSeekbar = lastPowerSeekbar;
        this.lastPowerSeekbarDivider = lastPowerSeekbarDivider;
        this.maximumText = maximumText;
        this.minimumText = minimumText;
        this.seekBarLayout = seekBarLayout;
        this.title = title;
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
    public static LastPowerSeekBarLayoutBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id, which is reported below.
        int id;
        missingId: {
            // Each lookup first stores its id, so a break leaves id naming the failed view. For
            // example, a missing maximum_text ends the block after three successful lookups, and
            // the message names maximum_text.
            id = ViewIds.current_progress;
            // findChildViewById looks only below rootView. A child of another class under this id
            // throws ClassCastException at the assignment, because the result type is inferred
            // from the variable.
            ListContentTextView currentProgress = ViewBindings.findChildViewById(rootView, id);
            if (currentProgress == null) {
                break missingId;
            }

            id = ViewIds.last_power_seekbar;
            VGearSeekbarCompat lastPowerSeekbar = ViewBindings.findChildViewById(rootView, id);
            if (lastPowerSeekbar == null) {
                break missingId;
            }

            id = ViewIds.last_power_seekbar_divider;
            VDivider lastPowerSeekbarDivider = ViewBindings.findChildViewById(rootView, id);
            if (lastPowerSeekbarDivider == null) {
                break missingId;
            }

            id = ViewIds.maximum_text;
            TextView maximumText = ViewBindings.findChildViewById(rootView, id);
            if (maximumText == null) {
                break missingId;
            }

            id = ViewIds.minimum_text;
            TextView minimumText = ViewBindings.findChildViewById(rootView, id);
            if (minimumText == null) {
                break missingId;
            }

            // seekBarLayout needs no lookup because it is the root itself. The cast throws
            // ClassCastException when the root is not a LinearLayout, after the five checks above
            // have passed.
            LinearLayout seekBarLayout = (LinearLayout) rootView;

            // This is a framework id, so a missing title is reported under the android package in
            // the message rather than the app's.
            id = android.R.id.title;
            ListContentTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new LastPowerSeekBarLayoutBinding((LinearLayout) rootView, currentProgress,
                    lastPowerSeekbar, lastPowerSeekbarDivider, maximumText, minimumText,
                    seekBarLayout, title);
        }
        // Reachable only through a break, because the block otherwise ends in the return.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate and bind a view to the binding class.
     * @param inflater layout inflater
     * @return view binding object
     */
    @NonNull
    public static LastPowerSeekBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static LastPowerSeekBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so the parent, if any, only supplies layout params;
        // attaching is done explicitly below.
        View root = inflater.inflate(LayoutIds.last_power_seek_bar_layout, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException here, before
            // bind runs.
            parent.addView(root);
        }
        return bind(root);
    }
}
