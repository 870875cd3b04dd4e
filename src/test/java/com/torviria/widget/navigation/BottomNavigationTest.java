/*
 * Places a VBottomNavigationView and a badge in Robolectric screens. The first test turns on the
 * bar's fit-navigation-bar attribute and feeds it a 40 px navigation-bar inset on top of its own
 * 10 px bottom padding. It expects the padding and the minimum height to grow by the sum, and the
 * divider line to be the first child. The second test attaches a BadgeDrawable to a 200 px item,
 * expects a second badge of the same kind to be refused, and draws the first into a bitmap to
 * check it paints only in the top end quarter. It then hides the badge.
 */
package com.torviria.widget.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.cymerio.powersaving.R;
import com.torviria.widget.vbadgedrawable.BadgeDrawable;
import com.torviria.widget.vbadgedrawable.BadgeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The bottom navigation bar in a screen: it keeps its items clear of the system navigation bar,
 * and item badges are shown on and removed from their anchor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BottomNavigationTest {

    @Test
    public void barPadsItsBottomByTheNavigationBarInset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VBottomNavigationView bar = new VBottomNavigationView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.nav_fitNavigationBar, "true").build());
        // These 10 px are the bar's own bottom padding, to which the navigation-bar inset is
        // added.
        bar.setPadding(0, 0, 0, 10);
        FrameLayout root = new FrameLayout(activity);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
        // The divider line is the bar's first child, ahead of the menu.
        assertSame(bar.getDividerLine(), bar.getChildAt(0));

        // Calling onApplyWindowInsets directly supplies a fixed 40 px bottom navigation-bar inset
        // instead of whatever the test window reports.
        bar.onApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 40)).build());
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // 10 px of own padding plus the 40 px inset gives 50, and the minimum height is the menu
        // layout's minimum plus the same 50.
        assertEquals(50, bar.getPaddingBottom());
        assertEquals(bar.getMenuLayout().getMinimumHeight() + 50, bar.getMinimumHeight());
        assertTrue(bar.getMeasuredHeight() >= bar.getMinimumHeight());
    }

    @Test
    public void badgeIsShownOnceAtItsCornerAndHiddenAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View item = new View(activity);
        root.addView(item, new FrameLayout.LayoutParams(200, 200));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 200, 200);

        // The kind 1 given here is the key that getBadgeDrawable(1, item) later uses to find the
        // badge on its anchor.
        BadgeDrawable badge = BadgeUtils.createBadgeDrawable(activity, 1);
        badge.setBadgeGravity(Gravity.TOP | Gravity.END);
        BadgeUtils.attachBadge(null, badge, item, null, 0);
        ShadowLooper.idleMainLooper();
        assertSame(badge, BadgeUtils.getBadgeDrawable(1, item));

        // A second badge of the same kind on the same item is refused.
        BadgeDrawable second = BadgeUtils.createBadgeDrawable(activity, 1);
        BadgeUtils.attachBadge(null, second, item, null, 0);
        ShadowLooper.idleMainLooper();
        assertNotSame(second, BadgeUtils.getBadgeDrawable(1, item));

        // The dot is drawn in the item's top end corner, nowhere else.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        badge.draw(new Canvas(bitmap));
        int painted = 0;
        int outside = 0;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    painted++;
                    // In a 200×200 bitmap with top|end gravity in a left-to-right layout, a
                    // painted pixel with x below 100, or y at 100 or more, lies outside the top
                    // right quarter.
                    if (x < 100 || y >= 100) {
                        outside++;
                    }
                }
            }
        }
        assertTrue(painted > 0);
        assertEquals(0, outside);

        // Once the badge is hidden, no badge of kind 1 is found on the item.
        BadgeUtils.hideBadgeDrawable(badge, item, 0);
        assertNull(BadgeUtils.getBadgeDrawable(1, item));
    }
}
