/*
 * Writes EMV configuration to the transaction process in two stages: first the list in
 * EmvConfigParser.defaultParams as parameter type 1, then EmvConfigParser.aids as type 2. When a
 * list is empty, the XML stream is parsed first. Each stage deletes the stored parameters of its
 * type before adding the new ones. Any exception is reported through onError.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

public final class AidWriteTask implements Runnable {

    public final ApiResultHolder callback;
    public final InputStream aidStream;
    public final EmvTransactionHandler aidService;

    public AidWriteTask(EmvTransactionHandler emvService, InputStream inputStream, ApiResultHolder resultHolder) {
        this.aidService = emvService;
        this.aidStream = inputStream;
        this.callback = resultHolder;
    }

    @Override
    public void run() {
        ApiResultHolder cb = this.callback;
        ArrayList parameters;
        int size;
        try {
            // parameters is read once and checked again after parseXml, so only an in-place fill
            // of this same list is seen.
            parameters = EmvConfigParser.defaultParams;
            size = parameters.size();
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            cb.onError(e);
            return;
        }
        InputStream inputStream = this.aidStream;
        try {
            if (size == 0) {
                EmvConfigParser.parseXml(inputStream);
            }
            Objects.toString(parameters);
            // Stays -1 when the list is still empty after parsing, so the first check reports "-1"
            // through onResult and the AID stage never runs. A non-zero add result stops the task
            // the same way.
            int capResult = -1;
            if (parameters.size() > 0) {
                EmvTransactionHandler.transProcess.deleteAllParameters(1);
                capResult = EmvTransactionHandler.transProcess.addParameters(1, parameters);
            }
            if (capResult != 0) {
                cb.onResult(String.valueOf(capResult));
                return;
            }

            ArrayList aidParams = EmvConfigParser.aids;
            if (aidParams.size() == 0) {
                EmvConfigParser.parseXml(inputStream);
            }
            if (aidParams.isEmpty()) {
                cb.onError(new Throwable("AID Value is empty"));
                return;
            } else {
                EmvTransactionHandler.transProcess.deleteAllParameters(2);
                int aidResult = EmvTransactionHandler.transProcess.addParameters(2, aidParams);
                aidService.logger.info("transProcess AID result == " + aidResult);
                capResult = aidResult;
            }

            cb.onResult(String.valueOf(capResult));
        } catch (Exception e2) {
            e2.printStackTrace();
            e2.toString();
            cb.onError(e2);
        }
    }
}
