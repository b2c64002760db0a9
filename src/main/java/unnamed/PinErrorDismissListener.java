package unnamed;

import android.content.DialogInterface;

/**
 * Dismisses the dialog when the button is clicked.
 */
public final class PinErrorDismissListener implements DialogInterface.OnClickListener {

  /**
   * This only closes the dialog; no further action follows.
   */
  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }
}
