package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttMessage;

/** Interface combining {@link MqttMessage} with the {@link PropertiesSource} contract. */
public interface KeyframeAnimatable extends MqttMessage, PropertiesSource {}
