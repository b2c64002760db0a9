package unnamed;

import android.app.Dialog;
import android.os.Bundle;

public class AppDialogFragment extends androidx.fragment.app.DialogFragment
{
    public AppDialogFragment(){
        super();
    }

    public AppDialogFragment(final int subwindowView) {

        super(subwindowView);
    }

    /**
     * Only AppCompat g dialogs are styled here; any other dialog gets the parent's setup.
     */
    @Override
    public void setupDialog(final Dialog dialog, final int n) {
        if (dialog instanceof androidx.appcompat.app.AppCompatDialog) {
            final androidx.appcompat.app.AppCompatDialog g = (androidx.appcompat.app.AppCompatDialog)dialog;
            switch (n) {
                default: {
                    return;
                }
                // Value 3 adds flags 24 (FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCHABLE). It then falls
                // through to the no-title request that 1 and 2 share.
                case 3: {
                    dialog.getWindow().addFlags(24);
                }
                // falls through
                case 1:
                case 2: {
                    g.supportRequestWindowFeature(1);
                }
            }
        }
        else {
            super.setupDialog(dialog, n);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        // This always builds a g with the fragment's theme, so setupDialog takes its first branch
        // unless this method is overridden.
        return new androidx.appcompat.app.AppCompatDialog(this.getContext(), this.getTheme());
    }
}
