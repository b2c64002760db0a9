package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;

/**
 * The edit dialog's "-" button: one fewer of the item, never below zero (zero removes the item
 * when saved), and the line total follows.
 */
public final class DecrementListener implements View.OnClickListener {
    public final MiniMenuAdapter adapter;
    public final EditText quantityInput;
    public final EditText priceInput;
    public final MiniMenuItem item;
    public final TextView totalView;

    public DecrementListener(MiniMenuAdapter adapter, EditText quantityInput, EditText priceInput, MiniMenuItem item, TextView totalView) {
        this.adapter = adapter;
        this.quantityInput = quantityInput;
        this.priceInput = priceInput;
        this.item = item;
        this.totalView = totalView;
    }

    @Override
    public void onClick(View view) {
        int quantity = MiniMenuAdapter.readQuantity(quantityInput);
        if (quantity > 0) {
            quantityInput.setText(String.valueOf(quantity - 1));
        }
        MiniMenuAdapter.showLineTotal(adapter, quantityInput, priceInput, item, totalView);
    }
}
