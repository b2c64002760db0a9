package unnamed;

import com.ixnetor.mobey.activity.MqttHttpListener;
import com.ixnetor.mobey.activity.MqttIS2Listener;

/**
 * A kiosk's MQTT connection failed, told apart by kind: 5 the HTTP kiosk, 7 the IS2 kiosk shows
 * the network notice.
 */
public final class UiUpdateTask implements Runnable {
    public final Object target;
    public final int kind;

    public UiUpdateTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
                MqttHttpListener.showNetworkNotice((MqttHttpListener) target);
                return;
            case 7:
                MqttIS2Listener.showNetworkConnectingNotice((MqttIS2Listener) target);
                return;
            default:
                throw new IllegalStateException("Unknown task " + kind);
        }
    }
}
