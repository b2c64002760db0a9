/*
 * Replaces the terminal's EMV AID table with entries parsed from a JSON array read from a stream,
 * and reports the outcome through an ApiResultHolder. run first deletes every stored AID and then
 * reads the whole stream. It maps each array element, by its brand key, onto one AIDData made of
 * common settings plus a contactless part, and hands that to EmvAidManager.addAid. Optional CVM
 * limits given at construction override the contactless limit for MasterCard and Visa entries.
 * Status codes go to onResult as decimal strings, with 0 meaning every add succeeded, while empty
 * input and thrown exceptions go to onError instead.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixritec.emvprocess.bean.AIDData;
import com.ixritec.emvprocess.bean.BaseAIDData;
import com.ixritec.emvprocess.bean.CLAMEXAIDData;
import com.ixritec.emvprocess.bean.CLPayPassAIDData;
import com.ixritec.emvprocess.bean.CLPayWaveAIDData;
import com.ixritec.emvprocess.bean.CLPureAIDData;
import com.ixritec.emvprocess.bean.CLqPBOCAIDData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public final class AidImportTask implements Runnable {
    public final EmvAidManager aidManager;
    public final InputStream stream;
    /**
     * Raw list whose elements are cast to CvmLimit when read. Null skips the override entirely,
     * and an element of another type makes run fail through onError.
     */
    public final List cvmLimits;
    public final ApiResultHolder callback;

    public AidImportTask(EmvAidManager emvAidManager, ApiResultHolder cb, InputStream inputStream, List limits) {
        aidManager = emvAidManager;
        callback = cb;
        stream = inputStream;
        cvmLimits = limits;
    }

    @Override
    public void run() {
        InputStream stream = this.stream;
        EmvAidManager emvAidManager = this.aidManager;
        ApiResultHolder cb = this.callback;
        int ret = 0;

        try {
            // Deletion happens before the input is read or parsed, so a stream that later proves
            // empty or malformed still leaves the table cleared. A nonzero code is reported as the
            // result and nothing is imported.
            int delReturn = aidManager.emvHandler.delAllAID();
            if (delReturn != 0){
                cb.onResult(String.valueOf(delReturn));
                return;
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The stream is copied in 4096-byte chunks until read returns -1, so the whole
            // document is held in memory before parsing.
            byte[] chunk = new byte[4096];
            int n;
            while ((n = stream.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            byte[] buffer = out.toByteArray();
            stream.close();
            // Decodes with the platform default charset.
            String json = new String(buffer);
            // Empty input is reported through onError only.
            if(TextUtils.isEmpty(json)) {
                cb.onError(new Throwable("AID String is empty"));
                return;
            }
            // The top level must be a JSON array; a syntax error throws here and is reported
            // through onError by the catch block.
            JsonArray jsonArray = (new Gson()).fromJson(json, JsonArray.class);
            long num = jsonArray.size();
            // An empty array adds nothing and falls through to report 0, leaving the table empty
            // after the deletion above.
            if (num > 0){
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                    AIDData aidData = new AIDData();
                    // Brand keys are tested in a fixed order: MasterCard, Visa, PBOC, AMEX, PURE,
                    // then OtherBrand. An element carrying several keys is handled only as the
                    // first match. An element with none of them still reaches addAid with a fresh,
                    // unfilled AIDData.
                    if (jsonObject.has("MasterCard")) {
                        JsonObject master = jsonObject.get("MasterCard").getAsJsonObject();
                        if (master.has("common")) {
                            JsonElement common = master.get("common");
                            BaseAIDData baseAIDData = new Gson().fromJson(common, BaseAIDData.class);
                            aidData.setBaseAIDData(baseAIDData);
                        }
                        if (master.has("paypass")) {
                            // Unlike the other brands, paypass is an array, and each entry becomes
                            // its own AID sharing the same common settings.
                            JsonArray paypassArray = master.getAsJsonArray("paypass");
                            for (int j = 0; j < paypassArray.size(); j++) {

                                CLPayPassAIDData clPayPassAIDData = new Gson().fromJson(paypassArray.get(j), CLPayPassAIDData.class);
                                if (cvmLimits != null) {
                                    // Every matching limit is applied in list order, so when
                                    // several "MC" entries exist the last one wins.
                                    for (Object t : cvmLimits) {
                                        CvmLimit cvmLimit = (CvmLimit) t;
                                        if ("MC".equalsIgnoreCase(cvmLimit.cardBrand)) {
                                            clPayPassAIDData.setCLCVMLimit(cvmLimit.limit);
                                        }
                                    }
                                }
                                // The same AIDData is reused, so each entry replaces the previous
                                // contactless part before it is added.
                                aidData.setClAIDData(clPayPassAIDData);

                                // Every entry except the last is added here, and the last one is
                                // left for the shared addAid after the brand chain. For three
                                // paypass entries, j = 0 and 1 are added in the loop and j = 2
                                // below, three calls in all. A nonzero code stops the import, and
                                // AIDs already added stay in place.
                                if(!(j != paypassArray.size() -1 ? ((ret = EmvAidManager.addAid(emvAidManager, aidData)) == 0) : true)) {
                                    cb.onResult(String.valueOf(ret));
                                    return;
                                }
                            }
                        }
                        aidData.getBaseAIDData().getAID_9F06();
                    } else if (jsonObject.has("Visa")) {
                        JsonObject visa = jsonObject.get("Visa").getAsJsonObject();
                        if (visa.has("common")) {
                            JsonElement common = visa.get("common");
                            BaseAIDData baseAIDData = (new Gson()).fromJson(common, BaseAIDData.class);
                            aidData.setBaseAIDData(baseAIDData);
                            // The three TAC values from the JSON are always replaced by these
                            // fixed strings, but only when a "common" block exists.
                            baseAIDData.setTACDefault("DC4000A800");
                            baseAIDData.setTACOnline("DC4004F800");
                            baseAIDData.setTACDenial("0010000000");
                        }

                        if (visa.has("paywave")) {
                            JsonElement paywave = visa.get("paywave");
                            // paywave is a single object, so a Visa element yields one AID. Its
                            // CVM limit comes from list entries whose brand is "VS", with the last
                            // match winning.
                            CLPayWaveAIDData clPayWaveAIDData = (new Gson()).fromJson(paywave, CLPayWaveAIDData.class);

                            if (cvmLimits != null) {
                                for (Object t : cvmLimits) {
                                    CvmLimit cvmLimit = (CvmLimit) t;
                                    if ("VS".equalsIgnoreCase(cvmLimit.cardBrand)) {
                                        clPayWaveAIDData.setCLCVMLimit(cvmLimit.limit);
                                    }
                                }
                            }

                            aidData.setClAIDData(clPayWaveAIDData);
                        }
                        aidData.getBaseAIDData().getAID_9F06();
                    } else if (jsonObject.has("PBOC")) {
                        JsonObject pboc = jsonObject.get("PBOC").getAsJsonObject();
                        if (pboc.has("common")) {
                            JsonElement common = pboc.get("common");
                            BaseAIDData baseAIDData = (new Gson()).fromJson(common, BaseAIDData.class);
                            aidData.setBaseAIDData(baseAIDData);
                        }

                        if (pboc.has("qpboc")) {
                            JsonElement qpboc = pboc.get("qpboc");
                            // PBOC, AMEX and PURE take their contactless data as is; the CVM limit
                            // list is not applied to them.
                            CLqPBOCAIDData clqPBOCAIDData = (new Gson()).fromJson(qpboc, CLqPBOCAIDData.class);
                            aidData.setClAIDData(clqPBOCAIDData);
                        }

                        aidData.getBaseAIDData().getAID_9F06();
                    } else if (jsonObject.has("AMEX")) {
                        JsonObject amex = jsonObject.get("AMEX").getAsJsonObject();
                        if (amex.has("common")) {
                            JsonElement common = amex.get("common");
                            BaseAIDData baseAIDData = (new Gson()).fromJson(common, BaseAIDData.class);
                            aidData.setBaseAIDData(baseAIDData);
                        }

                        if (amex.has("contactLess")) {
                            JsonElement contactLess = amex.get("contactLess");
                            CLAMEXAIDData clamexaidData = (new Gson()).fromJson(contactLess, CLAMEXAIDData.class);
                            aidData.setClAIDData(clamexaidData);
                        }

                        aidData.getBaseAIDData().getAID_9F06();
                    } else if (jsonObject.has("PURE")) {
                        JsonObject pure = jsonObject.get("PURE").getAsJsonObject();
                        if (pure.has("common")) {
                            JsonElement common = pure.get("common");
                            BaseAIDData baseAIDData = (new Gson()).fromJson(common, BaseAIDData.class);
                            aidData.setBaseAIDData(baseAIDData);
                        }

                        if (pure.has("contactLess")) {
                            JsonElement contactLess = pure.get("contactLess");
                            CLPureAIDData clPureAIDData = (new Gson()).fromJson(contactLess, CLPureAIDData.class);
                            aidData.setClAIDData(clPureAIDData);
                        }

                        aidData.getBaseAIDData().getAID_9F06();
                    } else if (jsonObject.has("OtherBrand")) {
                        JsonObject otherBrand = jsonObject.get("OtherBrand").getAsJsonObject();
                        if (otherBrand.has("common")) {
                            JsonElement common = otherBrand.get("common");
                            BaseAIDData baseAIDData = (new Gson()).fromJson(common, BaseAIDData.class);
                            aidData.setBaseAIDData(baseAIDData);
                        }
                    }

                    // Adds the element built above, or the last paypass entry for MasterCard.
                    int startRet = EmvAidManager.addAid(emvAidManager, aidData);
                    String retCode = String.format(Locale.getDefault(), "0x%x", startRet);
                    // The first failure ends the import and reports its code; elements after it
                    // are never read.
                    if (startRet != 0) {
                        ret = startRet;
                        cb.onResult(String.valueOf(ret));
                        return;
                    }
                    ret = startRet;
                }
            }
            // Reached only when every add returned 0 or the array was empty, so this always
            // reports "0".
            cb.onResult(String.valueOf(ret));
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            cb.onError(e);
        } finally {
            // Closing again here covers the early returns and exceptions that skip the close
            // above; an IOException from close is ignored.
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
