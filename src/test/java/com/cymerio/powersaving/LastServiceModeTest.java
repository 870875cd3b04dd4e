package com.cymerio.powersaving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.utils.PowerUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

/** J11: last-service mode, from the settings page's entry and from search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LastServiceModeTest {

    @Test
    public void settingsEntryOpensTheModeAndItsSwitchWritesTheSetting() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("persist.vivo.last_mode_support", "1");
        Intent open = new Intent(context, UpSlidePowerManagerActivity.class).putExtra("come_from", "battery_setting");
        Activity settings = Robolectric.buildActivity(UpSlidePowerManagerActivity.class, open).setup().get();
        BatteryHealthChargeTest.row(settings, "preference_last_service_screen").performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(LastServiceManagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("enter_source", 0));

        Activity mode = Robolectric.buildActivity(LastServiceManagerActivity.class, intent).setup().get();
        VListContent item = mode.findViewById(ViewIds.last_service_switch);
        String title = context.getString(ResourceIds.last_service_mode_title);
        assertEquals(title, item.getTitleView().getText().toString());
        assertEquals(title, mode.getTitle().toString());
        assertTrue(PowerUtils.isLastServiceModeOn(context));
        item.getSwitchView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PowerUtils.isLastServiceModeOn(context));

        Intent search = new Intent("com.cymerio.powersaving.last.service.search.action").setPackage(context.getPackageName());
        assertEquals(LastServiceTransitActivity.class.getName(),
                context.getPackageManager().resolveActivity(search, 0).activityInfo.name);
        VListContent found = Robolectric.buildActivity(LastServiceTransitActivity.class, search).setup().get()
                .findViewById(ViewIds.last_service_switch);
        assertFalse(((VLoadingMoveBoolButton) found.getSwitchView()).isChecked());
    }
}
