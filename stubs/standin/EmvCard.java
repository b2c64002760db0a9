// The card side of an EMV read, shared by the kernel stand-ins: the data a card gives back.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/** The card side of an EMV read, shared by the kernel stand-ins: the data a card gives back. */
public final class EmvCard {
    private static int atc;

    private EmvCard() {
    }

    /** Card data tags of the presented card (PAN, expiry, track 2 equivalent, AID, label, ...). */
    public static Map<String, String> cardTags(DeviceStandIn.Card card) {
        Map<String, String> t = new LinkedHashMap<>();
        String pan = card.pan.length() % 2 == 0 ? card.pan : card.pan + "F";
        t.put("5A", pan);
        t.put("5F24", card.expiry + "31");
        t.put("5F20", Tlv.ascii(card.cardholderName));
        String track2 = card.pan + "D" + card.expiry + card.serviceCode + "00000000";
        t.put("57", track2.length() % 2 == 0 ? track2 : track2 + "F");
        t.put("5F34", card.panSequence);
        t.put("4F", card.aid);
        t.put("84", card.aid);
        t.put("9F06", card.aid);
        t.put("50", Tlv.ascii(card.appLabel));
        t.put("9F12", Tlv.ascii(card.appLabel));
        t.put("82", card.entry == DeviceStandIn.Entry.CONTACTLESS ? "1980" : "3800");
        t.put("5F30", card.serviceCode.length() == 3 ? "0" + card.serviceCode : card.serviceCode);
        if (card.entry == DeviceStandIn.Entry.MAGSTRIPE) {
            t.put("56", Tlv.ascii(card.track1()));
        }
        return t;
    }

    /**
     * Generates the application cryptogram data the card returns on GENERATE AC: ATC, a cryptogram
     * over amount, unpredictable number, ATC and PAN, and the cryptogram information (80 ARQC,
     * 40 TC, 00 AAC).
     */
    public static Map<String, String> generateAc(DeviceStandIn.Card card, Map<String, String> terminal, String cid) {
        Map<String, String> t = new LinkedHashMap<>();
        String counter;
        synchronized (EmvCard.class) {
            counter = String.format("%04X", ++atc & 0xFFFF);
        }
        t.put("9F36", counter);
        String input = value(terminal, "9F02") + value(terminal, "9F37") + counter + card.pan + cid;
        t.put("9F26", Tlv.hex(sha256(input)).substring(0, 16));
        t.put("9F27", cid);
        t.put("9F10", "06010A03A00000");
        return t;
    }

    /**
     * The CVM result (tag 9F34) of the card's cardholder verification: online PIN (42), signature
     * (1E) or no CVM (1F), each with condition 03 and result 00.
     */
    public static String cvmResult(DeviceStandIn.Card card) {
        return card.pinRequired ? "420300" : card.signatureRequired ? "1E0300" : "1F0300";
    }

    private static String value(Map<String, String> m, String k) {
        String v = m.get(k);
        return v == null ? "" : v;
    }

    static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
