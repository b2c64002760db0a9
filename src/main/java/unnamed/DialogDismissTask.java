package unnamed;

import android.app.Dialog;

/**
 * Closes a dialog when run; posted to close an alert after a delay.
 */
public final class DialogDismissTask implements Runnable {
    public final Dialog dialog;

    public DialogDismissTask(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.dismiss();
    }
}
