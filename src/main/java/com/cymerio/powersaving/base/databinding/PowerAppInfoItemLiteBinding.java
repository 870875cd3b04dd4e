/*
 * Binds a RelativeLayout-rooted list row to seven typed children: a VDivider, an ImageView, three
 * ListContentTextViews, a VProgressBar and a nested RelativeLayout. Callers inflate through either
 * inflate overload or pass an existing tree to bind; all paths meet in bind. bind resolves each id
 * in turn and returns a binding only when all seven are found, so every public field of a returned
 * instance is non-null.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymerio.powersaving.view.ListContentTextView;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.components.progress.VProgressBar;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class PowerAppInfoItemLiteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VDivider divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ListContentTextView powerDataPercent;

  @NonNull
  public final VProgressBar progress;

  @NonNull
  public final ListContentTextView text1;

  @NonNull
  public final ListContentTextView title;

  /**
   * A container found by id beneath the root, distinct from rootView, which is the layout's top
   * element and is reached only through getRoot.
   */
  @NonNull
  public final RelativeLayout titleContainer;

  /**
   * Private, so instances exist only after bind's seven lookups have all succeeded.
   */
  private PowerAppInfoItemLiteBinding(@NonNull RelativeLayout rootView, @NonNull VDivider divider,
      @NonNull ImageView icon, @NonNull ListContentTextView powerDataPercent,
      @NonNull VProgressBar progress, @NonNull ListContentTextView text1,
      @NonNull ListContentTextView title, @NonNull RelativeLayout titleContainer) {
    this.rootView = rootView;
    this.divider = divider;
    this.icon = icon;
    this.powerDataPercent = powerDataPercent;
    this.progress = progress;
    this.text1 = text1;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerAppInfoItemLiteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so layout_ attributes on the layout's root element are dropped during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerAppInfoItemLiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only uses parent for layout params; the view is added
    // in the next step, which needs parent to be non-null.
    View root = inflater.inflate(LayoutIds.power_app_info_item_lite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerAppInfoItemLiteBinding bind(@NonNull View rootView) {
    // Any lookup that finds no view jumps to the error below with its id.
    int id;
    // The first lookup that returns null ends the block with id set to that lookup's id. Example:
    // divider resolves but icon does not, so the message names icon and the remaining five ids go
    // unchecked.
    missingId: {
      id = ViewIds.divider;
      VDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.power_data_percent;
      ListContentTextView powerDataPercent = ViewBindings.findChildViewById(rootView, id);
      if (powerDataPercent == null) {
        break missingId;
      }

      id = ViewIds.progress;
      VProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ViewIds.text1;
      ListContentTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = ViewIds.title;
      ListContentTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.title_container;
      RelativeLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // rootView must itself be a RelativeLayout, or the cast throws ClassCastException.
      return new PowerAppInfoItemLiteBinding((RelativeLayout) rootView, divider, icon,
          powerDataPercent, progress, text1, title, titleContainer);
    }
    // The numeric id is turned into its package:type/entry name so the exception text identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
