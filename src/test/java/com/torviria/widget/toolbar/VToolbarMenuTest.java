package com.torviria.widget.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.view.VMenuItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A toolbar with a title and two icon menu items (search and more), laid out in an activity:
 * the menu layout creates the item views at the end of the bar and a click reaches the toolbar's
 * listener with the item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VToolbarMenuTest {

    @Test
    public void menuItemsAreCreatedPlacedAndClicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VToolbar toolbar = new VToolbar(activity);
        activity.setContentView(toolbar);
        toolbar.setTitle("Battery");
        List<Integer> clicked = new ArrayList<>();
        // The listener records item ids in click order.
        toolbar.setOnMenuItemClickListener(item -> clicked.add(item.getItemId()));
        // The last argument orders the items: the search item first, then the other one.
        toolbar.addMenuItem(3873, 3873, 0);
        toolbar.addMenuItem(3871, 3871, 1);

        // Height is unspecified, so the toolbar picks its own, and layout uses that measured
        // height.
        toolbar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        toolbar.layout(0, 0, 1080, toolbar.getMeasuredHeight());

        View search = toolbar.getMenuItemView(3873);
        View settings = toolbar.getMenuItemView(3871);
        assertTrue(search instanceof VMenuItemView);
        assertNotNull(((VMenuItemView) search).getIcon());
        // Item 3873 is the view the toolbar reports as its search menu view.
        assertEquals(search, toolbar.getSearchMenuView());
        // Items follow their order from left to right, after the title, at the end of the bar.
        int searchX = VToolbarTest.offsetIn(toolbar, search)[0];
        int settingsX = VToolbarTest.offsetIn(toolbar, settings)[0];
        TextView title = toolbar.getTitleTextView();
        assertTrue(searchX < settingsX);
        // The search item starts no further left than the title's right edge.
        assertTrue(searchX >= VToolbarTest.offsetIn(toolbar, title)[0] + title.getWidth());
        assertTrue(settingsX + settings.getWidth() <= 1080);

        settings.performClick();
        // Only the clicked item's id reached the listener.
        assertEquals(List.of(3871), clicked);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void centeredLongTitleEndsBeforeTheMenu() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VToolbar toolbar = new VToolbar(activity);
        activity.setContentView(toolbar);
        toolbar.setTitleCenter(true);
        toolbar.setTitle("Battery use of every app over the last twenty-four hours");
        toolbar.addMenuItem(3873, 3873, 0);
        toolbar.addMenuItem(3871, 3871, 1);

        // At 400 px, this title is too long to centre between the edges.
        toolbar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        toolbar.layout(0, 0, 400, toolbar.getMeasuredHeight());

        // A title too long to centre is moved left so that it ends where the menu begins.
        TextView title = toolbar.getTitleTextView();
        int titleEnd = VToolbarTest.offsetIn(toolbar, title)[0] + title.getWidth();
        // The failure message shows the title's end.
        assertTrue(titleEnd + " > menu", titleEnd <= VToolbarTest.offsetIn(toolbar, toolbar.getMenuItemView(3873))[0]);
    }
}
