/*
 * Listens to the MQTT client of the HTTP kiosk activity. It logs each connection event and
 * message, then hands the screen work to small task objects posted with runOnUiThread, so views
 * are touched on the UI thread whatever thread delivers the callback. A failed connection also
 * triggers a new connect() call on the activity's client. The two static helpers set the
 * activity's information text to a network notice or an awaiting-payment notice.
 */
package com.ixnetor.mobey.activity;

import com.finexuscards.yippiepos.R;

import unnamed.MessageUiTask;
import unnamed.MqttConnectionListener;
import unnamed.PinRetryTask;
import unnamed.UiUpdateTask;

public final class MqttHttpListener implements MqttConnectionListener {
    public final ActivityKioskModeHttp activity;

    public static void showNetworkNotice(MqttHttpListener listener) {
        listener.activity.tvInformation.setText(listener.activity.getString(R.string.notify_network_connection));
    }

    public static void showAwaitingPaymentNotice(MqttHttpListener listener) {
        listener.activity.tvInformation.setText(listener.activity.getString(R.string.awaiting_payment_from_psp));
    }

    @Override
    public final void onConnected() {
        ActivityKioskModeHttp.logger.info("[{}] Connection Success", "ActivityKioskModeHttp");
        PinRetryTask runnable = new PinRetryTask(this, 6);
        this.activity.runOnUiThread(runnable);
    }

    @Override
    public final void onConnectionFailed() {
        ActivityKioskModeHttp.logger.info("[{}] Connection failed", "ActivityKioskModeHttp");

        UiUpdateTask runnable = new UiUpdateTask(this, 5);
        this.activity.runOnUiThread(runnable);

        ActivityKioskModeHttp.logger.info("[{}] Retry to connect to MQTT", "ActivityKioskModeHttp");
        // The reconnect is issued right after the UI update is queued; this method adds no delay
        // or retry limit, so each failure leads straight to another attempt.
        this.activity.mqttClient.connect();
    }

    @Override
    public final void onMessage(String topic, String msg) {
        ActivityKioskModeHttp.logger.info("[{}] Received message: {}, topic: {}", "ActivityKioskModeHttp", msg, topic);

        MessageUiTask runnable2 = new MessageUiTask(2, this, msg);
        this.activity.runOnUiThread(runnable2);
    }

    public MqttHttpListener(ActivityKioskModeHttp activity) {
        this.activity = activity;
    }
}
