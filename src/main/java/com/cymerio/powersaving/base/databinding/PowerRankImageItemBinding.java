/*
 * Binds the power_rank_image_item layout: a ConstraintLayout root holding an ImageView and a
 * LinearLayoutCompat of two ListContentTextView items. Both inflate methods pass the root to bind,
 * which finds the four children in declaration order. It builds the holder when all four are
 * present and otherwise throws, naming the first missing ID.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymerio.powersaving.view.ListContentTextView;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class PowerRankImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListContentTextView blueOceanInfo;

  @NonNull
  public final LinearLayoutCompat blueOceanLayout;

  @NonNull
  public final ListContentTextView blueOceanTitle;

  @NonNull
  public final ImageView imageView;

  /**
   * Private and called only from bind after every lookup has passed, so all four fields are
   * non-null.
   */
  private PowerRankImageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListContentTextView blueOceanInfo, @NonNull LinearLayoutCompat blueOceanLayout,
      @NonNull ListContentTextView blueOceanTitle, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.blueOceanInfo = blueOceanInfo;
    this.blueOceanLayout = blueOceanLayout;
    this.blueOceanTitle = blueOceanTitle;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerRankImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerRankImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.power_rank_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its ID in id before searching, so a break always leaves id pointing at the
   * view that was not found.
   */
  @NonNull
  public static PowerRankImageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.blue_ocean_info;
      ListContentTextView blueOceanInfo = ViewBindings.findChildViewById(rootView, id);
      if (blueOceanInfo == null) {
        break missingId;
      }

      id = ViewIds.blue_ocean_layout;
      LinearLayoutCompat blueOceanLayout = ViewBindings.findChildViewById(rootView, id);
      if (blueOceanLayout == null) {
        break missingId;
      }

      id = ViewIds.blue_ocean_title;
      ListContentTextView blueOceanTitle = ViewBindings.findChildViewById(rootView, id);
      if (blueOceanTitle == null) {
        break missingId;
      }

      id = ViewIds.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed; a root that is not a ConstraintLayout fails here
      // with ClassCastException.
      return new PowerRankImageItemBinding((ConstraintLayout) rootView, blueOceanInfo,
          blueOceanLayout, blueOceanTitle, imageView);
    }
    // On failure, getResourceName turns the numeric ID into its package:id/name form. For example,
    // a layout without image_view yields "Missing required view with ID: ...:id/image_view" after
    // the first three lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
