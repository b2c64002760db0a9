/*
 * Runnable that builds and shows a payment receipt alert for a sale-completion fragment. It offers
 * a button that only dismisses and a button that asks the fragment to reprint the receipt. The
 * message and labels are fixed at construction, and each run creates a new dialog from the
 * fragment's current activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragmentSaleCompletionDetail;
import com.finexuscards.yippiepos.R;

/* Shows the payment receipt dialog popup */
public final class ReceiptDialogTask implements Runnable {

	public final FragmentSaleCompletionDetail fragment;

	public final String message;

	public final String negativeLabel;

	public final String positiveLabel;

	/**
	 * Passed unchanged to reprintReceipt when the positive button is pressed.
	 */
	public final boolean closeOnPositive;

	public ReceiptDialogTask(final FragmentSaleCompletionDetail fragment,
					  final String message,
					  final String negativeLabel,
					  final String positiveLabel,
					  final boolean closeOnPositive) {
		this.fragment = fragment;
		this.message = message;
		this.negativeLabel = negativeLabel;
		this.positiveLabel = positiveLabel;
		this.closeOnPositive = closeOnPositive;
	}

	@Override
	public final void run() {
		// The fragment must still be attached here, since the builder needs its activity as
		// context.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
		builder.setTitle(R.string.payment_receipt);
		builder.setMessage(this.message);
		builder.setCancelable(true);
		/* Negative button only closes the dialog */
		builder.setNegativeButton(this.negativeLabel, null);
		/* Positive button listener */
		final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialogInterface, int which) {
				// Reads the final closeOnPositive field of the task, so it is always the
				// constructor value.
				fragment.reprintReceipt(closeOnPositive);
			}
		};
		builder.setPositiveButton(this.positiveLabel, listener);
		final Dialog dialog = builder.create();
		// This overrides the builder's setCancelable(true), so back presses and outside touches do
		// not close the dialog and the user has to pick a button.
		dialog.setCancelable(false);
		dialog.show();
	}
}
