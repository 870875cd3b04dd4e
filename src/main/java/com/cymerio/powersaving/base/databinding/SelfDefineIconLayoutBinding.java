/*
 * Binds an icon layout with a RelativeLayout root to its two ImageView children, appIcon and
 * littleCircle. inflate passes the root to bind, which looks both up by ID. It either returns the
 * binding or throws a NullPointerException carrying the resource name of the first absent child.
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

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class SelfDefineIconLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final ImageView littleCircle;

  private SelfDefineIconLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appIcon, @NonNull ImageView littleCircle) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.littleCircle = littleCircle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelfDefineIconLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelfDefineIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.self_define_icon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelfDefineIconLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // app_icon is checked before little_circle, so if both are absent the message names
      // app_icon.
      id = ViewIds.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = ViewIds.little_circle;
      ImageView littleCircle = ViewBindings.findChildViewById(rootView, id);
      if (littleCircle == null) {
        break missingId;
      }

      // Both lookups have succeeded by this point, so only the RelativeLayout cast can still fail,
      // with ClassCastException.
      return new SelfDefineIconLayoutBinding((RelativeLayout) rootView, appIcon, littleCircle);
    }
    // getResourceName maps the int in id back to its full resource name for the message. It throws
    // Resources.NotFoundException if the resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
