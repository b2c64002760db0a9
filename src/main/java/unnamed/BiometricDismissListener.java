package unnamed;

import android.content.DialogInterface;

/**
 * Listener that dismisses the dialog when the button is clicked.
 */
public final class BiometricDismissListener implements DialogInterface.OnClickListener {
  
  /**
   * This only closes the dialog; no further action follows the button press.
   */
  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }
  
}
