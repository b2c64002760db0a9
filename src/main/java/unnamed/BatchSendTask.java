package unnamed;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends a chip card's final data (the ICC data the card returned after the host's answer) as a
 * batch record of the transaction it belongs to: TxnDT, AmtTxn, ICCDat, MRN, STAN and, for an
 * approval, TxnSeq. It runs in the background; the screen goes on without waiting. retries is how
 * many more times a failed send is tried.
 */
public final class BatchSendTask extends AsyncTask<Void, Void, Void> {
    public final Logger logger = LoggerFactory.getLogger(BatchSendTask.class);
    public final Map<String, String> batchData;
    public final int retries;

    public BatchSendTask(Map<String, String> batchData, int retries) {
        this.batchData = batchData;
        this.retries = retries;
    }

    @Override
    public Void doInBackground(Void... voids) {
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (session == null || session.params == null) {
            logger.error("[{}] no session, batch of MRN {} not sent", "BatchSendTask", batchData.get("MRN"));
            return null;
        }
        HashMap map = new HashMap(session.params);
        map.putAll(batchData);
        map.put("PymtTyp", "TCU");
        map.put("CrcyTxn", session.currency);
        ApiResultHolder result = session.client.postRequest(RequestType.PAYMENT_AUTHORIZATION_REQUEST,
                MiscUtils.appendTwoStrings(new StringBuilder(), session.client.baseUrl, "paymentAuthorization"),
                map, FieldSpecs.txnReplySpec, new RequestOptions(session.approvalTimeout * 1000, retries));
        result.addCallback(new SingleCallback() {
            @Override
            public void onSuccess(Object response) {
                logger.info("[{}] batch of MRN {} sent", "BatchSendTask", batchData.get("MRN"));
            }

            @Override
            public void onError(Throwable error) {
                logger.error("[{}] batch of MRN {} not sent: {}", "BatchSendTask", batchData.get("MRN"), error.getMessage());
            }
        });
        return null;
    }
}
