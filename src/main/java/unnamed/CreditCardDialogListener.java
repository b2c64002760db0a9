/*
 * Dialog click listener for the credit card connection screen; any button posts the more-features
 * menu through DeviceStatusFragment.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragMoreFeatureConnectCreditCard;

/**
 * Handles the button click for the credit card connection dialog.
 */
public final class CreditCardDialogListener implements DialogInterface.OnClickListener {

  public final FragMoreFeatureConnectCreditCard fragment;

  public CreditCardDialogListener(final FragMoreFeatureConnectCreditCard frag) {
    this.fragment = frag;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    // The dialog is not dismissed here, and the button index is not checked.
    DeviceStatusFragment.postMoreFeaturesMenu();
  }

}
