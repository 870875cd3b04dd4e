package delegate;

/**
 * Default delegate handed to cached animation loads; callers override nothing, so it adds no
 * behaviour of its own.
 */
public interface DefaultAnimationDelegate {
}
