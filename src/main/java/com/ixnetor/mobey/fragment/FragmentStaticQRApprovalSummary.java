/*
 * Shows and prints a per-brand summary of static QR approvals. onCreateView fills the header views
 * from the fragment arguments and draws a footer image decoded from a Base64 string in
 * SessionStore. It then parses the EVENT_DATA JSON into a ResponseStaticQRApprovalHistory and
 * writes per-brand counts and amounts into the rows. The print button calls printSummary, which
 * reads the text now on screen back into a StaticQRSummary and hands it to the PrinterController
 * only when its status is READY. The fragment itself goes into the ReceiptCallback and, as a
 * ValueChangeListener, takes success or failure reports in onValueChanged.
 */
package com.ixnetor.mobey.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.model.StaticQRSummary;
import com.ixnetor.mobey.model.response.ResponseStaticQRApprovalHistory;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import unnamed.DialogDismissListener;
import unnamed.ValueChangeListener;
import unnamed.BaseOctets;
import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.MobeyUtils;
import unnamed.PrinterController;
import unnamed.ReceiptCallback;
import unnamed.SessionStore;

public class FragmentStaticQRApprovalSummary extends DeviceStatusFragment implements ValueChangeListener {
    /**
     * Zero threshold for the record count, and the start value of the loop index and of all four
     * brand counters.
     */
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.btn_print)
    Button mBtnPrint;
    @BindView(R.id.Iv_footer)
    ImageView mIvFooter;
    @BindView(R.id.tv_static_qr_acquirer_host)
    TextView mTvAcquirerHost;
    @BindView(R.id.tv_alipay_amount)
    TextView mTvAlipayAmt;
    @BindView(R.id.tv_static_qr_alipay_cancel_amt)
    TextView mTvAlipayCancelAmt;
    @BindView(R.id.tv_static_qr_alipay_cancel_quantity)
    TextView mTvAlipayCancelQty;
    @BindView(R.id.tv_static_qr_alipay_plus_amt)
    TextView mTvAlipayPlusAmt;
    @BindView(R.id.tv_static_qr_alipay_plus_cancel_amt)
    TextView mTvAlipayPlusCancelAmt;
    @BindView(R.id.tv_static_qr_alipay_plus_cancel_quantity)
    TextView mTvAlipayPlusCancelQty;
    @BindView(R.id.tv_static_qr_alipay_plus_quantity)
    TextView mTvAlipayPlusQty;
    @BindView(R.id.tv_alipay_plus_title)
    TextView mTvAlipayPlusTitle;
    @BindView(R.id.tv_alipay_quantity)
    TextView mTvAlipayQty;
    @BindView(R.id.tv_alipay_title)
    TextView mTvAlipayTitle;
    @BindView(R.id.tv_cancelled_title)
    TextView mTvCancelled;
    @BindView(R.id.tv_static_qr_from_datetime)
    TextView mTvDateTimeFrom;
    @BindView(R.id.tv_static_qr_to_datetime)
    TextView mTvDateTimeTo;
    @BindView(R.id.tv_static_qr_duitnow_amt)
    TextView mTvDuitNowAmt;
    @BindView(R.id.tv_static_qr_duitnow_cancel_amt)
    TextView mTvDuitNowCancelAmt;
    @BindView(R.id.tv_static_qr_duitnow_cancel_quantity)
    TextView mTvDuitNowCancelQty;
    @BindView(R.id.tv_static_qr_duitnow_quantity)
    TextView mTvDuitNowQty;
    @BindView(R.id.tv_duitnow_title)
    TextView mTvDuitNowTitle;
    @BindView(R.id.tv_header_amount)
    TextView mTvHeaderAmount;
    @BindView(R.id.tv_header_quantity)
    TextView mTvHeaderQuantity;
    @BindView(R.id.tv_header_payment_type)
    TextView mTvHeaderType;
    @BindView(R.id.tv_static_qr_longpay_amt)
    TextView mTvLongpayAmt;
    @BindView(R.id.tv_static_qr_longpay_cancel_amt)
    TextView mTvLongpayCancelAmt;
    @BindView(R.id.tv_static_qr_longpay_cancel_quantity)
    TextView mTvLongpayCancelQty;
    @BindView(R.id.tv_static_qr_longpay_quantity)
    TextView mTvLongpayQty;
    @BindView(R.id.tv_longpay_title)
    TextView mTvLongpayTitle;
    @BindView(R.id.tv_static_qr_mid)
    TextView mTvMID;
    @BindView(R.id.tv_address)
    TextView mTvMerchantAddress;
    @BindView(R.id.tv_merchant_name)
    TextView mTvMerchantName;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_footer_total_amount)
    TextView mTvTotalAmt;
    @BindView(R.id.tv_footer_total_quantity)
    TextView mTvTotalQty;
    @BindView(R.id.tv_footer_total)
    TextView mTvTotalTitle;
    /**
     * Obtained from BaseOctets in onCreateView; a null value makes printSummary hide and disable
     * the print button instead of printing.
     */
    public PrinterController printer;

    /**
     * Builds the print model from the views' current text rather than from the parsed response, so
     * whatever onCreateView wrote, including the "0" and "0.00" placeholders, is exactly what gets
     * printed.
     */
    public static void printSummary(FragmentStaticQRApprovalSummary fragmentStaticQRApprovalSummary) {
        StaticQRSummary staticQRSummary = new StaticQRSummary();
        staticQRSummary.mid = fragmentStaticQRApprovalSummary.mTvMID.getText().toString();
        staticQRSummary.address = fragmentStaticQRApprovalSummary.mTvMerchantAddress.getText().toString();
        staticQRSummary.hostName = fragmentStaticQRApprovalSummary.mTvAcquirerHost.getText().toString();
        staticQRSummary.merchantName = fragmentStaticQRApprovalSummary.mTvMerchantName.getText().toString();
        staticQRSummary.timeFrom = fragmentStaticQRApprovalSummary.mTvDateTimeFrom.getText().toString();
        staticQRSummary.timeTo = fragmentStaticQRApprovalSummary.mTvDateTimeTo.getText().toString();
        // Footer text and its indicator come from SessionStore, not from views; a null result from
        // get would make toString() throw here.
        staticQRSummary.footer = SessionStore.INSTANCE.get("MerRcptFooter").toString();
        staticQRSummary.footerInd = SessionStore.INSTANCE.get("MerRcptFooterInd").toString();
        staticQRSummary.title = fragmentStaticQRApprovalSummary.mTvTitle.getText().toString();
        // The section title is the fixed word "Sale", and every cancel row below takes its type
        // label from the one shared mTvCancelled view.
        staticQRSummary.summaryDetailsStaticQR.title = "Sale";
        staticQRSummary.summaryDetailsStaticQR.footerTotal = fragmentStaticQRApprovalSummary.mTvTotalTitle.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.footerTotalQuantity = fragmentStaticQRApprovalSummary.mTvTotalQty.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.footerTotalAmount = fragmentStaticQRApprovalSummary.mTvTotalAmt.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowAlipay.type = fragmentStaticQRApprovalSummary.mTvAlipayTitle.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowAlipay.amount = fragmentStaticQRApprovalSummary.mTvAlipayAmt.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowAlipay.quantity = fragmentStaticQRApprovalSummary.mTvAlipayQty.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowAlipayCancel.type = fragmentStaticQRApprovalSummary.mTvCancelled.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowAlipayCancel.amount = fragmentStaticQRApprovalSummary.mTvAlipayCancelAmt.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowAlipayCancel.quantity = fragmentStaticQRApprovalSummary.mTvAlipayCancelQty.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowAlipayPlus.type = fragmentStaticQRApprovalSummary.mTvAlipayPlusTitle.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowAlipayPlus.amount = fragmentStaticQRApprovalSummary.mTvAlipayPlusAmt.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowAlipayPlus.quantity = fragmentStaticQRApprovalSummary.mTvAlipayPlusQty.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowAlipayPlusCancel.type = fragmentStaticQRApprovalSummary.mTvCancelled.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowAlipayPlusCancel.amount = fragmentStaticQRApprovalSummary.mTvAlipayPlusCancelAmt.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowAlipayPlusCancel.quantity = fragmentStaticQRApprovalSummary.mTvAlipayPlusCancelQty.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowLongpay.type = fragmentStaticQRApprovalSummary.mTvLongpayTitle.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowLongpay.amount = fragmentStaticQRApprovalSummary.mTvLongpayAmt.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowLongpay.quantity = fragmentStaticQRApprovalSummary.mTvLongpayQty.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowLongpayCancel.type = fragmentStaticQRApprovalSummary.mTvCancelled.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowLongpayCancel.amount = fragmentStaticQRApprovalSummary.mTvLongpayCancelAmt.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowLongpayCancel.quantity = fragmentStaticQRApprovalSummary.mTvLongpayCancelQty.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowDuitNow.type = fragmentStaticQRApprovalSummary.mTvDuitNowTitle.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowDuitNow.amount = fragmentStaticQRApprovalSummary.mTvDuitNowAmt.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowDuitNow.quantity = fragmentStaticQRApprovalSummary.mTvDuitNowQty.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowDuitNowCancel.type = fragmentStaticQRApprovalSummary.mTvCancelled.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowDuitNowCancel.amount = fragmentStaticQRApprovalSummary.mTvDuitNowCancelAmt.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.summaryRowDuitNowCancel.quantity = fragmentStaticQRApprovalSummary.mTvDuitNowCancelQty.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.headerAmount = fragmentStaticQRApprovalSummary.mTvHeaderAmount.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.headerPaymentType = fragmentStaticQRApprovalSummary.mTvHeaderType.getText().toString();
        staticQRSummary.summaryDetailsStaticQR.headerQuantity = fragmentStaticQRApprovalSummary.mTvHeaderQuantity.getText().toString();
        // The status is checked only when a controller exists. READY sends the summary with a
        // ReceiptCallback built on this fragment; any other status prints nothing and shows the
        // generic printer error dialog.
        PrinterController printerController = fragmentStaticQRApprovalSummary.printer;
        if (printerController != null) {
            PrinterController.PrinterStatus printerStatus = printerController.getPrinterStatus();
            if (printerStatus == PrinterController.PrinterStatus.READY) {
                fragmentStaticQRApprovalSummary.printer.printStaticQr(staticQRSummary, new ReceiptCallback(fragmentStaticQRApprovalSummary));
            } else if (printerStatus != PrinterController.PrinterStatus.READY) {
                String message = fragmentStaticQRApprovalSummary.getString(R.string.error_PRINTER);
                // The dialog has an empty title, the R.string.error_PRINTER text as its message
                // and an OK button carrying a DialogDismissListener.
                MobeyUtils.createAlertDialog(fragmentStaticQRApprovalSummary.getContext(), "", message, fragmentStaticQRApprovalSummary.getString(R.string.btn_ok), new DialogDismissListener(), null, null).show();
            }
        } else {
            // No printer on this device: hide the print button
            fragmentStaticQRApprovalSummary.mBtnPrint.setEnabled(false);
            fragmentStaticQRApprovalSummary.mBtnPrint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with attachToRoot false, so the container only supplies layout parameters and
        // the returned view is the layout's own root.
        View view = layoutInflater.inflate(R.layout.fragment_static_q_r_approval_summary, viewGroup, false);
        super.onCreate(bundle);
        ButterKnife.bind(this, view);
        // Fetched on every view creation, so printSummary uses the controller that was current
        // when this view was built.
        this.printer = BaseOctets.getPrinterController();
        // getArguments() must be non-null. A key the caller did not set yields null, which setText
        // shows as empty text.
        String timeFrom = getArguments().getString("TimeFrom");
        String timeTo = getArguments().getString("TimeTo");
        String mid = getArguments().getString("MID");
        String acquirerHost = getArguments().getString("AcquirerHost");
        String merchantName = getArguments().getString("merchantName");
        String merchantAddress = getArguments().getString("merchantAddress");
        String eventData = getArguments().getString("EVENT_DATA");
        this.mTvDateTimeFrom.setText(timeFrom);
        this.mTvDateTimeTo.setText(timeTo);
        this.mTvMID.setText(mid);
        this.mTvAcquirerHost.setText(acquirerHost);
        this.mTvMerchantName.setText(merchantName);
        this.mTvMerchantAddress.setText(merchantAddress);
        // The MerRcptFooter session value is a Base64 image decoded with flag 0, the default
        // alphabet. If the bytes do not form an image, BitmapFactory returns null and the footer
        // view shows nothing.
        byte[] footerBytes = Base64.decode(SessionStore.INSTANCE.get("MerRcptFooter").toString(), 0);
        this.mIvFooter.setImageBitmap(BitmapFactory.decodeByteArray(footerBytes, 0, footerBytes.length));
        // Gson returns null for a null EVENT_DATA string, and in that case every row keeps its
        // layout text.
        ResponseStaticQRApprovalHistory responseStaticQRApprovalHistory = new Gson().fromJson(eventData, ResponseStaticQRApprovalHistory.class);
        if (responseStaticQRApprovalHistory != null) {
            // noOfRecords must be a decimal integer string or parseInt throws. Zero or a negative
            // count fills every row, the cancel rows included, with "0" and "0.00" without reading
            // the transaction list.
            if (Integer.parseInt(responseStaticQRApprovalHistory.noOfRecords) <= DEFAULT_VALUE) {
                this.mTvAlipayQty.setText("0");
                this.mTvAlipayAmt.setText("0.00");
                this.mTvAlipayCancelQty.setText("0");
                this.mTvAlipayCancelAmt.setText("0.00");
                this.mTvAlipayPlusQty.setText("0");
                this.mTvAlipayPlusAmt.setText("0.00");
                this.mTvAlipayPlusCancelQty.setText("0");
                this.mTvAlipayPlusCancelAmt.setText("0.00");
                this.mTvLongpayQty.setText("0");
                this.mTvLongpayAmt.setText("0.00");
                this.mTvLongpayCancelQty.setText("0");
                this.mTvLongpayCancelAmt.setText("0.00");
                this.mTvDuitNowQty.setText("0");
                this.mTvDuitNowAmt.setText("0.00");
                this.mTvDuitNowCancelQty.setText("0");
                this.mTvDuitNowCancelAmt.setText("0.00");
                this.mTvTotalQty.setText("0");
                this.mTvTotalAmt.setText("0.00");
            } else {
                ArrayList<ResponseStaticQRApprovalHistory.Transaction> transactions = responseStaticQRApprovalHistory.toTransactions();
                int i = DEFAULT_VALUE;
                int alipayCount = i;
                int alipayPlusCount = alipayCount;
                int longpayCount = alipayPlusCount;
                int duitNowCount = longpayCount;
                // Currency is overwritten for each transaction, so the last transaction's crcyTxn
                // formats all five amounts; it stays empty only when the list is empty.
                String currency = "";
                // Amounts are summed in minor units per card brand
                long alipayAmount = 0;
                long alipayPlusAmount = 0;
                long longpayAmount = 0;
                long duitNowAmount = 0;
                // Brand names must match exactly and case-sensitively, and a transaction with any
                // other brand falls through all four branches. Example: ALIPAY "1050", ALIPAY
                // "250" and DUITNOW (QR) "300" give Alipay 2 and 1300, DuitNow 1 and 300, the
                // other two brands 0 and 0, and a total of 1600 minor units.
                while (i < transactions.size()) {
                    currency = transactions.get(i).crcyTxn;
                    if (transactions.get(i).cardBrand.equals("ALIPAY")) {
                        alipayCount++;
                        // amtTxn is parsed as a whole number of minor units; a non-integer string
                        // throws NumberFormatException and ends view creation.
                        alipayAmount += Long.parseLong(transactions.get(i).amtTxn);
                    } else if (transactions.get(i).cardBrand.equals("ALIPAY+")) {
                        alipayPlusCount++;
                        alipayPlusAmount += Long.parseLong(transactions.get(i).amtTxn);
                    } else if (transactions.get(i).cardBrand.equals("LONGPAY")) {
                        longpayCount++;
                        longpayAmount += Long.parseLong(transactions.get(i).amtTxn);
                    } else if (transactions.get(i).cardBrand.equals("DUITNOW (QR)")) {
                        duitNowCount++;
                        duitNowAmount += Long.parseLong(transactions.get(i).amtTxn);
                    }
                    i++;
                }
                // Each sum is converted back from minor units for the chosen currency and then
                // formatted by CurrencyUtil for display.
                this.mTvAlipayQty.setText(String.valueOf(alipayCount));
                this.mTvAlipayAmt.setText(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(alipayAmount, currency), currency));
                this.mTvAlipayPlusQty.setText(String.valueOf(alipayPlusCount));
                this.mTvAlipayPlusAmt.setText(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(alipayPlusAmount, currency), currency));
                this.mTvLongpayQty.setText(String.valueOf(longpayCount));
                this.mTvLongpayAmt.setText(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(longpayAmount, currency), currency));
                this.mTvDuitNowQty.setText(String.valueOf(duitNowCount));
                this.mTvDuitNowAmt.setText(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(duitNowAmount, currency), currency));
                // The total amount is the sum of all four brand rows
                this.mTvTotalAmt.setText(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(alipayPlusAmount + alipayAmount + longpayAmount + duitNowAmount, currency), currency));
                // Total quantity shows the response's noOfRecords string as given, not the sum of
                // the four brand counts, so it also counts transactions whose brand matched no
                // row.
                this.mTvTotalQty.setText(responseStaticQRApprovalHistory.noOfRecords);
            }
        }
        Bundle printArgs = new Bundle();
        printArgs.putString("timeFrom", timeFrom);
        printArgs.putString("timeTo", timeTo);
        // Printing happens only when the button is tapped, by which point the rows above have
        // already been filled.
        this.mBtnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentStaticQRApprovalSummary.printSummary(FragmentStaticQRApprovalSummary.this);
            }
        });
        return view;
    }

    /**
     * Adds nothing beyond the base class's teardown.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * The printer's result for the summary: a failure shows its message (the generic printer error
     * when it gave none).
     */
    @Override
    public void onValueChanged(final String message, boolean success) {
        // A success report needs no action. A failure is handled inside runOnUiThread, which runs
        // it on the UI thread, at once if the call is already there.
        if (!success) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A blank or whitespace-only message such as "  " is replaced by the
                    // R.string.error_PRINTER text; message must be non-null because trim() is
                    // called on it.
                    String error = "".equals(message.trim()) ? getString(R.string.error_PRINTER) : message;
                    MobeyUtils.createAlertDialog(getContext(), "", error, getString(R.string.btn_ok), new DialogDismissListener(), null, null);
                }
            });
        }
    }
}
