/*
 * Dialog button listener that dismisses the dialog it belongs to, then calls onDialogDismissed on
 * the host reached through holder.outer.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissClickListener5 implements DialogInterface.OnClickListener {
    public final DialogHolder holder;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.holder.outer.host.onDialogDismissed();
    }

    public DismissClickListener5(DialogHolder dialogHolder) {
        this.holder = dialogHolder;
    }
}
