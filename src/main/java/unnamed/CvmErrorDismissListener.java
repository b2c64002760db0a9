/*
 * Closes the dialog when one of its buttons is clicked.
 */
package unnamed;

import android.content.DialogInterface;

public final class CvmErrorDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
