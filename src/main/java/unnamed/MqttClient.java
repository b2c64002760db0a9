package unnamed;

import android.content.Context;

import com.hivemq.client.mqtt.MqttClientState;
import com.hivemq.client.mqtt.datatypes.MqttQos;
import com.hivemq.client.mqtt.lifecycle.MqttClientDisconnectedContext;
import com.hivemq.client.mqtt.lifecycle.MqttDisconnectSource;
import com.hivemq.client.mqtt.mqtt3.Mqtt3AsyncClient;
import com.hivemq.client.mqtt.mqtt3.message.publish.Mqtt3Publish;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The shared MQTT connection of the kiosk modes ("MQTTManager"): connects to the broker, subscribes to
 * the request topics and publishes the results, over the HiveMQ MQTT client (MQTT 3.1.1). The broker
 * is localhost:1883 unless the system property "mqtt.broker" names another host[:port].
 */
public final class MqttClient {
    public static final Logger LOGGER = LoggerFactory.getLogger(MqttClient.class);

    public static final String BROKER_SETTING = "mqtt.broker";

    /**
     * How long connect and subscribe wait for the broker's answer.
     */
    public static final int TIMEOUT_SECONDS = 10;

    public static MqttClient instance;

    public enum ConnectionState {
        DISCONNECTED, CONNECTING, CONNECTED
    }

    public volatile ConnectionState state = ConnectionState.DISCONNECTED;

    public MqttConnectionListener listener;

    public Mqtt3AsyncClient client;

    /**
     * Failure and message calls to the listener run one at a time, off the client's network threads,
     * so that a listener may connect again from its callback.
     */
    public final ExecutorService callbacks = Executors.newSingleThreadExecutor();

    public void init(Context context, String clientId) {
        String broker = System.getProperty(BROKER_SETTING, "localhost:1883");
        int colon = broker.lastIndexOf(':');
        String host = colon < 0 ? broker : broker.substring(0, colon);
        int port = colon < 0 ? 1883 : Integer.parseInt(broker.substring(colon + 1));
        client = com.hivemq.client.mqtt.MqttClient.builder()
                .useMqttVersion3()
                .identifier(clientId)
                .serverHost(host)
                .serverPort(port)
                .addConnectedListener(new MqttConnectListener(this))
                .addDisconnectedListener(this::onDisconnected)
                .buildAsync();
        state = ConnectionState.DISCONNECTED;
        LOGGER.info("[{}] Client {} for broker {}:{}", "MQTTManager", clientId, host, port);
    }

    /**
     * Connects and waits for the broker's answer. True once connected; false while another attempt
     * runs or when this one failed (the listener hears of the failure too).
     */
    public boolean connect() {
        synchronized (this) {
            if (state == ConnectionState.CONNECTED) {
                return true;
            }
            if (state == ConnectionState.CONNECTING) {
                return false;
            }
            state = ConnectionState.CONNECTING;
        }
        try {
            client.connect().get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            state = ConnectionState.CONNECTED;
            return true;
        } catch (Exception e) {
            LOGGER.error("[{}] Connect failed: {}", "MQTTManager", e.getMessage());
            if (client.getState() == MqttClientState.DISCONNECTED) {
                state = ConnectionState.DISCONNECTED;
            }
            return false;
        }
    }

    public void onDisconnected(MqttClientDisconnectedContext context) {
        state = ConnectionState.DISCONNECTED;
        // A disconnect the app asked for is no failure
        if (context.getSource() == MqttDisconnectSource.USER) {
            return;
        }
        LOGGER.warn("[{}] Connection lost: {}", "MQTTManager", context.getCause().getMessage());
        final MqttConnectionListener connectionListener = listener;
        if (connectionListener != null) {
            callbacks.execute(connectionListener::onConnectionFailed);
        }
    }

    /**
     * Subscribes with QoS 1 and waits for the broker's acknowledgement; each message is handed to the
     * listener.
     */
    public void subscribe(String topic) {
        try {
            client.subscribeWith()
                    .topicFilter(topic)
                    .qos(MqttQos.AT_LEAST_ONCE)
                    .callback(this::onPublish)
                    .send()
                    .get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            LOGGER.info("[{}] Subscribed to {}", "MQTTManager", topic);
        } catch (Exception e) {
            LOGGER.error("[{}] Subscribe to {} failed: {}", "MQTTManager", topic, e.getMessage());
        }
    }

    public void onPublish(Mqtt3Publish publish) {
        final String topic = publish.getTopic().toString();
        final String message = new String(publish.getPayloadAsBytes(), StandardCharsets.UTF_8);
        callbacks.execute(() -> {
            MqttConnectionListener connectionListener = listener;
            if (connectionListener != null) {
                connectionListener.onMessage(topic, message);
            }
        });
    }

    public void unsubscribe(String topic) {
        client.unsubscribeWith().topicFilter(topic).send().whenComplete((result, error) -> {
            if (error != null) {
                LOGGER.error("[{}] Unsubscribe from {} failed: {}", "MQTTManager", topic, error.getMessage());
            }
        });
    }

    /**
     * Publishes the text with QoS 1.
     */
    public void publish(String topic, String message) {
        client.publishWith()
                .topic(topic)
                .qos(MqttQos.AT_LEAST_ONCE)
                .payload(message.getBytes(StandardCharsets.UTF_8))
                .send()
                .whenComplete((result, error) -> {
                    if (error != null) {
                        LOGGER.error("[{}] Publish to {} failed: {}", "MQTTManager", topic, error.getMessage());
                    }
                });
    }

    public void disconnect() {
        client.disconnect().whenComplete((result, error) -> {
            if (error != null) {
                LOGGER.error("[{}] Exception: {}", "MQTTManager", error.getMessage());
            }
            LOGGER.info("[{}] Disconnected", "MQTTManager");
            state = ConnectionState.DISCONNECTED;
        });
    }
}
