/*
 * Shows a non-cancelable dialog after a QR payment is received, with a Done button and, when a
 * printer is connected and receipt printing is opted in, a Print button. onCreateView reads the
 * opt-in argument, binds the views and prepares a progress dialog. Print calls printReceipt, which
 * builds a Receipt on a worker thread from the transaction and the session store and hands it to
 * the printer controller. The printer's callback closes the progress dialog, then shows a retry
 * dialog on failure or, after a first successful print, posts a PrintCustomerCopyTask. The
 * customerCopy field tells that callback which copy is being printed.
 */
package com.ixnetor.mobey.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.ProgressHelper;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.model.QRTransaction;
import com.ixnetor.mobey.model.Receipt;
import com.finexuscards.yippiepos.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.ApiResultHolder;
import unnamed.BaseOctets;
import unnamed.PrintCustomerCopyTask;
import unnamed.PrinterController;
import unnamed.SessionStore;
import unnamed.StringUtils;
import unnamed.ValueChangeListener;

public class DialogPaymentReceived extends DialogFragment {
    public final Logger log = LoggerFactory.getLogger(DialogPaymentReceived.class);

    public static final int DEFAULT_FLAG = 0;
    @BindView(R.id.btn_qr_longpay_payment_received_print)
    Button mBtnPrint;
    @BindView(R.id.btn_qr_longpay_payment_received_done)
    Button mBtnDone;
    @BindView(R.id.tv_qr_longpay_payment_recceived_amount)
    TextView mTvAmount;

    /**
     * Created in onCreateView and reused by every printReceipt call, so printReceipt must not run
     * before the view exists.
     */
    public SweetAlertDialog progressDialog = null;
    public final QRTransaction transaction = new QRTransaction();
    public View rootView;
    /**
     * True while the customer copy is printing; set by printReceipt and read by the printer
     * callback to choose between posting the customer copy task and resetting.
     */
    public boolean customerCopy = false;
    /**
     * Y or N from the optInPrintReceipt argument; N hides the Print button.
     */
    public String printReceiptOption = "Y";

    @Override
    public void dismiss() {
        // Any exception from the framework dismiss is caught and only printed, so closing the
        // dialog at an awkward lifecycle moment does not crash the screen.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, DEFAULT_FLAG);
        // Back presses and outside taps do not close it; only the Done button dismisses.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pymt_rcvd_dialog, container, false);
        ButterKnife.bind(this, rootView);

        Bundle bundle = getArguments();
        // getArguments must not be null here or getString throws; a bundle without the key
        // defaults to Y, so printing stays offered.
        printReceiptOption = bundle.getString("optInPrintReceipt","Y");

        log.info("===== DialogPaymentReceived screen =====");

//        Button
        PrinterController printer = BaseOctets.getPrinterController();
        // With no printer controller, or one reporting NO_CONNECT, the Print button is removed and
        // Done gets full width with weight 1 so it fills the row alone.
        if (null==printer || printer.getPrinterStatus() == PrinterController.PrinterStatus.NO_CONNECT) {
            mBtnPrint.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight=1;
            mBtnDone.setLayoutParams(lp);
        }

        // Built once here and not cancelable; printReceipt shows it for the length of each print.
        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText("");

        ProgressHelper progressHelper = progressDialog.getProgressHelper();
        progressHelper.setBarColor(getActivity().getResources().getColor(R.color.loginDialogColor));
        progressDialog.setCancelable(false);

        // Applies the same layout change as the no-printer case when the merchant opted out of
        // printing; both branches can run without conflict.
        if(printReceiptOption.equals("N")){
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBtnPrint.setVisibility(View.GONE);
            lp.weight=1;
            mBtnDone.setLayoutParams(lp);
        }

        mBtnDone.setOnClickListener(doneClickListener);
        mBtnPrint.setOnClickListener(printClickListener);

//        TextView
        mTvAmount.setText(null);


        return rootView;
    }

    public final View.OnClickListener printClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The Print button always starts with the first copy, passing false.
            printReceipt(false, transaction);
        }
    };

    public final View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public void showErrorDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_warning);
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setNegativeButton(
                R.string.btn_cancel,
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Nothing to do; the dialog closes on its own
            }
        });
        builder.setPositiveButton(
                R.string.btn_retry,
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Retry always prints with isCustomerCopy true, whichever copy failed.
                printReceipt(true, transaction);
            }
        });

        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    public void printReceipt(final boolean isCustomerCopy, final QRTransaction qrTransaction) {
        // Stored before the thread starts because the callback reads this field, not the
        // parameter, to know which copy was requested.
        customerCopy = isCustomerCopy;
        // Show progress dialog
        String message = getString(R.string.msg_processing);
        progressDialog.showContentText(true);
        progressDialog.setContentText(message);
        progressDialog.show();

        log.info("===== Dialog Payment Received : PrintReceipt =====");

        log.info("===== Receipt HTR = {} =====", qrTransaction.getHtr());
        log.info("===== customerCopy = {} =====", customerCopy);

        new ApiResultHolder<>();
        // Receipt building and printing run off the UI thread; the progress dialog stays up until
        // the printer callback dismisses it.
        new Thread(new Runnable() {
            @Override
            public void run() {

                String amtTxn = qrTransaction.getAmtTxn();
                String txnDT = qrTransaction.getTxnDT();
                String pan = qrTransaction.getPan();
                String authIDResp = qrTransaction.getAuthIDResp();
                String rrn = qrTransaction.getRRN();
                String stan = qrTransaction.getSTAN();
                String aid = qrTransaction.getAid();
                String appLabel = qrTransaction.getAppLabel();
                String trxnType = qrTransaction.getTrxnType();
                String servCde = qrTransaction.getServCde();
                String fullPan = qrTransaction.getFullPan();
                String htr = qrTransaction.getHtr();
                String txnType = qrTransaction.getPaymentType();
                String tag9f34 = qrTransaction.getTag9f34();

                final String txnTypeTitle;
                // Maps the payment type code to the receipt title regardless of case, so pre gives
                // PRE-AUTH; any other code, or null, gives an empty title.
                if("STX".equalsIgnoreCase(txnType)){
                    txnTypeTitle = "SALE";
                }else if("PRE".equalsIgnoreCase(txnType)){
                    txnTypeTitle = "PRE-AUTH";
                }else if("REF".equalsIgnoreCase(txnType)){
                    txnTypeTitle = "REFUND";
                }else if("SLC".equalsIgnoreCase(txnType)) {
                    txnTypeTitle = "PRE-AUTH COMPLETION";
                }else{
                    txnTypeTitle = "";
                }

                final Receipt receipt = new Receipt();
                // Merchant fields come from the shared SessionStore singleton, so they reflect the
                // session at print time.
                SessionStore store = SessionStore.INSTANCE;
                receipt.merchantName = store.merchantId;
                receipt.address = store.getMerchantAddress();
                receipt.title = txnTypeTitle;
                receipt.txnAmount = amtTxn;
                receipt.dateTime = txnDT;
                receipt.htr = htr;
                receipt.cardNo = StringUtils.concat("**** **** **** ", pan);
                // Batch number and card type are fixed values, and the receipt carries no
                // signature.
                receipt.batchNo = "000000";
                receipt.authIdResp = authIDResp;
                receipt.rrn = rrn;
                receipt.tag9f34 = tag9f34;
                receipt.appLabel = appLabel;
                receipt.aid = aid;
                receipt.txnType = trxnType;
                receipt.stan = stan;
                receipt.servCde = servCde;
                receipt.fullCardNo = fullPan;
                receipt.crdType = "";
                receipt.customerCopy = isCustomerCopy;

                // Both footer keys must be present in the session store, since toString on a
                // missing value throws on this worker thread.
                receipt.footerInd = store.get("MerRcptFooterInd").toString();
                receipt.footer = store.get("MerRcptFooter").toString();
                receipt.signatureBitmap = null;


                PrinterController printer = BaseOctets.getPrinterController();
                // With no printer controller nothing prints and nothing dismisses the progress
                // dialog.
                if(printer!=null) {
                    printer.printReceipt(receipt, new ValueChangeListener() {
                        @Override
                        public void onValueChanged(String msg, boolean valid) {
                            progressDialog.dismiss();

                            if (!valid) {
                                // A failure whose message is blank after trimming falls back to
                                // the generic printer error string; msg must not be null here.
                                if ("".equalsIgnoreCase(msg.trim())) {
                                    msg = getString(R.string.error_PRINTER);
                                }
                                showErrorDialog(msg);
                            } else {
                                // After the first copy succeeds, the customer copy task is posted
                                // to the UI thread through the root view. After the customer copy
                                // succeeds, the flag is reset so the next Print starts again from
                                // the first copy.
                                if (!customerCopy ) {
                                    rootView.post(new PrintCustomerCopyTask(DialogPaymentReceived.this));
                                } else {
                                    customerCopy = false;
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
