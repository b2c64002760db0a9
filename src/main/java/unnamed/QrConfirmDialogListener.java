package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragmentQRAlipayPlusConfirmation;

/**
 * OnClickListener that dismisses the dialog and returns the confirmation fragment to its menu.
 */
public final class QrConfirmDialogListener implements DialogInterface.OnClickListener {

    public final FragmentQRAlipayPlusConfirmation owner;

    public QrConfirmDialogListener(FragmentQRAlipayPlusConfirmation owner) {
        this.owner = owner;
    }

    /**
     * @param dialog Dialog to dismiss
     * @param id     Button id (unused)
     */
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        FragmentQRAlipayPlusConfirmation outer = owner;
        int DEFAULT_COUNT = FragmentQRAlipayPlusConfirmation.DEFAULT_COUNT;
        outer.returnToMenu();
    }
}
