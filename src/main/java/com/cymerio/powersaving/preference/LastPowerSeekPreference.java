/*
 * Lets the user pick a level from 1 to 5 on a five-tick gear seek bar, saved as the "last switch"
 * value through BatteryChargeUtils. Binding reads the saved level, moves the bar to the matching
 * tick and shows the level text. While the user drags, the text follows the bar; on release, the
 * level is saved and the text updated only if it differs from the level at drag start. Ticks are
 * numbered from 0 and levels from 1, and readTickLevel and setSeekBarLevel convert between them.
 */
package com.cymerio.powersaving.preference;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;

import res.Colors;
import res.Layouts;
import res.Strings;
import app.res2.ViewIds;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.ViewUtils;
import com.torviria.core.utils.RoundRectDrawable;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.vgearseekbar.VGearSeekbarCompat;
import com.torviria.widget.vgearseekbar.GearSeekListener;
import com.torviria.widget.vgearseekbar.ProgressModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LastPowerSeekPreference extends Preference implements GearSeekListener {
    private final Context mContext = getContext();
    private TextView valueText;

    private VGearSeekbarCompat seekBar;

    /**
     * Level captured at drag start, then compared with the level on release to decide whether to
     * save.
     */
    private int level;

    /**
     * True only between onStartTracking and onStopTracking, so onProgressChanged updates the text
     * only during a user drag.
     */
    private boolean tracking = false;

    private void initLayout() {
        setLayoutResource(Layouts.seekPreference);
    }

    public LastPowerSeekPreference(Context context) {
        this(context, null);
    }

    public LastPowerSeekPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * Tick 0 gives level 1, and tick 4 gives level 5.
     */
    private int readTickLevel(ProgressModel sb) {
        return sb.getCurrentTickLevel() + 1;
    }

    /**
     * Level 3 moves the bar to tick 2.
     */
    private void setSeekBarLevel(int level) {
        this.seekBar.setTickLevel(level - 1, false);
    }

    /**
     * Creates one description per tick, "1%" to "5%", formatted in the default locale. There are
     * five entries, matching setTickCount(5) in onBindViewHolder.
     */
    private void setTickDescriptions() {
        int[] levels = { 1, 2, 3, 4, 5 };
        List<CharSequence> descriptions = new ArrayList<CharSequence>();
        for (int level : levels)
            descriptions.add(String.format(Locale.getDefault(), "%d%%", new Object[] { Integer.valueOf(level) }));
        this.seekBar.setTickContentDes(descriptions);
    }

    public LastPowerSeekPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    @Override
    public void onStartTracking(ProgressModel sb) {
        this.tracking = true;
        this.level = readTickLevel(sb);
    }

    /**
     * The value is saved through the application context and only when it changed, so a drag that
     * returns to the starting tick writes nothing.
     */
    @Override
    public void onStopTracking(ProgressModel sb) {
        this.tracking = false;
        int newLevel = readTickLevel(sb);
        if (this.level != newLevel) {
            this.level = newLevel;
            BatteryChargeUtils.setLastSwitchValue(PowerSavingApplication.appContext, newLevel);
            this.valueText.setText(formatLevelText(this.level));
        }
    }

    @Override
    public void onProgressChanged(ProgressModel sb, int value, boolean fromUser) {
        if (this.tracking && this.valueText != null)
            this.valueText.setText(formatLevelText(readTickLevel(sb)));
    }

    /**
     * Joins the localised unit string and the number from formatArabicNumerals, with the number
     * first in every language except Turkish.
     */
    private String formatLevelText(int level) {
        String template = getContext().getResources().getString(Strings.levelUnit);
        String number = PowerSavingUtils.formatArabicNumerals(level);
        StringBuilder sb = new StringBuilder();
        // Turkish places the unit before the number
        if ("tr".equals(Locale.getDefault().getLanguage())) {
            sb.append(template).append(number);
        } else {
            sb.append(number).append(template);
        }
        return sb.toString();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        // The row background is a rectangle with zero corner radius, filled with the seek
        // background colour.
        RoundRectDrawable lpCircleDrawable = new RoundRectDrawable(com.torviria.core.utils.VDensityUtils.dp2Px(0.0F),
                getContext().getColor(Colors.seekBackground));
        view.setBackgroundDrawable(lpCircleDrawable);
        this.valueText = view.findViewById(ViewIds.seekValueText);
        TextView minText = view.findViewById(ViewIds.seekMinText);
        // The end labels show the range limits, 1 and 5.
        minText.setText(ViewUtils.formatWithUnit(this.mContext, 1));
        TextView maxText = view.findViewById(ViewIds.seekMaxText);
        maxText.setText(ViewUtils.formatWithUnit(this.mContext, 5));
        this.seekBar = view.findViewById(ViewIds.gearSeekbar);
        this.seekBar.setEnableStick(true);
        this.seekBar.setFollowSystemColor(true);
        this.seekBar.setShowTickMark(true);
        final int level = BatteryChargeUtils.getLastSwitchValue(PowerSavingApplication.appContext);
        // The tick count and descriptions are set before the saved level is applied, so the
        // level's tick index falls within the five ticks.
        this.seekBar.setTickCount(5);
        setTickDescriptions();
        setSeekBarLevel(level);
        this.valueText.setText(formatLevelText(level));
        this.seekBar.setOnSeekBarChangeListener(this);
        VListContent listContent = new VListContent(this.mContext);
        ViewUtils.copyTextStyle(listContent.getSubtitleView(), minText);
        ViewUtils.copyTextStyle(listContent.getSubtitleView(), maxText);
    }
}
