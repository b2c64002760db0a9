/*
 * Receives MQTT events for the IS2 HTTP kiosk activity, logging each one and posting UI tasks with
 * runOnUiThread so view changes happen on the UI thread. A failed connection queues an update and
 * immediately calls connect() again. Incoming messages are routed by topic suffix: request topics
 * go to a dispatch task, abort topics go to a message task, and any other topic is only logged.
 * The static helpers restore the welcome screen or show cable and network notices.
 */
package com.ixnetor.mobey.activity;

import com.finexuscards.yippiepos.R;

import unnamed.DispatchRunnable;
import unnamed.MessageUiTask;
import unnamed.MqttConnectionListener;
import unnamed.PinRetryTask;
import unnamed.UiUpdateTask;

public final class MqttIS2Listener implements MqttConnectionListener {
    public final ActivityKioskModeIS2Http activity;

    /**
     * Shows the welcome screen unless the activity is in USB mode with no cable attached; in that
     * case the information text reports the detached cable instead.
     */
    public static void showCableStatus(MqttIS2Listener listener) {
        if (!listener.activity.isUsbMode) {
            listener.activity.showGoodDayScreen();
            listener.activity.tvInformation.setText(listener.activity.welcomeMessage);
        } else if (listener.activity.usbAttached) {
            listener.activity.showGoodDayScreen();
            listener.activity.tvInformation.setText(listener.activity.welcomeMessage);
        } else {
            listener.activity.tvInformation.setText(R.string.usb_cable_detached_error);
        }
    }

    public static void showNetworkConnectingNotice(MqttIS2Listener listener) {
        // Plays the failure animation before switching the text to the network connection notice.
        listener.activity.showParkingFailAnimation();
        listener.activity.tvInformation.setText(listener.activity.getString(R.string.notify_network_connection));
    }

    @Override
    public final void onConnected() {
        ActivityKioskModeIS2Http.LOG.info("[{}] Connection Success", "ActivityKioskModeIS2Http");
        PinRetryTask runnable = new PinRetryTask(this, 7);
        this.activity.runOnUiThread(runnable);
    }

    @Override
    public final void onConnectionFailed() {
        ActivityKioskModeIS2Http.LOG.info("[{}] Connection failed", "ActivityKioskModeIS2Http");
        UiUpdateTask runnable = new UiUpdateTask(this, 7);
        this.activity.runOnUiThread(runnable);

        ActivityKioskModeIS2Http.LOG.info("[{}] Retry to connect to MQTT", "ActivityKioskModeIS2Http");
        this.activity.mqttClient.connect();
    }

    @Override
    public final void onMessage(String topic, String msg) {
        ActivityKioskModeIS2Http.LOG.info("[{}] Received message: {}, topic: {}", "ActivityKioskModeIS2Http", msg, topic);

        // Only the end of the topic is checked, so any topic ending in request or abort matches;
        // request is tested first.
        if (topic.endsWith("request")) {
            DispatchRunnable runnable = new DispatchRunnable(3, this, msg);
            this.activity.runOnUiThread(runnable);
        } else if (topic.endsWith("abort")) {
            MessageUiTask runnable2 = new MessageUiTask(3, this, msg);
            this.activity.runOnUiThread(runnable2);
        }
    }

    public MqttIS2Listener(ActivityKioskModeIS2Http activity) {
        this.activity = activity;
    }
}
