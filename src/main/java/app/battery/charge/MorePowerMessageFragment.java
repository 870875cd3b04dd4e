/*
 * Shows a breakdown of battery use by screen, mobile network, GPS, Wi-Fi and everything else, read
 * from extras on the hosting activity's intent. onCreateView inflates the layout, copies the
 * extras into fields and then calls bindContent, which turns each source into a whole percentage
 * of the total. bindContent writes the percentages into list rows and adds the total as a summary
 * line. When the application is ready, it also builds spoken descriptions from each row's title
 * and summary. Any exception during reading or binding is logged, and the inflated view is still
 * returned.
 */
package app.battery.charge;

import android.content.Intent;
import android.content.res.Resources;
import android.icu.text.NumberFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.res2.LayoutIds;
import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.IntentExtras;
import com.cymerio.powersaving.utils.PowerCustomUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.torviria.widget.listitem.VListContent;

/**
 * 更多耗电详情Fragment
 */
public class MorePowerMessageFragment extends Fragment {

    /**
     * Raw power values for each source as passed in the intent; totalPower is the denominator for
     * every percentage and is also shown on its own.
     */
    private double screenPower;
    private double mobilePower;
    private double wifiPower;
    private double gpsPower;
    private double totalPower;
    /**
     * Selects the title of the total row; 0 when the extra is absent.
     */
    private int timeType;

    private void bindContent(View view) {
        String screenText = CommonUtils.getRefreshRateText(getActivity());
        Resources res = getResources();

        int screenPercent = 0;
        int phonePercent = 0;
        int gpsPercent = 0;
        int wifiPercent = 0;
        int otherPercent = 0;

        // With a zero or negative total, every percentage stays 0, so no division happens.
        if (totalPower > 0) {
            // Each share is truncated toward zero, e.g. 30.7 out of 100 gives 30.
            screenPercent = (int) ((screenPower / totalPower) * 100);
            phonePercent = (int) ((mobilePower / totalPower) * 100);
            gpsPercent = (int) ((gpsPower / totalPower) * 100);
            wifiPercent = (int) ((wifiPower / totalPower) * 100);
            // Other is whatever the four truncated shares leave, so it also collects their
            // rounding loss: screen 30.7, mobile 20.2, GPS 5.9 and Wi-Fi 10.1 out of 100 give 30,
            // 20, 5 and 10, leaving 35.
            otherPercent = 100 - screenPercent - phonePercent - wifiPercent - gpsPercent;
        }

        VListContent vListContentText = view.findViewById(ViewIds.totalPowerItem);
        vListContentText.setSelectable(false);
        vListContentText.setShowDivider(false, false);
        // timeType 1 (the 24-hour tab's totals) selects the 24-hour title; any other value,
        // including the default 0 and the 7-day tab's 2, selects the seven-day title.
        vListContentText.setTitle(res.getString(timeType == 1 ? ResourceIds.POWER_SINCE_CHARGE : ResourceIds.TAB_TITLE_POWER_REPORT_LAST_48_HOURS));
        // The total is rounded up before formatting, so 12.1 shows as 13, with locale grouping
        // from NumberFormat.
        vListContentText.setSummary(String.format(res.getString(ResourceIds.POWER_CONSUMED_FORMAT), NumberFormat.getInstance().format((int) Math.ceil(totalPower))));
        CommonUtils.applyCardStyle1(vListContentText);

        VListContent listScreen = view.findViewById(ViewIds.screenPowerItem);
        listScreen.setSelectable(false);
        // Only the screen row gets its title in code, from the refresh-rate text; the other rows
        // keep the titles their layout gives them.
        listScreen.setTitle(screenText);
        listScreen.setSummary(CommonUtils.formatPercentLocalized(screenPercent));
        CommonUtils.applyCardStyle2(listScreen);

        VListContent vListContentPhone = view.findViewById(ViewIds.mobilePowerItem);
        vListContentPhone.setSelectable(false);
        vListContentPhone.setSummary(CommonUtils.formatPercentLocalized(phonePercent));
        CommonUtils.applyCardStyle4(vListContentPhone);

        VListContent vListContentGPS = view.findViewById(ViewIds.gpsPowerItem);
        vListContentGPS.setSelectable(false);
        vListContentGPS.setSummary(CommonUtils.formatPercentLocalized(gpsPercent));
        CommonUtils.applyCardStyle4(vListContentGPS);

        VListContent vListContentWifi = view.findViewById(ViewIds.wifiPowerItem);
        vListContentWifi.setSelectable(false);
        vListContentWifi.setSummary(CommonUtils.formatPercentLocalized(wifiPercent));
        CommonUtils.applyCardStyle4(vListContentWifi);

        VListContent vListContentOther = view.findViewById(ViewIds.otherPowerItem);
        vListContentOther.setSelectable(false);
        vListContentOther.setSummary(CommonUtils.formatPercentLocalized(otherPercent));
        CommonUtils.applyCardStyle3(vListContentOther);

        /*Add accessibility content description content start*/
        if (PowerCustomUtils.isApplicationReady(getActivity())) {
            // The descriptions read each row's title and summary back from its views, so they
            // depend on the summaries set above.
            String stringFormat = getString(ResourceIds.MORE_TITLE_FRACTION);
            listScreen.setContentDescription(String.format(stringFormat, listScreen.getTitleView().getText(),
                    listScreen.getSummaryView().getText()));
            vListContentPhone.setContentDescription(String.format(stringFormat, vListContentPhone.getTitleView().getText(),
                    vListContentPhone.getSummaryView().getText()));
            vListContentGPS.setContentDescription(String.format(stringFormat, vListContentGPS.getTitleView().getText(),
                    vListContentGPS.getSummaryView().getText()));
            vListContentWifi.setContentDescription(String.format(stringFormat, vListContentWifi.getTitleView().getText(),
                    vListContentWifi.getSummaryView().getText()));
            vListContentOther.setContentDescription(String.format(stringFormat, vListContentOther.getTitleView().getText(),
                    vListContentOther.getSummaryView().getText()));
        }
        /*Add accessibility content description content end*/
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework adds the returned view to the
        // container.
        View contentView = inflater.inflate(LayoutIds.morePowerMessageFragment, container, false);
        try {
            // Logs a separate percentage extra for debugging only; it plays no part in what is
            // displayed.
            PowerSavingLog.debug("MorePowerMessageFragment", "" + new IntentExtras(getActivity().getIntent())
                    .getDoubleExtra("screen_power_percent", 0));
            Intent intent = getActivity().getIntent();
            // Missing extras default to 0, which through the totalPower check leaves every
            // percentage at 0.
            screenPower = intent.getDoubleExtra("screenPower", 0);
            mobilePower = intent.getDoubleExtra("mobilePower", 0);
            wifiPower = intent.getDoubleExtra("wifiPower", 0);
            gpsPower = intent.getDoubleExtra("gpsPower", 0);
            totalPower = intent.getDoubleExtra("totalPower", 0);
            timeType = intent.getIntExtra("timeType", 0);

            bindContent(contentView);
        } catch (Exception e) {
            // Failures such as a missing activity are only logged; the returned view may then be
            // partly bound.
            PowerSavingLog.error("MorePowerMessageFragment", "error：" + e);
        }
        return contentView;
    }
}
