/*
 * Robolectric tests of the payment host clients against PaymentHostStub, started fresh for each
 * test with its address put in the HOST_URL_SETTING system property and removed afterwards. Calls
 * return ApiResultHolder objects, and await runs the main looper until one is done, while failure
 * pulls the cause out of the error it throws. Tests change the host's state between requests, such
 * as its clock, its recommended app version, which hosts are down and the key it signs replies
 * with, and read back which host served each request.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.security.KeyPairGenerator;
import java.security.SignatureException;
import java.security.spec.ECGenParameterSpec;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import hoststub.PaymentHostStub;

/**
 * The two host clients against the payment host stand-in: the v1 form requests with their MAC,
 * host response codes and failover, and the v2 signed JSON requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostClientTest {
    PaymentHostStub host;
    Context context;

    @Before
    public void startHost() throws Exception {
        host = PaymentHostStub.start(0);
        // Set before any session is created in a test, so the clients made there get this host's
        // URL.
        System.setProperty(PaymentHostClient.HOST_URL_SETTING, host.baseUrl());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopHost() {
        host.stop();
        // Cleared so nothing after this test reaches a host that has been stopped.
        System.clearProperty(PaymentHostClient.HOST_URL_SETTING);
    }

    /** Runs the main looper until the holder completes; its result, or its error thrown. */
    static <T> T await(ApiResultHolder<T> holder) throws Exception {
        // Polls every 10 ms for at most 20 s, idling the main looper each time so work posted to
        // it can run; one last idle after the loop runs anything posted as the holder finished.
        long end = System.currentTimeMillis() + 20000;
        while (!holder.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer", holder.isDone());
        // get returns the result or throws the holder's error, which failure expects as an
        // ExecutionException.
        return holder.get();
    }

    static Throwable failure(ApiResultHolder<?> holder) throws Exception {
        try {
            await(holder);
        } catch (ExecutionException e) {
            return e.getCause();
        }
        // Reached only when the holder completed without error; a holder that never completes
        // fails inside await with no answer.
        throw new AssertionError("expected an error");
    }

    MerchantSession login(String email, String password) throws Exception {
        MerchantSession start = new MerchantSession(context);
        // All device and app arguments are fixed; the fifth, 3.4.9, is the app version that the
        // version checks below play off.
        return (MerchantSession) await(start.login(email, password, null, null, "3.4.9", "1", "050", "",
                "PWD", "", "N", "1", "maker", "model"));
    }

    @Test
    public void loginGivesTheMerchantSessionWithItsAcquirersAndServices() throws Exception {
        MerchantSession session = login("merchant@example.com", "Passw0rd!");
        assertEquals("00", session.getSessionValue("RespCd"));
        assertEquals(32, session.getSessionValue("SessID").length());
        assertEquals("458", session.currency);
        assertEquals(2, session.acquirers.size());
        assertEquals("CC", session.acquirers.get(0).hostCode);
        assertEquals(6, session.services.size());
        assertTrue(session.services.get(1).qrIndicator);
        // the host's session timeout and reminder reach the client
        assertEquals(900, session.client.timeoutSeconds);
        assertEquals(60, session.client.retryCount);
        assertNotNull(session.client.lastTxnTime);
    }

    @Test
    public void wrongPasswordAndOldVersionGiveTheHostsCodeAndMessage() throws Exception {
        MerchantSession start = new MerchantSession(context);
        Throwable wrong = failure(start.login("merchant@example.com", "Wrong1234", null, null, "3.4.9", "1", "050",
                "", "PWD", "", "N", "1", "maker", "model"));
        assertEquals("07", ((PaymentException) wrong).responseCode);
        assertEquals("Invalid user ID or password", wrong.getMessage());
        Throwable old = failure(start.login("merchant@example.com", "Passw0rd!", null, null, "2.9.0", "1", "050",
                "", "PWD", "", "N", "1", "maker", "model"));
        assertEquals("61", ((PaymentException) old).responseCode);
        // Raising the recommended version to 3.5.0 puts the helper's 3.4.9 below it; the login
        // still completes with a session, but RespCd is 73 instead of 00.
        host.state.recommendedAppVersion = "3.5.0";
        assertEquals("73", login("merchant@example.com", "Passw0rd!").getSessionValue("RespCd"));
    }

    @Test
    public void anExpiredSessionIsRefusedByTheHostAndAlerted() throws Exception {
        MerchantSession session = login("merchant@example.com", "Passw0rd!");
        final AtomicInteger alerts = new AtomicInteger();
        // The receiver counts session_timeout_alert broadcasts; await idles the main looper, where
        // LocalBroadcastManager delivers, so the count is current when read.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                alerts.incrementAndGet();
            }
        }, new IntentFilter("session_timeout_alert"));
        // 901000 ms puts the host's clock 901 s ahead, one second past the 900-second session
        // timeout checked at login.
        host.state.clockOffsetMs = 901000L;
        // The refusal arrives as a normal reply with RespCd 18, not as an error, and it raises
        // exactly one alert.
        JSONObject reply = (JSONObject) await(session.changePassword("Passw0rd!", "NewPassw0rd"));
        assertEquals("18", reply.getString("RespCd"));
        assertEquals(1, alerts.get());
        // the app's own clock: past lastTxnTime the session gives no request at all
        session.client.lastTxnTime = new java.util.Date(System.currentTimeMillis() - 1000);
        assertTrue(session.isSessionExpired());
        assertEquals("Session timed out", failure(session.changePassword("Passw0rd!", "NewPassw0rd")).getMessage());
    }

    @Test
    public void aPrimaryHostThatIsDownFailsOverToTheBackup() throws Exception {
        // Only the primary is marked down, so the login has to go through the backup.
        host.setDown("pos00.payhosts.example", true);
        MerchantSession session = login("merchant@example.com", "Passw0rd!");
        assertEquals("00", session.getSessionValue("RespCd"));
        PaymentHostClient client = session.client;
        assertEquals(client.backupUrl, client.baseUrl);
        assertTrue(client.baseUrl.contains("pos10.payhosts.example"));
        // served records the host of each request in order: the refused primary first, then the
        // backup.
        assertTrue(host.served.get(0).startsWith("pos00."));
        assertTrue(host.served.get(1).startsWith("pos10."));
        // with both down the caller gets the error
        host.setDown("pos10.payhosts.example", true);
        // failure strips only the ExecutionException, so the ApiException with status 503 is one
        // more getCause below.
        Throwable error = failure(new MerchantSession(context).login("merchant@example.com", "Passw0rd!", null, null,
                "3.4.9", "1", "050", "", "PWD", "", "N", "1", "maker", "model"));
        // the task hands on the transport error wrapped, as the blocking wait gave it
        assertEquals(503, ((ApiException) error.getCause()).statusCode);
    }

    PaymentHostClient v2Client() throws Exception {
        return new PaymentHostClient(
                CryptoUtils.readEcPrivateKey(context.getAssets().open("yippiepos_signing_private_key.key")),
                CryptoUtils.readEcPublicKey(context.getAssets().open("yippiepos_signing_public_key.key")));
    }

    @Test
    public void signedJsonRequestGetsTheMiniMenuAndAnUnverifiedReplyIsRefused() throws Exception {
        MerchantSession session = login("merchant@example.com", "Passw0rd!");
        PaymentHostClient client = v2Client();
        // The body carries the merchant ID and session ID from the login and sequence number 7,
        // which the reply must echo.
        String body = "{\"msgVer\":\"1\",\"merchantId\":\"" + session.getSessionValue("MID") + "\",\"sessionId\":\""
                + session.getSessionValue("SessID") + "\",\"sequenceNo\":\"7\"}";
        // post is given the signature of the exact body it sends; its result is the reply text,
        // parsed here as JSON.
        JSONObject menu = new JSONObject(await(client.post(client.currentUrl + "getMiniMenu", body, PaymentHostClient.sign(body))));
        assertEquals("00", menu.getString("responseCode"));
        assertEquals("7", menu.getString("sequenceNo"));
        assertEquals("Coffee", menu.getJSONObject("miniMenu").getJSONArray("categories").getJSONObject(0)
                .getJSONArray("menuItems").getJSONObject(0).getString("name"));
        // a request whose body changed after signing is refused by the host
        String changed = body.replace("\"7\"", "\"8\"");
        // The signature is still over the original body, so the only difference from a valid
        // request is the sequence number.
        assertEquals("12", new JSONObject(await(client.post(client.currentUrl + "getMiniMenu", changed,
                PaymentHostClient.sign(body)))).getString("responseCode"));
        // a reply signed with another key is refused by the client
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        // From here the host signs replies with a new P-256 key that the client's public key
        // cannot verify.
        host.setReplySigningKey(generator.generateKeyPair().getPrivate());
        Throwable error = failure(client.post(client.currentUrl + "getMiniMenu", body, PaymentHostClient.sign(body)));
        assertTrue(error instanceof SignatureException);
        // The request did reach the host, so the SignatureException comes from the client checking
        // the reply.
        assertFalse(host.served.isEmpty());
    }
}
