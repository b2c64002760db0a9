package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.google.gson.JsonObject;
import com.ixnetor.mobey.activity.AppSession;
import com.ixnetor.mobey.activity.ThirdAppTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;

import hoststub.HostState;
import standin.UsbSerialPeer;
import unnamed.PosDeviceInit;
import unnamed.UsbDeviceScanner;

/**
 * The external reader on a USB cable (USB OTG), here on a Z91 (its natives linked as in
 * Z91TerminalTest): another app's card sale, whose screen asks for the USB device, connects the
 * reader on it once the merchant allows it, and sells a chip card with its PIN; the caller gets
 * the approval.
 */
// A sandbox of its own: the connected reader stays in the device layer's statics.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.fentavel.base", "standin.external.usb"}, shadows = Z91TerminalTest.NativeLink.class)
public class ExternalReaderUsbTest {
    AppSession app;

    @After
    public void close() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void thirdAppsCardSaleThroughTheReaderOnUsb() throws Exception {
        ShadowBuild.setModel("Z91");
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "Z91_V2.3.1");
        UsbDevice cable = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(cable, "mName", "/dev/bus/usb/001/003");
        ReflectionHelpers.setField(cable, "mConfigurations", new UsbConfiguration[0]);
        ShadowUsbManager usb = shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class));
        usb.addOrUpdateUsbDevice(cable, false);
        ExternalReaderTest.readerWithKeys().attach(UsbSerialPeer.of(cable.getDeviceName()).attach());
        app = AppSession.startAtLogin();
        app.waitFor("the Z91's start", () -> PosDeviceInit.isZ91Model);

        ThirdAppTest caller = ThirdAppTest.callerOf(app);
        SaleScreens.chipCardWithPin();
        caller.start("SALES", ThirdAppTest.request("STX", "T2001", AppSession.PASSWORD, "\"AmtTxn\":\"1250\",\"PmtType\":\"01\",\"Description\":\"Order 7\""));
        app.waitFor("the USB permission request", () -> usbPermission() != null);
        usb.addOrUpdateUsbDevice(cable, true);
        usbPermission().send(app.activity, 0, new Intent().putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        JsonObject result = caller.result();
        HostState.Txn sale = app.host.state.transactions.get(0);
        assertEquals("COT", sale.get("TxnTyp"));
        assertEquals("0", result.get("ResultCode").getAsString());
        assertEquals(sale.get("RRN"), result.get("RRN").getAsString());
    }

    /** The answer the app awaits to its USB permission request, once it asked. */
    static PendingIntent usbPermission() {
        Intent answer = new Intent(UsbDeviceScanner.ACTION_USB_PERMISSION).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0, answer, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
    }
}
