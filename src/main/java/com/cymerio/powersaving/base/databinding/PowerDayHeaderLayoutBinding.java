/*
 * Binds the day header tree, rooted at a LinearLayout, to 22 typed children: text views, two
 * BatteryChartViews, a VButton, an ImageView, a ViewStub and several container layouts. Callers
 * either inflate the layout through one of the inflate overloads or hand an existing tree to bind;
 * every path ends in bind, the sole caller of the private constructor. bind resolves the 22 ids in
 * a fixed order, casting each result to its field's type, and returns a binding only when every id
 * was found. A missing view stops the lookups at once and raises an exception that names that id,
 * so only one absent view is reported per call.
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

public final class PowerDayHeaderLayoutBinding implements ViewBinding {
  /**
   * Reached only through getRoot, which returns it as LinearLayout rather than View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView activityDurationIntroduce;

  /**
   * Holds the ViewStub itself; once ViewStub.inflate runs, the stub is replaced in the hierarchy,
   * so this reference no longer points at a view on screen.
   */
  @NonNull
  public final ViewStub batteryDayScreenLayoutOversea;

  /**
   * Containers are kept as their concrete types: batteryUsedLayout, dayConsumptionRankTotal and
   * showConsumeLayout as LinearLayout, showUsageLayoutDay as RelativeLayout.
   */
  @NonNull
  public final LinearLayout batteryUsedLayout;

  /**
   * Ten of the text fields are AutoScaleTextView; batteryUsedTitle, dayChartTitleActiveDuration
   * and dayChartTitleBatteryUsage are plain TextView, so only TextView methods are available on
   * those three without a cast.
   */
  @NonNull
  public final AutoScaleTextView batteryUsedText;

  @NonNull
  public final TextView batteryUsedTitle;

  /**
   * dayChartDurationView and dayChartView share the BatteryChartView type but come from separate
   * ids, so they are two distinct views that callers set up independently.
   */
  @NonNull
  public final BatteryChartView dayChartDurationView;

  @NonNull
  public final TextView dayChartTitleActiveDuration;

  @NonNull
  public final TextView dayChartTitleBatteryUsage;

  @NonNull
  public final BatteryChartView dayChartView;

  @NonNull
  public final AutoScaleTextView dayConsumptionRankTime;

  @NonNull
  public final LinearLayout dayConsumptionRankTotal;

  @NonNull
  public final AutoScaleTextView dayConsumptionTimeBack;

  @NonNull
  public final AutoScaleTextView dayConsumptionTimeBackTitle;

  @NonNull
  public final AutoScaleTextView dayConsumptionTimeFront;

  @NonNull
  public final AutoScaleTextView dayConsumptionTimeFrontTitle;

  /**
   * Stored only; no listener is attached to this VButton here, so click handling is up to whoever
   * holds the binding.
   */
  @NonNull
  public final VButton dayDisplayType;

  @NonNull
  public final AutoScaleTextView powerDayConsume;

  @NonNull
  public final AutoScaleTextView powerDayTime;

  @NonNull
  public final LinearLayout showConsumeLayout;

  @NonNull
  public final RelativeLayout showUsageLayoutDay;

  @NonNull
  public final AutoScaleTextView totalConsumeBackgroundShow;

  @NonNull
  public final AutoScaleTextView totalConsumeForegroundShow;

  private PowerDayHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView activityDurationIntroduce,
      @NonNull ViewStub batteryDayScreenLayoutOversea, @NonNull LinearLayout batteryUsedLayout,
      @NonNull AutoScaleTextView batteryUsedText, @NonNull TextView batteryUsedTitle,
      @NonNull BatteryChartView dayChartDurationView,
      @NonNull TextView dayChartTitleActiveDuration, @NonNull TextView dayChartTitleBatteryUsage,
      @NonNull BatteryChartView dayChartView, @NonNull AutoScaleTextView dayConsumptionRankTime,
      @NonNull LinearLayout dayConsumptionRankTotal,
      @NonNull AutoScaleTextView dayConsumptionTimeBack,
      @NonNull AutoScaleTextView dayConsumptionTimeBackTitle,
      @NonNull AutoScaleTextView dayConsumptionTimeFront,
      @NonNull AutoScaleTextView dayConsumptionTimeFrontTitle, @NonNull VButton dayDisplayType,
      @NonNull AutoScaleTextView powerDayConsume, @NonNull AutoScaleTextView powerDayTime,
      @NonNull LinearLayout showConsumeLayout, @NonNull RelativeLayout showUsageLayoutDay,
      @NonNull AutoScaleTextView totalConsumeBackgroundShow,
      @NonNull AutoScaleTextView totalConsumeForegroundShow) {
    this.rootView = rootView;
    this.activityDurationIntroduce = activityDurationIntroduce;
    this.batteryDayScreenLayoutOversea = batteryDayScreenLayoutOversea;
    this.batteryUsedLayout = batteryUsedLayout;
    this.batteryUsedText = batteryUsedText;
    this.batteryUsedTitle = batteryUsedTitle;
    this.dayChartDurationView = dayChartDurationView;
    this.dayChartTitleActiveDuration = dayChartTitleActiveDuration;
    this.dayChartTitleBatteryUsage = dayChartTitleBatteryUsage;
    this.dayChartView = dayChartView;
    this.dayConsumptionRankTime = dayConsumptionRankTime;
    this.dayConsumptionRankTotal = dayConsumptionRankTotal;
    this.dayConsumptionTimeBack = dayConsumptionTimeBack;
    this.dayConsumptionTimeBackTitle = dayConsumptionTimeBackTitle;
    this.dayConsumptionTimeFront = dayConsumptionTimeFront;
    this.dayConsumptionTimeFrontTitle = dayConsumptionTimeFrontTitle;
    this.dayDisplayType = dayDisplayType;
    this.powerDayConsume = powerDayConsume;
    this.powerDayTime = powerDayTime;
    this.showConsumeLayout = showConsumeLayout;
    this.showUsageLayoutDay = showUsageLayoutDay;
    this.totalConsumeBackgroundShow = totalConsumeBackgroundShow;
    this.totalConsumeForegroundShow = totalConsumeForegroundShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerDayHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot turn the root element's layout_ attributes into layout
    // params, so they are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerDayHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false builds layout params for that parent without adding
    // the view; when attachToParent is true the view is added next, so parent must then be
    // non-null or addView fails.
    View root = inflater.inflate(LayoutIds.power_day_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerDayHeaderLayoutBinding bind(@NonNull View rootView) {
    // Any lookup that finds no view jumps to the error below with its id.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the id just tried.
    // Example: if the first nine ids, through day_chart_view, resolve but
    // day_consumption_rank_time does not, the message names day_consumption_rank_time and the
    // remaining twelve ids are never looked up.
    missingId: {
      id = ViewIds.activity_duration_introduce;
      // findChildViewById is generic, so assigning its result casts it to the declared type; a
      // view of another type under this id throws ClassCastException here rather than reaching the
      // missing-id path.
      ImageView activityDurationIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (activityDurationIntroduce == null) {
        break missingId;
      }

      id = ViewIds.battery_day_screen_layout_oversea;
      // Binding must find the stub by its own id, so bind has to run while the stub is still in
      // the tree.
      ViewStub batteryDayScreenLayoutOversea = ViewBindings.findChildViewById(rootView, id);
      if (batteryDayScreenLayoutOversea == null) {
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

      id = ViewIds.day_chart_duration_view;
      BatteryChartView dayChartDurationView = ViewBindings.findChildViewById(rootView, id);
      if (dayChartDurationView == null) {
        break missingId;
      }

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

      id = ViewIds.day_chart_view;
      BatteryChartView dayChartView = ViewBindings.findChildViewById(rootView, id);
      if (dayChartView == null) {
        break missingId;
      }

      id = ViewIds.day_consumption_rank_time;
      AutoScaleTextView dayConsumptionRankTime = ViewBindings.findChildViewById(rootView, id);
      if (dayConsumptionRankTime == null) {
        break missingId;
      }

      id = ViewIds.day_consumption_rank_total;
      LinearLayout dayConsumptionRankTotal = ViewBindings.findChildViewById(rootView, id);
      if (dayConsumptionRankTotal == null) {
        break missingId;
      }

      id = ViewIds.day_consumption_time_back;
      AutoScaleTextView dayConsumptionTimeBack = ViewBindings.findChildViewById(rootView, id);
      if (dayConsumptionTimeBack == null) {
        break missingId;
      }

      id = ViewIds.day_consumption_time_back_title;
      AutoScaleTextView dayConsumptionTimeBackTitle = ViewBindings.findChildViewById(rootView, id);
      if (dayConsumptionTimeBackTitle == null) {
        break missingId;
      }

      id = ViewIds.day_consumption_time_front;
      AutoScaleTextView dayConsumptionTimeFront = ViewBindings.findChildViewById(rootView, id);
      if (dayConsumptionTimeFront == null) {
        break missingId;
      }

      id = ViewIds.day_consumption_time_front_title;
      AutoScaleTextView dayConsumptionTimeFrontTitle = ViewBindings.findChildViewById(rootView, id);
      if (dayConsumptionTimeFrontTitle == null) {
        break missingId;
      }

      id = ViewIds.day_display_type;
      VButton dayDisplayType = ViewBindings.findChildViewById(rootView, id);
      if (dayDisplayType == null) {
        break missingId;
      }

      id = ViewIds.power_day_consume;
      AutoScaleTextView powerDayConsume = ViewBindings.findChildViewById(rootView, id);
      if (powerDayConsume == null) {
        break missingId;
      }

      id = ViewIds.power_day_time;
      AutoScaleTextView powerDayTime = ViewBindings.findChildViewById(rootView, id);
      if (powerDayTime == null) {
        break missingId;
      }

      id = ViewIds.show_consume_layout;
      LinearLayout showConsumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (showConsumeLayout == null) {
        break missingId;
      }

      id = ViewIds.show_usage_layout_day;
      RelativeLayout showUsageLayoutDay = ViewBindings.findChildViewById(rootView, id);
      if (showUsageLayoutDay == null) {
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

      // The root must itself be a LinearLayout; any other root type makes this cast throw
      // ClassCastException.
      return new PowerDayHeaderLayoutBinding((LinearLayout) rootView, activityDurationIntroduce,
          batteryDayScreenLayoutOversea, batteryUsedLayout, batteryUsedText, batteryUsedTitle,
          dayChartDurationView, dayChartTitleActiveDuration, dayChartTitleBatteryUsage,
          dayChartView, dayConsumptionRankTime, dayConsumptionRankTotal, dayConsumptionTimeBack,
          dayConsumptionTimeBackTitle, dayConsumptionTimeFront, dayConsumptionTimeFrontTitle,
          dayDisplayType, powerDayConsume, powerDayTime, showConsumeLayout, showUsageLayoutDay,
          totalConsumeBackgroundShow, totalConsumeForegroundShow);
    }
    // getResourceName maps the numeric id to its package:type/entry name so the exception text
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
