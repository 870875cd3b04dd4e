/*
 * Runs VSearchAnimManager under a paused choreographer so that time advances only in 16 ms frames.
 * The test obtains a 200 ms animator and plays it, obtains a second one with the same timing while
 * that play runs, then lets the first play end before playing again. It records the second
 * animator's values and expects it to reach the end of that next play.
 */
package com.torviria.widget.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Animators with one timing are shared between plays; one obtained while an earlier play still
 * runs drives the next play even when the earlier play ends first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VSearchAnimManagerTest {

    /**
     * Each frame idles the main looper for 16 ms, so 30 frames cover 480 ms, more than the 200 ms
     * duration.
     */
    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void animatorObtainedDuringAPlayDrivesTheNextPlay() {
        // With the choreographer paused, animation frames advance only through frames(), which
        // keeps the timing deterministic.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        VSearchAnimManager manager = new VSearchAnimManager();
        manager.obtainAnimator(200, 0, VSearchAnimManager.emphasizedInterpolator);
        manager.playAnimators(new ArrayList<Animator>());
        // After 3 frames (48 ms) the first play is still running when the next animator is
        // obtained.
        frames(3);

        ValueAnimator next = manager.obtainAnimator(200, 0, VSearchAnimManager.emphasizedInterpolator);
        final float[] last = {-1f};
        next.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                last[0] = (float) animation.getAnimatedValue();
            }
        });
        // 30 frames (480 ms) let the first play finish before the second play starts.
        frames(30);
        // Resetting to -1 makes the final check count only updates from the second play.
        last[0] = -1f;
        manager.playAnimators(new ArrayList<Animator>());
        frames(30);
        assertEquals(1f, last[0], 0f);
    }
}
