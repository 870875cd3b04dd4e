/*
 * Tests PermissionDialogActivity, the confirm screen for super power saving. The first test
 * confirms the first-time notice, which starts the super power-save service with "start" and
 * finishes the activity; a second start then shows the reminder dialog. The second test switches
 * the reminders off with two secure settings, so the activity starts the service without any
 * dialog. The third test starts the confirm screen while PowerRankActivity is up and expects a new
 * dialog to appear.
 */
package com.cymerio.powersaving;

import static com.cymerio.powersaving.AppPowerDetailTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import app.res2.ResourceIds;

import com.cymerio.powersaving.fuelgauge.BasePowerRankActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import res.Strings;

/** J14: PermissionDialogActivity as Quick Settings or SystemUI starts it. */
@RunWith(RobolectricTestRunner.class)
public class SuperSavingConfirmTest {
    /**
     * Each test starts with a new application, so settings written in one test do not reach the
     * next.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The flag is static, so it outlives a test class and must be reset before each test.
     */
    @Before
    public void setUp() {
        // No main screen is running (another test class may have left the flag set).
        BasePowerRankActivity.isStarted = false;
    }

    /**
     * The explicit intent carries no action or extras, as when the screen is started only by its
     * class.
     */
    private Activity startConfirm() {
        return Robolectric.buildActivity(PermissionDialogActivity.class,
                new Intent(context, PermissionDialogActivity.class)).setup().get();
    }

    /**
     * Advances the main looper's clock by 300 ms so that delayed posts can start the service. It
     * then removes and returns the next started service intent, or null if none was started.
     */
    private Intent startedSuperService() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void confirmingTheNoticeEntersSuperPowerSaving() {
        Activity activity = startConfirm();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // Clicks the notice's positive button, located by its text.
        findText(notice.getWindow().getDecorView(), context.getString(ResourceIds.noticeDialogPositive)).performClick();
        Intent service = startedSuperService();
        assertEquals("intent.action.SUPER_POWER_SAVE_SERVICE", service.getAction());
        assertEquals("start", service.getStringExtra("service_action"));
        assertTrue(activity.isFinishing());
        // The notice is shown once; the next start asks with the reminder dialog.
        startConfirm();
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context.getString(Strings.animation_apk_tips_title)));
    }

    @Test
    public void withTheReminderOffTheModeRefreshesWithoutADialog() {
        // With these two secure settings the confirm screen skips both the notice and the
        // reminder.
        Settings.Secure.putInt(context.getContentResolver(), "super_permission_remind", 1);
        Settings.Secure.putInt(context.getContentResolver(), "super_remind", 0);
        Activity activity = startConfirm();
        // Robolectric clears the dialog record between tests, so null here means this activity
        // showed no dialog at all.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
        assertEquals("start", startedSuperService().getStringExtra("service_action"));
    }

    @Test
    public void whileTheMainScreenRunsItShowsTheSuperDialog() {
        Robolectric.buildActivity(PowerRankActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The main screen may show a dialog of its own, so the one present before is saved and
        // must differ from the one shown afterwards.
        Dialog before = ShadowDialog.getLatestDialog();
        Activity activity = startConfirm();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotSame(before, shown);
        assertTrue(shown.isShowing());
    }
}
