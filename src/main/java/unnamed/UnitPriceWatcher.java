/*
 * After every edit of the price text, passes the adapter, the quantity field, the price field and
 * the total view to MiniMenuAdapter.showLineTotal. The two earlier TextWatcher callbacks do
 * nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keeps the line total of the edit dialog in step with the unit price being typed.
 */
public final class UnitPriceWatcher implements TextWatcher {
    public final MiniMenuAdapter adapter;
    public final EditText priceInput;
    public final EditText quantityInput;
    public final TextView totalView;

    public UnitPriceWatcher(MiniMenuAdapter adapter, EditText priceInput, EditText quantityInput, TextView totalView) {
        this.adapter = adapter;
        this.priceInput = priceInput;
        this.quantityInput = quantityInput;
        this.totalView = totalView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The arguments go quantity first, then price, the reverse of the constructor's order. The
        // null fills the slot this watcher has no view for.
        MiniMenuAdapter.showLineTotal(adapter, quantityInput, priceInput, null, totalView);
    }
}
