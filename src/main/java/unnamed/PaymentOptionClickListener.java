/*
 * Click handler for the payment option screen, with its behaviour fixed by mode at construction.
 * Mode 0 selects card payment at once. Any other mode logs and shows a dialog of other payment
 * methods, which is built on first use and stored in the activity's dialog2 field so later clicks
 * only show it again. While the dialog is built, the cash, cheque and fund transfer rows are
 * hidden according to the activity's support flags, and each button gets a listener bound to the
 * activity.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.mobey.activity.ActivityPaymentOption;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentType;
import com.finexuscards.yippiepos.R;

import org.slf4j.Logger;

public final class PaymentOptionClickListener implements View.OnClickListener {

    /**
     * 0 means card payment; every other value opens the other-payment dialog.
     */
    public final int mode;
    public final ActivityPaymentOption activity;

    @Override
    public final void onClick(View view) {
        switch(mode)
        {
            case 0:
            {
                this.activity.selectPaymentOption(ThirdAppPaymentType.CARD_PAYMENT.code);
                return;
            }
            default:
            {
                Logger logger = ActivityPaymentOption.logger;
                logger.info("[{}] Show dialog other payment", "ActivityPaymentOption");
                // The dialog is built once and reused on later clicks
                if(this.activity.dialog2==null) {
                    this.activity.dialog2 = new Dialog(this.activity);
                    // Window features must be requested before
                    // setContentView, or the call throws.
                    this.activity.dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    this.activity.dialog2.setContentView(R.layout.bg_dialog_other_payment_option);
                    Window window = this.activity.dialog2.getWindow();
                    // On a null window the click returns without showing anything; dialog2 is
                    // already set, so the next click skips this block and shows the dialog without
                    // the layout, background or listener setup below.
                    if (window == null) {
                        return;
                    }
                    // MATCH_PARENT width and WRAP_CONTENT height, so the dialog
                    // spans the screen width.
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    // Replaces the default window background with a transparent one, so only what
                    // the content layout draws is visible.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.gravity = Gravity.CENTER;
                    window.setAttributes(layoutParams);
                    LinearLayout cashLayout = this.activity.dialog2.findViewById(R.id.layCash);
                    ImageView cashButton = this.activity.dialog2.findViewById(R.id.btn_cash);
                    LinearLayout chequeLayout = this.activity.dialog2.findViewById(R.id.layCheque);
                    ImageView chequeButton = this.activity.dialog2.findViewById(R.id.btn_cheque);
                    LinearLayout fundTransferLayout = this.activity.dialog2.findViewById(R.id.layFundTransfer);
                    ImageView fundTransferButton = this.activity.dialog2.findViewById(R.id.btn_fundTransfer);
                    TextView cancelButton = this.activity.dialog2.findViewById(R.id.btn_cancel);

                    // GONE removes hidden rows from layout entirely; the support flags are read
                    // only when the dialog is first built, so later changes to them do not affect
                    // the reused dialog.
                    if (!this.activity.supportsCash) {
                        cashLayout.setVisibility(View.GONE);
                    }
                    if (!this.activity.supportsCheque) {
                        chequeLayout.setVisibility(View.GONE);
                    }
                    if (!this.activity.supportsFundTransfer) {
                        fundTransferLayout.setVisibility(View.GONE);
                    }
                    // Listeners are bound to the activity, not the dialog, and are set even on
                    // buttons inside hidden rows.
                    cashButton.setOnClickListener(new CashPaymentClickListener(activity));
                    chequeButton.setOnClickListener(new ChequePaymentClickListener(activity));
                    fundTransferButton.setOnClickListener(new FundTransferPaymentClickListener(activity));
                    cancelButton.setOnClickListener(new CancelOtherPaymentClickListener(activity));
                }
                this.activity.dialog2.show();
                return;
            }
        }
    }

    public PaymentOptionClickListener(ActivityPaymentOption activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
