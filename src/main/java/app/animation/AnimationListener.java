package app.animation;

/**
 * Listener a value animation is given by the keyframe animation that drives it.
 */
public interface AnimationListener {
}
