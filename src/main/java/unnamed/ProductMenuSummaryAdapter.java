/*
 * Copies the given product list into its own filtered list and draws each row with the product
 * menu's row layout, hiding that layout's add and remove buttons so the summary cannot change
 * quantities. Rows change only through setItems, which also refreshes the attached list view. Each
 * row's price is formatted with the currency code read from SessionStore at draw time.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixnetor.mobey.model.ProductMenuItem;
import com.finexuscards.yippiepos.R;

import java.util.ArrayList;

/**
 * Read-only rows of the product menu summary: each product that has a quantity, with its quantity
 * and its line total in the session currency.
 */
public final class ProductMenuSummaryAdapter extends BaseAdapter {
    public final Activity activity;
    public final ArrayList<ProductMenuItem> items = new ArrayList<>();

    public ProductMenuSummaryAdapter(FragmentActivity activity, ArrayList<ProductMenuItem> products) {
        this.activity = activity;
        setItems(products);
    }

    /** Shows the given products, leaving out those with no quantity. */
    public final void setItems(ArrayList<ProductMenuItem> products) {
        items.clear();
        if (products != null) {
            for (ProductMenuItem item : products) {
                // A null quantity is skipped, but a non-numeric one makes parseInt throw
                // NumberFormatException out of setItems. Example: quantities "2", "0" and null
                // keep only the first item.
                if (item.getQuantity() != null && Integer.parseInt(item.getQuantity()) > 0) {
                    items.add(item);
                }
            }
        }
        notifyDataSetChanged();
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
        // Row ids are positions, so the same id can mean a different product after setItems.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // The buttons are hidden only when a row is first inflated; a recycled row keeps them
        // hidden from its first use.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.product_menu_item_row, parent, false);
            view.findViewById(R.id.btnAdd).setVisibility(View.GONE);
            view.findViewById(R.id.btnRemove).setVisibility(View.GONE);
        }
        ProductMenuItem item = items.get(position);
        // Read for every row drawn, so a currency change in the session shows on the next redraw.
        String currencyCode = SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE").toString();
        ((TextView) view.findViewById(R.id.txtProductPrice)).setText(item.getProductLable());
        ((TextView) view.findViewById(R.id.txtQuantity)).setText(item.getQuantity());
        ((TextView) view.findViewById(R.id.tvPrice)).setText(CurrencyUtil.formatDecimal(item.getTotalPrice(), currencyCode));
        return view;
    }
}
