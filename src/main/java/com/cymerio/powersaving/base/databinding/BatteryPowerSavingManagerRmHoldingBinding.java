/*
 * Binds a layout whose LinearLayout root holds a ListView registered under the platform list id
 * and a toolbar. inflate builds the tree and defers to bind. bind checks both children and throws
 * a NullPointerException naming the missing id if either is absent.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.toolbar.VToolbar;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class BatteryPowerSavingManagerRmHoldingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, because bind fills both from the single root argument.
   */
  @NonNull
  public final LinearLayout activityRootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final VToolbar titleView;

  private BatteryPowerSavingManagerRmHoldingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityRootView, @NonNull ListView list,
      @NonNull VToolbar titleView) {
    this.rootView = rootView;
    this.activityRootView = activityRootView;
    this.list = list;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryPowerSavingManagerRmHoldingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryPowerSavingManagerRmHoldingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so passing a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(LayoutIds.battery_power_saving_manager_rm_holding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryPowerSavingManagerRmHoldingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is the view itself, so it needs no lookup and sets no id before the first
      // possible break. The cast throws ClassCastException for a root that is not a LinearLayout.
      LinearLayout activityRootView = (LinearLayout) rootView;

      // Uses the framework id android.R.id.list, so the layout must give its list that id rather
      // than an app id.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.title_view;
      VToolbar titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new BatteryPowerSavingManagerRmHoldingBinding((LinearLayout) rootView,
          activityRootView, list, titleView);
    }
    // id holds whichever lookup returned null: the list id if both are missing, since the list is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
