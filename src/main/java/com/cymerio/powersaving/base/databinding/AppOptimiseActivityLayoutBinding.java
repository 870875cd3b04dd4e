/*
 * Binds the app_optimise_activity_layout layout. inflate builds the view tree, and bind looks up
 * thirteen required children by id and passes them with the root to a private constructor that
 * stores them in public final fields. The first id that can't be found stops bind with a
 * NullPointerException naming it. The root ConstraintLayout is stored twice, as rootView for
 * getRoot and as the public viewRoot field.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymerio.powersaving.view.CircleScheduleView;
import com.cymerio.powersaving.view.ListContentTextView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.responsive.VGridRelativeLayout;
import com.torviria.widget.toolbar.VToolbar;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class AppOptimiseActivityLayoutBinding implements ViewBinding {
  /**
   * The ConstraintLayout at the top of the inflated tree, returned by getRoot; bind casts the
   * passed root to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final VDivider bottomDivider;

  @NonNull
  public final CircleScheduleView dialProgressBar;

  @NonNull
  public final VButton downloadNormal;

  @NonNull
  public final VGridRelativeLayout fragmentContainer;

  @NonNull
  public final ScrollView fragmentScrollView;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final ListContentTextView optimiseTipTv;

  @NonNull
  public final ListContentTextView optimisedSummary;

  @NonNull
  public final ListContentTextView optimisedTitle;

  @NonNull
  public final VRecyclerView optimisingList;

  @NonNull
  public final ListContentTextView optimisingTitle;

  @NonNull
  public final VToolbar titleView;

  /**
   * The same object as rootView, exposed as a public field; bind fills it by casting the root, not
   * by an id lookup.
   */
  @NonNull
  public final ConstraintLayout viewRoot;

  /**
   * Private and called only from bind, which passes the root first, then the looked-up children,
   * then the root again as viewRoot.
   */
  private AppOptimiseActivityLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull VDivider bottomDivider,
      @NonNull CircleScheduleView dialProgressBar, @NonNull VButton downloadNormal,
      @NonNull VGridRelativeLayout fragmentContainer, @NonNull ScrollView fragmentScrollView,
      @NonNull LinearLayout listContainer, @NonNull ListContentTextView optimiseTipTv,
      @NonNull ListContentTextView optimisedSummary, @NonNull ListContentTextView optimisedTitle,
      @NonNull VRecyclerView optimisingList, @NonNull ListContentTextView optimisingTitle,
      @NonNull VToolbar titleView, @NonNull ConstraintLayout viewRoot) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.bottomDivider = bottomDivider;
    this.dialProgressBar = dialProgressBar;
    this.downloadNormal = downloadNormal;
    this.fragmentContainer = fragmentContainer;
    this.fragmentScrollView = fragmentScrollView;
    this.listContainer = listContainer;
    this.optimiseTipTv = optimiseTipTv;
    this.optimisedSummary = optimisedSummary;
    this.optimisedTitle = optimisedTitle;
    this.optimisingList = optimisingList;
    this.optimisingTitle = optimisingTitle;
    this.titleView = titleView;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppOptimiseActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters from the XML are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppOptimiseActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view by hand afterwards, so bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(LayoutIds.app_optimise_activity_layout, parent, false);
    // parent must be non-null when attachToParent is true; a null parent throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppOptimiseActivityLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so the code after the block can name the missing view.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below; otherwise the block
    // ends by returning the binding.
    missingId: {
      // Lookups run in this fixed order and only the first missing id is reported: with both
      // bottom_container and title_view absent, the message names bottom_container.
      id = ViewIds.bottom_container;
      LinearLayout bottomContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = ViewIds.bottom_divider;
      VDivider bottomDivider = (VDivider)ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = ViewIds.dial_progress_bar;
      // The cast relies on the layout: a view with this id but another type throws
      // ClassCastException instead of the missing-view error.
      CircleScheduleView dialProgressBar = (CircleScheduleView)ViewBindings.findChildViewById(rootView, id);
      if (dialProgressBar == null) {
        break missingId;
      }

      id = ViewIds.download_normal;
      VButton downloadNormal = (VButton)ViewBindings.findChildViewById(rootView, id);
      if (downloadNormal == null) {
        break missingId;
      }

      id = ViewIds.fragment_container;
      VGridRelativeLayout fragmentContainer = (VGridRelativeLayout)ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ViewIds.fragment_scroll_view;
      ScrollView fragmentScrollView = (ScrollView)ViewBindings.findChildViewById(rootView, id);
      if (fragmentScrollView == null) {
        break missingId;
      }

      id = ViewIds.list_container;
      LinearLayout listContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = ViewIds.optimise_tip_tv;
      ListContentTextView optimiseTipTv = (ListContentTextView)ViewBindings.findChildViewById(rootView, id);
      if (optimiseTipTv == null) {
        break missingId;
      }

      id = ViewIds.optimised_summary;
      ListContentTextView optimisedSummary = (ListContentTextView)ViewBindings.findChildViewById(rootView, id);
      if (optimisedSummary == null) {
        break missingId;
      }

      id = ViewIds.optimised_title;
      ListContentTextView optimisedTitle = (ListContentTextView)ViewBindings.findChildViewById(rootView, id);
      if (optimisedTitle == null) {
        break missingId;
      }

      id = ViewIds.optimising_list;
      VRecyclerView optimisingList = (VRecyclerView)ViewBindings.findChildViewById(rootView, id);
      if (optimisingList == null) {
        break missingId;
      }

      id = ViewIds.optimising_title;
      ListContentTextView optimisingTitle = (ListContentTextView)ViewBindings.findChildViewById(rootView, id);
      if (optimisingTitle == null) {
        break missingId;
      }

      id = ViewIds.title_view;
      VToolbar titleView = (VToolbar)ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Needs no lookup, because the root itself is the view; a non-ConstraintLayout root fails
      // with ClassCastException here.
      ConstraintLayout viewRoot = (ConstraintLayout) rootView;

      return new AppOptimiseActivityLayoutBinding((ConstraintLayout) rootView, bottomContainer,
          bottomDivider, dialProgressBar, downloadNormal, fragmentContainer, fragmentScrollView,
          listContainer, optimiseTipTv, optimisedSummary, optimisedTitle, optimisingList,
          optimisingTitle, titleView, viewRoot);
    }
    // getResourceName yields the full package:type/entry form, so the message ends in something
    // like id/title_view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an exception rather than as a null field, so callers never need
    // to null-check the bound views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
