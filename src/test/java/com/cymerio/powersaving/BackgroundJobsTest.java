/*
 * Starts the app's power-mode services and manifest receivers the way their callers do, then
 * checks the secure and system settings, broadcasts, notifications, alarms and dialogs each
 * command leaves behind. setUp resets state that outlives a single test, so each test begins from
 * the same device: the device-type system property, two reflectively cleared static fields, an 80
 * percent sticky battery broadcast, and the base service's static unlock receiver. Helpers either
 * start a service through the intent its caller would build or deliver a broadcast to every
 * receiver it resolves to. Tests whose work finishes off the test thread poll with short sleeps
 * until the result lands.
 */
package com.cymerio.powersaving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.PowerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

/** The app's background jobs, each started the way its caller starts it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * Action counted by modeBroadcasts; the tests expect one such broadcast per mode switch, so
     * two switches in one test give a count of 2.
     */
    private static final String MODE_CHANGED = "com.cymerio.secure.power_save_mode_changed";
    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        nm = app.getSystemService(NotificationManager.class);
        // Static fields stay set across tests in the same JVM, so both cached fields are nulled
        // after the property override rather than keeping an earlier test's value.
        ShadowSystemProperties.override("ro.vivo.device.type", "tablet");
        clearCache(DeviceTypeUtils.class, "isTablet");
        clearCache(PowerUtils.class, "sMonsterModeSupported");
        // Sticky at level 80; tests that need another level call setBattery again, which replaces
        // this one.
        setBattery(80);
        // This static field is reset so a receiver left from an earlier test cannot satisfy
        // exitNotificationWaitsForUnlock's non-null check.
        BasePowerModeChangeService.unlockScreenReceiver = null;
    }

    /**
     * Passing null as the target to Field.set works only for a static field; a wrong name throws
     * NoSuchFieldException and fails setUp.
     */
    private static void clearCache(Class<?> holder, String name) throws Exception {
        Field field = holder.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private void setBattery(int level) {
        // A sticky broadcast keeps only the latest intent for its action, so each call replaces
        // the previous level.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
    }

    /** As UpSlideModeView sends it: the implicit action, bound to this package. */
    private Service startModeService(int command, int source) {
        // The implicit action bound to this package matches the real sender; resolveService below
        // proves the manifest maps it to PowerModeChangeService before the service is built
        // directly.
        Intent intent = new Intent("intent.action.POWER_MODE_CHANGE_SERVICE").setPackage(app.getPackageName());
        intent.putExtra("command", command);
        // A source of -1 leaves the extra out entirely, so the service sees no "source" key at all
        // rather than the value -1.
        if (source != -1) {
            intent.putExtra("source", source);
        }
        String cls = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        assertEquals(PowerModeChangeService.class.getName(), cls);
        // startCommand(0, 1) passes flags 0 and start id 1; the returned instance lets a test
        // check whether the service later stopped itself.
        return Robolectric.buildService(PowerModeChangeService.class, intent).create().startCommand(0, 1).get();
    }

    /** As TopSpeedReceiver and the alarm send it: explicit, to the base service. */
    private Service startBaseService(Intent intent) {
        // Explicit intent, so no resolution step: the base class is built and started as is.
        return Robolectric.buildService(BasePowerModeChangeService.class, intent).create().startCommand(0, 1).get();
    }

    /** As the system delivers a manifest broadcast: to a new instance of each receiver it resolves to. */
    private void deliver(Intent intent) throws Exception {
        // Each resolved receiver is created through its no-argument constructor and called
        // synchronously on the test thread; work it hands to other threads must still be awaited
        // by the test.
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, intent);
        }
    }

    private int secure(String key) {
        // The default of -1 tells an unwritten key apart from a written 0.
        return Settings.Secure.getInt(app.getContentResolver(), key, -1);
    }

    private int system(String key) {
        return Settings.System.getInt(app.getContentResolver(), key, -1);
    }

    private long modeBroadcasts() {
        // Counts every matching broadcast sent since the test began, so the total grows with each
        // command in one test.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> MODE_CHANGED.equals(i.getAction())).count();
    }

    @Test
    public void lowPowerCommandEntersModeTwoAndPostsEnterNotification() {
        // Set to "8" here; enterReminderIsOnlyOfferedWithAutoSaveMode sets "0" and gets
        // notification 2102 without actions.
        ShadowSystemProperties.override("persist.sys.pem.pattern.enable", "8");
        startModeService(1001, -1);

        assertEquals(2, secure("power_save_type"));
        assertEquals(1, secure("bbk_power_assistant"));
        assertEquals(1, system("com.vivo.vivoconsole.icon.status"));
        assertEquals(1, modeBroadcasts());
        // Notification 2102 is not posted synchronously; idling the main looper 500 ms of virtual
        // time runs the delayed post, which is why it is still null here.
        assertNull(shadowOf(nm).getNotification(2102));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Notification enter = shadowOf(nm).getNotification(2102);
        assertNotNull(enter);
        // getSavedIntent recovers the intent inside the action's PendingIntent; its
        // NOTIFICATION_ID extra must equal the notification's own id, 2102.
        Intent action = shadowOf(enter.actions[0].actionIntent).getSavedIntent();
        assertEquals(UpSlidePowerManagerActivity.class.getName(), action.getComponent().getClassName());
        assertEquals(2102, action.getIntExtra("NOTIFICATION_ID", 0));
    }

    @Test
    public void autoPowerThenNormalCommandCancelsAutoNotification() {
        startModeService(1005, 21);
        assertEquals(2, secure("power_save_type"));
        assertNotNull(shadowOf(nm).getNotification(2101));

        // The second command has to reset both settings and cancel 2101; a count of 2 shows each
        // command broadcast exactly once.
        startModeService(1000, -1);
        assertEquals(1, secure("power_save_type"));
        assertEquals(0, secure("bbk_power_assistant"));
        assertNull(shadowOf(nm).getNotification(2101));
        assertEquals(2, modeBroadcasts());
    }

    @Test
    public void performanceFromGameSwitchesWithoutDialog() {
        // With source 19 the switch happens at once;
        // performanceAsksFirstAndHomeKeyDismissesTheDialog sends the same command with no source
        // and gets a dialog instead.
        startModeService(1014, 19);
        assertEquals(6, secure("power_save_type"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void monsterCommandOnAMonsterModeDeviceThenBackToNormal() {
        // Set before the command; setUp nulled the PowerUtils cache, so a value from an earlier
        // test is not reused.
        shadowOf(app.getPackageManager()).setSystemFeature("vivo.software.monstermode", true);
        startModeService(1011, 19);
        assertEquals(5, secure("power_save_type"));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "vivo.intent.action.ICON_RADUIS_CHANGE".equals(i.getAction())));

        startModeService(1010, -1);
        assertEquals(1, secure("power_save_type"));
        assertEquals(2, modeBroadcasts());
    }

    @Test
    public void performanceAsksFirstAndHomeKeyDismissesTheDialog() throws Exception {
        // Without a source the service shows a dialog and waits, so power_save_type must not yet
        // be 6.
        Service service = startModeService(1014, -1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(secure("power_save_type") != 6);

        // The "homekey" reason is delivered once the main looper idles.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(1, modeBroadcasts());
        // The service stops itself off the test thread, so poll up to 100 times at 20 ms, about
        // two seconds, before the final check.
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void exitNotificationWaitsForUnlock() {
        // With the keyguard locked, command 1009 must leave notification 2100 posted and the
        // static unlock receiver set; ACTION_USER_PRESENT then has to cancel the notification and
        // null the field.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        startBaseService(new Intent(app, BasePowerModeChangeService.class).putExtra("command", 1009));
        assertNotNull(shadowOf(nm).getNotification(2100));
        assertNotNull(BasePowerModeChangeService.unlockScreenReceiver);

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(nm).getNotification(2100));
        assertNull(BasePowerModeChangeService.unlockScreenReceiver);
    }

    @Test
    public void bootSchedulesPadReminderAndLeavesLowPower() throws Exception {
        // State before boot: power_save_type 2, reverse wireless charging 1 and a stored
        // enter_low_capacity of 20; boot is expected to reset the first two.
        Settings.Secure.putInt(app.getContentResolver(), "power_save_type", 2);
        Settings.System.putInt(app.getContentResolver(), "KEY_REVERSE_WIRELESS_CHARGE", 1);
        app.getSharedPreferences("PowerSavingSettings", 0).edit().putInt("enter_low_capacity", 20).commit();

        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Boot work finishes off the test thread, so wait for its one mode broadcast before
        // reading any setting.
        waitForModeBroadcast();

        assertEquals(0, system("KEY_REVERSE_WIRELESS_CHARGE"));
        assertEquals(1, secure("power_save_type"));
        // getNextStartedService returns the oldest started service intent still queued.
        assertEquals(1009, shadowOf(app).getNextStartedService().getIntExtra("command", 0));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // The alarm must be set for 9 o'clock local time and lie more than two days ahead of now.
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() > Duration.ofDays(2).toMillis());

        // The alarm fires: the reminder service posts the pad sleep-mode notification.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // Starting the base service with the alarm's saved intent is how that alarm would deliver
        // command 1040.
        assertEquals(1040, fired.getIntExtra("command", 0));
        startBaseService(fired);
        assertEquals(1, system("SLEEP_NOTIFY_PAD"));
        Notification sleep = shadowOf(nm).getNotification(2106);
        Intent open = shadowOf(sleep.contentIntent).getSavedIntent();
        assertEquals(UpSlidePowerManagerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("sleep", open.getStringExtra("sleepMode"));
    }

    /**
     * Polls up to 100 times at 50 ms, idling the main looper each round so posted work runs, then
     * asserts exactly one broadcast so a duplicate also fails.
     */
    private void waitForModeBroadcast() throws InterruptedException {
        for (int i = 0; i < 100 && modeBroadcasts() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, modeBroadcasts());
    }

    @Test
    public void bootBelowSixtyKeepsLowPowerAndEndsTheProcess() throws Exception {
        // At level 40 rather than setUp's 80, boot must keep power_save_type at 2 and end the
        // process.
        setBattery(40);
        Settings.Secure.putInt(app.getContentResolver(), "power_save_type", 2);
        // Both are static state: the receiver flag is reset and the killed-process record cleared,
        // so wasKilled reflects only this test.
        TopSpeedReceiver.startActivityFlag = false;
        ShadowProcess.clearKilledProcesses();

        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Polls up to 100 times at 50 ms for the kill.
        for (int i = 0; i < 100 && !ShadowProcess.wasKilled(android.os.Process.myPid()); i++) {
            Thread.sleep(50);
        }
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(2, secure("power_save_type"));
    }

    @Test
    public void padHealthCommandPostsHealthNotification() {
        // Posts under id 2106, the same id the boot test's sleep-mode notification uses, but with
        // the keep-soc extra on its content intent.
        startModeService(1041, 21);
        Notification health = shadowOf(nm).getNotification(2106);
        assertNotNull(health);
        Intent open = shadowOf(health.contentIntent).getSavedIntent();
        assertTrue(open.hasExtra("com.cymerio.powersaving.pad.keep.soc"));
    }

    @Test
    public void reverseChargeCommandsWriteTheSetting() {
        // Posted beforehand so that command 1030 cancelling 2103 can be observed.
        nm.notify(2103, new Notification.Builder(app, "notification_channel_high").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        startModeService(1030, -1);
        assertEquals(1, system("KEY_REVERSE_WIRELESS_CHARGE"));
        assertNull(shadowOf(nm).getNotification(2103));
        startModeService(1031, -1);
        assertEquals(0, system("KEY_REVERSE_WIRELESS_CHARGE"));
    }

    @Test
    public void autoExitLeavesLowPowerAndShowsModeNotification() {
        // Starts from 2 so command 1006 has a setting to change back to 1.
        Settings.Secure.putInt(app.getContentResolver(), "power_save_type", 2);
        startModeService(1006, -1);
        assertEquals(1, secure("power_save_type"));
        assertNotNull(shadowOf(nm).getNotification(2100));
    }

    @Test
    public void enterReminderIsOnlyOfferedWithAutoSaveMode() {
        ShadowSystemProperties.override("persist.sys.pem.pattern.enable", "0");
        startModeService(1001, -1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Notification enter = shadowOf(nm).getNotification(2102);
        // With the property at "0", 2102 is posted with no action buttons at all, so actions is
        // null rather than empty.
        assertNull(enter.actions);

        // Command 1007 then cancels notification 2102.
        startModeService(1007, -1);
        assertNull(shadowOf(nm).getNotification(2102));
    }
}
