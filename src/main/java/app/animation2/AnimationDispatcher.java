/*
 * Drives running animation groups from Choreographer frame callbacks on the main thread. Additions
 * and removals are posted to a main-looper Handler, so they and the per-frame removeIf never touch
 * the list at the same time. The frame loop starts when a group is added to an idle dispatcher and
 * stops itself once the list is empty, while frameIntervalMs limits how often groups advance.
 */
package app.animation2;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.ArrayList;

import util.Logger;
import util.Trace2;

public class AnimationDispatcher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<AnimationGroup> animationGroups = new ArrayList<>();
    /**
     * Zero advances groups on every vsync; see setFrameRate.
     */
    protected float frameIntervalMs = 0;
    private long lastFrameTime = 0;
    private boolean running = false;
    /**
     * Called with 0 after each frame that advances groups, not with a measured delta.
     */
    protected AnimationManager.TickListener tickListener = null;

    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long nanoTime) {
            if (!running) {
                return;
            }
            // 距上次推进未到帧间隔时只等待下一帧
            if ((nanoTime - lastFrameTime) / 1E06 >= frameIntervalMs) {
                // lastFrameTime starts at 0, so the first frame always advances; groups whose
                // advance returns true, meaning all their animations finished, are dropped.
                lastFrameTime = nanoTime;
                animationGroups.removeIf(group -> group.advance(nanoTime));
                if (tickListener != null) {
                    tickListener.onTick(0);
                }
            }
            if (!animationGroups.isEmpty()) {
                postFrame();
            } else {
                // Clearing the flag lets the next addAnimationGroup post a fresh callback; while
                // it stays true no second callback is posted.
                running = false;
            }
        }
    };

    private void postFrame() {
        Trace2.beginSection("[LightEffect]AnimationDispatcher#postFrameCallback");
        Choreographer.getInstance().postFrameCallback(frameCallback);
        Trace2.endSection();
    }

    public void removeAnimationGroup(AnimationGroup animationGroup) {
        handler.post(() -> {
            try {
                animationGroups.removeIf(group -> group.getParent() == animationGroup);
            } catch (Exception e) {
                Logger.e("AnimationDispatcher", "removeAnimationGroup exception: " + e);
            }
        });
    }

    public void removeAnimations(AnimationManager manager) {
        removeAnimationsThen(manager, null);
    }

    public void removeAnimationsThen(AnimationManager manager, Runnable cb) {
        handler.post(() -> {
            try {
                animationGroups.removeIf(group -> group.getManager() == manager);
                if (cb != null) {
                    cb.run();
                }
            } catch (Exception e) {
                Logger.e("AnimationDispatcher", "removeAnimationGroups exception: " + e);
            }
        });
    }

    public void setFrameRate(int frameRate) {
        if (frameRate > 0) {
            // Example: 60 fps gives floor(16.67) = 16 ms, so a frame arriving 16 ms or more after
            // the last advance is used.
            frameIntervalMs = (float) Math.floor(1000f / (float) frameRate);
        } else {
            frameIntervalMs = 0f;
        }
    }

    public void addAnimationGroup(AnimationGroup animationGroup) {
        handler.post(() -> {
            animationGroups.add(animationGroup);
            animationGroup.start();
            if (!running) {
                running = true;
                postFrame();
            }
        });

    }
}
