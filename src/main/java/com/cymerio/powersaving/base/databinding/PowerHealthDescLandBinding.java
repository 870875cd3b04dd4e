/*
 * Binds the layout LayoutIds.powerHealthDescLand with the same structure as
 * PowerHealthDescBinding. bind casts the root to LinearLayout and then requires two
 * ListContentTextView children, batteryHealthSuggestAdjust first and batteryHealthSuggestText
 * second. The root is kept both as rootView for getRoot and as activityRootView. The first missing
 * child stops the lookups with a NullPointerException that names its resource.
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

public final class PowerHealthDescLandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityRootView;

  @NonNull
  public final ListContentTextView batteryHealthSuggestAdjust;

  @NonNull
  public final ListContentTextView batteryHealthSuggestText;

  private PowerHealthDescLandBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityRootView,
      @NonNull ListContentTextView batteryHealthSuggestAdjust,
      @NonNull ListContentTextView batteryHealthSuggestText) {
    this.rootView = rootView;
    this.activityRootView = activityRootView;
    this.batteryHealthSuggestAdjust = batteryHealthSuggestAdjust;
    this.batteryHealthSuggestText = batteryHealthSuggestText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerHealthDescLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerHealthDescLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.powerHealthDescLand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerHealthDescLandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout activityRootView = (LinearLayout) rootView;

      id = ViewIds.batteryHealthSuggestAdjust;
      ListContentTextView batteryHealthSuggestAdjust = ViewBindings.findChildViewById(rootView, id);
      if (batteryHealthSuggestAdjust == null) {
        break missingId;
      }

      id = ViewIds.batteryHealthSuggestText;
      ListContentTextView batteryHealthSuggestText = ViewBindings.findChildViewById(rootView, id);
      if (batteryHealthSuggestText == null) {
        break missingId;
      }

      return new PowerHealthDescLandBinding((LinearLayout) rootView, activityRootView,
          batteryHealthSuggestAdjust, batteryHealthSuggestText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
