/*
 * Opens the performance-reminder dialog through PowerModeChangeService with the ROM version
 * property overridden. It then checks that the dialog's check box uses an animated state-list
 * button drawable, and that ticking it and pressing the disable button writes 1 to the
 * performance_remind secure setting. FontScaleUtils' static sRomVersion is set to -1 through
 * reflection before and after each test, so no value from this test or another stays in it.
 */
package com.cymerio.powersaving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import res.StringIds;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.widget.selection.VCheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;

/** On ROM 15 the selection controls draw their own buttons: the performance dialog's check box. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundChoiceRom15Test {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void rom15() throws Exception {
        // Overrides the system property that gives the ROM version, before any screen reads it.
        ShadowSystemProperties.override("ro.vivo.rom.version", "rom_15.0");
        romVersion().setFloat(null, -1f);
        TestSystem.setBattery(context, 57, 0);
    }

    @After
    public void clearRom() throws Exception {
        // Clears what this test leaves in the static field before later tests run.
        romVersion().setFloat(null, -1f);
    }

    /**
     * getDeclaredField throws if the field is renamed, and setFloat with a null target needs it to
     * be a static float.
     */
    private static Field romVersion() throws Exception {
        Field field = FontScaleUtils.class.getDeclaredField("sRomVersion");
        field.setAccessible(true);
        return field;
    }

    /**
     * Depth-first search for the first view of the type; null text matches any such view, and
     * other text is compared as a Button's text, so it works only for Button types.
     */
    private static <T extends View> T find(View view, Class<T> type, CharSequence text) {
        if (type.isInstance(view) && (text == null || text.toString().contentEquals(((Button) view).getText()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void performanceDialogCheckBoxStopsTheReminder() throws Exception {
        // as UpSlideModeView sends it
        Intent intent = new Intent("intent.action.POWER_MODE_CHANGE_SERVICE").setPackage(context.getPackageName()).putExtra("command", 1014);
        // Starts the service with command 1014, flags 0 and start id 1; the command shows the
        // dialog read next.
        Robolectric.buildService(PowerModeChangeService.class, intent).create().startCommand(0, 1);
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        VCheckBox box = find(window, VCheckBox.class, null);
        assertTrue(box.getButtonDrawable() instanceof AnimatedStateListDrawable);
        box.performClick();
        assertTrue(box.isChecked());
        find(window, Button.class, context.getString(StringIds.disable)).performClick();
        // Reads 0 when the setting was never written, so only the dialog's write gives 1.
        assertEquals(1, Settings.Secure.getInt(context.getContentResolver(), "performance_remind", 0));
    }
}
