/*
 * Shows the last-instruct text with an inline link that opens the system NFC settings screen.
 */
package app.battery.charge;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.res2.ChartColorIds;
import app.res2.LayoutIds;
import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.utils.TextSpanUtils;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.NfcUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;

import vivo.restrictedusage.annotation.RestrictedUsage;

@RestrictedUsage(supportRegions = 1)
public class LastInstructFragment extends Fragment {
    public LastInstructFragment() {
    }

    /**
     * Picks the NFC-switch wording when NfcUtils reports the switch as supported and the plain NFC
     * wording otherwise, then makes the linked part start the NFC_SETTINGS activity. The container
     * gets a click background in click_background_color. Any failure, such as requireContext on a
     * detached fragment, is only logged.
     */
    private void setupSummaryText(View rootView) {
        TextView lineContent2 = rootView.findViewById(ViewIds.nfc_instruct_text);
        try {
            CharSequence nfcString = NfcUtils.isNfcSwitchSupported() ? this.getText(ResourceIds.last_instruct_nfc_switch_text) : this.getText(ResourceIds.last_instruct_nfc_text);
            TextSpanUtils.setClickableText(nfcString, lineContent2, v -> {
                PowerSavingLog.debug("LastInstructFragment", "click NFC settings");
                startActivity(new Intent("android.settings.NFC_SETTINGS"));
            });
            LinearLayout nfcRoot = rootView.findViewById(ViewIds.nfc_instruct_layout);
            CommonUtils.setClickDrawableBackgroundWithColor(nfcRoot, getContext(), 1, requireContext().getColor(ChartColorIds.click_background_color));
        } catch (Exception e) {
            PowerSavingLog.debugWithException("LastInstructFragment", "getLastServiceSummaryText error:", e);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The text is filled synchronously, so it is in place before the view is returned.
        View rootView = inflater.inflate(LayoutIds.fragment_last_instruct, container, false);
        setupSummaryText(rootView);
        return rootView;
    }
}
