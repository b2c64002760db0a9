/*
 * Runs one deferred action chosen by type, reading data and extra as the two arguments that type
 * expects; a mismatched pair fails with ClassCastException. Type 0 copies PIN settings from a
 * Bundle onto the EmvTransaction behind a callback and starts offline, encrypted offline or online
 * PIN entry on the pin pad. Type 1 passes raw bytes to an MdbRowListener, 2 shows a configuring
 * message and loads a stream through the fragment, 3 shows a PIN dialog and 4 reports an expired
 * MQTT session. Any other type posts a preview request to a capture host's executor.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;

import com.ixnetor.mobey.activity.MdbRowListener;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByCard;
import com.finexuscards.yippiepos.R;
import com.hivemq.client.mqtt.exceptions.MqttSessionExpiredException;

import java.io.InputStream;

public final class ActionRunnable implements Runnable {

    /**
     * Selects the branch in run: values 0 to 4 have their own cases, and every other value takes
     * the default.
     */
    public final int type;
    /**
     * Primary argument: the callback, listener or handler that the chosen case acts on.
     */
    public final Object data;

    /**
     * Secondary argument: the bundle, bytes, stream, cause or listener that the case consumes.
     */
    public final Object extra;

    public ActionRunnable(int type, Object data, Object extra) {
        this.type = type;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                EmvTransaction.TransactionCallback callback = (EmvTransaction.TransactionCallback) data;
                Bundle bundle = (Bundle) extra;
                LogUtils.debug("onRequestInputPin thread  = " + Thread.currentThread().getName());
                PinPadHelper helper = PinPadHelper.INSTANCE;
                // Every setting below lands on the callback's enclosing EmvTransaction, and each
                // request creates a fresh PinListener on it.
                EmvTransaction transaction = callback.this$0;
                transaction.pinPadHelper = helper;
                transaction.pinListener = transaction.new PinListener();
                // Each key is copied only when present, so absent keys leave values from an
                // earlier request on the transaction.
                if (bundle.containsKey("pinEncrypt")) {
                    transaction.pinEncrypt = bundle.getBoolean("pinEncrypt");
                }
                if (bundle.containsKey("pinCard")) {
                    transaction.pinCard = bundle.getString("pinCard");
                }
                if (bundle.containsKey("pinBypass")) {
                    transaction.pinBypass = bundle.getBoolean("pinBypass");
                }
                if (bundle.containsKey("pinCounter")) {
                    bundle.getInt("pinCounter");
                }
                if (bundle.containsKey("pinCardRandom")) {
                    transaction.pinCardRandom = bundle.getByteArray("pinCardRandom");
                }
                if (bundle.containsKey("pinModule")) {
                    transaction.pinModule = bundle.getByteArray("pinModule");
                }
                if (bundle.containsKey("pinExponent")) {
                    transaction.pinExponent = bundle.getByteArray("pinExponent");
                }
                // A missing pinType reads as -1 and matches no branch, so no PIN entry starts. A
                // value of 0 starts offline PIN, 2 starts offline encrypted PIN and 1 starts
                // online PIN.
                int pinType = bundle.getInt("pinType", -1);
                TerminalConfig config = transaction.terminalConfig;
                if (pinType == 0) {
                    transaction.pinPadHelper.setListener(transaction.pinListener);
                    PinPadHelper pinPad = transaction.pinPadHelper;
                    int timeout = transaction.pinTimeout;
                    try {
                        PinPadHelper.getPinPad().startOfflinePin(timeout, pinPad.callback);
                    } catch (RemoteException e) {
                        // a failed service call leaves the PIN request unanswered
                    }
                } else if (pinType == 2) {
                    transaction.pinPadHelper.setListener(transaction.pinListener);
                    byte[] module = transaction.pinModule;
                    // With no modulus, the encrypted branch starts nothing. With one, pinExponent
                    // and pinCardRandom must also be set, because their lengths are read without a
                    // null check.
                    if (module != null) {
                        // The three arrays are copied, so the RsaPinKey holds its own bytes and is
                        // unaffected by later writes to the transaction's arrays.
                        byte[] moduleCopy = new byte[module.length];
                        byte[] exponentCopy = new byte[transaction.pinExponent.length];
                        byte[] randomCopy = new byte[transaction.pinCardRandom.length];
                        System.arraycopy(module, 0, moduleCopy, 0, module.length);
                        byte[] exponent = transaction.pinExponent;
                        System.arraycopy(exponent, 0, exponentCopy, 0, exponent.length);
                        byte[] random = transaction.pinCardRandom;
                        System.arraycopy(random, 0, randomCopy, 0, random.length);
                        RsaPinKey key = new RsaPinKey(moduleCopy, exponentCopy, randomCopy);
                        PinPadHelper pinPad = transaction.pinPadHelper;
                        int timeout = transaction.pinTimeout;
                        try {
                            PinPadHelper.getPinPad().startOfflineEncryptedPin(timeout, key, pinPad.callback);
                        } catch (RemoteException e) {
                            // a failed service call leaves the PIN request unanswered
                        }
                    }
                } else if (pinType == 1) {
                    transaction.pinPadHelper.setListener(transaction.pinListener);
                    // The 24-byte block holds 16 bytes of PAN data followed by 8 zero bytes.
                    byte[] panBlock = new byte[24];
                    if (!transaction.pinEncrypt) {
                        // The PAN is cut to its last 13 characters and then to its first 12, which
                        // drops the final digit, and is prefixed with "0000" to make 16
                        // characters. Example: 5412345678901234 becomes 2345678901234, then
                        // 234567890123, giving 0000234567890123.
                        String pan = transaction.pinCard;
                        StringBuilder builder = new StringBuilder("0000");
                        if (pan.length() > 13) {
                            pan = pan.substring(pan.length() - 13);
                        } else if (pan.length() < 13) {
                            pan = ((EmvTransaction.PanFormatter) null).padLeft(13, pan);
                        }
                        if (pan.length() > 12) {
                            pan = pan.substring(0, 12);
                        } else if (pan.length() < 12) {
                            pan = ((EmvTransaction.PanFormatter) null).padLeft(12, pan);
                        }
                        System.arraycopy(builder.append(pan).toString().getBytes(), 0, panBlock, 0, 16);
                    } else {
                        // With pinEncrypt set, pinCard is used as given and must yield at least 16
                        // bytes, or arraycopy throws.
                        System.arraycopy(transaction.pinCard.getBytes(), 0, panBlock, 0, 16);
                    }
                    System.arraycopy(new byte[]{0, 0, 0, 0, 0, 0, 0, 0}, 0, panBlock, 16, 8);
                    // Key index is 2 only when the configured pinKeyIndex is exactly "0000"; any
                    // other value, null included, gives 1.
                    if ("0000".equals(config.pinKeyIndex)) {
                        transaction.keyIndex = 2;
                    } else {
                        transaction.keyIndex = 1;
                    }
                    PinPadHelper pinPad = transaction.pinPadHelper;
                    int keyIndex = transaction.keyIndex;
                    // The slot sent is one above the stored keySlot, so a stored 0 goes out as 1.
                    int keySlot = transaction.keySlot + 1;
                    try {
                        PinPadHelper.getPinPad().startOnlinePin(keyIndex, keySlot, panBlock, pinPad.callback);
                    } catch (RemoteException e) {
                        // a failed service call leaves the PIN request unanswered
                    }
                }
                if (!"P10".equals(Build.MODEL) && config.externalPinPad == null) {
                    Boolean debugEnabled = LogUtils.debugEnabled;
                }
                break;
            }
            case 1:
                // Raw bytes go unchanged to the listener's static handler.
                MdbRowListener.handleRawData((MdbRowListener) data, (byte[]) extra);
                break;
            case 2: {
                ByCardAidLoadCallback callback = (ByCardAidLoadCallback) data;
                InputStream stream = (InputStream) extra;
                FragmentPaymentSaleThirdAppByCard fragment = callback.fragment;
                // The configuring message appears before loading begins, and the observer receives
                // both the callback and the stream.
                fragment.showMessage(fragment.getString(R.string.configuring_capk));
                fragment.lifecycleListener.loadFirmware(stream).subscribe(new CapkLoadObserver(callback, stream));
                break;
            }
            // The PIN dialog is assigned to the handler before it is shown. The bundle travels as
            // the intent's extras.
            case 3: {
                EmvTransactionHandler handler = (EmvTransactionHandler) data;
                Bundle bundle = (Bundle) extra;
                (handler.pendingOp = new PinDialog(handler.activity, new Intent().putExtras(bundle), new PinPadResultListener(handler))).showDialog();
                break;
            }
            case 4: {
                SessionHandler handler = (SessionHandler) data;
                Throwable cause = (Throwable) extra;
                // The original cause is kept inside the MqttSessionExpiredException, so the
                // handler can see why the connection closed.
                handler.onError(new MqttSessionExpiredException("Session expired as connection was closed.", cause));
                break;
            }
            // Every type other than 0-4 lands here, so the pair must be a CaptureHost and a
            // PreviewFailureListener. Requests for an inactive host are dropped. Active ones run
            // later on the host's executor.
            default: {
                CaptureHost host = (CaptureHost) data;
                PreviewFailureListener listener = (PreviewFailureListener) extra;
                if (host.active) {
                    PreviewRequestTask task = new PreviewRequestTask(host, listener);
                    host.executor.execute(task);
                }
                break;
            }
        }
    }
}
