/*
 * Wraps a device-information service reached over Android Binder and turns its answers into string
 * tables for the owning service's callback. The constructor resolves the binder once and stores
 * the result in deviceInfo. Both report methods read that field and, when it is null, report
 * REMOTE_SERVICE_EXCEPTION through SmartQPOSService instead. Each report replaces missing values
 * with empty strings, clears the trade flag, then hands the table to the QposAdapter callback.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Hashtable;

public final class DeviceInfoHelper {
    public final SmartQPOSService service;
    /**
     * Stays null when the device service or its binder is absent or the lookup throws, which is
     * why each report method checks it first.
     */
    public DeviceInfoInterface deviceInfo;

    public DeviceInfoHelper(SmartQPOSService service) {
        this.service = service;
        DeviceServiceInterface deviceServiceInterface = service.deviceService;
        // Without a device service nothing is looked up and no error is raised here; the error
        // only surfaces on the first report call.
        if (deviceServiceInterface != null) {
            try {
                IBinder binder = deviceServiceInterface.getDeviceInfoBinder();
                DeviceInfoInterface deviceInfo;
                if (binder == null) {
                    deviceInfo = null;
                } else {
                    // Use the local implementation when in-process, otherwise a remote proxy
                    IInterface localInterface = binder.queryLocalInterface("com.gardazo.sdkdevservice.aidl.deviceInfo.SDKDeviceInfo");
                    deviceInfo = localInterface != null && localInterface instanceof DeviceInfoInterface
                            ? (DeviceInfoInterface) localInterface
                            : new DeviceInfoInterface.Stub.Proxy(binder);
                }
                this.deviceInfo = deviceInfo;
            } catch (Exception e) {
                service.onError(PosDeviceService.ErrorCode.REMOTE_SERVICE_EXCEPTION);
            }
        }
    }

    public final void reportTerminalIds() throws RemoteException {
        SmartQPOSService service = this.service;
        DeviceInfoInterface deviceInfo = this.deviceInfo;
        if (deviceInfo == null) {
            service.onError(PosDeviceService.ErrorCode.REMOTE_SERVICE_EXCEPTION);
            return;
        }
        // These getters go over Binder and may throw RemoteException, which propagates to the
        // caller before any callback is made.
        String posIdMaybe = deviceInfo.getPosId();
        String psamIdMaybe = deviceInfo.getPsamId();
        String merchantId = deviceInfo.getMerchantId();
        String vendorCode = deviceInfo.getVendorCode();
        // Hashtable rejects null values, so each field is replaced with an empty string before
        // put; a null merchantId, for example, is stored as "".
        Hashtable<String , String> hashtable = new Hashtable<String, String>();
        String posId = "";
        if (posIdMaybe == null) { posIdMaybe = posId; }
        hashtable.put("posId", posIdMaybe);
        String psamId = "";
        if (psamIdMaybe == null) { psamIdMaybe = psamId; }
        hashtable.put("psamId", psamIdMaybe);
        String merchant = "";
        if (merchantId == null) { merchantId = merchant; }
        hashtable.put("merchantId", merchantId);
        String vendor = "";
        if (vendorCode == null) { vendorCode = vendor; }
        hashtable.put("vendorCode", vendorCode);
        // The trade flag is cleared before delivery, even when no callback is registered.
        service.setTradeFlag(false);
        if (service.callback != null) {
            ((QposAdapter) service.callback).onPosIdResult(hashtable);
        } else {
            Boolean bool = DebugLog.DEBUG;
        }
    }

    public final void reportFirmwareInfo() throws RemoteException {
        SmartQPOSService service = this.service;
        DeviceInfoInterface deviceInfo = this.deviceInfo;
        if (deviceInfo == null) {
            service.onError(PosDeviceService.ErrorCode.REMOTE_SERVICE_EXCEPTION);
            return;
        }
        String firmwareVersion = deviceInfo.getFirmwareVersion();
        String hardwareVersion = deviceInfo.getHardwareVersion();
        DebugLog.logDebug("info = " + firmwareVersion + "  = " + hardwareVersion);
        // Firmware and hardware versions are read before loadInfo; compile time and bootloader
        // version are read after it.
        deviceInfo.loadInfo();
        String compileTime = deviceInfo.getCompileTime();
        String bootloaderVersion = deviceInfo.getBootloaderVersion();
        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        String firmVersion = "";
        if (firmwareVersion == null) { firmwareVersion = firmVersion; }
        hashtable.put("firmwareVersion", firmwareVersion);
        String time = "";
        if (compileTime == null) { compileTime = time; }
        hashtable.put("compileTime", compileTime);
        if (bootloaderVersion == null) { bootloaderVersion = ""; }
        hashtable.put("bootloaderVersion", bootloaderVersion);
        if (hardwareVersion == null) { hardwareVersion = ""; }
        hashtable.put("hardwareVersion", hardwareVersion);
        // Track and keyboard support are always reported as "true" rather than queried from the
        // device.
        hashtable.put("isSupportedTrack1", "true");
        hashtable.put("isSupportedTrack2", "true");
        hashtable.put("isSupportedTrack3", "true");
        hashtable.put("isKeyboard", "true");
        // The PCI entries reuse the firmware and hardware strings after their nulls were already
        // replaced.
        hashtable.put("PCI_hardwareVersion", hardwareVersion);
        hashtable.put("PCI_firmwareVersion", firmwareVersion);
        service.setTradeFlag(false);
        PosDeviceService.Callback iTradeListener = service.callback;
        if (iTradeListener != null) {
            ((QposAdapter) iTradeListener).readerListener.onParams(hashtable);
        }
    }


}
