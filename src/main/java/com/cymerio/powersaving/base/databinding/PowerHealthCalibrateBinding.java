/*
 * Binds the layout LayoutIds.powerHealthCalibrate, whose root must be a LinearLayout holding one
 * ListContentTextView found by ViewIds.batteryHealthAdjustService. inflate creates the tree and
 * delegates to bind, which throws a NullPointerException naming the resource when that child is
 * absent.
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

public final class PowerHealthCalibrateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListContentTextView batteryHealthAdjustService;

  private PowerHealthCalibrateBinding(@NonNull LinearLayout rootView,
      @NonNull ListContentTextView batteryHealthAdjustService) {
    this.rootView = rootView;
    this.batteryHealthAdjustService = batteryHealthAdjustService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerHealthCalibrateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerHealthCalibrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.powerHealthCalibrate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerHealthCalibrateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.batteryHealthAdjustService;
      ListContentTextView batteryHealthAdjustService = ViewBindings.findChildViewById(rootView, id);
      if (batteryHealthAdjustService == null) {
        break missingId;
      }

      return new PowerHealthCalibrateBinding((LinearLayout) rootView, batteryHealthAdjustService);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
