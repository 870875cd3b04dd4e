/*
 * Binds the power_rank_current_battery layout, whose root is a VListContent with no looked-up
 * children. bind casts the root and stores it as both the root and batteryPercentContent, so both
 * accessors return one object.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torviria.widget.listitem.VListContent;

import app.res2.LayoutIds;

public final class PowerRankCurrentBatteryBinding implements ViewBinding {
  @NonNull
  private final VListContent rootView;

  @NonNull
  public final VListContent batteryPercentContent;

  private PowerRankCurrentBatteryBinding(@NonNull VListContent rootView,
      @NonNull VListContent batteryPercentContent) {
    this.rootView = rootView;
    this.batteryPercentContent = batteryPercentContent;
  }

  @Override
  @NonNull
  public VListContent getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerRankCurrentBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerRankCurrentBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.power_rank_current_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerRankCurrentBatteryBinding bind(@NonNull View rootView) {
    // An explicit check despite @NonNull, so that a null root fails with a NullPointerException
    // named "rootView" before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done: the root itself is the content view, and a root of another type
    // fails here with ClassCastException.
    VListContent batteryPercentContent = (VListContent) rootView;

    return new PowerRankCurrentBatteryBinding((VListContent) rootView, batteryPercentContent);
  }
}
