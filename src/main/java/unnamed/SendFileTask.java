package unnamed;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Loads the default terminal parameters of the EMV configuration file into the kernel as type 1
 * parameters (after any already there). The kernel's result code is reported as a string.
 */
public final class SendFileTask implements Runnable {
    public final EmvTransactionHandler service;
    public final InputStream stream;
    public final ApiResultHolder callback;
    public final int type;

    public SendFileTask(EmvTransactionHandler service, InputStream stream, ApiResultHolder callback, int type) {
        this.service = service;
        this.stream = stream;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            ArrayList parameters = EmvConfigParser.defaultParams;
            if (parameters.isEmpty()) {
                EmvConfigParser.parseXml(stream);
            }
            if (parameters.isEmpty()) {
                callback.onError(new Throwable("Default parameter is empty"));
                return;
            }
            callback.onResult(String.valueOf(EmvTransactionHandler.transProcess.addParameters(1, parameters)));
        } catch (Exception e) {
            service.logger.error("[{}] Failed to add default parameter. Error: {}", "P5lAdapter", e.getMessage());
            callback.onError(e);
        }
    }
}
