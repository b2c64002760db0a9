package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.fragment.FragmentTransactionDetailStaticQRApproval;

/**
 * Tells that the printer cannot be reached when a static QR approval receipt is to be printed.
 * Runs on the UI thread.
 */
public final class PrinterUnavailableTask implements Runnable {

    public final FragmentTransactionDetailStaticQRApproval fragment;

    public PrinterUnavailableTask(FragmentTransactionDetailStaticQRApproval fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(fragment.getString(R.string.error_PRINTER_connection));
        builder.setPositiveButton(R.string.btn_ok, null);
        Dialog dialog = builder.create();
        // Only OK closes it.
        dialog.setCancelable(false);
        dialog.show();
    }
}
