/*
 * Dialog button handler that only dismisses the dialog holding the button.
 */
package unnamed;

import android.content.DialogInterface;

public final class LoginErrorDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
