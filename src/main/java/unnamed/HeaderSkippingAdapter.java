/*
 * Presents a wrapped ListAdapter to a MaterialSpinner with the currently selected item left out.
 * getCount is one less than the wrapped count, getItem moves every position at or past the
 * selected index up by one, and getItems is built from those two. get reads the wrapped adapter
 * with no shift.
 */
package unnamed;

import android.content.Context;
import android.widget.ListAdapter;

import com.jaredrummler.materialspinner.MaterialSpinnerBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the wrapped adapter minus the single item at the selected index.
 */
public final class HeaderSkippingAdapter extends MaterialSpinnerBaseAdapter<Object> {

    public final ListAdapter adapter;

    public HeaderSkippingAdapter(Context context, ListAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public final List<Object> getItems() {
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            result.add(getItem(i));
        }
        return result;
    }

    @Override
    public final Object getItem(int position) {
        // Example: wrapped items A, B, C, D with index 1 selected give a count of 3, and positions
        // 0, 1, 2 return A, C, D.
        if (position >= getSelectedIndex()) {
            return adapter.getItem(position + 1);
        }
        return adapter.getItem(position);
    }

    @Override
    public final Object get(int position) {
        return adapter.getItem(position);
    }

    @Override
    public final int getCount() {
        return adapter.getCount() - 1;
    }
}
