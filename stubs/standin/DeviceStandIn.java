// Hooks of the payment terminal stand-ins: the card the reader takes, the PIN the pad takes, the printout.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Hooks of the payment terminal stand-ins (card reader, PIN pad, printer) for a test or a run:
 * supply the card the reader reads next and the PIN the pad takes, and read back what the printer
 * printed. Every terminal SDK stand-in in stubs/ reads and writes through this class.
 */
public final class DeviceStandIn {
    /** How the card is presented to the reader. */
    public enum Entry { CHIP, CONTACTLESS, MAGSTRIPE }

    /** A test card. Expiry is YYMM; the track data is derived from PAN, expiry and service code. */
    public static final class Card {
        public final String pan;
        public final String expiry;
        public final Entry entry;
        public String serviceCode = "201";
        public String cardholderName = "TEST/CARD";
        public String aid = "A0000000031010";
        public String appLabel = "VISA CREDIT";
        public String panSequence = "01";
        /** Whether the card asks for an online PIN (chip cards do by default). */
        public boolean pinRequired;
        /** Whether the card asks for the cardholder's signature, when it asks for no PIN. */
        public boolean signatureRequired;

        public Card(String pan, String expiry, Entry entry) {
            this.pan = pan;
            this.expiry = expiry;
            this.entry = entry;
            this.pinRequired = entry == Entry.CHIP;
        }

        /** Track 2 equivalent data as text: PAN '=' YYMM service code and discretionary data. */
        public String track2() {
            return pan + "=" + expiry + serviceCode + "00000000";
        }

        /** Track 1 as text: format code B, PAN, name, YYMM, service code. */
        public String track1() {
            return "B" + pan + "^" + cardholderName + "^" + expiry + serviceCode + "0000000000";
        }
    }

    /** Serial number the terminal reports. */
    public static volatile String serialNumber = "00000001";

    /** The card a reader stand-in took last and still holds, for the kernel stand-ins to read. */
    public static volatile Card inReader;

    private static final LinkedBlockingQueue<Card> cards = new LinkedBlockingQueue<>();
    private static volatile String pin;
    private static volatile boolean paperOut;
    private static volatile int kernelFault;

    /** What the terminal's EMV kernel holds, by parameter type (1 terminal, 2 AIDs, 3 CAPKs): TLV hex. */
    public static final Map<Integer, List<String>> kernelParameters = new HashMap<>();
    private static final List<Object> printout = new ArrayList<>();

    private DeviceStandIn() {
    }

    /** Puts a card to the reader; the next card read takes it. */
    public static void presentCard(Card card) {
        cards.add(card);
    }

    /** Waits up to timeoutMs for a presented card; null when none came. */
    public static Card takeCard(long timeoutMs) {
        try {
            Card card = cards.poll(Math.max(timeoutMs, 0), TimeUnit.MILLISECONDS);
            if (card != null) {
                inReader = card;
            }
            return card;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public static void removeCards() {
        cards.clear();
    }

    /** The PIN the cardholder types on the PIN pad next; null cancels the entry. */
    public static void enterPin(String value) {
        pin = value;
    }

    public static String pin() {
        return pin;
    }

    public static void setPaperOut(boolean out) {
        paperOut = out;
    }

    public static boolean isPaperOut() {
        return paperOut;
    }

    /** Makes the EMV kernel refuse the parameters it is given with this error code; 0 accepts them again. */
    public static void setKernelFault(int code) {
        kernelFault = code;
    }

    public static int kernelFault() {
        return kernelFault;
    }

    /** Called by the printer stand-ins for each printed line (String) or picture (Bitmap). */
    public static void print(Object lineOrBitmap) {
        synchronized (printout) {
            printout.add(lineOrBitmap);
        }
    }

    /** Everything printed since the last clear, text lines and pictures in order. */
    public static List<Object> printout() {
        synchronized (printout) {
            return new ArrayList<>(printout);
        }
    }

    /** The printed text lines only. */
    public static List<String> printedText() {
        List<String> lines = new ArrayList<>();
        for (Object o : printout()) {
            if (o instanceof String) {
                lines.add((String) o);
            }
        }
        return lines;
    }

    public static void clearPrintout() {
        synchronized (printout) {
            printout.clear();
        }
    }
}
