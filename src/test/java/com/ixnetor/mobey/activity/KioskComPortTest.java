/*
 * Runs the cable kiosk screen against a USB serial adapter that three Robolectric shadows
 * simulate: Cable replaces the device connection, CableRequest replaces the read request, and
 * PermissionDialog grants access at once. Bytes the test sends collect in FROM_CALLER and are
 * handed out when the app queues a read and waits on it. Bytes the app writes with bulkTransfer
 * collect in FROM_APP for the test to read. pending pairs one queued request with the next caller
 * data, and each access to it and to the two buffers happens under the matching buffer's monitor.
 * setUp clears this shared static state and registers the adapter before each test starts the
 * screen.
 */
package com.ixnetor.mobey.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Parcelable;

import com.finexuscards.yippiepos.R;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Kiosk serial COM port (cable) mode: the caller on the USB serial cable (a PL2303 adapter) first
 * asks for a web or window connection, then sends requests that go to ActivityThirdApp; each answer
 * goes back over the cable. The cable's far end is played by the stand-in shadows below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {KioskComPortTest.Cable.class, KioskComPortTest.CableRequest.class, KioskComPortTest.PermissionDialog.class})
public class KioskComPortTest {
    /** What the caller sent and has not been read yet, and what the app wrote. */
    static final ByteArrayOutputStream FROM_CALLER = new ByteArrayOutputStream();
    // Filled by bulkTransfer on the app's thread and drained by appWrote; both sides lock this
    // object and use it for wait and notify.
    static final ByteArrayOutputStream FROM_APP = new ByteArrayOutputStream();
    // The read request queued most recently and not yet completed; requestWait completes it only
    // once caller data is also present, then sets it back to null.
    static CableRequest pending;

    /** The connection to the adapter: bulk writes go to the caller, a read completes with its data. */
    @Implements(UsbDeviceConnection.class)
    public static class Cable {
        @Implementation
        protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
            // Reports success so the app's opening of the adapter goes on.
            return true;
        }

        @Implementation
        protected boolean releaseInterface(UsbInterface usbInterface) {
            return true;
        }

        @Implementation
        protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
            // Returning length tells the app that each requested byte was transferred, which is
            // how a control transfer reports success.
            return length;
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            synchronized (FROM_APP) {
                // Each bulk write, whatever its endpoint, is recorded as data sent to the caller;
                // notifyAll wakes an appWrote that is waiting.
                FROM_APP.write(buffer, 0, length);
                FROM_APP.notifyAll();
            }
            return length;
        }

        @Implementation
        protected UsbRequest requestWait() {
            synchronized (FROM_CALLER) {
                // Blocks until both a queued request and unread caller bytes exist; the loop
                // rechecks after each wake because notifyAll fires for either event alone.
                while (pending == null || FROM_CALLER.size() == 0) {
                    try {
                        FROM_CALLER.wait();
                    } catch (InterruptedException e) {
                        // An interrupted reader gets null, which ends the wait without completing
                        // the pending request.
                        return null;
                    }
                }
                CableRequest request = pending;
                pending = null;
                // All buffered caller bytes go into the request's buffer at once; ByteBuffer.put
                // throws BufferOverflowException if they exceed its remaining space, for example
                // 80 pending bytes into a 64-byte buffer.
                request.buffer.put(FROM_CALLER.toByteArray());
                FROM_CALLER.reset();
                // Returning the real UsbRequest lets the app match the completed read to the
                // request it queued.
                return request.real;
            }
        }

        @Implementation
        protected void close() {
        }
    }

    /** A read request on the adapter's bulk IN endpoint. */
    @Implements(UsbRequest.class)
    public static class CableRequest {
        @RealObject
        UsbRequest real;
        ByteBuffer buffer;

        @Implementation
        protected boolean initialize(UsbDeviceConnection connection, UsbEndpoint endpoint) {
            // The framework's initialize is replaced, so the endpoint is written straight into the
            // real object; without it, getEndpoint on the completed request would see the field's
            // default null.
            ReflectionHelpers.setField(real, "mEndpoint", endpoint);
            return true;
        }

        @Implementation
        protected boolean queue(ByteBuffer buffer, int length) {
            synchronized (FROM_CALLER) {
                // Setting the buffer and pending under FROM_CALLER's lock keeps them consistent
                // with the check in requestWait, which waits on the same monitor.
                this.buffer = buffer;
                pending = this;
                FROM_CALLER.notifyAll();
            }
            return true;
        }

        @Implementation
        protected void close() {
        }
    }

    /** The user allows the app to use the adapter. */
    @Implements(UsbManager.class)
    public static class PermissionDialog extends ShadowUsbManager {
        @Implementation
        protected void requestPermission(UsbDevice device, PendingIntent answer) {
            // The device is granted in the shadow manager first, so a later hasPermission check
            // agrees with the granted extra sent next.
            grantPermission(device);
            try {
                // Sending the PendingIntent with EXTRA_PERMISSION_GRANTED set to true imitates the
                // user accepting the system dialog, and does so within the requestPermission call.
                answer.send(RuntimeEnvironment.getApplication(), 0, new Intent().putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
            } catch (PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
        }
    }


    @Before
    public void setUp() throws Exception {
        FROM_CALLER.reset();
        FROM_APP.reset();
        pending = null;
        // One vendor-specific interface (class 255) with two bulk endpoints (type 2) of 64-byte
        // packets: address 0x81 is IN endpoint 1 and 0x02 is OUT endpoint 2, as the direction bit
        // 0x80 shows.
        UsbInterface serial = new UsbInterface(0, 0, "serial", 255, 0, 0);
        serial.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, 2, 64, 0), new UsbEndpoint(0x02, 2, 64, 0)});
        // The device is created without running its constructor, so its name, ids and interfaces
        // are written straight into its fields.
        UsbDevice adapter = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(adapter, "mName", "/dev/bus/usb/001/003");
        ReflectionHelpers.setField(adapter, "mVendorId", 0x067B);
        ReflectionHelpers.setField(adapter, "mProductId", 0x2303);
        ReflectionHelpers.setField(adapter, "mInterfaces", new UsbInterface[]{serial});
        // false registers the device without permission, so opening it goes through
        // requestPermission and so through PermissionDialog.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class)).addOrUpdateUsbDevice(adapter, false);
    }

    @After
    public void tearDown() {
        KioskRun.closeScreen();
    }

    // Appends to what the caller has sent and wakes a waiting requestWait. The length passed is
    // the string's char count, which equals its UTF-8 byte count only for ASCII text such as the
    // lines used here.
    private static void callerSends(String line) {
        synchronized (FROM_CALLER) {
            FROM_CALLER.write(line.getBytes(StandardCharsets.UTF_8), 0, line.length());
            FROM_CALLER.notifyAll();
        }
    }

    // Waits up to 5 s for at least as many bytes as the expected text has characters, then returns
    // everything written so far and clears the buffer. On timeout it returns whatever arrived, so
    // the assertion shows the shortfall; wait(100) keeps rechecking the clock even when no notify
    // comes.
    private static String appWrote(String expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        synchronized (FROM_APP) {
            while (FROM_APP.size() < expected.length() && System.currentTimeMillis() < end) {
                FROM_APP.wait(100);
            }
            String text = new String(FROM_APP.toByteArray(), StandardCharsets.UTF_8);
            FROM_APP.reset();
            return text;
        }
    }

    @Test
    public void handshakeThenRequestsGoToThirdAppAndAnswersGoBackOverTheCable() throws Exception {
        ActivityKioskModeSerialComPort kiosk = KioskRun.startKiosk("APP2APP_MODE_TYPE_CABLE", ActivityKioskModeSerialComPort.class, false);
        // The guide text changing to the waiting string is the sign that the cable was opened and
        // reading has begun.
        KioskRun.await("the cable", () -> kiosk.getString(R.string.third_app_guide_wait_transaction).equals(kiosk.mTvGuide.getText().toString()));

        // The handshake line ends in CR LF; the flag awaited next shows which connection kind the
        // kiosk recognised.
        callerSends("request connection web\r\n");
        KioskRun.await("the handshake", () -> kiosk.isWebConnection);
        // The terminator goes out as the two characters backslash and n.
        assertEquals("connected\\n", appWrote("connected\\n"));

        callerSends("eyJhbGciOiJkaXIifQ..request\n");
        ShadowActivity shadow = shadowOf(kiosk);
        KioskRun.await("the third-app screen", () -> shadow.peekNextStartedActivityForResult() != null);
        Intent thirdApp = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ActivityThirdApp.class.getName(), thirdApp.getComponent().getClassName());
        assertEquals("INTENT_THIRD_APP_CONNECTION_TYPE_SERIAL_API_WEB", thirdApp.getStringExtra("INTENT_THIRD_APP_CONNECTION_TYPE"));
        assertEquals("eyJhbGciOiJkaXIifQ..request", thirdApp.getStringExtra("Data"));

        shadow.receiveResult(thirdApp, Activity.RESULT_OK, new Intent().putExtra("Data", "eyJhbGciOiJkaXIifQ..answer"));
        // The answer comes back with the same literal backslash-n terminator as the handshake
        // reply, and appWrote clears the buffer again after reading it.
        assertEquals("eyJhbGciOiJkaXIifQ..answer\\n", appWrote("eyJhbGciOiJkaXIifQ..answer\\n"));
        // The answer ends the exchange: a new one starts with a handshake.
        assertEquals(false, kiosk.isWebConnection);
    }

    @Test
    public void handshakeInUpperCaseIsHeldToo() throws Exception {
        ActivityKioskModeSerialComPort kiosk = KioskRun.startKiosk("APP2APP_MODE_TYPE_CABLE", ActivityKioskModeSerialComPort.class, false);
        KioskRun.await("the cable", () -> kiosk.getString(R.string.third_app_guide_wait_transaction).equals(kiosk.mTvGuide.getText().toString()));

        // Upper case and the window keyword in mixed case select the window connection type
        // instead of the web one.
        callerSends("REQUEST CONNECTION Window\r\n");
        KioskRun.await("the handshake", () -> kiosk.isWindowConnection);
        assertEquals("connected\\n", appWrote("connected\\n"));
        callerSends("eyJhbGciOiJkaXIifQ..request\n");
        ShadowActivity shadow = shadowOf(kiosk);
        KioskRun.await("the third-app screen", () -> shadow.peekNextStartedActivityForResult() != null);
        Intent thirdApp = shadow.getNextStartedActivityForResult().intent;
        assertEquals("INTENT_THIRD_APP_CONNECTION_TYPE_SERIAL_API_WINDOW", thirdApp.getStringExtra("INTENT_THIRD_APP_CONNECTION_TYPE"));
        assertEquals("eyJhbGciOiJkaXIifQ..request", thirdApp.getStringExtra("Data"));
    }
}
