/*
 * Callback for when an item of a MenuBuilder is selected or changed; it receives both the menu and
 * the item.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuItemListener {
    void onMenuItemSelected(MenuBuilder menu, MenuItem menuItem);

    void onMenuItemChanged(MenuBuilder menu, MenuItem menuItem);
}
