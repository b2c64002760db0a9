/*
 * Checks the IS2 kiosk screen, which takes payment requests and aborts as JSON over MQTT. setUp
 * starts a broker, connects a caller, opens one publishes stream and subscribes to the request
 * ack, abort ack and response topics under the terminal's id. receive pulls messages from that
 * stream while running the main looper between polls, so main-thread work the kiosk queues goes on
 * while the test waits. request builds the JSON each test sends, and paymentResult takes a request
 * as far as its payment screen and feeds a result back, leaving the test to check dialogs.
 * tearDown detaches the app's listener from its MQTT client, stops the broker on a background
 * thread and resets the USB serial peer, so state does not carry into the next test.
 */
package com.ixnetor.mobey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.dialog.DialogPaymentResult;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hivemq.client.mqtt.MqttClient;
import com.hivemq.client.mqtt.MqttGlobalPublishFilter;
import com.hivemq.client.mqtt.datatypes.MqttQos;
import com.hivemq.client.mqtt.mqtt3.Mqtt3BlockingClient;
import com.hivemq.client.mqtt.mqtt3.message.publish.Mqtt3Publish;

import io.moquette.broker.Server;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.Tlv;
import standin.UsbSerialPeer;
import unnamed.SessionStore;

/**
 * Kiosk IS2 mode: payment requests and aborts arrive over MQTT and are acknowledged on their own
 * ack topics; a taken request opens the payment screen and its result is published back.
 */
@RunWith(RobolectricTestRunner.class)
public class KioskIs2Test {
    private Server broker;
    private Mqtt3BlockingClient caller;
    /**
     * Opened once before the subscriptions, so every message for the caller is queued here in
     * order of arrival and receive takes them one by one.
     */
    private Mqtt3BlockingClient.Mqtt3Publishes inbox;
    /**
     * Every topic the test publishes to or subscribes to starts with this prefix.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        broker = KioskRun.startBroker();
        String[] address = System.getProperty(unnamed.MqttClient.BROKER_SETTING).split(":");
        caller = MqttClient.builder().useMqttVersion3().identifier("parking")
                .serverHost(address[0]).serverPort(Integer.parseInt(address[1])).buildBlocking();
        caller.connect();
        inbox = caller.publishes(MqttGlobalPublishFilter.ALL);
        base = "cmd/mqpos/payment/" + KioskRun.TID;
        // + matches exactly one level: the referenceId for the two ack topics and the transaction
        // id for responses, as in base/request/R1/ack.
        caller.subscribeWith().topicFilter(base + "/request/+/ack").qos(MqttQos.AT_LEAST_ONCE).send();
        caller.subscribeWith().topicFilter(base + "/abort/+/ack").qos(MqttQos.AT_LEAST_ONCE).send();
        caller.subscribeWith().topicFilter(base + "/response/+").qos(MqttQos.AT_LEAST_ONCE).send();
    }

    @After
    public void tearDown() {
        KioskRun.closeScreen();
        // The app's process ends with the test: no one hears its MQTT link any more (the kiosk's
        // listener retries a lost link at once and with no end, into the next tests).
        if (unnamed.MqttClient.instance != null) {
            unnamed.MqttClient.instance.listener = null;
        }
        caller.disconnect();
        // netty's graceful stop idles 2 s; the next test has a broker of its own meanwhile
        new Thread(broker::stopServer).start();
        UsbSerialPeer.reset();
    }

    /** Waits until the broker acknowledged the kiosk's subscription: its task checks the network right after. */
    private static void awaitSubscription(ActivityKioskModeIS2Http kiosk) throws InterruptedException {
        KioskRun.await("the kiosk's subscription", () -> kiosk.isNetworkConnected);
    }

    /**
     * Builds a sale of 500 in currency 458 with the given reference, transaction id and email;
     * tests add billerType and parkingDetail to the returned object before sending it.
     */
    private JsonObject request(String referenceId, String txnId, String email) {
        JsonObject request = new JsonObject();
        request.addProperty("referenceId", referenceId);
        request.addProperty("email", email);
        request.addProperty("txnType", "STX");
        request.addProperty("txnId", txnId);
        request.addProperty("amount", "500");
        request.addProperty("currency", "458");
        request.addProperty("paymentType", "01");
        request.addProperty("callerDeviceType", "01");
        return request;
    }

    private void send(String topic, JsonObject message) {
        caller.publishWith().topic(topic).qos(MqttQos.AT_LEAST_ONCE)
                .payload(message.toString().getBytes(StandardCharsets.UTF_8)).send();
    }

    /** The next message the caller receives, run through the kiosk's main looper meanwhile. */
    private Mqtt3Publish receive() throws Exception {
        // A 10 s deadline with 10 ms polls: each round first runs pending main-looper work, so the
        // kiosk can publish replies that depend on it.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            java.util.Optional<Mqtt3Publish> message = inbox.receive(10, TimeUnit.MILLISECONDS);
            if (message.isPresent()) {
                return message.get();
            }
        }
        // An AssertionError makes a missing reply fail the test instead of returning null.
        throw new AssertionError("no message for the caller");
    }

    /**
     * Parses the payload as UTF-8 JSON; getAsJsonObject throws if the payload is not a JSON
     * object.
     */
    private static JsonObject body(Mqtt3Publish message) {
        return JsonParser.parseString(new String(message.getPayloadAsBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void requestIsAcknowledgedPaidAndItsResultPublished() throws Exception {
        ActivityKioskModeIS2Http kiosk = KioskRun.startKiosk("APP2APP_MODE_TYPE_HTTP_IS2", ActivityKioskModeIS2Http.class, true);
        awaitSubscription(kiosk);

        send(base + "/request", request("R1", "T200", "merchant@example.com"));
        // The ack's topic carries the request's referenceId, R1 here, so each ack can be matched
        // to its request.
        Mqtt3Publish ack = receive();
        assertEquals(base + "/request/R1/ack", ack.getTopic().toString());
        assertEquals("00000", body(ack).get("statusCode").getAsString());
        ShadowActivity shadow = shadowOf(kiosk);
        KioskRun.await("the payment screen", () -> shadow.peekNextStartedActivityForResult() != null);
        Intent payment = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ActivityKioskModeHttpPayment.class.getName(), payment.getComponent().getClassName());

        // Busy with T200: the request sent again is refused, an abort of T200 is taken.
        send(base + "/request", request("R2", "T200", "merchant@example.com"));
        // KA022 answers a second request for the transaction already being paid, even under a new
        // referenceId.
        assertEquals("KA022", body(receive()).get("statusCode").getAsString());
        JsonObject abort = new JsonObject();
        abort.addProperty("referenceId", "R3");
        abort.addProperty("txnId", "T200");
        // The abort names the transaction in progress, so it is acknowledged with 00000 on its own
        // reference.
        send(base + "/abort", abort);
        Mqtt3Publish abortAck = receive();
        assertEquals(base + "/abort/R3/ack", abortAck.getTopic().toString());
        assertEquals("00000", body(abortAck).get("statusCode").getAsString());

        JsonObject approved = new JsonObject();
        approved.addProperty("ResultCode", "0");
        approved.addProperty("RespCd", "00");
        approved.addProperty("TxnID", "T200");
        approved.addProperty("MRN", "T200");
        approved.addProperty("PaymentScheme", "VI");
        // The result goes back as a JSON string in the Data extra; ResultCode 0 with RespCd 00 is
        // the approved case.
        shadow.receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("Data", approved.toString()));
        Mqtt3Publish response = receive();
        assertEquals(base + "/response/T200", response.getTopic().toString());
        assertEquals("00000", body(response).get("statusCode").getAsString());
        assertEquals("00", body(response).get("respCode").getAsString());
    }

    /** A request taken by the kiosk, and its payment screen returning an approved result of the scheme. */
    private ActivityKioskModeIS2Http approvedPayment(String txnId, String paymentScheme) throws Exception {
        // ResultCode 0 with RespCd 00 is the approved pair the other tests use too.
        return paymentResult(txnId, "0", "00", paymentScheme);
    }

    /** A request taken by the kiosk, and its payment screen returning this result and response code. */
    private ActivityKioskModeIS2Http paymentResult(String txnId, String resultCode, String respCd, String paymentScheme) throws Exception {
        ActivityKioskModeIS2Http kiosk = KioskRun.startKiosk("APP2APP_MODE_TYPE_HTTP_IS2", ActivityKioskModeIS2Http.class, true);
        awaitSubscription(kiosk);
        send(base + "/request", request("R1", txnId, "merchant@example.com"));
        // The request has to be acknowledged with 00000 before its payment screen is expected.
        assertEquals("00000", body(receive()).get("statusCode").getAsString());
        ShadowActivity shadow = shadowOf(kiosk);
        KioskRun.await("the payment screen", () -> shadow.peekNextStartedActivityForResult() != null);
        Intent payment = shadow.getNextStartedActivityForResult().intent;
        JsonObject result = new JsonObject();
        result.addProperty("ResultCode", resultCode);
        result.addProperty("RespCd", respCd);
        result.addProperty("TxnID", txnId);
        result.addProperty("MRN", txnId);
        result.addProperty("PaymentScheme", paymentScheme);
        // Returns right after the result, leaving each caller to decide how much main-looper work
        // to run before it checks the dialogs.
        shadow.receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("Data", result.toString()));
        return kiosk;
    }

    @Test
    public void theResultOfAnApprovedPaymentReplacesTheProcessingDialog() throws Exception {
        // An approved card sale: its receipt shows and the processing dialog is gone.
        ActivityKioskModeIS2Http kiosk = approvedPayment("T600", "VI");
        // Runs the work the result queued, so the receipt dialog exists by the time it is looked
        // up.
        ShadowLooper.idleMainLooper();
        assertNotNull(kiosk.getSupportFragmentManager().findFragmentByTag("DialogPaymentReceived"));
        // isShowing being false after idling means the result took the processing dialog's place.
        assertFalse(kiosk.progressDialog.isShowing());
    }

    @Test
    public void aPaymentDeclinedWithALetteredResponseCodeShowsTheErrorDialog() throws Exception {
        // A decline whose host code has letters: the result code is the payment screen's (KA004).
        ActivityKioskModeIS2Http kiosk = paymentResult("T800", "4", "N7", "VI");
        ShadowLooper.idleMainLooper();
        DialogPaymentResult error = (DialogPaymentResult) kiosk.getSupportFragmentManager().findFragmentByTag("DialogPaymentError");
        // resultCode follows the ResultCode of 4 sent above, while responseCode keeps the host's
        // lettered code unchanged.
        assertEquals(4, error.resultCode);
        assertEquals("N7", error.responseCode);
    }

    @Test
    public void anApprovedQrPaymentOfARequestWithoutParkingDetailsShowsItsResult() throws Exception {
        // An approved Alipay+ sale: the host's details are asked for, then the parking result
        // dialog shows with no entry, exit or plate, and the processing dialog is gone.
        ActivityKioskModeIS2Http kiosk = approvedPayment("T700", "AP");
        // Awaited rather than idled once, because this dialog appears only after the host's
        // details come back.
        KioskRun.await("the result dialog", () -> kiosk.getSupportFragmentManager().findFragmentByTag("DialogParkingPaymentResult") != null);
        assertFalse(kiosk.progressDialog.isShowing());
    }

    @Test
    public void requestsOfAnotherMerchantAndAbortsOfNoPaymentAreRefused() throws Exception {
        ActivityKioskModeIS2Http kiosk = KioskRun.startKiosk("APP2APP_MODE_TYPE_HTTP_IS2", ActivityKioskModeIS2Http.class, true);
        awaitSubscription(kiosk);

        send(base + "/request", request("R1", "T300", "someone@example.com"));
        Mqtt3Publish ack = receive();
        assertEquals(base + "/request/R1/ack", ack.getTopic().toString());
        // KA004 answers the request whose email differs, and the abort that follows, whose
        // transaction was never taken.
        assertEquals("KA004", body(ack).get("statusCode").getAsString());
        JsonObject abort = new JsonObject();
        abort.addProperty("referenceId", "R2");
        abort.addProperty("txnId", "T300");
        send(base + "/abort", abort);
        assertEquals("KA004", body(receive()).get("statusCode").getAsString());
        // The MQTT client stays in place after both refusals, so the kiosk keeps listening.
        assertNotNull(kiosk.mqttClient);
        assertEquals(null, shadowOf(kiosk).peekNextStartedActivityForResult());
    }

    @Test
    public void carParkExitNeedsAValidBarrierHoldTimeAndTheBarrierCable() throws Exception {
        ActivityKioskModeIS2Http kiosk = KioskRun.startKiosk("APP2APP_MODE_TYPE_HTTP_IS2", ActivityKioskModeIS2Http.class, true);
        awaitSubscription(kiosk);

        // An exit request starts from a normal sale and adds billerType AM, callerDeviceType 17
        // and a parkingDetail object.
        JsonObject exit = request("R1", "T400", "merchant@example.com");
        exit.addProperty("billerType", "AM");
        exit.addProperty("callerDeviceType", "17");
        JsonObject parking = new JsonObject();
        parking.addProperty("entryTime", "2025-01-11T13:12:12+08:00");
        parking.addProperty("exitTime", "2025-01-11T15:12:12+08:00");
        parking.addProperty("vehicleId", "W1234A");
        parking.addProperty("barrierHoldTime", 0);
        exit.add("parkingDetail", parking);
        // 0 is no hold time (-1 is), so the request is invalid.
        send(base + "/request", exit);
        assertEquals("KA004", body(receive()).get("statusCode").getAsString());

        // Holding the barrier needs its USB cable, which is not there.
        parking.addProperty("barrierHoldTime", 7000);
        // parking was added by reference, so the changed hold time goes out with this resend; the
        // new referenceId keeps the acks apart.
        exit.addProperty("referenceId", "R2");
        send(base + "/request", exit);
        // KA009 is the answer here because no USB device is registered in this test.
        assertEquals("KA009", body(receive()).get("statusCode").getAsString());

        // Entry and exit times must be ISO 8601.
        parking.addProperty("barrierHoldTime", -1);
        // A hold time of -1 is valid again, so only the non-ISO exit time is left to be refused.
        parking.addProperty("exitTime", "11/01/2025 15:12");
        exit.addProperty("referenceId", "R3");
        send(base + "/request", exit);
        assertEquals("KA004", body(receive()).get("statusCode").getAsString());
        // None of the three refused exits opened a payment screen.
        assertEquals(null, shadowOf(kiosk).peekNextStartedActivityForResult());
    }

    @Test
    public void withTheBarrierCableLinkedAPaidExitOpensTheBarrierAndAPulledCableIsReported() throws Exception {
        // The cable's device is created without its constructor and registered with permission
        // already granted, so the kiosk can open it without a prompt.
        UsbDevice cable = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(cable, "mName", "/dev/bus/usb/001/004");
        ReflectionHelpers.setField(cable, "mVendorId", 0x0403);
        ReflectionHelpers.setField(cable, "mProductId", 0x6001);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class)).addOrUpdateUsbDevice(cable, true);
        // The peer is the barrier's end of the cable; it is attached before the screen starts and
        // collects the bytes the kiosk writes.
        UsbSerialPeer barrier = UsbSerialPeer.of(cable.getDeviceName()).attach();
        ActivityKioskModeIS2Http kiosk = KioskRun.startKiosk("APP2APP_MODE_TYPE_HTTP_IS2", ActivityKioskModeIS2Http.class, true);
        SessionStore.INSTANCE.put("3.1390000,101.6870000", "GPSLOCATION");
        awaitSubscription(kiosk);
        // Waits until the kiosk has opened the cable in USB mode, so the barrier can be driven
        // once the payment is approved.
        KioskRun.await("the barrier cable in USB mode", () -> kiosk.connected && kiosk.isUsbMode);

        JsonObject exit = request("R1", "T500", "merchant@example.com");
        exit.addProperty("billerType", "AM");
        exit.addProperty("callerDeviceType", "17");
        JsonObject parking = new JsonObject();
        parking.addProperty("entryTime", "2025-01-11T13:12:12+08:00");
        parking.addProperty("exitTime", "2025-01-11T15:12:12+08:00");
        parking.addProperty("vehicleId", "W1234A");
        // A hold time of 300 is valid, unlike the 0 refused in the previous test.
        parking.addProperty("barrierHoldTime", 300);
        exit.add("parkingDetail", parking);
        send(base + "/request", exit);
        assertEquals("00000", body(receive()).get("statusCode").getAsString());
        ShadowActivity shadow = shadowOf(kiosk);
        KioskRun.await("the payment screen", () -> shadow.peekNextStartedActivityForResult() != null);
        Intent payment = shadow.getNextStartedActivityForResult().intent;
        JsonObject approved = new JsonObject();
        approved.addProperty("ResultCode", "0");
        approved.addProperty("RespCd", "00");
        approved.addProperty("TxnID", "T500");
        approved.addProperty("MRN", "T500");
        approved.addProperty("PaymentScheme", "VI");
        shadow.receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("Data", approved.toString()));
        // The relay on the cable: on, held for the request's time, off.
        assertEquals("A00101A2A00100A1", Tlv.hex(barrier.take(8, 5000)));

        // Detaching the peer should make the kiosk show the cable error and report the problem to
        // the host.
        barrier.detach();
        KioskRun.await("the cable error", () -> kiosk.getString(R.string.usb_cable_detached_error).equals(kiosk.tvInformation.getText().toString()));
        // served lists the paths the host has handled; the report is found by its path ending.
        java.util.List<String> served = KioskRun.session.host.served;
        KioskRun.await("the device status report", () -> {
            // The stream reads the list under its monitor, so it does not run while additions to
            // the list that hold the same lock are being made.
            synchronized (served) {
                return served.stream().anyMatch(path -> path.endsWith("/reportProblem"));
            }
        });
    }
}
