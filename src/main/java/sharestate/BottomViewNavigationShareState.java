package sharestate;

/**
 * The state a navigation widget shares with its counterpart (bottom bar / side bar): which kind of
 * widget it is and which item is selected.
 */
public class BottomViewNavigationShareState {
    /**
     * Starts at -1, before any item has been selected.
     */
    private int selectedIndex = -1;
    private int widgetType;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }
}
