package unnamed;

/**
 * The options' connect hook runs before the state becomes CONNECTED, so code inside it still sees
 * the previous state.
 */
public final class MqttConnectListener implements MqttConnectionCallback {
    @Override
    public final void onConnected() {
        MqttManager mqttManager = this.manager;
        MqttManager.logger.info("[{}] Connected to MQTT", "MQTTManager");
        ConnectionOptions connectionOptions = mqttManager.options;
        if (connectionOptions != null) {
            connectionOptions.connect();
        }
        mqttManager.state = MqttManager.ConnectionState.CONNECTED;
    }

    public MqttConnectListener(MqttManager mqttManager) {
        this.manager = mqttManager;
    }

    public final MqttManager manager;
}
