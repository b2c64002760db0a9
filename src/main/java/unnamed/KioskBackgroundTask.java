package unnamed;

import android.content.Context;
import android.hardware.usb.UsbManager;

import com.ixnetor.mobey.activity.ActivityKioskModeIS2Http;
import com.ixnetor.mobey.activity.MqttIS2Listener;

/**
 * The IS2 kiosk's background work: joins the MQTT broker (retrying until it answers) and subscribes
 * to the kiosk's request and abort topics, then keeps watch on the network and on the USB serial
 * cable of the barrier, reconnecting the cable when it comes back.
 */
public final class KioskBackgroundTask implements Runnable {
    public final ActivityKioskModeIS2Http activity;

    public KioskBackgroundTask(ActivityKioskModeIS2Http activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Context context = activity.getApplicationContext();
        synchronized (MqttClient.class) {
            if (MqttClient.instance == null) {
                MqttClient.instance = new MqttClient();
            }
            activity.mqttClient = MqttClient.instance;
        }
        MqttClient client = activity.mqttClient;
        client.init(context, "mQPOS-" + activity.sessionInfo.getTid());
        client.listener = new MqttIS2Listener(activity);
        while (!client.connect()) {
            if (activity.isDestroyed() || activity.isFinishing() || !pause(200)) {
                return;
            }
        }
        // One level below the device: ".../request" and ".../abort" (not their acks).
        activity.mqttTopic = "cmd/mqpos/payment/" + activity.deviceSn + "/+";
        client.subscribe(activity.mqttTopic);

        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        while (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.isNetworkConnected = MobeyUtils.isNetworkConnected(context);
            // A cable plugged in puts the kiosk in USB mode; while it is not linked, it is linked
            // again.
            if (usbManager != null && !usbManager.getDeviceList().isEmpty()) {
                activity.isUsbMode = true;
            }
            if (activity.isUsbMode && !activity.connected) {
                activity.mainHandler.post(new PinRetryTask(activity, 5));
            }
            if (!pause(5000)) {
                return;
            }
        }
    }

    private static boolean pause(long millis) {
        try {
            Thread.sleep(millis);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }
}
