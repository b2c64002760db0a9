/*
 * Runs the sale-entry screen. A numeric keypad fills a transaction amount, tips and cashback, and
 * a tax amount is derived from the session tax rate. The charge button hands the collected amounts
 * to the flow of the chosen payment method. onCreateView reads currency, fixed amounts and tax
 * rate from SessionStore, prefills the views and wires touch listeners that set selectedField;
 * onClick then uses selectedField to pick which display and digit buffer each keypress edits.
 * calculateTotalAmount and buildPaymentJson re-parse the TextViews' text, so every amount change
 * must reach those views, while currentTotal guards each keypress against an upper limit.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.adapter.KeyboardView;
import com.ixnetor.mobey.dialog.DialogArrayAdapterAlipay;
import com.finexuscards.yippiepos.R;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.util.HashMap;

import unnamed.AppEvent;
import unnamed.CurrencyUtil;
import unnamed.DeviceMonitor;
import unnamed.DeviceStatusFragment;
import unnamed.GpsLocator;
import unnamed.MobeyUtils;
import unnamed.MonitorStatus;
import unnamed.PaymentMethodListener;
import unnamed.SessionStore;
import org.greenrobot.eventbus.EventBus;
import unnamed.StringUtils;

/**
 * A fragment that is its own keypad click listener, payment-method listener and device-monitor
 * listener. The monitor callbacks are empty, so its work lies in the keypad, touch and charge
 * handlers that onCreateView sets up.
 */
public class FragmentPaymentSale extends DeviceStatusFragment implements DeviceMonitor.Listener, View.OnClickListener, PaymentMethodListener {
    @BindView(R.id.btnPaymentSaleCharge)
    Button btnCharge;

    @BindView(R.id.btnPaymentMethod)
    Button btnPaymentMethod;

    @BindView(R.id.imv_payment_method)
    ImageView imvPaymentMethod;

    @BindView(R.id.keyboard_num)
    KeyboardView keyboardView;

    @BindView(R.id.paymentSaleCashbackLayout)
    LinearLayout layoutCashback;

    @BindView(R.id.paymentSaleGstLayout)
    LinearLayout layoutGst;

    @BindView(R.id.layout_sale_des)
    LinearLayout layoutSaleDes;

    @BindView(R.id.paymentSaleTipsLayout)
    LinearLayout layoutTips;

    /**
     * Found with findViewById in onCreateView rather than by binding. It carries the border
     * highlight for the transaction-amount field, and its touch listener selects that field.
     */
    public LinearLayout transAmountLayout;

    @BindView(R.id.tv_cashback_title)
    TextView tvCashBackTitle;

    @BindView(R.id.txtPaymentSaleCashback)
    TextView tvCashbackAmount;

    @BindView(R.id.txtCurrencyPaymentSale)
    TextView tvCurrency;

    @BindView(R.id.txtPaymentSaleGst)
    TextView tvGst;

    @BindView(R.id.txtGstRate)
    TextView tvGstRate;

    @BindView(R.id.tv_payment_sale_total)
    TextView tvTotal;

    @BindView(R.id.txtTotalPaymentSaleTransactionAmount)
    TextView tvTotalAmount;

    @BindView(R.id.txtPaymentSaleDescription)
    EditText txtDescription;

    @BindView(R.id.txtPaymentSaleTips)
    TextView txtTipsAmount;
    /**
     * Looked up in onCreateView rather than bound. It must be set before onClick,
     * calculateTotalAmount or buildPaymentJson run, since all three read its text.
     */
    public TextView transactionAmountView;
    public FragmentPaymentMethodDialog paymentMethodDialog;
    /**
     * Used as the request code when the camera permission is asked for again from the denial
     * dialog.
     */
    public static final int NO_FLAG = 0;
    public DialogArrayAdapterAlipay alipayDialog;
    public String gpsLocation;
    /**
     * Kept so onStop can dismiss the permission-denied dialog if it is still showing.
     */
    public AlertDialog errorDialog;

    /**
     * Tracks which field the numpad is targeting.
     * Values: "TRANSACTION_AMOUNT", "TIPS", "CASHBACK"
     */
    public String selectedField = "";
    // Digit-shift buffers for tips, cashback and transaction amount
    public final StringBuilder tipsDigits = new StringBuilder();
    /**
     * Each buffer holds only the digits typed for its own field. onClick appends a key, parses the
     * whole string as a long and passes it to CurrencyUtil.fromMinorUnits, and "C" empties the
     * buffer.
     */
    public final StringBuilder cashbackDigits = new StringBuilder();
    public final StringBuilder amountDigits = new StringBuilder();
    /**
     * Numeric currency code from the session, falling back to "458" when none is stored; every
     * parse and format call in this class takes it.
     */
    public String currencyCode;
    // Fixed amount and running total
    public BigDecimal fixedAmount = null;
    /**
     * Running sum that onClick compares with the 9999999999.99 ceiling before accepting a digit.
     * It starts as the fixed amount plus its tax and is set to zero by any "C" press.
     */
    public BigDecimal currentTotal = null;

    /**
     * Converts density-independent pixels to whole pixels using the display metrics, truncating
     * the float result; at density 2.0, dpToPixels(4) gives 8. It needs an attached activity.
     */
    public final int dpToPixels(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getActivity().getResources().getDisplayMetrics());
    }
    /**
     * Builds the payment JSON from the amount fields, the description and the total.
     */
    public final String buildPaymentJson() {
        // Each amount is read back from the displayed text, so the JSON carries what the user
        // sees, including fee and tax values prefilled into the tips and cashback fields.
        BigDecimal amount = CurrencyUtil.parseAmount(transactionAmountView.getText().toString().trim(), currencyCode);
        BigDecimal tips = CurrencyUtil.parseAmount(txtTipsAmount.getText().toString().trim(), currencyCode);
        BigDecimal cashback = CurrencyUtil.parseAmount(tvCashbackAmount.getText().toString().trim(), currencyCode);
        BigDecimal gst = CurrencyUtil.parseAmount(tvGst.getText().toString().trim(), currencyCode);

        // Every value is a string, so Gson writes a flat object of string fields. HashMap fixes no
        // key order, so readers must look fields up by name.
        HashMap<String, String> map = new HashMap<>();
        map.put("JSON_KEY_AMOUNT", amount.toString());
        map.put("JSON_KEY_TIPS", tips.toString());
        map.put("JSON_KEY_CASHBACK", cashback.toString());
        map.put("JSON_KEY_GST", gst.toString());
        map.put("JSON_KEY_DESCRIPTION", txtDescription.getText().toString().trim());
        // The total is formatted by calculateTotalAmount and then parsed again, so it is sent in
        // the same plain BigDecimal form as the other amounts.
        map.put("JSON_KEY_TOTAL_AMOUNT", CurrencyUtil.parseAmount(calculateTotalAmount().trim(), currencyCode).toString());
        return new GsonBuilder().create().toJson(map);
    }

    /**
     * Reads all amount fields from the UI and returns the sum formatted for the currency.
     */
    public final String calculateTotalAmount() {
        // Reads the four views rather than currentTotal, so the displayed total follows the
        // visible fields independently of the ceiling check.
        BigDecimal amount = CurrencyUtil.parseAmount(transactionAmountView.getText().toString().trim(), currencyCode);
        BigDecimal tips = CurrencyUtil.parseAmount(txtTipsAmount.getText().toString().trim(), currencyCode);
        BigDecimal cashback = CurrencyUtil.parseAmount(tvCashbackAmount.getText().toString().trim(), currencyCode);
        BigDecimal gst = CurrencyUtil.parseAmount(tvGst.getText().toString().trim(), currencyCode);

        // For example, amount 100.00, tips 5.00, cashback 0.00 and tax 6.00 sum to 111.00 before
        // formatting.
        BigDecimal total = amount.add(tips).add(cashback).add(gst);
        return CurrencyUtil.formatDecimal(total, currencyCode);
    }

    /**
     * Device-monitor events need no handling on this screen, so the three monitor callbacks are
     * left empty.
     */
    @Override
    public final void onMonitorStarted() {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is checked, matching the single camera permission requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // With the camera granted, the payment JSON is built from the current fields and
            // posted on the default EventBus to open the customer-presented QR screen.
            StringUtils.navigateTo("SCREEN_PAYMENT_CON_PRESENTED_QR_ALIPAY", buildPaymentJson(), "lbl_payment", EventBus.getDefault());
        } else {
            // On denial, the dialog offers a retry, which asks for the camera again and comes back
            // through this method, or a cancel, which leaves through the activity's back handling.
            errorDialog = MobeyUtils.createAlertDialog(getActivity(), getString(R.string.error_rooted_title), getString(R.string.request_camera_permission), getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public final void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    FragmentPaymentSale.this.requestPermissions(new String[]{"android.permission.CAMERA"}, NO_FLAG);
                }
            }, getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public final void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    FragmentPaymentSale.this.getActivity().onBackPressed();
                }
            });
        }
    }

    @Override
    public final void updatePaymentMethodIcon(String serviceCode) {
        // Called back from the payment-method dialog after the user picks a method. It uses the
        // same code-to-drawable mapping as onCreateView, and an unrecognised code leaves the
        // current icon in place.
        if (serviceCode.equalsIgnoreCase("PS")) {
            imvPaymentMethod.setImageResource(R.drawable.ps);
        } else if (serviceCode.equalsIgnoreCase("LQ")) {
            imvPaymentMethod.setImageResource(R.drawable.lq);
        } else if (serviceCode.equalsIgnoreCase("VQ")) {
            imvPaymentMethod.setImageResource(R.drawable.ic_logo_visa);
        } else if (serviceCode.equalsIgnoreCase("AQ")) {
            imvPaymentMethod.setImageResource(R.drawable.aq);
        } else if (serviceCode.equalsIgnoreCase("AP")) {
            imvPaymentMethod.setImageResource(R.drawable.alipayplus);
        } else if (serviceCode.equalsIgnoreCase("DQ")) {
            imvPaymentMethod.setImageResource(R.drawable.duitnow_qr);
        }
    }

    @Override
    public final void onMonitorStatus(MonitorStatus status) {

    }

    @Override
    public final void onMonitorStopped() {

    }

    @Override
    public void onClick(View view) {
        TextView amountDisplay = null;
        // The key label is the pressed view's text, so keypad keys must be TextViews (Buttons
        // qualify) whose text is a digit or "C".
        String key = ((TextView) view).getText().toString();

        // Route digits based on selectedField
        if (selectedField.equalsIgnoreCase("TIPS")) {
            amountDisplay = txtTipsAmount;
        } else if (selectedField.equalsIgnoreCase("CASHBACK")) {
            amountDisplay = tvCashbackAmount;
        } else if (selectedField.equalsIgnoreCase("TRANSACTION_AMOUNT")) {
            // Only block if fixed amount is enabled AND has a value
            if (SessionStore.AMOUNTS.enabled && fixedAmount.signum() > 0) {
                // When fixed amounts are enabled in the session and a positive fixed amount
                // exists, the keypress is refused with a toast. It returns before the total line
                // is refreshed, so nothing on screen changes.
                Toast.makeText(getActivity(), "Cannot change amount", Toast.LENGTH_SHORT).show();
                return;
            }
            amountDisplay = transactionAmountView;
        } else {
            // Fallback: any other selection targets the transaction amount
            amountDisplay = transactionAmountView;
        }

        if (amountDisplay != null) {
            // "C" clears only the selected field's buffer and display. Clearing the transaction
            // amount also zeroes the tax; the other fields keep their values.
            if (key.equalsIgnoreCase("C")) {
                BigDecimal zero = CurrencyUtil.fromMinorUnits(0L, currencyCode);
                if (amountDisplay.equals(txtTipsAmount)) {
                    tipsDigits.setLength(0);
                } else if (amountDisplay.equals(tvCashbackAmount)) {
                    cashbackDigits.setLength(0);
                } else if (amountDisplay.equals(transactionAmountView)) {
                    amountDigits.setLength(0);
                    tvGst.setText(CurrencyUtil.formatDecimal(zero, currencyCode));
                }
                // Whichever field is cleared, the ceiling check restarts from zero.
                currentTotal =zero;
                amountDisplay.setText(CurrencyUtil.formatDecimal(zero, currencyCode));
            } else {
                // Calculate what the result would be BEFORE changing anything
                BigDecimal maxVal = new BigDecimal("9999999999.99");

                // Each branch first parses the buffer with the new key appended, without
                // committing it. The buffer is appended to only when currentTotal plus that
                // candidate value is strictly below the ceiling, so a rejected digit leaves the
                // buffer, the display and currentTotal unchanged.
                if (amountDisplay.equals(txtTipsAmount)) {
                    // For example, tipsDigits "12" and key "5" parse to 125, which
                    // CurrencyUtil.fromMinorUnits turns into the candidate tips value.
                    BigDecimal currentTipsCents = CurrencyUtil.fromMinorUnits(Long.parseLong(tipsDigits + key), currencyCode);
                    BigDecimal newTotal = currentTotal.add(currentTipsCents);

                    if (newTotal.compareTo(maxVal) == -1) {
                        String raw = tipsDigits.append(key).toString();
                        BigDecimal value = CurrencyUtil.fromMinorUnits(Long.parseLong(raw), currencyCode);
                        // Tips and cashback are shown with formatDecimal, while the
                        // transaction-amount branch uses formatGrouped.
                        amountDisplay.setText(CurrencyUtil.formatDecimal(value, currencyCode));
                        currentTotal = newTotal; // Only update if valid
                    }

                } else if (amountDisplay.equals(tvCashbackAmount)) {
                    BigDecimal currentCashbackCents = CurrencyUtil.fromMinorUnits(Long.parseLong(cashbackDigits + key), currencyCode);
                    BigDecimal newTotal = currentTotal.add(currentCashbackCents);

                    if (newTotal.compareTo(maxVal) == -1) {
                        String raw = cashbackDigits.append(key).toString();
                        BigDecimal value = CurrencyUtil.fromMinorUnits(Long.parseLong(raw), currencyCode);
                        amountDisplay.setText(CurrencyUtil.formatDecimal(value, currencyCode));
                        currentTotal = newTotal; // Only update if valid
                    }

                } else if (amountDisplay.equals(transactionAmountView)) {
                    BigDecimal currentAmountCents = CurrencyUtil.fromMinorUnits(Long.parseLong(amountDigits + key), currencyCode);
                    BigDecimal newTotal = currentTotal.add(currentAmountCents);

                    if (newTotal.compareTo(maxVal) == -1) {
                        String raw = amountDigits.append(key).toString();
                        BigDecimal value = CurrencyUtil.fromMinorUnits(Long.parseLong(raw), currencyCode);
                        // Tax is recomputed from the whole new amount on every accepted digit, not
                        // adjusted step by step.
                        amountDisplay.setText(CurrencyUtil.formatGrouped(value, currencyCode));

                        Object gstRateObj = SessionStore.INSTANCE.get("MOBEY_GST_RATE");
                        // The tax is the new amount times the session rate, or zero when no rate
                        // is stored. For example, 100.00 times 0.06 gives 6.0000, which
                        // formatDecimal then renders for the currency.
                        BigDecimal gst = value.multiply(new BigDecimal(gstRateObj != null ? gstRateObj.toString() : "0.0"));
                        tvGst.setText(CurrencyUtil.formatDecimal(gst, currencyCode));

                        currentTotal = newTotal; // Only update if valid
                    }
                }
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.msg_select_input), Toast.LENGTH_SHORT).show();
        }

        // The total line is refreshed after every accepted, rejected or clearing keypress; only
        // the fixed-amount refusal above skips it.
        tvTotalAmount.setText(String.format("%s %s",
                CurrencyUtil.getAlphaCode(currencyCode), calculateTotalAmount()));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // ButterKnife binds the annotated fields to this inflated view. The binding and the manual
        // lookups must happen before anything below touches those views.
        View inflate = layoutInflater.inflate(R.layout.fragment_payment_sale, viewGroup, false);
        ButterKnife.bind(this, inflate);
        transAmountLayout = (LinearLayout) inflate.findViewById(R.id.paymentSaleTransAmountLayout);

        // When both the feature checked as 15 (which controls the tips row) and the one checked as
        // 9 (the cashback row) are off, the blocks get zero height with weights of 35 for the
        // inputs, 100 for the amount row, 0 for the tips and cashback row, 60 for the sales
        // amounts, 40 for the description and 65 for the keypad.
        if (!MobeyUtils.isFunctionalityEnabled(15) && !MobeyUtils.isFunctionalityEnabled(9)) {
            LinearLayout inputsLayout = (LinearLayout) inflate.findViewById(R.id.layout_payment_sale_inputs);

            LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    35
            );
            int topMargin = dpToPixels(4);
            inputParams.setMargins(0, topMargin, 0, 0);
            inputsLayout.setLayoutParams(inputParams);

            LinearLayout.LayoutParams transParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 100
            );
            transAmountLayout.setLayoutParams(transParams);

            LinearLayout tipsCashbackLayout = (LinearLayout) inflate.findViewById(R.id.layout_tips_cashback);
            LinearLayout.LayoutParams tipsCashbackParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 0
            );
            tipsCashbackLayout.setLayoutParams(tipsCashbackParams);

            LinearLayout salesAmounts = (LinearLayout) inflate.findViewById(R.id.layout_sales_amounts);
            LinearLayout.LayoutParams salesAmountsParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 60
            );
            salesAmounts.setLayoutParams(salesAmountsParams);

            LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 40
            );
            int sideMargin = dpToPixels(20);
            int activeBottomMargin = dpToPixels(10);
            descParams.setMargins(sideMargin, 0, sideMargin, activeBottomMargin);
            layoutSaleDes.setLayoutParams(descParams);

            RelativeLayout keyboardLayout = (RelativeLayout) inflate.findViewById(R.id.layout_payment_sale_keyboard);
            LinearLayout.LayoutParams keyboardParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 65
            );
            keyboardLayout.setLayoutParams(keyboardParams);
        }

        // Each optional row is shown or removed on its own, so with only one of the two features
        // enabled the layout's own weights stay in place.
        if (!MobeyUtils.isFunctionalityEnabled(15)) {
            layoutTips.setVisibility(View.GONE);
        } else {
            layoutTips.setVisibility(View.VISIBLE);
        }
        if (!MobeyUtils.isFunctionalityEnabled(9)) {
            layoutCashback.setVisibility(View.GONE);
        } else {
            layoutCashback.setVisibility(View.VISIBLE);
        }


        transactionAmountView = inflate.findViewById(R.id.txtPaymentSaleTransactionAmount);
        transAmountLayout.setVisibility(View.VISIBLE);

        // The payment-method dialog reports the chosen method back through this listener field
        // into updatePaymentMethodIcon. Both dialogs are created once per view and reused on each
        // tap.
        paymentMethodDialog = new FragmentPaymentMethodDialog();
        paymentMethodDialog.paymentMethodListener = this;
        alipayDialog = new DialogArrayAdapterAlipay();
        btnPaymentMethod.setMaxHeight(btnCharge.getHeight());
        btnPaymentMethod.setMinimumHeight(btnCharge.getHeight());
        // The saved payment method sets the initial icon, using the same codes as
        // updatePaymentMethodIcon.
        String defaultPaymentMethod = MobeyUtils.getPaymentMethod();
        if (defaultPaymentMethod.equalsIgnoreCase("PS")) {
            imvPaymentMethod.setImageResource(R.drawable.ps);
        } else if (defaultPaymentMethod.equalsIgnoreCase("LQ")) {
            imvPaymentMethod.setImageResource(R.drawable.lq);
        } else if (defaultPaymentMethod.equalsIgnoreCase("VQ")) {
            imvPaymentMethod.setImageResource(R.drawable.ic_logo_visa);
        } else if (defaultPaymentMethod.equalsIgnoreCase("AQ")) {
            imvPaymentMethod.setImageResource(R.drawable.aq);
        } else if (defaultPaymentMethod.equalsIgnoreCase("AP")) {
            imvPaymentMethod.setImageResource(R.drawable.alipayplus);
        } else if (defaultPaymentMethod.equalsIgnoreCase("DQ")) {
            imvPaymentMethod.setImageResource(R.drawable.duitnow_qr);
        }


        // The local variable shadows the field of the same name, hence the explicit this. prefix
        // on the field below.
        Object currencyCode = SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
        this.currencyCode = currencyCode != null ? (String) currencyCode : "458";

        // Read fixed amounts from SessionStore and pre-fill the UI.
        if (SessionStore.AMOUNTS.type == 1) {
            // When the session amounts type is 1, the base becomes the fixed amount, and the
            // session fee and tax prefill the tips and cashback fields. Any other type leaves
            // fixedAmount at zero, so the amount stays editable.
            fixedAmount = SessionStore.AMOUNTS.base;
            BigDecimal fee = SessionStore.AMOUNTS.fee;
            txtTipsAmount.setText(CurrencyUtil.formatDecimal(fee, this.currencyCode));
            BigDecimal tax = SessionStore.AMOUNTS.tax;
            tvCashbackAmount.setText(CurrencyUtil.formatDecimal(tax, this.currencyCode));
        } else {
            fixedAmount = new BigDecimal(0);
        }

        // Read GST rate from SessionStore.
        Object gstRateObj = SessionStore.INSTANCE.get("MOBEY_GST_RATE");
        // With no stored rate, "0.0" is used, so the tax and the rate label come out as zero.
        String gstRateStr = gstRateObj != null ? gstRateObj.toString() : "0.0";
        BigDecimal gstRate = new BigDecimal(gstRateStr);

        tvCurrency.setText(CurrencyUtil.getAlphaCode(this.currencyCode));
        // The stored rate is a fraction. It is scaled by 100 as a decimal, so 0.07 shows as
        // "7.0%", not "7.000000000000001%".
        tvGstRate.setText(gstRate.movePointRight(2).doubleValue() + "%");
        tvTotal.setText(getString(R.string.lbl_total_incl_tax));

        BigDecimal transAmt = CurrencyUtil.fromMinorUnits(0L, this.currencyCode);
        BigDecimal gstAmount = CurrencyUtil.fromMinorUnits(0L, this.currencyCode);

        // A positive fixed amount is shown with its tax, base times rate. For example, a fixed
        // 50.00 at 0.06 gives a tax of 3.0000 before formatting, and currentTotal becomes 53.0000.
        // Otherwise both views show the zero value's toString rather than a formatted string.
        if (fixedAmount.signum() > 0 && SessionStore.AMOUNTS.type == 1) {
            transactionAmountView.setText(CurrencyUtil.formatDecimal(fixedAmount, this.currencyCode));
            tvGst.setText(CurrencyUtil.formatGrouped(fixedAmount.multiply(gstRate), this.currencyCode));
            gstAmount = fixedAmount.multiply(gstRate);
        } else {
            transactionAmountView.setText(transAmt.toString());
            tvGst.setText(transAmt.toString());
        }

        // currentTotal starts from the fixed amount and its tax only; the fee and tax prefilled
        // into tips and cashback are not part of it.
        currentTotal = fixedAmount.add(gstAmount);
        tvTotalAmount.setText(String.format("%s %s",
                CurrencyUtil.getAlphaCode(this.currencyCode), calculateTotalAmount()));

        // Keypad clicks are routed to this fragment's onClick.
        keyboardView.setupKeys(this, 2);
        // intValue truncates toward zero, so a fixed amount of 0.50 takes the first branch,
        // whereas the signum checks elsewhere treat that amount as fixed. When the keys are
        // disabled here, tapping tips or cashback enables them again. The transaction amount then
        // becomes the default target.
        if (fixedAmount.intValue() == 0){
            transAmountLayout.setBackground(getResources().getDrawable(R.drawable.border_on_change_payment_sales));
        }else {
            keyboardView.disableKeys();
        }

        // Default selection
        selectedField = "TRANSACTION_AMOUNT";

        // Touch listeners select the active field and move the border highlight
        layoutTips.setOnTouchListener(new View.OnTouchListener() {
            // Selecting tips highlights its border, resets whichever field was selected, and
            // enables the keypad in case a fixed amount disabled it. Returning false lets the
            // touch continue to the row's children.
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // Highlight Tips border, reset others
                layoutTips.setBackground(getResources().getDrawable(R.drawable.border_on_change_payment_sales));
                if (selectedField.length() > 0) {
                    if (selectedField.equalsIgnoreCase("CASHBACK")) {
                        layoutCashback.setBackground(getResources().getDrawable(R.drawable.border_payment_sales));
                    } else if (selectedField.equalsIgnoreCase("TRANSACTION_AMOUNT")) {
                        transAmountLayout.setBackground(getResources().getDrawable(R.drawable.border_payment_sales));
                    }
                }
                selectedField = "TIPS";
                keyboardView.enableKeys();
                return false;
            }
        });

        layoutCashback.setOnTouchListener(new View.OnTouchListener() {
            // Mirrors the tips listener for the cashback row, resetting the tips or amount border
            // instead.
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // Highlight Cashback border, reset others
                layoutCashback.setBackground(getResources().getDrawable(R.drawable.border_on_change_payment_sales));
                if (selectedField.length() > 0) {
                    if (selectedField.equalsIgnoreCase("TIPS")) {
                        layoutTips.setBackground(getResources().getDrawable(R.drawable.border_payment_sales));
                    } else if (selectedField.equalsIgnoreCase("TRANSACTION_AMOUNT")) {
                        transAmountLayout.setBackground(getResources().getDrawable(R.drawable.border_payment_sales));
                    }
                }
                selectedField = "CASHBACK";
                keyboardView.enableKeys();
                return false;
            }
        });

        transAmountLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // With a positive fixed amount the touch is ignored, so the amount cannot become
                // the target. Unlike the other rows, this listener never enables the keypad.
                if (fixedAmount.signum() <= 0){ // Disabled if fixed amount
                    // Highlight Transaction Amount border, reset others
                    transAmountLayout.setBackground(getResources().getDrawable(R.drawable.border_on_change_payment_sales));
                    if (selectedField.length() > 0) {
                        if (selectedField.equalsIgnoreCase("TIPS")) {
                            layoutTips.setBackground(getResources().getDrawable(R.drawable.border_payment_sales));
                        } else if (selectedField.equalsIgnoreCase("CASHBACK")) {
                            layoutCashback.setBackground(getResources().getDrawable(R.drawable.border_payment_sales));
                        }
                    }
                    selectedField = "TRANSACTION_AMOUNT";

                }
                return false;
            }
        });

        btnCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validate that the total amount is greater than zero before proceeding.
                String total = calculateTotalAmount();
                BigDecimal totalAmt = CurrencyUtil.parseAmount(total.trim(), FragmentPaymentSale.this.currencyCode);
                // Only a positive total goes on to a payment flow; a zero total, as after clearing
                // every field, shows a warning dialog instead.
                if (totalAmt.doubleValue() > 0) {
                    // Route to the flow of the selected payment method.
                    String defaultPaymentMethod = MobeyUtils.getPaymentMethod();
                    // "PS" needs a location. If none is ready, permission is requested and nothing
                    // else happens on this press; otherwise a location request is made, and
                    // SaleLocationCallback, given this fragment, receives the answer.
                    if (defaultPaymentMethod.equalsIgnoreCase("PS")) {
                        if (!GpsLocator.getInstance(getContext()).isLocationReady()) {
                            GpsLocator.getInstance(getContext()).askLocationPermission(getActivity());
                        } else {
                            showMessage(getString(R.string.getting_location));
                            GpsLocator.getInstance(getContext()).requestLocation(new SaleLocationCallback(FragmentPaymentSale.this), false);
                        }
                    } else if (defaultPaymentMethod.equalsIgnoreCase("LQ")) {
                        String json = buildPaymentJson();
                        StringUtils.navigateTo("SCREEN_PAYMENT_QR_LONGPAY_CODE", json, "lbl_payment", EventBus.getDefault());
                    } else if (defaultPaymentMethod.equalsIgnoreCase("VQ")) {
                        String json = buildPaymentJson();
                        StringUtils.navigateTo("SCREEN_PAYMENT_QR_ADDITIONAL_INFORMATION", json, "additional_information_title", EventBus.getDefault());
                    }else if(defaultPaymentMethod.equalsIgnoreCase("AQ")){
                        MobeyUtils.getDefaultPreferences().getString("PREF_PAYMENT_SUB_METHOD", "AQ_S");

                        Object alipay_QR_Type = SessionStore.INSTANCE.get("MOBEY_ALIPAY_QR_TYPE");

                        // The session QR type chooses the path: "S" posts an event for the
                        // merchant-presented screen with IsStatic set in its extras, "B" or "D"
                        // open the shared selection dialog, and any other value does nothing.
                        if("S".equals(alipay_QR_Type.toString())){
                            String json = buildPaymentJson();
                            AppEvent test = new AppEvent("SCREEN_PAYMENT_MER_PRESENTED_QR_ALIPAY", json, "lbl_payment");
                            Bundle data = new Bundle();
                            data.putBoolean("IsStatic", true);
                            test.extras = data;
                            EventBus.getDefault().post(test);
                        } else if("B".equals(alipay_QR_Type.toString()) || "D".equals(alipay_QR_Type.toString())){
                            String json = buildPaymentJson();
                            Bundle data = new Bundle();
                            data.putString("jsonData", json);
                            data.putString("ROOT_VIEW_TITLE", "payment_tab_sale");
                            alipayDialog.setArguments(data);
                            alipayDialog.setStyle(1, 0);
                            showResendReceiptDialog(alipayDialog);
                        }
                    }
                    else if (defaultPaymentMethod.equalsIgnoreCase("AP")) {
                        // Reuses the same dialog as the QR-type path, with a fresh Bundle holding
                        // the JSON, the root title and a flag marking this method; the "DQ" branch
                        // does the same with its own flag and a "PaymentFrom" tag.
                        String json = buildPaymentJson();
                        Bundle data = new Bundle();
                        data.putString("jsonData", json);
                        data.putString("ROOT_VIEW_TITLE", "payment_tab_sale");
                        data.putBoolean("FROM_ALIPAY_PLUS", true);
                        alipayDialog.setArguments(data);
                        alipayDialog.setStyle(1, 0);
                        showResendReceiptDialog(alipayDialog);

                    }  else if (defaultPaymentMethod.equalsIgnoreCase("DQ")){
                        String json = buildPaymentJson();
                        Bundle data = new Bundle();
                        data.putString("jsonData", json);
                        data.putString("ROOT_VIEW_TITLE", "payment_tab_sale");
                        data.putString("PaymentFrom", "STX");
                        data.putBoolean("FROM_DUITNOW", true);
                        alipayDialog.setArguments(data);
                        alipayDialog.setStyle(1, 0);
                        showResendReceiptDialog(alipayDialog);
                    }
                } else {
                    new SweetAlertDialog(getActivity(), 3)
                            .setTitleText(getString(R.string.title_warning))
                            .setContentText(getString(R.string.err_total_amount_as_least_greater_than_zero))
                            .show();
                }
            }
        });

        btnPaymentMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tags the payment-method dialog with "STX", the same value the "DQ" branch sends
                // as "PaymentFrom".
                Bundle bd = new Bundle();
                bd.putString("FragmentFrom", "STX");
                paymentMethodDialog.setArguments(bd);
                showResendReceiptDialog(paymentMethodDialog);
            }
        });

        txtDescription.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                // While the description has focus, every amount border is cleared and the keypad
                // is disabled, so keypad presses cannot change amounts during typing.
                if (hasFocus){
                    transAmountLayout.setBackground(getResources().getDrawable(R.drawable.border_payment_sales));
                    layoutTips.setBackground(getResources().getDrawable(R.drawable.border_payment_sales));
                    layoutCashback.setBackground(getResources().getDrawable(R.drawable.border_payment_sales));

                    keyboardView.disableKeys();
                }else {
                    // lost focus
                    MobeyUtils.hideKeyboard(getActivity(), view);
                    // On losing focus, the soft keyboard is hidden, the keypad is enabled again
                    // and the selected field's highlight is restored; selectedField itself was
                    // never changed.
                    keyboardView.enableKeys();
                    if (selectedField.length() > 0){
                        if (selectedField.equalsIgnoreCase("TIPS")){
                            layoutTips.setBackground(getResources().getDrawable(R.drawable.border_on_change_payment_sales));
                        }else if (selectedField.equalsIgnoreCase("CASHBACK")){
                            layoutCashback.setBackground(getResources().getDrawable(R.drawable.border_on_change_payment_sales));
                        }else if (selectedField.equalsIgnoreCase("TRANSACTION_AMOUNT")){
                            transAmountLayout.setBackground(getResources().getDrawable(R.drawable.border_on_change_payment_sales));
                        }
                    }

                }
            }
        });

        // The session's GPS location string is kept in gpsLocation when the view is created.
        gpsLocation = (String) SessionStore.INSTANCE.get("GPSLOCATION");
        String locName = (String) SessionStore.INSTANCE.get("LOCNAME");

        // Stores false under "INTENT_FROM_OTHER_APP" in the session each time this view is
        // created.
        SessionStore.INSTANCE.put(false, "INTENT_FROM_OTHER_APP");
        return inflate;
    }

    @Override
    public final void onStop() {
        // Open dialogs are dismissed before the fragment stops; errorDialog stays null until a
        // camera permission has been denied.
        if (paymentMethodDialog.isVisible()) {
            paymentMethodDialog.dismiss();
        }
        AlertDialog alertDialog = errorDialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        super.onStop();
    }

}
