/*
 * Runs on the timer's thread and asks the host, through the session's lookup, for the current
 * status of the payment the fragment is waiting on. The reply is judged in two steps: RespCd says
 * whether the lookup itself worked, then TxnStat, with OrgRespCd for declines, says where the
 * payment stands. Pending states call updateCountdownFromSession without dismissing progress.
 * Final states dismiss progress and show either the receipt or a dialog whose OK is handled by
 * QrConfirmDialogListener.
 */
package unnamed;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.fragment.FragmentQRAlipayPlusConfirmation;
import com.ixnetor.mobey.model.QRTransaction;
import com.finexuscards.yippiepos.R;

import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Timer task that looks up a Alipay+ consumer-presented payment by MRN, date-time and STAN, and
 * routes the reply to the receipt, a delayed re-check or a failure dialog.
 */
public final class AlipayPlusStatusTask extends TimerTask {
    public final FragmentQRAlipayPlusConfirmation fragment;
    public final MerchantSession api;

    public AlipayPlusStatusTask(FragmentQRAlipayPlusConfirmation fragment, MerchantSession api) {
        this.fragment = fragment;
        this.api = api;
    }

    @Override
    public final void run() {
        // The MRN, date-time and STAN are read from the fragment each time the task runs.
        api.getTransactionDetailsByStan(fragment.mrn, fragment.transactionDate, fragment.stan).subscribe(new SingleCallback() {
            @Override
            public final void onSuccess(Object result) {
                JSONObject response = (JSONObject) result;
                String respCd = response.optString("RespCd");
                // Any code other than "00" shows the error dialog and stops polling.
                if (!"00".equals(respCd)) {
                    fragment.dismissProgress();
                    MobeyApplication.instance.showErrorDialogByCode(MobeyUtils.getStringResourceByName("lbl_transaction_detail"),
                            respCd, response.optString("AdvMsg"), null, null);
                    return;
                }
                String txnStat = response.optString("TxnStat");
                // OrgRespCd is the original payment's code, distinct from RespCd, which only
                // reports on the lookup.
                String orgRespCd = response.optString("OrgRespCd");
                if ("DC".equals(txnStat)) {
                    // 21 and 98 are still pending; 17 is declined; any other code shows its mapped
                    // message.
                    if ("21".equalsIgnoreCase(orgRespCd) || "98".equalsIgnoreCase(orgRespCd)) {
                        // Returning before dismissProgress keeps the progress shown while the
                        // payment is still pending.
                        FragmentQRAlipayPlusConfirmation.updateCountdownFromSession(fragment);
                        return;
                    }
                    fragment.dismissProgress();
                    // For example, OrgRespCd "17" shows the declined text, while any other code is
                    // looked up in the response code map.
                    String message = "17".equalsIgnoreCase(orgRespCd) ? fragment.getString(R.string.txn_result_declined)
                            : (String) MobeyUtils.getResponseCodeMap().get(orgRespCd);
                    fragment.dialog = MobeyUtils.createAlertDialog(fragment.getContext(), fragment.getString(R.string.transaction_failed),
                            message, fragment.getString(R.string.btn_ok), new QrConfirmDialogListener(fragment), null, null);
                } else if ("IN".equals(txnStat)) {
                    // IN keeps waiting in the same way as the pending decline codes.
                    FragmentQRAlipayPlusConfirmation.updateCountdownFromSession(fragment);
                } else if ("UT".equals(txnStat) || "PA".equals(txnStat)) {
                    fragment.dismissProgress();
                    QRTransaction transaction = new QRTransaction();
                    transaction.setAmtTxn(response.optString("AmtTxn"));
                    transaction.setAuthIDResp(response.optString("AuthIDResp"));
                    // These field names differ from the payment reply's: BchNo and CrcyCd. The
                    // service code and payment type also come from the reply itself.
                    transaction.setBatchNo(response.optString("BchNo"));
                    transaction.setMRN(response.optString("MRN"));
                    transaction.setCrcyTxn(response.optString("CrcyCd"));
                    transaction.setTxnDT(response.optString("TxnDT"));
                    transaction.setSTAN(response.optString("STAN"));
                    transaction.setServCde(response.optString("ServCde"));
                    transaction.setRRN(response.optString("RRN"));
                    transaction.setTxnStat(txnStat);
                    transaction.setHtr(response.optString("HTR"));
                    transaction.setMid(response.optString("AcqMID"));
                    transaction.setTid(response.optString("AcqTID"));
                    transaction.setPaymentType(response.optString("PymtTyp"));
                    FragmentQRAlipayPlusConfirmation.showPaymentReceipt(fragment, transaction);
                } else {
                    // Any other status only dismisses progress: no receipt, dialog or further
                    // check follows.
                    fragment.dismissProgress();
                }
            }

            @Override
            public final void onError(Throwable error) {
                error.printStackTrace();
                fragment.dismissProgress();
                // A failed lookup is not retried; the warning shows a connection message built
                // from the error's text.
                fragment.dialog = MobeyUtils.createAlertDialog(fragment.getContext(), fragment.getString(R.string.title_warning),
                        MobeyUtils.getConnectionErrorMessage(error.toString()), fragment.getString(R.string.btn_ok),
                        new QrConfirmDialogListener(fragment), null, null);
            }
        });
    }
}
