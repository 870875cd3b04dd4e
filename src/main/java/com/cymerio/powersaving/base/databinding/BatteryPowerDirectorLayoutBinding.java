/*
 * Holds typed references to the child views of a settings row whose root is a LinearLayoutCompat:
 * a description text, an image inside a container, a switch item and a second description. Both
 * inflate overloads build the view tree and pass it to bind. bind can also be called on a tree
 * that was inflated elsewhere. It resolves each child by id in a fixed order and then builds the
 * instance through the private constructor. All fields are final and are set once, so they always
 * point into the tree they were bound from.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymerio.powersaving.view.ListContentTextView;
import com.torviria.widget.listitem.VListContent;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class BatteryPowerDirectorLayoutBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with its concrete type, so callers can add this row to a
   * container without a cast.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ListContentTextView batteryPowerDirectorDescript;

  @NonNull
  public final ImageView batteryPowerDirectorImage;

  @NonNull
  public final RelativeLayout batteryPowerDirectorImageContainer;

  @NonNull
  public final VListContent batteryPowerDirectorSwitch;

  @NonNull
  public final ListContentTextView batteryPowerSwitchDesc;

  /**
   * Private, so bind is the only way to get an instance, and only after every child has been
   * found.
   */
  private BatteryPowerDirectorLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ListContentTextView batteryPowerDirectorDescript,
      @NonNull ImageView batteryPowerDirectorImage,
      @NonNull RelativeLayout batteryPowerDirectorImageContainer,
      @NonNull VListContent batteryPowerDirectorSwitch,
      @NonNull ListContentTextView batteryPowerSwitchDesc) {
    this.rootView = rootView;
    this.batteryPowerDirectorDescript = batteryPowerDirectorDescript;
    this.batteryPowerDirectorImage = batteryPowerDirectorImage;
    this.batteryPowerDirectorImageContainer = batteryPowerDirectorImageContainer;
    this.batteryPowerDirectorSwitch = batteryPowerDirectorSwitch;
    this.batteryPowerSwitchDesc = batteryPowerSwitchDesc;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static BatteryPowerDirectorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryPowerDirectorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to derive layout params, and attaching is always false here.
    // addView below does the attaching, so a null parent with attachToParent true throws
    // NullPointerException there.
    View root = inflater.inflate(LayoutIds.battery_power_director_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in order and stops at the first lookup that returns null.
   */
  @NonNull
  public static BatteryPowerDirectorLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id of the most recent lookup, so the error path can name the child that failed.
    int id;
    missingId: {
      id = ViewIds.battery_power_director_descript;
      ListContentTextView batteryPowerDirectorDescript = ViewBindings.findChildViewById(rootView, id);
      if (batteryPowerDirectorDescript == null) {
        break missingId;
      }

      id = ViewIds.battery_power_director_image;
      ImageView batteryPowerDirectorImage = ViewBindings.findChildViewById(rootView, id);
      if (batteryPowerDirectorImage == null) {
        break missingId;
      }

      id = ViewIds.battery_power_director_image_container;
      RelativeLayout batteryPowerDirectorImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (batteryPowerDirectorImageContainer == null) {
        break missingId;
      }

      id = ViewIds.battery_power_director_switch;
      VListContent batteryPowerDirectorSwitch = ViewBindings.findChildViewById(rootView, id);
      if (batteryPowerDirectorSwitch == null) {
        break missingId;
      }

      id = ViewIds.battery_power_switch_desc;
      ListContentTextView batteryPowerSwitchDesc = ViewBindings.findChildViewById(rootView, id);
      if (batteryPowerSwitchDesc == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the given view is a LinearLayoutCompat.
      return new BatteryPowerDirectorLayoutBinding((LinearLayoutCompat) rootView,
          batteryPowerDirectorDescript, batteryPowerDirectorImage,
          batteryPowerDirectorImageContainer, batteryPowerDirectorSwitch, batteryPowerSwitchDesc);
    }
    // Reached only by a break. Turns the failing id into its resource name (package:type/entry
    // form) for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
