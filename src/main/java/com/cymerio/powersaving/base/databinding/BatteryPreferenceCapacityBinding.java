/*
 * Binds a capacity row whose RelativeLayout root contains an image, a result text, a subtitle, a
 * title of a custom text type and one more text view. Either inflate overload creates the tree and
 * hands it to bind. bind fetches the five children in order, fails fast on the first absent one
 * and reuses the root as batteryScreenGroup. The resulting fields are final references into that
 * one tree.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymerio.powersaving.view.AutoLineTextView;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class BatteryPreferenceCapacityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root itself, so it is identical to getRoot and needs no id lookup.
   */
  @NonNull
  public final RelativeLayout batteryScreenGroup;

  @NonNull
  public final ImageView batteryScreenImage;

  @NonNull
  public final TextView batteryScreenResultTxt;

  @NonNull
  public final TextView batteryScreenSubtitle;

  /**
   * Typed as AutoLineTextView, so the view under battery_screen_title must be that class.
   * findChildViewById returns the type the assignment asks for, and a mismatch throws
   * ClassCastException there.
   */
  @NonNull
  public final AutoLineTextView batteryScreenTitle;

  @NonNull
  public final TextView batteryScreenViewOutlets;

  private BatteryPreferenceCapacityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout batteryScreenGroup, @NonNull ImageView batteryScreenImage,
      @NonNull TextView batteryScreenResultTxt, @NonNull TextView batteryScreenSubtitle,
      @NonNull AutoLineTextView batteryScreenTitle, @NonNull TextView batteryScreenViewOutlets) {
    this.rootView = rootView;
    this.batteryScreenGroup = batteryScreenGroup;
    this.batteryScreenImage = batteryScreenImage;
    this.batteryScreenResultTxt = batteryScreenResultTxt;
    this.batteryScreenSubtitle = batteryScreenSubtitle;
    this.batteryScreenTitle = batteryScreenTitle;
    this.batteryScreenViewOutlets = batteryScreenViewOutlets;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryPreferenceCapacityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the returned root is unattached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryPreferenceCapacityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced false in the inflate call and is applied only through
    // parent.addView, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.battery_preference_capacity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryPreferenceCapacityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting the root comes before any lookup. A root that is not a RelativeLayout throws
      // ClassCastException before any child is checked.
      RelativeLayout batteryScreenGroup = (RelativeLayout) rootView;

      // The lookup order decides which id is reported. If both the image and the subtitle are
      // missing, the message names the image id.
      id = ViewIds.battery_screen_image;
      ImageView batteryScreenImage = ViewBindings.findChildViewById(rootView, id);
      if (batteryScreenImage == null) {
        break missingId;
      }

      id = ViewIds.battery_screen_result_txt;
      TextView batteryScreenResultTxt = ViewBindings.findChildViewById(rootView, id);
      if (batteryScreenResultTxt == null) {
        break missingId;
      }

      id = ViewIds.battery_screen_subtitle;
      TextView batteryScreenSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (batteryScreenSubtitle == null) {
        break missingId;
      }

      id = ViewIds.battery_screen_title;
      AutoLineTextView batteryScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (batteryScreenTitle == null) {
        break missingId;
      }

      id = ViewIds.battery_screen_view_outlets;
      TextView batteryScreenViewOutlets = ViewBindings.findChildViewById(rootView, id);
      if (batteryScreenViewOutlets == null) {
        break missingId;
      }

      // The root argument is cast twice and passed as both rootView and batteryScreenGroup, so the
      // two fields share one object.
      return new BatteryPreferenceCapacityBinding((RelativeLayout) rootView, batteryScreenGroup,
          batteryScreenImage, batteryScreenResultTxt, batteryScreenSubtitle, batteryScreenTitle,
          batteryScreenViewOutlets);
    }
    // id is only ever set inside the block, so by the time a break reaches this line it names the
    // lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
