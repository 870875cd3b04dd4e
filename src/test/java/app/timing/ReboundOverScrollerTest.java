package app.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A list pulled 200 px past its top springs back: the position moves toward the edge frame by
 * frame and the scroller finishes exactly at the edge.
 */
@RunWith(RobolectricTestRunner.class)
public class ReboundOverScrollerTest {

    @Test
    public void bounceBackSpringsToTheEdgeOverSeveralFrames() {
        ReboundOverScroller scroller = new ReboundOverScroller(RuntimeEnvironment.getApplication());
        assertTrue(scroller.startYBounceBack(-200, 0, 0));
        int frames = 0;
        int midway = Integer.MIN_VALUE;
        // The cap of 600 frames, about 9.6 s at 16 ms each, ends the loop if the scroller never
        // finishes; the asserts then fail.
        while (!scroller.isFinished() && frames < 600) {
            SystemClock.sleep(16);
            scroller.computeScrollOffset();
            frames++;
            if (frames == 6) {
                midway = scroller.getCurrY();
            }
        }
        assertTrue("moving toward the edge after 6 frames: " + midway, midway > -200 && midway < 0);
        assertTrue(scroller.isFinished());
        assertEquals(0, scroller.getCurrY());
        // More than 6 frames shows the return was spread out, not a jump to the edge.
        assertTrue("took " + frames + " frames", frames > 6);
    }
}
