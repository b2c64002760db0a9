/*
 * Every category row is built in code as a vertical LinearLayout holding a header TextView and a
 * GridLayout of COLUMNS columns. Binding empties that grid and then makes one fresh cell per menu
 * item, each with its own ItemViewHolder and click listener, so item cells are rebuilt rather than
 * recycled. Each cell shows the item's effective unit price, formatted by CurrencyUtil with the
 * stored currency code, and its quantity.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuCategory;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mini menu grid: one row a category (its name, then its items three to a line). A tap on an
 * item adds one to its quantity (MultiActionClickListener action 0). displayedCategories is what
 * is shown, a separate list from allCategories so a search can refill it.
 */
public final class MiniMenuItemAdapter extends RecyclerView.Adapter<MiniMenuItemAdapter.CategoryViewHolder> {
    public static final Logger logger = LoggerFactory.getLogger(MiniMenuItemAdapter.class);
    public static final int COLUMNS = 3;
    public final FragmentActivity activity;
    public final List<MiniMenuCategory> allCategories;
    /**
     * getItemCount and onBindViewHolder read only this list, so changes to allCategories show only
     * once this list is refilled and the adapter is notified.
     */
    public final List<MiniMenuCategory> displayedCategories;

    public MiniMenuItemAdapter(FragmentActivity activity, List<MiniMenuCategory> categories) {
        this.activity = activity;
        this.allCategories = categories;
        // The new ArrayList copies the element references. Clearing or filtering it leaves
        // allCategories whole, but the category objects are shared, so an item's quantity changed
        // through one list is seen through the other.
        this.displayedCategories = new ArrayList<>(categories);
    }

    @Override
    public final CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView header = new TextView(parent.getContext());
        row.addView(header);
        GridLayout grid = new GridLayout(parent.getContext());
        grid.setColumnCount(COLUMNS);
        row.addView(grid);
        return new CategoryViewHolder(row, header, grid);
    }

    @Override
    public final void onBindViewHolder(CategoryViewHolder holder, int position) {
        MiniMenuCategory category = displayedCategories.get(position);
        holder.header.setText(category.getName());
        // A recycled row still holds the cells of the category it showed before; without this,
        // items from earlier binds would pile up in the grid.
        holder.grid.removeAllViews();
        // The currency code is read once per bind and used for every item in the row.
        String currencyCode = EncryptedPreferences.getCurrencyCode();
        for (MiniMenuItem item : category.getMenuItems()) {
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            ItemViewHolder itemHolder = new ItemViewHolder(cell);
            itemHolder.nameText.setText(item.getName());
            itemHolder.priceText.setText(CurrencyUtil.formatMinorUnits(item.getEffectiveUnitPrice(), currencyCode));
            itemHolder.quantityText.setText(String.valueOf(item.getQuantity()));
            // GONE, not INVISIBLE, so a cell with a quantity of zero or less takes no space for
            // the badge.
            itemHolder.quantityText.setVisibility(item.getQuantity() > 0 ? View.VISIBLE : View.GONE);
            ImageLoader.getInstance().load(item.getImageUrl()).into(itemHolder.imageView);
            cell.setOnClickListener(new MultiActionClickListener(0, item, itemHolder));
            // The row spec is UNDEFINED so cells fill left to right and wrap after three. Width 0
            // with column weight 1 shares the grid width equally, so a 360 px grid gives each cell
            // 120 px.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            holder.grid.addView(cell, params);
        }
    }

    @Override
    public final int getItemCount() {
        return displayedCategories.size();
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView header;
        public final GridLayout grid;

        public CategoryViewHolder(View row, TextView header, GridLayout grid) {
            super(row);
            this.header = header;
            this.grid = grid;
        }
    }

    /**
     * The views of one item cell; quantityText shows how many are in the cart once there is one.
     */
    public static final class ItemViewHolder {
        public final ImageView imageView;
        public final TextView nameText;
        public final TextView priceText;
        public final TextView quantityText;

        /**
         * The four views are added in a fixed order from top to bottom: image, name, price,
         * quantity.
         */
        public ItemViewHolder(LinearLayout cell) {
            imageView = new ImageView(cell.getContext());
            nameText = new TextView(cell.getContext());
            priceText = new TextView(cell.getContext());
            quantityText = new TextView(cell.getContext());
            // A square image of 64 dp in pixels; at density 1.5 this is 96 by 96 px.
            int size = (int) (64 * cell.getResources().getDisplayMetrics().density);
            cell.addView(imageView, new LinearLayout.LayoutParams(size, size));
            cell.addView(nameText);
            cell.addView(priceText);
            cell.addView(quantityText);
        }
    }
}
