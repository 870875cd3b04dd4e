/*
 * Shows one app's background power use and lets the user choose how the system treats it: allow,
 * default or kill, stored as button status 0, 2 and 1. onAttach and onCreate must run first, since
 * they set the context, the MaliceAppDao and the AppInfo read from the "appInfo" argument, which
 * later steps read. onCreateView builds the header and radios, then loads hourly usage on a
 * TaskExecutor thread; the result comes back through the main-looper handler into
 * updateTimeSummary. Checking a radio runs applyChoice, which updates the AppInfo, the database
 * and the activity result and sends broadcasts; onStop saves the AppInfo again in the background.
 */
package app.battery.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;

import app.res2.LayoutIds;
import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.abe.AbeUtils;
import com.cymerio.powersaving.abe.AppInfo;
import com.cymerio.powersaving.abe.DeviceIdleDelegate;
import com.cymerio.powersaving.abe.MaliceAppDao;
import com.cymerio.powersaving.abe.SelfDefineIcon;
import com.cymerio.powersaving.fuelgauge.BatterySipperItem;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.model.v2.BatteryDatabaseHelper;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.ViewUtils;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.selection.VRadioButton;

import app.powersaving.report.StatisticsReporter;
import power.stats.TaskExecutor;

import java.util.ArrayList;
import com.torviria.core.utils.FontScaleUtils;

public class ExcessivePowerDescriptionFragment extends Fragment {
    private final String tag = "ExcessivePowerDescriptionFragment";
    protected Context context = null;
    protected View mRootView = null;
    protected AppInfo appInfo = null;
    protected VRadioButton bgAllowRadio = null;
    protected VRadioButton defaultRadio = null;
    protected VRadioButton killRadio = null;
    private boolean isDarkMode = false;
    /**
     * Created in onCreate on the main looper and passed to BatteryDatabaseHelper, so hourly
     * results reach updateTimeSummary on the UI thread.
     */
    private Handler handler = null;
    private MaliceAppDao abeManager = null;
    /**
     * Card showing the formatted usage time; updateTimeSummary skips the update while this is
     * still null, that is before initViews has run.
     */
    private VListContent summaryItem = null;

    /**
     * Needs mRootView already inflated. It makes the usage card a non-selectable card without
     * dividers, then fills the header and builds the radio controls in that order.
     */
    private void initViews() {
        PowerSavingLog.debug("ExcessivePowerDescriptionFragment", "init appInfo: " + this.appInfo);
        VListContent vListContent = this.mRootView.findViewById(ViewIds.usage_summary_item);
        this.summaryItem = vListContent;
        vListContent.setSelectable(false);
        this.summaryItem.setShowDivider(false, false);
        CommonUtils.applyCardStyle1(this.summaryItem);
        CommonUtils.setClickDrawableBackground(this.mRootView.findViewById(ViewIds.app_header), this.context, 1);
        updateHeader();
        initControls();
    }

    /**
     * Matches the two hard-coded packages that applyChoice also treats apart; initControls
     * disables the kill row for them.
     */
    private boolean isWeChatOrQq() {
        String packageName = getPackageName();
        return "com.tencent.mm".equals(packageName) || "com.tencent.mobileqq".equals(packageName);
    }

    /**
     * Makes the whole row act as its radio. A tap on the row checks the radio, and accessibility
     * reports the row as a checkable radio with the radio's current state. Rows only ever check;
     * the other radios are cleared by uncheckOtherRadios in the checked-change listeners.
     */
    private void bindRadioRow(View view, final VRadioButton vRadioButton) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                vRadioButton.setChecked(true);
            }
        });
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override // androidx.core.view.AccessibilityDelegateCompat
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, accessibilityNodeInfoCompat);
                accessibilityNodeInfoCompat.setCheckable(true);
                accessibilityNodeInfoCompat.setChecked(vRadioButton.isChecked());
                accessibilityNodeInfoCompat.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", ExcessivePowerDescriptionFragment.this.getResources().getString(ResourceIds.radio_button_role));
            }
        });
        vRadioButton.setClickable(true);
        // Touching the radio checks it at once, and returning false lets the touch go on to the
        // button's own handling.
        vRadioButton.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View v, MotionEvent motionEvent) {
                vRadioButton.setChecked(true);
                return false;
            }
        });
    }

    private void initHandler() {
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override // android.os.Handler
            public void handleMessage(Message message) {
                try {
                    int what = message.what;
                    PowerSavingLog.debug("ExcessivePowerDescriptionFragment", "handleMessage : " + what);
                    // Only message code 4 carries a BatterySipperItem in obj; other codes are
                    // logged and dropped. A wrong obj type or null item ends in the catch rather
                    // than a crash.
                    if (what != 4) {
                        return;
                    }
                    ExcessivePowerDescriptionFragment.this.updateTimeSummary((BatterySipperItem) message.obj);
                } catch (Exception e) {
                    PowerSavingLog.error("ExcessivePowerDescriptionFragment", "handleMessage exception:" + e);
                }
            }
        };
    }

    /**
     * Tells the external package whether the user chose to kill the app. applyChoice sends 0 for
     * the default choice and 1 for both allow and kill.
     */
    private void sendUserKillBroadcast(String packageName, int userKill) {
        Intent intent = new Intent("com.vivo.abe.userKill");
        intent.putExtra("package", packageName);
        intent.putExtra("userKill", userKill);
        intent.setPackage("com.vivo.abe");
        this.context.sendBroadcast(intent);
    }

    /**
     * Fills the name and icon from the cached icon pair, index 1 in dark mode and index 0
     * otherwise, and stores the string form of getPower as the power value. A missing cache entry
     * or short array lands in the catch and is only logged.
     */
    private void updateHeader() {
        TextView textView = this.mRootView.findViewById(ViewIds.app_name);
        SelfDefineIcon selfDefineIcon = this.mRootView.findViewById(ViewIds.app_icon);
        try {
            AppInfo appInfo = this.appInfo;
            if (appInfo != null) {
                appInfo.setPowerValue(String.valueOf(appInfo.getPower()));
                textView.setText(this.appInfo.getAppName());
                Bitmap[] icons = AbeUtils.iconCache.getIcons(this.appInfo.getPackageName());
                selfDefineIcon.setImageBitmap(this.isDarkMode ? icons[1] : icons[0]);
                selfDefineIcon.hideSecondaryIcon();
            }
        } catch (Exception e) {
            PowerSavingLog.error("ExcessivePowerDescriptionFragment", "Exception : " + e.getMessage());
        }
    }

    /**
     * Saving runs off the main thread; nothing is queued when no AppInfo came in the arguments.
     */
    private void persistAppInfo() {
        if (this.appInfo != null) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    ExcessivePowerDescriptionFragment.this.saveAppInfo();
                }
            });
        }
    }

    /**
     * The AppInfo is written only while it is flagged new, but notifyUpdate runs on every call.
     */
    private void saveAppInfo() {
        PowerSavingLog.debug("ExcessivePowerDescriptionFragment", "updateNew : " + this.appInfo.isNew());
        if (this.appInfo.isNew()) {
            this.abeManager.updateAppInfo(this.appInfo);
        }
        this.abeManager.notifyUpdate();
    }

    /**
     * Synchronized so two radio callbacks cannot interleave their updates to the shared AppInfo.
     * Both branches mark the choice as user-made and changed and store the button status; only the
     * default choice clears userKill and the AbeUtils kill flag.
     */
    protected synchronized void applyChoice(AppInfo appInfo, int choice) {
        if (choice == getDefaultChoice()) {
            appInfo.setIsUserChoice(1);
            appInfo.setButtonStatus(choice);
            AbeUtils.setAlipayKill(false);
            appInfo.setUserKill(false);
            appInfo.setChange(true);
        } else {
            appInfo.setIsUserChoice(1);
            appInfo.setButtonStatus(choice);
            appInfo.setUserKill(true);
            appInfo.setChange(true);
        }
        if (appInfo.getIsUserChoice() == 1) {
            if (!appInfo.isUserKill()) {
                PowerSavingLog.debug("ExcessivePowerDescriptionFragment", appInfo.getAppName() + " no want to kill ");
                // updateAppInfoAsync gets the kill flag as its second argument, and as its third 0
                // for the two hard-coded packages and 1 for any other. Example: choosing kill for
                // another app sends (appInfo, 1, 1) and a userKill broadcast of 1.
                if ("com.tencent.mobileqq".equals(appInfo.getPackageName()) || "com.tencent.mm".equals(appInfo.getPackageName())) {
                    this.abeManager.updateAppInfoAsync(appInfo, 0, 0);
                } else {
                    this.abeManager.updateAppInfoAsync(appInfo, 0, 1);
                }
                sendUserKillBroadcast(appInfo.getPackageName(), 0);
            } else {
                PowerSavingLog.debug("ExcessivePowerDescriptionFragment", appInfo.getAppName() + " want to kill ");
                if ("com.tencent.mobileqq".equals(appInfo.getPackageName()) || "com.tencent.mm".equals(appInfo.getPackageName())) {
                    this.abeManager.updateAppInfoAsync(appInfo, 1, 0);
                } else {
                    this.abeManager.updateAppInfoAsync(appInfo, 1, 1);
                }
                sendUserKillBroadcast(appInfo.getPackageName(), 1);
            }
        }
        // The updated appInfo goes back through the activity's own intent with RESULT_OK, so the
        // caller sees the new choice. This needs an attached activity.
        StatisticsReporter.reportAppStatus(this.appInfo);
        Intent intent = getActivity().getIntent();
        intent.putExtra("appInfo", appInfo);
        PowerSavingLog.debug("ExcessivePowerDescriptionFragment", " mAppinfo = " + this.appInfo.toString());
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Keeps the three radios exclusive by hand: each radio whose id differs from checkedId is
     * cleared if it is set. Clearing fires that radio's listener with isChecked false, which it
     * ignores, so no second applyChoice runs.
     */
    protected void uncheckOtherRadios(int checkedId) {
        if (ViewIds.allow_radio != checkedId && this.bgAllowRadio.isChecked()) {
            this.bgAllowRadio.setChecked(false);
        }
        if (ViewIds.default_radio != checkedId && this.defaultRadio.isChecked()) {
            this.defaultRadio.setChecked(false);
        }
        if (ViewIds.kill_radio != checkedId && this.killRadio.isChecked()) {
            this.killRadio.setChecked(false);
        }
    }

    /**
     * Logs and falls back to an empty string when no AppInfo was passed, so callers never receive
     * null.
     */
    protected String getPackageName() {
        AppInfo appInfo = this.appInfo;
        if (appInfo != null) {
            return appInfo.getPackageName();
        }
        PowerSavingLog.error("ExcessivePowerDescriptionFragment", "getAppName is null!!!");
        return "";
    }

    // Button status of the option that does not kill the app.
    protected int getDefaultChoice() {
        return 2;
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.abeManager = new MaliceAppDao(this.context);
        this.isDarkMode = FontScaleUtils.isDarkMode(this.context);
        initHandler();
        Bundle arguments = getArguments();
        // Without arguments appInfo stays null. The header, the restored radio state and all three
        // choice listeners then do nothing.
        if (arguments != null) {
            this.appInfo = (AppInfo) arguments.getSerializable("appInfo");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.mRootView = layoutInflater.inflate(LayoutIds.fragment_excessive_power_description, viewGroup, false);
        initViews();
        // Usage loading starts only after initViews, so summaryItem exists when the handler
        // delivers the result.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                ExcessivePowerDescriptionFragment.this.loadUsageTime();
            }
        });
        return this.mRootView;
    }

    /**
     * Requests hourly data for this one package. The helper reports back through the handler
     * rather than a return value, and any failure is logged with the summary left unchanged.
     */
    private void loadUsageTime() {
        try {
            ArrayList arrayList = new ArrayList();
            arrayList.add(getPackageName());
            BatteryDatabaseHelper.getInstance().loadHourlyList(arrayList, this.handler);
        } catch (Exception unused) {
            PowerSavingLog.error("ExcessivePowerDescriptionFragment", "get24BatteryConsumeWithApps err!!!");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        // Runs on every stop, not only after a choice was made.
        persistAppInfo();
    }

    protected void initControls() {
        this.bgAllowRadio = this.mRootView.findViewById(ViewIds.allow_radio);
        this.defaultRadio = this.mRootView.findViewById(ViewIds.default_radio);
        this.killRadio = this.mRootView.findViewById(ViewIds.kill_radio);
        View defaultRow = this.mRootView.findViewById(ViewIds.default_row);
        View killRow = this.mRootView.findViewById(ViewIds.kill_row);
        View allowRow = this.mRootView.findViewById(ViewIds.allow_row);
        TextView textView = this.mRootView.findViewById(ViewIds.third_option_summary);
        // A throwaway VListContent serves only as a style source, so the three option titles and
        // summaries match list titles and subtitles.
        VListContent vListContent = new VListContent(this.context);
        TextView titleView = vListContent.getTitleView();
        TextView subtitleView = vListContent.getSubtitleView();
        ViewUtils.copyTextStyle(titleView, (TextView) this.mRootView.findViewById(ViewIds.first_option_title));
        ViewUtils.copyTextStyle(subtitleView, (TextView) this.mRootView.findViewById(ViewIds.first_option_summary));
        ViewUtils.copyTextStyle(titleView, (TextView) this.mRootView.findViewById(ViewIds.second_option_title));
        ViewUtils.copyTextStyle(subtitleView, (TextView) this.mRootView.findViewById(ViewIds.second_option_summary));
        ViewUtils.copyTextStyle(titleView, (TextView) this.mRootView.findViewById(ViewIds.third_option_title));
        ViewUtils.copyTextStyle(subtitleView, textView);
        // The restrict section and kill row are hidden unless the secure setting
        // support_restrict_power_enabled is exactly 1. A missing setting counts as 0.
        if (1 != Settings.Secure.getInt(this.context.getContentResolver(), "support_restrict_power_enabled", 0)) {
            this.mRootView.findViewById(ViewIds.restrict_power_section).setVisibility(View.GONE);
            killRow.setVisibility(View.GONE);
        }
        textView.setText(getString(ResourceIds.third_option_description));
        // Customized packages get a fixed default choice. All rows are dimmed and disabled, and
        // the method returns before any listener is bound, so the choice cannot change here.
        if (AbeUtils.isCustomizedPackage(getPackageName())) {
            allowRow.setEnabled(false);
            allowRow.setAlpha(0.6f);
            this.bgAllowRadio.setClickable(false);
            this.defaultRadio.setClickable(false);
            this.defaultRadio.setChecked(true);
            defaultRow.setAlpha(0.6f);
            defaultRow.setEnabled(false);
            this.killRadio.setClickable(false);
            killRow.setEnabled(false);
            killRow.setAlpha(0.6f);
            return;
        }
        // The stored state is restored before the listeners are attached, so restoring sends no
        // broadcasts. When userKill is false the default radio wins whatever the status. Otherwise
        // status 0, 2 or 1 checks allow, default or kill, and any other value leaves all three
        // unchecked.
        AppInfo appInfo = this.appInfo;
        if (appInfo != null) {
            int buttonStatus = appInfo.getButtonStatus();
            if (!this.appInfo.isUserKill()) {
                this.bgAllowRadio.setChecked(false);
                this.defaultRadio.setChecked(true);
                this.killRadio.setChecked(false);
            } else {
                this.bgAllowRadio.setChecked(buttonStatus == 0);
                this.defaultRadio.setChecked(buttonStatus == 2);
                this.killRadio.setChecked(buttonStatus == 1);
            }
        }
        bindRadioRow(allowRow, this.bgAllowRadio);
        this.bgAllowRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ExcessivePowerDescriptionFragment.this.onAllowRadioCheckedChanged(compoundButton, isChecked);
            }
        });
        bindRadioRow(defaultRow, this.defaultRadio);
        this.defaultRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ExcessivePowerDescriptionFragment.this.onDefaultRadioCheckedChanged(compoundButton, isChecked);
            }
        });
        bindRadioRow(killRow, this.killRadio);
        this.killRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ExcessivePowerDescriptionFragment.this.onKillRadioCheckedChanged(compoundButton, isChecked);
            }
        });
        // For the two hard-coded packages the kill option stays visible but disabled.
        if (isWeChatOrQq()) {
            this.killRadio.setEnabled(false);
            killRow.setEnabled(false);
            killRow.setAlpha(0.6f);
        }
    }

    private void onAllowRadioCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checking allow records status 0 and broadcasts the selection with operate "4". For the
        // CTS verifier package it also calls removeWhitelistApp on DeviceIdleDelegate.
        if (isChecked && this.appInfo != null) {
            uncheckOtherRadios(compoundButton.getId());
            applyChoice(this.appInfo, 0);
            Intent intent = new Intent("com.vivo.abe.POWER_SELECT");
            intent.setPackage("com.vivo.abe");
            intent.putExtra("app_pkg", getPackageName());
            intent.putExtra("type", "2");
            intent.putExtra("operate", "4");
            this.context.sendBroadcast(intent);
            if ("com.android.cts.verifier".equals(getPackageName())) {
                PowerSavingLog.debug("ExcessivePowerDescriptionFragment", "DeviceIdleDelegatetrue");
                DeviceIdleDelegate.getInstance().removeWhitelistApp(getPackageName(), this.context);
            }
        }
    }

    private void onDefaultRadioCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Same flow as allow, but with status 2 and operate "3", and the CTS verifier package is
        // added back with addWhitelistApp.
        if (isChecked && this.appInfo != null) {
            uncheckOtherRadios(compoundButton.getId());
            applyChoice(this.appInfo, 2);
            Intent intent = new Intent("com.vivo.abe.POWER_SELECT");
            intent.setPackage("com.vivo.abe");
            intent.putExtra("app_pkg", getPackageName());
            intent.putExtra("type", "2");
            intent.putExtra("operate", "3");
            this.context.sendBroadcast(intent);
            if ("com.android.cts.verifier".equals(getPackageName())) {
                PowerSavingLog.debug("ExcessivePowerDescriptionFragment", "DeviceIdleDelegatetrue");
                DeviceIdleDelegate.getInstance().addWhitelistApp(getPackageName(), this.context);
            }
        }
    }

    private void onKillRadioCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Same flow with status 1 and operate "3", and no whitelist change.
        if (isChecked && this.appInfo != null) {
            uncheckOtherRadios(compoundButton.getId());
            applyChoice(this.appInfo, 1);
            Intent intent = new Intent("com.vivo.abe.POWER_SELECT");
            intent.setPackage("com.vivo.abe");
            intent.putExtra("app_pkg", getPackageName());
            intent.putExtra("type", "2");
            intent.putExtra("operate", "3");
            this.context.sendBroadcast(intent);
        }
    }

    /**
     * Runs on the main thread from the handler. usageTime is multiplied by 1000 before formatting,
     * e.g. 5400 becomes 5400000, and the text is dropped while summaryItem is null.
     */
    public void updateTimeSummary(BatterySipperItem batterySipperItem) {
        long usageTime = batterySipperItem.usageTime;
        String usageText = PowerSavingUtils.formatHourMinuteText(usageTime * 1000, this.context);
        VListContent vListContent = this.summaryItem;
        if (vListContent != null) {
            vListContent.setSummary(usageText);
        }
    }
}
