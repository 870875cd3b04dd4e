package com.cymerio.powersaving;

import static com.cymerio.powersaving.MainScreenTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.res2.ViewIds;

import com.cymerio.powersaving.activity.ExcessivePowerDescriptionActivity;
import com.cymerio.powersaving.fuelgauge.MorePowerMessageActivity;
import com.cymerio.powersaving.fuelgauge.PowerAppActivity;
import com.cymerio.powersaving.fuelgauge.PowerUsageSummaryActivity;
import com.torviria.widget.listitem.VListContent;
import com.vivo.vpower.BatterySipper;
import com.vivo.vpower.PowerUsageStats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
/** J2 app power detail and J9 its consumption breakdown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AppPowerDetailTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PowerUsageStats.clear();
        TestSystem.setBattery(context, 57, 0);
        // mAh, a third in the foreground; 30 minutes, 10 of them in the foreground.
        TestSystem.setConsumers(context, "com.example.maps:120,com.example.video:60");
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String summary(View page, int id) {
        return String.valueOf(((VListContent) page.findViewById(id)).getSummaryView().getText());
    }

    /** The hourly tab of the detail page. */
    private static View hourlyPage(Activity detail) {
        return ((ViewGroup) ((ViewPager2) detail.findViewById(ViewIds.view_pager)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void rankingRowOpensTheAppsDetailWithForceStopAndBackgroundRows() throws Exception {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = "com.example.maps";
        shadowOf(context.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        Intent launcher = new Intent(context, PowerSavingManagerActivity.class);
        Activity main = Robolectric.buildActivity(PowerSavingManagerActivity.class, launcher).setup().get();
        await(() -> findText(main.getWindow().getDecorView(), "maps") != null);
        View row = findText(main.getWindow().getDecorView(), "maps");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();

        Activity detail = Robolectric.buildActivity(PowerAppActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View page = hourlyPage(detail);
        VListContent forceStop = page.findViewById(ViewIds.force_stop_item);
        await(() -> forceStop.isEnabled() && summary(page, ViewIds.wake_lock_item).length() > 0);
        assertEquals("maps", String.valueOf(((TextView) detail.findViewById(ViewIds.app_title)).getText()));
        assertEquals("33.33%", summary(page, ViewIds.usage_item));
        assertTrue(forceStop.getTitleView().isShown() && "Force stop".contentEquals(forceStop.getTitleView().getText()));
        assertEquals("10 min", summary(page, ViewIds.wake_lock_item));
        assertEquals("20 min", summary(page, ViewIds.network_item));

        forceStop.performClick();
        ActivityManager manager = context.getSystemService(ActivityManager.class);
        await(() -> shadowOf(manager).isPackageForceStopped("com.example.maps"));
        assertTrue(shadowOf(manager).isPackageForceStopped("com.example.maps"));

        page.findViewById(ViewIds.background_item).performClick();
        Intent background = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExcessivePowerDescriptionActivity.class.getName(), background.getComponent().getClassName());
        assertEquals("battery", background.getStringExtra("source_type"));
        // source_type battery: the choice page finds the app in the high-power provider's list.
        TestSystem.setHighPower(context, "com.example.maps");
        Activity choice = Robolectric.buildActivity(ExcessivePowerDescriptionActivity.class, background).setup().get();
        await(() -> choice.findViewById(ViewIds.app_name) != null);
        assertEquals("maps", String.valueOf(((TextView) choice.findViewById(ViewIds.app_name)).getText()));
    }

    @Test
    public void settingsPackageDetailOpensTheBreakdownOfItsOwnUse() throws Exception {
        Intent intent = new Intent(context, PowerUsageSummaryActivity.class).putExtra("package_name", "com.example.video");
        Activity detail = Robolectric.buildActivity(PowerUsageSummaryActivity.class, intent).setup().get();
        View page = hourlyPage(detail);
        await(() -> summary(page, ViewIds.usage_item).length() > 0);
        assertEquals("video", String.valueOf(((TextView) detail.findViewById(ViewIds.app_title)).getText()));

        page.findViewById(ViewIds.summary_item).performClick();
        Activity more = Robolectric.buildActivity(MorePowerMessageActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        View content = more.getWindow().getDecorView();
        assertEquals("60 mAh used", summary(content, ViewIds.totalPowerItem));
        // Screen 15 of 60 mAh; nothing recorded for the radios, so the rest is "other".
        assertEquals("25%", summary(content, ViewIds.screenPowerItem));
        assertEquals("75%", summary(content, ViewIds.otherPowerItem));
    }

    @Test
    public void displayFeatureDetailCountsOnlyItsOwnDrainType() throws Exception {
        PowerUsageStats.recordUsage(new PowerUsageStats.UsageRecord(BatterySipper.DrainType.QUALITY,
                System.currentTimeMillis() - 60000L, 0, null, 40, 10, 0, 0, 0));
        Intent intent = new Intent(context, PowerUsageSummaryActivity.class).putExtra("package_name", "ultra.clear.picture.quality");
        Activity detail = Robolectric.buildActivity(PowerUsageSummaryActivity.class, intent).setup().get();
        View page = hourlyPage(detail);
        await(() -> summary(page, ViewIds.usage_item).length() > 0);
        assertEquals("25%", summary(page, ViewIds.usage_item));
        page.findViewById(ViewIds.summary_item).performClick();
        assertEquals(40.0, shadowOf(detail).getNextStartedActivity().getDoubleExtra("totalPower", 0), 0.001);
    }
}
