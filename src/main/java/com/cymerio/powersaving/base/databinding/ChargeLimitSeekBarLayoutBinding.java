/*
 * Binds a charge-limit slider row: a LinearLayout root holding a slider indicator, a gear seekbar,
 * and a title and summary registered under framework ids. Both inflate overloads create the tree
 * and hand it to bind. bind looks up the two slider views, takes the root as seekBarLayout, then
 * looks up summary and title. It throws a NullPointerException naming the first id that is
 * missing.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymerio.powersaving.view.ListContentTextView;
import com.cymerio.powersaving.view.SeekbarIndicator;
import com.torviria.widget.vgearseekbar.VGearSeekbarCompat;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class ChargeLimitSeekBarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekbarIndicator iconSliderIndicator;

  @NonNull
  public final VGearSeekbarCompat lastPowerSeekbar;

  /**
   * The same object as rootView. bind casts the root argument for both.
   */
  @NonNull
  public final LinearLayout seekBarLayout;

  @NonNull
  public final ListContentTextView summary;

  /**
   * Found under android.R.id.title, as summary is under android.R.id.summary, so the layout must
   * use those framework ids.
   */
  @NonNull
  public final ListContentTextView title;

  private ChargeLimitSeekBarLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SeekbarIndicator iconSliderIndicator,
      @NonNull VGearSeekbarCompat lastPowerSeekbar, @NonNull LinearLayout seekBarLayout,
      @NonNull ListContentTextView summary, @NonNull ListContentTextView title) {
    this.rootView = rootView;
    this.iconSliderIndicator = iconSliderIndicator;
    this.lastPowerSeekbar = lastPowerSeekbar;
    this.seekBarLayout = seekBarLayout;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChargeLimitSeekBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChargeLimitSeekBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The actual attach happens through addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.charge_limit_seek_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChargeLimitSeekBarLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.icon_slider_indicator;
      SeekbarIndicator iconSliderIndicator = ViewBindings.findChildViewById(rootView, id);
      if (iconSliderIndicator == null) {
        break missingId;
      }

      id = ViewIds.last_power_seekbar;
      VGearSeekbarCompat lastPowerSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (lastPowerSeekbar == null) {
        break missingId;
      }

      // This cast runs after the two slider lookups. If both are present but the root is not a
      // LinearLayout, ClassCastException is thrown before summary and title are checked.
      LinearLayout seekBarLayout = (LinearLayout) rootView;

      // Framework ids can also appear in other layouts, and only children under rootView are
      // searched here.
      id = android.R.id.summary;
      ListContentTextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      ListContentTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast again for rootView. Since seekBarLayout came from the same cast, the two
      // fields are identical.
      return new ChargeLimitSeekBarLayoutBinding((LinearLayout) rootView, iconSliderIndicator,
          lastPowerSeekbar, seekBarLayout, summary, title);
    }
    // If the indicator and title are both missing, the indicator id is reported because it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
