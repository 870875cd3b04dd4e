package com.cymerio.powersaving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.utils.ApStateUtils;
import com.torviria.widget.listitem.VListContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J3: the power-saving settings page, opened from the main screen's "Power saving settings" row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PowerSavingSettingsTest {

    static VListContent row(Activity activity, String title) {
        ViewGroup list = activity.findViewById(ViewIds.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof VListContent
                    && title.contentEquals(((VListContent) child).getTitleView().getText())) {
                return (VListContent) child;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void settingsRowOpensThePageAndASwitchWritesItsSetting() {
        Context context = RuntimeEnvironment.getApplication();
        TestSystem.setBattery(context, 57, 0);
        Activity main = Robolectric.buildActivity(PowerSavingManagerActivity.class).setup().get();
        main.findViewById(ViewIds.background_power_item).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("battery_setting", intent.getStringExtra("come_from"));
        Activity settings = Robolectric.buildActivity(UpSlidePowerManagerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ApStateUtils.isAutoExitPower(context));
        VListContent autoExit = row(settings, context.getString(ResourceIds.auto_exit_title));
        autoExit.getSwitchView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ApStateUtils.isAutoExitPower(context));
    }
}
