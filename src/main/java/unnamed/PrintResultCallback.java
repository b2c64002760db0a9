/*
 * Handles a print result for the receipt fragment. Progress is always dismissed first. On success,
 * a customer copy returns to the menu; otherwise the user is asked whether to print the customer
 * copy. On failure, a retry dialog shows the message.
 */
package unnamed;

import android.graphics.Bitmap;

import com.ixnetor.mobey.fragment.FragPaymentShowReceipt;
import com.finexuscards.yippiepos.R;

public final class PrintResultCallback implements ValueChangeListener {

    public final FragPaymentShowReceipt fragment;
    public final Bitmap bitmap;

    public PrintResultCallback(FragPaymentShowReceipt fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void onValueChanged(String message, boolean isSuccess) {
        FragPaymentShowReceipt fragment = this.fragment;
        Bitmap bitmap = this.bitmap;

        fragment.dismissProgress();

        if (isSuccess) {
            if (fragment.customerCopy) {
                fragment.navigateBackToMenu();
            } else {
                fragment.showReceiptDialog(true, true, bitmap,
                    fragment.getString(R.string.print_customer_copy),
                    fragment.getString(R.string.btn_no),
                    fragment.getString(R.string.btn_yes));
            }
        } else {

            // A blank or whitespace-only message is replaced by the generic printer error text.
            if ("".equalsIgnoreCase(message.trim())) {
                message = fragment.getString(R.string.error_PRINTER);
            }

            // The retry dialog keeps the fragment's current customer-copy and signer flags, so a
            // retry repeats the same receipt.
            fragment.showReceiptDialog(fragment.customerCopy, fragment.hasSignerName, bitmap,
                message, fragment.getString(R.string.btn_cancel),
                fragment.getString(R.string.btn_retry));
        }
    }
}
