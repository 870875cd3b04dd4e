/*
 * Checks that ResMapManager.byRomVer and the ColorUtils and FontScaleUtils helpers fall back to
 * the app's own values when run on a plain Application. Each resource is read both through the
 * bridge and straight from the app, and the two reads must match.
 */
package com.torviria.resmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.resmap.bridge.ResourcesBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import res.BadgeDimens;
import res.VCoordinatorResIds;

/**
 * The widgets read their resources through ResMapManager.byRomVer and the ColorUtils getters;
 * both must give the app's own values on a host without the ROM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResMapManagerTest {

    @Test
    public void romVersionContextReadsTheAppResources() {
        Context app = RuntimeEnvironment.getApplication();
        ContextBridge bridge = ResMapManager.byRomVer(app);

        // The bridge must hand out its resources as a ResourcesBridge.
        assertTrue(bridge.getResources() instanceof ResourcesBridge);
        assertEquals(app.getResources().getDimensionPixelSize(BadgeDimens.markRadius),
                bridge.getResources().getDimensionPixelSize(BadgeDimens.markRadius));
        assertEquals(app.getColor(VCoordinatorResIds.textColor), bridge.getColor(VCoordinatorResIds.textColor));
        // getColor is also how the widgets read dimensions: a dimen comes back in px.
        assertEquals(app.getResources().getDimensionPixelSize(BadgeDimens.markRadius),
                ColorUtils.getColor(bridge, BadgeDimens.markRadius));
    }

    @Test
    public void fontLevelFollowsTheFontScale() {
        Context app = RuntimeEnvironment.getApplication();
        // Copies the configuration, so changing fontScale leaves the app's own configuration
        // untouched.
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.fontScale = 1.0f;
        // Font scale 1.0 maps to level 3 and 1.3 to level 5; this test fixes no other scales.
        assertEquals(3, FontScaleUtils.getFontLevel(app.createConfigurationContext(config)));
        config.fontScale = 1.3f;
        assertEquals(5, FontScaleUtils.getFontLevel(app.createConfigurationContext(config)));
    }
}
