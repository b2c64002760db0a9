package unnamed;

/** Key loading and checking through the device service's PIN pad, for SmartQPOSService. */
public final class SmartKeyHelper {
    public final SmartQPOSService service;
    public final IPedService pedService;

    public SmartKeyHelper(SmartQPOSService service) {
        this.service = service;
        this.pedService = service.pedService;
    }
}
