/*
 * Dismisses the dialog on any button click.
 */
package unnamed;

import android.content.DialogInterface;

public final class SimpleDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
