package unnamed;

import android.util.Base64;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PaymentHostClient {

    public final Logger log = LoggerFactory.getLogger(PaymentHostClient.class);

    /**
     * This guarantees a trailing slash. The failover in onFailure swaps one base URL for the other
     * by plain substring replacement, so both bases must keep the same form.
     */
    public final String primaryUrl = "https://pos00.host.example/mqpos/prod/host/v2/".endsWith("/")
            ? "https://pos00.host.example/mqpos/prod/host/v2/"
            : "https://pos00.host.example/mqpos/prod/host/v2/" + "/";
    public final String backupUrl = "https://pos10.host.example/mqpos/prod/host/v2/";

    public int retryCount = 0;

    /**
     * These are static, so each new client replaces the keys used by every instance and by sign().
     */
    public static ECPrivateKey privateKey;
    public static ECPublicKey publicKey;
    public volatile String currentUrl;

    public final String SOURCE_SYSTEM = "KPOS";

    public PaymentHostClient(ECPrivateKey privateKey, ECPublicKey publicKey) {
        currentUrl = primaryUrl;
        PaymentHostClient.privateKey = privateKey;
        PaymentHostClient.publicKey = publicKey;
    }

    /**
     * Signs the UTF-8 bytes with SHA512withECDSA, then Base64-encodes and URL-encodes the result.
     * Any exception, including one from the self-check below, returns null.
     */
    public static String sign(String sourceData) {
        try {

            // Sign the data with the Private Key
            Signature signature = Signature.getInstance("SHA512withECDSA");
            signature.initSign(privateKey);
            signature.update(sourceData.getBytes(StandardCharsets.UTF_8));
            byte[] digitalSignatureBytes = signature.sign();
            // NO_WRAP keeps the value on one line for an HTTP header. URL-encoding then escapes
            // the '+', '/' and '=' that Base64 can produce.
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
        }

        return null;
    }

    public ApiResultHolder<String> post(final String url,
                                        final String content,
                                        final String signature) {

        final ApiResultHolder<String> result = new ApiResultHolder<>();

        final HttpClient.Builder config = new HttpClient.Builder();
        final TimeUnit unit = TimeUnit.SECONDS;
        // Connect and write allow 15 s each; reads allow 315 s.
        config.connectTimeout = HttpUtils.checkDuration(15L, unit);
        config.writeTimeout = HttpUtils.checkDuration(15L, unit);
        config.readTimeout = HttpUtils.checkDuration(315L, unit);
        final HttpClient client = new HttpClient(config);

        // body content type; an unparsable type is left null
        ContentType contentType = null;
        try {
            contentType = ContentType.Companion.get("text/plain");
        } catch (IllegalArgumentException e) {
            // not a valid content type
        }
        Charset charset = CharsetDefaults.UTF_8;
        if (contentType != null) {
            final Charset declaredCharset = contentType.charset(null);
            if (declaredCharset == null) {
                final String withCharset = contentType + "; charset=utf-8";
                contentType = null;
                try {
                    contentType = ContentType.Companion.get(withCharset);
                } catch (IllegalArgumentException e) {
                    // not a valid content type
                }
            } else {
                charset = declaredCharset;
            }
        }
        final byte[] bytes = content.getBytes(charset);
        final int length = bytes.length;
        final long size = bytes.length;
        final long offset = 0;
        final long byteCount = length;
        // With offset 0 and count equal to the array length, this check always passes.
        if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException();
        }
        final ByteArrayBody body = new ByteArrayBody(bytes, contentType, length, 0);

        final HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
        requestBuilder.url(url);
        requestBuilder.method("POST", body);
        requestBuilder.addHeader("sourceSystem", SOURCE_SYSTEM);
        requestBuilder.addHeader("Signature", signature);
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("Accept", "application/json");
        final HttpRequest request = requestBuilder.build();


        // The full request and body are logged at info level.
        log.info("[{}] Request: {}", "OkHttpManager", request);
        log.info("[{}] Request Body: {}", "OkHttpManager", content);

        final HttpCall call = new HttpCall(client, request, false);
        final HttpCallback callback = new HttpCallback() {

            @Override
            public void onFailure(IOException e) {
                log.info("[{}] Get response from host failed: {}", "OkHttpManager", e.getMessage());
                String newUrl = url;
                // retryCount is per client and this method only increments it. So only the first
                // failure over the client's lifetime fails over; later failures go straight to
                // setError.
                if (retryCount == 0) {
                    retryCount++;
                    // A URL containing neither base is retried unchanged. currentUrl records which
                    // base is now active.
                    if (newUrl.contains(primaryUrl)) {
                        log.info("Switch to secondary server");
                        currentUrl = backupUrl;
                        newUrl = newUrl.replace(primaryUrl, backupUrl);
                    } else if (newUrl.contains(backupUrl)) {
                        log.info("Switch to primary server");
                        currentUrl = primaryUrl;
                        newUrl = newUrl.replace(backupUrl, primaryUrl);
                    }
                    post(newUrl, content, signature);
                } else {
                    result.setError(e);
                }
            }

            @Override
            public void onResponse(HttpResponse response) throws IOException {
                log.info("[{}] Response Code: {}", "OkHttpManager", response.code);

                String restContent;
                final HttpResponseBody responseBody = response.body;
                try (ByteSource source = responseBody.source()) {
                    final ContentType bodyType = responseBody.contentType();
                    Charset bodyCharset;
                    // A missing content type, or one without a charset, falls back to UTF-8.
                    if (bodyType == null || (bodyCharset = bodyType.charset(CharsetDefaults.UTF_8)) == null) {
                        bodyCharset = CharsetDefaults.UTF_8;
                    }
                    restContent = source.readString(HttpUtils.detectCharset(source, bodyCharset));
                }
                log.info("[{}] Response Body: {}", "OkHttpManager", restContent);

                // A response is accepted only if its Signature header verifies against the UTF-8
                // bytes of the body text. A missing header or a bad encoding ends as a
                // SignatureException error.
                boolean verified = false;
                try {
                    final String responseSignature = HttpResponse.header(response, "Signature");

                    // Verify the data with the Public Key
                    Signature verifier = Signature.getInstance("SHA512withECDSA");
                    verifier.initVerify(publicKey);
                    verifier.update(restContent.getBytes(StandardCharsets.UTF_8));
                    // This undoes sign() in reverse: URL-decode first, then Base64-decode.
                    final String decodedSignature = URLDecoder.decode(responseSignature, StandardCharsets.UTF_8.displayName());
                    byte[] signatureBytes = new byte[0];
                    try {
                        // A Base64 failure leaves an empty array, and that array is passed to
                        // verify.
                        signatureBytes = Base64.decode(decodedSignature, Base64.DEFAULT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    verified = verifier.verify(signatureBytes);
                } catch (Exception e) {
                    log.info("Verify signature failed: {}", e.getMessage());
                }

                if (verified) {
                    response.body.close();
                    result.setResult(restContent);
                } else {
                    result.setError(new SignatureException());
                }
            }
        };

        // A call can be enqueued only once; a second attempt throws.
        if (!call.executed.compareAndSet(false, true)) {
            throw new IllegalStateException("Already Executed");
        }
        call.callStackTrace = HttpPlatform.instance.captureCallStack();
        final CallDispatcher dispatcher = call.client.dispatcher;
        final HttpCall.QueuedCall queuedCall = call.new QueuedCall(callback);
        // Under the dispatcher lock, the new call takes the per-host counter of a running call to
        // the same host, or failing that a ready one. This way the per-host limit counts them
        // together.
        synchronized (dispatcher) {
            dispatcher.readyCalls.add(queuedCall);
            // calls to the same host share one per-host counter
            if (!call.forWebSocket) {
                final String host = call.originalRequest.url.host;
                HttpCall.QueuedCall sameHostCall = null;
                for (HttpCall.QueuedCall runningCall : dispatcher.runningCalls) {
                    if (Objects.equals(runningCall.getCall().originalRequest.url.host, host)) {
                        sameHostCall = runningCall;
                        break;
                    }
                }
                if (sameHostCall == null) {
                    // queuedCall is already in readyCalls, so this loop can find the call itself,
                    // which keeps its own counter.
                    for (HttpCall.QueuedCall readyCall : dispatcher.readyCalls) {
                        if (Objects.equals(readyCall.getCall().originalRequest.url.host, host)) {
                            sameHostCall = readyCall;
                            break;
                        }
                    }
                }
                if (sameHostCall != null) {
                    queuedCall.callsPerHost = sameHostCall.callsPerHost;
                }
            }
        }
        // Runs after the lock is released.
        dispatcher.promoteAndExecute();

        // The holder is returned as is; the callbacks above fill it with either the verified body
        // or an error.
        return result;
    }

}
