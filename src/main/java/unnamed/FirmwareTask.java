package unnamed;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Loads the CA public keys (CAPKs) of the terminal's EMV configuration file into the kernel as
 * type 3 parameters, replacing the loaded ones. The kernel's result code is reported as a string.
 */
public final class FirmwareTask implements Runnable {
    public final EmvTransactionHandler service;
    public final InputStream stream;
    public final ApiResultHolder callback;

    public FirmwareTask(EmvTransactionHandler service, InputStream stream, ApiResultHolder callback) {
        this.service = service;
        this.stream = stream;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            ArrayList publicKeys = EmvConfigParser.publicKeys;
            // The configuration file holds every section; it was usually parsed when the AIDs
            // were loaded, so it is read again only when no key is cached.
            if (publicKeys.isEmpty()) {
                EmvConfigParser.parseXml(stream);
            }
            if (publicKeys.isEmpty()) {
                callback.onError(new Throwable("CAPK Value is empty"));
                return;
            }
            EmvTransactionHandler.transProcess.deleteAllParameters(3);
            int result = EmvTransactionHandler.transProcess.addParameters(3, publicKeys);
            service.logger.info("transProcess CAPK result == " + result);
            callback.onResult(String.valueOf(result));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }
}
