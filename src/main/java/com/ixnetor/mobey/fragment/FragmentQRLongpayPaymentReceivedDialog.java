/*
 * Dialog shown after a QR payment is received. onCreateView copies the transaction details from
 * its argument Bundle into public fields and logs a few of them. It also hides the Print button
 * when no printer is usable and wires the two buttons. PrintButtonListener later reads those
 * fields to build a receipt, so the view must be created before Print is clicked. Done dismisses
 * the dialog and asks the optional NavigationListener to return home. The amount text is set in
 * onResume, each time the dialog resumes.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.BaseOctets;
import unnamed.CurrencyUtil;
import unnamed.NavigationListener;
import unnamed.PrinterController;

public class FragmentQRLongpayPaymentReceivedDialog extends DialogFragment {

    public Bundle arguments = null;

    public final Logger logger = LoggerFactory.getLogger(FragmentQRLongpayPaymentReceivedDialog.class);

    @BindView(R.id.btn_qr_longpay_payment_received_print)
    Button btnPrint;

    @BindView(R.id.btn_qr_longpay_payment_received_done)
    Button btnDone;

    @BindView(R.id.tv_qr_longpay_payment_recceived_amount)
    TextView tvAmount;

    /**
     * Filled in onCreateView from the argument keys; PrintButtonListener copies every one of these
     * into a QRTransaction.
     */
    public String amountTxn;
    public String currencyTxn;
    public String mrn;
    public String txnDateTime;
    public String stan;
    public String serviceCode;
    public String rrn;
    // AuthIDResp
    public String authId;
    public String batchNo;
    public String txnStatus;
    public String paymentType;
    public String txnType;
    public String htr;
    public String mid;
    public String tid;
    public String thirdPartyPaymentId;



    /**
     * May be null when no printer controller exists; PrintButtonListener checks it again when
     * Print is clicked.
     */
    public PrinterController printer;

    /**
     * Assigned from outside; Done and PrinterErrorOkListener both skip navigation while it is
     * null.
     */
    public NavigationListener callback;

    public FragmentQRLongpayPaymentReceivedDialog() {
        // Empty constructor required for DialogFragment
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_qrlongpay_payment_received_dialog, container, false);
        ButterKnife.bind(this, v);

        arguments = getArguments();
        authId = arguments.getString("authIDResp");
        currencyTxn = arguments.getString("CrcyTxn");
        batchNo = arguments.getString("BatchNo");
        rrn = arguments.getString("RRN");
        stan = arguments.getString("STAN");
        mrn = arguments.getString("MRN");
        amountTxn = arguments.getString("AmtTxn");
        txnDateTime = arguments.getString("TxnDT");
        serviceCode = arguments.getString("servCde");
        txnStatus = arguments.getString("txnStat");
        paymentType = arguments.getString("PymtTyp");
        htr = arguments.getString("HTR");
        txnType = arguments.getString("TxnTyp");
        mid = arguments.getString("Mid");
        tid = arguments.getString("Tid");
        thirdPartyPaymentId = arguments.getString("ThirdPartyPaymentId");

        logger.info("===== QR Payment Received Dialog =====");
        logger.info("===== QR Payment servCde = {} =====", serviceCode);
        logger.info("===== QR Payment tnxDateTime = {} =====", txnDateTime);
        logger.info("===== QR Payment htr = {} =====", htr);

        // Check printerStatus
        printer = BaseOctets.getPrinterController();

        // A missing controller and a NO_CONNECT status are handled alike: Print is hidden and Done
        // takes its place.
        if (printer == null || printer.getPrinterStatus() == PrinterController.PrinterStatus.NO_CONNECT) {
            btnPrint.setVisibility(View.GONE);

            // MATCH_PARENT width with weight 1.0f makes Done fill the row the hidden Print button
            // shared.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            btnDone.setLayoutParams(params);
        }
        // Attached even when the button is hidden, so nothing fires unless it is visible.
        btnPrint.setOnClickListener(new PrintButtonListener(this));

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                if (callback != null) {
                    callback.returnToHome();
                }
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        String amt = getArguments().getString("AmtTxn");
        String crcy = getArguments().getString("CrcyTxn");

        // AmtTxn is read as a whole count of minor units; Long.valueOf throws
        // NumberFormatException on null or on text such as "10.50". The alpha currency code and
        // the formatted amount are joined with a space.
        String amtTxt = CurrencyUtil.getAlphaCode(crcy) + " " + CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(amt), crcy), crcy);
        tvAmount.setText(amtTxt);
    }
}
