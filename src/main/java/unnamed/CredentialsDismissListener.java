/*
 * Dialog button handler whose only effect is dismissing the clicked dialog.
 */
package unnamed;

import android.content.DialogInterface;

public final class CredentialsDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
