/*
 * Kiosk screen that exchanges text with a host over a USB serial link. A receiver registered in
 * onCreate handles USB attach and detach, and on attach it connects when a device with vendor id
 * 1659 and product id 8963 is listed. Once the link is ready, showGuide(true) installs
 * responseListener on the shared UsbConnectionManager. A host first sends "request connection web"
 * or "request connection window", which is answered with "connected". Later messages go to
 * ActivityThirdApp, whose result comes back in onActivityResult, is written to the host with
 * sendMessage, and clears the mode.
 */
package com.ixnetor.mobey.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.model.SessionInfo;
import com.finexuscards.yippiepos.R;

import java.util.Iterator;

import unnamed.CryptoUtils;
import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.PrinterController;
import unnamed.SessionStore;
import unnamed.BaseOctets;
import unnamed.UsbConnectionManager;
import unnamed.ReconnectTask;
import unnamed.SendMessageTask;
import unnamed.StringUtils;

public class ActivityKioskModeSerialComPort extends ActivityKioskMode {
    public static final int DEFAULT_PORT = 0;
    /**
     * Set by the handshake in responseListener and cleared in onActivityResult; while both flags
     * are false, any message that is not a handshake is ignored.
     */
    public boolean isWebConnection = false;
    public boolean isWindowConnection = false;
    public final UsbConnectionManager.StateListener responseListener = (String response, String defResponse) -> {
        // A non-empty response is used only when defResponse is empty; otherwise defResponse wins,
        // even when it is empty. For example, "abc" with "" gives "abc", while "abc" with "xyz"
        // gives "xyz".
        final String message = (!TextUtils.isEmpty(response) && TextUtils.isEmpty(defResponse)) ? response : defResponse;
        // The flag updates, the activity start and the reply run on the UI thread, whichever
        // thread invoked the listener.
        runOnUiThread(() -> {
            if (!TextUtils.isEmpty(message)) {
                final boolean requestWeb = message.toLowerCase().equalsIgnoreCase("request connection web");
                final boolean requestWindow = message.toLowerCase().equalsIgnoreCase("request connection window");
                if (requestWeb || requestWindow) {
                    // Matching ignores case, and exactly one flag ends up set, taken from the
                    // match itself.
                    isWebConnection = requestWeb;
                    isWindowConnection = requestWindow;
                    sendMessage("connected");
                } else if (isWebConnection || isWindowConnection) {
                    final Intent intent = new Intent(ActivityKioskModeSerialComPort.this, ActivityThirdApp.class);
                    if (isWebConnection) {
                        intent.putExtra("INTENT_THIRD_APP_CONNECTION_TYPE", "INTENT_THIRD_APP_CONNECTION_TYPE_SERIAL_API_WEB");
                    } else if (isWindowConnection) {
                        intent.putExtra("INTENT_THIRD_APP_CONNECTION_TYPE", "INTENT_THIRD_APP_CONNECTION_TYPE_SERIAL_API_WINDOW");
                    }
                    intent.putExtra("Data", message);
                    // Request code 1 is the one onActivityResult checks before replying to the
                    // host.
                    startActivityForResult(intent, 1);
                }
            }
        });
    };

    /**
     * Both views are assigned by ButterKnife.bind in onCreate and stay null before then; showGuide
     * writes mTvGuide.
     */
    @BindView(R.id.tv_guide)
    TextView mTvGuide;
    @BindView(R.id.tv_merchant_name)
    TextView mTvMerchantName;
    public SessionInfo sessionInfo;
    /**
     * Passed to connectDevice whenever no ready connection exists.
     */
    public final ComPortDeviceCallback deviceCallback = new ComPortDeviceCallback(this);

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equalsIgnoreCase("android.hardware.usb.action.USB_DEVICE_ATTACHED")) {
                UsbConnectionManager.getInstance();
                final Context applicationContext = getApplicationContext();
                // Fills the manager's static UsbManager from the application context if it has not
                // been set yet.
                if (UsbConnectionManager.usbManager == null) {
                    UsbConnectionManager.usbManager = (UsbManager) applicationContext.getSystemService(Context.USB_SERVICE);
                }
                final UsbManager usbManager = UsbConnectionManager.usbManager;
                // hasUsbDevice first records whether a UsbManager exists. It is then reset and set
                // true only if some listed device has vendor id 1659 and product id 8963, so the
                // whole device list is scanned, not just the device named in the intent.
                boolean hasUsbDevice = usbManager != null;
                if (hasUsbDevice) {
                    hasUsbDevice = false;
                    final Iterator<UsbDevice> it = usbManager.getDeviceList().values().iterator();
                    while (it.hasNext()) {
                        UsbDevice device = it.next();

                        int vendorId = device.getVendorId();
                        int productId = device.getProductId();

                        if (1659 == vendorId && 8963 == productId) {
                            hasUsbDevice = true;
                            break;
                        }
                    }
                }
                if (hasUsbDevice) {
                    connectSerialDevice();
                }
            } else if (action.equalsIgnoreCase("android.hardware.usb.action.USB_DEVICE_DETACHED")) {
                // Any detach shows the cable guide and closes the connection, whichever device was
                // removed.
                showGuide(false);
                UsbConnectionManager.getInstance().disconnect();
            }
        }
    };

    /**
     * Only the connected branch installs responseListener, so host messages reach this activity
     * after a ready link is reported; false just resets the guide text.
     */
    public final void showGuide(boolean connected) {
        if (!connected) {
            mTvGuide.setText(R.string.third_app_guide_serial_cable);
        } else {
            UsbConnectionManager.getInstance().listener = responseListener;
            mTvGuide.setText(R.string.third_app_guide_wait_transaction);
        }
    }

    public final void connectSerialDevice() {
        if (!UsbConnectionManager.getInstance().isReady()) {
            UsbConnectionManager.getInstance().connectDevice(getApplicationContext(), deviceCallback);
        } else {
            showGuide(true);
        }
    }

    /**
     * The message is dropped when the instance reports not ready, and the cable guide is shown. It
     * is also dropped when the static check fails; then the link is closed and ReconnectTask runs
     * on a new thread.
     */
    public final void sendMessage(String message) {
        if (!UsbConnectionManager.getInstance().isReady()) {
            showGuide(false);
        } else {
            final UsbConnectionManager usbConnectionManager = UsbConnectionManager.getInstance();
            if (!UsbConnectionManager.isReady()) {
                usbConnectionManager.disconnect();
                new Thread(new ReconnectTask(usbConnectionManager)).start();
            } else {
                // The Java literal "\\n" is two characters, a backslash and the letter n. The send
                // runs on a new thread, so the caller does not wait for it.
                message = StringUtils.concat(message, "\\n");
                new Thread(new SendMessageTask(message)).start();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Data extra is echoed to the host, or an empty string when no intent came back. The
        // mode flags are then cleared, so the next exchange needs a fresh handshake.
        if (requestCode == 1) {
            String message = "";
            if (data != null) {
                message = data.getStringExtra("Data");
            }
            sendMessage(message);
            isWebConnection = false;
            isWindowConnection = false;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must precede ButterKnife.bind so the bound views exist, and bind must
        // precede showGuide below, which writes mTvGuide.
        setContentView(R.layout.activity_kiosk_mode_serial_com_port);
        ButterKnife.bind(this);

        setupToolbar();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final PrinterController printInstance = BaseOctets.getPrinterController();
        if (printInstance != null) {
            printInstance.initialize(getApplicationContext(), getApplication());
        }

        final SessionStore sessionStore = SessionStore.INSTANCE;
        final Object session = sessionStore.get("SESSION_OBJECT");
        // A MerchantSession cached under "SESSION_OBJECT" is reused. Only the session id, email,
        // MID and TID are copied into sessionInfo, and the cast assumes the stored object is a
        // MerchantSession.
        if ((session != null)) {
            final MerchantSession merchantSession = (MerchantSession) session;
            final String merName = merchantSession.getSessionValue("MerName");

            mTvMerchantName.setText(merName);

            sessionInfo = new SessionInfo();
            sessionInfo.setSessionId(merchantSession.getSessionValue("SessID"));
            sessionInfo.setEmail(merchantSession.getSessionValue("Email"));
            sessionInfo.setMid(merchantSession.getSessionValue("MID"));
            sessionInfo.setTid(merchantSession.getSessionValue("TID"));
        } else {
            final MerchantSession merchantSession = new MerchantSession(getApplicationContext());

            // The AES key is stored RSA-encrypted under "AES_KEY" and is decrypted first. It then
            // decrypts the "SessionInfo" preference, which is parsed and used to fill a new
            // MerchantSession.
            final String encryptedInfo = MobeyUtils.getDefaultPreferences().getString("SessionInfo", null);
            final String encryptedAesKey = MobeyUtils.getDefaultPreferences().getString("AES_KEY", null);
            final String aesKey = CryptoUtils.decryptRsa(encryptedAesKey);
            final String decryptedInfo = CryptoUtils.decryptAes(encryptedInfo, aesKey);
            this.sessionInfo = SessionInfo.parse(decryptedInfo);

            merchantSession.putParam("SessID", sessionInfo.getSessionId());
            merchantSession.putParam("MID", sessionInfo.getMid());
            merchantSession.putParam("TID", sessionInfo.getTid());
            merchantSession.putParam("Email", sessionInfo.getEmail());
            merchantSession.putParam("TmeOut", sessionInfo.getTmeOut());
            merchantSession.currency = sessionInfo.getCrcyCd();
            merchantSession.services = sessionInfo.getMerchantServices();

            // SessionStore.put takes the value first and the key second. Caching the session under
            // "SESSION_OBJECT" lets a later onCreate take the first branch.
            sessionStore.put(sessionInfo.getEmail(), "MOBEY_USER_ID");
            mTvMerchantName.setText(sessionInfo.getMerName());
            sessionStore.put(merchantSession, "SESSION_OBJECT");
        }

        final String merId;
        // On a POS terminal the device serial is used, otherwise the session's MID.
        if (BaseActivity.isPosTerminal) {
            merId = Build.SERIAL;
        } else {
            merId = sessionInfo.getMid();
        }

        showGuide(false);

        final IntentFilter filter = new IntentFilter();
        filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");

        // The receiver is registered before the first connection attempt, so later attach and
        // detach events are handled.
        registerReceiver(usbReceiver, filter);

        connectSerialDevice();
    }

    @Override
    public final void onDestroy() {
        unregisterReceiver(usbReceiver);
        // Besides unregistering the receiver, this closes the connection held by the shared
        // UsbConnectionManager.
        UsbConnectionManager.getInstance().disconnect();
        super.onDestroy();
    }

    /**
     * These overrides only call through to ActivityKioskMode and add no behavior.
     */
    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void showRootedDialog() {
        super.showRootedDialog();
    }

    @Override
    public final void showSessionTimeoutDialog() {
        super.showSessionTimeoutDialog();
    }
}
