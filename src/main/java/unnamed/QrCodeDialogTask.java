/*
 * A Runnable so the fragment's camera permission dialog can be shown from a posted task; run calls
 * show directly, so the dialog must already exist when it runs.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppConsumerPresentedQRCode;

/**
 * Shows the consumer-presented QR fragment's camera permission dialog.
 */
public final class QrCodeDialogTask implements Runnable {
    public final FragmentPaymentSaleThirdAppConsumerPresentedQRCode fragment;

    public QrCodeDialogTask(FragmentPaymentSaleThirdAppConsumerPresentedQRCode fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.permissionDialog.show();
    }
}
