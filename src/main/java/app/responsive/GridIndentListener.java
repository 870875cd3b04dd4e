package app.responsive;

/**
 * Listener a grid view hands to its grid container through setGridIndentListener; setting it makes
 * the container recompute the view's indent.
 */
public interface GridIndentListener {
}
