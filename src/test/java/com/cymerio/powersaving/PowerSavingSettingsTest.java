/*
 * Robolectric tests of the power-saving settings page (UpSlidePowerManagerActivity), reached three
 * ways: from the main screen's row, from the enter-power notification's action, and directly. Rows
 * are located by preference key through the shared row helper, and dialog buttons by their text
 * through findText. Each test drives the page by clicks, then idles the main looper so the
 * handlers run before the stored setting is read back through ApStateUtils or BatteryChargeUtils.
 */
package com.cymerio.powersaving;

import static com.cymerio.powersaving.AppPowerDetailTest.findText;
import static com.cymerio.powersaving.BatteryHealthChargeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.utils.ApStateUtils;
import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.NotificationUtils;
import com.torviria.widget.listitem.VListContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

/** J3: the power-saving settings page, opened from the main screen's "Power saving settings" row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PowerSavingSettingsTest {

    @Test
    // Phone-wide: from 360 dp on, androidx keeps an icon's room in its own rows.
    @Config(qualifiers = "+w393dp")
    public void settingsRowOpensThePageAndASwitchWritesItsSetting() {
        Context context = RuntimeEnvironment.getApplication();
        TestSystem.setBattery(context, 57, 0);
        Activity main = Robolectric.buildActivity(PowerSavingManagerActivity.class).setup().get();
        main.findViewById(ViewIds.background_power_item).performClick();
        // The click only records the started intent; the settings activity is then built from that
        // same intent, so the page opens with the come_from extra the row sets.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("battery_setting", intent.getStringExtra("come_from"));
        Activity settings = Robolectric.buildActivity(UpSlidePowerManagerActivity.class, intent).setup().get();
        // Idling lets pending layout run, so the window positions read below are final.
        shadowOf(Looper.getMainLooper()).idle();
        // The description, the headers and the plain rows start where the switch rows' words do,
        // not past a room kept for an icon.
        int words = x(((VListContent) row(settings, "preference_auto_exit_charge")).getTitleView());
        // words is the window x of the auto-exit switch row's title; the description must start
        // exactly there, while the headers and plain rows below may start at it or before it.
        assertEquals(words, x(row(settings, "preference_power_saving_content").findViewById(ViewIds.powerManagerDesc)));
        for (String key : new String[]{"preference_power_saving_title", "prefrence_sleep_mode"}) {
            assertTrue(key, x(row(settings, key).findViewById(android.R.id.title)) <= words);
        }

        // The switch starts on here, so one click on it must turn the setting off once the looper
        // has run the click.
        assertTrue(ApStateUtils.isAutoExitPower(context));
        ((VListContent) row(settings, "preference_auto_exit_charge")).getSwitchView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ApStateUtils.isAutoExitPower(context));
    }

    /**
     * getLocationInWindow fills [x, y]; only x is returned, since these checks compare left edges.
     */
    private static int x(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    @Test
    public void enterNotificationActionOpensThePageAndCancelsIt() {
        Context context = RuntimeEnvironment.getApplication();
        // The property is set before the call so that the call posts notification 2102; the
        // getNotification call below depends on that post.
        ShadowSystemProperties.override("persist.sys.pem.pattern.enable", "8");
        NotificationUtils.showEnterPowerNotificationIfEnabled(context);
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // The first action's PendingIntent is unwrapped to its saved Intent, and opening the page
        // from it must remove notification 2102.
        Intent action = shadowOf(shadowOf(nm).getNotification(2102).actions[0].actionIntent).getSavedIntent();
        Robolectric.buildActivity(UpSlidePowerManagerActivity.class, action).setup();
        assertNull(shadowOf(nm).getNotification(2102));
    }

    /** The reserve switch stays off until both dialogs are confirmed. */
    @Test
    public void reserveSwitchWaitsForBothConfirmations() {
        Context context = RuntimeEnvironment.getApplication();
        Activity settings = Robolectric.buildActivity(UpSlidePowerManagerActivity.class).setup().get();
        ((VListContent) row(settings, "preference_last_power_switch")).getSwitchView().performClick();
        // Before each click the switch must still be off: first the positive button of the confirm
        // dialog, then the confirm button of the tip dialog that follows. It turns on only after
        // both.
        for (int button : new int[]{ResourceIds.last_power_confirm_positive, ResourceIds.last_power_tip_confirm}) {
            assertFalse(BatteryChargeUtils.isLastPowerEnterSwitchEnabled(context));
            findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context.getString(button)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(BatteryChargeUtils.isLastPowerEnterSwitchEnabled(context));
    }

    /** Declining a dialog ends the reserve switch's wait, so the next tap asks again. */
    @Test
    public void declinedReserveSwitchAsksAgain() {
        Context context = RuntimeEnvironment.getApplication();
        Activity settings = Robolectric.buildActivity(UpSlidePowerManagerActivity.class).setup().get();
        View reserve = ((VListContent) row(settings, "preference_last_power_switch")).getSwitchView();
        reserve.performClick();
        // Trace: negative ends the wait, so a new tap must show a fresh dialog; positive leads to
        // the second dialog with no tap; cancel there ends the wait again and triggers another
        // tap.
        for (int button : new int[]{ResourceIds.last_power_confirm_negative, ResourceIds.last_power_confirm_positive, ResourceIds.cancel}) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            findText(dialog.getWindow().getDecorView(), context.getString(button)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The positive step is skipped because it moves on to the next dialog instead of
            // ending the wait.
            if (button != ResourceIds.last_power_confirm_positive) {
                reserve.performClick();
                assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
            }
        }
        // The last tap left a fresh dialog open and unanswered, so the setting is still off.
        assertFalse(BatteryChargeUtils.isLastPowerEnterSwitchEnabled(context));
    }
}
