/*
 * Builds the battery health description screen. It picks a portrait or landscape layout, shows the
 * high-health threshold as a locale-formatted percentage, and adds a themed calibrate link that
 * opens PowerHealthCalibrateActivity. The link's visibility is decided separately, sometimes only
 * after a background capacity lookup whose result comes back on the main thread. One status report
 * is sent when the view is built and another when the link is tapped.
 */
package app.battery.charge;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.battery.BatteryCapacityCalculator;
import app.res2.LayoutIds;
import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.Intelaie.health.PowerHealthCalibrateActivity;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.FadeLinkMovementMethod;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.ThemeColors;

import app.powersaving.report.StatisticsReporter;

import power.stats.TaskExecutor;

import java.text.NumberFormat;
import java.util.Locale;

public class PowerHealthDescFragment extends Fragment {

    private Locale locale;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The landscape layout is used only on large screens, so phones in landscape keep the
        // portrait layout.
        int currentOrientation = getResources().getConfiguration().orientation;
        int layoutId;
        if (DeviceTypeUtils.isLargeScreen() && currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutId = LayoutIds.power_health_desc_land;
        } else {
            layoutId = LayoutIds.power_health_desc;
        }

        View rootView = inflater.inflate(layoutId, container, false);

        // With no attached context, the inflated layout is returned without its text filled in or
        // the link set up.
        Context context = getContext();
        if (context == null) {
            return rootView;
        }

        // The stored locale is read only by the Uyghur check below; the formatting calls ask for
        // the default locale again.
        locale = Locale.getDefault();
        StatisticsReporter.reportTypeStatus("1");
        String highBatteryHealthPercent;
        TextView highHealthPercentView = rootView.findViewById(ViewIds.batteryHealthSuggestText);

        // Uyghur locale shows the percent sign before the value
        if ("ug_CN".equals(locale.toString())) {
            // "%%%s" writes a literal percent sign and then the raw threshold, so a threshold of
            // 80 becomes "%80" with no locale digit formatting.
            String format = String.format(Locale.getDefault(), "%%%s", BatteryCapacityCalculator.getHighThreshold(context));
            highBatteryHealthPercent = format;
        } else {
            // The threshold is divided by 100 because the percent formatter multiplies by 100, so
            // 80 becomes 0.8 and shows as "80%" in an English locale.
            highBatteryHealthPercent = NumberFormat.getPercentInstance(Locale.getDefault()).format(BatteryCapacityCalculator.getHighThreshold(context) / 100.0f);
        }
        // The resource string must contain one format specifier, which receives the percentage
        // string.
        highHealthPercentView.setText(String.format(Locale.getDefault(), getString(ResourceIds.high_health_percent_desc), highBatteryHealthPercent));
        setupCalibrateLink(rootView, context);
        return rootView;
    }

    private void setupCalibrateLink(View rootView, Context context) {
        TextView calibrateLinkView = rootView.findViewById(ViewIds.batteryHealthSuggestAdjust);
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        String hint = context.getString(ResourceIds.calibrate_hint) + " ";
        String clickText = context.getString(ResourceIds.calibrate_link);

        // The span covers only the link text after the hint and its added space, so a 10-character
        // hint gives start 11 and a 9-character link gives end 20.
        int start = hint.length();
        int end = start + clickText.length();

        spannable.append(hint + clickText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Any exception from starting the activity is logged at debug level and not
                // rethrown, so a tap cannot crash the fragment.
                try {
                    StatisticsReporter.reportTypeStatus("3");
                    Intent intent = new Intent(context, PowerHealthCalibrateActivity.class);
                    PowerSavingUtils.startActivitySafely(context, intent);
                } catch (Exception e) {
                    PowerSavingLog.debug("PowerHealthDescFragment", "start activity exception " + e.toString());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ThemeColors.getAppThemeColor());
            }
        };
        spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The link range is colored by both updateDrawState and this span, while the hint range is
        // white in night mode and black otherwise.
        spannable.setSpan(new ForegroundColorSpan(ThemeColors.getAppThemeColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(PowerSavingUtils.isNightModeEnabled(context) ? Color.WHITE : Color.BLACK),
                0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A movement method is needed for the ClickableSpan to respond to taps.
        calibrateLinkView.setMovementMethod(new FadeLinkMovementMethod());
        calibrateLinkView.setText(spannable);

        // Only shown while the capacity is still being computed in the background
        if (BatteryChargeUtils.getSupportBatteryHealth() == 2) {
            // getAieCapacity runs off the main thread, and its result is posted back to the main
            // thread so the view can be touched there.
            TaskExecutor.executeBackground(() -> {
                int aieCapacity = BatteryCapacityCalculator.getAieCapacity();
                TaskExecutor.postToMain(() -> {
                    // isAdded skips the update if the fragment was detached during the lookup.
                    // This branch only ever shows the view, so any other capacity leaves the
                    // layout's visibility unchanged.
                    if (PowerHealthDescFragment.this.isAdded() && aieCapacity == -2) {
                        calibrateLinkView.setVisibility(View.VISIBLE);
                    }
                });
            });
        } else {
            // Any other support value hides the link straight away.
            calibrateLinkView.setVisibility(View.GONE);
        }
    }
}
