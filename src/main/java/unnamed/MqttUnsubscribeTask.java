package unnamed;

public final class MqttUnsubscribeTask extends MqttStatefulAction<MqttRequest> {

	public MqttUnsubscribeTask(MqttRequest request, int initialState) {
		super(request, initialState);
	}

	@Override
	public final String toString() {
		// Labels itself MqttStatefulUnsubscribe; the details come from describe().
		return "MqttStatefulUnsubscribe{" + describe() + '}';
	}
}
