/*
 * Runs a kiosk screen that pins itself in lock task mode, keeps the display on and asks for
 * location and Bluetooth permissions before connecting. Once permissions are settled,
 * connectBluetooth registers this activity, its connection listener and a data callback on the
 * shared ActivityHost singleton, then picks one Bluetooth step from location readiness, adapter
 * state and existing connection. Connection changes arrive through connectionListener and are
 * moved to the UI thread; a lost connection runs connectBluetooth again. Activity results with
 * request code 1 come from the Bluetooth-enable prompt, and those with code 3 carry a string that
 * is written over the link. onDestroy detaches this activity from the host only if it is still the
 * registered owner.
 */
package com.ixnetor.mobey.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.dialog.DialogScanDevices;
import com.finexuscards.yippiepos.R;

import java.util.ArrayList;

import unnamed.ConnectRunnable;
import unnamed.ListenerNotifier;
import unnamed.ScanModeRunnable;
import unnamed.MobeyUtils;
import unnamed.ScanRunnable;
import unnamed.BluetoothWriteTask;
import unnamed.ActivityHost;
import unnamed.GpsLocator;
import androidx.core.app.ActivityCompat;

public class ActivityKiosModeBluetooth extends ActivityKioskMode {
    @BindView(R.id.tv_guide)
    TextView tvGuide;

    public static final int STATE_IDLE = 0;

    // Request permission
    public final ArrayList<String> requiredPermissions = new ArrayList<>();
    /**
     * Permissions found not granted in onCreate; stays empty below API 23 because the check only
     * runs on newer versions.
     */
    public ArrayList<String> missingPermissions;

    /**
     * Cancelled on every connection change and in onStop; a null value means there is nothing to
     * cancel.
     */
    public CountDownTimer timeoutTimer;

    public final void connectBluetooth() {
        // The host is created on first use and reused afterwards, so the assignments below replace
        // whatever the previous owner registered.
        if (ActivityHost.instance == null) {
            ActivityHost.instance = new ActivityHost();
        }
        ActivityHost activityHost = ActivityHost.instance;
        activityHost.activity = this;
        activityHost.requestCode = 1;
        activityHost.mode = 1;
        activityHost.connectionCallback = connectionListener;
        activityHost.callback = new BluetoothCallback(this);
        // Location readiness only matters for the first branch; with location not ready but the
        // adapter on, control falls through to the scan-mode branch.
        boolean locationEnabled = GpsLocator.getInstance(this).isLocationReady();
        BluetoothAdapter adapter = activityHost.bluetoothAdapter;
        // Trace: location ready, adapter on, connection null skips this branch and the two after
        // it, reaching the mode check since mode was just set to 1.
        if (locationEnabled && adapter != null && adapter.isEnabled() && activityHost.connection != null) {
            new Thread(new ConnectRunnable(activityHost)).start();
        } else if (adapter == null) {
            new Thread(new ListenerNotifier(activityHost)).start();
        } else if (!adapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ComponentActivity activity = activityHost.activity;
            int requestCode = activityHost.requestCode;
            // The enable prompt's result returns to onActivityResult with request code 1; a
            // non-positive code would be clamped to 0.
            activity.startActivityForResult(intent, requestCode > 0 ? requestCode : 0);
        } else if (activityHost.mode == 1) {
            // Device must be discoverable before listening for connections.
            if (adapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                activityHost.activity.runOnUiThread(new ScanModeRunnable(activityHost));
            } else {
                new Thread(new ScanRunnable(activityHost)).start();
            }
        } else {
            DialogScanDevices devices = new DialogScanDevices();
            devices.listener = activityHost.deviceListener;
            devices.show(activityHost.activity.getSupportFragmentManager(), "DialogScanDevices");
        }
    }

    /**
     * Touches tvGuide, so it must run on the UI thread; connectionListener posts it there. A
     * disconnect restarts the whole connect sequence rather than just updating the text.
     */
    public final void onConnectionChanged(boolean connected) {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }

        if (connected) {
            tvGuide.setText(getString(R.string.app2app_mode_waiting));
        } else {
            connectBluetooth();
        }
    }

    /**
     * May be called from a Bluetooth worker thread, so it wraps the UI update in a Runnable for
     * runOnUiThread.
     */
    public final ActivityHost.ConnectionCallback connectionListener = new ActivityHost.ConnectionCallback() {
        @Override
        public final void onConnectionStateChanged(final boolean isConnected) {
            Runnable updateUi = new Runnable() {
                @Override
                public final void run() {
                    onConnectionChanged(isConnected);
                }
            };
            runOnUiThread(updateUi);
        }
    };

    /**
     * What the caller sends over the link: each request goes to ActivityThirdApp, and a lost link
     * starts waiting for the caller again.
     */
    public static final class BluetoothCallback {
        /**
         * Activity whose UI thread receives every callback from the link.
         */
        public final ActivityKiosModeBluetooth outer;

        public BluetoothCallback(ActivityKiosModeBluetooth outer) {
            this.outer = outer;
        }

        /**
         * The received string is handed to the runnable unchanged; the hop to the UI thread is
         * needed because data arrives off the main thread.
         */
        public void onDataReceived(String data) {
            outer.runOnUiThread(new BluetoothThirdAppIntentRunnable(this, data));
        }

        public void onDisconnected() {
            outer.runOnUiThread(new BluetoothStopRunnable(this));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-enter lock task mode if it is not active.
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // API 23 and later report the lock state through getLockTaskModeState; older versions only
        // have the boolean isInLockTaskMode. startLockTask is called only when not already pinned.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (am.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_NONE) {
                this.startLockTask();
            }
        } else {
            if (!am.isInLockTaskMode()) {
                this.startLockTask();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kios_mode_bluetooth);
        ButterKnife.bind(this);

        // The toolbar comes from the parent kiosk activity and needs the content view set first.
        setupToolbar();

        // Force screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Android 6.0 on the new permissions model.
        // On older (pre-Marshmallow) devices, the permission is granted when the app is installed.

        requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        // BLUETOOTH is an install-time permission, so on API 23+ normally only
        // ACCESS_FINE_LOCATION ends up missing.
        requiredPermissions.add(Manifest.permission.BLUETOOTH);

        ArrayList<String> missingPermissions = new ArrayList<>();
        for (String permission : requiredPermissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permission);
                }
            }
        }
        this.missingPermissions = missingPermissions;
        // Request code 101 must match the case in onRequestPermissionsResult; with nothing missing
        // the connection starts at once.
        if (missingPermissions.size() > 0) {
            // 2. Request Permission
            ActivityCompat.requestPermissions(this,
                    this.missingPermissions.toArray(new String[missingPermissions.size()]),
                    101);
        } else {
            connectBluetooth();
        }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 101: {

                // grantResults is parallel to permissions. If the request was interrupted both
                // arrays are empty, nothing is denied, and connectBluetooth runs.
                ArrayList<String> deniedPermissions = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permission);
                    }
                }

                if (deniedPermissions.size() > 0) { // permission deny
                    // Show an explanation to the user *asynchronously*
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Only the first denied permission decides whether all denied ones are
                        // asked for again.
                        boolean showRequestPermissionRationale = shouldShowRequestPermissionRationale(deniedPermissions.get(0));
                        if (showRequestPermissionRationale) { // permission denied, but can ask again
                            ActivityCompat.requestPermissions(
                                    this,
                                    deniedPermissions.toArray(new String[deniedPermissions.size()]),
                                    101);
                        } else { // permission denied, Never ask again!
                            // After this dialog no connection is attempted; the user must grant
                            // the permissions from system settings and reopen the screen.
                            MobeyUtils.createAlertDialog(this, getString(R.string.request_permission),
                                    getString(R.string.request_permission_des), getString(R.string.btn_ok),
                                    null, null, null);
                        }
                    }
                } else { // all permissions granted.
                    // 2. Request Connection
                    connectBluetooth();
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the Bluetooth-enable prompt; result 0 (RESULT_CANCELED) leaves the screen
        // waiting, any other result retries and now finds the adapter on.
        if (requestCode == 1) {
            if (resultCode == 0) {
                tvGuide.setText("canceled request");
            } else {
                connectBluetooth();
            }
        }

        if (requestCode == 3) {
            // With no result intent the empty string is sent; an intent lacking the "Data" extra
            // yields null instead.
            String qrCode = "";
            if (data != null) {
                qrCode = data.getStringExtra("Data");
            }

            if (ActivityHost.instance == null) {
                ActivityHost.instance = new ActivityHost();
            }
            ActivityHost activityHost = ActivityHost.instance;
            Context applicationContext = getApplicationContext();
            // Writes only with location ready, adapter on and a live connection; otherwise it is
            // treated as a disconnect, which cancels the timer and restarts connectBluetooth.
            if (GpsLocator.getInstance(applicationContext).isLocationReady() && activityHost.bluetoothAdapter.isEnabled()
                    && activityHost.connection != null) {
                new Thread(new BluetoothWriteTask(activityHost, qrCode)).start();
            } else {
                onConnectionChanged(false);
            }
        }
    }

    @Override
    public final void onStop() {
        // Stops the timer so it cannot fire while the activity is not visible.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        ActivityHost activityHost = ActivityHost.instance;
        // The ownership check keeps a newer activity that has since registered itself on the host
        // from being detached.
        if (activityHost != null && activityHost.activity == this) {
            activityHost.activity = null;
            activityHost.connectionCallback = null;
            activityHost.callback = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}
