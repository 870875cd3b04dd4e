package app.widget.support;

/**
 * Listener a search view keeps for the alpha animation of the mask over its result list.
 */
public interface ListMaskAlphaAnimListener {
}
