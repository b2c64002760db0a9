/*
 * Dismisses the given dialog when the view it is attached to is clicked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class CancelButtonDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public CancelButtonDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
