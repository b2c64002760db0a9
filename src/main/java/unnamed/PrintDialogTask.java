package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragmentTransactionDetail;
import com.ixnetor.mobey.fragment.FragmentTransactionDetailStaticQRApproval;
import com.finexuscards.yippiepos.R;

/**
 * The receipt dialog of the two transaction detail screens; run it on the UI thread. The negative
 * button only closes it; the positive one prints again, the customer copy when customerCopy is
 * set (a retry of a failed print passes the copy that failed).
 */
public final class PrintDialogTask implements Runnable {
    public final DeviceStatusFragment fragment;
    public final String message;
    public final String negativeLabel;
    public final String positiveLabel;
    public final boolean customerCopy;

    public PrintDialogTask(FragmentTransactionDetail fragment, String message, String negativeLabel, String positiveLabel, boolean customerCopy) {
        this((DeviceStatusFragment) fragment, message, negativeLabel, positiveLabel, customerCopy);
    }

    public PrintDialogTask(FragmentTransactionDetailStaticQRApproval fragment, String message, String negativeLabel, String positiveLabel, boolean customerCopy) {
        this((DeviceStatusFragment) fragment, message, negativeLabel, positiveLabel, customerCopy);
    }

    private PrintDialogTask(DeviceStatusFragment fragment, String message, String negativeLabel, String positiveLabel, boolean customerCopy) {
        this.fragment = fragment;
        this.message = message;
        this.negativeLabel = negativeLabel;
        this.positiveLabel = positiveLabel;
        this.customerCopy = customerCopy;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setNegativeButton(negativeLabel, null);
        builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (fragment instanceof FragmentTransactionDetail) {
                    ((FragmentTransactionDetail) fragment).printReceipt(customerCopy);
                } else {
                    ((FragmentTransactionDetailStaticQRApproval) fragment).printReceipt(customerCopy);
                }
            }
        });
        Dialog dialog = builder.create();
        // Only the buttons close it: back and outside taps don't.
        dialog.setCancelable(false);
        dialog.show();
    }
}
