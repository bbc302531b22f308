/*
 * Holds a fragment and its root view but acts on no item: returning false reports every menu click
 * as not handled.
 */
package toolbar;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

/** Menu of the main screens' toolbar; their toolbars carry no menu items, so nothing is handled. */
public class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    public final Fragment fragment;
    public final View root;

    public ToolbarMenuListener(Fragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
