package unnamed;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.ixnetor.mobey.fragment.FragmentSalesCompletionResult;
import com.finexuscards.yippiepos.R;

/**
 * The receipt dialog of the sale completion result: the negative button only closes it, the
 * positive one prints again, the customer copy when isReprint is set. Run it on the UI thread.
 */
public final class PrintDialogRunnable implements Runnable {
    public final FragmentSalesCompletionResult fragment;
    public final String message;
    public final String negativeLabel;
    public final String positiveLabel;
    public final boolean isReprint;

    public PrintDialogRunnable(FragmentSalesCompletionResult fragment, String message, String negativeLabel,
                               String positiveLabel, boolean isReprint) {
        this.fragment = fragment;
        this.message = message;
        this.negativeLabel = negativeLabel;
        this.positiveLabel = positiveLabel;
        this.isReprint = isReprint;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(message);
        builder.setNegativeButton(negativeLabel, null);
        builder.setPositiveButton(positiveLabel, (dialog, which) -> fragment.printReceipt(isReprint));
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }
}
