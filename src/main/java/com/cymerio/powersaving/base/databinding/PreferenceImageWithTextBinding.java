/*
 * Binds a preference row layout with a LinearLayoutCompat root to typed references for its image
 * and its ListContentTextView message. Both inflate overloads funnel into bind, which looks up the
 * two children by ID in order and either returns a binding that holds all three views or throws,
 * naming the first child not found.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymerio.powersaving.view.ListContentTextView;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class PreferenceImageWithTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView preferenceMainImage;

  @NonNull
  public final ListContentTextView preferenceMainMessage;

  private PreferenceImageWithTextBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView preferenceMainImage,
      @NonNull ListContentTextView preferenceMainMessage) {
    this.rootView = rootView;
    this.preferenceMainImage = preferenceMainImage;
    this.preferenceMainMessage = preferenceMainMessage;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceImageWithTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceImageWithTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build the root's layout parameters from
    // the parent; addView then attaches it only when asked, and that step needs a non-null parent.
    View root = inflater.inflate(LayoutIds.preference_image_with_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceImageWithTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is checked first, so when both children are absent the exception names
      // preference_main_image.
      id = ViewIds.preference_main_image;
      ImageView preferenceMainImage = ViewBindings.findChildViewById(rootView, id);
      if (preferenceMainImage == null) {
        break missingId;
      }

      id = ViewIds.preference_main_message;
      ListContentTextView preferenceMainMessage = ViewBindings.findChildViewById(rootView, id);
      if (preferenceMainMessage == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException instead of
      // the NullPointerException used for missing children.
      return new PreferenceImageWithTextBinding((LinearLayoutCompat) rootView,
          preferenceMainImage, preferenceMainMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
