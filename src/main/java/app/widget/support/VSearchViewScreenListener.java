package app.widget.support;

/**
 * Listener a search view keeps for its screen changes.
 */
public interface VSearchViewScreenListener {
}
