/*
 * Checks the HTTP kiosk screen, which takes payment requests as JSON over MQTT. setUp starts an
 * embedded Moquette broker through KioskRun, reads its host:port from the broker system property
 * and connects a HiveMQ blocking client as the caller; tearDown closes the screen, then the
 * caller, then the broker. Most tests start the kiosk, wait for its request topic to be
 * subscribed, publish JSON built by request to base/request and follow the payment screen it
 * starts, reading results from base/response/<TxnID>. The last test instead stops the broker first
 * and checks that the screen opens while it is down.
 */
package com.ixnetor.mobey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hivemq.client.mqtt.MqttClient;
import com.hivemq.client.mqtt.datatypes.MqttQos;
import com.hivemq.client.mqtt.mqtt3.Mqtt3BlockingClient;
import com.hivemq.client.mqtt.mqtt3.message.publish.Mqtt3Publish;

import com.ixnetor.mobey.dialog.DialogPaymentResult;

import hoststub.HostState;
import hoststub.QrEndpoints;

import io.moquette.broker.Server;

import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import unnamed.MerchantInfo;
import unnamed.MerchantSession;
import unnamed.SessionStore;

/**
 * Kiosk HTTP mode on a P5L terminal: a caller sends sale, void and refund requests over MQTT to the
 * terminal's request topic; each opens the payment screen, and its result is published on the
 * response topic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class KioskHttpTest {
    /**
     * Replaced by the restart thread in the broker-down test, so tearDown stops whichever broker
     * was started last.
     */
    private Server broker;
    private Mqtt3BlockingClient caller;

    @Before
    public void setUp() throws Exception {
        broker = KioskRun.startBroker();
        // The setting holds host:port, so index 0 is the host and index 1 the port.
        String[] address = System.getProperty(unnamed.MqttClient.BROKER_SETTING).split(":");
        caller = MqttClient.builder().useMqttVersion3().identifier("ecr")
                .serverHost(address[0]).serverPort(Integer.parseInt(address[1])).buildBlocking();
        caller.connect();
    }

    @After
    public void tearDown() {
        KioskRun.closeScreen();
        caller.disconnect();
        broker.stopServer();
    }

    @Test
    public void saleRequestIsPaidByCardAndItsResultIsPublished() throws Exception {
        ShadowBuild.setModel("P5L");
        ActivityKioskModeHttp kiosk = KioskRun.startKiosk("APP2APP_MODE_TYPE_HTTP", ActivityKioskModeHttp.class, false);
        // Publishing before the kiosk subscribes would lose the request, since an MQTT broker
        // drops a non-retained message that no subscriber matches.
        KioskRun.await("the kiosk's subscription", () -> KioskRun.subscriptions.contains(kiosk.requestTopic));
        ThirdAppTest.provisionTerminal(KioskRun.session);
        String base = "cmd/mqpos/payment/" + kiosk.deviceSerial;
        // The publishes stream is opened before subscribing, so no response can arrive without
        // being queued for receive.
        Mqtt3BlockingClient.Mqtt3Publishes responses = caller.publishes(com.hivemq.client.mqtt.MqttGlobalPublishFilter.ALL);
        // The # wildcard matches every response subtopic, one per transaction id.
        caller.subscribeWith().topicFilter(base + "/response/#").qos(MqttQos.AT_LEAST_ONCE).send();

        request(base, "STX", "T100");
        ShadowActivity shadow = shadowOf(kiosk);
        KioskRun.await("the payment screen", () -> shadow.peekNextStartedActivityForResult() != null);
        Intent payment = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ActivityKioskModeHttpPayment.class.getName(), payment.getComponent().getClassName());
        assertEquals("STX", payment.getStringExtra("pymtType"));
        // The whole request reaches the payment screen as JSON in the data extra; only its TxnID
        // is checked here.
        assertEquals("T100", JsonParser.parseString(payment.getStringExtra("data")).getAsJsonObject().get("TxnID").getAsString());

        // A second request while the first is paid is dropped.
        request(base, "STX", "T101");
        // No event marks a dropped request, so the test gives the broker and kiosk time, runs
        // queued main-thread work, and then checks that nothing new was started.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(shadow.peekNextStartedActivityForResult());

        // The customer taps a card; the approved sale's receipt shows until Next closes it.
        KioskRun.payByCard(kiosk, payment, true);

        // Waits at most 5 s; an empty Optional fails the next assertion.
        Optional<Mqtt3Publish> published = responses.receive(5, TimeUnit.SECONDS);
        assertNotNull(published.orElse(null));
        assertEquals(base + "/response/T100", published.get().getTopic().toString());
        JsonObject response = JsonParser.parseString(new String(published.get().getPayloadAsBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("00000", response.get("statusCode").getAsString());
        assertEquals("00", response.get("respCode").getAsString());
        // The reference number must be the one the host recorded for its first transaction, the
        // card sale paid above.
        assertEquals(KioskRun.session.host.state.transactions.get(0).get("RRN"), response.get("rrn").getAsString());
        assertEquals("1111", response.get("maskedPAN").getAsString());
        // The pending flag is cleared once the result is published, so the kiosk takes requests
        // again.
        assertEquals(false, kiosk.paymentPending);
    }

    @Test
    public void aParkingSaleOfAnyTypeIsPaidByDuitNowWhenTheCardServiceIsOff() throws Exception {
        ShadowBuild.setModel("P5L");
        ActivityKioskModeHttp kiosk = KioskRun.startKiosk("APP2APP_MODE_TYPE_HTTP", ActivityKioskModeHttp.class, false);
        KioskRun.await("the kiosk's subscription", () -> KioskRun.subscriptions.contains(kiosk.requestTopic));
        // the merchant's card service is not valid; DuitNow is
        for (MerchantInfo service : ((MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT")).services) {
            // &= leaves every service's flag as it was except that the one with code PS is turned
            // off; a service already invalid stays invalid.
            service.merServValid &= !"PS".equals(service.merServCode);
        }
        String base = "cmd/mqpos/payment/" + kiosk.deviceSerial;
        Mqtt3BlockingClient.Mqtt3Publishes responses = caller.publishes(com.hivemq.client.mqtt.MqttGlobalPublishFilter.ALL);
        caller.subscribeWith().topicFilter(base + "/response/#").qos(MqttQos.AT_LEAST_ONCE).send();

        // a car park's pay station (biller AM, device 17) asks for any payment type
        request(base, "STX", "T200", "PmtType", "00", "CallerDeviceType", "17", "billerType", "AM",
                "vehicleId", "ABC1234", "OptInPmtAckmnt", "N");
        KioskRun.await("the payment screen", () -> shadowOf(kiosk).peekNextStartedActivityForResult() != null);
        Intent payment = shadowOf(kiosk).getNextStartedActivityForResult().intent;
        // Robolectric only records activities that are started, so the payment screen is built
        // from the captured intent and run here.
        ActivityController<ActivityKioskModeHttpPayment> paying = Robolectric.buildActivity(ActivityKioskModeHttpPayment.class, payment).setup();
        KioskRun.session.waitFor("the QR", () -> !KioskRun.session.host.state.transactions.isEmpty());
        HostState.Txn txn = KioskRun.session.host.state.transactions.get(0);
        assertEquals("DQ", txn.get("ServCde"));
        // The host marks this QR code as paid, after which the payment screen finishes by itself.
        QrEndpoints.walletPays(KioskRun.session.host, txn.get("QRCode"));
        KioskRun.session.waitFor("the result", paying.get()::isFinishing);
        // The payment screen's result code and intent are passed back to the kiosk by hand, as the
        // framework would do on a device.
        shadowOf(kiosk).receiveResult(payment, shadowOf(paying.get()).getResultCode(), shadowOf(paying.get()).getResultIntent());
        // The screen is taken through the rest of its lifecycle so it is not left running after
        // the result.
        paying.pause().stop().destroy();

        Optional<Mqtt3Publish> published = responses.receive(5, TimeUnit.SECONDS);
        JsonObject response = JsonParser.parseString(new String(published.get().getPayloadAsBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // The whole response is the failure message, so a mismatch shows every field that came
        // back.
        assertEquals(response.toString(), "00", response.get("respCode").getAsString());
        assertEquals(txn.get("RRN"), response.get("rrn").getAsString());
    }

    @Test
    public void aPaymentScreenLeftWithBackShowsAFailureAndTheNextRequestIsTaken() throws Exception {
        ShadowBuild.setModel("P5L");
        ActivityKioskModeHttp kiosk = KioskRun.startKiosk("APP2APP_MODE_TYPE_HTTP", ActivityKioskModeHttp.class, false);
        KioskRun.await("the kiosk's subscription", () -> KioskRun.subscriptions.contains(kiosk.requestTopic));
        String base = "cmd/mqpos/payment/" + kiosk.deviceSerial;
        request(base, "STX", "T300", "PmtType", "04");
        ShadowActivity shadow = shadowOf(kiosk);
        KioskRun.await("the payment screen", () -> shadow.peekNextStartedActivityForResult() != null);
        Intent payment = shadow.getNextStartedActivityForResult().intent;

        // The customer leaves the DuitNow QR payment screen with Back: it closes with no result intent.
        ActivityController<ActivityKioskModeHttpPayment> paying = Robolectric.buildActivity(ActivityKioskModeHttpPayment.class, payment).setup();
        // Back goes through the dispatcher, which runs any registered callback before the
        // activity's default handling.
        paying.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(paying.get().isFinishing());
        shadow.receiveResult(payment, shadowOf(paying.get()).getResultCode(), shadowOf(paying.get()).getResultIntent());
        paying.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        DialogPaymentResult result = (DialogPaymentResult) kiosk.getSupportFragmentManager().findFragmentByTag("DialogPaymentResult");
        assertNotNull(result);
        assertEquals(-1, result.resultCode);

        // The kiosk takes the next request.
        request(base, "STX", "T301", "PmtType", "04");
        // A second payment screen opening shows that backing out cleared the kiosk's busy state.
        KioskRun.await("the next payment screen", () -> shadow.peekNextStartedActivityForResult() != null);
    }

    @Test
    public void theScreenOpensWhileTheBrokerIsDownAndSubscribesOnceItIsUp() throws Exception {
        ShadowBuild.setModel("P5L");
        // Caller and broker go down before the screen is made, so its MQTT client starts with
        // nothing to connect to.
        caller.disconnect();
        broker.stopServer();
        int port = Integer.parseInt(System.getProperty(unnamed.MqttClient.BROKER_SETTING).split(":")[1]);
        // the broker is back 3 s after the kiosk screen made its MQTT client
        unnamed.MqttClient.instance = null;
        // The instance field was cleared just above so this thread waits for the client this
        // screen makes, not one left from an earlier test. It polls every 20 ms, then restarts the
        // broker on the same port 3 s later, so the client can reach the address it already holds.
        Thread restart = new Thread(() -> {
            try {
                while (unnamed.MqttClient.instance == null) {
                    Thread.sleep(20);
                }
                Thread.sleep(3000);
                broker = KioskRun.startBroker(port);
            } catch (Exception e) {
                // An exception here ends only this thread; join below does not rethrow it.
                throw new RuntimeException(e);
            }
        });
        restart.start();
        ActivityKioskModeHttp kiosk = KioskRun.startKiosk("APP2APP_MODE_TYPE_HTTP", ActivityKioskModeHttp.class, false);
        // A thread still alive means startKiosk returned while the broker was down; a finished
        // thread means the screen waited for the restart.
        boolean openedFirst = restart.isAlive();
        restart.join();
        // The caller reconnects only after join, when the broker runs again, so tearDown's
        // disconnect finds a live link.
        caller.connect();
        assertTrue("the screen opened only once the broker was up", openedFirst);
        KioskRun.await("the kiosk's subscription", () -> KioskRun.subscriptions.contains(kiosk.requestTopic));
    }

    /** A card sale request; more fields (name, value, ...) are added or replace these. */
    private void request(String base, String type, String txnId, String... fields) {
        JsonObject sale = new JsonObject();
        sale.addProperty("TxnTyp", type);
        sale.addProperty("TxnID", txnId);
        sale.addProperty("AmtTxn", "1250");
        sale.addProperty("CrcyTxn", "458");
        sale.addProperty("PmtType", "01");
        sale.addProperty("CallerDeviceType", "01");
        // Extra fields come as name, value pairs; addProperty replaces an existing key, so PmtType
        // and CallerDeviceType can be overridden. An odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < fields.length; i += 2) {
            sale.addProperty(fields[i], fields[i + 1]);
        }
        caller.publishWith().topic(base + "/request").qos(MqttQos.AT_LEAST_ONCE)
                .payload(sale.toString().getBytes(StandardCharsets.UTF_8)).send();
    }
}
