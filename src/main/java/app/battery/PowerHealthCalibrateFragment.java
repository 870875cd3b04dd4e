/*
 * Builds a battery calibration screen as a Fragment: it inflates one of two layouts and turns the
 * tail of a hint sentence into a tappable link. The text is the hint string, a space, then the
 * link string, and only the link part carries the click and color spans. Tapping the link looks up
 * a SettingsProvider through ComponentLoader and asks it to load settings with the context
 * captured when the view was built.
 */
package app.battery;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.FadeLinkMovementMethod;
import com.cymerio.powersaving.utils.ThemeColors;
import com.cymerio.powersaving.utils.DeviceTypeUtils;

import app.powersaving.SettingsProvider;
import app.powersaving.ComponentLoader;

import app.res2.ViewIds;
import app.res2.LayoutIds;
import app.res2.ResourceIds;

public class PowerHealthCalibrateFragment extends Fragment {

    /**
     * The span range covers only the link string. start is the hint length plus its trailing
     * space, and end is the whole builder length; a hint "See" gives start 4, and a link "outlets"
     * then gives end 11.
     */
    private void bindServiceOutletText(Context context, View v) {
        TextView serviceOutletText = v.findViewById(ViewIds.serviceOutletText);
        SpannableStringBuilder spanned = new SpannableStringBuilder();
        String front = context.getString(ResourceIds.serviceOutletHint) + " ";
        String behind = context.getString(ResourceIds.serviceOutletLink);
        spanned.append(front).append(behind);
        int start = front.length();
        int end = spanned.length();
        // If the component lookup returns null, the tap does nothing. Any Exception from the
        // lookup or from loadSettings is logged as a warning and swallowed, so a tap cannot crash
        // the screen.
        spanned.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    SettingsProvider settingsProvider =
                        ComponentLoader
                            .getComponent(SettingsProvider.class);
                    if (settingsProvider != null) {
                        settingsProvider.loadSettings(context);
                    }
                } catch (Exception e) {
                    PowerSavingLog.warn("PowerHealthCalibrateFragment",
                        "Click View service outlets Exception!");
                }
            }

            // Drops the default link underline and paints the link text in the app theme color
            // while the span is drawn.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ThemeColors.getAppThemeColor());
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A separate foreground span colors the same range with the theme color as ordinary text
        // styling, independent of the ClickableSpan's draw state.
        spanned.setSpan(new ForegroundColorSpan(ThemeColors.getAppThemeColor()), start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A movement method is what lets the TextView route touches to ClickableSpan.onClick;
        // without one the link text would render but never react.
        serviceOutletText.setMovementMethod(new FadeLinkMovementMethod());
        serviceOutletText.setText(spanned);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int orientation = getResources().getConfiguration().orientation;
        View view;
        // The landscape layout is used only on tablets in landscape.
        // Phones always get the portrait layout.
        if (!DeviceTypeUtils.isTablet() || orientation != Configuration.ORIENTATION_LANDSCAPE) {
            view = inflater
                .inflate(LayoutIds.powerHealthCalibrate,
                    container, false);
        } else {
            view = inflater
                .inflate(LayoutIds.powerHealthCalibrateLand,
                    container, false);
        }
        // The context passed here is held by the click span and used later, when the link is
        // tapped.
        bindServiceOutletText(getContext(), view);
        return view;
    }
}
