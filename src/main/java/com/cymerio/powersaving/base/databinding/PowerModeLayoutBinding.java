/*
 * Binds the views of the power_mode_layout layout, whose root is a ScrollView, to eight typed
 * fields. The two inflate overloads inflate the layout and pass the result to bind. bind looks up
 * each ID in a fixed order and stops at the first one that is missing, throwing a
 * NullPointerException that names the resource. The root is reached only through getRoot().
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymerio.powersaving.view.ListContentTextView;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class PowerModeLayoutBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts the view it is given to ScrollView, so any other root type
     * fails there.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout llContent01;

    @NonNull
    public final LinearLayout llContent02;

    @NonNull
    public final LinearLayout llContent03;

    @NonNull
    public final ListContentTextView tvBalanced;

    @NonNull
    public final ListContentTextView tvBalancedInfo;

    @NonNull
    public final ListContentTextView tvMonster;

    @NonNull
    public final ListContentTextView tvMonsterInfo;

    @NonNull
    public final ListContentTextView tvSave;

    /**
     * Only bind calls this, after all eight lookups have returned non-null views.
     */
    private PowerModeLayoutBinding(@NonNull ScrollView rootView, @NonNull LinearLayout llContent01,
                                   @NonNull LinearLayout llContent02, @NonNull LinearLayout llContent03,
                                   @NonNull ListContentTextView tvBalanced, @NonNull ListContentTextView tvBalancedInfo,
                                   @NonNull ListContentTextView tvMonster, @NonNull ListContentTextView tvMonsterInfo,
                                   @NonNull ListContentTextView tvSave) {
        this.rootView = rootView;
        this.llContent01 = llContent01;
        this.llContent02 = llContent02;
        this.llContent03 = llContent03;
        this.tvBalanced = tvBalanced;
        this.tvBalancedInfo = tvBalancedInfo;
        this.tvMonster = tvMonster;
        this.tvMonsterInfo = tvMonsterInfo;
        this.tvSave = tvSave;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes have no parent to be resolved
     * against and the caller must attach the root itself.
     */
    @NonNull
    public static PowerModeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PowerModeLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to resolve layout params; when attachToParent is true it must be
        // non-null, or addView throws a NullPointerException.
        View root = inflater.inflate(LayoutIds.power_mode_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any tree that holds the eight IDs. If ll_content_01 and ll_content_02 are found but
     * ll_content_03 is not, the method throws with ll_content_03 in the message and creates no
     * binding.
     */
    @NonNull
    public static PowerModeLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // findChildViewById searches only below rootView, so a required ID placed on the root
            // itself would count as missing.
            id = ViewIds.ll_content_01;
            LinearLayout llContent01 = ViewBindings.findChildViewById(rootView, id);
            if (llContent01 == null) {
                break missingId;
            }

            id = ViewIds.ll_content_02;
            LinearLayout llContent02 = ViewBindings.findChildViewById(rootView, id);
            if (llContent02 == null) {
                break missingId;
            }

            id = ViewIds.ll_content_03;
            LinearLayout llContent03 = ViewBindings.findChildViewById(rootView, id);
            if (llContent03 == null) {
                break missingId;
            }

            id = ViewIds.tv_balanced;
            ListContentTextView tvBalanced = ViewBindings.findChildViewById(rootView, id);
            if (tvBalanced == null) {
                break missingId;
            }

            id = ViewIds.tv_balanced_info;
            ListContentTextView tvBalancedInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvBalancedInfo == null) {
                break missingId;
            }

            id = ViewIds.tv_monster;
            ListContentTextView tvMonster = ViewBindings.findChildViewById(rootView, id);
            if (tvMonster == null) {
                break missingId;
            }

            id = ViewIds.tv_monster_info;
            ListContentTextView tvMonsterInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvMonsterInfo == null) {
                break missingId;
            }

            id = ViewIds.tv_save;
            ListContentTextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            // The ScrollView cast happens only after every lookup succeeds, so a wrong root type
            // with a missing child reports the missing child first.
            return new PowerModeLayoutBinding((ScrollView) rootView, llContent01, llContent02, llContent03, tvBalanced,
                    tvBalancedInfo, tvMonster, tvMonsterInfo, tvSave);
        }
        // id holds the ID of the first lookup that failed; getResourceName throws
        // Resources.NotFoundException if that ID has no name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
