package unnamed;

import com.hivemq.client.mqtt.mqtt5.message.Mqtt5Message;

/**
 * Marker type that adds no members to Mqtt5Message.
 */
public interface Packet extends Mqtt5Message {}
