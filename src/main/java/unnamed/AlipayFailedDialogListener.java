package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragmentQRAlipayConfirmation;

/**
 * OK on a failed Alipay consumer-presented payment (declined, failed or an error while reading the
 * reply): closes the dialog and returns the confirmation screen to its menu.
 */
public final class AlipayFailedDialogListener implements DialogInterface.OnClickListener {
    public final FragmentQRAlipayConfirmation fragment;

    public AlipayFailedDialogListener(FragmentQRAlipayConfirmation fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.returnToMenu();
    }
}
