package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.e;

public interface MenuItemListener {
    void onMenuItemSelected(e menu, MenuItem menuItem);

    void onMenuItemChanged(e menu, MenuItem menuItem);
}
