package app.menu;

import java.util.List;

import listener.MenuListener;

/**
 * 定义菜单的接口方法。
 */
public interface MenuPresenter {
    /**
     * 获取菜单 MenuItem 列表。
     *
     * @return 菜单 MenuItem 列表
     */
    List<MenuItem2> getMenuList();

    /**
     * 将此 MenuListener 设置为菜单监听器。
     *
     * @param listener 此 MenuListener
     */
    void setListener(MenuListener listener);

    /**
     * 当某个菜单项目被选中时，调用此方法。
     *
     * @param menuItem 被选中的菜单项目
     */
    void selectItem(MenuItem2 menuItem);

    /**
     * 设置当前选中的菜单项目 ID。
     *
     * @param id 当前选中的菜单项目 ID
     */
    void setSelectedId(int id);
}
