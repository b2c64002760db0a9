/*
 * On close, the menu filter is run again with an empty query, and then the activity collapses the
 * search item and its view.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.SearchView;

import com.ixnetor.mobey.activity.ActivityMiniMenuModeNormal;

/**
 * Closing the mini menu search collapses it and puts the whole menu back.
 */
public final class SearchCloseListener implements SearchView.OnCloseListener {
    public final MenuItem menuItem;
    public final SearchView searchView;
    public final ActivityMiniMenuModeNormal activity;

    public SearchCloseListener(MenuItem menuItem, SearchView searchView, ActivityMiniMenuModeNormal activity) {
        this.menuItem = menuItem;
        this.searchView = searchView;
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        ActivityMiniMenuModeNormal.filterMenuItems(activity, "");
        activity.closeSearch(menuItem, searchView);
        // Returning true tells SearchView the close was handled, so it skips its own clearing and
        // iconifying.
        return true;
    }
}
