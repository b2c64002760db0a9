package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.ixnetor.mobey.activity.AppSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import hoststub.HostState;
import standin.ExternalReaderPeer;
import standin.UsbSerialPeer;
import unnamed.DefaultReaderConfig;
import unnamed.PosDevice;
import unnamed.PosDeviceInit;
import unnamed.UsbDeviceScanner;

/**
 * The external reader on a USB cable (USB OTG), here on a Z91 (its natives linked as in
 * Z91TerminalTest): the reader is connected as the app's card screens connect one on USB (the one
 * attached device, DefaultReaderConfig's acceptsUsbDevice), and a chip card with its PIN is sold
 * from the sale screen up to the receipt.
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
    public void chipCardThroughTheReaderOnUsb() {
        ShadowBuild.setModel("Z91");
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "Z91_V2.3.1");
        UsbDevice cable = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(cable, "mName", "/dev/bus/usb/001/003");
        ReflectionHelpers.setField(cable, "mConfigurations", new UsbConfiguration[0]);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class)).addOrUpdateUsbDevice(cable, true);
        ExternalReaderTest.readerWithKeys().attach(UsbSerialPeer.of(cable.getDeviceName()).attach());
        app = AppSession.start();
        app.waitFor("the Z91's start", () -> PosDeviceInit.isZ91Model);

        String attached = new UsbDeviceScanner().listDevices(app.activity).get(0);
        DefaultReaderConfig.DEFAULT.acceptsUsbDevice(UsbDeviceScanner.devices.get(attached));
        app.waitFor("the reader connected", () -> DefaultReaderConfig.DEFAULT.getState() == PosDevice.ConnectionState.READY);
        SaleScreens.chipCardWithPin();
        new SaleScreens(app).charge("1234");
        app.waitFor("the receipt", () -> app.currentFragment() instanceof FragPaymentShowReceipt);
        HostState.Txn sale = app.host.state.transactions.get(0);
        assertEquals("COT", sale.get("TxnTyp"));
        assertEquals(sale.get("AuthIDResp"), ((FragPaymentShowReceipt) app.currentFragment()).args.getString("AuthIDResp"));
    }
}
