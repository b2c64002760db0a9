package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * A cancelled edit dialog keeps nothing that was typed: the price and remark fields are emptied,
 * and the item itself is left as it was.
 */
public final class CancelDialogListener implements DialogInterface.OnCancelListener {
    public final MiniMenuAdapter adapter;
    public final EditText priceInput;
    public final EditText remarkInput;

    public CancelDialogListener(MiniMenuAdapter adapter, EditText priceInput, EditText remarkInput) {
        this.adapter = adapter;
        this.priceInput = priceInput;
        this.remarkInput = remarkInput;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        MiniMenuAdapter.LOG.info("[{}] Edit item cancelled", "MiniMenuSummaryAdapter");
        priceInput.setText("");
        remarkInput.setText("");
    }
}
