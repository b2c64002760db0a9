package unnamed;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.ixnetor.mobey.dialog.DialogPaymentReceived;
import com.finexuscards.yippiepos.R;

/**
 * After the merchant copy printed: asks whether to print the customer copy. Yes prints it, No
 * only closes the question.
 */
public final class PrintCustomerCopyTask implements Runnable {
    public final DialogPaymentReceived dialog;

    public PrintCustomerCopyTask(DialogPaymentReceived dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getActivity())
                .setTitle(R.string.payment_receipt)
                .setMessage(R.string.print_customer_copy)
                .setNegativeButton(R.string.btn_no, null)
                .setPositiveButton(R.string.btn_yes, (prompt, which) -> dialog.printReceipt(true, dialog.transaction));
        Dialog prompt = builder.create();
        prompt.setCancelable(false);
        prompt.show();
    }
}
