package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixnetor.mobey.activity.ActivityVISInstallment;

/**
 * Cancel of the "no installment plan" dialog: leaves the installment screen as Up does, returning
 * RESULT_CANCELED with the intent that started it.
 */
public final class NoPlanCancelListener implements DialogInterface.OnClickListener {
    public final ActivityVISInstallment activity;

    public NoPlanCancelListener(ActivityVISInstallment activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(Activity.RESULT_CANCELED, activity.getIntent());
        activity.finish();
    }
}
