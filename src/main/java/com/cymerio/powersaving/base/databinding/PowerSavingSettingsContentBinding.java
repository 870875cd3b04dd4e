/*
 * Binds the power_saving_settings_content layout: a LinearLayout root with a ClickableSpanTextView
 * detail and a ListContentTextView title. bind looks up the detail view first and then the title.
 * It stops at the first one missing and reports it by resource name, and otherwise wraps both
 * views with the root.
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
import com.torviria.widget.listitem.ClickableSpanTextView;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class PowerSavingSettingsContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ClickableSpanTextView, so a layout that puts a different view class under this ID
   * fails the lookup's typed assignment rather than binding.
   */
  @NonNull
  public final ClickableSpanTextView powerSettingsContentDetail;

  @NonNull
  public final ListContentTextView textViewTitle;

  private PowerSavingSettingsContentBinding(@NonNull LinearLayout rootView,
      @NonNull ClickableSpanTextView powerSettingsContentDetail,
      @NonNull ListContentTextView textViewTitle) {
    this.rootView = rootView;
    this.powerSettingsContentDetail = powerSettingsContentDetail;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerSavingSettingsContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerSavingSettingsContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.power_saving_settings_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The two lookups run in a fixed order, so a layout missing both views reports only
   * power_settings_content_detail.
   */
  @NonNull
  public static PowerSavingSettingsContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.power_settings_content_detail;
      ClickableSpanTextView powerSettingsContentDetail = ViewBindings.findChildViewById(rootView, id);
      if (powerSettingsContentDetail == null) {
        break missingId;
      }

      id = ViewIds.text_view_title;
      ListContentTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new PowerSavingSettingsContentBinding((LinearLayout) rootView,
          powerSettingsContentDetail, textViewTitle);
    }
    // Reached only after a break, when id holds the ID whose lookup returned null; the root cast
    // is never reached on this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
