package unnamed;

import android.content.Intent;

import com.ixnetor.mobey.activity.ActivityPinConfirmation;
import com.ixnetor.mobey.activity.ActivityTransactionPIN;
import com.finexuscards.yippiepos.R;

/**
 * Handles the server response after the PIN has been entered.
 * <p>
 * Enables the transaction PIN or opens the transaction PIN setup when the
 * response code allows it, otherwise shows the failure message.
 * </p>
 */
public final class PinConfirmationCallback implements SingleCallback {
  public final ActivityPinConfirmation activity;
  
  @Override
  public final void onSuccess(final Object result) {
    final RespCdInfo response = (RespCdInfo) result;
    // Loading is hidden before any branch, so it stays hidden even if handling below throws.
    ActivityPinConfirmation.dismissLoading(this.activity);
    try {
      final int respCode = response.respCode;
      final String respMsg;
      switch (respCode) {
        // Code 2 is the only success path; every other code shows the failure dialog.
        case 2:
          if (SessionStore.INSTANCE.hasSetupTransactionPin()) {
            ActivityPinConfirmation.enableTransactionPin(this.activity);
            // The processing flag is set only when an existing transaction PIN is enabled.
            this.activity.isProcessing = true;
          } else {
            final Intent transPin = new Intent(this.activity, ActivityTransactionPIN.class);
            transPin.putExtra("IS_SETUP_TRANSACTION_PIN", true);
            // The activity's result handling must match request code 1.
            this.activity.startActivityForResult(transPin, 1);
          }
          break;
        default:
          // The numeric code is converted to its string form before the message lookup.
          final String rspCd = MeasurementUtils.toCode(respCode);
          respMsg = MobeyUtils.getResponseCodeMessage(this.activity, rspCd);
          //show failure dialog
          MobeyUtils.createAlertDialog(
            this.activity,
            this.activity.getString(R.string.failed),
            respMsg,
            this.activity.getString(R.string.btn_ok),
            new DismissOnClickListener(), //on ok
            null,
            null
          );
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onError(final Throwable throwable) {
    ActivityPinConfirmation.dismissLoading(this.activity);
    // The message comes from the throwable's localized message, which may be null.
    final String connErr = MobeyUtils.getConnectionErrorMessage(throwable.getLocalizedMessage());
    MobeyUtils.createAlertDialog(
      this.activity,
      this.activity.getString(R.string.error),
      connErr,
      this.activity.getString(R.string.btn_ok),
      new PinErrorDismissListener(), //on ok
      null,
      null
    );
  }
  
  // Constructor to inject the parent activity
  public PinConfirmationCallback(final ActivityPinConfirmation activity) {
    this.activity = activity;
  }
  
}
