/*
 * Closes the dialog that raised the click, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissDialogListener4 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
