/*
 * Shows one switch for the last service mode, plus a summary, an image and an optional
 * recommendation card. The switch state is read from PowerUtils when the view is built. It is
 * written back through saveLastServiceMode, either from the switch's own listener or from a tap on
 * the row. The summary depends on a PreferenceProvider looked up through ComponentLoader: its
 * preferences are checked on a TaskExecutor thread and the text is then set on the main thread.
 * When the screen opens with a settings argument key, the switch row is highlighted shortly after
 * the activity is created.
 */
package app.battery.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.powersaving.ComponentLoader;
import app.powersaving.PreferenceProvider;
import app.res2.LayoutIds;
import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.LastInstructActivity;
import com.cymerio.powersaving.fuelgauge.GridColumnFragment;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.utils.TextSpanUtils;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerCustomUtils;
import com.cymerio.powersaving.utils.ContactsUtils;
import com.cymerio.powersaving.utils.FadeLinkMovementMethod;
import com.cymerio.powersaving.utils.IntentExtras;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;
import com.cymerio.powersaving.utils.ViewUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.ClickableSpanTextView;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.recommend.VRecommendView;

import resids.PreferenceItem;
import app.powersaving.report.StatisticsReporter;
import power.stats.TaskExecutor;

public class LastServiceManageFragment extends GridColumnFragment implements VRecommendView.OnRecommendItemClickListener {
    /**
     * Set at the start of onCreateView. The click callbacks and the background task read it, so it
     * must not be used before then.
     */
    private Context context = null;
    private VListContent switchItem = null;
    private VLoadingMoveBoolButton moveSwitch = null;

    /**
     * Used only when the application is ready, and then the whole row becomes the control. The
     * inner switch is kept out of focus and accessibility, while the row reports itself as a
     * checkable node of the given class name with the switch's state. A tap flips the switch and
     * saves the new value.
     */
    private void bindSwitchItem(VListContent vListContent, final CharSequence className) {
        vListContent.setContentDescription(vListContent.getTitleView().getText());
        vListContent.getSwitchView().setFocusable(false);
        vListContent.getSwitchView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setAccessibilityDelegate(vListContent, new AccessibilityDelegateCompat() {
            @Override // androidx.core.view.AccessibilityDelegateCompat
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                accessibilityNodeInfoCompat.setCheckable(true);
                accessibilityNodeInfoCompat.setChecked(LastServiceManageFragment.this.moveSwitch.isChecked());
                accessibilityNodeInfoCompat.setClassName(className);
            }
        });
        vListContent.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                LastServiceManageFragment.this.moveSwitch.setChecked(!LastServiceManageFragment.this.moveSwitch.isChecked());
                LastServiceManageFragment.this.saveLastServiceMode();
            }
        });
    }

    /**
     * Reads the switch at call time, so it must run after the switch has changed. It reports the
     * state as "1" or "0" and stores it.
     */
    private void saveLastServiceMode() {
        boolean isChecked = this.moveSwitch.isChecked();
        PowerSavingLog.debug("LastServiceManageFragment", "onCheckedChanged:" + isChecked);
        StatisticsReporter.reportSwitchStatus(isChecked ? "1" : "0", "vivo_last_service_mode_on");
        PowerUtils.saveLastServiceSwitch(this.context, isChecked);
    }

    @Override // com.torviria.widget.recommend.VRecommendView.OnRecommendItemClickListener
    public void onItemClick(PreferenceItem preferenceItem) {
        int value = preferenceItem.getValue();
        PowerSavingLog.debug("LastServiceManageFragment", "recommendClickCallback id = " + value);
        // Only value 1 does anything; that is the single recommendation item built in
        // onCreateView. It opens an external contacts screen through startActivitySafely.
        if (value == 1) {
            Intent intent = new Intent("com.vivo.sos.SOS_MODE_CONTACTS");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage("com.vivo.sos");
            PowerSavingUtils.startActivitySafely(this.context, intent);
        }
    }

    @Override // com.cymerio.powersaving.fuelgauge.GridColumnFragment, androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        try {
            Context context = this.context;
            // switchItem is already set, since onCreateView runs before this. The highlight
            // happens only when the host activity's intent carries the :settings:fragment_args_key
            // extra, and it starts 600 ms later on the row's own queue. Any failure is logged.
            if (context != null && (context instanceof Activity) && new IntentExtras(((Activity) context).getIntent()).getStringExtra(":settings:fragment_args_key") != null) {
                this.switchItem.postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        LastServiceManageFragment.this.switchItem.highlightBackground();
                    }
                }, 600L);
            }
        } catch (Exception e) {
            PowerSavingLog.error("LastServiceManageFragment", "Exception: " + e.toString());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.context = getContext();
        View rootView = layoutInflater.inflate(LayoutIds.fragment_last_service_manage, viewGroup, false);
        ImageView imageView = rootView.findViewById(ViewIds.last_service_image);
        final ClickableSpanTextView clickableSpanTextView = rootView.findViewById(ViewIds.last_service_summary);
        ViewUtils.applyTextColor(this.context, ViewUtils.TextViewType.RESULT_TEXT, clickableSpanTextView);
        boolean isMicroPowerEnabled = ContactsUtils.isMicroPowerEnabled(this.context);
        final VRecommendView vRecommendView = rootView.findViewById(ViewIds.recommend_view);
        vRecommendView.setHorizontalPadding(0, 0);
        // With micro power enabled the recommendation card is hidden. Otherwise it gets one item
        // whose value 1 matches onItemClick.
        if (isMicroPowerEnabled) {
            vRecommendView.setVisibility(View.GONE);
        } else {
            vRecommendView.setRecommendItemClickCallback(this);
            vRecommendView.setRecommendTitle(this.context.getString(ResourceIds.recommend_title));
            PreferenceItem preferenceItem = new PreferenceItem();
            preferenceItem.setLabel(this.context.getString(ResourceIds.sos_contacts_item));
            preferenceItem.setValue(1);
            vRecommendView.setRecommendItems(new PreferenceItem[]{preferenceItem});
        }
        VListContent vListContent = rootView.findViewById(ViewIds.last_service_switch);
        this.switchItem = vListContent;
        vListContent.setShowDivider(false, false);
        this.switchItem.setTitle(this.context.getString(ResourceIds.last_service_mode_title));
        this.switchItem.setWidgetType(3);
        VLoadingMoveBoolButton vLoadingMoveBoolButton = (VLoadingMoveBoolButton) this.switchItem.getSwitchView();
        this.moveSwitch = vLoadingMoveBoolButton;
        // The stored state is set before the listener is attached, so loading it does not save or
        // report it again.
        vLoadingMoveBoolButton.setChecked(PowerUtils.isLastServiceModeOn(this.context));
        this.moveSwitch.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.CompatCheckedChangedListener() {
            @Override // com.torviria.widget.components.switches.VLoadingMoveBoolButton.CompatCheckedChangedListener
            public void onCheckedChanged(VLoadingMoveBoolButton button, boolean isChecked) {
                LastServiceManageFragment.this.saveLastServiceMode();
            }
        });
        CommonUtils.applyCardStyle1(this.switchItem);
        final PreferenceProvider preferenceProvider = ComponentLoader.getComponent(PreferenceProvider.class);
        // Without a PreferenceProvider no summary is loaded and the image is left as inflated.
        if (preferenceProvider != null) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    LastServiceManageFragment.this.loadSummaryText(preferenceProvider, isMicroPowerEnabled, clickableSpanTextView);
                }
            });
            imageView.setImageResource(preferenceProvider.getIconRes(isMicroPowerEnabled));
            vRecommendView.setVisibility(preferenceProvider.getSummaryRes(isMicroPowerEnabled));
        }
        CommonUtils.applySystemColorToView(rootView);
        // When ready, only the row takes clicks, and bindSwitchItem handles them. Otherwise the
        // row is not clickable and the switch keeps its own handling.
        if (PowerCustomUtils.isApplicationReady(this.context)) {
            this.switchItem.getSwitchView().setClickable(false);
            bindSwitchItem(this.switchItem, Switch.class.getName());
        } else {
            this.switchItem.setClickable(false);
        }
        return rootView;
    }

    // Runs in the background; the text itself is set on the main thread.
    private void loadSummaryText(final PreferenceProvider preferenceProvider, final boolean isMicroPowerEnabled, final ClickableSpanTextView clickableSpanTextView) {
        try {
            // hasPreferences is queried here, off the main thread. If the host activity is already
            // finishing, no UI work is posted.
            final boolean hasPreferences = preferenceProvider.hasPreferences(this.context);
            Context context = this.context;
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            TaskExecutor.postToMain(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    LastServiceManageFragment.this.showSummaryText(hasPreferences, preferenceProvider, isMicroPowerEnabled, clickableSpanTextView);
                }
            });
        } catch (Exception e) {
            PowerSavingLog.error("LastServiceManageFragment", "getLastServiceSummaryText error:" + e);
        }
    }

    private void showSummaryText(boolean hasPreferences, PreferenceProvider preferenceProvider, boolean isMicroPowerEnabled, ClickableSpanTextView clickableSpanTextView) {
        try {
            // With preferences, the text becomes a link that opens LastInstructActivity, and
            // FadeLinkMovementMethod makes the span respond to taps. Without them, the provider's
            // plain summary for the current micro power state is shown.
            if (hasPreferences) {
                CharSequence text = this.context.getText(ResourceIds.last_service_more_instruct);
                String string = this.context.getString(ResourceIds.last_service_more_instruct, 4);
                clickableSpanTextView.setText(TextSpanUtils.getClickableLinkText(text, string, view -> {
                    LastServiceManageFragment.this.startActivity(new Intent(LastServiceManageFragment.this.context, LastInstructActivity.class));
                    PowerSavingLog.debug("LastServiceManageFragment", "click more Instruct");
                }));
                clickableSpanTextView.setMovementMethod(new FadeLinkMovementMethod());
            } else {
                clickableSpanTextView.setText(preferenceProvider.getSummaryText(isMicroPowerEnabled));
            }
        } catch (Exception e) {
            PowerSavingLog.debugWithException("LastServiceManageFragment", "getLastServiceSummaryText error:", e);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
    }
}
