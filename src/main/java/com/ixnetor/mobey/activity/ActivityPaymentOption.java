/*
 * Lets the user pick how to pay an amount given by the launching intent, and reports the choice
 * through the activity result. onCreate reads the amount, the currency and three flags for extra
 * methods, fills the labels and starts a PaymentCancelTimer. The option views hand their clicks to
 * listener classes built with this activity. selectPaymentOption handles a method code: cash,
 * cheque and fund-transfer codes first open a reused dialog for customer and cashier details,
 * while any other code returns RESULT_OK at once. A GenericEvent received while the activity is
 * started ends it as cancelled.
 */
package com.ixnetor.mobey.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentType;
import com.finexuscards.yippiepos.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.ActionClickListener;
import unnamed.AdditionalInfoClickListener;
import unnamed.AdditionalInfoConfirmListener;
import unnamed.CurrencyUtil;
import unnamed.GenericEvent;
import unnamed.MobeyUtils;
import unnamed.PaymentOptionClickListener;
import unnamed.DuitNowOrCancelClickListener;

public class ActivityPaymentOption extends BaseActivity {
    public static final Logger logger = LoggerFactory.getLogger(ActivityPaymentOption.class);
    @BindView(R.id.aPlusQrPaymentOption)
    LinearLayout aPlusQrPaymentOption;

    /**
     * Taken from the 'Amount' extra. It must parse as a long for onCreate to succeed, and it is
     * sent back unchanged in the RESULT_OK intent.
     */
    public String amount;
    @BindView(R.id.btnCancel)
    Button btnCancel;

    @BindView(R.id.cardPaymentOption)
    LinearLayout cardPaymentOption;
    public Dialog dialog2;
    @BindView(R.id.duitnowQrPaymentOption)
    LinearLayout duitNowPaymentOption;
    /**
     * Built on the first selection that needs extra details and kept for later ones, so one dialog
     * instance serves every such selection. onDestroy dismisses it.
     */
    public Dialog enterInfoDialog;
    @BindView(R.id.layoutOtherPaymentOption)
    LinearLayout layoutOtherPaymentOption;
    public Dialog otherDialog;

    @BindView(R.id.main_layout)
    RelativeLayout rootLayout;
    /**
     * The three support flags come from intent extras and default to false when absent. If all
     * three are false, the 'other' option is hidden.
     */
    public boolean supportsCash;
    public boolean supportsCheque;
    public boolean supportsFundTransfer;
    /**
     * Holds the running PaymentCancelTimer, since CountDownTimer.start returns the timer itself.
     * It is null until onCreate assigns it.
     */
    public CountDownTimer timer = null;
    @BindView(R.id.tvAmount)
    TextView tvTransAmount;
    @BindView(R.id.tvCurrency)
    TextView tvTransCurrency;

    @Override
    public final void onCreate(Bundle bundle) {
        logger.info("[{}] onCreate", "ActivityPaymentOption");
        super.onCreate(bundle);
        setContentView(R.layout.activity_vmc_payment_option);
        ButterKnife.bind(this);
        getWindow().getDecorView().setSystemUiVisibility(2);
        // Once started here, the countdown stops only through onStop, onDestroy or
        // selectPaymentOption, whichever comes first.
        this.timer = new PaymentCancelTimer(this).start();
        setScreenBrightness(1.0f);
        new SweetAlertDialog(this, 5).setCancelable(false);
        // getExtras returns null for an intent with no extras, and that would throw on the next
        // line, so callers must supply Amount and CrcyCd.
        Bundle extras = getIntent().getExtras();
        this.amount = extras.getString("Amount");
        String currencyCode = extras.getString("CrcyCd");
        this.tvTransCurrency.setText(CurrencyUtil.getAlphaCode(currencyCode));
        // Long.parseLong throws NumberFormatException for null or for text such as '12.50'. Amount
        // must be a plain integer string such as '1250', which parses to 1250 before being handed
        // to CurrencyUtil with the currency code.
        this.tvTransAmount.setText(CurrencyUtil.formatMinorUnits(Long.parseLong(this.amount), currencyCode));
        this.supportsCash = extras.getBoolean("FIELD_SUPPORT_CASH", false);
        this.supportsCheque = extras.getBoolean("FIELD_SUPPORT_CHEQUE", false);
        this.supportsFundTransfer = extras.getBoolean("FIELD_SUPPORT_FUND_TRANSFER", false);
        // One true flag is enough to show the option. For example, cash false, cheque true and
        // fund transfer false still shows it.
        if (this.supportsCash || this.supportsCheque || this.supportsFundTransfer) {
            this.layoutOtherPaymentOption.setVisibility(View.VISIBLE);
        } else {
            this.layoutOtherPaymentOption.setVisibility(View.GONE);
        }
        // Orientation mode 1 turns the whole layout by 180 degrees, and any other value leaves it
        // upright.
        if (MobeyUtils.getScreenOrientationMode() == 1) {
            this.rootLayout.setRotation(180.0f);
        } else {
            this.rootLayout.setRotation(0.0f);
        }
        // PaymentOptionClickListener and DuitNowOrCancelClickListener each serve two views, which
        // are told apart by the index passed in.
        this.cardPaymentOption.setOnClickListener(new PaymentOptionClickListener(this, 0));
        this.duitNowPaymentOption.setOnClickListener(new DuitNowOrCancelClickListener(this, 0));
        this.aPlusQrPaymentOption.setOnClickListener(new ActionClickListener(this, 1));
        this.layoutOtherPaymentOption.setOnClickListener(new PaymentOptionClickListener(this, 1));
        this.btnCancel.setOnClickListener(new DuitNowOrCancelClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        logger.info("[{}] onDestroy", "ActivityPaymentOption");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // After onStop has already cancelled the timer, cancelling again has no further effect.
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Each dialog is dismissed only if it was created, so no dialog window is left showing
        // once the activity is gone.
        Dialog dialog3 = this.dialog2;
        if (dialog3 != null) {
            dialog3.dismiss();
        }
        Dialog dialog4 = this.enterInfoDialog;
        if (dialog4 != null) {
            dialog4.dismiss();
        }
        Dialog dialog5 = this.otherDialog;
        if (dialog5 != null) {
            dialog5.dismiss();
        }
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop while registered. Any
     * GenericEvent, whatever it carries, finishes the activity with RESULT_CANCELED and
     * isCancelledByUser set to true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGenericEvent(GenericEvent genericEvent) {
        logger.info("[{}] Received GenericEvent. Event type: {}", "ActivityPaymentOption", "CANCEL_AT_VMC");
        Intent intent = new Intent();
        intent.putExtra("isCancelledByUser", true);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public final void onStart() {
        logger.info("[{}] onStart", "ActivityPaymentOption");
        super.onStart();
        // Pairs with unregistering in onStop, so events reach this activity only while it is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        logger.info("[{}] onStop", "ActivityPaymentOption");
        super.onStop();
        EventBus.getDefault().unregister(this);
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Compares the code case-insensitively: a code that differs from CHEQUE's code only in letter
     * case still counts as cheque. A null code throws NullPointerException at the first
     * equalsIgnoreCase.
     */
    public final void selectPaymentOption(String paymentMethod) {
        logger.info("[{}] onPaymentOptionClick", "ActivityPaymentOption");
        // The timer is stopped before either branch, so the countdown no longer runs while the
        // choice is being handled.
        if (this.timer != null) {
            logger.info("[{}] onPaymentOptionClick cancelTimer", "ActivityPaymentOption");
            this.timer.cancel();
        }
        if (paymentMethod.equalsIgnoreCase(ThirdAppPaymentType.CASH.code) || paymentMethod.equalsIgnoreCase(ThirdAppPaymentType.CHEQUE.code) || paymentMethod.equalsIgnoreCase(ThirdAppPaymentType.FUND_TRANSFER.code)) {
            logger.info("[{}] Show dialog enter additional info", "ActivityPaymentOption");
            CountDownTimer countDownTimer = this.timer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The dialog is built on first use and kept, and later calls rebind its buttons to the
            // chosen method and show it again.
            if (this.enterInfoDialog == null) {
                this.enterInfoDialog = new Dialog(this);
                this.enterInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.enterInfoDialog.setContentView(R.layout.bg_dialog_enter_info_layout);
                Window window = this.enterInfoDialog.getWindow();
                // If the dialog has no window, nothing is shown on this call. enterInfoDialog
                // stays assigned, though, so the next qualifying call takes the rebind branch
                // below.
                if (window != null) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.gravity = Gravity.CENTER;
                    window.setAttributes(attributes);
                    Button confirmButton = (Button) this.enterInfoDialog.findViewById(R.id.btn_confirm);
                    Button skipButton = (Button) this.enterInfoDialog.findViewById(R.id.btn_skip);
                    EditText customerNameInput = (EditText) this.enterInfoDialog.findViewById(R.id.edt_cus_name);
                    EditText customerIdInput = (EditText) this.enterInfoDialog.findViewById(R.id.edt_cus_id);
                    EditText cashierNameInput = (EditText) this.enterInfoDialog.findViewById(R.id.edt_cashier_name);
                    // Both listeners get the three inputs and this call's method code, so confirm
                    // and skip act for the method chosen now.
                    confirmButton.setOnClickListener(new AdditionalInfoConfirmListener(this, customerNameInput, customerIdInput, cashierNameInput, paymentMethod));
                    skipButton.setOnClickListener(new AdditionalInfoClickListener(this, customerNameInput, customerIdInput, cashierNameInput, paymentMethod));
                    this.enterInfoDialog.show();
                } else {
                    return;
                }
            } else {
                // The listeners are rebuilt because each holds the method code it was made with.
                // For example, after picking cash and then cheque, the old listeners would still
                // carry cash.
                EditText customerNameInput = (EditText) this.enterInfoDialog.findViewById(R.id.edt_cus_name);
                EditText customerIdInput = (EditText) this.enterInfoDialog.findViewById(R.id.edt_cus_id);
                EditText cashierNameInput = (EditText) this.enterInfoDialog.findViewById(R.id.edt_cashier_name);
                ((Button) this.enterInfoDialog.findViewById(R.id.btn_confirm)).setOnClickListener(new AdditionalInfoConfirmListener(this, customerNameInput, customerIdInput, cashierNameInput, paymentMethod));
                ((Button) this.enterInfoDialog.findViewById(R.id.btn_skip)).setOnClickListener(new AdditionalInfoClickListener(this, customerNameInput, customerIdInput, cashierNameInput, paymentMethod));
                this.enterInfoDialog.show();
            }
        } else {
            // Any code outside the three extra-detail methods ends the activity here, giving the
            // caller RESULT_OK with PaymentMethod and the original Amount string.
            Intent intent = new Intent();
            intent.putExtra("PaymentMethod", paymentMethod);
            intent.putExtra("Amount", this.amount);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
