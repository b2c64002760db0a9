package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.finexuscards.yippiepos.R;

import com.ixnetor.mobey.activity.AppSession;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import hoststub.PaymentHostStub;
import standin.ExternalReaderPeer;
import unnamed.ConnectThread;
import unnamed.DefaultReaderConfig;
import unnamed.MobeyUtils;
import unnamed.PosDevice;

/**
 * Settings -> connect card reader on a phone: the merchant scans, the external reader (paired in
 * the phone's Bluetooth settings) is found and connected, shows its information, and Update IPEK
 * exchanges keys with the host and loads them into the reader.
 */
// A sandbox of its own: the connected reader stays in the device layer's statics.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin.external")
public class ExternalReaderTest {
    static final String KSN = "FFFF0000000001E00000";
    AppSession app;

    @After
    public void close() {
        if (app != null) {
            app.close();
        }
    }

    /** The external reader, paired in the phone's Bluetooth settings. */
    static BluetoothDevice pairedReader() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice reader = bluetooth.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(reader).setName("MPOS-TEST");
        shadowOf(reader).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(reader));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN);
        return reader;
    }

    /** The reader with its track, EMV and PIN keys (each a KSN, the key and its check value). */
    static ExternalReaderPeer readerWithKeys() {
        ExternalReaderPeer peer = new ExternalReaderPeer();
        for (int use = 0; use < 3; use++) {
            peer.keys.addAll(Arrays.asList(KSN, SaleScreens.KEY, "08D7B4FB629D0885"));
        }
        return peer;
    }

    /** The scan the app started finds the reader; the reader answers on the socket the app opens. */
    static void scanFinds(AppSession app, BluetoothDevice reader, ExternalReaderPeer peer) {
        found(app, reader);
        answers(app, peer);
    }

    static void found(AppSession app, BluetoothDevice reader) {
        app.idle();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, reader));
        app.idle();
    }

    static void answers(AppSession app, ExternalReaderPeer peer) {
        app.waitFor("the socket", () -> ConnectThread.socket != null);
        BluetoothSocket socket = ConnectThread.socket;
        peer.attach(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
    }

    /** Settings -> connect card reader, and Connect tapped: the scan runs. */
    static FragSettingConnectCardReader scanStarted(AppSession app) {
        ((FragmentMainMenu) app.currentFragment()).rowSetting.performClick();
        app.waitFor("settings", () -> app.currentFragment() instanceof FragmentSetting);
        ((FragmentSetting) app.currentFragment()).btnConnectCardReader.performClick();
        app.waitFor("the card reader screen", () -> app.currentFragment() instanceof FragSettingConnectCardReader);
        FragSettingConnectCardReader screen = (FragSettingConnectCardReader) app.currentFragment();
        screen.btnConnect.performClick();
        return screen;
    }

    @Test
    public void scannedReaderConnectsAndTakesTheHostsKeys() throws Exception {
        BluetoothDevice reader = pairedReader();
        ExternalReaderPeer peer = new ExternalReaderPeer();
        peer.firmwareVersion = "7.3.1";
        peer.posId = "0123456789ABCDEF0123";
        // The reader comes with its first track key, under which it signs the key exchange.
        peer.keys.addAll(Arrays.asList(KSN, SaleScreens.KEY, "08D7B4FB629D0885"));

        app = SettingsTest.loggedIn();
        PaymentHostStub.Endpoint exchange = app.host.endpoint("exchangeKey");
        AtomicReference<Map<String, Object>> keys = new AtomicReference<>();
        app.host.register("exchangeKey", request -> {
            keys.set(exchange.handle(request));
            return keys.get();
        });
        FragSettingConnectCardReader screen = scanStarted(app);
        scanFinds(app, reader, peer);
        app.waitFor("the reader connected", () -> screen.btnPosInfo.isEnabled());
        assertEquals(PosDevice.ConnectionState.READY, DefaultReaderConfig.DEFAULT.getState());

        screen.btnPosInfo.performClick();
        app.waitFor("the reader's information", () -> app.dialog() != null && app.dialogMessage().contains("7.3.1"));
        app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        // Update IPEK: the reader's POS id and MAC, the host's new keys loaded into the reader.
        screen.btnUpdateIpekKeys.performClick();
        app.waitFor("the outcome", () -> app.dialog() instanceof AlertDialog);
        assertEquals("Success", ((TextView) app.dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("0123456789ABCDEF0123", MobeyUtils.readEncryptedPref(MobeyUtils.getDeviceSerialOrReader()));
        assertEquals(keys.get().get("IPEKPIN"), peer.keys.get(7));
        assertEquals(keys.get().get("KSNPIN") + "E000", peer.keys.get(6));
    }

    /**
     * A reader not yet paired shows in the scan list, and the one the merchant taps is connected.
     * A sandbox of its own, apart from the other case's connected reader.
     */
    @Test
    @Config(instrumentedPackages = "standin.external.picked")
    public void readerTappedInTheScanListConnects() throws Exception {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice reader = bluetooth.getRemoteDevice("00:11:22:33:44:77");
        shadowOf(reader).setName("MPOS-NEW");
        // Not yet paired: the reader accepts the pairing the app asks for.
        shadowOf(reader).setCreatedBond(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN);

        app = SettingsTest.loggedIn();
        FragSettingConnectCardReader screen = scanStarted(app);
        found(app, reader);
        RecyclerView list = screen.scanDialog.getDialog().findViewById(R.id.rc_device);
        list.getChildAt(0).performClick();
        app.idle();
        answers(app, new ExternalReaderPeer());
        app.waitFor("the reader connected", () -> screen.btnPosInfo.isEnabled());
    }
}
