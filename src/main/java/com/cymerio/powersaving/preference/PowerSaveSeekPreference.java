/*
 * Lets the user choose a percentage from 10 to 90 in steps of 5 on a 17-tick gear seek bar, stored
 * through a PreferenceProvider taken from ComponentLoader. Binding fetches the provider, moves the
 * bar to the stored value and shows it. While the bar moves, the value text follows it; on
 * release, the new value is saved only if it differs from the value at drag start. levelToValue
 * and setSeekBarValue convert between tick index and percentage.
 */
package com.cymerio.powersaving.preference;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;

import res.Layouts;
import app.res2.ViewIds;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.ViewUtils;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.vgearseekbar.VGearSeekbarCompat;
import com.torviria.widget.vgearseekbar.GearSeekListener;
import com.torviria.widget.vgearseekbar.ProgressModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.powersaving.ComponentLoader;
import app.powersaving.PreferenceProvider;

public class PowerSaveSeekPreference extends Preference implements GearSeekListener {
    private final Context mContext = getContext();
    private VGearSeekbarCompat seekBar;

    /**
     * Value captured at drag start, then compared on release to decide whether to save.
     */
    private int level;

    private TextView valueText;

    private PreferenceProvider saveService;

    /**
     * Tick 0 gives 10, tick 8 gives 50, and tick 16 gives 90.
     */
    private int levelToValue(ProgressModel gearSeek) {
        int currentLevel = gearSeek.getCurrentTickLevel();
        return 10 + 5 * currentLevel;
    }

    /**
     * Value 35 becomes tick (35 - 10) / 5 = 5. Integer division drops the remainder, so 37 also
     * becomes tick 5. Before the first bind, seekBar is null and the call does nothing.
     */
    private void setSeekBarValue(int value) {
        VGearSeekbarCompat gearSeek = this.seekBar;
        if (gearSeek != null) {
            int gearValue = (value - 10) / 5;
            gearSeek.setTickLevel(gearValue, false);
        }
    }

    /**
     * Creates seventeen entries from "10%" to "90%", one per tick, matching setTickCount(17).
     */
    private void setTickDescriptions() {
        List<CharSequence> descriptions = new ArrayList<CharSequence>();
        for (int value = 10; value <= 90; value += 5)
            descriptions.add(String.format(Locale.getDefault(), "%d%%", new Object[] { Integer.valueOf(value) }));
        this.seekBar.setTickContentDes(descriptions);
    }

    private void initLayout() {
        setLayoutResource(Layouts.seekPreference);
    }

    public PowerSaveSeekPreference(Context context) {
        this(context, null);
    }

    public PowerSaveSeekPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public PowerSaveSeekPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    @Override
    public void onStartTracking(ProgressModel sb) {
        this.level = levelToValue(sb);
    }

    /**
     * Without a provider, nothing is saved, but the shown value still changes.
     */
    @Override
    public void onStopTracking(ProgressModel sb) {
        int currentLevel = levelToValue(sb);
        if (this.level != currentLevel) {
            this.level = currentLevel;
            if (this.saveService != null)
                this.saveService.setCategoryValue(getContext(), this.level);
            this.valueText.setText(ViewUtils.formatWithUnit(this.mContext, this.level));
        }
    }

    @Override
    public void onProgressChanged(ProgressModel sb, int progress, boolean fromUser) {
        // Unlike the other seek preference, this updates on every progress change, whether or not
        // it comes from a drag.
        this.valueText.setText(ViewUtils.formatWithUnit(this.mContext, levelToValue(sb)));
    }

    /**
     * Only moves the bar: it neither saves the value nor updates the value text.
     */
    public void setProgressValue(int value) {
        setSeekBarValue(value);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        CommonUtils.setClickDrawableBackground(view, this.mContext, 4);
        this.valueText = view.findViewById(ViewIds.seekValueText);
        TextView minText = view.findViewById(ViewIds.seekMinText);
        minText.setText(ViewUtils.formatWithUnit(this.mContext, 10));
        TextView maxText = view.findViewById(ViewIds.seekMaxText);
        maxText.setText(ViewUtils.formatWithUnit(this.mContext, 90));
        this.seekBar = view.findViewById(ViewIds.gearSeekbar);
        this.seekBar.setEnableStick(true);
        this.seekBar.setFollowSystemColor(true);
        this.seekBar.setShowTickMark(true);
        // The provider is fetched again on every bind. If it is null, the bar keeps its default
        // position and the value text is left unchanged.
        this.saveService = ComponentLoader.getComponent(PreferenceProvider.class);
        this.seekBar.setTickCount(17);
        setTickDescriptions();
        if (this.saveService != null) {
            int value = this.saveService.getCategoryTitle(PowerSavingApplication.appContext);
            setSeekBarValue(value);
            this.valueText.setText(ViewUtils.formatWithUnit(this.mContext, value));
        }
        this.seekBar.setOnSeekBarChangeListener(this);
        // The bar copies the preference's enabled state at bind time; a later setEnabled change
        // needs a rebind to reach it.
        this.seekBar.setEnabled(isEnabled());
        // The VListContent is created only as a source for the subtitle text style of the range
        // labels.
        VListContent listContent = new VListContent(this.mContext);
        ViewUtils.copyTextStyle(listContent.getSubtitleView(), minText);
        ViewUtils.copyTextStyle(listContent.getSubtitleView(), maxText);
    }
}
