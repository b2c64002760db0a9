/*
 * Dialog button listener that closes the dialog it was clicked in; the button index is ignored, so
 * every button behaves the same.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
