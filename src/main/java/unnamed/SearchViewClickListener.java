/*
 * Click listener that forwards the click and its view to one of two static SearchView methods,
 * picked by the mode fixed at construction.
 */
package unnamed;

import android.view.View;

import com.google.android.material.search.SearchView;

public final class SearchViewClickListener implements View.OnClickListener {
    public final int mode;
    public final SearchView searchView;

    public SearchViewClickListener(SearchView searchView, int i) {
        this.mode = i;
        this.searchView = searchView;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        SearchView searchView = this.searchView;
        // Mode 0 calls SearchView.g; any other mode calls SearchView.b.
        switch (i) {
            case 0:
                SearchView.g(searchView, view);
                return;
            default:
                SearchView.b(searchView, view);
                return;
        }
    }
}
