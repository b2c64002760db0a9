/*
 * Every button, whatever its which value, closes the dialog and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

//Just dismiss the dialog
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
