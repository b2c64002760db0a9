package unnamed;

import com.hivemq.client.mqtt.mqtt5.message.Mqtt5MessageType;

/**
 * A PUBLISH as this connection sends it: its packet identifier (QoS 1 and 2), the DUP flag, the
 * topic alias (low 16 bits, 0 for none; 0x10000 when the mapping is new) and the subscription
 * identifiers.
 */
public final class TopicAliasResult implements StatefulMessage.Body {
    public final MqttPublish publish;
    public final int packetId;
    public final boolean dup;
    public final int aliasInfo;
    public final IntList subscriptionIds;

    public TopicAliasResult(MqttPublish publish, int packetId, boolean dup, int aliasInfo, IntList subscriptionIds) {
        this.publish = publish;
        this.packetId = packetId;
        this.dup = dup;
        this.aliasInfo = aliasInfo;
        this.subscriptionIds = subscriptionIds;
    }

    @Override
    public ItemList properties() {
        return publish.properties;
    }

    @Override
    public Mqtt5MessageType getType() {
        return Mqtt5MessageType.PUBLISH;
    }
}
