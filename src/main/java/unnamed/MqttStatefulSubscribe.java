/*
 * Pairs an MQTT subscribe message with its packet id and a subscription identifier, and adds that
 * identifier to the attribute text.
 */
package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttStatefulMessage;
import com.hivemq.client.internal.mqtt.message.subscribe.MqttSubscribe;

public final class MqttStatefulSubscribe extends MqttStatefulMessage.WithId<MqttSubscribe> {
    public final int subscriptionId;

    public MqttStatefulSubscribe(final MqttSubscribe subscribe, final int packetId, final int subscriptionId) {
        super(subscribe, packetId);
        this.subscriptionId = subscriptionId;
    }

    @Override
    public final String toAttributeString() {
        // -1 means no identifier and adds nothing; an identifier of 5 appends ",
        // subscriptionIdentifier=5".
        return super.toAttributeString() + (
                this.subscriptionId == -1
                        ? ""
                        : (", subscriptionIdentifier=" + this.subscriptionId)
        );
    }

    @Override
    public final String toString() {
        return "MqttStatefulSubscribe{" + this.toAttributeString() + '}';
    }
}
