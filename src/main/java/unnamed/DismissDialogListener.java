package unnamed;

import android.content.DialogInterface;

/**
 * OnClickListener that dismisses the dialog.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {

    /**
     * @param dialog Dialog to dismiss
     * @param id     Button id (unused)
     */
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
