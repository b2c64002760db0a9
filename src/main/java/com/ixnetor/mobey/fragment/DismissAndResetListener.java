/*
 * Dialog click handler that closes the dialog for any button index, then calls
 * DeviceStatusFragment.postMoreFeaturesMenu.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

import unnamed.CardReaderDelegate;
import unnamed.DeviceStatusFragment;

public final class DismissAndResetListener implements DialogInterface.OnClickListener {
  public final CardReaderDelegate fragment;

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    DeviceStatusFragment.postMoreFeaturesMenu();
  }

  public DismissAndResetListener(CardReaderDelegate callback) {
    this.fragment = callback;
  }
}
