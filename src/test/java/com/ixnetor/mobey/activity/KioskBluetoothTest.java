/*
 * Drives the Bluetooth kiosk screen end to end under Robolectric. setUp grants the location and
 * Bluetooth permissions, turns location and the adapter on, and clears the captured server socket.
 * The test waits for the kiosk to open its RFCOMM server socket, which CallerShadow records, and
 * connects a remote device to it. It then exchanges one request line and one answer line through
 * the shadow socket's input feeder and output sink. The static socket field is the only link
 * between the kiosk's listening code and the test, so it must be reset before each run.
 */
package com.ixnetor.mobey.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.finexuscards.yippiepos.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * Kiosk Bluetooth mode: the cash register connects over the serial port profile and sends a request
 * line; it goes to ActivityThirdApp, and that screen's answer (the QR data) is written back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KioskBluetoothTest.CallerShadow.class)
public class KioskBluetoothTest {
    /** The adapter's shadow, which keeps the server socket the kiosk listens on. */
    @Implements(BluetoothAdapter.class)
    public static class CallerShadow extends ShadowBluetoothAdapter {
        /**
         * Written by whichever thread opens the server socket and read by the test's polling
         * lambda; volatile makes that write visible across the two threads. Null means the kiosk
         * has not listened yet.
         */
        static volatile BluetoothServerSocket listening;

        @Implementation
        @Override
        protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
            // Delegates to the stock shadow so the socket keeps its normal behaviour, and only
            // keeps a reference the test can hand a connection to.
            listening = super.listenUsingRfcommWithServiceRecord(name, uuid);
            return listening;
        }
    }


    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
        // Cleared so that a socket left from an earlier test cannot satisfy the wait for
        // listening.
        CallerShadow.listening = null;
    }

    @After
    public void tearDown() {
        KioskRun.closeScreen();
    }

    @Test
    public void requestOverBluetoothGoesToThirdAppAndItsAnswerIsWrittenBack() throws Exception {
        ActivityKiosModeBluetooth kiosk = KioskRun.startKiosk("APP2APP_MODE_TYPE_BLUETOOTH", ActivityKiosModeBluetooth.class, false);
        KioskRun.await("the kiosk to listen", () -> CallerShadow.listening != null);
        // deviceConnected gives the server socket an incoming connection from this address, which
        // the kiosk's accept returns; the socket handed back here is the caller's end of that
        // link.
        BluetoothSocket link = shadowOf(CallerShadow.listening)
                .deviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        // The guide text switching to the waiting string is the only sign the test has that the
        // connection was accepted.
        KioskRun.await("the connection", () -> kiosk.getString(R.string.app2app_mode_waiting).equals(kiosk.tvGuide.getText().toString()));

        // The newline ends the request line; the Data extra checked below has no newline, so the
        // kiosk passes on the line without its terminator.
        shadowOf(link).getInputStreamFeeder().write("eyJhbGciOiJkaXIifQ..request\n".getBytes(StandardCharsets.UTF_8));
        ShadowActivity shadow = shadowOf(kiosk);
        KioskRun.await("the third-app screen", () -> shadow.peekNextStartedActivityForResult() != null);
        Intent thirdApp = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ActivityThirdApp.class.getName(), thirdApp.getComponent().getClassName());
        assertEquals("eyJhbGciOiJkaXIifQ..request", thirdApp.getStringExtra("Data"));
        assertEquals("INTENT_THIRD_APP_CONNECTION_TYPE_BLUETOOTH", thirdApp.getStringExtra("INTENT_THIRD_APP_CONNECTION_TYPE"));

        // Delivering the third-app result makes the kiosk write the answer to the socket; readLine
        // only returns once a line terminator or end of stream has been written, so the answer
        // must go out as a whole line.
        shadow.receiveResult(thirdApp, Activity.RESULT_OK, new Intent().putExtra("Data", "eyJhbGciOiJkaXIifQ..answer"));
        BufferedReader written = new BufferedReader(new InputStreamReader(shadowOf(link).getOutputStreamSink(), StandardCharsets.UTF_8));
        assertEquals("eyJhbGciOiJkaXIifQ..answer", written.readLine());
    }
}
