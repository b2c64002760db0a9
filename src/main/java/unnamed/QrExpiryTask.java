/*
 * Each run sends one enquiry through the session's getTransactionDetailsByStan and reacts in an
 * anonymous callback; it never loops itself, and further enquiries happen only through
 * FragmentQRAlipay.scheduleTimeout. The fragment supplies the date-time and STAN, while the MRN
 * comes from the static FragmentQRAlipay.sessionRef. Every dialog built here is kept in
 * fragment.dialog, so a later outcome replaces the earlier reference.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.fragment.AlipayConfirmClickListener;
import com.ixnetor.mobey.fragment.FragmentQRAlipay;
import com.ixnetor.mobey.model.QRTransaction;
import com.finexuscards.yippiepos.R;

import java.util.TimerTask;

import org.json.JSONObject;

/**
 * One enquiry for the Alipay merchant-presented QR by MRN, date-time and STAN. A pending payment
 * (TxnStat IN, or DC with 21/98) schedules the next one through scheduleTimeout; a paid one (UT or
 * PA) shows the receipt; an expired QR (DC with 17) offers OK or a new code; any other decline
 * shows its message.
 */
public final class QrExpiryTask extends TimerTask {
    public final FragmentQRAlipay fragment;
    public final MerchantSession session;

    public QrExpiryTask(FragmentQRAlipay fragment, MerchantSession session) {
        this.fragment = fragment;
        this.session = session;
    }

    @Override
    public final void run() {
        // sessionRef is static, so every FragmentQRAlipay instance enquires with the same MRN
        // value.
        session.getTransactionDetailsByStan(FragmentQRAlipay.sessionRef, fragment.transactionDateTime, fragment.stan).addCallback(new SingleCallback() {
            @Override
            public final void onError(Throwable error) {
                // A failed request schedules the next enquiry.
                error.printStackTrace();
                FragmentQRAlipay.scheduleTimeout(fragment);
            }

            @Override
            public final void onSuccess(Object result) {
                JSONObject resp = (JSONObject) result;
                String respCd = resp.optString("RespCd");
                try {
                    // RespCd reports the enquiry itself. Any value other than "00", including the
                    // "" that optString gives for a missing key, shows an error dialog and
                    // schedules no further enquiry, so polling stops.
                    if (!"00".equals(respCd)) {
                        MobeyApplication.instance.showErrorDialogByCode(MobeyUtils.getStringResourceByName("title_transaction_enquiry_result"),
                                respCd, resp.optString("AdvMsg"), null, null);
                        return;
                    }
                    // TxnStat is read only after a successful enquiry. A status that matches none
                    // of the branches below does nothing and schedules nothing, which also ends
                    // polling.
                    String txnStat = resp.optString("TxnStat");
                    String orgRespCd = resp.optString("OrgRespCd");
                    if ("DC".equals(txnStat)) {
                        // Example: TxnStat DC with OrgRespCd 17 means the QR expired. OK goes to
                        // AlipayConfirmClickListener, while Refresh closes the dialog and calls
                        // loadQrCode for a new code. The code is compared ignoring case, but
                        // TxnStat is not.
                        if ("17".equalsIgnoreCase(orgRespCd)) {
                            fragment.dialog = MobeyUtils.createAlertDialog(fragment.getContext(), fragment.getString(R.string.qr_is_expired),
                                    fragment.getString(R.string.qr_expiring_message), fragment.getString(R.string.btn_ok),
                                    new AlipayConfirmClickListener(fragment), fragment.getString(R.string.refresh),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            fragment.loadQrCode();
                                        }
                                    });
                        } else if ("21".equalsIgnoreCase(orgRespCd) || "98".equalsIgnoreCase(orgRespCd)) {
                            // Codes 21 and 98 are handled like IN, as still pending, so another
                            // enquiry is scheduled.
                            FragmentQRAlipay.scheduleTimeout(fragment);
                        } else {
                            // The message is looked up by OrgRespCd in the response code map; a
                            // code missing from the map leaves the dialog with a null message.
                            fragment.dialog = MobeyUtils.createAlertDialog(fragment.getContext(), fragment.getString(R.string.transaction_failed),
                                    (String) MobeyUtils.getResponseCodeMap().get(orgRespCd), fragment.getString(R.string.btn_ok),
                                    new AlipayConfirmClickListener(fragment), null, null);
                        }
                    } else if ("IN".equals(txnStat)) {
                        FragmentQRAlipay.scheduleTimeout(fragment);
                    } else if ("UT".equals(txnStat) || "PA".equals(txnStat)) {
                        // Reply fields are copied as strings for the receipt, and optString turns
                        // any missing field into "". The reply's keys BchNo and CrcyCd feed the
                        // batch number and currency.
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
                        txn.setTxnStat(txnStat);
                        txn.setPaymentType(resp.optString("PymtTyp"));
                        fragment.showReceiptScreen(txn);
                    }
                } catch (Exception e) {
                    // Failures while building dialogs or the receipt are only printed.
                    e.printStackTrace();
                }
            }
        });
    }
}
