/*
 * Shows a stepped slider for the charge limit and keeps it in step with the stored setting. Both
 * the tick-label layout and the slider write a new limit through BatteryChargeUtils. Each then
 * refreshes the summary on the paired TwoTextPreference and reports the value to an optional
 * callback. When career mode is supported, an observer on a secure setting re-syncs the slider
 * while the row is attached. Two secure flags then disable the row and show a link to that mode's
 * settings. The summary, the link and the enable state only update after bindTwoTextPreference has
 * paired a row.
 */
package com.cymerio.powersaving.preference;

import androidx.preference.PreferenceViewHolder;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import capacity.CapacityInfo;
import app.powersaving.BatteryCapacityProvider;
import app.powersaving.ComponentLoader;
import app.res2.LayoutIds;
import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.ThemeColors;
import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.FadeLinkMovementMethod;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.ResultCallback;
import com.cymerio.powersaving.utils.ViewUtils;
import com.cymerio.powersaving.view.SeekbarIndicator;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.vgearseekbar.VGearSeekbarCompat;
import com.torviria.widget.vgearseekbar.GearSeekListener;
import com.torviria.widget.vgearseekbar.ProgressModel;

import java.util.Arrays;

public class SeekbarIndicatorPreference extends Preference implements GearSeekListener {
    /**
     * Safe to read here because field initialisers run after the super constructor has set the
     * context.
     */
    private final Context mContext = getContext();
    /**
     * Supplies the tick count, the tick labels and the mapping between stored limits and slider
     * positions. It is fetched once per instance.
     */
    private final CapacityInfo careerModeHelper = ComponentLoader.getComponent(BatteryCapacityProvider.class).getCapacityInfo();
    /**
     * Evaluated once. When false, registering the observer, the link handling and the career-mode
     * enable check are all skipped.
     */
    private final boolean careerModeSupported = BatteryChargeUtils.isProfessionModeSupported();
    private VGearSeekbarCompat seekBar;
    private TwoTextPreference twoTextPreference;
    private ResultCallback valueCallback;
    /**
     * The last limit this row wrote or compared against. It starts at 0, and a slider release is
     * ignored when it maps to this value.
     */
    private int currentValue;

    /**
     * Runs on the main looper so onChange can touch the slider and the paired row's views. It
     * re-reads the stored limit and redraws both rows.
     */
    private final ContentObserver settingsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            int value = BatteryChargeUtils.getRalsaNoUpperValue(mContext);
            PowerSavingLog.debug("SeekbarIndicatorPreference", "getLastSwitchValue value:" + value);
            setSeekBarValue(careerModeHelper.getSeekBarValue(mContext));
            updateSummary(value);
            refreshState();
        }
    };

    /**
     * Click target for the link text that the paired title shows while career mode's healthy
     * charging is on.
     */
    private final ClickableSpan careerModeSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            Intent intent = new Intent("com.vivo.settings.CAREER_MODE_SETTINGS");
            // Setting the package makes the intent resolve only within the settings app.
            intent.setPackage("com.android.settings");
            PowerSavingUtils.startActivitySafely(mContext, intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint textPaint) {
            super.updateDrawState(textPaint);
            // The link is drawn without an underline and in the app theme colour instead of the
            // default link style.
            textPaint.setUnderlineText(false);
            textPaint.setColor(ThemeColors.getAppThemeColor());
        }
    };

    private void initLayout() {
        setLayoutResource(LayoutIds.seekbar_indicator_preference);
    }

    private int getValueFromProgress(ProgressModel progress) {
        return careerModeHelper.getValueFromProgress(progress);
    }

    private void setSeekBarValue(int value) {
        if (seekBar != null) {
            seekBar.setTickLevel(value, false);
        }
    }

    public SeekbarIndicatorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public SeekbarIndicatorPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public SeekbarIndicatorPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    /**
     * Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
     * which is truncated to 28.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Gives each tick an accessibility description from the same labels shown under the slider. It
     * is skipped until the slider has been bound.
     */
    private void setTickDescriptions() {
        if (careerModeHelper != null && seekBar != null) {
            seekBar.setTickContentDes(Arrays.asList(careerModeHelper.getTickLabels(mContext)));
        }
    }

    /**
     * Syncs both rows with career mode. Both secure flags must read 1, and a missing flag counts
     * as 0.
     */
    private void refreshState() {
        if (!careerModeSupported) {
            return;
        }
        ContentResolver res = mContext.getContentResolver();
        boolean status = Settings.Secure.getInt(res, "vivo_career_mode_toggle_state", 0) == 1
                && Settings.Secure.getInt(mContext.getContentResolver(), "vivo_career_mode_healthy_prolonged_charging_toggle_state", 0) == 1;
        if (twoTextPreference != null) {
            // The title is turned into the link and shown only while career mode holds the limit.
            // Otherwise it is GONE and takes no space.
            TextView textView = twoTextPreference.getTitleView();
            if (textView != null) {
                textView.setMovementMethod(new FadeLinkMovementMethod());
                textView.setText(CommonUtils.buildLinkSpannable(careerModeSpan, mContext.getText(ResourceIds.career_mode_link), false));
                textView.setVisibility(status ? View.VISIBLE : View.GONE);
            }
            // Goes through the setEnabled override below, so the slider follows. Nothing here runs
            // until a row is paired.
            setEnabled(!status);
        }
        // Sends the stored limit even when it has not changed, so the listener receives the
        // current value on every refresh.
        if (valueCallback != null) {
            int value = BatteryChargeUtils.getRalsaNoUpperValue(mContext);
            valueCallback.callback((Integer) value);
        }
    }

    // While career mode's healthy charging is on, the limit is managed there.
    @Override
    public boolean isEnabled() {
        boolean status = Settings.Secure.getInt(mContext.getContentResolver(),
                "vivo_career_mode_toggle_state", 0) == 1 &&
                Settings.Secure.getInt(mContext.getContentResolver(),
                        "vivo_career_mode_healthy_prolonged_charging_toggle_state", 0) == 1;
        // Without support, the base enabled flag decides. With support, the base flag is ignored
        // and only the two secure flags count.
        if (!careerModeSupported) {
            return super.isEnabled();
        }
        return !status;
    }

    @Override
    public void onStartTracking(ProgressModel progress) {

    }

    /**
     * Only the release of the slider is acted on, so the limit is written at most once per drag.
     */
    @Override
    public void onStopTracking(ProgressModel progress) {
        int value = getValueFromProgress(progress);
        // When the released position maps to the value already held, the write, the summary update
        // and the callback are all skipped.
        if (currentValue != value) {
            currentValue = value;
            updateSummary(currentValue);
            BatteryChargeUtils.setChargeLimitValue(mContext, currentValue);
            if (valueCallback != null) {
                valueCallback.callback(currentValue);
            }
        }
    }

    @Override
    public void onProgressChanged(ProgressModel progress, int fromUser, boolean fromLocal) {

    }

    /**
     * Only exactly 100 selects the full summary: 100 gives charge_limit_full_summary, while 80 or
     * 99 give charge_limit_summary. This does nothing until a row is paired.
     */
    public void updateSummary(int value) {
        boolean full = (value == 100);
        if (twoTextPreference != null) {
            twoTextPreference.setSummary(full ? ResourceIds.charge_limit_full_summary : ResourceIds.charge_limit_summary);
        }
    }

    /**
     * With update true, the callback fires at once with the stored limit boxed as an Integer. With
     * a null callback nothing is sent.
     */
    public void setValueCallback(ResultCallback callback, boolean update) {
        valueCallback = callback;
        if (update && valueCallback != null) {
            valueCallback.callback((Integer) BatteryChargeUtils.getRalsaNoUpperValue(mContext));
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        if (!careerModeSupported) {
            return;
        }
        try {
            mContext.getContentResolver().registerContentObserver(
                    Settings.Secure.getUriFor("smart_charge_upper_value_career"), false, settingsObserver);
        } catch (Exception e) {
            PowerSavingLog.debug("SeekbarIndicatorPreference", e.getMessage());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        View tickMarkLayout = view.findViewById(ViewIds.seekbar_indicator);
        seekBar = view.findViewById(ViewIds.gear_seekbar);
        seekBar.setEnableStick(true);
        seekBar.setFollowSystemColor(true);
        seekBar.setShowTickMark(true);
        seekBar.setTickCount(careerModeHelper.getTickCount());
        setTickDescriptions();
        seekBar.setOnSeekBarChangeListener(this);
        int value = BatteryChargeUtils.getRalsaNoUpperValue(mContext);
        setSeekBarValue(careerModeHelper.getSeekBarValue(mContext));
        updateSummary(value);

        VListContent vListContent = new VListContent(mContext);
        // Copies the list library's title style onto this row's title.
        ViewUtils.copyTextStyle(vListContent.getTitleView(), (TextView) view.findViewById(android.R.id.title));
        if (tickMarkLayout instanceof SeekbarIndicator) {
            SeekbarIndicator seekbarIndicator = (SeekbarIndicator) tickMarkLayout;
            seekbarIndicator.setVisibility(View.VISIBLE);
            // The labels take the list library's subtitle style and come from the same helper as
            // the tick descriptions. A 10 dp value is passed after conversion to pixels.
            seekbarIndicator.setLabels(vListContent.getSubtitleView(),
                    careerModeHelper.getTickLabels(mContext), dpToPx(10));
            seekbarIndicator.setSelectCallBack(selected -> {
                // Re-reads the stored limit first, so the comparison uses the current setting
                // rather than a value left over from an earlier drag.
                currentValue = BatteryChargeUtils.getRalsaNoUpperValue(mContext);
                // The helper maps the tapped label's index to a limit.
                int step = careerModeHelper.getValueAt((Integer) selected);
                if (step != currentValue) {
                    currentValue = step;
                    BatteryChargeUtils.setChargeLimitValue(mContext, currentValue);
                    // The slider position is derived again from the helper after the write, so it
                    // matches the newly stored value.
                    setSeekBarValue(careerModeHelper.getSeekBarValue(mContext));
                    updateSummary(currentValue);
                    if (valueCallback != null) {
                        valueCallback.callback(currentValue);
                    }
                }
            });
        }
        CommonUtils.setClickDrawableBackground(view, mContext, 1);
    }

    @Override
    public void onDetached() {
        // Mirrors onAttached, since only supported devices registered the observer.
        if (careerModeSupported) {
            try {
                mContext.getContentResolver().unregisterContentObserver(settingsObserver);
            } catch (Exception e) {
                PowerSavingLog.debug("SeekbarIndicatorPreference", e.getMessage());
            }
        }
        super.onDetached();
    }

    /**
     * Pairs the row that shows the summary and the career-mode link. Any preference of another
     * type is ignored.
     */
    public void bindTwoTextPreference(Preference preference) {
        if (preference instanceof TwoTextPreference) {
            this.twoTextPreference = (TwoTextPreference) preference;
            // The subtitle gets its text before the first bind, so that binding never changes it
            // while the list is being laid out.
            updateSummary(BatteryChargeUtils.getRalsaNoUpperValue(mContext));
            // refreshState needs the paired row's title view. The paired row runs this callback on
            // each of its binds, or immediately if it is already bound.
            twoTextPreference.setReadyCallback(new ResultCallback() {
                @Override
                public void callback(Object data) {
                    refreshState();
                }
            });
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
    }
}
