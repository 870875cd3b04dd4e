/*
 * Attaches a VFabButton built with no attributes to a Robolectric activity and sends it raw
 * MotionEvents through touch(), reading getScaleX after each to see the press feedback. touch
 * idles the main looper 300 ms after every event so the scale animation settles before the
 * assertion.
 */
package fab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.torviria.widget.button.fab.VFabButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's floating button: a press on its circle shrinks it to 0.9 and the release brings it
 * back; a press beside the circle (on its shadow) gives no feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class VTouchFeedbackHelperTest {

    private static boolean touch(VFabButton fab, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        boolean handled = fab.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return handled;
    }

    @Test
    public void pressOnTheCircleShrinksAndReleaseRestores() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VFabButton fab = new VFabButton(activity, null);
        activity.setContentView(fab);
        shadowOf(Looper.getMainLooper()).idle();

        // The point (width - 1, height - 1) is the view's last corner pixel. The button must not
        // handle it, and the scale must stay exactly 1.
        assertEquals(false, touch(fab, MotionEvent.ACTION_DOWN, fab.getWidth() - 1, fab.getHeight() - 1));
        assertEquals(1f, fab.getScaleX(), 0f);

        touch(fab, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(0.9f, fab.getScaleX(), 0.001f);
        touch(fab, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(1f, fab.getScaleX(), 0.001f);
    }
}
