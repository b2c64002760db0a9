package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ixnetor.mobey.activity.ActivityTransactionPIN;
import com.ixnetor.mobey.fragment.FragmentVoidTransaction;

/**
 * Void button of the void confirmation dialog: closes the dialog, then asks for the transaction
 * PIN when the merchant requires one (the fragment sends the void on the PIN screen's result under
 * request code 1), or sends the void at once.
 */
public final class VoidConfirmClickListener implements View.OnClickListener {
    public final FragmentVoidTransaction fragment;
    public final AlertDialog dialog;

    public VoidConfirmClickListener(FragmentVoidTransaction fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (SessionStore.INSTANCE.isRequiredTransactionPin()) {
            fragment.startActivityForResult(new Intent(fragment.getContext(), ActivityTransactionPIN.class), 1);
        } else {
            fragment.submitVoid();
        }
    }
}
