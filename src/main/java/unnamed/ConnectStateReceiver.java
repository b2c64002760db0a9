/*
 * Broadcast receiver that sets the shared BluetoothState to CONNECTED when an
 * ACTION_CONNECT_SUCCESS intent arrives; ACTION_DATA_TO_GAME is only logged, and any other action
 * is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.BluetoothState.ConnectState;

public final class ConnectStateReceiver extends BroadcastReceiver {
    public ConnectStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_CONNECT_SUCCESS".equals(action)) {
            BluetoothState.connectState = ConnectState.CONNECTED;
        } else if ("ACTION_DATA_TO_GAME".equals(action)) {
            DebugLog.logTrace("ACTION_DATA_TO_GAME");
        }

    }
}
