/*
 * Builds and shows, on the fragment's activity, a titled printer connection error dialog and
 * stores it in the fragment's dialog field.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragPaymentShowReceipt;
import com.finexuscards.yippiepos.R;

/**
 * Shows a printer connection error on the receipt fragment. Pressing OK closes it and
 * the progress dialog, leaving the screen as it is.
 */
public final class ReceiptPrinterErrorDialogTask implements Runnable {
    public final FragPaymentShowReceipt receiptFragment;

    public ReceiptPrinterErrorDialogTask(FragPaymentShowReceipt receiptFragment) {
        this.receiptFragment = receiptFragment;
    }

    @Override
    public final void run() {
        FragPaymentShowReceipt receiptFragment = this.receiptFragment;
        AlertDialog.Builder builder = new AlertDialog.Builder(receiptFragment.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(receiptFragment.getString(R.string.error_PRINTER_connection));
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // AlertDialog closes itself after a button click, so this only has to close the
                // fragment's progress dialog.
                ReceiptPrinterErrorDialogTask.this.receiptFragment.dismissProgress();
            }
        });
        receiptFragment.dialog = builder.create();
        // This replaces the builder's cancelable setting, so back presses and outside touches
        // leave the dialog open and only OK closes it.
        receiptFragment.dialog.setCancelable(false);
        receiptFragment.dialog.show();
    }
}
