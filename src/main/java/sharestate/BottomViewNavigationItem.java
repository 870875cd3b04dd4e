package sharestate;

/**
 * One item of a bottom navigation bar, as handed to a view that shares the bar's state.
 */
public class BottomViewNavigationItem {
}
