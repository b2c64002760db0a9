package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragmentQRDuitNow;

/* Listener for dialog dismiss */
public final class QrDuitNowFailedDismissListener implements DialogInterface.OnClickListener {

	public final FragmentQRDuitNow owner;

	public QrDuitNowFailedDismissListener(final FragmentQRDuitNow owner) {
		this.owner = owner;
	}

	/* Dismisses the dialog and returns the DuitNow QR screen to its menu */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Dismiss runs first, so the screen is left only after the dialog has closed.
		this.owner.navigateToMenu();
	}
}
