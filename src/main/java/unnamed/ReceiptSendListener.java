package unnamed;

import com.ixnetor.mobey.dialog.DialogSendReceipt;
import com.ixnetor.mobey.fragment.FragmentTransactionDetail;
import com.finexuscards.yippiepos.R;

/**
 * The transaction detail's answer to the send-receipt dialog: a send that failed on the way shows
 * a general error over the dialog, Done closes the dialog.
 */
public final class ReceiptSendListener implements DialogSendReceipt.ReceiptListener {
    public final FragmentTransactionDetail detail;
    public final DialogSendReceipt receiptDialog;

    public ReceiptSendListener(FragmentTransactionDetail detail, DialogSendReceipt receiptDialog) {
        this.detail = detail;
        this.receiptDialog = receiptDialog;
    }

    @Override
    public void onSent() {
        MobeyUtils.createAlertDialog(detail.getContext(), detail.getString(R.string.error),
                detail.getString(R.string.error_UNKNOWN), detail.getString(R.string.btn_ok),
                new DismissDialogHandler(), null, null);
    }

    @Override
    public void onDone() {
        receiptDialog.dismiss();
    }
}
