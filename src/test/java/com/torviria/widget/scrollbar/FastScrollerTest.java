package com.torviria.widget.scrollbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.widget.recyclerview.VRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The list scroll bar the settings pages build (ParentPreferenceFragment): built with the
 * defaults, track switched on and refreshed after layout. It shows only when the list scrolls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FastScrollerTest {

    private static FastScroller barFor(Activity activity, int items) {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        VRecyclerView list = new VRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items;
            }
        });
        root.addView(list, new FrameLayout.LayoutParams(1080, 800));
        FastScroller bar = new FastScrollerBuilder(list).applyDefaults().build();
        bar.setTrackEnabled(true);
        bar.setPaddingRect(0, 60, 0, 0);
        // A layout pass reports a scroll of (0, 0), which refreshes the bar.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        // Posted as the settings page does, so it runs after the bar's own initial hide.
        list.post(() -> bar.setTrackEnabledAndRefresh(true));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return bar;
    }

    @Test
    public void trackShowsOnlyForScrollableList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(barFor(activity, 40).isVisible());
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(barFor(other, 3).isVisible());
    }

    /**
     * A long press on the track widens it and the release narrows it back, each through one left
     * and one right edge animation; a second press and release plays only its own two.
     */
    @Test
    public void secondLongPressPlaysOnlyItsOwnEdgeAnimations() throws Exception {
        // ROM 14 routes the touches through the long-press handling; the cached ROM version is
        // cleared so that it is read again (and again after the test)
        ShadowSystemProperties.override("ro.vivo.rom.version", "rom_14.0");
        Field romVersion = FontScaleUtils.class.getDeclaredField("sRomVersion");
        romVersion.setAccessible(true);
        romVersion.setFloat(null, -1f);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FastScroller bar = barFor(activity, 40);
            Field trackField = FastScroller.class.getDeclaredField("trackView");
            trackField.setAccessible(true);
            View track = (View) trackField.get(bar);
            Field animatorField = FastScroller.class.getDeclaredField("thumbPositionAnimator");
            animatorField.setAccessible(true);
            int narrow = track.getWidth();
            float x = (track.getLeft() + track.getRight()) / 2f;
            float y = (track.getTop() + track.getBottom()) / 2f;
            for (int press = 0; press < 2; press++) {
                long t = SystemClock.uptimeMillis();
                bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
                assertTrue(track.getWidth() > narrow);
                t = SystemClock.uptimeMillis();
                bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
                ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
                assertEquals(narrow, track.getWidth());
            }
            assertEquals(2, ((AnimatorSet) animatorField.get(bar)).getChildAnimations().size());
        } finally {
            romVersion.setFloat(null, -1f);
        }
    }
}
