/*
 * Dialog click listener that, for any button, dismisses the dialog and then asks the owning QR
 * fragment to request a new QR code.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragmentQRDuitNow;

public final class QrDuitNowDismissListener implements DialogInterface.OnClickListener {
    public final FragmentQRDuitNow owner;

    public QrDuitNowDismissListener(FragmentQRDuitNow owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss(); // Dismiss this current Dialog
        FragmentQRDuitNow fragmentQRDuitNow = this.owner;
        // Retrieve QR Code Again
        fragmentQRDuitNow.requestQrCode();
    }
}
