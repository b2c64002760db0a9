package unnamed;

import android.content.DialogInterface;

//Just dismiss the dialog
public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The same for every button, because which is ignored.
        dialog.dismiss();
    }
}
