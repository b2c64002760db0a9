package unnamed;

import com.hivemq.client.mqtt.mqtt5.message.Mqtt5Message;

/**
 * Declares no members beyond Mqtt5Message.
 */
public interface NestedCallback extends Mqtt5Message {
}
