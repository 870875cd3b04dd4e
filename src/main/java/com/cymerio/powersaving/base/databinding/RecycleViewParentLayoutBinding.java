/*
 * Binds a list-screen layout with a FrameLayout root that contains a VToolbar, a VRecyclerView and
 * a NestedScrollLayout. inflate hands the root to bind, which finds the recycler view, the nested
 * scroll container and the toolbar by ID in that order. It throws, naming the first one not found.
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

import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class RecycleViewParentLayoutBinding implements ViewBinding {
  /**
   * Backs getRoot. The trailing underscore keeps it apart from the public rootView field, and bind
   * stores the same FrameLayout in both.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final VRecyclerView recyclerView;

  @NonNull
  public final NestedScrollLayout recyclerViewNestedLayoutContainer;

  /**
   * Holds the root view itself, not a child found by ID, so it is the same object as getRoot().
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final VToolbar titleView;

  private RecycleViewParentLayoutBinding(@NonNull FrameLayout rootView_,
      @NonNull VRecyclerView recyclerView,
      @NonNull NestedScrollLayout recyclerViewNestedLayoutContainer,
      @NonNull FrameLayout rootView, @NonNull VToolbar titleView) {
    this.rootView_ = rootView_;
    this.recyclerView = recyclerView;
    this.recyclerViewNestedLayoutContainer = recyclerViewNestedLayoutContainer;
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static RecycleViewParentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleViewParentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.recycle_view_parent_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleViewParentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so whenever recycler_view is absent the exception names it,
      // whatever else is missing.
      id = ViewIds.recycler_view;
      VRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.recycler_view_nested_layout_container;
      NestedScrollLayout recyclerViewNestedLayoutContainer =
          ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewNestedLayoutContainer == null) {
        break missingId;
      }

      // This is the root again under another name. It is cast before the toolbar lookup, so a root
      // that is not a FrameLayout throws ClassCastException even if title_view is also missing.
      FrameLayout rootView_ = (FrameLayout) rootView;

      id = ViewIds.title_view;
      VToolbar titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Argument order matters here: the first FrameLayout fills rootView_ and the fourth fills
      // the public rootView, though both are the same view.
      return new RecycleViewParentLayoutBinding((FrameLayout) rootView, recyclerView,
          recyclerViewNestedLayoutContainer, rootView_, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
