package unnamed;

/**
 * What a kiosk screen hears from the shared MqttClient: the connection made or lost, and each message
 * on a subscribed topic (payload as UTF-8 text).
 */
public interface MqttConnectionListener {
    void onConnected();

    void onConnectionFailed();

    void onMessage(String topic, String msg);
}
