/*
 * Dialog button handler that dismisses the dialog, then finishes the host's activity with
 * RESULT_OK and a true isEnabledBio extra.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/** Returns to the calling activity with biometrics marked as enabled. */

public final class EnableBioClickListener implements DialogInterface.OnClickListener {
    public final BiometricRegisterCallback host;

    public EnableBioClickListener(BiometricRegisterCallback host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        dlg.dismiss();
        Intent intent = new Intent();
        intent.putExtra("isEnabledBio", true);
        // setResult has to come before finish so the result is attached when the activity closes.
        host.activity.setResult(Activity.RESULT_OK, intent);
        host.activity.finish();
    }
}
