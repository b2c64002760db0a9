/*
 * Countdown for the Bluetooth kiosk activity that ticks once per second, rewriting the guide text
 * with the time left as minutes and seconds, and shows a short toast when it ends.
 */
package com.ixnetor.mobey.activity;

import android.os.CountDownTimer;
import android.widget.Toast;

public final class WaitingCountdownTimer extends CountDownTimer {
    public final ActivityKiosModeBluetooth activity;

    @Override
    public final void onTick(long millisUntilFinished) {
        // For example, 125000 ms left gives 125 seconds, shown as 02:05.
        int totalSeconds = (int) millisUntilFinished / 1000;
        activity.tvGuide.setText("Waiting for 3rd Party ECR Retail App to integrate \n\nTime remaining: " + String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60));
    }

    @Override
    public final void onFinish() {
        Toast.makeText(activity.getApplicationContext(), "Countdown finished", Toast.LENGTH_SHORT).show();
    }

    public WaitingCountdownTimer(ActivityKiosModeBluetooth activity, long millisInFuture) {
        super(millisInFuture, 1000);
        this.activity = activity;
    }
}
