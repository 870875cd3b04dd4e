package com.vivo.systemlighteffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.widget.FrameLayout;

import com.vivo.systemlighteffect.panellight.CardSurfaceLightEffect;

import org.junit.After;
import org.junit.Before;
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

import app.colorball.ColorBall;
import app.colorball.OrbitPath;
import app.effect2.EffectAttacher;
import app.lighteffect2.LightEffectBuilder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class LightEffectTest {

    @Before
    public void copyInHardwareMode() {
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
    }

    @After
    public void resetCopyMode() {
        System.clearProperty("robolectric.pixelCopyRenderMode");
    }

    private static Bitmap capture(Activity activity) {
        Bitmap bitmap = Bitmap.createBitmap(activity.getWindow().getDecorView().getWidth(),
                activity.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        PixelCopy.request(activity.getWindow(), bitmap, result -> { }, new Handler(Looper.getMainLooper()));
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return bitmap;
    }

    @Test
    public void cardLightShowsItsColourPlateAndEvent1003HidesItForTheRipple() {
        // Frames come only as the clock moves, one every 16 ms, so the endless colour-plate
        // animation cannot keep the looper busy.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout card = new FrameLayout(activity);
        card.setBackgroundColor(Color.WHITE);
        activity.setContentView(card);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);

        int[] loc = new int[2];
        card.getLocationInWindow(loc);
        int x = loc[0] + card.getWidth() / 2;
        int y = loc[1] + card.getHeight() / 2;
        assertEquals(Color.WHITE, capture(activity).getPixel(x, y));

        // The card light: its colour plate, blurred, shown through a ripple mask that is spread
        // over the whole card when the effect is built.
        CardSurfaceLightEffect effect = new CardSurfaceLightEffect(activity);
        EffectAttacher.attach(card, effect, 2);
        int plate = capture(activity).getPixel(x, y);
        assertNotEquals(Color.WHITE, plate);
        assertTrue(Color.blue(plate) > Color.red(plate));

        // Event 1003 starts the diffusion again from nothing: two frames later (the effect asks its
        // view to redraw on each frame) the ripple mask still hides the plate at the centre.
        effect.handleEvent(1003);
        ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
        assertEquals(Color.WHITE, capture(activity).getPixel(x, y));
        // The diffusion's 1,250 ms later the ripple has spread the plate over the card again.
        // (The plate's colours move with the clock, so the pixel is the plate's, not the same value.)
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        int back = capture(activity).getPixel(x, y);
        assertNotEquals(Color.WHITE, back);
        assertTrue(Color.blue(back) > Color.red(back));
    }

    @Test
    public void builderBorderHighLightLightsTheEdgeOnlyWhileShown() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout card = new FrameLayout(activity);
        card.setBackgroundColor(Color.BLACK);
        activity.setContentView(card);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        int[] loc = new int[2];
        card.getLocationInWindow(loc);
        int edgeX = loc[0];
        int midX = loc[0] + card.getWidth() / 2;
        int y = loc[1] + card.getHeight() / 2;

        // Version 1 (the default) is the border effect: a round-rect edge stroked with the white
        // sweep, clipped to the card's outline.
        LightEffectBuilder builder = LightEffectBuilder.create(card).addBorderHighLight()
                .setBorderHighLightShapeType(2, 1, 0, 0).setBorderHighLightClipPath(true)
                .showBorderHighLight();
        ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
        Bitmap shown = capture(activity);
        assertNotEquals(Color.BLACK, shown.getPixel(edgeX, y));
        assertEquals(Color.BLACK, shown.getPixel(midX, y));

        // Hiding asks the card to redraw; the next frame comes 16 ms later.
        builder.hideBorderHighLight();
        ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
        assertEquals(Color.BLACK, capture(activity).getPixel(edgeX, y));
    }

    @Test
    public void alternateBallStepsFromColourFiveToItsNeighbourZero() {
        // The palette is a ring (position 5.5 blends colours 5 and 0), and each transition moves a
        // ball one colour over at least half a second. Ball 4 of the special plates goes 4, 5, then
        // on to 0; that step must not sweep back through 4..1.
        ColorBall ball = new ColorBall(600, 4, new OrbitPath(540, 1200, 496, 1080, 2400, 0, 0, 1), true);
        ball.updateColorIndex(0);
        float previous = ball.colorPosition;
        // Stops short of the 50 s loop, where the colour sequence starts over.
        for (long t = 100; t < 50000; t += 100) {
            ball.updateColorIndex(t);
            float change = Math.abs(ball.colorPosition - previous) % 6;
            assertTrue("at " + t + " ms", Math.min(change, 6 - change) < 0.3f);
            previous = ball.colorPosition;
        }
    }
}
