/*
 * Binds one inflated layout whose LinearLayout root is exposed twice, as the private root and as
 * activityRootView, plus seven children: a LinearLayout, an ImageView and five ListContentTextView
 * texts. The inflate overloads inflate the layout and pass it to bind. bind checks each child id
 * in turn inside a labeled block, and the first missing id ends the block and becomes a
 * NullPointerException carrying its resource name. The binding holds only the views it found.
 */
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
public final class LastInstructBinding implements ViewBinding {
    /**
     * Root view associated with this binding.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as the root view, because both come from the one cast in bind, so changes
     * through either field act on one view.
     */
    @NonNull
    public final LinearLayout activityRootView;

    @NonNull
    public final LinearLayout imNfcBg;

    @NonNull
    public final ImageView imNfcLast;

    @NonNull
    public final ListContentTextView tvInstructionsConditions;

    @NonNull
    public final ListContentTextView tvInstructionsContent;

    @NonNull
    public final ListContentTextView tvInstructionsMethods;

    @NonNull
    public final ListContentTextView tvInstructionsMethodsContent;

    @NonNull
    public final ListContentTextView tvInstructionsNotice;

    /**
     * Private, so instances come only from bind, which passes an argument here only after checking
     * that it is non-null.
     */
    private LastInstructBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout activityRootView, @NonNull LinearLayout imNfcBg,
            @NonNull ImageView imNfcLast, @NonNull ListContentTextView tvInstructionsConditions,
            @NonNull ListContentTextView tvInstructionsContent,
            @NonNull ListContentTextView tvInstructionsMethods,
            @NonNull ListContentTextView tvInstructionsMethodsContent,
            @NonNull ListContentTextView tvInstructionsNotice) {
        this.rootView = rootView;
        this.activityRootView = activityRootView;
        this.imNfcBg = imNfcBg;
        this.imNfcLast = imNfcLast;
        this.tvInstructionsConditions = tvInstructionsConditions;
        this.tvInstructionsContent = tvInstructionsContent;
        this.tvInstructionsMethods = tvInstructionsMethods;
        this.tvInstructionsMethodsContent = tvInstructionsMethodsContent;
        this.tvInstructionsNotice = tvInstructionsNotice;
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
    public static LastInstructBinding bind(@NonNull View rootView) {
        // This cast runs before any lookup, so a root that is not a LinearLayout throws
        // ClassCastException even if all the children exist.
        LinearLayout activityRootView = (LinearLayout) rootView;

        // A missing child view breaks out with its id, which is reported below.
        int id;
        // id is reassigned before each lookup, so when a break leaves the block it holds exactly
        // the id that failed. For example, if tv_instructions_content is absent, the three earlier
        // lookups succeed and the message names that view.
        missingId: {
            id = ViewIds.im_nfc_bg;
            // Searches only the children of rootView, not rootView itself. The result type comes
            // from this variable, so a view of another class with this id throws
            // ClassCastException here.
            LinearLayout imNfcBg = ViewBindings.findChildViewById(rootView, id);
            if (imNfcBg == null) {
                break missingId;
            }

            id = ViewIds.im_nfc_last;
            ImageView imNfcLast = ViewBindings.findChildViewById(rootView, id);
            if (imNfcLast == null) {
                break missingId;
            }

            id = ViewIds.tv_instructions_conditions;
            ListContentTextView tvInstructionsConditions = ViewBindings.findChildViewById(rootView, id);
            if (tvInstructionsConditions == null) {
                break missingId;
            }

            id = ViewIds.tv_instructions_content;
            ListContentTextView tvInstructionsContent = ViewBindings.findChildViewById(rootView, id);
            if (tvInstructionsContent == null) {
                break missingId;
            }

            id = ViewIds.tv_instructions_methods;
            ListContentTextView tvInstructionsMethods = ViewBindings.findChildViewById(rootView, id);
            if (tvInstructionsMethods == null) {
                break missingId;
            }

            id = ViewIds.tv_instructions_methods_content;
            ListContentTextView tvInstructionsMethodsContent = ViewBindings.findChildViewById(rootView, id);
            if (tvInstructionsMethodsContent == null) {
                break missingId;
            }

            id = ViewIds.tv_instructions_notice;
            ListContentTextView tvInstructionsNotice = ViewBindings.findChildViewById(rootView, id);
            if (tvInstructionsNotice == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned non-null; activityRootView is passed
            // both as the root and as the matching field.
            return new LastInstructBinding(activityRootView, activityRootView,
                    imNfcBg, imNfcLast, tvInstructionsConditions, tvInstructionsContent,
                    tvInstructionsMethods, tvInstructionsMethodsContent, tvInstructionsNotice);
        }
        // Reachable only through a break, since the block otherwise ends in the return.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate and bind a view to the binding class.
     * @param inflater layout inflater
     * @return view binding object
     */
    @NonNull
    public static LastInstructBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching.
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
    public static LastInstructBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With a non-null parent and attachToRoot false, the inflater takes layout params from the
        // parent but leaves adding the view to the step below.
        View root = inflater.inflate(LayoutIds.last_instruct, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true; otherwise NullPointerException
            // is thrown here and bind is never called.
            parent.addView(root);
        }
        return bind(root);
    }
}
