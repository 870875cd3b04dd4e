package app.menu;

/**
 * 持有当前菜单 presenter 的单例。
 */
public class MenuController {
    /**
     * Null until setPresenter is called, and null again after clearPresenter.
     */
    private MenuPresenter presenter;

    public static MenuController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 设置 MenuController 的 presenter。
     *
     * @param presenter presenter 对象
     */
    public void setPresenter(MenuPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 清除此 MenuController 的 presenter。
     */
    public void clearPresenter() {
        presenter = null;
    }

    private MenuController() {
    }

    /**
     * The holder class is loaded only on first getInstance, so the single instance is created
     * lazily and without locking.
     */
    private static abstract class InstanceHolder {
        private static final MenuController INSTANCE = new MenuController();
    }
}
