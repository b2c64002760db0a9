package unnamed;

import com.ixnetor.mobey.fragment.BaseThirdPartyQRFragment;

/**
 * One status enquiry for the QR code a third-party sale downloaded for a service code: the MRN,
 * date-time and STAN recorded at download go to the host, and TransactionDetailsCallback hands the
 * reply to the fragment.
 */
public final class QueryTransactionTask implements Runnable {
    public final BaseThirdPartyQRFragment fragment;
    public final String serviceCode;

    public QueryTransactionTask(BaseThirdPartyQRFragment fragment, String serviceCode) {
        this.fragment = fragment;
        this.serviceCode = serviceCode;
    }

    @Override
    public final void run() {
        fragment.retryCount++;
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        session.getTransactionDetailsByStan((String) fragment.mrnByTxnKey.get(serviceCode),
                (String) fragment.txnDateByTxnKey.get(serviceCode), (String) fragment.stanByTxnKey.get(serviceCode))
                .addCallback(new TransactionDetailsCallback(fragment, serviceCode));
    }
}
