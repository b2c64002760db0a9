/*
 * Click listener that dismisses the dialog, ignoring which button fired the click.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
