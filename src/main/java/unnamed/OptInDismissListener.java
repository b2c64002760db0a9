/*
 * Dialog button handler that stores "true" under PREF_OPT_IN_NO_THANKS, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

public final class OptInDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MobeyUtils.setPreferenceString("PREF_OPT_IN_NO_THANKS", "true");
        dialogInterface.dismiss();
    }
}
