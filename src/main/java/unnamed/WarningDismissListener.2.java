package unnamed;

import android.content.DialogInterface;

/**
 * Simple listener that dismisses the warning dialog.
 */
public final class WarningDismissListener implements DialogInterface.OnClickListener {

    /**
     * This only closes the dialog; nothing else happens on the button press.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

}
