package com.cymerio.powersaving;

import static com.cymerio.powersaving.MainScreenTest.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;

import app.res2.ViewIds;

import com.cymerio.powersaving.activity.ExcessivePowerDescriptionActivity;
import com.torviria.core.utils.FontScaleUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;

/** J8 on ROM 15: the background choice draws its own radio buttons, and a tap on a row picks it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundChoiceRom15Test {

    @After
    public void clearRom() throws Exception {
        romVersion().setFloat(null, -1f);
    }

    private static Field romVersion() throws Exception {
        Field field = FontScaleUtils.class.getDeclaredField("sRomVersion");
        field.setAccessible(true);
        return field;
    }

    @Test
    public void rowTapChecksItsRadio() throws Exception {
        ShadowSystemProperties.override("ro.vivo.rom.version", "rom_15.0");
        romVersion().setFloat(null, -1f);
        Context context = RuntimeEnvironment.getApplication();
        TestSystem.setBattery(context, 57, 0);
        TestSystem.setHighPower(context, "com.example.maps");
        // as the detail page's background row sends it
        Intent intent = new Intent(context, ExcessivePowerDescriptionActivity.class)
                .putExtra("app_package", "com.example.maps").putExtra("app_name", "maps").putExtra("source_type", "battery");
        Activity page = Robolectric.buildActivity(ExcessivePowerDescriptionActivity.class, intent).setup().get();
        await(() -> page.findViewById(ViewIds.default_row) != null);
        RadioButton allow = page.findViewById(ViewIds.allow_radio);
        RadioButton fallback = page.findViewById(ViewIds.default_radio);
        assertNotNull(allow.getButtonDrawable());
        assertTrue(allow.getWidth() > 0);
        page.findViewById(ViewIds.default_row).performClick();
        assertTrue(fallback.isChecked());
        assertFalse(allow.isChecked());
    }
}
