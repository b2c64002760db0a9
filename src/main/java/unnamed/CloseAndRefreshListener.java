/*
 * Dialog button listener that dismisses the dialog and then calls refreshInit on the page reached
 * through the holder's outer object, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

public final class CloseAndRefreshListener implements DialogInterface.OnClickListener {
    public final CloseRefreshHolder holder;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.holder.outer.page.refreshInit();
    }

    // Constructor to inject the parent
    public CloseAndRefreshListener(final CloseRefreshHolder holder) {
        this.holder = holder;
    }
}
