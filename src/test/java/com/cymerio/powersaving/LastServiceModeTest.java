/*
 * Covers last-service mode from both entry points. The settings page, opened from battery
 * settings, starts the mode page with an entry source; that page's switch turns the stored setting
 * off, and its summary links to the NFC instructions page. The search action then resolves to a
 * separate transit activity whose switch has to show the same off state. The NFC package installed
 * first gives the summary its link, and the switch click comes before the search half so the
 * search page finds the setting already off.
 */
package com.cymerio.powersaving;

import static com.cymerio.powersaving.MainScreenTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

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

/** J11: last-service mode, from the settings page's entry and from search; its NFC instructions from the page's link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LastServiceModeTest {

    @Test
    public void settingsEntryOpensTheModeAndItsSwitchWritesTheSetting() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Turns mode support on, so the settings page has the last-service row the test clicks.
        ShadowSystemProperties.override("persist.vivo.last_mode_support", "1");
        // com.android.nfc with screen-off polling on: the page's summary carries the instructions link.
        PackageInfo nfc = new PackageInfo();
        nfc.packageName = "com.android.nfc";
        nfc.applicationInfo = new ApplicationInfo();
        nfc.applicationInfo.packageName = "com.android.nfc";
        nfc.applicationInfo.metaData = new Bundle();
        nfc.applicationInfo.metaData.putInt("com.android.nfc.offScreen_openPolling", 1);
        shadowOf(context.getPackageManager()).installPackage(nfc);
        // Opened with come_from "battery_setting"; the started intent is then expected to carry
        // enter_source 1.
        Intent open = new Intent(context, UpSlidePowerManagerActivity.class).putExtra("come_from", "battery_setting");
        Activity settings = Robolectric.buildActivity(UpSlidePowerManagerActivity.class, open).setup().get();
        BatteryHealthChargeTest.row(settings, "preference_last_service_screen").performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(LastServiceManagerActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check.
        assertEquals(1, intent.getIntExtra("enter_source", 0));

        Activity mode = Robolectric.buildActivity(LastServiceManagerActivity.class, intent).setup().get();
        VListContent item = mode.findViewById(ViewIds.last_service_switch);
        String title = context.getString(ResourceIds.last_service_mode_title);
        assertEquals(title, item.getTitleView().getText().toString());
        assertEquals(title, mode.getTitle().toString());
        // The mode is on before the click; the idle after the click runs the posted work before
        // the setting is read again.
        assertTrue(PowerUtils.isLastServiceModeOn(context));
        item.getSwitchView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PowerUtils.isLastServiceModeOn(context));

        TextView summary = mode.findViewById(ViewIds.last_service_summary);
        // Waits until the summary's text has become a Spanned holding a clickable span, for up to
        // 100 tries of 20 ms.
        await(() -> summary.getText() instanceof Spanned
                && ((Spanned) summary.getText()).getSpans(0, summary.length(), ClickableSpan.class).length > 0);
        ((Spanned) summary.getText()).getSpans(0, summary.length(), ClickableSpan.class)[0].onClick(summary);
        Intent instruct = shadowOf(mode).getNextStartedActivity();
        assertEquals(LastInstructActivity.class.getName(), instruct.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(LastInstructActivity.class, instruct).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getText(ResourceIds.last_instruct_nfc_text).toString(),
                ((TextView) page.findViewById(ViewIds.nfc_instruct_text)).getText().toString());

        // Restricted to the app's own package, so the action resolves through the app's manifest.
        Intent search = new Intent("com.cymerio.powersaving.last.service.search.action").setPackage(context.getPackageName());
        assertEquals(LastServiceTransitActivity.class.getName(),
                context.getPackageManager().resolveActivity(search, 0).activityInfo.name);
        VListContent found = Robolectric.buildActivity(LastServiceTransitActivity.class, search).setup().get()
                .findViewById(ViewIds.last_service_switch);
        // Unchecked because the switch click above left the stored setting off.
        assertFalse(((VLoadingMoveBoolButton) found.getSwitchView()).isChecked());
    }
}
