package unnamed;

import android.app.Dialog;

/** Holds the dialog that DismissBothDialogsListener closes together with the clicked one. */
public final class DialogHost {
    public Dialog dialog;
}
