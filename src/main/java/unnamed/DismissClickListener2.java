/*
 * Dismisses the dialog whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissClickListener2
        implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
