/*
 * Binds the power detail fragment layout to typed view references. inflate builds the tree from
 * LayoutIds.powerDetailFragmentLayout and passes its root to bind, which looks up each required
 * child by its ViewIds id and keeps it in a final field. bind checks the children one at a time
 * inside a labeled block and records each id before its lookup, so the first missing view can be
 * named in a NullPointerException. The root must be a VGridLinearLayout, because it is cast both
 * for getRoot and for powerDetailScroll. A binding is built only after every lookup has succeeded,
 * so no field is ever null.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymerio.powersaving.chart.BatteryChartView;
import com.cymerio.powersaving.view.ListContentTextView;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.responsive.VGridLinearLayout;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class PowerDetailFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final VGridLinearLayout rootView;

  @NonNull
  public final VListContent backPowerContent;

  @NonNull
  public final VListContent backPowerPercentContent;

  @NonNull
  public final VListContent backgroundPowerManageContent;

  @NonNull
  public final ListContentTextView batteryDetailAlbumSubtitle;

  @NonNull
  public final LinearLayout detailContainer;

  @NonNull
  public final ViewStub detailContainerIconItem;

  @NonNull
  public final VDivider detailPowerDivider2;

  @NonNull
  public final BatteryChartView detailsChartView;

  @NonNull
  public final VListContent frontPowerContent;

  @NonNull
  public final VListContent frontPowerPercentContent;

  @NonNull
  public final VListContent morePowerContent;

  @NonNull
  public final VGridLinearLayout powerDetailScroll;

  @NonNull
  public final VListContent stopBackgroundRunningContent;

  private PowerDetailFragmentLayoutBinding(@NonNull VGridLinearLayout rootView,
      @NonNull VListContent backPowerContent, @NonNull VListContent backPowerPercentContent,
      @NonNull VListContent backgroundPowerManageContent,
      @NonNull ListContentTextView batteryDetailAlbumSubtitle,
      @NonNull LinearLayout detailContainer, @NonNull ViewStub detailContainerIconItem,
      @NonNull VDivider detailPowerDivider2, @NonNull BatteryChartView detailsChartView,
      @NonNull VListContent frontPowerContent, @NonNull VListContent frontPowerPercentContent,
      @NonNull VListContent morePowerContent, @NonNull VGridLinearLayout powerDetailScroll,
      @NonNull VListContent stopBackgroundRunningContent) {
    this.rootView = rootView;
    this.backPowerContent = backPowerContent;
    this.backPowerPercentContent = backPowerPercentContent;
    this.backgroundPowerManageContent = backgroundPowerManageContent;
    this.batteryDetailAlbumSubtitle = batteryDetailAlbumSubtitle;
    this.detailContainer = detailContainer;
    this.detailContainerIconItem = detailContainerIconItem;
    this.detailPowerDivider2 = detailPowerDivider2;
    this.detailsChartView = detailsChartView;
    this.frontPowerContent = frontPowerContent;
    this.frontPowerPercentContent = frontPowerPercentContent;
    this.morePowerContent = morePowerContent;
    this.powerDetailScroll = powerDetailScroll;
    this.stopBackgroundRunningContent = stopBackgroundRunningContent;
  }

  @Override
  @NonNull
  public VGridLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerDetailFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerDetailFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.powerDetailFragmentLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerDetailFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so a break out of this block names exactly
    // the view that was not found.
    missingId: {
      id = ViewIds.backPowerContent;
      // findChildViewById searches beneath rootView; a null result means no view with this id
      // exists under the root.
      VListContent backPowerContent = ViewBindings.findChildViewById(rootView, id);
      if (backPowerContent == null) {
        break missingId;
      }

      id = ViewIds.backPowerPercentContent;
      VListContent backPowerPercentContent = ViewBindings.findChildViewById(rootView, id);
      if (backPowerPercentContent == null) {
        break missingId;
      }

      id = ViewIds.backgroundPowerManageContent;
      VListContent backgroundPowerManageContent = ViewBindings.findChildViewById(rootView, id);
      if (backgroundPowerManageContent == null) {
        break missingId;
      }

      id = ViewIds.batteryDetailAlbumSubtitle;
      ListContentTextView batteryDetailAlbumSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (batteryDetailAlbumSubtitle == null) {
        break missingId;
      }

      id = ViewIds.detailContainer;
      LinearLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = ViewIds.detailContainerIconItem;
      ViewStub detailContainerIconItem = ViewBindings.findChildViewById(rootView, id);
      if (detailContainerIconItem == null) {
        break missingId;
      }

      id = ViewIds.detailPowerDivider2;
      VDivider detailPowerDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (detailPowerDivider2 == null) {
        break missingId;
      }

      id = ViewIds.detailsChartView;
      BatteryChartView detailsChartView = ViewBindings.findChildViewById(rootView, id);
      if (detailsChartView == null) {
        break missingId;
      }

      id = ViewIds.frontPowerContent;
      VListContent frontPowerContent = ViewBindings.findChildViewById(rootView, id);
      if (frontPowerContent == null) {
        break missingId;
      }

      id = ViewIds.frontPowerPercentContent;
      VListContent frontPowerPercentContent = ViewBindings.findChildViewById(rootView, id);
      if (frontPowerPercentContent == null) {
        break missingId;
      }

      id = ViewIds.morePowerContent;
      VListContent morePowerContent = ViewBindings.findChildViewById(rootView, id);
      if (morePowerContent == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root of the wrong type throws ClassCastException
      // before stopBackgroundRunningContent is checked.
      VGridLinearLayout powerDetailScroll = (VGridLinearLayout) rootView;

      id = ViewIds.stopBackgroundRunningContent;
      VListContent stopBackgroundRunningContent = ViewBindings.findChildViewById(rootView, id);
      if (stopBackgroundRunningContent == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is passed twice, as rootView and again
      // as powerDetailScroll.
      return new PowerDetailFragmentLayoutBinding((VGridLinearLayout) rootView, backPowerContent,
          backPowerPercentContent, backgroundPowerManageContent, batteryDetailAlbumSubtitle,
          detailContainer, detailContainerIconItem, detailPowerDivider2, detailsChartView,
          frontPowerContent, frontPowerPercentContent, morePowerContent, powerDetailScroll,
          stopBackgroundRunningContent);
    }
    // Runs only after a break. Checks stop at the first null, so if both morePowerContent and
    // stopBackgroundRunningContent are missing, the message is "Missing required view with ID: "
    // followed by the package:type/entry name of morePowerContent only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
