/*
 * Collects the device's serial number and version table into one JSONObject and hands it to an
 * ApiResultHolder, on whichever thread runs it.
 */
package unnamed;

import org.json.JSONObject;

import java.util.Map;

/** Reads the terminal's serial number and versions into a JSON object. */
public final class DeviceInfoTask implements Runnable {
    public final EmvTransactionHandler service;
    public final ApiResultHolder<JSONObject> callback;

    public DeviceInfoTask(EmvTransactionHandler service, ApiResultHolder<JSONObject> callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            JSONObject info = new JSONObject();
            info.put("serialNumber", EmvTransactionHandler.device.getDeviceSn());
            // Version entries are added after the serial number, so a version key named
            // "serialNumber" would replace it. Any exception, including one from the device calls,
            // goes to setError, and no result is set.
            for (Map.Entry<String, String> entry : EmvTransactionHandler.device.getVersionInfo().entrySet()) {
                info.put(entry.getKey(), entry.getValue());
            }
            callback.setResult(info);
        } catch (Exception e) {
            callback.setError(e);
        }
    }
}
