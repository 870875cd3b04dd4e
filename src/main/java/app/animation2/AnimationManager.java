/*
 * Keeps animation groups keyed by integer id as templates and starts, restarts or cancels them
 * through an AnimationDispatcher that runs copies of them. Group 0 is the default for the
 * single-argument add, remove and start methods. setListener and setFrameRate write into the
 * current dispatcher, so calling setDispatcher afterwards leaves those settings on the old one.
 */
package app.animation2;

import java.util.HashMap;

public class AnimationManager {
    public interface TickListener {
        void onTick(long deltaMs);
    }

    private final HashMap<Integer, AnimationGroup> groups = new HashMap<>();
    private AnimationDispatcher dispatcher = new AnimationDispatcher();

    public void addAnimation(int group, Animation2 animation) {
        if (animation == null) {
            return;
        }
        AnimationGroup animationGroup = groups.get(group);
        if (animationGroup == null) {
            animationGroup = new AnimationGroup(this);
            groups.put(group, animationGroup);
        }
        animationGroup.addAnimation(animation);
    }

    public void addAnimation(Animation2 animation) {
        addAnimation(0, animation);
    }


    public void setListener(TickListener listener) {
        dispatcher.tickListener = listener;
    }

    public AnimationDispatcher getDispatcher() {
        return dispatcher;
    }

    public void start() {
        startGroup(0);
    }

    public void startGroup(int group) {
        AnimationGroup animationGroup = groups.get(group);
        if (animationGroup != null) {
            // Both calls post to the same main-looper Handler, so every running group of this
            // manager is removed before the new copy is added and started.
            dispatcher.removeAnimations(this);
            dispatcher.addAnimationGroup(animationGroup.copy());
        }
    }

    public void restartGroup(int group) {
        AnimationGroup animationGroup = groups.get(group);
        if (animationGroup != null) {
            // Removes only running copies of this group, matched through their parent, and leaves
            // this manager's other groups running.
            dispatcher.removeAnimationGroup(animationGroup);
            dispatcher.addAnimationGroup(animationGroup.copy());
        }
    }

    public void removeAnimation(int group, Animation2 animation) {
        if (animation == null) {
            return;
        }
        AnimationGroup animationGroup = groups.get(group);
        if (animationGroup != null) {
            // Edits only the template; copies already running keep their own list.
            animationGroup.removeAnimation(animation);
        }
    }

    public void removeAnimation(Animation2 animation) {
        removeAnimation(0, animation);
    }

    public void setDispatcher(AnimationDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setFrameRate(int frameRate) {
        dispatcher.setFrameRate(frameRate);
    }

    public void cancelAll() {
        dispatcher.removeAnimations(this);
    }

    public void cancelGroup(int groupId) {
        AnimationGroup group = groups.get(groupId);
        if (group != null) {
            dispatcher.removeAnimationGroup(group);
        }
    }
}
