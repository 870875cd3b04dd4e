/*
 * Fills the power settings screen with text that depends on the device and toggles two optional
 * views; it only inflates and configures views and keeps no state.
 */
package app.battery.charge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.res2.LayoutIds;
import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.PowerUtils;

public class PowerSettingsFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.power_settings, container, false);
        // The performance-mode label depends on whether battery-life mode is supported.
        int highPerformanceId = PowerUtils.isBatteryLifeModeSupported() ? ResourceIds.high_performance_battery_life : ResourceIds.high_performance_default;
        ((TextView) rootView.findViewById(ViewIds.performance_mode_text)).setText(highPerformanceId);
        // Flip devices get the alternate device tip, and every other device gets the default one.
        int resId = DeviceTypeUtils.isFlip() ? ResourceIds.device_tip_alternate : ResourceIds.device_tip_default;
        ((TextView) rootView.findViewById(ViewIds.device_tip_text)).setText(getString(resId));
        // The refresh-rate tip is hidden when high refresh rate is unsupported; otherwise it keeps
        // its layout visibility.
        if (!CommonUtils.isHighRefreshRateSupported()) {
            View qhdTipView = rootView.findViewById(ViewIds.refresh_rate_tip);
            qhdTipView.setVisibility(View.GONE);
        }
        // The ring tone view is shown only when isPd2436Device returns true; elsewhere it keeps
        // the visibility set in the layout.
        if (CommonUtils.isPd2436Device()) {
            View highRingToneView = rootView.findViewById(ViewIds.high_ring_tone);
            highRingToneView.setVisibility(View.VISIBLE);
        }
        return rootView;
    }
}
