/*
 * Click handler for the payment-received dialog's Print button. It copies every transaction field
 * of the dialog into a new QRTransaction and dismisses the dialog. If the printer is still present
 * and connected, it starts a print job on a new thread. Otherwise it posts an error runnable to
 * MainActivity's UI thread.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;

import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.model.QRTransaction;

import unnamed.ApiResultHolder;
import unnamed.PrintJobRunnable;
import unnamed.PrinterController;

public final class PrintButtonListener implements View.OnClickListener {
    /**
     * The dialog whose fields supply the receipt data and whose printer and callback the follow-up
     * handlers use.
     */
    public final FragmentQRLongpayPaymentReceivedDialog dialog;

    @Override
    public void onClick(View v) {
        QRTransaction transaction = new QRTransaction();
        transaction.setCrcyTxn(dialog.currencyTxn);
        transaction.setAmtTxn(dialog.amountTxn);
        transaction.setMRN(dialog.mrn);
        transaction.setTxnDT(dialog.txnDateTime);
        transaction.setSTAN(dialog.stan);
        transaction.setServCde(dialog.serviceCode);
        transaction.setRRN(dialog.rrn);
        transaction.setAuthIDResp(dialog.authId);
        transaction.setBatchNo(dialog.batchNo);
        transaction.setTxnStat(dialog.txnStatus);
        transaction.setPaymentType(dialog.paymentType);
        transaction.setHtr(dialog.htr);
        transaction.setTrxnType(dialog.txnType);
        transaction.setMid(dialog.mid);
        transaction.setTid(dialog.tid);
        transaction.setThirdPartyPaymentId(dialog.thirdPartyPaymentId);
        // Dismissed first, so the dialog closes whether printing starts or the error path runs.
        dialog.dismiss();

        // Checked again at click time because the printer status may have changed since the dialog
        // was built.
        if (dialog.printer != null && dialog.printer.getPrinterStatus() != PrinterController.PrinterStatus.NO_CONNECT) {
            MainActivity mainActivity = MainActivity.instance;
            ApiResultHolder<String> holder = new ApiResultHolder<>();
            // The job runs off the UI thread; its outcome comes back through the holder, whose
            // callback is given this listener.
            new Thread(new PrintJobRunnable(mainActivity, transaction, holder)).start();
            holder.setCallback(new ReceivedDialogPrintCallback(this));
        } else {
            MainActivity.instance.runOnUiThread(new ReceivedDialogPrinterErrorRunnable(this));
        }
    }




    public PrintButtonListener(FragmentQRLongpayPaymentReceivedDialog dialog) {
        this.dialog = dialog;
    }
}
