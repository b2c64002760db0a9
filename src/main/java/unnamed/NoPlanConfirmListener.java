package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.activity.ActivityVISInstallment;

/**
 * OK of the "no installment plan" dialog: closes it; the card can still be paid in full.
 */
public final class NoPlanConfirmListener implements DialogInterface.OnClickListener {
    public final ActivityVISInstallment activity;

    public NoPlanConfirmListener(ActivityVISInstallment activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
