/*
 * J6: picks the status-bar battery style from the main screen's "Battery style" row and checks the
 * secure settings each dialog choice writes. Choices are made through choose, which opens a
 * preference row's dialog and taps an option by its string resource. The style and display-mode
 * choices interact: the second test shows that changing the style rewrites the percent setting and
 * disables the percent option.
 */
package com.cymerio.powersaving;

import static com.cymerio.powersaving.AppPowerDetailTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Checkable;

import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.activity.BatteryStyleActivity;
import com.torviria.widget.listitem.VListContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J6: the status-bar battery style, opened from the main screen's "Battery style" row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BatteryStyleTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestSystem.setBattery(context, 57, 0);
    }

    /** Opens a row's dialog and taps the choice with the given text. */
    private void choose(Activity page, String key, int choice) {
        // Reuses BatteryHealthChargeTest.row. The first idle shows the dialog and the second runs
        // the click's write; findText returns null when the text is absent, which fails the click
        // with a NullPointerException.
        BatteryHealthChargeTest.row(page, key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context.getString(choice)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void styleRowOpensThePageAndAChoiceShowsOnTheMainScreen() {
        Activity main = Robolectric.buildActivity(PowerRankActivity.class).setup().get();
        VListContent row = main.findViewById(ViewIds.battery_style_item);
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(BatteryStyleActivity.class, intent).setup().get();
        choose(page, "battery_style", ResourceIds.batteryStylePercentage);
        // The default 1 differs from the expected 2, so the check proves the choice was written.
        assertEquals(2, Settings.Secure.getInt(context.getContentResolver(), "status_bar_battery_style", 1));
        // Opened again, the dialog marks the chosen style.
        BatteryHealthChargeTest.row(page, "battery_style").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Checkable) findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                context.getString(ResourceIds.batteryStylePercentage))).isChecked());
        page.finish();
        // The main screen's row, found before the page opened, must now show the chosen style as
        // its summary.
        assertEquals(context.getString(ResourceIds.batteryStylePercentage), row.getSummaryView().getText().toString());
    }

    @Test
    public void percentageDisplayFallsBackWhenTheStyleIsNotFilled() {
        // Built directly, with no intent from the main screen.
        Activity page = Robolectric.buildActivity(BatteryStyleActivity.class).setup().get();
        choose(page, "battery_display_mode", ResourceIds.displayModePercent);
        // Choosing the percent display writes 2; choosing the normal style then changes it to 1,
        // and the display-mode dialog shows its percent item disabled with the hint visible.
        assertEquals(2, Settings.Secure.getInt(context.getContentResolver(), "status_bar_battery_percent", 0));
        choose(page, "battery_style", ResourceIds.batteryStyleNormal);
        assertEquals(1, Settings.Secure.getInt(context.getContentResolver(), "status_bar_battery_percent", 0));
        BatteryHealthChargeTest.row(page, "battery_display_mode").performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertFalse(dialog.findViewById(ViewIds.percentItem).isEnabled());
        assertTrue(dialog.findViewById(ViewIds.percentHint).isShown());
    }
}
