/*
 * Lets the user pick the status bar battery style and the battery value display mode from two
 * dialogs opened from the preference list. The style is an index 0 to 2 kept in the secure setting
 * status_bar_battery_style, and the display mode is a value 0 to 2 read and written through
 * ApStateUtils. Summaries, dialog checks and radios are all derived from those stored values each
 * time rather than kept in fields. onCreatePreferences must run first, since it sets the context,
 * finds both preferences and builds both dialogs. The two settings are coupled: mode 2 is offered
 * only while the style is 1.
 */
package app.battery.charge;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.preference.Preference;

import com.cymerio.powersaving.utils.ApStateUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.ViewSetterUtils;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VDialogBuilder;
import com.torviria.widget.selection.VRadioButton;

import app.res2.ChartDrawableIds;
import app.res2.LayoutIds;
import app.res2.ResourceIds;
import app.res2.StyleIds;
import app.res2.ViewIds;

import app.widget.ListItemData;

import app.powersaving.report.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

public class BatteryStyleFragment
        extends ParentPreferenceFragment implements Preference.OnPreferenceChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Either preference may be null if the loaded XML lacks its key, so every summary update goes
     * through setSummaryIfPresent.
     */
    private Preference batteryStylePref;
    private Preference displayModePref;
    /**
     * Each dialog is created once and reused; its contents are refreshed from the stored values
     * before every show.
     */
    private VDialog styleDialog;
    private VDialog displayModeDialog;
    private VRadioButton radioDefault;
    private VRadioButton radioCharge;
    private VRadioButton radioPercent;
    private View percentItem;
    private TextView percentHint;
    /**
     * Holds one ListItemData per style in the order normal, fill, percentage, so a list index
     * equals the stored style value.
     */
    private List batteryStyleData;

    private void setSummaryIfPresent(Preference preference, CharSequence summary) {
        if (preference != null) preference.setSummary(summary);
    }

    /**
     * The radios are refreshed before show(). Checking one can fire onCheckedChanged and write the
     * same mode back, and while the dialog is still hidden applyDisplayMode has nothing to
     * dismiss.
     */
    private void showDisplayModeDialog() {
        if (displayModeDialog == null || displayModeDialog.isShowing()) return;
        updateDisplayModeViews();
        displayModeDialog.show();
        StatisticsReporter.reportIconClick("1");
    }

    private void showStyleDialog() {
        if (styleDialog == null || styleDialog.isShowing()) return;
        // Falls back to 1 when the setting has never been written.
        int batteryStyleIndex = getBatteryStyle(context);
        if (batteryStyleData != null && !batteryStyleData.isEmpty()) {
            PowerSavingLog.debug("BatteryStyleFragment", "showStyleDialog batteryStyleIndex:" + batteryStyleIndex + ",mBatteryStyleData:" + batteryStyleData.size());

            // Marks exactly the item whose index equals the stored style; a stored value outside 0
            // to 2 leaves every item unchecked.
            for(int index = 0; index < batteryStyleData.size(); ++index) {
                ((ListItemData)batteryStyleData.get(index)).setChecked(batteryStyleIndex == index);
            }
        }

        styleDialog.show();
    }

    private void createDisplayModeDialog() {
        VDialogBuilder builder = new VDialogBuilder(context, -4);
        builder.setTitle(context.getString(ResourceIds.displayModeTitle));
        View contentView = LayoutInflater.from(context)
                .inflate(LayoutIds.displayModeDialog, null);
        builder.setView(contentView);

        // Each of the three rows gets a ripple background and sends taps to onClick. Its radio
        // sends check changes to onCheckedChanged, so a mode can be chosen by tapping either the
        // row or the radio.
        View itemDefault = contentView.findViewById(ViewIds.defaultItem);
        applyClickRipple(itemDefault, context);
        itemDefault.setOnClickListener(this);
        radioDefault = contentView.findViewById(ViewIds.defaultRadio);
        radioDefault.setOnCheckedChangeListener(this);

        View itemCharge = contentView.findViewById(ViewIds.chargeItem);
        applyClickRipple(itemCharge, context);
        itemCharge.setOnClickListener(this);
        radioCharge = contentView.findViewById(ViewIds.chargeRadio);
        radioCharge.setOnCheckedChangeListener(this);

        percentItem = contentView.findViewById(ViewIds.percentItem);
        applyClickRipple(percentItem, context);
        percentItem.setOnClickListener(this);
        radioPercent = contentView.findViewById(ViewIds.percentRadio);
        // updateDisplayModeViews shows the hint under the percent row only while that row is
        // disabled.
        percentHint = contentView.findViewById(ViewIds.percentHint);
        radioPercent.setOnCheckedChangeListener(this);

        builder.setNegativeButton(context.getString(ResourceIds.dismissButton), (dialog, which) -> {
            dialog.dismiss();
            StatisticsReporter.reportIconClick("10");
        });
        displayModeDialog = builder.create();
        // Touching outside closes the dialog without changing the mode.
        displayModeDialog.setCanceledOnTouchOutside(true);
        PowerSavingLog.debug("BatteryStyleFragment", "createDisplayModeDialog");
    }

    /**
     * The list passed in is the same one showStyleDialog later re-marks, so the checked flags are
     * set on the items this dialog was built with.
     */
    private void createStyleDialog(final List list) {
        styleDialog = (new VDialogBuilder(context, -4)).setTitle(getString(ResourceIds.batteryStyleTitle))
                .setNegativeButton(ResourceIds.dismissButton, (dialog, which) -> dialog.dismiss())
                .setItems(list, (dialog, which) -> {
                    // which is the tapped index and is stored unchanged as the style. For example,
                    // tapping the third item while the mode is 2 first stores mode 1, then stores
                    // style 2.
                    int batteryValuePercent = ApStateUtils.getBatteryValuePercent(context);
                    PowerSavingLog.debug("BatteryStyleFragment", "onClick: " + which + ", batteryValuePercent:" + batteryValuePercent);
                    // Display mode 2 is only kept with style 1; other styles fall back to mode 1
                    if (which != 1 && batteryValuePercent == 2) {
                        ApStateUtils.setBatteryValuePercent(context, 1);
                        setSummaryIfPresent(displayModePref, context.getString(ResourceIds.displayModeCharge));
                    }
                    setSummaryIfPresent(batteryStylePref, ((ListItemData) list.get(which)).getHint());
                    setBatteryStyle(context, which);
                    dialog.dismiss();
                   }).create();
        PowerSavingLog.debug("BatteryStyleFragment", "createStyleDialog");
    }


    /**
     * Gives the view a new ClickDrawable background; a null view or context is skipped.
     */
    private void applyClickRipple(View view, Context context) {
        if (view != null && context != null) {
            view.setBackground(new com.torviria.widget.vclickdrawable.ClickDrawable(context));
        }
    }

    public static int getBatteryStyle(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "status_bar_battery_style", 1);
    }

    public static void setBatteryStyle(Context context, int style) {
        PowerSavingLog.debug("BatteryStyleFragment", "setBatteryStyle value : " + style);
        Settings.Secure.putInt(context.getContentResolver(), "status_bar_battery_style", style);
    }

    /**
     * Returns early until createDisplayModeDialog has found the percent row and its hint.
     */
    private void updateDisplayModeViews() {
        if (percentItem == null || percentHint == null) return;
        int batteryStyle = getBatteryStyle(context);
        // With any style but 1, the percent row is dimmed to 0.3 alpha, padded 12dp above and
        // below, unchecked and disabled, and the hint is shown. Style 1 restores full alpha and
        // zero padding and hides the hint.
        if (batteryStyle != 1) {
            percentItem.setEnabled(false);
            percentItem.setAlpha(0.3f);
            ViewSetterUtils.setVerticalPadding(percentItem, VDensityUtils.dp2Px(12.0f), VDensityUtils.dp2Px(12.0f));
            ViewSetterUtils.setChecked(radioPercent, false);
            radioPercent.setEnabled(false);
            percentHint.setVisibility(View.VISIBLE);
        } else {
            percentItem.setEnabled(true);
            percentItem.setAlpha(1.0f);
            ViewSetterUtils.setVerticalPadding(percentItem, 0, 0);
            radioPercent.setEnabled(true);
            percentHint.setVisibility(View.GONE);
        }

        // 同步当前选中状态
        int batteryValue = ApStateUtils.getBatteryValuePercent(context);
        // Only the radio of the stored mode is checked here and the others are not cleared; a
        // value outside 0 to 2 checks none.
        switch (batteryValue) {
            case 0:
                radioDefault.setChecked(true);
                break;
            case 1:
                radioCharge.setChecked(true);
                break;
            case 2:
                radioPercent.setChecked(true);
                break;
        }
    }

    private void updateSummaries() {
        // Each stored value 0 to 2 maps to its summary string; any other value only logs and
        // leaves the previous summary in place.
        switch (getBatteryStyle(context)) {
            case 0:
                setSummaryIfPresent(batteryStylePref, getString(ResourceIds.batteryStyleNormal));
                break;
            case 1:
                setSummaryIfPresent(batteryStylePref, getString(ResourceIds.batteryStyleFill));
                break;
            case 2:
                setSummaryIfPresent(batteryStylePref, getString(ResourceIds.batteryStylePercentage));
                break;
            default:
                PowerSavingLog.debug("BatteryStyleFragment", "batteryStyle is default!!!");
                break;
        }

        switch (ApStateUtils.getBatteryValuePercent(context)) {
            case 0:
                setSummaryIfPresent(displayModePref, getString(ResourceIds.displayModeDefault));
                break;
            case 1:
                setSummaryIfPresent(displayModePref, getString(ResourceIds.displayModeCharge));
                break;
            case 2:
                setSummaryIfPresent(displayModePref, getString(ResourceIds.displayModePercent));
                break;
            default:
                PowerSavingLog.debug("BatteryStyleFragment", "batteryValuePercent is default!!!");
                break;
        }
    }

    /**
     * Titles and icons are paired by index and must stay in the order of the style values 0, 1 and
     * 2 that the dialog stores.
     */
    private void initStyleData() {
        batteryStyleData = new ArrayList();
        List batteryStyleTitles = new ArrayList();
        batteryStyleTitles.add(getString(ResourceIds.batteryStyleNormal));
        batteryStyleTitles.add(getString(ResourceIds.batteryStyleFill));
        batteryStyleTitles.add(getString(ResourceIds.batteryStylePercentage));
        List batteryStyleIconIds = new ArrayList();
        batteryStyleIconIds.add(ChartDrawableIds.batteryStyleNormalIcon);
        batteryStyleIconIds.add(ChartDrawableIds.batteryStyleFillIcon);
        batteryStyleIconIds.add(ChartDrawableIds.batteryStylePercentageIcon);

        for (int i = 0; i < batteryStyleTitles.size(); ++i) {
            ListItemData data = new ListItemData();
            data.setIcon(ColorUtils.getDrawable(context, (Integer) batteryStyleIconIds.get(i)));
            data.setHint((String) batteryStyleTitles.get(i));
            batteryStyleData.add(data);
        }
        createStyleDialog(batteryStyleData);
    }

    /**
     * Unlike updateDisplayModeViews, this also clears the two unselected radios. onCheckedChanged
     * ignores the unchecks this fires.
     */
    private void syncRadioChecks() {
        switch (ApStateUtils.getBatteryValuePercent(context)) {
            case 0:
                radioDefault.setChecked(true);
                radioPercent.setChecked(false);
                radioCharge.setChecked(false);
                break;
            case 2:
                radioDefault.setChecked(false);
                radioPercent.setChecked(true);
                radioCharge.setChecked(false);
                break;
            case 1:
                radioDefault.setChecked(false);
                radioPercent.setChecked(false);
                radioCharge.setChecked(true);
                break;
        }
    }

    /**
     * Traced: style 1 with any mode gives mode 2; style 0 with mode 2 gives mode 1; style 0 with
     * mode 1 gives mode 2.
     */
    private void toggleDisplayMode() {
        int batteryStyle = getBatteryStyle(context);
        int batteryValue = ApStateUtils.getBatteryValuePercent(context);
        // Mode 2 is not available unless the style is 1, so fall back to mode 1 there
        if (batteryStyle != 1 && batteryValue == 2) {
            applyDisplayMode(1, ResourceIds.displayModeCharge);
        } else {
            applyDisplayMode(2, ResourceIds.displayModePercent);
        }
    }

    /**
     * Writes the mode, aligns all three radios, sets the summary from summaryId and closes the
     * dialog if it is open. Row taps and radio checks both end here.
     */
    private void applyDisplayMode(int value, int summaryId) {
        ApStateUtils.setBatteryValuePercent(context, value);
        syncRadioChecks();
        setSummaryIfPresent(displayModePref, getString(summaryId));
        if (displayModeDialog != null && displayModeDialog.isShowing()) {
            displayModeDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks, such as those syncRadioChecks makes on the other radios, are ignored, so only
        // the newly checked radio acts.
        if (!isChecked) return;
        int checkedId = buttonView.getId();
        if (checkedId == ViewIds.defaultRadio) {
            applyDisplayMode(0, ResourceIds.displayModeDefault);
            StatisticsReporter.reportIconClick("11");
        } else if (checkedId == ViewIds.chargeRadio) {
            applyDisplayMode(1, ResourceIds.displayModeCharge);
            StatisticsReporter.reportIconClick("12");
        } else {
            toggleDisplayMode();
            StatisticsReporter.reportIconClick("13");
        }
    }

    @Override
    public void onClick(View v) {
        // The ripple background is replaced on every tap before the row id picks the mode. The
        // percent row, and any other id, falls through to toggleDisplayMode.
        applyClickRipple(v, context);
        int id = v.getId();
        if (id == ViewIds.defaultItem) {
            applyDisplayMode(0, ResourceIds.displayModeDefault);
        } else if (id == ViewIds.chargeItem) {
            applyDisplayMode(1, ResourceIds.displayModeCharge);
        } else {
            toggleDisplayMode();
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        context = getActivity();
        setPreferencesFromResource(StyleIds.batteryStylePreferences, rootKey);
        batteryStylePref = findPreference("battery_style");
        displayModePref = findPreference("battery_display_mode");
        // Summaries are filled from the stored values before the dialogs are built, so they still
        // appear if building the dialogs throws.
        updateSummaries();
        // A failure here is only logged. A dialog left null makes its show method do nothing.
        try {
            initStyleData();
            createDisplayModeDialog();
        } catch (Exception e) {
            PowerSavingLog.error("BatteryStyleFragment", "createDisplayModeDialog err:" + e.getMessage());
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning false rejects any change this listener receives; both settings are written
        // from the dialogs instead.
        return false;
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();
        // Opens the dialog that matches the key, then still lets the superclass handle the click
        // and returns its result.
        switch (key) {
            case "battery_style":
                showStyleDialog();
                break;
            case "battery_display_mode":
                showDisplayModeDialog();
                break;
            default:
                break;
        }
        return super.onPreferenceTreeClick(preference);
    }
}
