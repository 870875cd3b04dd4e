package syssearch;

/**
 * Control of the system search's show/hide animation, handed out by a search view delegate.
 */
public interface SysSearchControl {

    /**
     * Listener of the system search animation.
     */
    interface SysAnimationListener {
    }
}
