package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragmentQRAlipayPlus;

/**
 * Refresh on the "QR is expired" dialog of the Alipay+ QR screen: closes the dialog and asks for a
 * new QR code.
 */
public final class ExpiredQrRefreshListener implements DialogInterface.OnClickListener {
    public final FragmentQRAlipayPlus fragment;

    public ExpiredQrRefreshListener(FragmentQRAlipayPlus fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.requestQRCode();
    }
}
