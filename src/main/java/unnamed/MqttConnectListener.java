package unnamed;

import com.hivemq.client.mqtt.lifecycle.MqttClientConnectedContext;
import com.hivemq.client.mqtt.lifecycle.MqttClientConnectedListener;

/**
 * The listener's connect hook runs before the state becomes CONNECTED, so code inside it still sees
 * the previous state.
 */
public final class MqttConnectListener implements MqttClientConnectedListener {
    @Override
    public final void onConnected(MqttClientConnectedContext context) {
        MqttClient mqttManager = this.manager;
        MqttClient.LOGGER.info("[{}] Connected to MQTT", "MQTTManager");
        MqttConnectionListener connectionListener = mqttManager.listener;
        if (connectionListener != null) {
            connectionListener.onConnected();
        }
        mqttManager.state = MqttClient.ConnectionState.CONNECTED;
    }

    public MqttConnectListener(MqttClient mqttManager) {
        this.manager = mqttManager;
    }

    public final MqttClient manager;
}
