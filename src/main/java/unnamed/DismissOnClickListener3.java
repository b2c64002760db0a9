/*
 * Dialog button handler that dismisses its dialog whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissOnClickListener3 implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
