/*
 * A single callback; implementers get the chosen item as a MenuItem2.
 */
package listener;

import app.menu.MenuItem2;

/**
 * 菜单监听器：菜单项目被选中时收到通知。
 */
public interface MenuListener {

    void onMenuItemSelected(MenuItem2 menuItem);
}
