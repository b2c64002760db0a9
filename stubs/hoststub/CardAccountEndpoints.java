/*
 * Stand-in for the payment host's card-account payments (see PaymentHostStub): cash withdrawal
 * (CWL), top-up (REL) and fund transfer (FTF) by card, taken in through paymentAuthorization. The
 * host reads the card number from the chip data with the terminal's data key, moves the amount on
 * the card's account (a transfer also onto the recipient's account the terminal verified just
 * before) and answers with the card's balance left. Every other payment goes on as before.
 */
package hoststub;

import java.security.MessageDigest;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import hoststub.PaymentHostStub.Endpoint;
import hoststub.PaymentHostStub.Request;
import standin.Tlv;

public final class CardAccountEndpoints {

    static void registerAll(PaymentHostStub host) {
        Endpoint authorize = host.endpoint("paymentAuthorization");
        host.register("paymentAuthorization", r -> {
            String type = r.get("PymtTyp") == null ? "" : r.get("PymtTyp").toUpperCase();
            if ("CWL".equals(type) || "REL".equals(type) || "FTF".equals(type)) {
                return move(r, type, authorize);
            }
            Map<String, Object> out = authorize.handle(r);
            if ("CVF".equals(type) && "010".equals(r.get("POSEM")) && "00".equals(out.get("RespCd"))) {
                // the account a fund transfer from this terminal goes to
                r.state().transferRecipients.put(r.get("MRN"), r.get("PAN"));
            }
            return out;
        });
    }

    static Map<String, Object> move(Request r, String type, Endpoint authorize) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            HostState state = r.state();
            synchronized (state) {
                String card = cardNumber(state, r.get("ICCDat"));
                Long balance = card == null ? null : state.balances.get(card);
                String recipient = state.transferRecipients.get(r.get("MRN"));
                long value = SaleEndpoints.amount(r.get("AmtTxn"));
                if (balance == null) {
                    decline(out, "14", "Invalid card number");
                    return;
                }
                if ("FTF".equals(type) && recipient == null) {
                    decline(out, "14", "Invalid account number");
                    return;
                }
                if (!"REL".equals(type) && value > balance) {
                    decline(out, "51", "Insufficient funds");
                    return;
                }
                Map<String, Object> approval = authorize.handle(r);
                out.putAll(approval);
                if (!"00".equals(approval.get("RespCd"))) {
                    return;
                }
                long left = "REL".equals(type) ? balance + value : balance - value;
                state.balances.put(card, left);
                if ("FTF".equals(type)) {
                    state.balances.merge(recipient, value, Long::sum);
                    state.transferRecipients.remove(r.get("MRN"));
                }
                out.put("AvailableBalance", String.valueOf(left));
            }
        });
    }

    /** The card issuer's refusal, which the acquirer passes on as its own code. */
    static void decline(Map<String, Object> out, String code, String message) {
        out.putAll(HostState.reply(code, message));
        out.put("OrgRespCd", code);
    }

    /**
     * The card number (tag 5A, else track 2 data 57) in the chip data: the data (C2) is encrypted
     * under the key the terminal derives from its data key and the key serial number sent (C0).
     */
    static String cardNumber(HostState state, String iccData) {
        Map<String, String> fields = Tlv.parse(iccData);
        byte[] plain = decrypt(state, fields.get("C0"), fields.get("C2"));
        if (plain == null) {
            return null;
        }
        Map<String, String> card = Tlv.parse(Tlv.hex(plain));
        String pan = card.get("5A") != null ? card.get("5A") : card.get("57") == null ? null : card.get("57").split("D")[0];
        return pan == null ? null : pan.replace("F", "");
    }

    /**
     * Data (hex) the terminal encrypted under the key it derives from one of its keys the host
     * knows (HostState.dataKeys) and the key serial number sent; null without such a key.
     */
    static byte[] decrypt(HostState state, String ksn, String data) {
        if (ksn == null || data == null) {
            return null;
        }
        for (Map.Entry<String, String> key : state.dataKeys.entrySet()) {
            if (!ksn.toUpperCase().startsWith(key.getKey().toUpperCase())) {
                continue;
            }
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.update(Tlv.bytes(key.getValue()));
                md.update(Tlv.bytes(ksn));
                byte[] k = new byte[16];
                System.arraycopy(md.digest(), 0, k, 0, 16);
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(new byte[16]));
                return cipher.doFinal(Tlv.bytes(data));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
