package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragmentQRDuitNowConfirmation;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final ConfirmDialogOwner owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any button closes the dialog, then the confirmation fragment navigates back.
        dialog.dismiss();
        FragmentQRDuitNowConfirmation fragment = owner.parent.fragment;
        fragment.navigateBack();
    }

    public ConfirmClickListener(ConfirmDialogOwner owner) {
        super();
        this.owner = owner;
    }

}
