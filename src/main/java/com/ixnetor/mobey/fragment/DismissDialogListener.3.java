package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

/**
 * Dialog button handler that only closes the dialog, whichever button was pressed.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
  }
}
