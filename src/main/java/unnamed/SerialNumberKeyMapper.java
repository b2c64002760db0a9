/*
 * Checks a device string against a JSON key response and, when both parts match, passes the key
 * fields to the injector. The input is a 16-character MAC prefix followed by a serial number. The
 * prefix must equal the JSON's MAC ignoring case, and the rest must equal the expected serial,
 * before injectKeys is called with nine values from the JSON. Any mismatch throws a
 * ProcessingException.
 */
package unnamed;

import org.json.JSONObject;

public final class SerialNumberKeyMapper implements Transformer<String, RecordPublicKeyInformation> {
    public final ReactiveSource keyInjector;
    public final JSONObject json;
    public final String serialNumber;
    public final KeyDownloadClient keyInfo;

    public SerialNumberKeyMapper(KeyDownloadClient keyDownloadClient, JSONObject jSONObject, String string, ReactiveSource rksMessageInjector) {
        this.keyInfo = keyDownloadClient;
        this.json = jSONObject;
        this.serialNumber = string;
        this.keyInjector = rksMessageInjector;
    }

    @Override
    public final RecordPublicKeyInformation apply(String str) {
        // Input shorter than 16 characters throws StringIndexOutOfBoundsException.
        String serial = str.substring(16);
        String mac = str.substring(0, 16);
        // An absent MAC key gives null from opt, which never matches, so it counts as a mismatch;
        // a MAC value that is not a string makes the cast throw.
        if (mac.equalsIgnoreCase((String) this.json.opt("MAC")) && serial.equals(this.serialNumber)) {
            ReactiveSource reactiveSource = this.keyInjector;
            // optString supplies a default for missing keys, while the IPEK values are read with
            // opt and arrive as null when missing.
            return reactiveSource.injectKeys(
                    this.json.optString("KSNTrck"),
                    (String) this.json.opt("IPEKTrck"),
                    this.json.optString("KCVTrck"),
                    this.json.optString("KSNEMV"),
                    (String) this.json.opt("IPEKEMV"),
                    this.json.optString("KCVEMV"),
                    this.json.optString("KSNPIN"),
                    (String) this.json.opt("IPEKPIN"),
                    this.json.optString("KCVPIN"));
        } else if (serial.equals(this.serialNumber)) {
            // A matching serial with a wrong MAC reports an invalid MAC message; a different
            // serial gets the MAC_ERROR code.
            throw new ProcessingException(new WrappedException(new MessageCause("Invalid MAC value")));
        } else {
            throw new ProcessingException(new ErrorWrapper(TerminalErrorCode.MAC_ERROR));
        }
    }
}
