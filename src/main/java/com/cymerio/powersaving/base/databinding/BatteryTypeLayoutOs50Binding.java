/*
 * Binds a layout with a ConstraintLayout root and three AutoScaleTextView children for charge,
 * remaining charge and a low-battery indicator. inflate builds the tree and calls bind. bind
 * fetches the children in that order and builds the instance, or throws naming the first absent
 * id.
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

public final class BatteryTypeLayoutOs50Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All three children must be AutoScaleTextView. A view with a matching id but another class
   * throws ClassCastException at the assignment in bind.
   */
  @NonNull
  public final AutoScaleTextView dayChartBatteryCharge;

  @NonNull
  public final AutoScaleTextView dayChartBatteryLeft;

  @NonNull
  public final AutoScaleTextView lowBatteryIcon;

  private BatteryTypeLayoutOs50Binding(@NonNull ConstraintLayout rootView,
      @NonNull AutoScaleTextView dayChartBatteryCharge,
      @NonNull AutoScaleTextView dayChartBatteryLeft, @NonNull AutoScaleTextView lowBatteryIcon) {
    this.rootView = rootView;
    this.dayChartBatteryCharge = dayChartBatteryCharge;
    this.dayChartBatteryLeft = dayChartBatteryLeft;
    this.lowBatteryIcon = lowBatteryIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryTypeLayoutOs50Binding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryTypeLayoutOs50Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below. A null parent with attachToParent true throws
    // NullPointerException there.
    View root = inflater.inflate(LayoutIds.battery_type_layout_os50, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryTypeLayoutOs50Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup overwrites id before it runs, so a failure always reports the id that was just
      // tried.
      id = ViewIds.day_chart_battery_charge;
      AutoScaleTextView dayChartBatteryCharge = ViewBindings.findChildViewById(rootView, id);
      if (dayChartBatteryCharge == null) {
        break missingId;
      }

      id = ViewIds.day_chart_battery_left;
      AutoScaleTextView dayChartBatteryLeft = ViewBindings.findChildViewById(rootView, id);
      if (dayChartBatteryLeft == null) {
        break missingId;
      }

      id = ViewIds.low_battery_icon;
      AutoScaleTextView lowBatteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (lowBatteryIcon == null) {
        break missingId;
      }

      // The root is cast only here, after every child has been found. A wrong root type is
      // therefore reported only when all three children exist.
      return new BatteryTypeLayoutOs50Binding((ConstraintLayout) rootView, dayChartBatteryCharge,
          dayChartBatteryLeft, lowBatteryIcon);
    }
    // The message carries the resource name, not the raw int, so the failing child can be read
    // directly from the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
