/*
 * Click handler for a menu-item edit dialog. It validates the quantity, and the price when the
 * adapter shows unit prices, then writes the values to the item. After that it closes the dialog,
 * drops the item if its quantity is zero, and refreshes the list and its listener.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;

import java.math.BigDecimal;
import java.util.List;

public final class MiniMenuItemSaveListener implements View.OnClickListener {
    public final MiniMenuAdapter adapter;
    public final EditText nameInput;
    public final MiniMenuItem item;
    public final EditText priceInput;
    public final TextView errorView;
    public final EditText quantityInput;

    public MiniMenuItemSaveListener(MiniMenuAdapter miniMenuAdapter, EditText editText, MiniMenuItem miniMenuItem, EditText editText2, TextView textView, EditText editText3) {
        this.adapter = miniMenuAdapter;
        this.nameInput = editText;
        this.item = miniMenuItem;
        this.priceInput = editText2;
        this.errorView = textView;
        this.quantityInput = editText3;
    }

    @Override
    public void onClick(View view) {
        // An empty or non-numeric quantity stops the save and leaves the dialog
        // open, before the item is changed.
        int quantity;
        try {
            // parseInt rejects "2.5" or " 3", but accepts "-2", which goes on to setQuantity.
            quantity = Integer.parseInt(this.quantityInput.getText().toString());
        } catch (NumberFormatException e) {
            this.quantityInput.setError("Please enter quantity");
            return;
        }
        String remark = this.nameInput.getText().toString();
        // A blank remark leaves the item's existing remarks as they were.
        if (this.adapter.showRemarks && !remark.trim().isEmpty()) {
            this.item.setRemarks(remark);
        }
        if (this.adapter.showUnitPrice) {
            String priceText = this.priceInput.getText().toString();
            // An empty price stops the save before the dialog is closed.
            if (priceText == null || priceText.trim().isEmpty()) {
                // The error appears on errorView rather than on the price field, and a remark may
                // already have been written to the item by this point.
                this.errorView.setError("Please enter price");
                return;
            }
            // Commas are stripped and the price is kept in hundredths, truncated past them:
            // "1,234.567" becomes 123456, "19.99" 1999.
            this.item.setEditedUnitPrice(BigDecimal.valueOf(Double.parseDouble(priceText.replace(",", ""))).movePointRight(2).intValue());
        }
        // The quantity is written only after every check has passed.
        this.item.setQuantity(quantity);
        this.adapter.editDialog.dismiss();
        // A zero quantity removes the item from the adapter's list after the dialog closes and
        // before the list is refreshed.
        if (this.item.getQuantity() == 0) {
            this.adapter.items.remove(this.item);
        }
        this.adapter.notifyDataSetChanged();
        // The listener receives the adapter's own list, with any removal already applied.
        MiniMenuAdapter.OnItemActionListener listener = this.adapter.listener;
        if (listener != null) {
            List<MiniMenuItem> items = this.adapter.items;
            listener.onItemsChanged(items);
        }
    }
}
