/*
 * Handles the reply to a transaction detail enquiry for the transaction detail screen. On success
 * it stores the JSON reply on the fragment. For response code "00" it copies display values, adds
 * the fragment's own transaction fields to the JSON, decides whether the void/refund button stays
 * usable and loads the detail view. Any other code greys out the button and shows an error dialog
 * for that code. Exceptions also grey out the button, and progress is dismissed on every path of
 * onSuccess. A failed call dismisses progress and shows a connection error dialog.
 */
package com.ixnetor.mobey.fragment;

import android.graphics.LightingColorFilter;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.finexuscards.yippiepos.R;

import org.json.JSONObject;

import unnamed.MobeyUtils;
import unnamed.SingleCallback;

public final class TransactionDetailCallback implements SingleCallback {
    @Override
    public final void onSuccess(Object value) {
        JSONObject result = (JSONObject) value;
        this.fragment.txnDetail = result;
        try {
            String respCode_txnDetail = this.fragment.txnDetail.optString("RespCd");
            // "00" is the only response code treated as a successful enquiry
            int respCodeHashCode = respCode_txnDetail.hashCode();
            boolean isRespCode_txn_success;
            if (respCodeHashCode != 1536) {
                isRespCode_txn_success = true;
            } else {
                if (respCode_txnDetail.equals("00")) {
                    isRespCode_txn_success = false;
                } else {
                    isRespCode_txn_success = true;
                }
            }

            if (!isRespCode_txn_success) {
                // A missing HTR becomes "-", and a blank or whitespace-only HTR is also replaced
                // by "-", so htr is never left blank here.
                this.fragment.htr = this.fragment.txnDetail.has("HTR") ?
                        this.fragment.txnDetail.getString("HTR") : "-";
                if (!this.fragment.htr.trim().isEmpty()) {
                    this.fragment.htr = this.fragment.htr;
                } else {
                    this.fragment.htr = "-";
                }

                this.fragment.displayMid = this.fragment.txnDetail.optString("AcqMID");
                this.fragment.displayTid = this.fragment.txnDetail.optString("AcqTID");
                this.fragment.txnType = this.fragment.txnDetail.optString("TxnTyp");
                // These puts add the fragment's own fields to the reply before it goes to
                // loadTransactionDetail, overwriting any keys of the same name from the server.
                this.fragment.txnDetail.put("rootView", "TransactionHistory");
                this.fragment.txnDetail.put("mrn", this.fragment.mrn);
                this.fragment.txnDetail.put("tid", this.fragment.tid);
                this.fragment.txnDetail.put("mid", this.fragment.mid);
                this.fragment.txnDetail.put("tnxDate", this.fragment.txnDate);
                this.fragment.txnDetail.put("txnStatus", this.fragment.txnStatus);
                this.fragment.txnDetail.put("approveCode", this.fragment.approveCode);
                this.fragment.txnDetail.put("ServCde", this.fragment.servCde);
                this.fragment.txnDetail.put("CrdType", this.fragment.crdType);
                this.fragment.txnDetail.put("PymtTyp", this.fragment.pymtTyp);

                // For service codes other than "PS", the button is disabled when TxnStat is RF, VT
                // or IN, when pymtTyp is REF, or when TxnStat is ST with service AQ or AP.
                // Otherwise it is enabled only if refundEnabled is set, and is left unchanged if
                // not. For example, ST with AQ disables it, while ST with any other non-PS code
                // falls to refundEnabled.
                if (!this.fragment.servCde.equalsIgnoreCase("PS")) {
                    // getString throws if TxnStat is absent, which lands in the catch block and
                    // disables the button.
                    if (this.fragment.txnDetail.getString("TxnStat").equalsIgnoreCase("RF") ||
                            this.fragment.txnDetail.getString("TxnStat").equalsIgnoreCase("VT") ||
                            this.fragment.txnDetail.getString("TxnStat").equalsIgnoreCase("IN") ||
                            this.fragment.pymtTyp.equalsIgnoreCase("REF") ||
                            (this.fragment.txnDetail.getString("TxnStat").equalsIgnoreCase("ST") &&
                                    (this.fragment.servCde.equalsIgnoreCase("AQ") || this.fragment.servCde.equalsIgnoreCase("AP")))) {

                        this.fragment.btnVoidRefund.setClickable(false);
                        this.fragment.btnVoidRefund.setEnabled(false);
                        // A multiply of 0 plus an add of 0x80808080 turns the background into flat
                        // grey, the same disabled look used on every failure path.
                        this.fragment.btnVoidRefund.getBackground().setColorFilter(
                                new LightingColorFilter(0, 0x80808080)
                        );
                    } else if (this.fragment.refundEnabled) {
                        this.fragment.btnVoidRefund.setClickable(true);
                        this.fragment.btnVoidRefund.setEnabled(true);
                    }
                } else if (this.fragment.txnDetail.getString("TxnStat").equalsIgnoreCase("ST") &&
                        this.fragment.txnDetail.getString("PymtTyp").equalsIgnoreCase("VIS")) {
                    this.fragment.btnVoidRefund.setClickable(false);
                    this.fragment.btnVoidRefund.setEnabled(false);
                    this.fragment.btnVoidRefund.getBackground().setColorFilter(
                            new LightingColorFilter(0, 0x80808080)
                    );
                }
                FragmentTransactionDetail.loadTransactionDetail(
                        this.fragment, this.fragment.txnDetail
                );
            } else {
                // Any code other than "00", including an empty string when RespCd is absent, is
                // passed with AdvMsg to the shared error dialog.
                String respCode = this.fragment.txnDetail.optString("RespCd");
                String advanceMessage = this.fragment.txnDetail.optString("AdvMsg");
                this.fragment.btnVoidRefund.setEnabled(false);
                this.fragment.btnVoidRefund.setClickable(false);
                this.fragment.btnVoidRefund.getBackground().setColorFilter(
                        new LightingColorFilter(0, 0x80808080)
                );
                MobeyApplication.instance.showErrorDialogByCode(
                        MobeyUtils.getStringResourceByName("title_transaction_enquiry_result"),
                        respCode, advanceMessage, null, null
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.fragment.btnVoidRefund.setEnabled(false);
            this.fragment.btnVoidRefund.setClickable(false);
            this.fragment.btnVoidRefund.getBackground().setColorFilter(
                    new LightingColorFilter(0, 0x80808080)
            );
        } finally {
            // Runs after both branches and after an exception, so progress closes on every outcome
            // of onSuccess.
            this.fragment.dismissProgress();
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        // Progress is dismissed before the error dialog is built and shown.
        this.fragment.dismissProgress();
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(
                this.fragment.getActivity(), SweetAlertDialog.ERROR_TYPE
        );
        sweetAlertDialog.setTitleText(this.fragment.getString(R.string.error_rooted_title));
        // The throwable's toString is passed to getConnectionErrorMessage, which picks the message
        // text.
        sweetAlertDialog.setContentText(
                MobeyUtils.getConnectionErrorMessage(throwable.toString())
        );
        sweetAlertDialog.setConfirmText(this.fragment.getString(R.string.btn_ok));
        sweetAlertDialog.setConfirmClickListener(new ErrorDialogClickListener(sweetAlertDialog));
        sweetAlertDialog.show();
    }

    public final FragmentTransactionDetail fragment;

    public TransactionDetailCallback(FragmentTransactionDetail fragment) {
        this.fragment = fragment;
    }
}
