package search;

/**
 * A search view that sits in the toolbar as an expanded action view. The menu layout asks it
 * whether the search is showing and collapses it when a click lands outside.
 */
public interface SearchActionView {
    /**
     * True while the search is expanded in the toolbar.
     */
    boolean isSearchShowing();

    boolean isSearchCollapsible();

    /**
     * Called when a click lands outside the search.
     */
    void collapseSearch();
}
