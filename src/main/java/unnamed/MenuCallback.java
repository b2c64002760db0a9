/*
 * Declares two callbacks that take appcompat menu types: one for a selected item and one for a
 * mode change.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuCallback {

    void onMenuItemSelected(androidx.appcompat.view.menu.f menu, MenuItem item);

    void onMenuModeChanged(androidx.appcompat.view.menu.f menu, androidx.appcompat.view.menu.h item);
}
