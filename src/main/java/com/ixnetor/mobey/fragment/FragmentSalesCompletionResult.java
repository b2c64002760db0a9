/*
 * Shows the outcome of a pre-authorisation completion, using title, amount and reference from the
 * fragment arguments. On the listed terminal models it prints a merchant copy straight away.
 * printReceipt builds a Receipt from argument keys and SessionStore values and checks the printer
 * through connectionMonitor. A printer that is not ready, or a failed print, leads to a
 * cancel/retry dialog. After a merchant copy prints, the user is offered a customer copy, which
 * sets isReprint to true. showPrintDialog clears the progress message and shows
 * PrintDialogRunnable on MainActivity.instance's UI thread. The Done button hands the same
 * arguments to DoneClickListener.
 */
package com.ixnetor.mobey.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.model.Receipt;
import com.finexuscards.yippiepos.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import unnamed.DeviceStatusFragment;
import unnamed.PrintDialogRunnable;
import unnamed.PrinterController;
import unnamed.SessionStore;
import unnamed.ValueChangeListener;

public class FragmentSalesCompletionResult extends DeviceStatusFragment{

    public static final int DEFAULT_STATE=0;
    /**
     * Set in onCreateView and read by printReceipt, so printReceipt cannot run before the view is
     * created.
     */
    public Bundle arguments=null;
    public AlertDialog dialog;
    @BindView(R.id.btn_done)
    TextView btnDone;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_reference)
    TextView tvReference;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public FragmentSalesCompletionResult() {
        new HashMap<>();
    }

    @Override
    @SuppressLint({"ResourceAsColor"})
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view=inflater.inflate(R.layout.fragment_payment_result, container, false);

    ButterKnife.bind(this, view);
    // Arguments are required; a fragment created without them fails on the next line.
    Bundle arguments=getArguments();
    String title=arguments.getString("title");
    this.arguments=getArguments();
    this.arguments.toString();
    String amount=arguments.getString("amount");
    String reference=arguments.getString("reference");
    // A missing isVoid counts as false.
    if (Boolean.valueOf(arguments.getBoolean("isVoid", false)).booleanValue()) {
        this.tvAmount.setTextColor(Color.parseColor("#DD6B55"));
        // For example, amount "10.00" is shown as "-10.00" in a red tone; otherwise it is shown
        // unchanged in white.
        this.tvAmount.setText("-"+amount);
    } else {
        this.tvAmount.setTextColor(Color.parseColor("#FFFFFF"));
        this.tvAmount.setText(amount);
    }
    // Only these terminal models have a built-in printer
    String deviceName=Build.MODEL;
    // These are substring checks on the model name, so any model containing "P5", including "P5L",
    // qualifies.
    if (deviceName.contains("WPOS") || deviceName.contains("P5L") || deviceName.contains("P5")) {
        // false prints the merchant copy, and a successful print then offers the customer copy.
        printReceipt(false);
    }
    this.tvTitle.setTextSize(18.0f);
    this.tvTitle.setText(title);
    this.tvAmount.setTextSize(50.0f);
    this.tvReference.setText(reference);
    // DoneClickListener reads isSalesCompletion from these same arguments to decide where Done
    // leads.
    this.btnDone.setOnClickListener(new DoneClickListener(arguments));
    return view;
}



    /**
     * isReprint doubles as the customer-copy flag: false prints the merchant copy, and true prints
     * the customer copy with no follow-up offer.
     */
    public final void printReceipt(boolean isReprint) {
        // The processing message stays up until dismissProgress runs, either in the print callback
        // or in showPrintDialog.
        showMessage(getString(R.string.msg_processing));
        String strDateTime=this.arguments.getString("TxnDT");
        // Converts TxnDT from yyyyMMddHHmmss to dd/MM/yy HH:mm:ss. If parsing fails, including
        // when TxnDT is missing, the exception is printed and the raw value is kept.
        try {
            SimpleDateFormat sdformat=new SimpleDateFormat();
            sdformat.applyPattern("yyyyMMddHHmmss");
            Date input=sdformat.parse(strDateTime);
            sdformat.applyPattern("dd/MM/yy HH:mm:ss");
            strDateTime=sdformat.format(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Receipt receipt=new Receipt();
        receipt.merchantName=SessionStore.INSTANCE.merchantId;
        receipt.address=SessionStore.INSTANCE.getMerchantAddress();
        receipt.title="PRE-AUTH COMPLETION";
        receipt.crdType=this.arguments.getString("CrdType");
        // Only the value stored under PAN follows the fixed mask of three starred groups, so PAN
        // is expected to hold just the trailing digits.
        receipt.cardNo="**** **** **** "+this.arguments.getString("PAN");
        receipt.fullCardNo=this.arguments.getString("fullPAN");
        receipt.dateTime=strDateTime;
        receipt.htr=this.arguments.getString("HTR");
        receipt.servCde=this.arguments.getString("ServCde");
        receipt.stan=this.arguments.getString("STAN");
        receipt.authIdResp=this.arguments.getString("AuthIDResp");
        receipt.rrn=this.arguments.getString("RRN");
        receipt.aid=this.arguments.getString("AID");
        receipt.appLabel=this.arguments.getString("AppLabel");
        receipt.txnType=this.arguments.getString("TxnType");
        receipt.tag9f34=this.arguments.getString("9f34");
        receipt.txnAmount=this.arguments.getString("Amount");
        receipt.customerCopy=isReprint;
        // Both footer values must be present in SessionStore, because toString is called on them
        // directly.
        receipt.footerInd=SessionStore.INSTANCE.get("MerRcptFooterInd").toString();
        receipt.footer=SessionStore.INSTANCE.get("MerRcptFooter").toString();
        // Without a connection monitor nothing is printed and no dialog appears.
        if (this.connectionMonitor!=null) {
            if (this.connectionMonitor.getPrinterStatus()!=PrinterController.PrinterStatus.READY) {
                showPrintDialog(getString(R.string.error_PRINTER), getString(R.string.btn_cancel), getString(R.string.btn_retry), isReprint);
            } else {
                this.connectionMonitor.printReceipt(receipt, new ValueChangeListener() {
                    @Override
                    public void onValueChanged(String message, boolean isSuccess) {
                        FragmentSalesCompletionResult.this.dismissProgress();
                        if (!isSuccess) {
                            // A blank or all-whitespace message falls back to the generic printer
                            // error text. Retry keeps the same isReprint, so the same copy is
                            // tried again.
                            FragmentSalesCompletionResult.this.showPrintDialog("".equalsIgnoreCase(message.trim()) ? FragmentSalesCompletionResult.this.getString(R.string.error_PRINTER) : message, FragmentSalesCompletionResult.this.getString(R.string.btn_cancel), FragmentSalesCompletionResult.this.getString(R.string.btn_retry), isReprint);
                        } else if (!isReprint) {
                            // Offered only after a merchant copy prints successfully. It passes
                            // true, so the customer-copy print never asks again.
                            FragmentSalesCompletionResult.this.showPrintDialog(FragmentSalesCompletionResult.this.getString(R.string.print_customer_copy), FragmentSalesCompletionResult.this.getString(R.string.btn_no), FragmentSalesCompletionResult.this.getString(R.string.btn_yes), true);
                        }
                    }
                });
            }
        }
    }

    public final void showPrintDialog(String msg, String btnCancel, String btnRetry, boolean isReprint) {
        dismissProgress();
        // runOnUiThread runs the dialog immediately when called on the UI thread and posts it
        // otherwise, so print callbacks on any thread can call this.
        MainActivity.instance.runOnUiThread(new PrintDialogRunnable(this, msg, btnCancel, btnRetry, isReprint));
    }

}
