/*
 * Offers battery-percentage display choices and applies the one picked. The constructor reads the
 * global show_battery_percent_outside flag and builds one of two option lists: off and inside, or
 * off, outside and inside. A main-looper handler receives the picked list index in arg1 and maps
 * it onto the fixed 0/1/2 scheme. It then stores the value through ApStateUtils, updates the
 * optional list row's summary and reports the click, but only while the dialog field is set.
 */
package com.cymerio.powersaving.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.cymerio.powersaving.utils.ApStateUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.listitem.VListContent;

import java.util.HashMap;

import app.powersaving.report.StatisticsReporter;
import app.res2.ResourceIds;

public class BatteryPercentSelector {
    /**
     * Read once in the constructor with a default of 1, so the outside option is listed unless the
     * flag is exactly 0; later changes to the setting are not picked up.
     */
    private final int percentOutsideSetting;
    private final String[] options;
    private final Handler handler;
    private final Context context;
    private VDialog dialog;

    public BatteryPercentSelector(Context context, final VListContent listContent) {
        this.context = context;
        percentOutsideSetting =
                Settings.Global.getInt(
                        this.context.getContentResolver(), "show_battery_percent_outside", 1);

        if (percentOutsideSetting == 0) {
            options = new String[]{
                    context.getString(ResourceIds.batteryPercentOff),
                    context.getString(ResourceIds.batteryPercentInside)
            };
        } else {
            options = new String[]{
                    context.getString(ResourceIds.batteryPercentOff),
                    context.getString(ResourceIds.batteryPercentOutside),
                    context.getString(ResourceIds.batteryPercentInside)
            };
        }

        handler =
                new Handler(Looper.getMainLooper()) {
                    public void handleMessage(Message message) {
                        if (dialog != null) {
                            dialog.dismissIfShowing();
                            int which = message.arg1;
                            // With only two options, list index 1 is the inside entry, so it is
                            // remapped to stored value 2; for example arg1 1 becomes 2 and the
                            // reported click value is 13.
                            if (percentOutsideSetting == 0 && which == 1) {
                                which = 2;
                            }

                            ApStateUtils.setBatteryValuePercent(BatteryPercentSelector.this.context, which);

                            if (listContent != null) {
                                listContent.setSummary(
                                        context.getString(
                                                BatteryPercentSelector.getOptionLabel(which)));
                            }

                            // Report values are 11, 12 or 13 for off, outside and inside.
                            reportClick(String.valueOf(11 + which));
                            PowerSavingLog.debug("BatteryPercentShowView", "batteryShow click which:" + which);
                        }
                    }
                };
    }

    /**
     * Maps a stored value to its label: 0 off, 1 outside, any other value inside.
     */
    public static int getOptionLabel(int which) {
        return which == 0 ? ResourceIds.batteryPercentOff : (which == 1 ? ResourceIds.batteryPercentOutside : ResourceIds.batteryPercentInside);
    }

    private void reportClick(String clickValue) {
        HashMap<String, String> map = new HashMap(1);
        map.put("click", clickValue);
        StatisticsReporter.send("A314|10048", map);
    }
}
