package app.menu;

import android.graphics.drawable.Drawable;

/**
 * 定义菜单接口方法。
 */
public interface MenuItem2 {
    /**
     * 获取菜单的分类。
     *
     * @return 菜单的分类
     */
    String getCategory();

    /**
     * 获取菜单图标。
     *
     * @return 菜单图标
     */
    Drawable getIcon();

    /**
     * 获取菜单项目的唯一 ID。
     *
     * @return 菜单项目的唯一 ID
     */
    int getItemId();

    /**
     * 获取菜单项目在分类下的顺序。
     *
     * @return 菜单项目在分类下的顺序
     */
    int getOrder();

    /**
     * 获取菜单的标题。
     *
     * @return 菜单的标题
     */
    String getTitle();
}
