/*
 * Robolectric tests of MqttClient against a Moquette broker started for each test on loopback at a
 * free port, without persistence and open to anonymous clients, with its address in the
 * BROKER_SETTING system property. Listener callbacks go into blocking queues that the test polls
 * with a 5-second limit, so each step waits for its event before going on. Each client is given
 * its listener before connect, so the connect outcome is recorded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.net.ServerSocket;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The kiosk modes' MQTT connection against a broker on this machine: the kiosk receives a request on
 * its request topic and the peer receives the result the kiosk publishes.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttClientTest {
    private Server broker;
    private int port;
    /**
     * A blocking queue hands events from whatever thread the client calls back on to the test
     * thread.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    private final MqttConnectionListener recorder = new MqttConnectionListener() {
        @Override
        public void onConnected() {
            events.add("connected");
        }

        @Override
        public void onConnectionFailed() {
            events.add("failed");
        }

        @Override
        public void onMessage(String topic, String msg) {
            events.add(topic + " " + msg);
        }
    };

    private static int freePort() throws Exception {
        // Port 0 makes the OS pick a free port; the socket is closed on return so the broker can
        // bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Before
    public void startBroker() throws Exception {
        port = freePort();
        Properties properties = new Properties();
        properties.setProperty(BrokerConstants.HOST_PROPERTY_NAME, "127.0.0.1");
        properties.setProperty(BrokerConstants.PORT_PROPERTY_NAME, String.valueOf(port));
        // The WebSocket listener is turned off, so only the plain TCP port is opened.
        properties.setProperty(BrokerConstants.WEB_SOCKET_PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
        properties.setProperty(BrokerConstants.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        properties.setProperty(BrokerConstants.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        broker = new Server();
        broker.startServer(new MemoryConfig(properties));
        // Set after the broker is up, so a client built in the test connects to it.
        System.setProperty(MqttClient.BROKER_SETTING, "127.0.0.1:" + port);
    }

    @After
    public void stopBroker() {
        System.clearProperty(MqttClient.BROKER_SETTING);
        // The absent-broker test stops the broker itself and sets it to null, so it is not stopped
        // twice.
        if (broker != null) {
            broker.stopServer();
        }
    }

    @Test
    public void kioskReceivesRequestsAndPublishesResults() throws Exception {
        MqttClient kiosk = new MqttClient();
        kiosk.init(null, "mQPOS-TID1");
        kiosk.listener = recorder;
        assertTrue(kiosk.connect());
        assertEquals("connected", events.poll(5, TimeUnit.SECONDS));
        kiosk.subscribe("cmd/mqpos/payment/SN1/request");

        MqttClient peer = new MqttClient();
        peer.init(null, "peer");
        BlockingQueue<String> peerMessages = new LinkedBlockingQueue<>();
        peer.listener = new MqttConnectionListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onConnectionFailed() {
            }

            @Override
            public void onMessage(String topic, String msg) {
                peerMessages.add(topic + " " + msg);
            }
        };
        assertTrue(peer.connect());
        // The # wildcard covers every topic under response, such as response/42 below.
        peer.subscribe("cmd/mqpos/payment/SN1/response/#");

        peer.publish("cmd/mqpos/payment/SN1/request", "{\"txnID\":\"42\"}");
        // The kiosk's listener records topic and message separated by one space.
        assertEquals("cmd/mqpos/payment/SN1/request {\"txnID\":\"42\"}", events.poll(5, TimeUnit.SECONDS));

        kiosk.publish("cmd/mqpos/payment/SN1/response/42", "{\"respCd\":\"00\"}");
        assertEquals("cmd/mqpos/payment/SN1/response/42 {\"respCd\":\"00\"}", peerMessages.poll(5, TimeUnit.SECONDS));

        kiosk.unsubscribe("cmd/mqpos/payment/SN1/request");
        kiosk.disconnect();
        peer.disconnect();
    }

    @Test
    public void connectToAnAbsentBrokerFailsAndTellsTheListener() throws Exception {
        // With no broker listening on the port, connect gets no connection.
        broker.stopServer();
        broker = null;
        MqttClient kiosk = new MqttClient();
        kiosk.init(null, "mQPOS-TID1");
        kiosk.listener = recorder;

        assertFalse(kiosk.connect());
        assertEquals("failed", events.poll(5, TimeUnit.SECONDS));
        assertEquals(MqttClient.ConnectionState.DISCONNECTED, kiosk.state);
    }
}
