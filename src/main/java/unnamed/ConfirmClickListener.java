/*
 * Dismisses the dialog and sends the owning DuitNowStatusTask's fragment back, whichever dialog
 * button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragmentQRDuitNowConfirmation;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final DuitNowStatusTask owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        FragmentQRDuitNowConfirmation fragment = owner.fragment;
        fragment.navigateBack();
    }

    public ConfirmClickListener(DuitNowStatusTask owner) {
        super();
        this.owner = owner;
    }

}
