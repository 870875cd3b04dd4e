/*
 * Wraps a view tree whose root is a LinearLayout and holds typed references to one
 * ListContentTextView and six VListContent children. Both inflate overloads end in bind, which is
 * also called directly when the tree already exists and is the only caller of the private
 * constructor. bind looks up the ids in a fixed order and either returns a binding with every
 * field set or throws, naming the first id it could not find.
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
import com.torviria.widget.listitem.VListContent;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class MorePowerMessageLayoutOs5Binding implements ViewBinding {
  /**
   * Exposed only through getRoot, whose return type narrows ViewBinding's View to LinearLayout so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListContentTextView batteryManagement;

  @NonNull
  public final VListContent batteryPowerTimeContent;

  @NonNull
  public final VListContent gpsPowerContent;

  @NonNull
  public final VListContent netPowerContent;

  @NonNull
  public final VListContent otherPowerContent;

  @NonNull
  public final VListContent screenPowerContent;

  @NonNull
  public final VListContent wlanPowerContent;

  private MorePowerMessageLayoutOs5Binding(@NonNull LinearLayout rootView,
      @NonNull ListContentTextView batteryManagement,
      @NonNull VListContent batteryPowerTimeContent, @NonNull VListContent gpsPowerContent,
      @NonNull VListContent netPowerContent, @NonNull VListContent otherPowerContent,
      @NonNull VListContent screenPowerContent, @NonNull VListContent wlanPowerContent) {
    this.rootView = rootView;
    this.batteryManagement = batteryManagement;
    this.batteryPowerTimeContent = batteryPowerTimeContent;
    this.gpsPowerContent = gpsPowerContent;
    this.netPowerContent = netPowerContent;
    this.otherPowerContent = otherPowerContent;
    this.screenPowerContent = screenPowerContent;
    this.wlanPowerContent = wlanPowerContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MorePowerMessageLayoutOs5Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params for, so layout_
    // attributes on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MorePowerMessageLayoutOs5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while attachToRoot is false builds layout params for that
    // parent without adding the view; the next step does the adding, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(LayoutIds.more_power_message_layout_os5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MorePowerMessageLayoutOs5Binding bind(@NonNull View rootView) {
    // Any lookup that finds no view jumps to the error below with its id.
    int id;
    // Each failed lookup breaks out with id still holding the id just tried. Example: if
    // battery_management and battery_power_time_content resolve but gps_power_content does not,
    // the message names gps_power_content and the last four ids are never looked up.
    missingId: {
      id = ViewIds.battery_management;
      ListContentTextView batteryManagement = ViewBindings.findChildViewById(rootView, id);
      if (batteryManagement == null) {
        break missingId;
      }

      id = ViewIds.battery_power_time_content;
      VListContent batteryPowerTimeContent = ViewBindings.findChildViewById(rootView, id);
      if (batteryPowerTimeContent == null) {
        break missingId;
      }

      id = ViewIds.gps_power_content;
      VListContent gpsPowerContent = ViewBindings.findChildViewById(rootView, id);
      if (gpsPowerContent == null) {
        break missingId;
      }

      id = ViewIds.net_power_content;
      VListContent netPowerContent = ViewBindings.findChildViewById(rootView, id);
      if (netPowerContent == null) {
        break missingId;
      }

      id = ViewIds.other_power_content;
      VListContent otherPowerContent = ViewBindings.findChildViewById(rootView, id);
      if (otherPowerContent == null) {
        break missingId;
      }

      id = ViewIds.screen_power_content;
      VListContent screenPowerContent = ViewBindings.findChildViewById(rootView, id);
      if (screenPowerContent == null) {
        break missingId;
      }

      id = ViewIds.wlan_power_content;
      VListContent wlanPowerContent = ViewBindings.findChildViewById(rootView, id);
      if (wlanPowerContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a LinearLayout.
      return new MorePowerMessageLayoutOs5Binding((LinearLayout) rootView, batteryManagement,
          batteryPowerTimeContent, gpsPowerContent, netPowerContent, otherPowerContent,
          screenPowerContent, wlanPowerContent);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
