/*
 * Closes the dialog on any button press, whichever button was clicked.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissOnClickListener2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

    public DismissOnClickListener2() {
    }
}
