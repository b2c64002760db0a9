/*
 * Feeds a list view with one row per product menu item. Each row shows a shortened label, a
 * formatted price and the quantity, plus add and remove buttons. Row views are reused through a
 * ViewHolder kept in each view's tag. Button presses are not handled here; they are passed on,
 * with the row position and a "+" or "-" sign, to the listener, which must be a
 * FragmentProductMenuItem.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixnetor.mobey.fragment.FragmentProductMenuItem;
import com.ixnetor.mobey.model.ProductMenuItem;
import com.finexuscards.yippiepos.R;

import java.util.ArrayList;

public final class ProductMenuAdapter extends BaseAdapter {
    public final Activity activity;
    /**
     * Null until it is set from outside; while it is null, button presses do nothing.
     */
    public ItemActionListener itemClickListener;
    public final ArrayList<ProductMenuItem> items;
    /**
     * Filled once from items in the constructor. The count, lookups and row binding in this class
     * all use items instead.
     */
    public final ArrayList<ProductMenuItem> visibleItems;

    public interface ItemActionListener {
    }

    public ProductMenuAdapter(FragmentActivity fragmentActivity, ArrayList items) {
        this.activity = fragmentActivity;
        // The given list is kept, not copied, so changes to it show in the adapter's count and
        // rows.
        this.items = items;
        ArrayList<ProductMenuItem> visibleItems = new ArrayList<>();
        this.visibleItems = visibleItems;
        visibleItems.addAll(items);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids change when rows move.
        return position;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        // The currency code is read from the session each time a row is bound.
        String currencyCode = SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE").toString();
        ViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is given; otherwise its holder comes back
        // from the tag set here.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.product_menu_item_row, null);
            ViewHolder viewHolder2 = new ViewHolder();
            viewHolder2.btnRemove = (ImageButton) view.findViewById(R.id.btnRemove);
            viewHolder2.txtProductPrice = (TextView) view.findViewById(R.id.txtProductPrice);
            viewHolder2.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            viewHolder2.txtQuantity = (TextView) view.findViewById(R.id.txtQuantity);
            viewHolder2.btnAdd = (ImageButton) view.findViewById(R.id.btnAdd);
            view.setTag(viewHolder2);
            viewHolder = viewHolder2;
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ProductMenuItem productMenuItem = this.items.get(position);
        String label = productMenuItem.getProductLable().toString();
        // Labels over 18 characters are cut to 18 and given an ellipsis: "Chocolate Milkshake
        // Large" shows as "Chocolate Milkshak...".
        if (label.length() > 18) {
            label = label.substring(0, 18) + "...";
        }
        viewHolder.txtProductPrice.setText(label);
        // The stored price is parsed as a whole number of minor units and turned into a decimal
        // amount in that currency before formatting. A non-numeric price throws
        // NumberFormatException.
        viewHolder.tvPrice.setText(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(productMenuItem.getProductPrice().toString()).longValue(), currencyCode), currencyCode));
        viewHolder.txtQuantity.setText(productMenuItem.getQuantity().toString());
        final ProductMenuItem productMenuItem2 = (ProductMenuItem) getItem(position);
        // Click listeners are set again on every bind, so a recycled row reports its current
        // position rather than the one it was created for.
        viewHolder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                if (ProductMenuAdapter.this.itemClickListener != null) {
                    // Because of this cast, the only listener type that works is
                    // FragmentProductMenuItem; any other implementation throws ClassCastException
                    // on click.
                    FragmentProductMenuItem fragmentProductMenuItem = (FragmentProductMenuItem) ProductMenuAdapter.this.itemClickListener;
                    fragmentProductMenuItem.updateQuantity(position, "+");
                }
            }
        });
        viewHolder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                if (ProductMenuAdapter.this.itemClickListener != null) {
                    FragmentProductMenuItem fragmentProductMenuItem = (FragmentProductMenuItem) ProductMenuAdapter.this.itemClickListener;
                    fragmentProductMenuItem.updateQuantity(position, "-");
                }
            }
        });
        return view;
    }

    public final class ViewHolder {
        public ImageButton btnAdd;
        public ImageButton btnRemove;
        public TextView tvPrice;
        public TextView txtProductPrice;
        public TextView txtQuantity;

        public ViewHolder() {
        }
    }
}
