/*
 * A dialog button listener whose onClick does nothing.
 */
package unnamed;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // intentionally empty
    }
}
