package ui;

/**
 * A tab page that reacts when its already selected tab is tapped again.
 */
public interface ReselectableFragment {
    /**
     * Called for a tap on the already selected tab, not on first selection.
     */
    void onTabReselected();
}
