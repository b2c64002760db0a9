/*
 * Dialog button listener that dismisses the dialog it is attached to, whatever button index it
 * receives.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissDialogListener3 implements DialogInterface.OnClickListener {
    public DismissDialogListener3() {
        super();
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
