/*
 * Runnable that turns data received by the Bluetooth kiosk callback into an explicit intent for
 * ActivityThirdApp, tagged as a Bluetooth connection and carrying the data, and starts it for a
 * result from the owning activity. It does nothing when the data is null or empty.
 */
package com.ixnetor.mobey.activity;

import android.content.Intent;
import android.text.TextUtils;

public final class BluetoothThirdAppIntentRunnable implements Runnable {
    public final ActivityKiosModeBluetooth.BluetoothCallback owner;

    public final String data;

    @Override
    public final void run() {
        ActivityKiosModeBluetooth activityKiosModeBluetooth = owner.outer;
        String string = data;

        if (!TextUtils.isEmpty(string)) {
            Intent intentThirdApp = new Intent(activityKiosModeBluetooth, ActivityThirdApp.class);
            intentThirdApp.putExtra("INTENT_THIRD_APP_CONNECTION_TYPE", "INTENT_THIRD_APP_CONNECTION_TYPE_BLUETOOTH");
            intentThirdApp.putExtra("Data", string);
            intentThirdApp.setAction("com.finexuscards.yippiepos.SALES");
            // Request code 3 is the code the activity's onActivityResult receives along with the
            // result.
            activityKiosModeBluetooth.startActivityForResult(intentThirdApp, 3);
        }
    }

    public BluetoothThirdAppIntentRunnable(ActivityKiosModeBluetooth.BluetoothCallback owner, String data) {
        this.owner = owner;
        this.data = data;
    }
}
