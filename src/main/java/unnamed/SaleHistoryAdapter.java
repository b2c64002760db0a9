/*
 * Supplies rows for mini menu sale history items. Each row is built in code the first time no view
 * is offered for recycling. After that it is reused through the RowHolder kept in its tag, and on
 * every call it is filled from the item at that position. The count and the items are read
 * straight from the list given to the constructor, so a change to that list shows once the adapter
 * is notified.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.model.MiniMenuTransaction;

import java.util.ArrayList;

/**
 * Rows of the mini menu sale history: product picture and name, quantity sold and net sales. The
 * list is kept, not copied, so the screen refills items in place.
 */
public final class SaleHistoryAdapter extends BaseAdapter {
    public final FragmentActivity activity;
    public final ArrayList<MiniMenuTransaction> items;

    public SaleHistoryAdapter(FragmentActivity activity, ArrayList<MiniMenuTransaction> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list is refilled or
        // reordered.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        RowHolder holder;
        // A null view means there is no row to recycle, so a new row is built and its holder is
        // stored as the tag for later calls.
        if (view == null) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            holder = new RowHolder(row);
            row.setTag(holder);
            view = row;
        } else {
            // A recycled view is taken to be a row built above, since its tag is cast to
            // RowHolder.
            holder = (RowHolder) view.getTag();
        }
        MiniMenuTransaction transaction = items.get(position);
        // The image is requested on every bind, not only on creation, because a recycled row may
        // now show a different item.
        ImageLoader.getInstance().load(transaction.getProductImage()).into(holder.imageView);
        holder.nameView.setText(transaction.getProductLable());
        // For example, with a label text of "Qty" and a quantity of 3, the line reads "Qty: 3".
        holder.quantityView.setText(activity.getText(R.string.product_menu_table_quantity) + ": " + transaction.getQuantity());
        holder.salesView.setText(transaction.getSales());
        return view;
    }

    public static final class RowHolder {
        public final ImageView imageView;
        public final TextView nameView;
        public final TextView quantityView;
        public final TextView salesView;

        public RowHolder(LinearLayout row) {
            // The picture is 48 density-independent pixels square: a density of 2.0 gives 96
            // pixels, and 1.5 gives 72, with any fraction cut off by the cast.
            int size = (int) (48 * row.getResources().getDisplayMetrics().density);
            imageView = new ImageView(row.getContext());
            row.addView(imageView, new LinearLayout.LayoutParams(size, size));
            // Name, quantity and sales stack in a vertical column to the right of the picture, in
            // the order they are added.
            LinearLayout texts = new LinearLayout(row.getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            nameView = new TextView(row.getContext());
            quantityView = new TextView(row.getContext());
            salesView = new TextView(row.getContext());
            texts.addView(nameView);
            texts.addView(quantityView);
            texts.addView(salesView);
            row.addView(texts);
        }
    }
}
