/*
 * Wraps a render group around one AnimationManager, to which every playback call is delegated.
 * Animations are added to or removed from either the manager's ungrouped set or an integer group
 * id, then started, restarted or cancelled there, with each start and stop logged under the
 * effect's name. The manager also carries the dispatcher and frame tick listener handed in from
 * outside. Layer mode and placement are plain values stored for other code, and EffectAttacher
 * sets the placement when it installs the effect on a view.
 */
package app.effect2;

import android.content.Context;

import app.animation2.Animation2;
import app.animation2.AnimationDispatcher;
import app.animation2.AnimationManager;
import app.blur.RenderGroup;
import util.Logger;

public abstract class BaseEffect extends RenderGroup {
    protected boolean layerEnabled = false;
    protected int layerType;
    private int placement;
    /**
     * Created with the effect and never replaced, so groups and listeners registered on it last
     * for the effect's lifetime.
     */
    private final AnimationManager player = new AnimationManager();

    public BaseEffect(Context context) {
        super(context);
    }

    /**
     * Returns true here, and EffectDrawable reads this to skip drawing on a canvas that is not
     * hardware accelerated.
     */
    public boolean supportsHardware() {
        return true;
    }

    public void play() {
        Logger.debug("BaseCanvasEffect", "play id:" + getName());
        this.player.start();
    }

    /**
     * Adds the animation to the default group and starts that group.
     */
    public void playAnimation(Animation2 animation) {
        addEffect(animation);
        play();
    }

    public void playGroup(int groupId) {
        Logger.debug("BaseCanvasEffect", "play groupId:" + groupId + " id:" + getName());
        this.player.startGroup(groupId);
    }

    public void playTogether(int groupId) {
        Logger.debug("BaseCanvasEffect", "playTogether groupId:" + groupId + " id:" + getName());
        this.player.restartGroup(groupId);
    }

    public void addEffectToGroup(int groupId, Animation2 effect) {
        this.player.addAnimation(groupId, effect);
    }

    public void addEffect(Animation2 effect) {
        this.player.addAnimation(effect);
    }

    public void setListener(AnimationDispatcher dispatcher) {
        this.player.setDispatcher(dispatcher);
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    public void setLayerMode(boolean enabled, int type) {
        this.layerEnabled = enabled;
        this.layerType = type;
    }

    public void stop() {
        Logger.debug("BaseCanvasEffect", "stop id:" + getName());
        this.player.cancelAll();
    }

    public void stopGroup(int groupId) {
        Logger.debug("BaseCanvasEffect", "stop groupId:" + groupId + " id:" + getName());
        this.player.cancelGroup(groupId);
    }

    public void removeEffectFromGroup(int groupId, Animation2 effect) {
        this.player.removeAnimation(groupId, effect);
    }

    public void removeEffect(Animation2 effect) {
        this.player.removeAnimation(effect);
    }

    public void addFrameListener(AnimationManager.TickListener listener) {
        this.player.setListener(listener);
    }

    public AnimationDispatcher getListener() {
        return this.player.getDispatcher();
    }

    public int getLayerType() {
        return this.layerType;
    }

    public boolean isLayerEnabled() {
        return this.layerEnabled;
    }
}
