/*
 * Dialog button handler that dismisses the dialog whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

public final class OwnerDismissListener
        implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
