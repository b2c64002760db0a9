package unnamed;

/** The device service's device manager and the listener SmartQPOSService registers with it. */
public final class SmartDeviceHelper {
    public final SmartQPOSService service;
    public final DeviceManagerAidl deviceManager;
    public final DeviceCallback managerCallback = new DeviceCallback();

    public SmartDeviceHelper(SmartQPOSService service) {
        this.service = service;
        this.deviceManager = service.deviceManagerService;
    }
}
