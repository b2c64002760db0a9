package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class AppDialogFragment extends androidx.fragment.app.DialogFragment
{
    public AppDialogFragment(){
        super();
    }

    public AppDialogFragment(final int contentLayoutId) {

        super(contentLayoutId);
    }

    /**
     * Only AppCompat dialogs are styled here; any other dialog gets the parent's setup.
     */
    @Override
    public void setupDialog(final Dialog dialog, final int style) {
        if (dialog instanceof androidx.appcompat.app.AppCompatDialog) {
            final androidx.appcompat.app.AppCompatDialog appCompatDialog = (androidx.appcompat.app.AppCompatDialog)dialog;
            switch (style) {
                default: {
                    return;
                }
                // Value 3 adds flags 24 (FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCHABLE). It then falls
                // through to the no-title request that 1 and 2 share.
                case 3: {
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                // falls through
                case 1:
                case 2: {
                    appCompatDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                }
            }
        }
        else {
            super.setupDialog(dialog, style);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        // This always builds an AppCompatDialog with the fragment's theme, so setupDialog takes its first branch
        // unless this method is overridden.
        return new androidx.appcompat.app.AppCompatDialog(this.getContext(), this.getTheme());
    }
}
