// Stand-in for the D70 terminal SDK's EMV transaction driver (outside SDK): runs one trade on the
// stand-in terminal. It takes the card presented to standin.DeviceStandIn, reports it to the service,
// asks the app for the host's decision on chip cards (the decision comes back through
// PosTerminalService.onDeviceInfo) and reports the trade result.
package unnamed;

import android.content.Context;

import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.DeviceStandIn;
import standin.EmvCard;
import standin.Tlv;

public final class EmvTransaction {
    /** The host's decision on the online request. */
    public enum Outcome { APPROVE, DENIAL, REFER_TO_CARD_ISSUER, FAIL }

    /** How long the kernel waits for the host's decision. */
    static final long WAIT_MS = 60000L;

    public final PosTerminalService service;
    public final Context context;
    public final DeviceServiceManager remoteService = DeviceServiceManager.instance;
    public volatile Outcome outcome;

    // The PIN request state the SDK's PIN callback (ActionRunnable type 0) fills from the kernel's bundle.
    public PinPadHelper pinPadHelper;
    public PinListener pinListener;
    public boolean pinEncrypt;
    public String pinCard;
    public boolean pinBypass;
    public byte[] pinCardRandom;
    public byte[] pinModule;
    public byte[] pinExponent;
    public TerminalConfig terminalConfig = new TerminalConfig();
    public int pinTimeout = 60;
    public int keyIndex;
    public int keySlot;

    /** Receives the PIN pad's answer for this transaction. */
    public final class PinListener {
        public String pinBlock;
    }

    /** The kernel's callback of one transaction. */
    public static final class TransactionCallback {
        public final EmvTransaction this$0;

        public TransactionCallback(EmvTransaction transaction) {
            this.this$0 = transaction;
        }
    }

    public interface PanFormatter {
        String padLeft(int length, String value);
    }

    public EmvTransaction(PosTerminalService service, Context context) {
        this.service = service;
        this.context = context;
    }

    /**
     * Reads a card and runs the trade: magstripe cards are reported as swiped (state 2), contactless
     * cards as read for the app to take online (8); chip cards (3) go online through the app and end
     * with result 1 (approved) or 3 (declined). The reader waits timeoutSeconds for the card.
     */
    public void startTransaction(int sessionId, long amount, long cashback, int transType, int timeoutSeconds) {
        outcome = null;
        DeviceStandIn.Card card = DeviceStandIn.takeCard(timeoutSeconds * 1000L);
        if (card == null) {
            service.onError(PosDeviceService.ErrorCode.TIMEOUT);
            return;
        }
        Hashtable<String, String> data = new Hashtable<>();
        data.put("maskedPAN", card.pan);
        data.put("expiryDate", card.expiry);
        data.put("cardholderName", card.cardholderName);
        data.put("serviceCode", card.serviceCode);
        if (card.entry == DeviceStandIn.Entry.MAGSTRIPE) {
            data.put("formatID", "30");
            data.put("encTrack2", Tlv.ascii(card.track2()));
            service.notifyState(2, data);
            return;
        }
        Map<String, String> terminal = new LinkedHashMap<>();
        terminal.put("9F02", String.format("%012d", amount));
        terminal.put("9F03", String.format("%012d", cashback));
        terminal.put("9C", String.format("%02d", transType == 1 ? 0 : transType));
        byte[] unpredictable = new byte[4];
        new SecureRandom().nextBytes(unpredictable);
        terminal.put("9F37", Tlv.hex(unpredictable));
        Map<String, String> tags = new LinkedHashMap<>(EmvCard.cardTags(card));
        tags.putAll(terminal);
        tags.putAll(EmvCard.generateAc(card, terminal, "80"));
        StringBuilder tlv = new StringBuilder();
        for (Map.Entry<String, String> tag : tags.entrySet()) {
            tlv.append(Tlv.build(tag.getKey(), tag.getValue()));
        }
        service.tlvData = tlv.toString();
        if (card.entry == DeviceStandIn.Entry.CONTACTLESS) {
            service.notifyState(8, data);
            return;
        }
        service.notifyState(3, data);
        if (service.callback == null) {
            return;
        }
        ((QposAdapter) service.callback).sendOnlineRequest(service.tlvData);
        for (long waited = 0; outcome == null && waited < WAIT_MS; waited += 50) {
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (outcome == null) {
            service.onError(PosDeviceService.ErrorCode.ICC_ONLINE_TIMEOUT);
        } else {
            service.notifyStatus(outcome == Outcome.APPROVE ? 1 : 3);
        }
    }
}
