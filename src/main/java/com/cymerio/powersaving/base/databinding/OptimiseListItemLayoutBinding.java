/*
 * Binds a ConstraintLayout-rooted tree to four typed children: an ImageView, a
 * ListContentTextView, a VProgressBar and a TickView. Both inflate overloads hand the new root to
 * bind, which resolves the four ids one after another and builds the binding only when all are
 * present; otherwise it throws naming the first id that was absent.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymerio.powersaving.view.ListContentTextView;
import com.cymerio.powersaving.view.TickView;
import com.torviria.widget.components.progress.VProgressBar;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class OptimiseListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final ListContentTextView appName;

  @NonNull
  public final VProgressBar progress;

  @NonNull
  public final TickView tick;

  private OptimiseListItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView appIcon, @NonNull ListContentTextView appName,
      @NonNull VProgressBar progress, @NonNull TickView tick) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appName = appName;
    this.progress = progress;
    this.tick = tick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptimiseListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root element's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptimiseListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater itself; when attachToParent is true it is added
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.optimise_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptimiseListItemLayoutBinding bind(@NonNull View rootView) {
    // Any lookup that finds no view jumps to the error below with its id.
    int id;
    // Order of lookups decides which id is reported. Example: with app_icon, app_name and progress
    // present but tick absent, the break runs with id equal to tick.
    missingId: {
      id = ViewIds.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = ViewIds.app_name;
      ListContentTextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = ViewIds.progress;
      VProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ViewIds.tick;
      TickView tick = ViewBindings.findChildViewById(rootView, id);
      if (tick == null) {
        break missingId;
      }

      // Casting rootView requires a ConstraintLayout root; any other root type throws
      // ClassCastException here.
      return new OptimiseListItemLayoutBinding((ConstraintLayout) rootView, appIcon, appName,
          progress, tick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
