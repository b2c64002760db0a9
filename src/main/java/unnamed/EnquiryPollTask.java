/*
 * Polls the status of the fragment's QR transaction and turns each enquiry response into the next
 * UI step. Each run asks MerchantSession for the transaction using the static session id and the
 * fragment's timestamp and STAN. The response callback then does one of three things: it
 * reschedules through scheduleStatusCheck, it shows a dialog, or it builds a QRTransaction for the
 * receipt. The fragment's timestamp and stan are read at every run, so they must be set before the
 * task runs.
 */
package unnamed;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.fragment.AlipayPlusCancelListener;
import com.ixnetor.mobey.fragment.AlipayPlusRetryListener;
import com.ixnetor.mobey.fragment.FragmentQRAlipayPlus;
import com.ixnetor.mobey.model.QRTransaction;
import com.finexuscards.yippiepos.R;

import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Each run sends one enquiry by STAN; another poll is scheduled only through scheduleStatusCheck
 * when the result is still pending or the enquiry request fails.
 */
public final class EnquiryPollTask extends TimerTask {
    public final MerchantSession service;
    public final FragmentQRAlipayPlus fragment;

    public EnquiryPollTask(FragmentQRAlipayPlus fragmentQRAlipayPlus, MerchantSession merchantSession) {
        this.fragment = fragmentQRAlipayPlus;
        this.service = merchantSession;
    }

    @Override
    public final void run() {
        // The callback runs once per request, and only code inside it decides whether another poll
        // follows.
        this.service.getTransactionDetailsByStan(FragmentQRAlipayPlus.sessionId, this.fragment.timestamp, this.fragment.stan).addCallback(new SingleCallback() {
            @Override
            public final void onError(Throwable error) {
                // A failed request is printed and another poll is scheduled.
                error.printStackTrace();
                FragmentQRAlipayPlus.scheduleStatusCheck(EnquiryPollTask.this.fragment);
                String sessionId = FragmentQRAlipayPlus.sessionId;
                FragmentQRAlipayPlus current = EnquiryPollTask.this.fragment;
                String timestamp = current.timestamp;
                String stan = current.stan;
            }

            @Override
            public final void onSuccess(Object responseJson) {
                JSONObject resp = (JSONObject) responseJson;
                String respCd;
                boolean respOK;
                try {
                    // optString returns an empty string for a missing key, so an absent RespCd is
                    // treated as not "00".
                    respCd = resp.optString("RespCd");
                    respOK = "00".equals(respCd);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                FragmentQRAlipayPlus fragment = EnquiryPollTask.this.fragment;
                String txnStat;
                String txnID;
                boolean isDeclined;
                try {
                    // A response code other than "00" shows an error dialog and returns without
                    // rescheduling, which ends polling.
                    if (!respOK) {
                        MobeyApplication application = MobeyApplication.instance;
                        fragment.getActivity();
                        application.showErrorDialogByCode(MobeyUtils.getStringResourceByName("title_transaction_enquiry_result"), respCd, resp.optString("AdvMsg"), null, null);
                        String sessionId = FragmentQRAlipayPlus.sessionId;
                        String timestamp = fragment.timestamp;
                        return;
                    }
                    resp.optString("TxnStat");
                    String sessionId = FragmentQRAlipayPlus.sessionId;
                    String timestamp = fragment.timestamp;
                    txnStat = resp.optString("TxnStat");
                    // txnID holds OrgRespCd rather than a transaction id; it selects the branch
                    // only when TxnStat is "DC".
                    txnID = resp.optString("OrgRespCd");
                    isDeclined = "DC".equals(txnStat);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    if (isDeclined) {
                        // Under "DC", the code "17" offers the qr_is_expired dialog with cancel
                        // and refresh listeners, "21" or "98" polls again, and any other code
                        // shows transaction_failed with a retry listener.
                        if ("17".equalsIgnoreCase(txnID)) {
                            MobeyUtils.createAlertDialog(fragment.getContext(), fragment.getString(R.string.qr_is_expired), fragment.getString(R.string.qr_expiring_message), fragment.getString(R.string.btn_ok),
                                    new AlipayPlusCancelListener(fragment), fragment.getString(R.string.refresh), new ExpiredQrRefreshListener(fragment));
                        } else if ("21".equalsIgnoreCase(txnID) || "98".equalsIgnoreCase(txnID)) {
                            FragmentQRAlipayPlus.scheduleStatusCheck(fragment);
                        } else {
                            fragment.getActivity();
                            // The dialog text is looked up in the response-code map by the
                            // OrgRespCd value.
                            String msg = (String) MobeyUtils.getResponseCodeMap().get(txnID);
                            MobeyUtils.createAlertDialog(fragment.getContext(), fragment.getString(R.string.transaction_failed), msg, fragment.getString(R.string.btn_ok),
                                    new AlipayPlusRetryListener(fragment), null, null);
                        }
                    } else if ("IN".equals(txnStat)) {
                        // "IN" is the only status other than "DC" that polls again.
                        FragmentQRAlipayPlus.scheduleStatusCheck(fragment);
                    } else if ("UT".equals(txnStat) || "PA".equals(txnStat)) {
                        // Status "UT" or "PA" copies the response fields into a QRTransaction and
                        // hands it to showReceipt; any other status matches no branch, so nothing
                        // is shown and polling stops.
                        QRTransaction txn = new QRTransaction();
                        txn.setAmtTxn(resp.optString("AmtTxn"));
                        txn.setAuthIDResp(resp.optString("AuthIDResp"));
                        txn.setBatchNo(resp.optString("BchNo"));
                        txn.setMRN(resp.optString("MRN"));
                        txn.setCrcyTxn(resp.optString("CrcyCd"));
                        txn.setTxnDT(resp.optString("TxnDT"));
                        txn.setSTAN(resp.optString("STAN"));
                        txn.setServCde(resp.optString("ServCde"));
                        txn.setHtr(resp.optString("HTR"));
                        txn.setMid(resp.optString("AcqMID"));
                        txn.setTid(resp.optString("AcqTID"));
                        txn.setRRN(resp.optString("RRN"));
                        txn.setPaymentType(resp.optString("PymtTyp"));
                        txn.setAuthIDResp(resp.optString("AuthIDResp"));
                        fragment.showReceipt(txn);
                    }
                } catch (Exception e) {
                    // Any failure while building a dialog or the receipt is only printed, and no
                    // further poll is scheduled.
                    e.printStackTrace();
                }
            }
        });
    }
}
