/*
 * Robolectric tests run app optimisation against three installed packages at 57 percent battery.
 * They cover the prompt sent to AppDexOptService as command 1071, its no-more-remind action, and
 * an optimise run started from the settings row through to the summary and completion
 * notification. setUp fixes battery, packages and the art keeper list before each test. installPem
 * decides whether and how the prompt appears, prompt waits until the service stops itself, and
 * await advances background threads and main-looper time together until a condition holds.
 * Notification id 4002 carries the prompt, the progress and the completion notice.
 */
package com.cymerio.powersaving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.activity.AppOptimizationActivity;
import com.cymerio.powersaving.service.AppDexOptForegroundService;
import com.cymerio.powersaving.service.AppDexOptService;
import com.torviria.widget.button.VButton;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
// The run of the last test leaves the app's dexopt counters optimised for the rest of the process.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppOptimizationTest {
    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = app.getSystemService(NotificationManager.class);
        // Battery is set to 57 with 0 as the second value; the installs get uids 10100 to 10102,
        // and the same three names go to the art keeper with 3000.
        TestSystem.setBattery(app, 57, 0);
        TestSystem.install(app, "com.example.maps", 10100);
        TestSystem.install(app, "com.example.video", 10101);
        TestSystem.install(app, "com.example.ferry", 10102);
        TestSystem.setArtKeeper("com.example.maps,com.example.video,com.example.ferry", 3000);
    }

    /** Lets background work finish and reach the main thread, moving the clock on by step each time. */
    private static void await(BooleanSupplier condition, long step) throws InterruptedException {
        // Up to 1000 rounds, about ten seconds of real sleep: each sleep gives worker threads
        // time, and each idle runs main-looper tasks due within step ms. The final assert fails
        // the test if the condition never held.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** com.vivo.pem, whose meta-data turns the prompt's strategy on (1) or off. */
    private void installPem(int strategy) {
        // Only the meta-data value matters to the prompt: strategy 1 adds the no-more-remind
        // action, 0 gives a prompt without actions, and no package means no prompt, as the tests
        // below check.
        PackageInfo pem = new PackageInfo();
        pem.packageName = "com.vivo.pem";
        pem.applicationInfo = new ApplicationInfo();
        pem.applicationInfo.packageName = "com.vivo.pem";
        pem.applicationInfo.metaData = new Bundle();
        pem.applicationInfo.metaData.putInt("vivo.pem.system.upgrade.app.optimize", strategy);
        shadowOf(app.getPackageManager()).installPackage(pem);
    }

    /** Command 1071, as the system sends it; returns once the service has stopped itself. */
    private void prompt() throws InterruptedException {
        Intent intent = new Intent(app, AppDexOptService.class).putExtra("command", 1071);
        // The service is created and handed the command directly, with start id 1.
        AppDexOptService service = Robolectric.buildService(AppDexOptService.class, intent).create().startCommand(0, 1).get();
        // Steps of 10 ms; the service signals it is done by stopping itself.
        await(() -> shadowOf(service).isStoppedBySelf(), 10);
    }

    @Test
    public void dexoptPromptNoMoreRemindEndsThePrompts() throws Exception {
        installPem(1);
        prompt();
        // The prompt's first action is the no-more-remind action.
        Notification.Action noMore = shadowOf(nm).getNotification(4002).actions[0];
        Intent action = shadowOf(noMore.actionIntent).getSavedIntent();
        // The PendingIntent is not sent; its saved intent goes to each receiver the package
        // manager resolves for it, each built by reflection and called directly.
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(action, 0)) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, action);
        }
        // The receiver records the choice as a global setting and removes the prompt.
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "powersaving_appDexOpt_noPrompt", 0));
        assertNull(shadowOf(nm).getNotification(4002));
        // A later prompt command finds the setting and posts nothing.
        prompt();
        assertNull(shadowOf(nm).getNotification(4002));
    }

    /** Without com.vivo.pem no prompt; with its strategy off, a prompt without "no more remind". */
    @Test
    public void dexoptPromptWithoutPemStrategy() throws Exception {
        // No package is installed yet, so the first prompt posts nothing.
        prompt();
        assertNull(shadowOf(nm).getNotification(4002));
        installPem(0);
        prompt();
        Notification prompt = shadowOf(nm).getNotification(4002);
        // Strategy 0 still prompts, but with no actions at all.
        assertNull(prompt.actions);
        assertEquals("App optimisation", prompt.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ResourceIds.bat_opt_anim_icon_stat_sys, prompt.getSmallIcon().getResId());
    }

    @Test
    public void optimiseFromTheSettingsRowRunsEachAppToTheSummary() throws Exception {
        FragmentActivity settings = Robolectric.buildActivity(UpSlidePowerManagerActivity.class).setup().get();
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(ViewIds.fragment_container);
        // Clicking the optimise row launches AppOptimizationActivity with source 1, which
        // Robolectric records rather than starts.
        page.findPreference("app_deep_optimise").performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("source", 0));
        // The recorded intent is launched by hand to open the optimisation screen.
        Activity screen = Robolectric.buildActivity(AppOptimizationActivity.class, intent).setup().get();
        VButton start = screen.findViewById(ViewIds.startButton);
        // The scan is done when the ring's content description counts the three packages installed
        // in setUp.
        await(() -> screen.findViewById(ViewIds.circleView).getContentDescription().toString().startsWith("3 apps"), 10);
        assertTrue(start.isEnabled());
        start.performClick();
        TextView title = screen.findViewById(ViewIds.titleText);
        // Larger 50 ms steps let the run and the title's fade-in finish; the title must be shown
        // and fully opaque.
        await(() -> title.isShown() && title.getAlpha() == 1f, 50);
        assertEquals("3 apps", title.getText().toString());
        // The summary is laid over the ring, below its check circle, in sight.
        assertTrue(screen.findViewById(ViewIds.summaryText).getGlobalVisibleRect(new Rect()));
        RecyclerView list = screen.findViewById(ViewIds.recyclerView);
        // One row per optimised app.
        assertEquals(3, list.getAdapter().getItemCount());
        // Rows' icons lie apart, a list row's 16dp or more between them, instead of meeting.
        View first = list.getChildAt(0);
        assertTrue(first.getHeight() - first.findViewById(ViewIds.app_icon).getHeight()
                >= 16 * app.getResources().getDisplayMetrics().density);
        // Each row that slid in is handed back to the list once its slide is over.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildViewHolder(list.getChildAt(i)).isRecyclable());
        }
        // Once the run is done, the start button reads Complete.
        assertEquals("Complete", start.getButtonTextView().getText().toString());
        // The progress calculator kept the progress notification up while the run went on, then stopped it.
        Intent progress;
        // Started services are taken in order until the foreground progress service appears; any
        // started earlier are skipped.
        do {
            progress = shadowOf(app).getNextStartedService();
        } while (!progress.getComponent().getClassName().equals(AppDexOptForegroundService.class.getName()));
        // Robolectric does not run started services, so the recorded intent is used to create and
        // start this one here.
        AppDexOptForegroundService service = Robolectric.buildService(AppDexOptForegroundService.class, progress)
                .create().startCommand(0, 1).get();
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        assertEquals(4002, shadowOf(service).getLastForegroundNotificationId());
        // The last foreground notification was posted before progress reached 100, under the
        // shared id and with a different small icon from the prompt's.
        assertTrue(ongoing.extras.getInt(Notification.EXTRA_PROGRESS) < 100);
        assertEquals("App optimisation", ongoing.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ResourceIds.bat_opt_anim_icon_stat_sys_vivox, ongoing.getSmallIcon().getResId());
        // The next stopped service must be the progress service, showing it was stopped once the
        // run ended.
        assertEquals(AppDexOptForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The completion notification opens the summary again.
        Intent done = shadowOf(shadowOf(nm).getNotification(4002).contentIntent).getSavedIntent();
        // Source 3 marks the completion notification as the way in, against 1 from the settings
        // row.
        assertEquals(3, done.getIntExtra("source", 0));
        Activity again = Robolectric.buildActivity(AppOptimizationActivity.class, done).setup().get();
        TextView againTitle = again.findViewById(ViewIds.titleText);
        // Opened again, the screen shows the same three-app summary.
        await(() -> againTitle.getText().toString().equals("3 apps"), 10);
    }
}
