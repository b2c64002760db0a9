package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Posts requests to the payment host. Each request runs on AsyncTask's executor, and an
 * ApiResultHolder is returned at once.
 */
public final class PaymentHostClient {

    public final Logger log = LoggerFactory.getLogger(PaymentHostClient.class);
    /**
     * A fixed UTC+8 offset with no daylight-saving rules.
     */
    public static final TimeZone gmt8Zone = TimeZone.getTimeZone("GMT+8");

    public final Context appContext;
    public final AppPrefs prefs;

    public final String primaryUrl;
    public final String backupUrl;
    /**
     * Volatile so a change made on another thread is seen by the next request URL built.
     */
    public volatile String baseUrl;
    public RequestQueue httpClient;

    public int timeoutSeconds;
    public boolean enabled = false;
    public boolean sandbox = false;
    public Date lastTxnTime = null;
    public RequestHandle pendingRequest;
    public int retryCount;

    /**
     * Reversals not yet confirmed, keyed by MRN with value "REV". The map is static, so all
     * clients share it.
     */
    public static final HashMap pendingReversals = new HashMap();

    public PaymentHostClient(Context context) {
        appContext = context;
        SecureRandom random = AppPrefs.random;
        AppPrefs shared;
        // Built under the class lock so clients created at the same moment share one AppPrefs.
        synchronized (AppPrefs.class) {
            if (AppPrefs.instance == null) {
                AppPrefs.instance = new AppPrefs(context);
            }
            shared = AppPrefs.instance;
        }
        prefs = shared;
        // A slash is appended only if index 54 is not one. For this literal, index 54 is the final
        // '/', so the URL stays unchanged.
        primaryUrl = "https://pos00.payhosts.example/mqpos/prod/host/service/".charAt(54) != '/'
                ? "https://pos00.payhosts.example/mqpos/prod/host/service/".concat("/")
                : "https://pos00.payhosts.example/mqpos/prod/host/service/";
        backupUrl = "https://pos10.payhosts.example/mqpos/prod/host/service/";
        baseUrl = primaryUrl;
        httpClient = ThreadPoolFactory.create(context);
        timeoutSeconds = 0;
        lastTxnTime = null;
        ClientState.active = false;
    }

    /**
     * Posts to transactionEnquiry with the default options, then transforms the reply using the
     * service spec's descriptor.
     */
    public final ApiResultHolder enquireTransaction(final HashMap params) {
        final StringBuilder sb = new StringBuilder();
        String url = MiscUtils.appendTwoStrings(sb, baseUrl, "transactionEnquiry");
        ResponseMapper spec = FieldSpecs.serviceSpec;
        ApiResultHolder promise = postRequestDefault(RequestType.ENQUIRY_TXN_REQUEST, url, params, spec);
        return promise.transform(new LoggerAdapter(spec.descriptor()));
    }

    public final ApiResultHolder postRequest(RequestType requestType, String url,
                                             Map params, ResponseSpec spec,
                                             RequestOptions options) {
        ThreadLocal ctxHolder = RequestParams.threadLocal;
        LinkedHashMap<String, String> signedParams = new LinkedHashMap<>();

        // Defaults go in first, then caller values, but only for this type's fieldNames. A caller
        // value replaces a default of the same name, and null values and other keys are dropped.
        RequestParams.putDefaults(requestType, signedParams);

        for (String field : requestType.fieldNames) {
            String value = (String) params.get(field);
            if (value != null) {
                signedParams.put(field, value);
            }
        }

        // Runs last so it sees the final parameter set in insertion order.
        RequestParams.complete(signedParams);

        ApiResultHolder result = new ApiResultHolder();
        // Returns before the request finishes. FailoverRequestTask fills the result later.
        AsyncTask.execute(new FailoverRequestTask(this, url, signedParams, spec, options, result));
        return result;
    }

    public final ApiResultHolder postRequestDefault(RequestType requestType, String url,
                                                    Map params, ResponseSpec spec) {
        return postRequest(requestType, url, params, spec,
                new RequestOptions(15000, 0));
    }

    /**
     * cardType becomes the first RequestOptions value, the slot that postRequestDefault fills with
     * 15000, and the log labels it TimeoutMs.
     */
    public final ApiResultHolder sendPayment(final HashMap params, int cardType) {
        final String mrn = (String) params.get("MRN");
        final String txnType = (String) params.get("TxnTyp");
        final String pymtType = (String) params.get("PymtTyp");
        final String amount = (String) params.get("AmtTxn");

        log.info("[{}] Send {} to host TimeoutMs: {}. MRN: {}, TxnTyp: {}, PymtTyp: {}, AmtTxn: {}",
                "MobeyClient", "paymentAuthorization", cardType, mrn, txnType, pymtType, amount);

        final ApiResultHolder result = new ApiResultHolder();
        final int cardTypeFinal = cardType;
        StringBuilder baseUrlBuilder = new StringBuilder();

        // The caller gets a separate holder. PaymentResultCallback receives the raw reply together
        // with params and cardType.
        postRequest(RequestType.PAYMENT_AUTHORIZATION_REQUEST,
                MiscUtils.appendTwoStrings(baseUrlBuilder, this.baseUrl, "paymentAuthorization"),
                params, FieldSpecs.txnReplySpec,
                new RequestOptions(cardTypeFinal, 0))
                .addCallback(new PaymentResultCallback(this, result, params, cardTypeFinal));
        return result;
    }

    /**
     * The same request with no follow-up callback, so the caller gets the raw reply holder.
     */
    public final ApiResultHolder sendPaymentNoRetry(HashMap params, int cardType) {
        StringBuilder baseUrlBuilder = new StringBuilder();

        return postRequest(RequestType.PAYMENT_AUTHORIZATION_REQUEST,
                MiscUtils.appendTwoStrings(baseUrlBuilder, this.baseUrl, "paymentAuthorization"),
                params, FieldSpecs.txnReplySpec,
                new RequestOptions(cardType, 0));
    }

    /**
     * Writes PymtTyp "REV" into the caller's map, so the map must be mutable. The MRN is recorded
     * as pending before sending.
     */
    public final void sendReversal(Map<String, String> params, int cardType) {
        log.info(" ========== Start sendReversal =========== ");
        String mrn = params.get("MRN");
        log.info("MRN: " + mrn);

        params.put("PymtTyp", "REV");
        String pymtType = params.get("PymtTyp");
        pendingReversals.put(mrn, pymtType);

        StringBuilder baseUrlBuilder = new StringBuilder();

        ApiResultHolder promise = postRequest(RequestType.PAYMENT_AUTHORIZATION_REQUEST,
                MiscUtils.appendTwoStrings(baseUrlBuilder, this.baseUrl, "paymentAuthorization"),
                params, FieldSpecs.txnReplySpec,
                new RequestOptions(cardType, 0));
        promise.addCallback(new ReversalCallback(this, mrn, params, cardType));
    }

    /**
     * Sets lastTxnTime to now plus timeoutSeconds. With 30 it is 30 s ahead; with 0 it is now.
     */
    public final void updateExpiry() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, this.timeoutSeconds);
        this.lastTxnTime = cal.getTime();
        this.lastTxnTime.toString();
    }
}
