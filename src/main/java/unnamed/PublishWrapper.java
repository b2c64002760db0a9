package unnamed;

/**
 * The MQTT 3 view of a received PUBLISH: the MQTT 5 packet it shows.
 */
public final class PublishWrapper {
    public final MqttPublish delegate;

    public PublishWrapper(MqttPublish delegate) {
        this.delegate = delegate;
    }
}
