package unnamed;

public final class MqttStatefulSubscribe extends MqttStatefulAction<ListHolder> {
    public final int subscriptionId;

    public MqttStatefulSubscribe(final ListHolder subscribe, final int packetId, final int subscriptionId) {
        super(subscribe, packetId);
        this.subscriptionId = subscriptionId;
    }

    @Override
    public final String describeFields() {
        // -1 means no subscription identifier, so nothing is appended for it.
        return super.describeFields() + (
                this.subscriptionId == -1
                        ? ""
                        : ("subscriptionIdentifier=" + this.subscriptionId)
        );
    }

    @Override
    public final String toString() {
        return "MqttStatefulSubscribe{" + this.describeFields() + '}';
    }
}
