package unnamed;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.ixnetor.mobey.fragment.FragmentSaleCompletionDetail;
import com.finexuscards.yippiepos.R;

/**
 * The printer's state is unknown (or there is no printer): tells the user the printer cannot be
 * reached. OK only closes the dialog.
 */
public final class NotifyUnknownStatusTask implements Runnable {
    public final FragmentSaleCompletionDetail fragment;

    public NotifyUnknownStatusTask(FragmentSaleCompletionDetail fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.dismissProgress();
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(fragment.getString(R.string.error_PRINTER_connection));
        builder.setPositiveButton(R.string.btn_ok, null);
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }
}
