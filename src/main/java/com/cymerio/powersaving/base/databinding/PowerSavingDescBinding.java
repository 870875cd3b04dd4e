/*
 * Binds the power_saving_desc layout: a LinearLayout root and four ListContentTextView children
 * found by ID. inflate builds the tree and calls bind, which checks the children in a fixed order.
 * It returns a holder of final references, or throws a NullPointerException naming the first
 * absent ID. The root is exposed both through getRoot and as activityRootView.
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

import com.cymerio.powersaving.view.ListContentTextView;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class PowerSavingDescBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a looked-up child: bind assigns the root itself, so this field and getRoot() are the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout activityRootView;

  @NonNull
  public final ListContentTextView closeHighFrequency;

  @NonNull
  public final ListContentTextView powerSavingDescLifeTxt;

  @NonNull
  public final ListContentTextView refreshTv;

  @NonNull
  public final ListContentTextView sleepModeText;

  private PowerSavingDescBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityRootView,
      @NonNull ListContentTextView closeHighFrequency,
      @NonNull ListContentTextView powerSavingDescLifeTxt,
      @NonNull ListContentTextView refreshTv, @NonNull ListContentTextView sleepModeText) {
    this.rootView = rootView;
    this.activityRootView = activityRootView;
    this.closeHighFrequency = closeHighFrequency;
    this.powerSavingDescLifeTxt = powerSavingDescLifeTxt;
    this.refreshTv = refreshTv;
    this.sleepModeText = sleepModeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerSavingDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerSavingDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.power_saving_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerSavingDescBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast runs first and sets no id. A wrong root type throws ClassCastException here,
      // before any child lookup, and it never reaches the missing-ID message.
      LinearLayout activityRootView = (LinearLayout) rootView;

      id = ViewIds.close_high_frequency;
      ListContentTextView closeHighFrequency = ViewBindings.findChildViewById(rootView, id);
      if (closeHighFrequency == null) {
        break missingId;
      }

      id = ViewIds.power_saving_desc_life_txt;
      ListContentTextView powerSavingDescLifeTxt = ViewBindings.findChildViewById(rootView, id);
      if (powerSavingDescLifeTxt == null) {
        break missingId;
      }

      id = ViewIds.refresh_tv;
      ListContentTextView refreshTv = ViewBindings.findChildViewById(rootView, id);
      if (refreshTv == null) {
        break missingId;
      }

      id = ViewIds.sleep_mode_text;
      ListContentTextView sleepModeText = ViewBindings.findChildViewById(rootView, id);
      if (sleepModeText == null) {
        break missingId;
      }

      return new PowerSavingDescBinding((LinearLayout) rootView, activityRootView,
          closeHighFrequency, powerSavingDescLifeTxt, refreshTv, sleepModeText);
    }
    // Reached only when a lookup breaks out. id then names the first of close_high_frequency,
    // power_saving_desc_life_txt, refresh_tv and sleep_mode_text, in that order, that could not be
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
