/*
 * A Runnable that builds and shows an alert reporting a printer connection failure, titled with
 * the payment receipt string and using the fragment's activity as context.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.ixnetor.mobey.fragment.FragmentTransactionDetail;
import com.finexuscards.yippiepos.R;

public final class PrinterErrorDialogTask implements Runnable {

    public final FragmentTransactionDetail fragment;

    public PrinterErrorDialogTask(FragmentTransactionDetail fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(fragment.getString(R.string.error_PRINTER_connection));
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.btn_ok, null);
        Dialog dialog = builder.create();
        // This overrides the builder's cancelable setting, so the dialog closes only through its
        // OK button, whose null listener simply dismisses it.
        dialog.setCancelable(false);
        dialog.show();
    }
}
