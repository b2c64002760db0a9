/*
 * Replaces the payment kernel's CAPKs from a JSON stream on whatever thread runs it. It deletes
 * all stored CAPKs, reads the whole stream into memory, parses it as a JSON array and adds each
 * element through EmvAidManager.addCapk, reporting a result code string to ApiResultHolder. The
 * outcome is "0" on full success and the first non-zero code from deletion or addition otherwise.
 * An empty payload or any exception goes to onError instead.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.ixritec.emvprocess.Logger;
import com.ixritec.emvprocess.bean.CAPKData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

public final class CapkImporter implements Runnable
{
    public final EmvAidManager posAdapter;
    public final ApiResultHolder callback;
    public final InputStream input;

    public CapkImporter(EmvAidManager posAdapter, ApiResultHolder callback, InputStream input)
    {
        super();
        this.posAdapter=posAdapter;
        this.callback=callback;
        this.input=input;
    }

    @Override
    public final void run() {
        final EmvAidManager posAdapter = this.posAdapter;
        final InputStream input = this.input;
        final ApiResultHolder callback = this.callback;
        try {
            Logger.log("WPosAdapter", "addCAPK");
            Logger.log("WPosAdapter", "addCAPK|delAllCAPK");
            // Deletion happens before the stream is read, so a later parse or add failure leaves
            // the kernel with no CAPKs or only some of them.
            final int delAllCAPK = posAdapter.emvService.delAllCAPK();
            if (delAllCAPK != 0) {
                callback.onResult(String.valueOf(delAllCAPK));
                return;
            }
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            final byte[] b = out.toByteArray();
            input.close();
            // Decoded with the platform default charset; an empty stream yields "" and is reported
            // as an error, not as zero keys.
            final String json = new String(b);
            if (TextUtils.isEmpty(json)) {
                callback.onError(new Throwable("CAPK String is empty"));
                return;
            }
            Logger.log("WPosAdapter", "addCAPK|The number of capksStr " + json);
            final JsonArray jsonArray = new Gson().fromJson(json, JsonArray.class);
            Logger.log("WPosAdapter", "addCAPK|The number of CAPKs is " + jsonArray.size());
            // An empty array "[]" skips the loop and reports "0", leaving no keys installed.
            if (jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); ++i) {
                    final CAPKData key = new Gson().fromJson(jsonArray.get(i), CAPKData.class);
                    Logger.log("WPosAdapter", "addCAPK|capkData=" + key.toString());
                    Logger.log("WPosAdapter", "addCAPK|capkData getRID=" + key.getRID());
                    final int result = posAdapter.addCapk(key);
                    Logger.log("WPosAdapter", "addCAPK|result=" + result + "(" + String.format(Locale.getDefault(), "0x%x", result) + ")");
                    if (result != 0) {
                        callback.onResult(String.valueOf(result));
                        return;
                    }
                }
            }
            callback.onResult(String.valueOf(0));
        }
        catch (Exception error) {
            error.printStackTrace();
            error.toString();
            callback.onError(error);
        }
    }
}
