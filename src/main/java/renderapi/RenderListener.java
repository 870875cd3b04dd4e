package renderapi;

/**
 * Receiver of a render view's frames.
 */
public interface RenderListener {
}
