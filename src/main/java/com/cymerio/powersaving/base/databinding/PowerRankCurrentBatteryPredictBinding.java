/*
 * Binds the power_rank_current_battery_predict layout, whose root is a FrameLayout and which has
 * no child views bound. Callers reach the tree only through getRoot.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.res2.LayoutIds;

public final class PowerRankCurrentBatteryPredictBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PowerRankCurrentBatteryPredictBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerRankCurrentBatteryPredictBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerRankCurrentBatteryPredictBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.power_rank_current_battery_predict, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerRankCurrentBatteryPredictBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The only checks are the null test above and this cast, which throws ClassCastException if
    // the inflated root is not a FrameLayout.
    return new PowerRankCurrentBatteryPredictBinding((FrameLayout) rootView);
  }
}
