/*
 * Shows one switch row that turns the battery charge director setting on or off, and allows
 * toggling it only while a wired charger is connected. Battery broadcasts enable or disable the
 * row and show or hide a hint, and a content observer on the secure setting keeps the switch in
 * step with changes made elsewhere. User toggles, from the switch itself or from a click on the
 * whole row, go through applyChargeDirector. That method writes the setting, shows a toast and
 * reports the change only when the switch and the stored value differ. The receiver and observer
 * are registered in onCreateView and removed in onDestroyView.
 */
package app.battery.charge;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;

import app.res2.ChartColorIds;
import app.res2.LayoutIds;
import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.PowerCustomUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.ApStateUtils;
import com.cymerio.powersaving.utils.SystemConfig;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListContent;

import app.powersaving.report.StatisticsReporter;

public class PowerDirectorManageFragment extends Fragment {

    private Context context;
    private VListContent chargeRow;
    private View hintView;

    private VLoadingMoveBoolButton switchButton;

    /**
     * Broadcasts that are null or have no action are ignored.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                onBatteryChanged(intent);
            }
        }
    };

    /**
     * Callbacks run on the main thread through the main-looper Handler, so touching the switch
     * here is allowed; a stored value of 1 means enabled, and any other value or an absent setting
     * means disabled.
     */
    private final ContentObserver settingsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (switchButton == null) return;
            boolean enabled = ApStateUtils.getSecureInt(context,"settings_battery_charge_director", 0) == 1;
            switchButton.setChecked(enabled);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaced by getContext() in onCreateView; both give the hosting activity while the
        // fragment is attached.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rightGroup,
                             Bundle savedInstanceState) {
        context = getContext();
        View contentView = inflater.inflate(LayoutIds.powerDirectorManageFragment, rightGroup, false);
        chargeRow = contentView.findViewById(ViewIds.directorSwitchItem);
        hintView = contentView.findViewById(ViewIds.directorHintView);
        chargeRow.setTitle(getString(ResourceIds.DIRECTOR_POWER));
        chargeRow.setShowDivider(false, false);
        chargeRow.setWidgetType(3);

        // The cast requires the row's switch view to be a VLoadingMoveBoolButton.
        switchButton = (VLoadingMoveBoolButton) chargeRow.getSwitchView();
        switchButton.setChecked(BatteryChargeUtils.isBatteryChargeDirectorEnabled(context));

        // Must come after chargeRow, hintView and switchButton are assigned, because registration
        // immediately applies the current battery state to them.
        registerReceivers();

        // The listener is attached after the initial setChecked above, so setting the starting
        // state cannot trigger a write.
        switchButton.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.CompatCheckedChangedListener() {
            @Override
            public void onCheckedChanged(VLoadingMoveBoolButton buttonView, boolean isChecked) {
                applyChargeDirector();
            }
        });

        TextView summary = contentView.findViewById(ViewIds.directorSummaryText);
        summary.setText(DeviceTypeUtils.isFlip() ? ResourceIds.DIRECTOR_POWER_SUMMARY_NOT_CASE : ResourceIds.DIRECTOR_POWER_SUMMARY);
        CommonUtils.applyCardStyle1(chargeRow);
        CommonUtils.setClickDrawableBackgroundWithColor(contentView.findViewById(ViewIds.directorBackground), context, 1,getResources().getColor(ChartColorIds.cardBackground));

        // When the application is ready, the whole row takes clicks and accessibility focus
        // instead of the switch; otherwise the row ignores clicks and the switch handles input
        // directly.
        if(PowerCustomUtils.isApplicationReady(context)) {
            chargeRow.getSwitchView().setClickable(false);
            setupRowAccessibility(chargeRow, Switch.class.getName());
        }else {
            chargeRow.setClickable(false);
        }

        return contentView;
    }

    /**
     * Set switch accessibility
     */
    private void setupRowAccessibility(VListContent switchRow, final CharSequence contentDescription) {
        // The row is announced by its title. The inner switch is hidden from accessibility so it
        // is not read twice. The delegate below reports the row as a checkable Switch that mirrors
        // switchButton's state.
        switchRow.setContentDescription(switchRow.getTitleView().getText());
        View switchView = switchRow.getSwitchView();
        switchView.setFocusable(false);
        switchView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setAccessibilityDelegate(switchRow, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host,
                    AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                info.setChecked(switchButton.isChecked());
                info.setClassName(contentDescription);
            }
        });
        switchRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchButton != null) {
                    // Toggles the switch by hand because the switch itself is not clickable in
                    // this mode. If setChecked also notifies the change listener, the second
                    // applyChargeDirector finds the setting already matching and does nothing.
                    boolean isChecked = !switchButton.isChecked();
                    switchButton.setChecked(isChecked);
                    applyChargeDirector();
                }
            }
        });
    }

    private void onBatteryChanged(Intent intent) {
        // EXTRA_PLUGGED is 0 when unplugged. Wireless charging is excluded, so AC or USB enables
        // the row, while wireless or unplugged disables it.
        int plugged = PowerSavingUtils.getIntExtraSafe(intent, BatteryManager.EXTRA_PLUGGED, 0);
        boolean enable = plugged > 0 && plugged != BatteryManager.BATTERY_PLUGGED_WIRELESS;
        // On disconnect, only the displayed switch is turned off; this method writes no setting.
        if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            //重置状态
            if (switchButton != null) {
                switchButton.setChecked(false);
            }
        }
        //关闭不可点击
        if (chargeRow != null) {
            chargeRow.setEnabled(enable);
        }
        if (hintView != null) {
            // The hint appears exactly when the row is disabled; INVISIBLE keeps its space so the
            // layout does not jump.
            hintView.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        context.registerReceiver(batteryReceiver, filter, SystemConfig.getReceiverExportedFlag());
        // Registering with a null receiver returns the last sticky battery broadcast without
        // subscribing, which gives the row its initial enabled state before any new broadcast
        // arrives.
        Intent sticky = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                SystemConfig.getReceiverExportedFlag());
        onBatteryChanged(sticky);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Settings.Secure.getUriFor("settings_battery_charge_director");
        // false means only this exact setting URI is observed, not URIs below it.
        resolver.registerContentObserver(uri, false, settingsObserver);
    }

    private void applyChargeDirector() {
        boolean checked = switchButton.isChecked();
        // The stored value is compared first, so an observer-driven setChecked that matches the
        // setting causes no write, toast or report.
        boolean settingsOpened = ApStateUtils.getSecureInt(context,"settings_battery_charge_director", 0) == 1;
        PowerSavingLog.debug("PowerDirectorManageFragment", "onCheckedChanged:" + checked + " settingsOpen " + settingsOpened);
        if (settingsOpened != checked) {
            BatteryChargeUtils.setBatteryChargeDirector(context, checked);
            if (checked == false) {
                // The toast appears only when the feature is being turned off.
                Toast.makeText(context, getString(ResourceIds.DIRECTOR_POWER_TOAST), Toast.LENGTH_SHORT).show();
            }
            StatisticsReporter.reportSwitchStatus((checked ? "1" : "0"),"direct_drive_power_sw");
        }
    }

    private void unregisterReceivers() {
        // Errors such as unregistering a receiver that is not registered are logged rather than
        // thrown, so view teardown continues.
        try {
            context.getContentResolver().unregisterContentObserver(settingsObserver);
            context.unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            PowerSavingLog.error("PowerDirectorManageFragment", "unregisterBatteryReceiver error:" + e);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so each new view registers once and its
        // teardown unregisters once.
        unregisterReceivers();
        super.onDestroyView();
    }

}
