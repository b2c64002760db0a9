/*
 * Sends signed requests to a payment host that has a primary and a backup base URL. The two
 * constructors set it up differently. The key constructor stores the static EC key pair, which
 * sign uses and which post uses to check responses. The context constructor takes the shared
 * AppPrefs and a thread pool and sets baseUrl. post sends one raw body over OkHttp and, after a
 * network failure, retries once against the other base; postRequest instead builds ordered fields
 * and hands them to FailoverRequestTask. The payment, reversal and enquiry methods build endpoint
 * URLs from baseUrl and return ApiResultHolder objects that complete later.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PaymentHostClient {

    public final Logger log = LoggerFactory.getLogger(PaymentHostClient.class);

    public static final TimeZone gmt8Zone = TimeZone.getTimeZone("GMT+8");

    /**
     * The setting that points both clients at another host: the system property "payhost.url"
     * (for example "http://127.0.0.1:8480"). When set, "https://pos00.example/path" is sent to
     * "http://127.0.0.1:8480/pos00.example/path", so the primary and backup bases stay apart.
     */
    public static final String HOST_URL_SETTING = "payhost.url";

    public static String hostUrl(String url) {
        String host = System.getProperty(HOST_URL_SETTING);
        // A null or empty property leaves every URL as written.
        if (host == null || host.isEmpty()) {
            return url;
        }
        // If the url has no "://", indexOf returns -1 and start is 2, so the first two characters
        // are lost.
        int start = url.indexOf("://") + 3;
        return (host.endsWith("/") ? host : host + "/") + url.substring(start);
    }

    // v1 (form requests, signed with MAC) uses the .../host/service/ bases, v2 (signed JSON) the
    // .../host/v2/ bases; each constructor sets its own.
    public final String primaryUrl;
    public final String backupUrl;

    public int retryCount = 0;

    /**
     * These are static, so every instance signs and verifies with the pair last passed to the key
     * constructor; the context constructor leaves them as they were.
     */
    public static ECPrivateKey privateKey;
    public static ECPublicKey publicKey;
    /**
     * Written from OkHttp callback threads when post fails over, hence volatile. The request
     * builders read baseUrl instead, so a switch made in post does not move them.
     */
    public volatile String currentUrl;

    public final String SOURCE_SYSTEM = "KPOS";

    public Context appContext;
    public AppPrefs prefs;

    public volatile String baseUrl;
    public ThreadPool httpClient;

    public int timeoutSeconds;
    public boolean enabled = false;
    public boolean sandbox = false;
    public Date lastTxnTime = null;
    public StatusCallback pendingRequest;

    /**
     * Keyed by MRN, with the payment type "REV" as the value, and written by sendReversal; because
     * it is static, every client shares it.
     */
    public static final HashMap pendingReversals = new HashMap();

    public PaymentHostClient(ECPrivateKey privateKey, ECPublicKey publicKey) {
        // The literal already ends in "/", so the check keeps it unchanged before hostUrl applies
        // any override.
        primaryUrl = hostUrl("https://pos00.host.example/mqpos/prod/host/v2/".endsWith("/")
                ? "https://pos00.host.example/mqpos/prod/host/v2/"
                : "https://pos00.host.example/mqpos/prod/host/v2/" + "/");
        backupUrl = hostUrl("https://pos10.host.example/mqpos/prod/host/v2/");
        currentUrl = primaryUrl;
        PaymentHostClient.privateKey = privateKey;
        PaymentHostClient.publicKey = publicKey;
    }

    public PaymentHostClient(Context context) {
        appContext = context;
        AppPrefs shared;
        // Creates the single AppPrefs lazily under the class lock, so constructors running at the
        // same time share one instance.
        synchronized (AppPrefs.class) {
            if (AppPrefs.instance == null) {
                AppPrefs.instance = new AppPrefs(context);
            }
            shared = AppPrefs.instance;
        }
        prefs = shared;
        // Index 54 is the final "/" of this 55-character literal, so the condition is false and
        // the literal is used unchanged.
        primaryUrl = hostUrl("https://pos00.payhosts.example/mqpos/prod/host/service/".charAt(54) != '/'
                ? "https://pos00.payhosts.example/mqpos/prod/host/service/".concat("/")
                : "https://pos00.payhosts.example/mqpos/prod/host/service/");
        backupUrl = hostUrl("https://pos10.payhosts.example/mqpos/prod/host/service/");
        baseUrl = primaryUrl;
        httpClient = ThreadPoolFactory.create(context);
        // With zero here, updateExpiry sets lastTxnTime to the current time until timeoutSeconds
        // is changed.
        timeoutSeconds = 0;
        lastTxnTime = null;
    }

    /**
     * Returns the signature as Base64 without line breaks, then URL-encoded so it can travel in a
     * header. Any exception thrown while signing, encoding or checking gives null.
     */
    public static String sign(String sourceData) {
        try {

            // Sign the data with the Private Key
            Signature signature = Signature.getInstance("SHA512withECDSA");
            signature.initSign(privateKey);
            signature.update(sourceData.getBytes(StandardCharsets.UTF_8));
            byte[] digitalSignatureBytes = signature.sign();
            String digitalSignature = Base64.encodeToString(digitalSignatureBytes, Base64.NO_WRAP);
            String encodedDigitalSignature = URLEncoder.encode(digitalSignature, StandardCharsets.UTF_8.displayName());

            // Verify the data with the Public Key
            Signature verifier = Signature.getInstance("SHA512withECDSA");
            verifier.initVerify(publicKey);
            verifier.update(sourceData.getBytes(StandardCharsets.UTF_8));
            verifier.verify(digitalSignatureBytes);

            return encodedDigitalSignature;
        } catch (Exception e) {
            // signing failed, no signature
            LoggerFactory.getLogger(PaymentHostClient.class).warn("Signing failed", e);
        }

        return null;
    }

    /**
     * Returns at once. The holder is completed from OkHttp's callback thread with the verified
     * body, the IOException from the retry, or a SignatureException. Each call builds its own
     * client, with 15 seconds to connect and to write and 315 seconds to read.
     */
    public ApiResultHolder<String> post(final String url,
                                        final String content,
                                        final String signature) {

        final ApiResultHolder<String> result = new ApiResultHolder<>();

        final OkHttpClient.Builder config = new OkHttpClient.Builder();
        final TimeUnit unit = TimeUnit.SECONDS;
        config.connectTimeout(15L, unit);
        config.writeTimeout(15L, unit);
        config.readTimeout(315L, unit);
        final OkHttpClient client = config.build();

        // text/plain gets "; charset=utf-8" added, and the body is the UTF-8 bytes of content.
        final RequestBody body = RequestBody.create(content, MediaType.get("text/plain"));

        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method("POST", body);
        requestBuilder.addHeader("sourceSystem", SOURCE_SYSTEM);
        requestBuilder.addHeader("Signature", signature);
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("Accept", "application/json");
        final Request request = requestBuilder.build();


        log.info("[{}] Request: {}", "OkHttpManager", request);
        log.info("[{}] Request Body: {}", "OkHttpManager", content);

        final Call call = client.newCall(request);
        final Callback callback = new Callback() {

            @Override
            public void onFailure(Call failedCall, IOException e) {
                log.info("[{}] Get response from host failed: {}", "OkHttpManager", e.getMessage());
                String newUrl = url;
                // retryCount is per client. It is set when a failover is tried and cleared when a
                // request ends, so a failed retry goes straight to setError.
                if (retryCount == 0) {
                    retryCount++;
                    // Only one of the swaps applies, and a url that contains neither base is
                    // retried unchanged. For example, a url on the primary base becomes the same
                    // path on the backup base, and currentUrl moves to the backup.
                    if (newUrl.contains(primaryUrl)) {
                        log.info("Switch to secondary server");
                        currentUrl = backupUrl;
                        newUrl = newUrl.replace(primaryUrl, backupUrl);
                    } else if (newUrl.contains(backupUrl)) {
                        log.info("Switch to primary server");
                        currentUrl = primaryUrl;
                        newUrl = newUrl.replace(backupUrl, primaryUrl);
                    }
                    // The retry's outcome completes the caller's holder.
                    post(newUrl, content, signature).addCallback(result.forwarder());
                } else {
                    retryCount = 0;
                    result.setError(e);
                }
            }

            @Override
            public void onResponse(Call answeredCall, Response response) throws IOException {
                log.info("[{}] Response Code: {}", "OkHttpManager", response.code());
                // Any HTTP status counts as an answer, so no failover happens here; a 500 that
                // carries a valid signature still reaches setResult.
                retryCount = 0;

                // A content type without a charset falls back to UTF-8.
                final String restContent = response.body().string();
                log.info("[{}] Response Body: {}", "OkHttpManager", restContent);

                boolean verified = false;
                try {
                    // A missing header makes URLDecoder.decode throw; the catch below takes it and
                    // verified stays false.
                    final String responseSignature = response.header("Signature");

                    // Verify the data with the Public Key
                    Signature verifier = Signature.getInstance("SHA512withECDSA");
                    verifier.initVerify(publicKey);
                    verifier.update(restContent.getBytes(StandardCharsets.UTF_8));
                    final String decodedSignature = URLDecoder.decode(responseSignature, StandardCharsets.UTF_8.displayName());
                    // If Base64 decoding fails, the empty array is checked instead, so the check
                    // cannot pass.
                    byte[] signatureBytes = new byte[0];
                    try {
                        signatureBytes = Base64.decode(decodedSignature, Base64.DEFAULT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    verified = verifier.verify(signatureBytes);
                } catch (Exception e) {
                    log.info("Verify signature failed: {}", e.getMessage());
                }

                // Only a body that matches the host's signature is passed on; every other case
                // reaches the caller as a SignatureException.
                if (verified) {
                    response.body().close();
                    result.setResult(restContent);
                } else {
                    result.setError(new SignatureException());
                }
            }
        };

        call.enqueue(callback);

        return result;
    }

    /**
     * Posts params to the transactionEnquiry endpoint under baseUrl with the default options and
     * serviceSpec. It then maps the outcome through a LoggerAdapter built from that spec's
     * descriptor.
     */
    public final ApiResultHolder enquireTransaction(final HashMap params) {
        final StringBuilder sb = new StringBuilder();
        String url = MiscUtils.appendTwoStrings(sb, baseUrl, "transactionEnquiry");
        ResponseMapper spec = FieldSpecs.serviceSpec;
        ApiResultHolder promise = postRequestDefault(RequestType.ENQUIRY_TXN_REQUEST, url, params, spec);
        return promise.transform(new LoggerAdapter(spec.descriptor()));
    }

    /**
     * Builds the field map in a fixed order: the request type's defaults first, then each name in
     * requestType.fieldNames whose value in params is non-null. Keys that are not listed are
     * dropped. A field that also has a default keeps the default's position but takes the caller's
     * value. The send runs as a FailoverRequestTask on AsyncTask's shared executor, and the
     * returned holder is the one that task receives.
     */
    public final ApiResultHolder postRequest(RequestType requestType, String url,
                                             Map params, ResponseSpec spec,
                                             RequestOptions options) {
        LinkedHashMap<String, String> signedParams = new LinkedHashMap<>();

        RequestParams.putDefaults(requestType, signedParams);

        for (String field : requestType.fieldNames) {
            // Each value must be a String, or the cast throws before anything is sent.
            String value = (String) params.get(field);
            if (value != null) {
                signedParams.put(field, value);
            }
        }

        RequestParams.complete(signedParams);

        ApiResultHolder result = new ApiResultHolder();
        AsyncTask.execute(new FailoverRequestTask(this, url, signedParams, spec, options, result));
        return result;
    }

    public final ApiResultHolder postRequestDefault(RequestType requestType, String url,
                                                    Map params, ResponseSpec spec) {
        // 15000 fills the first RequestOptions slot, the same slot the payment methods fill with
        // cardType.
        return postRequest(requestType, url, params, spec,
                new RequestOptions(15000, 0));
    }

    /**
     * The caller gets a fresh holder, which goes to PaymentResultCallback along with this client,
     * params and cardType, so completing it is left to that callback. Apart from this, the send
     * matches sendPaymentNoRetry.
     */
    public final ApiResultHolder sendPayment(final HashMap params, int cardType) {
        final String mrn = (String) params.get("MRN");
        final String txnType = (String) params.get("TxnTyp");
        final String pymtType = (String) params.get("PymtTyp");
        final String amount = (String) params.get("AmtTxn");

        // cardType is logged in the TimeoutMs slot and passed as the first RequestOptions
        // argument.
        log.info("[{}] Send {} to host TimeoutMs: {}. MRN: {}, TxnTyp: {}, PymtTyp: {}, AmtTxn: {}",
                "MobeyClient", "paymentAuthorization", cardType, mrn, txnType, pymtType, amount);

        final ApiResultHolder result = new ApiResultHolder();
        final int cardTypeFinal = cardType;
        StringBuilder baseUrlBuilder = new StringBuilder();

        postRequest(RequestType.PAYMENT_AUTHORIZATION_REQUEST,
                MiscUtils.appendTwoStrings(baseUrlBuilder, this.baseUrl, "paymentAuthorization"),
                params, FieldSpecs.txnReplySpec,
                new RequestOptions(cardTypeFinal, 0))
                .addCallback(new PaymentResultCallback(this, result, params, cardTypeFinal));
        return result;
    }

    /**
     * Returns postRequest's holder directly, with no PaymentResultCallback attached.
     */
    public final ApiResultHolder sendPaymentNoRetry(HashMap params, int cardType) {
        StringBuilder baseUrlBuilder = new StringBuilder();

        return postRequest(RequestType.PAYMENT_AUTHORIZATION_REQUEST,
                MiscUtils.appendTwoStrings(baseUrlBuilder, this.baseUrl, "paymentAuthorization"),
                params, FieldSpecs.txnReplySpec,
                new RequestOptions(cardType, 0));
    }

    /**
     * Writes PymtTyp=REV into the caller's map before sending, so the caller sees the change, and
     * a read-only map throws here. Nothing is returned; ReversalCallback handles the outcome.
     */
    public final void sendReversal(Map<String, String> params, int cardType) {
        log.info(" ========== Start sendReversal =========== ");
        String mrn = params.get("MRN");
        log.info("MRN: " + mrn);

        params.put("PymtTyp", "REV");
        String pymtType = params.get("PymtTyp");
        // The MRN is recorded before the request goes out. A repeated MRN overwrites the earlier
        // entry, and a null MRN is stored under the null key.
        pendingReversals.put(mrn, pymtType);

        StringBuilder baseUrlBuilder = new StringBuilder();

        ApiResultHolder promise = postRequest(RequestType.PAYMENT_AUTHORIZATION_REQUEST,
                MiscUtils.appendTwoStrings(baseUrlBuilder, this.baseUrl, "paymentAuthorization"),
                params, FieldSpecs.txnReplySpec,
                new RequestOptions(cardType, 0));
        promise.addCallback(new ReversalCallback(this, mrn, params, cardType));
    }

    /**
     * Sets lastTxnTime to now plus timeoutSeconds; for example, 30 gives a time 30 seconds ahead,
     * and a negative value gives one in the past.
     */
    public final void updateExpiry() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, this.timeoutSeconds);
        this.lastTxnTime = cal.getTime();
        this.lastTxnTime.toString();
    }
}
