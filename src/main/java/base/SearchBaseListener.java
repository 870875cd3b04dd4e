package base;

/**
 * The system-search side of a search view: creating the system SearchView, telling whether it is
 * shown, and handling the back key for it.
 */
public interface SearchBaseListener {

    void createSysSearchView();

    boolean isShowSysSearch();

    /**
     * @return true when the back press was handled by the search view
     */
    boolean onBackPressedResult();
}
