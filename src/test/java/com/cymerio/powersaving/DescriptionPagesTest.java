package com.cymerio.powersaving;

import static com.cymerio.powersaving.AppPowerDetailTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.Intelaie.health.PowerHealthCalibrateActivity;
import com.cymerio.powersaving.Intelaie.health.PowerHealthDescActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13 the power-saving, battery-health and calibration description pages. */
@RunWith(RobolectricTestRunner.class)
public class DescriptionPagesTest {

    @Test
    public void descriptionPagesShowTheirTextAndTheServiceOutletLinkOpensTheMap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity saving = Robolectric.buildActivity(PowerSavingDescActivity.class, new Intent(context, PowerSavingDescActivity.class)).setup().get();
        assertNotNull(findText(saving.getWindow().getDecorView(), context.getString(ResourceIds.titlePowerSaving)));
        assertEquals(context.getString(ResourceIds.high_performance_default),
                String.valueOf(((TextView) saving.findViewById(ViewIds.performance_mode_text)).getText()));

        Intent health = new Intent(context, PowerHealthDescActivity.class).putExtra("from", 1);
        Activity desc = Robolectric.buildActivity(PowerHealthDescActivity.class, health).setup().get();
        assertNotNull(findText(desc.getWindow().getDecorView(), context.getString(ResourceIds.power_health_desc_title_from_entry)));
        assertEquals(String.format(context.getString(ResourceIds.high_health_percent_desc), "80%"),
                String.valueOf(((TextView) desc.findViewById(ViewIds.batteryHealthSuggestText)).getText()));

        Activity calibrate = Robolectric.buildActivity(PowerHealthCalibrateActivity.class, new Intent(context, PowerHealthCalibrateActivity.class)).setup().get();
        TextView outlet = calibrate.findViewById(ViewIds.serviceOutletText);
        Spanned text = (Spanned) outlet.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(outlet);
        Intent web = shadowOf(calibrate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.support.example/service/map.html", String.valueOf(web.getData()));
    }
}
