/*
 * Sends one request through the client's HTTP sender, blocks the calling thread until that
 * attempt's result holder is filled, and reports the outcome to the callback holder on the main
 * looper. A successful JSON response is checked for message-type and response codes that update
 * the client's timeouts and expiry or send local broadcasts. On failure the task flips the
 * client's baseUrl between its primary and backup servers. For requests that are neither REV
 * payments nor 0200 messages, it also retries once against the other server with a new sender.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public final class FailoverRequestTask implements Runnable {
    /**
     * Gets exactly one setResult or setError per run, always posted to the main looper.
     */
    public final ApiResultHolder callback;

    /**
     * Shared client whose enabled flag, baseUrl, timeoutSeconds, retryCount and httpClient this
     * task overwrites as side effects.
     */
    public final PaymentHostClient client;
    public final Map headers;

    public final String url;
    /**
     * Optional options put on every attempt's request; null leaves the request's own options field
     * unchanged.
     */
    public final RequestOptions session;

    public FailoverRequestTask(PaymentHostClient apiClient, String url, LinkedHashMap headers, ResponseSpec responseSpec, RequestOptions requestOptions, ApiResultHolder apiResultHolder) {
        this.client = apiClient;
        this.url = url;
        this.headers = headers;
        this.session = requestOptions;
        this.callback = apiResultHolder;
    }

    @Override
    public final void run() {
        // Stays true while a request is in flight and is cleared as soon as a response or failure
        // arrives.
        this.client.enabled = true;
        String url = this.url;
        int i = 0;
        // Only a failed first attempt of an ordinary request goes round again; after a second
        // failure i reaches 2 and the loop ends.
        while (i <= 1) {
            if (url.contains(this.client.primaryUrl)) {
                this.client.log.info("Sending request to primary server. URL: {}", url);
            } else if (url.contains(this.client.backupUrl)) {
                this.client.log.info("Sending request to secondary server. URL: {}", url);
            }
            // A fresh holder per attempt is needed: reusing the first attempt's holder would still
            // carry its error, and the wait below would end at once.
            ApiResultHolder apiResultHolder = new ApiResultHolder();
            HttpRequest request = new HttpRequest(url, this.headers, apiResultHolder);
            RequestOptions requestOptions = this.session;
            if (requestOptions != null) {
                request.options = requestOptions;
            }
            this.client.httpClient.send(request);
            try {
                Object result;
                // block until the request has delivered either a result or an error
                synchronized (apiResultHolder) {
                    while (true) {
                        result = apiResultHolder.result;
                        if (result != null || apiResultHolder.error != null) {
                            break;
                        }
                        apiResultHolder.wait();
                    }
                }
                // A null result means the wait ended on an error, which is rethrown so the catch
                // below handles it like any other failure.
                if (result == null) {
                    throw new ExecutionException(apiResultHolder.error);
                }
                // The NULL_RESULT sentinel is turned back into null before the cast.
                if (result == ApiResultHolder.NULL_RESULT) {
                    result = null;
                }
                final JSONObject jSONObject = (JSONObject) result;
                this.client.enabled = false;
                String optString = jSONObject.optString("MsgTyp");
                String optString2 = jSONObject.optString("RespCd");
                // Any MsgTyp other than 0670 always refreshes expiry; 0670 refreshes it only when
                // RespCd is 00.
                if (!"0670".equalsIgnoreCase(optString)) {
                    if ("0910".equalsIgnoreCase(optString)) {
                        try {
                            // optString gives "" for a missing key, which parseInt rejects. So
                            // with TmeOut "300" and no PreTmeOut, timeoutSeconds is first set to
                            // 300 and then overwritten with 7200, and retryCount keeps its old
                            // value.
                            this.client.timeoutSeconds = Integer.parseInt(jSONObject.optString("TmeOut"));
                            this.client.retryCount = Integer.parseInt(jSONObject.optString("PreTmeOut"));
                            int j = this.client.timeoutSeconds;
                        } catch (NumberFormatException e) {
                            this.client.timeoutSeconds = 7200;
                        }
                    }
                    // LocalBroadcastManager delivers these intents only to receivers in this
                    // process.
                    if ("17".equalsIgnoreCase(optString2) || "18".equalsIgnoreCase(optString2)) {
                        Intent intent = new Intent("session_timeout_alert");
                        LocalBroadcastManager.getInstance(this.client.appContext.getApplicationContext()).sendBroadcast(intent);
                    }
                    if ("80".equalsIgnoreCase(optString2)) {
                        Intent intent = new Intent("device_rooted");
                        LocalBroadcastManager.getInstance(this.client.appContext.getApplicationContext()).sendBroadcast(intent);
                    }
                    this.client.updateExpiry();
                } else if ("00".equalsIgnoreCase(optString2)) {
                    this.client.updateExpiry();
                }
                // The parsed response goes to the callback whatever codes it carried.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        FailoverRequestTask.this.callback.setResult(jSONObject);
                    }
                });
            } catch (final Exception exception) {
                this.client.log.error("[{}] onFailure: {}", "MobeyClient", exception.getMessage());
                this.client.enabled = false;
                // REV payments skip both the retry and the URL rewrite and go to the handling
                // after this block.
                String paymentType = (String) this.headers.get("PymtTyp");
                if (!(paymentType != null && paymentType.equals("REV"))) {
                    // A 0200 message is never retried: only later requests reach the other server
                    // through baseUrl, and this one fails straight back.
                    if ("0200".equalsIgnoreCase((String) this.headers.get("MsgTyp"))) {
                        if (url.contains(this.client.primaryUrl)) {
                            this.client.log.info("Switch to secondary server");
                            PaymentHostClient apiClient = this.client;
                            apiClient.baseUrl = apiClient.backupUrl;
                            url = url.replace(this.client.primaryUrl, this.client.backupUrl);
                        } else if (url.contains(this.client.backupUrl)) {
                            this.client.log.info("Switch to primary server");
                            PaymentHostClient apiClient = this.client;
                            apiClient.baseUrl = apiClient.primaryUrl;
                            url = url.replace(this.client.backupUrl, this.client.primaryUrl);
                        }
                        this.client.log.info("Return error to the caller");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public final void run() {
                                FailoverRequestTask.this.callback.setError(exception);
                            }
                        });
                        break;
                    } else if (i == 1) {
                        this.client.log.info("Return error to the caller");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public final void run() {
                                FailoverRequestTask.this.callback.setError(exception);
                            }
                        });
                    } else if (url.contains(this.client.primaryUrl)) {
                        this.client.log.info("Switch to secondary server");
                        PaymentHostClient apiClient = this.client;
                        apiClient.baseUrl = apiClient.backupUrl;
                        url = url.replace(this.client.primaryUrl, this.client.backupUrl);
                        // The retry goes through a newly created sender, not the one that failed.
                        this.client.httpClient = ThreadPoolFactory.create(this.client.appContext);
                        StatusCallback statusListener = this.client.pendingRequest;
                        if (statusListener != null) {
                            statusListener.onStatusText("Rerouting to secondary <br> server...");
                        }
                    } else if (url.contains(this.client.backupUrl)) {
                        this.client.log.info("Switch to primary server");
                        PaymentHostClient apiClient = this.client;
                        apiClient.baseUrl = apiClient.primaryUrl;
                        url = url.replace(this.client.backupUrl, this.client.primaryUrl);
                        this.client.httpClient = ThreadPoolFactory.create(this.client.appContext);
                        StatusCallback statusListener = this.client.pendingRequest;
                        if (statusListener != null) {
                            statusListener.onStatusText("Rerouting to primary <br> server...");
                        }
                    }
                    // If the URL contained neither server address, nothing was switched and the
                    // retry reuses the same URL.
                    i++;
                    continue;
                }
                // REV path: later requests go to the other server, but this one is reported as
                // failed without a retry.
                if (url.contains(this.client.primaryUrl)) {
                    this.client.log.info("Switch to secondary server");
                    PaymentHostClient apiClient = this.client;
                    apiClient.baseUrl = apiClient.backupUrl;
                } else if (url.contains(this.client.backupUrl)) {
                    this.client.log.info("Switch to primary server");
                    PaymentHostClient apiClient = this.client;
                    apiClient.baseUrl = apiClient.primaryUrl;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        FailoverRequestTask.this.callback.setError(exception);
                    }
                });
            }
            // Success and REV failures leave after a single attempt.
            break;
        }
    }
}
