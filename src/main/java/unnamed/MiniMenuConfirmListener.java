package unnamed;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.ixnetor.mobey.dialog.DialogShareEReceipt;
import com.ixnetor.mobey.fragment.FragmentMiniMenuMode;
import com.ixnetor.mobey.fragment.FragmentTransactionDetail;

/**
 * One button listener shared by two screens. actionType picks the branch, and target must have the
 * matching type: 2 the mini menu mode confirm button, any other value the transaction detail's
 * resend-receipt button.
 */
public final class MiniMenuConfirmListener implements View.OnClickListener {
   public final Object target;
   public final int actionType;

   public MiniMenuConfirmListener(Object target, int actionType) {
      this.target = target;
      this.actionType = actionType;
   }

   @Override
   public final void onClick(View v) {
      if (actionType == 2) {
         FragmentMiniMenuMode.confirmModeToggle((FragmentMiniMenuMode) target);
         return;
      }
      // The detail screen is the dialog's listener: email opens the send-receipt dialog, share
      // fetches the receipt and opens the share sheet.
      FragmentTransactionDetail detail = (FragmentTransactionDetail) target;
      DialogShareEReceipt dialog = new DialogShareEReceipt();
      dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
      dialog.listener = detail;
      detail.showResendReceiptDialog(dialog);
   }
}
