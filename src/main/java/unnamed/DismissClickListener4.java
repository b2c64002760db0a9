package unnamed;

import android.content.DialogInterface;

/* Listener for dialog dismiss */
public final class DismissClickListener4 implements DialogInterface.OnClickListener {

	public final DialogOwner owner;

	public DismissClickListener4(final DialogOwner owner) {
		this.owner = owner;
	}

	/* Dismisses the dialog and notifies the host */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Dismiss runs first, so the host is told only after the dialog has closed.
		this.owner.outer.host.notifyDismissed();
	}
}
