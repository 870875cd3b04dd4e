/*
 * Wraps a settings-screen layout whose root is a FrameLayout and exposes its toolbar and content
 * container as typed fields. Both inflate overloads end in bind, which finds each required child
 * by ID and stops at the first one that is absent, throwing with its resource name.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.toolbar.VToolbar;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class PowerSettingActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is not a child found by ID: bind stores the root view itself here, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final FrameLayout activityRootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final VToolbar titleView;

  private PowerSettingActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityRootView, @NonNull FrameLayout contentContainer,
      @NonNull VToolbar titleView) {
    this.rootView = rootView;
    this.activityRootView = activityRootView;
    this.contentContainer = contentContainer;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching still resolves the root's layout parameters against it, and
    // addView below attaches only on request; attachToParent true therefore requires a non-null
    // parent.
    View root = inflater.inflate(LayoutIds.power_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerSettingActivityBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup id is set to the ID being searched, so a break names that view. For
    // example, if content_container is found but title_view is not, id holds title_view when the
    // block exits.
    missingId: {
      FrameLayout activityRootView = (FrameLayout) rootView;

      id = ViewIds.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = ViewIds.title_view;
      VToolbar titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new PowerSettingActivityBinding((FrameLayout) rootView, activityRootView,
          contentContainer, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
