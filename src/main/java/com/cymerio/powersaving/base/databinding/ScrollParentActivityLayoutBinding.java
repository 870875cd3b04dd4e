/*
 * Binds an activity layout with a FrameLayout root that contains a VToolbar, a ScrollView and a
 * VGridFrameLayout used as the fragment container. Either inflate overload ends in bind, which
 * finds the three children by ID in a fixed order and throws, naming the first one not found.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.responsive.VGridFrameLayout;
import com.torviria.widget.toolbar.VToolbar;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ScrollParentActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root itself rather than a child found by ID, so it and getRoot() return the same
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout activityRootView;

  @NonNull
  public final VGridFrameLayout fragmentContainer;

  @NonNull
  public final ScrollView fragmentScrollView;

  @NonNull
  public final VToolbar titleView;

  private ScrollParentActivityLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityRootView, @NonNull VGridFrameLayout fragmentContainer,
      @NonNull ScrollView fragmentScrollView, @NonNull VToolbar titleView) {
    this.rootView = rootView;
    this.activityRootView = activityRootView;
    this.fragmentContainer = fragmentContainer;
    this.fragmentScrollView = fragmentScrollView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollParentActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollParentActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still applies the parent's layout parameters to
    // the root. The addView below attaches it only when asked and requires parent to be non-null.
    View root = inflater.inflate(LayoutIds.scroll_parent_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollParentActivityLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs first, so a root that is not a FrameLayout throws ClassCastException before
      // any child lookup can report a missing ID.
      FrameLayout activityRootView = (FrameLayout) rootView;

      // The lookup order decides which ID the exception names. With fragment_container present and
      // fragment_scroll_view absent, id holds fragment_scroll_view when the block exits.
      id = ViewIds.fragment_container;
      VGridFrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ViewIds.fragment_scroll_view;
      ScrollView fragmentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentScrollView == null) {
        break missingId;
      }

      id = ViewIds.title_view;
      VToolbar titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ScrollParentActivityLayoutBinding((FrameLayout) rootView, activityRootView,
          fragmentContainer, fragmentScrollView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
