package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

/**
 * Asks the user (on the UI thread) to make the terminal discoverable, so that the caller can find
 * it; the answer comes back to the activity under the host's request code.
 */
public final class ScanModeRunnable implements Runnable {
    public final ActivityHost host;

    public ScanModeRunnable(ActivityHost host) {
        this.host = host;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
        host.activity.startActivityForResult(intent, host.requestCode);
    }
}
