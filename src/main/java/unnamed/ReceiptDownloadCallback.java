/*
 * Handles the receipt-image download for the kiosk activity. Response code "00" builds a new
 * receipt dialog: its arguments hold the opt-in settings, its transaction is filled from
 * activity.transactionDetail, and it gets the image, the auto-print flag and a listener, then is
 * shown. Other codes only log. Errors dismiss the progress dialog and log.
 */
package unnamed;

import android.os.Bundle;

import com.ixnetor.mobey.activity.ActivityKioskModeIS2Http;
import com.ixnetor.mobey.dialog.DialogShowReceipt;
import com.ixnetor.mobey.model.QRTransaction;
import com.ixnetor.mobey.model.thirdapp.ModelTransactionDetail;

import org.json.JSONObject;

public final class ReceiptDownloadCallback implements SingleCallback {

    public final ActivityKioskModeIS2Http activity;

    public ReceiptDownloadCallback(ActivityKioskModeIS2Http activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        // The response must be a JSONObject; anything else throws ClassCastException.
        final JSONObject json = (JSONObject) response;

        // optString yields an empty string when RespCd is missing, so a missing code takes the
        // failure branch.
        if ("00".equalsIgnoreCase(json.optString("RespCd"))) {
            ActivityKioskModeIS2Http.LOG.info("success download receipt image");
            final String image = json.optString("RcptImg");
            final Bundle bundle = new Bundle();
            bundle.putString("optInPrintReceipt", activity.settings.optInPrintReceipt);
            bundle.putString("optInSendEReceipt", activity.settings.optInSendEReceipt);
            bundle.putString("OptInPmtAckmnt", activity.settings.optInPmtAckmnt);
            // The new dialog replaces whatever dialog the activity held before, and its arguments
            // are set before it is shown.
            activity.receiptDialog = new DialogShowReceipt();
            activity.receiptDialog.setArguments(bundle);
            final DialogShowReceipt dialog = activity.receiptDialog;
            final ModelTransactionDetail detail = activity.transactionDetail;
            final StringBuilder builder = new StringBuilder();
            // The amount text starts with the prefix built by TextUtil.appendWithSuffix from the
            // currency code and a space, followed by the formatted amount. amtTxn must parse as a
            // long, or Long.valueOf throws NumberFormatException.
            TextUtil.appendWithSuffix(detail.crcyCd, builder, " ");
            final String amount = builder.append(AmountUtil.formatAmount(
                    AmountUtil.toDisplayAmount(Long.valueOf(detail.amtTxn).longValue(), detail.crcyCd),
                    detail.crcyCd)).toString();
            final QRTransaction transaction = dialog.transaction;
            transaction.setAmount(amount);
            transaction.setTransactionDateTime(detail.txnDT);
            transaction.setPan(detail.pan);
            transaction.setAuthCode(detail.authIDResp);
            transaction.setRrn(detail.rrn);
            transaction.setStan(detail.stan);
            transaction.setMrn(detail.mrn);
            transaction.setBatchNo(detail.bchNo);
            transaction.setServiceCode(detail.servCde);
            transaction.setMid(detail.acqMid);
            transaction.setTid(detail.acqTid);
            // Channel is fixed to "STX", and the application label and remarks are left empty.
            transaction.setChannel("STX");
            transaction.setAid(detail.txnAID);
            transaction.setApplicationLabel("");
            transaction.setTransactionType(detail.txnTyp);
            // The masked PAN receives the same detail.pan value as the PAN.
            transaction.setMaskedPan(detail.pan);
            transaction.setRemarks("");
            transaction.setHtr(detail.htr);
            dialog.receiptImage = image;
            // Auto-print is on only when the setting equals "Y", ignoring case.
            activity.receiptDialog.autoPrint = "Y".equalsIgnoreCase(activity.settings.isAutoPrintReceipt);
            activity.receiptDialog.listener = new ReceiptCallback(this);
            // Shown under the tag "DialogPaymentReceived" through the activity's fragment manager.
            activity.receiptDialog.show(activity.fragmentManager(), "DialogPaymentReceived");
        } else {
            ActivityKioskModeIS2Http.LOG.error("Could not download receipt image");
        }
    }

    @Override
    public void onError(Throwable error) {
        activity.dismissProgressDialog();
        ActivityKioskModeIS2Http.LOG.error("Could not download receipt image");
    }
}
