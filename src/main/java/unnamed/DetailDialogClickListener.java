/*
 * Dismisses the clicked dialog, then calls resendReceipt on the held transaction detail fragment.
 * The pressed button index is not checked.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragmentTransactionDetail;

public final class DetailDialogClickListener implements DialogInterface.OnClickListener {
    public final FragmentTransactionDetail detail;

    public DetailDialogClickListener(FragmentTransactionDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        detail.resendReceipt();
    }
}
