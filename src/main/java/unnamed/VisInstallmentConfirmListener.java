/*
 * Confirm-button handler for the VIS installment dialog. It dismisses the dialog and finishes the
 * activity with RESULT_OK, returning the activity's own launch intent with installment extras
 * added.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ixnetor.mobey.activity.ActivityVISInstallment;

public final class VisInstallmentConfirmListener implements DialogInterface.OnClickListener {
    public final ActivityVISInstallment activity;

    public VisInstallmentConfirmListener(ActivityVISInstallment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = activity.getIntent();
        // The extras mark this as a VIS payment paid in full and carry the event data, the decoded
        // data, the processing type and an ID read from encrypted preferences.
        Bundle bundle = new Bundle();
        bundle.putString("EVENT_DATA", activity.eventData);
        bundle.putString("MPOSID", MobeyUtils.readEncryptedPref(MobeyUtils.getDeviceSerialOrReader()));
        bundle.putSerializable("decodeData", activity.decodeData);
        bundle.putBoolean("isVISPayment", true);
        bundle.putString("processingType", activity.processingType);
        bundle.putBoolean("isPayInFull", true);
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
