/*
 * Binds a three-option percentage-style picker: a LinearLayout root holding three radio buttons,
 * three RelativeLayout rows and four ListContentTextView labels, one of them a subtitle for the
 * inner option. The inflate overloads create the tree and pass it to bind. bind takes the root as
 * itemView, then resolves the ten children in a fixed order: buttons, rows, subtitle, titles. It
 * constructs the binding only when all ten are present. Otherwise it throws a NullPointerException
 * naming the first missing id. Callers reach each option's row, button and label through separate
 * final fields.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymerio.powersaving.view.ListContentTextView;
import com.torviria.widget.selection.VRadioButton;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class CustomBatteryPercentageStyleLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot and also stored as itemView, so both refer to the same LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the root argument in bind, not looked up by id.
   */
  @NonNull
  public final LinearLayout itemView;

  /**
   * Each radio button is found by its own id and is not tied to its row here. Any link between a
   * row and its button must be set up by the caller.
   */
  @NonNull
  public final VRadioButton rbNotShow;

  @NonNull
  public final VRadioButton rbShowInner;

  @NonNull
  public final VRadioButton rbShowOuter;

  /**
   * The three RelativeLayout rows must be that exact layout class, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout rlBatteryPercentageNotShow;

  @NonNull
  public final RelativeLayout rlBatteryPercentageShowInner;

  @NonNull
  public final RelativeLayout rlBatteryPercentageShowOuter;

  /**
   * Only the inner option has a subtitle field. The other two options expose just a title.
   */
  @NonNull
  public final ListContentTextView subTitleShowInner;

  @NonNull
  public final ListContentTextView titleNotShow;

  @NonNull
  public final ListContentTextView titleShowInner;

  @NonNull
  public final ListContentTextView titleShowOuter;

  /**
   * The arguments arrive in the same order as the lookups in bind, and each one is stored
   * unchanged.
   */
  private CustomBatteryPercentageStyleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemView, @NonNull VRadioButton rbNotShow,
      @NonNull VRadioButton rbShowInner, @NonNull VRadioButton rbShowOuter,
      @NonNull RelativeLayout rlBatteryPercentageNotShow,
      @NonNull RelativeLayout rlBatteryPercentageShowInner,
      @NonNull RelativeLayout rlBatteryPercentageShowOuter,
      @NonNull ListContentTextView subTitleShowInner, @NonNull ListContentTextView titleNotShow,
      @NonNull ListContentTextView titleShowInner, @NonNull ListContentTextView titleShowOuter) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.rbNotShow = rbNotShow;
    this.rbShowInner = rbShowInner;
    this.rbShowOuter = rbShowOuter;
    this.rlBatteryPercentageNotShow = rlBatteryPercentageNotShow;
    this.rlBatteryPercentageShowInner = rlBatteryPercentageShowInner;
    this.rlBatteryPercentageShowOuter = rlBatteryPercentageShowOuter;
    this.subTitleShowInner = subTitleShowInner;
    this.titleNotShow = titleNotShow;
    this.titleShowInner = titleShowInner;
    this.titleShowOuter = titleShowOuter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the tree with no parent, leaving the root detached and without container layout
   * params.
   */
  @NonNull
  public static CustomBatteryPercentageStyleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomBatteryPercentageStyleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, then added through addView only when attachToParent is true.
    // That path needs a non-null parent.
    View root = inflater.inflate(LayoutIds.custom_battery_percentage_style_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomBatteryPercentageStyleLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast runs first. A root that is not a LinearLayout throws ClassCastException
      // before any child is searched.
      LinearLayout itemView = (LinearLayout) rootView;

      // Lookups go buttons, rows, subtitle, titles. If, for example, rb_show_outer and
      // title_not_show are both missing, the message names rb_show_outer.
      id = ViewIds.rb_not_show;
      VRadioButton rbNotShow = ViewBindings.findChildViewById(rootView, id);
      if (rbNotShow == null) {
        break missingId;
      }

      id = ViewIds.rb_show_inner;
      VRadioButton rbShowInner = ViewBindings.findChildViewById(rootView, id);
      if (rbShowInner == null) {
        break missingId;
      }

      id = ViewIds.rb_show_outer;
      VRadioButton rbShowOuter = ViewBindings.findChildViewById(rootView, id);
      if (rbShowOuter == null) {
        break missingId;
      }

      // Rows are resolved only after all three buttons are found.
      id = ViewIds.rl_battery_percentage_not_show;
      RelativeLayout rlBatteryPercentageNotShow = ViewBindings.findChildViewById(rootView, id);
      if (rlBatteryPercentageNotShow == null) {
        break missingId;
      }

      id = ViewIds.rl_battery_percentage_show_inner;
      RelativeLayout rlBatteryPercentageShowInner = ViewBindings.findChildViewById(rootView, id);
      if (rlBatteryPercentageShowInner == null) {
        break missingId;
      }

      id = ViewIds.rl_battery_percentage_show_outer;
      RelativeLayout rlBatteryPercentageShowOuter = ViewBindings.findChildViewById(rootView, id);
      if (rlBatteryPercentageShowOuter == null) {
        break missingId;
      }

      // The subtitle is checked before the three titles, so a missing subtitle is reported even if
      // titles are also missing.
      id = ViewIds.sub_title_show_inner;
      ListContentTextView subTitleShowInner = ViewBindings.findChildViewById(rootView, id);
      if (subTitleShowInner == null) {
        break missingId;
      }

      id = ViewIds.title_not_show;
      ListContentTextView titleNotShow = ViewBindings.findChildViewById(rootView, id);
      if (titleNotShow == null) {
        break missingId;
      }

      id = ViewIds.title_show_inner;
      ListContentTextView titleShowInner = ViewBindings.findChildViewById(rootView, id);
      if (titleShowInner == null) {
        break missingId;
      }

      id = ViewIds.title_show_outer;
      ListContentTextView titleShowOuter = ViewBindings.findChildViewById(rootView, id);
      if (titleShowOuter == null) {
        break missingId;
      }

      // The root is passed twice, once cast for rootView and once already cast as itemView.
      return new CustomBatteryPercentageStyleLayoutBinding((LinearLayout) rootView, itemView,
          rbNotShow, rbShowInner, rbShowOuter, rlBatteryPercentageNotShow,
          rlBatteryPercentageShowInner, rlBatteryPercentageShowOuter, subTitleShowInner,
          titleNotShow, titleShowInner, titleShowOuter);
    }
    // id holds the last lookup attempted, which is the one that returned null, so the name matches
    // the child that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
