/*
 * Wraps an MqttUnsubscribe in HiveMQ's MqttStatefulMessage.WithId base class and changes only its
 * printed form.
 */
package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttStatefulMessage;
import com.hivemq.client.internal.mqtt.message.unsubscribe.MqttUnsubscribe;

public final class MqttUnsubscribeTask extends MqttStatefulMessage.WithId<MqttUnsubscribe> {

	/**
	 * The request and initial state go to the superclass unchanged; this class keeps no state of
	 * its own.
	 */
	public MqttUnsubscribeTask(MqttUnsubscribe request, int initialState) {
		super(request, initialState);
	}

	@Override
	public final String toString() {
		// Labels itself MqttStatefulUnsubscribe; the details come from toAttributeString().
		return "MqttStatefulUnsubscribe{" + toAttributeString() + '}';
	}
}
