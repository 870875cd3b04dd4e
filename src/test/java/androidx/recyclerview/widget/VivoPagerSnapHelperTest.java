package androidx.recyclerview.widget;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The spring pager snap helper takes the fling of the one list it is attached to, and lets go of
 * it when moved to another list or detached.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoPagerSnapHelperTest {

    @Test
    public void movingTheHelperToAnotherListLetsGoOfTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView first = new RecyclerView(activity);
        first.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView second = new RecyclerView(activity);
        second.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        VivoPagerSnapHelper helper = new VivoPagerSnapHelper();

        helper.attachToRecyclerView(first);
        helper.attachToRecyclerView(second);
        assertNull(first.getOnFlingListener());
        assertSame(helper, second.getOnFlingListener());

        helper.attachToRecyclerView(null);
        assertNull(second.getOnFlingListener());
    }
}
