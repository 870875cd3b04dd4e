/*
 * Binds the views of the power_page_header_layout resource to typed fields. Both inflate methods
 * build the view tree and pass its root to bind. bind looks up each required child by ID, in a
 * fixed order, and either builds a holder of final references or throws at the first missing ID.
 * Callers read the public fields instead of calling findViewById, and use getRoot to place the
 * tree. The root must be a LinearLayout, and it is exposed twice: through getRoot and as
 * dayChartHeaderLayout.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymerio.powersaving.chart.BatteryChartView;
import com.cymerio.powersaving.view.AutoScaleTextView;
import com.torviria.widget.button.VButton;

import app.res2.LayoutIds;
import app.res2.ViewIds;

/**
 * Instances come only from bind, through the private constructor, so every reference below is set
 * exactly once and is non-null for the binding's lifetime.
 */
public final class PowerPageHeaderLayoutBinding implements ViewBinding {
  /**
   * Private because getRoot is the ViewBinding accessor for it; it is the same object as
   * dayChartHeaderLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView activityDurationIntroduce;

  /**
   * Holds the ViewStub placeholder itself, not the view it inflates. After the stub is inflated it
   * leaves the hierarchy, so this field still points at the detached stub.
   */
  @NonNull
  public final ViewStub batteryBatteryHourViewIcon;

  /**
   * Same ViewStub rule as batteryBatteryHourViewIcon: bind finds these stubs only while they are
   * still in the tree, so bind has to run before either stub is inflated.
   */
  @NonNull
  public final ViewStub batteryHourScreenLayoutOversea;

  @NonNull
  public final LinearLayout batteryUsedLayout;

  @NonNull
  public final AutoScaleTextView batteryUsedText;

  @NonNull
  public final TextView batteryUsedTitle;

  /**
   * Not a separate child: bind assigns the root view here, so this and getRoot() return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout dayChartHeaderLayout;

  @NonNull
  public final TextView dayChartTitleActiveDuration;

  @NonNull
  public final TextView dayChartTitleBatteryUsage;

  /**
   * durationChartView and hourChartView share the type BatteryChartView and are told apart only by
   * their view IDs in bind.
   */
  @NonNull
  public final BatteryChartView durationChartView;

  @NonNull
  public final BatteryChartView hourChartView;

  @NonNull
  public final AutoScaleTextView hourConsumptionRankTime;

  @NonNull
  public final LinearLayout hourConsumptionRankTotal;

  @NonNull
  public final AutoScaleTextView hourConsumptionTimeBack;

  @NonNull
  public final AutoScaleTextView hourConsumptionTimeBackTitle;

  @NonNull
  public final AutoScaleTextView hourConsumptionTimeFront;

  @NonNull
  public final AutoScaleTextView hourConsumptionTimeFrontTitle;

  @NonNull
  public final VButton hoursDisplayType;

  @NonNull
  public final AutoScaleTextView powerTimeTv;

  @NonNull
  public final LinearLayout rankContainer;

  @NonNull
  public final LinearLayout showConsumeLayout;

  @NonNull
  public final RelativeLayout showUsageLayout;

  @NonNull
  public final AutoScaleTextView totalConsumeBackgroundShow;

  @NonNull
  public final AutoScaleTextView totalConsumeForegroundShow;

  @NonNull
  public final AutoScaleTextView totalTvView;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is null here.
   */
  private PowerPageHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView activityDurationIntroduce,
      @NonNull ViewStub batteryBatteryHourViewIcon,
      @NonNull ViewStub batteryHourScreenLayoutOversea,
      @NonNull LinearLayout batteryUsedLayout, @NonNull AutoScaleTextView batteryUsedText,
      @NonNull TextView batteryUsedTitle, @NonNull LinearLayout dayChartHeaderLayout,
      @NonNull TextView dayChartTitleActiveDuration, @NonNull TextView dayChartTitleBatteryUsage,
      @NonNull BatteryChartView durationChartView, @NonNull BatteryChartView hourChartView,
      @NonNull AutoScaleTextView hourConsumptionRankTime,
      @NonNull LinearLayout hourConsumptionRankTotal,
      @NonNull AutoScaleTextView hourConsumptionTimeBack,
      @NonNull AutoScaleTextView hourConsumptionTimeBackTitle,
      @NonNull AutoScaleTextView hourConsumptionTimeFront,
      @NonNull AutoScaleTextView hourConsumptionTimeFrontTitle, @NonNull VButton hoursDisplayType,
      @NonNull AutoScaleTextView powerTimeTv, @NonNull LinearLayout rankContainer,
      @NonNull LinearLayout showConsumeLayout, @NonNull RelativeLayout showUsageLayout,
      @NonNull AutoScaleTextView totalConsumeBackgroundShow,
      @NonNull AutoScaleTextView totalConsumeForegroundShow,
      @NonNull AutoScaleTextView totalTvView) {
    this.rootView = rootView;
    this.activityDurationIntroduce = activityDurationIntroduce;
    this.batteryBatteryHourViewIcon = batteryBatteryHourViewIcon;
    this.batteryHourScreenLayoutOversea = batteryHourScreenLayoutOversea;
    this.batteryUsedLayout = batteryUsedLayout;
    this.batteryUsedText = batteryUsedText;
    this.batteryUsedTitle = batteryUsedTitle;
    this.dayChartHeaderLayout = dayChartHeaderLayout;
    this.dayChartTitleActiveDuration = dayChartTitleActiveDuration;
    this.dayChartTitleBatteryUsage = dayChartTitleBatteryUsage;
    this.durationChartView = durationChartView;
    this.hourChartView = hourChartView;
    this.hourConsumptionRankTime = hourConsumptionRankTime;
    this.hourConsumptionRankTotal = hourConsumptionRankTotal;
    this.hourConsumptionTimeBack = hourConsumptionTimeBack;
    this.hourConsumptionTimeBackTitle = hourConsumptionTimeBackTitle;
    this.hourConsumptionTimeFront = hourConsumptionTimeFront;
    this.hourConsumptionTimeFrontTitle = hourConsumptionTimeFrontTitle;
    this.hoursDisplayType = hoursDisplayType;
    this.powerTimeTv = powerTimeTv;
    this.rankContainer = rankContainer;
    this.showConsumeLayout = showConsumeLayout;
    this.showUsageLayout = showUsageLayout;
    this.totalConsumeBackgroundShow = totalConsumeBackgroundShow;
    this.totalConsumeForegroundShow = totalConsumeForegroundShow;
    this.totalTvView = totalTvView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that bind received, already attached if inflate was called with
    // attachToParent true.
    return rootView;
  }

  @NonNull
  public static PowerPageHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, and the caller
    // must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerPageHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given. The parent still supplies the layout
    // params, and this call returns the layout's own root rather than the parent, so bind sees the
    // expected root type.
    View root = inflater.inflate(LayoutIds.power_page_header_layout, parent, false);
    // A true attachToParent needs a non-null parent, because the view is added to it here before
    // binding.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already attached at this point, so if bind throws, the tree stays in the parent
    // without a binding.
    return bind(root);
  }

  /**
   * Binds an existing tree, for example a root inflated elsewhere. A missing ID raises
   * NullPointerException, and a root that is not a LinearLayout raises ClassCastException from the
   * casts.
   */
  @NonNull
  public static PowerPageHeaderLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Each failed lookup breaks out of this block and skips the return. Only code after the block
    // runs on failure, so one error path serves all the lookups.
    missingId: {
      id = ViewIds.activity_duration_introduce;
      ImageView activityDurationIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (activityDurationIntroduce == null) {
        break missingId;
      }

      id = ViewIds.battery_battery_hour_view_icon;
      ViewStub batteryBatteryHourViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (batteryBatteryHourViewIcon == null) {
        break missingId;
      }

      id = ViewIds.battery_hour_screen_layout_oversea;
      ViewStub batteryHourScreenLayoutOversea = ViewBindings.findChildViewById(rootView, id);
      if (batteryHourScreenLayoutOversea == null) {
        break missingId;
      }

      id = ViewIds.battery_used_layout;
      LinearLayout batteryUsedLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryUsedLayout == null) {
        break missingId;
      }

      id = ViewIds.battery_used_text;
      AutoScaleTextView batteryUsedText = ViewBindings.findChildViewById(rootView, id);
      if (batteryUsedText == null) {
        break missingId;
      }

      id = ViewIds.battery_used_title;
      TextView batteryUsedTitle = ViewBindings.findChildViewById(rootView, id);
      if (batteryUsedTitle == null) {
        break missingId;
      }

      // The root is taken directly, with no lookup, so id is not updated and this step cannot
      // trigger the missing-ID path.
      LinearLayout dayChartHeaderLayout = (LinearLayout) rootView;

      id = ViewIds.day_chart_title_active_duration;
      TextView dayChartTitleActiveDuration = ViewBindings.findChildViewById(rootView, id);
      if (dayChartTitleActiveDuration == null) {
        break missingId;
      }

      id = ViewIds.day_chart_title_battery_usage;
      TextView dayChartTitleBatteryUsage = ViewBindings.findChildViewById(rootView, id);
      if (dayChartTitleBatteryUsage == null) {
        break missingId;
      }

      id = ViewIds.duration_chart_view;
      BatteryChartView durationChartView = ViewBindings.findChildViewById(rootView, id);
      if (durationChartView == null) {
        break missingId;
      }

      id = ViewIds.hour_chart_view;
      BatteryChartView hourChartView = ViewBindings.findChildViewById(rootView, id);
      if (hourChartView == null) {
        break missingId;
      }

      id = ViewIds.hour_consumption_rank_time;
      AutoScaleTextView hourConsumptionRankTime = ViewBindings.findChildViewById(rootView, id);
      if (hourConsumptionRankTime == null) {
        break missingId;
      }

      id = ViewIds.hour_consumption_rank_total;
      LinearLayout hourConsumptionRankTotal = ViewBindings.findChildViewById(rootView, id);
      if (hourConsumptionRankTotal == null) {
        break missingId;
      }

      id = ViewIds.hour_consumption_time_back;
      AutoScaleTextView hourConsumptionTimeBack = ViewBindings.findChildViewById(rootView, id);
      if (hourConsumptionTimeBack == null) {
        break missingId;
      }

      id = ViewIds.hour_consumption_time_back_title;
      AutoScaleTextView hourConsumptionTimeBackTitle = ViewBindings.findChildViewById(rootView, id);
      if (hourConsumptionTimeBackTitle == null) {
        break missingId;
      }

      id = ViewIds.hour_consumption_time_front;
      AutoScaleTextView hourConsumptionTimeFront = ViewBindings.findChildViewById(rootView, id);
      if (hourConsumptionTimeFront == null) {
        break missingId;
      }

      id = ViewIds.hour_consumption_time_front_title;
      AutoScaleTextView hourConsumptionTimeFrontTitle = ViewBindings.findChildViewById(rootView, id);
      if (hourConsumptionTimeFrontTitle == null) {
        break missingId;
      }

      id = ViewIds.hours_display_type;
      VButton hoursDisplayType = ViewBindings.findChildViewById(rootView, id);
      if (hoursDisplayType == null) {
        break missingId;
      }

      id = ViewIds.power_time_tv;
      AutoScaleTextView powerTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (powerTimeTv == null) {
        break missingId;
      }

      id = ViewIds.rank_container;
      LinearLayout rankContainer = ViewBindings.findChildViewById(rootView, id);
      if (rankContainer == null) {
        break missingId;
      }

      id = ViewIds.show_consume_layout;
      LinearLayout showConsumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (showConsumeLayout == null) {
        break missingId;
      }

      id = ViewIds.show_usage_layout;
      RelativeLayout showUsageLayout = ViewBindings.findChildViewById(rootView, id);
      if (showUsageLayout == null) {
        break missingId;
      }

      id = ViewIds.total_consume_background_show;
      AutoScaleTextView totalConsumeBackgroundShow = ViewBindings.findChildViewById(rootView, id);
      if (totalConsumeBackgroundShow == null) {
        break missingId;
      }

      id = ViewIds.total_consume_foreground_show;
      AutoScaleTextView totalConsumeForegroundShow = ViewBindings.findChildViewById(rootView, id);
      if (totalConsumeForegroundShow == null) {
        break missingId;
      }

      id = ViewIds.total_tv_view;
      AutoScaleTextView totalTvView = ViewBindings.findChildViewById(rootView, id);
      if (totalTvView == null) {
        break missingId;
      }

      // Reached only when all lookups found a view of the declared type; the root is cast again
      // for the rootView field.
      return new PowerPageHeaderLayoutBinding((LinearLayout) rootView, activityDurationIntroduce,
          batteryBatteryHourViewIcon, batteryHourScreenLayoutOversea, batteryUsedLayout,
          batteryUsedText, batteryUsedTitle, dayChartHeaderLayout, dayChartTitleActiveDuration,
          dayChartTitleBatteryUsage, durationChartView, hourChartView, hourConsumptionRankTime,
          hourConsumptionRankTotal, hourConsumptionTimeBack, hourConsumptionTimeBackTitle,
          hourConsumptionTimeFront, hourConsumptionTimeFrontTitle, hoursDisplayType, powerTimeTv,
          rankContainer, showConsumeLayout, showUsageLayout, totalConsumeBackgroundShow,
          totalConsumeForegroundShow, totalTvView);
    }
    // Reached only through a break. id holds the first missing view in lookup order. If
    // battery_used_text is absent, the five lookups before it succeed, id is battery_used_text,
    // and getResourceName returns a name in the form package:id/battery_used_text.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException even though nothing was dereferenced; the message names the
    // resource so the missing view can be found in the layout XML.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
