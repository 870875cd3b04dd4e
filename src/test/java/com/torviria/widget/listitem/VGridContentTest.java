package com.torviria.widget.listitem;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A grid cell in its default stacked mode: the icon centred at the top, the title centred under it.
 */
@RunWith(RobolectricTestRunner.class)
public class VGridContentTest {

    @Test
    public void iconAndTitleStackCentred() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VGridContent cell = new VGridContent(activity, null);
        cell.setIcon(new ColorDrawable(Color.BLUE));
        cell.setIconSize(24);
        cell.setTitle("Battery");
        // An UNSPECIFIED height lets the cell size itself to its content, which the last assertion
        // checks.
        cell.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        cell.layout(0, 0, 400, cell.getMeasuredHeight());

        float density = activity.getResources().getDisplayMetrics().density;
        // Each dp value is rounded to px on its own. At density 2 these are 20, 16 and 48.
        int dp10 = Math.round(10 * density);
        int dp8 = Math.round(8 * density);
        int iconPx = Math.round(24 * density);
        ImageView icon = cell.getIconView();
        TextView title = cell.getTitleView();
        assertEquals(iconPx, icon.getWidth());
        // the icon is centred across the cell, 10dp below the top
        assertEquals(Math.round((400 - iconPx) / 2f), icon.getLeft());
        assertEquals(cell.getPaddingTop() + dp10, icon.getTop());
        // the title follows 8dp under the icon, centred as well
        assertEquals(icon.getBottom() + dp8, title.getTop());
        assertEquals(Math.round((400 - title.getMeasuredWidth()) / 2f), title.getLeft());
        // the cell is as tall as both rows, the gap and 10dp above and below
        assertEquals(2 * dp10 + iconPx + dp8 + title.getMeasuredHeight(), cell.getMeasuredHeight());
    }
}
