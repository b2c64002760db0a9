package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.activity.ActivityTransactionPIN;

/**
 * After a confirmation that did not match the first entry, the confirmation is typed again.
 */
public final class PinMismatchDialogListener implements DialogInterface.OnClickListener {
    public final ActivityTransactionPIN activity;

    public PinMismatchDialogListener(ActivityTransactionPIN activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.pinInput = "";
        activity.resetPinDots();
    }
}
