package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torviria.widget.spinner.VSpinner;

import app.res2.LayoutIds;

/**
 * Wrapper class for View Binding.
 */
public final class ExcessivePowerManagerSpinnerBinding implements ViewBinding {
    /**
     * Root view associated with this binding.
     */
    @NonNull
    private final VSpinner rootView;

    /**
     * The spinner is the layout root itself, so this field and the root view are the same object.
     */
    @NonNull
    public final VSpinner excessivceNiceSpinner;

    private ExcessivePowerManagerSpinnerBinding(@NonNull VSpinner rootView,
            @NonNull VSpinner excessivceNiceSpinner) {
        this.rootView = rootView;
        this.excessivceNiceSpinner = excessivceNiceSpinner;
    }

    @Override
    @NonNull
    public VSpinner getRoot() {
        return rootView;
    }

    /**
     * Binds an inflated layout to this binding class.
     *
     * @param rootView root view of the layout, which is also the spinner
     */
    @NonNull
    public static ExcessivePowerManagerSpinnerBinding bind(@NonNull View rootView) {
        // Explicit check despite the annotation, since the cast below would otherwise pass a null
        // through into a binding whose fields are declared non-null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // No child lookup is done; the root must be a VSpinner or this cast throws
        // ClassCastException.
        VSpinner excessivceNiceSpinner = (VSpinner) rootView;

        return new ExcessivePowerManagerSpinnerBinding((VSpinner) rootView, excessivceNiceSpinner);
    }

    /**
     * Inflate and bind a view to the binding class.
     * @param inflater layout inflater
     * @return view binding object
     */
    @NonNull
    public static ExcessivePowerManagerSpinnerBinding inflate(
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
    public static ExcessivePowerManagerSpinnerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToParent false and adds the view by hand afterwards, so bind always
        // receives the layout root rather than the parent.
        View root = inflater.inflate(LayoutIds.excessive_power_manager_spinner, parent,
                false);
        if (attachToParent) {
            // Only reached when attachToParent is true; a null parent then throws here.
            parent.addView(root);
        }
        return bind(root);
    }

}
