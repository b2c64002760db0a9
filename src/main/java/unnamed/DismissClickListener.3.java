package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the dialog and does nothing else.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
