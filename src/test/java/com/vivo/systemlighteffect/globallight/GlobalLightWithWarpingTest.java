/*
 * Checks in a Robolectric activity with native graphics that the warping light effect, attached to
 * a black card, paints the blue bitmap over the card and lights its right side. Because the
 * Choreographer is paused with a 16 ms delay, frames advance only when the test idles the main
 * looper. The window is then copied with PixelCopy, and two pixels are sampled relative to the
 * card's position in the window.
 */
package com.vivo.systemlighteffect.globallight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.effect2.EffectAttacher;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class GlobalLightWithWarpingTest {

    @After
    public void resetCopyMode() {
        System.clearProperty("robolectric.pixelCopyRenderMode");
    }

    @Test
    public void warpedBitmapCoversTheCardAndTheLightSpreadsFromTheRightEdge() {
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout card = new FrameLayout(activity);
        card.setBackgroundColor(Color.BLACK);
        activity.setContentView(card);
        // This 50 ms idle lets the first layout pass run, so the card has its real width and
        // height when they are passed to the effect below; before layout both are 0.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Bitmap content = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        content.eraseColor(Color.BLUE);

        // Without mesh data the warp layer stretches the bitmap flat over the card; the light
        // starts at (1, 0.33) of the card when the effect is first drawn.
        EffectAttacher.attach(card, new GlobalLightWithWarpingCanvasEffect(activity, content,
                card.getWidth(), card.getHeight()), 2);
        // Twenty 16 ms steps run about 320 ms of frames before the capture.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        Bitmap shot = Bitmap.createBitmap(activity.getWindow().getDecorView().getWidth(),
                activity.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        PixelCopy.request(activity.getWindow(), shot, result -> { }, new Handler(Looper.getMainLooper()));
        // PixelCopy fills shot asynchronously, so the looper is idled to let the request finish
        // before any pixel is read.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        int[] loc = new int[2];
        card.getLocationInWindow(loc);
        // This sample is 5 px in from the card's left edge at half height, far from the light, and
        // must be exactly blue.
        assertEquals(Color.BLUE, shot.getPixel(loc[0] + 5, loc[1] + card.getHeight() / 2));
        // This sample is 5 px in from the right edge at a third of the height. The bitmap and card
        // both have red 0 there, so red above 200 shows the light was added.
        assertTrue(Color.red(shot.getPixel(loc[0] + card.getWidth() - 5, loc[1] + card.getHeight() / 3)) > 200);
    }
}
