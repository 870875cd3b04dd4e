package sharestate;

/**
 * Maps item indexes between a bottom navigation bar and the widget that shares its state.
 * DEFAULT keeps indexes as they are.
 */
public interface IBottomViewNavigationIndexMapping {
    /**
     * One shared instance; it overrides nothing, so every default applies.
     */
    IBottomViewNavigationIndexMapping DEFAULT = new IBottomViewNavigationIndexMapping() {
    };
}
