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
 * Timer task that looks up the transaction by MRN, date-time and STAN. It routes the reply to an
 * error dialog, a delayed re-check or the receipt screen.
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
        api.getTransactionDetailsByStan(fragment.mrn, fragment.transactionDateTime, fragment.stan).subscribe(new SingleCallback() {
            @Override
            public final void onSuccess(Object obj) {
                JSONObject jSONObject = (JSONObject) obj;
                TransactionStatusTask task = TransactionStatusTask.this;
                try {
                    String respCd = jSONObject.optString("RespCd");

                    boolean z = false;
                    // 1536 is the hash of "00". The equals check rules out other strings with the
                    // same hash.
                    switch (respCd.hashCode()) {
                        case 1536:
                            if (respCd.equals("00")) {
                                z = true;
                                break;
                            }
                            break;
                    }

                    // Any code other than "00" shows the error dialog and stops. That includes a
                    // missing RespCd, which optString returns as "".
                    if (!z) {
                        FragmentQRAlipayConfirmation fragment = task.fragment;
                        fragment.dismissProgress();
                        MobeyApplication application = MobeyApplication.instance;
                        fragment.getActivity();

                        String lblTransactionDetail = MobeyUtils.getStringResourceByName("lbl_transaction_detail");
                        String advMsg = jSONObject.optString("AdvMsg");

                        application.showErrorDialogByCode(lblTransactionDetail, respCd, advMsg, null, null);
                        return;
                    }

                    String txnStat = jSONObject.optString("TxnStat");

                    String txnStat2 = jSONObject.optString("TxnStat");
                    String orgRespCd = jSONObject.optString("OrgRespCd");

                    // Status DC covers three cases. Original code 17 shows a declined dialog, 21
                    // or 98 schedules a re-check, and any other code shows the message mapped from
                    // it.
                    if ("DC".equals(txnStat2)) {
                        FragmentQRAlipayConfirmation fragment = task.fragment;
                        fragment.dismissProgress();
                        // These codes are digits, so equalsIgnoreCase behaves the same as equals
                        // here.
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
                    } else if ("IN".equals(txnStat2)) {
                        // Status IN schedules another check without hiding the progress indicator.
                        FragmentQRAlipayConfirmation fragment = task.fragment;
                        FragmentQRAlipayConfirmation.scheduleDelayedRefresh(fragment);
                        return;
                    } else if (!"UT".equals(txnStat2) && !"PA".equals(txnStat2)) {
                        // Any status other than DC, IN, UT or PA hides progress and shows nothing
                        // else.
                        FragmentQRAlipayConfirmation fragment = task.fragment;
                        fragment.dismissProgress();
                        return;
                    }

                    // Only UT and PA reach this point and produce a receipt.
                    FragmentQRAlipayConfirmation fragment = task.fragment;
                    fragment.dismissProgress();

                    // Keys missing from the reply become empty strings through optString. Several
                    // JSON keys differ from the setter names: BchNo, CrcyCd, AcqMID, AcqTID and
                    // PymtTyp.
                    QRTransaction transaction = new QRTransaction();
                    transaction.setAmtTxn(jSONObject.optString("AmtTxn"));
                    transaction.setAuthIDResp(jSONObject.optString("AuthIDResp"));
                    transaction.setBatchNo(jSONObject.optString("BchNo"));
                    transaction.setMRN(jSONObject.optString("MRN"));
                    transaction.setCrcyTxn(jSONObject.optString("CrcyCd"));
                    transaction.setTxnDT(jSONObject.optString("TxnDT"));
                    transaction.setSTAN(jSONObject.optString("STAN"));
                    transaction.setServCde(jSONObject.optString("ServCde"));
                    transaction.setRRN(jSONObject.optString("RRN"));
                    transaction.setTxnStat(txnStat2);
                    transaction.setHtr(jSONObject.optString("HTR"));
                    transaction.setMid(jSONObject.optString("AcqMID"));
                    transaction.setTid(jSONObject.optString("AcqTID"));
                    transaction.setPaymentType(jSONObject.optString("PymtTyp"));

                    FragmentQRAlipayConfirmation.showReceiptScreen(fragment, transaction);

                } catch (Exception e) {
                    // Any exception thrown inside the try block hides progress and shows a generic
                    // exception dialog, kept in fragment.dialog.
                    FragmentQRAlipayConfirmation fragment2 = task.fragment;
                    fragment2.dismissProgress();
                    FragmentQRAlipayConfirmation fragment3 = task.fragment;

                    String title = fragment3.getString(R.string.title_warning);
                    String exceptionTitle = fragment3.getString(R.string.title_exception);
                    String btnOk = fragment3.getString(R.string.btn_ok);

                    AlertDialog dialog = MobeyUtils.createAlertDialog(
                            fragment3.getContext(),
                            title,
                            exceptionTitle,
                            btnOk,
                            new AlipayFailedDialogListener(fragment3),
                            null,
                            null);
                    fragment3.dialog = dialog;
                    e.printStackTrace();
                }
            }

            @Override
            public final void onError(Throwable th) {
                // A failed request hides progress and shows a connection-error message built from
                // the throwable's text. Pressing OK closes the screen.
                th.printStackTrace();
                TransactionStatusTask task = TransactionStatusTask.this;
                task.fragment.dismissProgress();
                FragmentQRAlipayConfirmation fragment2 = task.fragment;
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        FragmentQRAlipayConfirmation fragment = TransactionStatusTask.this.fragment;
                        int i2 = FragmentQRAlipayConfirmation.DEFAULT_INT;
                        fragment.returnToMenu();

                    }
                };
                AlertDialog createAlertDialog = MobeyUtils.createAlertDialog(
                        fragment2.getContext(),
                        fragment2.getString(R.string.title_warning),
                        MobeyUtils.getConnectionErrorMessage(th.toString()),
                        fragment2.getString(R.string.btn_ok),
                        listener,
                        null, null);
                fragment2.dialog = createAlertDialog;

            }
        });
    }
}
