/*
 * Timer job that polls a QR transaction's status by STAN and acts on the reply through the
 * confirming fragment. Each run sends one query built from the fragment's mrn, transactionDateTime
 * and stan, and subscribes with a callback. A reply is checked first on RespCd, then on TxnStat
 * and OrgRespCd, ending in a receipt, an error dialog, a silent stop or a delayed refresh; a
 * failed request shows a connection warning whose OK button returns to the menu.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.fragment.FragmentQRAlipayConfirmation;
import com.ixnetor.mobey.model.QRTransaction;
import com.finexuscards.yippiepos.R;

import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Holds the fragment whose fields supply the query and whose dialogs show the outcome, and the
 * MerchantSession that performs the lookup.
 */
public final class TransactionStatusTask extends TimerTask {
    public final FragmentQRAlipayConfirmation fragment;
    public final MerchantSession api;

    public TransactionStatusTask(FragmentQRAlipayConfirmation fragment, MerchantSession api) {
        this.fragment = fragment;
        this.api = api;
    }

    @Override
    public final void run() {
        FragmentQRAlipayConfirmation fragment = this.fragment;
        // The fragment's fields are read when the task runs, so a changed mrn, date-time or stan
        // takes effect on the next run.
        api.getTransactionDetailsByStan(fragment.mrn, fragment.transactionDateTime, fragment.stan).subscribe(new SingleCallback() {
            @Override
            public final void onSuccess(Object result) {
                JSONObject reply = (JSONObject) result;
                TransactionStatusTask task = TransactionStatusTask.this;
                try {
                    String respCd = reply.optString("RespCd");

                    boolean approved = false;
                    // The hashCode switch is followed by equals, so only an exact "00" counts as
                    // approved; optString keeps a missing RespCd from throwing.
                    switch (respCd.hashCode()) {
                        case 1536:
                            if (respCd.equals("00")) {
                                approved = true;
                                break;
                            }
                            break;
                    }

                    // Any other code ends the check: progress is dismissed and an error dialog
                    // shows RespCd with the reply's AdvMsg under the transaction-detail label.
                    if (!approved) {
                        FragmentQRAlipayConfirmation fragment = task.fragment;
                        fragment.dismissProgress();
                        MobeyApplication application = MobeyApplication.instance;
                        fragment.getActivity();

                        String lblTransactionDetail = MobeyUtils.getStringResourceByName("lbl_transaction_detail");
                        String advMsg = reply.optString("AdvMsg");

                        application.showErrorDialogByCode(lblTransactionDetail, respCd, advMsg, null, null);
                        return;
                    }

                    String txnStat = reply.optString("TxnStat");
                    String orgRespCd = reply.optString("OrgRespCd");

                    // DC with OrgRespCd 17 shows a declined dialog kept in fragment.dialog; 21 or
                    // 98 schedule a delayed refresh; other codes show the response-code map's
                    // message for that code.
                    if ("DC".equals(txnStat)) {
                        FragmentQRAlipayConfirmation fragment = task.fragment;
                        fragment.dismissProgress();
                        if ("17".equalsIgnoreCase(orgRespCd)) {
                            fragment.dialog = MobeyUtils.createAlertDialog(
                                    fragment.getContext(),
                                    fragment.getString(R.string.transaction_failed),
                                    fragment.getString(R.string.txn_result_declined),
                                    fragment.getString(R.string.btn_ok),
                                    new AlipayFailedDialogListener(fragment),
                                    null,
                                    null);
                            return;
                        }

                        // Unlike the IN case, progress is dismissed before this refresh is
                        // scheduled.
                        if ("21".equalsIgnoreCase(orgRespCd) || "98".equalsIgnoreCase(orgRespCd)) {
                            FragmentQRAlipayConfirmation.scheduleDelayedRefresh(fragment);
                            return;
                        } else {
                            fragment.getActivity();
                            String message = (String) MobeyUtils.getResponseCodeMap().get(orgRespCd);
                            MobeyUtils.createAlertDialog(
                                    fragment.getContext(),
                                    fragment.getString(R.string.transaction_failed),
                                    message,
                                    fragment.getString(R.string.btn_ok),
                                    new AlipayFailedDialogListener(fragment),
                                    null,
                                    null);
                            return;
                        }
                    } else if ("IN".equals(txnStat)) {
                        // IN schedules a delayed refresh and leaves the progress indicator
                        // showing.
                        FragmentQRAlipayConfirmation fragment = task.fragment;
                        FragmentQRAlipayConfirmation.scheduleDelayedRefresh(fragment);
                        return;
                    } else if (!"UT".equals(txnStat) && !"PA".equals(txnStat)) {
                        // Any status other than DC, IN, UT or PA dismisses progress and stops with
                        // no dialog or refresh.
                        FragmentQRAlipayConfirmation fragment = task.fragment;
                        fragment.dismissProgress();
                        return;
                    }

                    // Only UT and PA reach here, and they end with a receipt.
                    FragmentQRAlipayConfirmation fragment = task.fragment;
                    fragment.dismissProgress();

                    // Several reply keys differ from the setter names: BchNo feeds the batch
                    // number, CrcyCd the currency, AcqMID and AcqTID the merchant and terminal
                    // ids, PymtTyp the payment type; TxnStat reuses the value read above.
                    QRTransaction transaction = new QRTransaction();
                    transaction.setAmtTxn(reply.optString("AmtTxn"));
                    transaction.setAuthIDResp(reply.optString("AuthIDResp"));
                    transaction.setBatchNo(reply.optString("BchNo"));
                    transaction.setMRN(reply.optString("MRN"));
                    transaction.setCrcyTxn(reply.optString("CrcyCd"));
                    transaction.setTxnDT(reply.optString("TxnDT"));
                    transaction.setSTAN(reply.optString("STAN"));
                    transaction.setServCde(reply.optString("ServCde"));
                    transaction.setRRN(reply.optString("RRN"));
                    transaction.setTxnStat(txnStat);
                    transaction.setHtr(reply.optString("HTR"));
                    transaction.setMid(reply.optString("AcqMID"));
                    transaction.setTid(reply.optString("AcqTID"));
                    transaction.setPaymentType(reply.optString("PymtTyp"));

                    FragmentQRAlipayConfirmation.showReceiptScreen(fragment, transaction);

                } catch (Exception e) {
                    // Any exception thrown while reading the reply or building dialogs lands here:
                    // progress is dismissed and a warning dialog with the exception title is
                    // stored in fragment.dialog.
                    FragmentQRAlipayConfirmation fragment = task.fragment;
                    fragment.dismissProgress();

                    String title = fragment.getString(R.string.title_warning);
                    String exceptionTitle = fragment.getString(R.string.title_exception);
                    String btnOk = fragment.getString(R.string.btn_ok);

                    AlertDialog dialog = MobeyUtils.createAlertDialog(
                            fragment.getContext(),
                            title,
                            exceptionTitle,
                            btnOk,
                            new AlipayFailedDialogListener(fragment),
                            null,
                            null);
                    fragment.dialog = dialog;
                    e.printStackTrace();
                }
            }

            @Override
            public final void onError(Throwable error) {
                // A failed request skips all reply checks; the warning text comes from the
                // connection-error helper applied to error.toString().
                error.printStackTrace();
                TransactionStatusTask task = TransactionStatusTask.this;
                task.fragment.dismissProgress();
                FragmentQRAlipayConfirmation fragment = task.fragment;
                // The OK listener reads this.fragment when clicked, closes the dialog and returns
                // the fragment to the menu.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        FragmentQRAlipayConfirmation fragment = TransactionStatusTask.this.fragment;
                        fragment.returnToMenu();

                    }
                };
                AlertDialog dialog = MobeyUtils.createAlertDialog(
                        fragment.getContext(),
                        fragment.getString(R.string.title_warning),
                        MobeyUtils.getConnectionErrorMessage(error.toString()),
                        fragment.getString(R.string.btn_ok),
                        listener,
                        null, null);
                fragment.dialog = dialog;

            }
        });
    }
}
