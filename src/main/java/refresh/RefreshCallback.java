package refresh;

/**
 * Receives the pull-to-refresh and load-more requests of a refresh layout.
 */
public interface RefreshCallback {
    void onRefresh();

    void onLoadMore();
}
