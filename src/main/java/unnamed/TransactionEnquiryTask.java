/*
 * Polls the status of a QR payment shown by the fragment. Each run asks the stored session for the
 * transaction's details by merchant reference, date-time and STAN, then acts on the reply through
 * the fragment. A reply whose RespCd is "00" is handled by its TxnStat: some statuses schedule
 * another enquiry through FragmentQRDuitNow.scheduleRefresh, one builds a QRTransaction and passes
 * it to the fragment, and others show dialogs. Request errors and any other RespCd end in an error
 * dialog. The fragment's paymentCompleted flag is the shared state that stops later runs from
 * sending requests.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.fragment.DuitNowCancelClickListener;
import com.ixnetor.mobey.fragment.FragmentQRDuitNow;
import com.ixnetor.mobey.model.QRTransaction;
import com.finexuscards.yippiepos.R;

import java.util.TimerTask;

import org.json.JSONObject;

public final class TransactionEnquiryTask extends TimerTask
{
    /**
     * The fragment supplies the lookup keys and receives every outcome; the task holds no other
     * state.
     */
    public final FragmentQRDuitNow fragment;

    @Override
    public final void run()
    {
        // The request below reads the entry stored under "SESSION_OBJECT" and casts it to
        // MerchantSession, so that entry must be present and of that type when the timer fires.
        final FragmentQRDuitNow fragment = this.fragment;
        // Checked before the request, so a run that fires after the payment was shown sends
        // nothing.
        if (fragment.paymentCompleted)
        {
            return;
        }

        ((MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT")).getTransactionDetailsByStan(fragment.merchantRef, fragment.txnDateTime, fragment.stan).addCallback(new SingleCallback()
        {
            @Override
            public final void onError(Throwable error)
            {
                error.printStackTrace();
                FragmentQRDuitNow frag = fragment;
                String merchantRef = frag.merchantRef;
                String txnDateTime = frag.txnDateTime;
                String stan = frag.stan;
                // The alert is kept in activeDialog, its message is built from error.toString() by
                // getConnectionErrorMessage, and its OK listener calls navigateToMenu.
                frag.activeDialog = MobeyUtils.createAlertDialog(frag.getContext(), fragment.getString(R.string.error_rooted_title), MobeyUtils.getConnectionErrorMessage(error.toString()), fragment.getString(R.string.btn_ok), new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        fragment.navigateToMenu();
                    }
                }, null, null);
            }

            @Override
            public final void onSuccess(Object result)
            {
                // The cast sits outside the try, so a result that is not a JSONObject throws from
                // onSuccess instead of reaching the catch below.
                JSONObject response = (JSONObject) result;
                String characterCode = null;
                int mIdentifier = -1;

                try
                {
                    // optString returns an empty string for a missing key, so characterCode is not
                    // null here and a missing RespCd ends in the default branch.
                    characterCode = response.optString("RespCd");
                    fragment.getClass();
                    // The hashCode switch together with the equals check sets mIdentifier to 0
                    // only for the exact string "00". The value 1536 is that string's hash, and
                    // equals rules out other strings that share it.
                    switch (characterCode.hashCode())
                    {
                        case 1536:
                            if (characterCode.equals("00"))
                            {
                                mIdentifier = 0;
                            }
                            break;
                        default:
                            mIdentifier = -1;
                    }
                    FragmentQRDuitNow itemId = fragment;
                    switch (mIdentifier)
                    {
                        case 0:
                            // store the transaction status
                            response.optString("TxnStat");
                            String originalResponseCode = itemId.merchantRef;
                            // TxnStat is stored on the fragment as pendingReference and compared
                            // case-sensitively below, while OrgRespCd is compared ignoring case. A
                            // TxnStat that matches none of the three branches does nothing here
                            // and schedules no further enquiry.
                            itemId.pendingReference = response.optString("TxnStat");
                            String orgRespCd = response.optString("OrgRespCd");
                            if ("DC".equals(itemId.pendingReference))
                            {
                                if ("17".equalsIgnoreCase(orgRespCd))
                                {
                                    // Code "17" gives a dialog with two buttons: OK, wired to a
                                    // DuitNowCancelClickListener, and refresh, wired to a
                                    // QrDuitNowDismissListener. Unlike the request-error alert,
                                    // this dialog is not stored in activeDialog.
                                    MobeyUtils.createAlertDialog(itemId.getContext(), itemId.getString(R.string.qr_is_expired),
                                            itemId.getString(R.string.qr_expiring_message), itemId.getString(R.string.btn_ok), new DuitNowCancelClickListener(fragment),
                                            itemId.getString(R.string.refresh), new QrDuitNowDismissListener(fragment));
                                } else if ("21".equalsIgnoreCase(orgRespCd) || "98".equalsIgnoreCase(orgRespCd))
                                {
                                    // Codes "21" and "98" show nothing to the user; they schedule
                                    // another enquiry with the argument 3.
                                    FragmentQRDuitNow.scheduleRefresh(itemId, 3L);
                                } else
                                {
                                    itemId.getActivity();
                                    // For any other code, the message text comes from the response
                                    // code map, keyed by OrgRespCd, and dismissing the dialog goes
                                    // to QrDuitNowFailedDismissListener.
                                    final String errorMsg = (String) MobeyUtils.getResponseCodeMap().get(orgRespCd);
                                    MobeyUtils.createAlertDialog(itemId.getContext(), itemId.getString(R.string.transaction_failed), errorMsg, itemId.getString(R.string.btn_ok), new QrDuitNowFailedDismissListener(fragment), null, null);
                                }
                            } else if ("IN".equals(itemId.pendingReference))
                            {
                                // This status schedules another enquiry with the same argument 3,
                                // like codes "21" and "98".
                                FragmentQRDuitNow.scheduleRefresh(itemId, 3L);
                            } else if ("UT".equals(itemId.pendingReference) && !itemId.paymentCompleted)
                            {
                                // The flag is set before the transaction is built, so any enquiry
                                // still scheduled returns early in run and this branch passes the
                                // payment to the fragment only once.
                                itemId.paymentCompleted = true;
                                QRTransaction item = new QRTransaction();
                                item.setAmtTxn(response.optString("AmtTxn"));
                                item.setAuthIDResp(response.optString("AuthIDResp"));
                                item.setBatchNo(response.optString("BchNo"));
                                item.setMRN(response.optString("MRN"));
                                item.setCrcyTxn(response.optString("CrcyCd"));
                                item.setTxnDT(response.optString("TxnDT"));
                                item.setSTAN(response.optString("STAN"));
                                item.setServCde(response.optString("ServCde"));
                                item.setHtr(response.optString("HTR"));
                                item.setMid(response.optString("AcqMID"));
                                item.setTid(response.optString("AcqTID"));
                                // The RRN comes from the fragment rather than from the reply;
                                // every other field is copied from the JSON, and optString gives
                                // an empty string for any absent key.
                                item.setRRN(itemId.rrn);
                                item.setPaymentType(response.optString("PymtTyp"));
                                item.setTrxnType(response.optString("TxnTyp"));
                                item.setThirdPartyPaymentId(response.optString("ThirdPartyPmtId"));
                                item.setAuthIDResp(response.optString("AuthIDResp"));
                                itemId.showPaymentReceived(item);
                            }
                            break;
                        default:
                            // A RespCd other than "00" goes to the application-wide error dialog
                            // with the raw code and the AdvMsg text; the title is looked up by
                            // resource name.
                            MobeyApplication instance = MobeyApplication.instance;
                            itemId.getActivity();
                            String title = MobeyUtils.getStringResourceByName("title_transaction_enquiry_result");
                            String responseCode = characterCode;
                            String responseMsg = response.optString("AdvMsg");
                            instance.showErrorDialogByCode(title, responseCode, responseMsg, null, null);
                            return;
                    }
                } catch (Exception o)
                {
                    // Any exception raised while handling the reply, including one from building a
                    // dialog, is only printed, and no dialog reports it.
                    o.printStackTrace();
                }
            }
        });
    }

    public TransactionEnquiryTask(FragmentQRDuitNow fragment)
    {
        this.fragment = fragment;
    }
}
