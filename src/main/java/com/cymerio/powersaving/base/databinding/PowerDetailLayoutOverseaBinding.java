/*
 * Binds the layout LayoutIds.powerDetailLayoutOversea. inflate builds the tree and passes its root
 * to bind, which finds three AutoScaleTextView children by id and keeps them together with the
 * root. The lookups run in a fixed order inside a labeled block, and the first missing view ends
 * it with a NullPointerException that names its resource. The root must be a ConstraintLayout,
 * because it is cast for both getRoot and showConsumeLayout.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymerio.powersaving.view.AutoScaleTextView;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class PowerDetailLayoutOverseaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoScaleTextView backPowerInfo;

  @NonNull
  public final AutoScaleTextView batteryDetailLayoutOverseaIdForground;

  @NonNull
  public final AutoScaleTextView powerUnit;

  @NonNull
  public final ConstraintLayout showConsumeLayout;

  private PowerDetailLayoutOverseaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoScaleTextView backPowerInfo,
      @NonNull AutoScaleTextView batteryDetailLayoutOverseaIdForground,
      @NonNull AutoScaleTextView powerUnit, @NonNull ConstraintLayout showConsumeLayout) {
    this.rootView = rootView;
    this.backPowerInfo = backPowerInfo;
    this.batteryDetailLayoutOverseaIdForground = batteryDetailLayoutOverseaIdForground;
    this.powerUnit = powerUnit;
    this.showConsumeLayout = showConsumeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerDetailLayoutOverseaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerDetailLayoutOverseaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.powerDetailLayoutOversea, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerDetailLayoutOverseaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.backPowerInfo;
      AutoScaleTextView backPowerInfo = ViewBindings.findChildViewById(rootView, id);
      if (backPowerInfo == null) {
        break missingId;
      }

      id = ViewIds.batteryDetailLayoutOverseaIdForground;
      AutoScaleTextView batteryDetailLayoutOverseaIdForground =
          ViewBindings.findChildViewById(rootView, id);
      if (batteryDetailLayoutOverseaIdForground == null) {
        break missingId;
      }

      id = ViewIds.powerUnit;
      AutoScaleTextView powerUnit = ViewBindings.findChildViewById(rootView, id);
      if (powerUnit == null) {
        break missingId;
      }

      ConstraintLayout showConsumeLayout = (ConstraintLayout) rootView;

      return new PowerDetailLayoutOverseaBinding((ConstraintLayout) rootView, backPowerInfo,
          batteryDetailLayoutOverseaIdForground, powerUnit, showConsumeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
